/*
 * Frame container that paints a two-tone rounded shadow: a full-size rounded rectangle in the
 * outer shadow color, then an inset one in the inner color. initVariables converts the 8-unit
 * margin and the 30-unit radius to screen pixels once, and drawCanvas reuses them on every draw.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class ContestShadowFrameLayout extends BasicFrameLayout {

    public ContestShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ContestShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int margin;
    private int outRadius;
    private int inRadius;

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        margin = DisplayManager.getInstance().getSameRatioResizeInt(8);
        outRadius = DisplayManager.getInstance().getSameRatioResizeInt(30);
        // The inner radius is the outer radius minus the margin, so the inset corners stay
        // concentric, e.g. 30 - 8 = 22 at a scale of 1.
        inRadius = outRadius - margin;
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
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        // A new anti-aliased Paint is made on each draw, and both rectangles are drawn after
        // super.drawCanvas, on top of what it painted.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppInfo.getColor(R.color.contest_shadow_out));
        canvas.drawRoundRect(new RectF(0, 0, width, height), outRadius, outRadius, paint);

        paint.setColor(AppInfo.getColor(R.color.contest_shadow_in));
        // Inset by the margin on every side, leaving an outer-colored ring one margin wide; a
        // width or height below twice the margin makes left exceed right.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), inRadius, inRadius, paint);
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
