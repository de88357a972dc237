/*
 * Draws an icon that is sized to its icon dimensions plus a scaled padding on every side, with a
 * circle drawn on top after the base icon. onMeasure ignores the parent's constraints and sets an
 * exact size from the icon options and the padding from initVariables. drawCanvas lets IconView
 * draw first, then fills a centred circle of the view's shorter half-side in the transparent
 * colour resource.
 */
package com.tencent.tmgp.omawc.widget.publish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class CircleCloseIconView extends IconView {

    /**
     * Extra space on each side of the icon, 12 design units scaled to the screen; used only in
     * onMeasure.
     */
    private int padding;

    // 1. 기본 내용을 정의한다.

    public CircleCloseIconView(Context context) {
        this(context, null);
    }

    public CircleCloseIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // (1) 변수를 초기화 한다.

        padding = DisplayManager.getInstance().getSameRatioResizeInt(12);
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

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.transparent));

        float centerX = w / 2.0f;
        float centerY = h / 2.0f;
        // The circle fits the shorter side: a 64×60 view gives a radius of 30 centred at (32, 30).
        float radius = Math.min(w, h) / 2.0f;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // 5. 기타 함수를 정의한다.

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are discarded: a 40 px icon with 12 px of padding always measures 40 + 12 ×
        // 2 = 64.
        int width = options.getWidth() + padding * 2;
        int height = options.getHeight() + padding * 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
