/*
 * Paints a filled, anti-aliased circle in the black_70 color resource centered in the view; every
 * other lifecycle hook only defers to ResizeTextView.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

public class ContestParticipateChallengeTextView extends ResizeTextView {

    public ContestParticipateChallengeTextView(Context context) {
        this(context, null);
    }

    public ContestParticipateChallengeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // 초기화 작업 필수

    }

    @Override
    public void initVariables() {
        super.initVariables();
        // 변수 선언 작업 필수

    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

    }

    @Override
    public void initUI() {
        super.initUI();
        // UI 생성 작업 필수

    }

    @Override
    public void initUISize() {
        super.initUISize();

    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        // 이벤트 리스너 작업 필수

    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
        // 뷰 그리기 전, 설정 작업 (ex. TextSize, visibility, etc..)

    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        // The superclass's drawCanvas runs first, so the circle is painted after whatever it
        // draws.
        super.drawCanvas(canvas, width, height);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(AppInfo.getColor(R.color.black_70));
        // The radius is half the shorter side, so the circle always fits inside the bounds: a
        // 120x80 view gets a circle centered at (60, 40) with radius 40, touching the top and
        // bottom edges.
        canvas.drawCircle(width/2f, height/2f, Math.min(width, height)/2f, paint);
    }

    @Override
    public void error(int state) {
        super.error(state);
        // 에러 처리 작업 필수

    }

    @Override
    public void clear() {
        super.clear();
        // 메모리 해제 작업 필수

    }

}
