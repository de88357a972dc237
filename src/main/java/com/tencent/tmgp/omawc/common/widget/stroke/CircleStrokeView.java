/*
 * Draws a ring: a full disc in strokeColor, with a smaller disc in color drawn on top of it, whose
 * radius is reduced by size. All three values come from the CircleStrokeView attributes in
 * initAttrs, and the size is converted through DisplayManager. Nothing else changes them after
 * that.
 */
package com.tencent.tmgp.omawc.common.widget.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 圈
 */
public class CircleStrokeView extends BasicView {

    /**
     * Ring width in pixels, resized from XML; it is taken off the outer radius to give the inner
     * disc's radius.
     */
    private int size;
    private int color;
    private int strokeColor;

    public CircleStrokeView(Context context) {
        this(context, null);
    }

    public CircleStrokeView(Context context, @Nullable AttributeSet attrs) {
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
        // No null check is made; with no attributes the defaults are a transparent fill, a white
        // ring and size 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleStrokeView);
        int color = typedArray.getResourceId(0, R.color.transparent);
        int strokeColor = typedArray.getResourceId(1, R.color.white);
        int size = typedArray.getInt(2, 0);
        typedArray.recycle();

        // Both attributes are colour resource ids and are turned into colour ints before drawing.
        this.color = ContextCompat.getColor(getContext(), color);
        this.strokeColor = ContextCompat.getColor(getContext(), strokeColor);
        this.size = DisplayManager.getInstance().getSameRatioResizeInt(size);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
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
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Diameter equals the smaller side, so the circle always fits inside the view, centred on
        // both axes.
        float radius = Math.min(width, height) / 2f;

        // 背景顏色
        paint.setColor(this.strokeColor);
        // Drawn first, as a full disc; the part the inner disc does not cover becomes the visible
        // ring.
        canvas.drawCircle(width/2f, height/2f, radius, paint);

        // 縮小上色
        paint.setColor(this.color);
        // Example: a 100x80 view with size 6 gives an outer radius of 40 and an inner radius of
        // 34, so the ring is 6 px wide. With the default transparent fill this draw changes
        // nothing, and the whole disc shows strokeColor.
        canvas.drawCircle(width/2f, height/2f, radius - size, paint);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

}
