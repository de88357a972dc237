/*
 * Draws a white vertical scroll indicator made of an outlined circle at the top and bottom joined
 * by a line, plus a smaller filled knob whose position tracks scroll progress. The view's size is
 * fixed in onMeasure from the scaled values set in initVariables. Callers push the scroll extent
 * and offset through scroll, which stores them and invalidates so that drawCanvas repaints the
 * knob.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * Custom ScrollBar
 */

public class LibraryScrollBar extends BasicView {

    /* value */
    private int scrollHeight;
    /**
     * Current scroll offset. Together with scrollHeight, the total scrollable distance, it sets
     * the knob's fraction along the track; both stay 0 until scroll is called.
     */
    private int scrollY;

    /* const */
    private int strokeSize;
    /**
     * Diameter of the outlined end circles; the measured width is this plus strokeSize.
     */
    private int scrollBarWidth;
    private int scrollBarHeight;
    private int scrollOffset;

    public LibraryScrollBar(Context context) {
        this(context, null);
    }

    public LibraryScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Each size is given in design units and scaled with the same ratio by DisplayManager.
        strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(2);
        scrollBarWidth = DisplayManager.getInstance().getSameRatioResizeInt(26);
        scrollBarHeight = DisplayManager.getInstance().getSameRatioResizeInt(800);
        scrollOffset = DisplayManager.getInstance().getSameRatioResizeInt(30);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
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
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
        Paint scrollBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollBarPaint.setColor(Color.WHITE);

        float cx = w / 2f;
        // A stroke is centred on its path, so shifting the circle down by half the stroke keeps
        // the top circle's outline inside the view.
        float topBottomCircleTop = strokeSize / 2f;
        float topCircleCy = scrollBarWidth / 2f + topBottomCircleTop;
        float bottomCircleCy = h - scrollBarWidth / 2f - strokeSize / 2f;
        float radius = scrollBarWidth / 2f;
        scrollBarPaint.setStyle(Paint.Style.STROKE);
        scrollBarPaint.setStrokeWidth(strokeSize);
        canvas.drawCircle(cx, topCircleCy, radius, scrollBarPaint);
        canvas.drawCircle(cx, bottomCircleCy, radius, scrollBarPaint);
        // The line starts just under the top circle, at half a stroke plus one diameter from the
        // top, and ends the same distance above the bottom.
        float lineTop = topBottomCircleTop + radius * 2;
        float lineBottom = h - radius * 2 - strokeSize / 2f;
        canvas.drawLine(cx, lineTop, cx, lineBottom, scrollBarPaint);
        scrollBarPaint.setStrokeWidth(0);
        scrollBarPaint.setStyle(Paint.Style.FILL);
        // The knob is 4 scaled units smaller in radius than the outlined circles, so it sits
        // inside them.
        radius -= DisplayManager.getInstance().getSameRatioResizeInt(4);
        // Knob travel is the line length minus the knob diameter and scrollOffset at both ends,
        // scaled by scrollY/scrollHeight; a zero scrollHeight gives 0. For example, with a line of
        // 740, a radius of 9 and an offset of 30, travel is 662, and scrollY 50 of 100 moves the
        // knob 331.
        float scrollOffsetHeight = scrollHeight == 0 ? 0 : (lineBottom - lineTop - radius * 2 - scrollOffset * 2) / scrollHeight * scrollY;
        // At scrollY 0 the knob centre sits radius plus scrollOffset below lineTop; at scrollY
        // equal to scrollHeight it sits the same distance above lineBottom.
        float circleCy = lineTop + radius + scrollOffset + scrollOffsetHeight;
        canvas.drawCircle(cx, circleCy, radius, scrollBarPaint);
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the size is forced exact; the extra strokeSize leaves
        // room for half a stroke on each side.
        super.onMeasure(MeasureSpec.makeMeasureSpec(scrollBarWidth + strokeSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(scrollBarHeight + strokeSize, MeasureSpec.EXACTLY));
    }

    /**
     * Scroll
     * @param scrollHeight
     * @param scrollY
     */
    public void scroll(int scrollHeight, int scrollY) {
        // Values are used as given, without clamping; the knob reaches the ends of its travel only
        // at scrollY 0 and at scrollY equal to scrollHeight.
        this.scrollHeight = scrollHeight;
        this.scrollY = scrollY;
        invalidate();
    }
}
