/*
 * A LoadImageView that shows the loaded image inside a filled, coloured circle. initAttrs takes a
 * colour and a size from the BasicStroke attributes and stores them on the CircleStrokeOptions
 * made by createOptions. Callers can also set them through the options chain returned by each load
 * overload. show applies the size as padding on every side after the base class shows the image
 * and requests a redraw. drawCanvas then draws the circle, centred, with a diameter equal to the
 * smaller side of the view.
 */
package com.tencent.tmgp.omawc.common.widget.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;

/**
 * 圈(置放加載圖片)
 */
public class CircleStrokeLoadImageView extends LoadImageView {

    public CircleStrokeLoadImageView(Context context) {
        this(context, null);
    }

    public CircleStrokeLoadImageView(Context context, @Nullable AttributeSet attrs) {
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
        // No attribute null check is made; missing values fall back to a transparent colour and
        // size 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BasicStroke);
        // Index 1 is read as a colour resource id and converted to a colour int below; the
        // transparent default leaves the circle invisible.
        int color = typedArray.getResourceId(1, R.color.transparent);
        int size = typedArray.getInt(2, 0);
        typedArray.recycle();

        getOptions().color = ContextCompat.getColor(getContext(), color);
        // Only XML sizes go through DisplayManager; sizes given to stroke() are raw pixels.
        getOptions().size = DisplayManager.getInstance().getSameRatioResizeInt(size);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        // Unlike the icon variant, no padding is set here; this view applies it only in show.
        super.initUISize();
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
        // The paint is rebuilt on each draw, so it always uses the current options colour.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getOptions().color);
        // Example: at 90x90 the radius is 45 and the circle is centred at (45,45), filling the
        // view edge to edge.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
    }

    @Override
    protected CircleStrokeOptions createOptions() {
        return new CircleStrokeOptions();
    }

    @Override
    public CircleStrokeOptions getOptions() {
        // The cast assumes options is the CircleStrokeOptions built by createOptions; this getter
        // is public here, unlike the icon variant.
        return (CircleStrokeOptions) options;
    }

    @Override
    public CircleStrokeOptions load(Bitmap bitmap) {
        // Each load overload only narrows the base result to CircleStrokeOptions, so circle,
        // useAnim, stroke and signature calls can be chained after it.
        return (CircleStrokeOptions) super.load(bitmap);
    }

    @Override
    public CircleStrokeOptions load(String url, ImageInfo.LoadImageType loadImageType) {
        return (CircleStrokeOptions) super.load(url, loadImageType);
    }

    @Override
    public CircleStrokeOptions load(@DrawableRes @RawRes int id) {
        return (CircleStrokeOptions) super.load(id);
    }

    @Override
    public CircleStrokeOptions load(Uri uri) {
        return (CircleStrokeOptions) super.load(uri);
    }

    @Override
    protected void show() {
        // The base show runs first; the padding then insets the image by size on every side, and
        // invalidate redraws the circle with the current options.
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

        @Override
        public CircleStrokeOptions circle() {
            // Only narrows the return type; the cast holds because the base method is called on
            // this object.
            return (CircleStrokeOptions) super.circle();
        }

        @Override
        public CircleStrokeOptions useAnim() {
            return (CircleStrokeOptions) super.useAnim();
        }

        /**
         * The colour is a colour int, not a resource id, and the size is in pixels; it returns
         * this so calls can be chained.
         */
        public CircleStrokeOptions stroke(@ColorInt int color, int size) {
            this.color = color;
            this.size = size;
            return this;
        }

        @Override
        public CircleStrokeOptions signature(String key) {
            // Narrowed like circle() and useAnim(), so stroke() can still follow a call to
            // signature().
            return (CircleStrokeOptions) super.signature(key);
        }

        public int getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }
    }

}
