/*
 * Draws a filled triangle on the bottom edge of a linear layout, centered under one chosen child
 * so that it points at it. setArrow records the child index, turns the arrow on and requests a
 * redraw, and removeArrow turns it off and requests a redraw. drawSet turns the chosen child's
 * position into arrow bounds, and drawCanvas fills a triangle from those bounds, so both depend on
 * the shared isShow, position and arrow fields.
 */
package com.tencent.tmgp.omawc.widget.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * @description 顶部箭头的View
 */

public class PaintTopMenuView extends BasicLinearLayout {
    private int color;

    public PaintTopMenuView(Context context) {
        this(context, null);
    }

    public PaintTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // The arrow size is scaled from 25 by 18 base units through DisplayManager's same-ratio
        // resize, so the shape keeps its proportions on every screen.
        this.arrowWidth = DisplayManager.getInstance().getSameRatioResizeInt(25);
        this.arrowHeight = DisplayManager.getInstance().getSameRatioResizeInt(18);
        this.color = ContextCompat.getColor(getContext(), R.color.paint_top_menu_arrow);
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
        if (this.isShow) {
            // position is not range-checked; for an index with no child, getChildAt returns null,
            // the check below skips the update, and the arrow keeps its previous bounds.
            View view = getChildAt(this.position);
            if (NullInfo.isNull(view) == false) {
                // Centers the arrow on the child. A child at left 100 with width 80 and an
                // arrowWidth of 25 gives arrowLeft 100 + 40 - 12.5 = 127.5 and arrowRight 152.5.
                // With h 60 and arrowHeight 18, the arrow spans top 42 to bottom 60 and sits on
                // the bottom edge.
                this.arrowLeft = (float)view.getLeft() + (float)view.getWidth() / 2 - (float)this.arrowWidth / 2;
                this.arrowTop = h - this.arrowHeight;
                this.arrowRight = this.arrowLeft + this.arrowWidth;
                this.arrowBottom = h;
            }
        }
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
        if (this.isShow) {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.color);

            // 为绘图设置路径
            final Path path = new Path();
            // The path runs bottom-left, then top-center, then bottom-right, and closes, which
            // gives an upward-pointing triangle.
            path.moveTo(this.arrowLeft, this.arrowBottom);
            path.lineTo(this.arrowLeft + (float)this.arrowWidth / 2, this.arrowTop);
            path.lineTo(this.arrowRight, this.arrowBottom);
            path.close();

            // 绘图
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void setArrow(int position) {
        this.isShow = true;
        this.position = position;
        invalidate();
    }

    public void removeArrow() {
        this.isShow = false;
        invalidate();
    }

    private boolean isShow;
    private int position;
    private float arrowLeft;
    private float arrowTop;
    private float arrowRight;
    private float arrowBottom;
    private int arrowWidth;
    private int arrowHeight;
}
