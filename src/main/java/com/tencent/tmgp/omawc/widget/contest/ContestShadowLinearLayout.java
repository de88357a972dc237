/*
 * Linear container that paints the same two-tone rounded shadow as ContestShadowFrameLayout: a
 * full-size rounded rectangle in the outer shadow color, then one inset by a margin in the inner
 * color. The margin of 8 and the radius of 30 are design units that initVariables converts to
 * pixels once, and drawCanvas reuses them.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class ContestShadowLinearLayout extends BasicLinearLayout {

    public ContestShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ContestShadowLinearLayout(Context context, AttributeSet attrs) {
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
        // Subtracting the margin keeps the inner corners concentric with the outer ones, e.g. a
        // radius of 22 when the scale is 1.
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

        // A new anti-aliased Paint is made on each draw, and painting comes after
        // super.drawCanvas, so it lands on top of whatever that drew.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppInfo.getColor(R.color.contest_shadow_out));
        canvas.drawRoundRect(new RectF(0, 0, width, height), outRadius, outRadius, paint);

        paint.setColor(AppInfo.getColor(R.color.contest_shadow_in));
        // The inner rectangle is inset by the margin on all four sides, leaving a ring of the
        // outer color one margin wide.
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
