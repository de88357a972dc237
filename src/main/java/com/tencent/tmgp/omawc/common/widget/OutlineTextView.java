/*
 * Draws a stroked outline around the text of a resizing text view. Its color and width come from
 * the layout attributes or from setOutline. initAttrs reads the color resource and a base width,
 * and scales the width through DisplayManager. initUISize pads every side by that width.
 * drawCanvas runs after the parent's drawing and strokes the same text over it. showOutline and
 * hideOutline toggle the stroke and redraw.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class OutlineTextView extends ResizeTextView {
    private boolean isOutlineShow = true;

    /**
     * A resolved color value, not a resource id.
     */
    private int color;
    /**
     * Outline width in pixels; also used as the padding on every side.
     */
    private int size;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

        if (!NullInfo.isNull(attrs)) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
            // Index 0 is a color resource with transparent as its default, so a view without the
            // attribute draws an invisible outline.
            int color = typedArray.getResourceId(0, R.color.transparent);
            int size = typedArray.getInt(1, 0);
            typedArray.recycle();

            this.color = ContextCompat.getColor(getContext(), color);
            // Only the width read from attributes is scaled. setOutline stores its size unscaled.
            this.size = DisplayManager.getInstance().getSameRatioResizeInt(size);
        }
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // Padding equal to the outline width keeps the stroke from being clipped at the view's
        // edges.
        setPadding(size, size, size, size);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int WIDTH, int HEIGHT) {
        super.drawSet(WIDTH, HEIGHT);
    }

    @Override
    public void drawCanvas(Canvas canvas, int WIDTH, int HEIGHT) {
        super.drawCanvas(canvas, WIDTH, HEIGHT);

        if (isOutlineShow) {
            Rect r = new Rect();
            Paint paint = new Paint(getPaint());
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            paint.setAntiAlias(true);

            paint.getTextBounds(getText().toString(), 0, getText().toString().length(), r);
            paint.setStyle(Paint.Style.STROKE);
            // A stroke is centred on the glyph edges, so a width of size * 2 reaches size pixels
            // outside the glyphs. That matches the padding.
            paint.setStrokeWidth(size * 2);
            paint.setColor(color);

            // fontMetrics.ascent is negative. Subtracting it puts the baseline so the tallest
            // glyphs start at the top padding; for padding 4 and ascent -20 the baseline is y =
            // 24.
            canvas.drawText(getText().toString(), getPaddingLeft(), getPaddingTop() - fontMetrics.ascent, paint);
        }
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Takes a color value, not a resource id. It resets the padding to the new width before
     * redrawing.
     */
    public void setOutline(int color, int size) {
        this.color = color;
        this.size = size;

        setPadding(size, size, size, size);
        invalidate();
    }

    public void showOutline() {
        isOutlineShow = true;

        invalidate();
    }

    public void hideOutline() {
        isOutlineShow = false;

        invalidate();
    }
}
