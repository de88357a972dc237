/*
 * An IconView that paints a filled circle in a stroke colour and insets its content by a stroke
 * size. The colour and size come either from the BasicStroke XML attributes in initAttrs or from
 * CircleStrokeOptions.stroke() at load time. Both are kept on the options object built by
 * createOptions. initUISize and show apply the size as equal padding on all four sides. drawCanvas
 * draws the circle after the base class draws, centred and as wide as the smaller side of the
 * view.
 */
package com.tencent.tmgp.omawc.common.widget.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

/**
 * 圈(置放Icon)
 */
public class CircleStrokeIconView extends IconView {

    public CircleStrokeIconView(Context context) {
        this(context, null);
    }

    public CircleStrokeIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(@Nullable AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(@Nullable AttributeSet attrs) {
        super.initAttrs(attrs);
        // No null check is made here; with no attributes the reads below fall back to a
        // transparent colour and size 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BasicStroke);
        // Index 1 holds a colour resource id and is turned into a colour int below; the default
        // transparent colour makes the circle invisible.
        int color = typedArray.getResourceId(1, R.color.transparent);
        int size = typedArray.getInt(2, 0);
        typedArray.recycle();

        getOptions().color = ContextCompat.getColor(getContext(), color);
        // Sizes from XML are resized through DisplayManager, but a size passed to stroke() is used
        // as given.
        getOptions().size = DisplayManager.getInstance().getSameRatioResizeInt(size);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // Equal padding on every side insets the icon by size pixels from the view's edges, and so
        // from the circle's rim.
        setPadding(getOptions().size, getOptions().size, getOptions().size, getOptions().size);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
        // A new Paint is built on every draw from the current options colour, so changes made
        // through stroke() show on the next redraw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getOptions().color);
        // Example: at 120x80 the radius is 40 and the circle is centred at (60,40), touching the
        // top and bottom edges.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected CircleStrokeOptions createOptions() {
        return new CircleStrokeOptions();
    }

    @Override
    protected CircleStrokeOptions getOptions() {
        // The cast relies on options holding the CircleStrokeOptions that createOptions returns.
        return (CircleStrokeOptions) options;
    }

    @Override
    public CircleStrokeOptions load(@DrawableRes int id) {
        // Narrows the return type so that stroke() can be chained directly after load().
        return (CircleStrokeOptions) super.load(id);
    }

    @Override
    protected void show() {
        // Padding is applied again after the base show, so a size set through stroke() during
        // loading takes effect, and invalidate redraws the circle in the new colour.
        super.show();
        // 排版stroke
        setPadding(getOptions().size, getOptions().size, getOptions().size, getOptions().size);
        invalidate();
    }

    /**
     * 一些屬性
     */
    public class CircleStrokeOptions extends Options {
        private int color;
        private int size;

        /**
         * Takes the colour as a colour int, not a resource id, and the size in raw pixels; it
         * returns this for chaining.
         */
        public CircleStrokeOptions stroke(@ColorInt int color, int size) {
            this.color = color;
            this.size = size;
            return this;
        }

        public int getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }
    }

}
