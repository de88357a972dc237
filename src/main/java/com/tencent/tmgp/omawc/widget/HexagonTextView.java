/*
 * Draws a white hexagonal outline around a resizable text view. initVariables scales the corner
 * inset and stroke width once, and drawCanvas draws the outline after the parent content on each
 * draw.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

/**
 * 육각형 테두리를 그리는 텍스트뷰
 */
public class HexagonTextView extends ResizeTextView {

    /**
     * Horizontal distance from each side point to where the top and bottom edges begin; scaled
     * from 34.
     */
    private int corner;
    /**
     * Stroke width, scaled from 3; half of it insets the path.
     */
    private int lineSize;

    public HexagonTextView(Context context) {
        this(context, null);
    }

    public HexagonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        corner = DisplayManager.getInstance().getSameRatioResizeInt(34);
        lineSize = DisplayManager.getInstance().getSameRatioResizeInt(3);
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

        // A new Paint is made on every draw call.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineSize);

        // Stroke end point translate
        float lineSizeHalf = lineSize / 2.0f;

        // With the stroke centered on the path, insetting by half the stroke keeps it within w by
        // h. With lineSize 3, corner 34, w 285 and h 97, the right edge sits at 283.5 and the
        // bottom at 95.5.
        float drawWidth = w - lineSizeHalf;
        float drawHeight = h - lineSizeHalf;
        Path path = new Path();

        // Starts top-left after the corner; in the example, the top edge runs from (35.5, 1.5) to
        // (249.5, 1.5).
        path.moveTo(corner + lineSizeHalf, lineSizeHalf);
        path.lineTo(drawWidth - corner, lineSizeHalf);
        // The side points sit at the exact vertical center, h / 2 = 48.5, with no stroke inset.
        path.lineTo(drawWidth, h / 2.0f);

        // right bottom
        path.lineTo(drawWidth - corner, drawHeight);

        // left bottom
        path.lineTo(corner + lineSizeHalf, drawHeight);

        // Left
        path.lineTo(lineSizeHalf, h / 2.0f);

        // Closing the path joins the left point back to the start, completing the sixth edge.
        path.close();

        // Drawn after the parent's drawing, so the outline lies on top of it.
        canvas.drawPath(path, paint);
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
