/*
 * Spawns floating point markers inside a caller-given rectangle. Each show call adds a new
 * ContestResultPointView set to 1 point and places it at a random spot. It pops the marker in by
 * scaling it from 0 to 1 over 200 ms, then fades it out and lifts it by move pixels over 500 ms
 * before removing it. setRect must be called before show, since the random placement reads rect.
 * Calls are independent, so several markers can be animating at once.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.fragment.contest.ContestResultPointView;

public class ContestResultPointShowView extends BasicFrameLayout {

    /**
     * Distance in pixels each marker rises while it fades out.
     */
    private int move;
    /**
     * Marker size in pixels, used both for its layout and to keep the random position far enough
     * from rect's right and bottom edges for the marker to fit.
     */
    private int childWidth;
    private int childHeight;
    private boolean isCancel;
    private Rect rect;

    private final int SHOW_COUNT_MAX = 3;
    private final int SHOW_DURATION = 200;
    private final int HIDE_DURATION = 500;
    private final int ANIM_DURATION = 700;

    public ContestResultPointShowView(Context context) {
        this(context, null);
    }

    public ContestResultPointShowView(Context context, AttributeSet attrs) {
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
        move = DisplayManager.getInstance().getSameRatioResizeInt(100);
        childWidth = DisplayManager.getInstance().getSameRatioResizeInt(161);
        childHeight = DisplayManager.getInstance().getSameRatioResizeInt(151);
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
        super.drawCanvas(canvas, width, height);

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
        isCancel = true;
    }

    private ContestResultPointView createContestResultPoint() {
        ContestResultPointView contestResultPointView = new ContestResultPointView(getContext());
        addView(contestResultPointView);
        // The child is added first and then sized to childWidth by childHeight through
        // DisplayManager.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(contestResultPointView, childWidth, childHeight);
        return contestResultPointView;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void show() {
        update();
    }

    private void update() {
        ContestResultPointView view = createContestResultPoint();
        view.setPoints(1);
        anim(view);
    }

    private void anim(final View view) {

        // place the point at a random spot inside rect, fully visible and scaled down to zero
        ViewHelper.setTranslationX(view, randomX());
        ViewHelper.setTranslationY(view, randomY());

        ViewHelper.setAlpha(view, 1f);
        ViewHelper.setScaleX(view, 0f);
        ViewHelper.setScaleY(view, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f}),
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f}));
        animatorSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // fade out while moving up, then remove the point
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", new float[]{0f}),
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{ViewHelper.getTranslationY(view) - move}));
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.addListener(new OnSimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the child once the fade ends keeps finished markers from piling
                        // up in the layout.
                        removeView(view);
                    }
                });
                animatorSet.setDuration(500).start();
            }
        });
        animatorSet.setDuration(200).start();
    }

    private float randomX() {
        return random(rect.left, rect.right-childWidth);
    }

    private float randomY() {
        return random(rect.top, rect.bottom-childHeight);
    }

    private float random(int n, int m){
        // Returns a float in [n, m+1): with rect.left 0, rect.right 500 and childWidth 161,
        // randomX calls random(0, 339) and gets a value from 0 up to just under 340. If rect is
        // narrower than a marker, m falls below n and the value lands at or left of rect's edge.
        return (float)(Math.random() * (m-n+1)+n);
    }

}
