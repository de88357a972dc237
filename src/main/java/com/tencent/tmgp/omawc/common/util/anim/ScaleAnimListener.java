/*
 * Gives a view press feedback by scaling it. A touch down shrinks it to minScale, and a move past
 * the touch slop or a cancel springs it back to 1. A release without a cancel plays a bounce
 * through maxScale and minScale back to 1. The shared isAnim flag is set and cleared by animator
 * callbacks; while it is set, onTouch ignores events and the public start methods do nothing.
 * isCancel lasts for one gesture, from ACTION_DOWN to the next down, and stops a later release
 * from playing the bounce. The short click methods let code trigger the same feedback without
 * touch.
 */
package com.tencent.tmgp.omawc.common.util.anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;

/**
 * 带有缩放动画效果的监听器
 */
public class ScaleAnimListener implements View.OnTouchListener {

    /**
     * Fallbacks used when the builder leaves a scale at 0.
     */
    private final float DEFAULT_MIN_SCALE = 0.8f;
    private final float DEFAULT_MAX_SCALE = 1.2f;

    /**
     * Durations in milliseconds: 100 for press, cancel and short clicks, and 400 for the full
     * click bounce.
     */
    private final int DEFALUT_ANIM_DURATION = 100;
    private final int CLICK_ANIM_DURATION = 400;

    private float minScale, maxScale;

    /**
     * Position of the last ACTION_DOWN, against which each move is measured for the slop check.
     */
    private float dx, dy;

    /**
     * Distance in pixels a finger may move before the press is cancelled. It stays 0 when no
     * application context exists, so any movement then cancels.
     */
    private int scaledTouchSlop;

    // 是否动画中
    private boolean isAnim;

    // 是否已经中途取消(手指滑动超出范围)
    private boolean isCancel;

    /**
     * Collects optional scales. A value left unset (0f) is replaced by the default in the
     * constructor, so 0 itself cannot be chosen as a scale.
     */
    public static class Builder {

        private float minScale;
        private float maxScale;

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleAnimListener build() {
            return new ScaleAnimListener(this);
        }

    }

    public ScaleAnimListener(Builder builder) {

        this.minScale = builder.minScale == 0f ? DEFAULT_MIN_SCALE : builder.minScale;
        this.maxScale = builder.maxScale == 0f ? DEFAULT_MAX_SCALE : builder.maxScale;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            scaledTouchSlop = ViewConfiguration.get(GlobalApplication.getGlobalApplicationContext()).getScaledTouchSlop();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        // 每次touch event都打断父类对子类的事件传递
        v.getParent().requestDisallowInterceptTouchEvent(true);

        // While a tracked animation runs, the event is not consumed and no state changes.
        // startDownAnim sets no flag, so only cancel and click animations block.
        if (isAnim) {
            return false;
        }

        boolean consume = false; // 是否消费本次事件

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                isCancel = false;
                dx = ev.getX();
                dy = ev.getY();
                startDownAnim(v);
                // Returning true for the down lets the view receive the rest of the gesture.
                consume = true;
                break;

            case MotionEvent.ACTION_UP:
                // A release after a cancel does nothing, leaving the scale the cancel animation
                // restored. The up event is never consumed.
                if (!isCancel) {
                    startClickAnim(v, null);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isCancel) {

                    // Either axis alone past the slop cancels, for example a 20 px horizontal
                    // drift with a 16 px slop. The parent may then intercept, so a scrolling
                    // container can take the gesture.
                    if (Math.abs(ev.getX() - dx) > scaledTouchSlop || Math.abs(ev.getY() - dy) > scaledTouchSlop) {
                        isCancel = true;
                        startCancelAnim(v);
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    consume = true;

                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isCancel = true;
                startCancelAnim(v);
                consume = true;
                break;

        }

        return consume;
    }

    /**
     * Pops the view from its current scale up to maxScale and back to 1 in 100 ms, reporting
     * onStart and onEnd from the animator. A call made during another tracked animation is dropped
     * without any callback.
     */
    public void startShortClickAnim(final View v, final OnSimpleScaleAnimListener simpleScaleAnimListener) {

        if (isAnim) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", ViewHelper.getScaleX(v), maxScale, 1.0f),
                ObjectAnimator.ofFloat(v, "scaleY", ViewHelper.getScaleY(v), maxScale, 1.0f)
        );

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(DEFALUT_ANIM_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
                if (simpleScaleAnimListener != null) {
                    simpleScaleAnimListener.onStart(v);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
                if (simpleScaleAnimListener != null) {
                    simpleScaleAnimListener.onEnd(v);
                }
            }

        });

        animatorSet.start();

    }

    /**
     * Mirror of startShortClickAnim that dips to minScale instead of rising to maxScale.
     */
    public void startReverseShortClickAnim(final View v, final OnSimpleScaleAnimListener simpleScaleAnimListener) {

        if (isAnim) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", ViewHelper.getScaleX(v), minScale, 1.0f),
                ObjectAnimator.ofFloat(v, "scaleY", ViewHelper.getScaleY(v), minScale, 1.0f)
        );

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(DEFALUT_ANIM_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
                if (simpleScaleAnimListener != null) {
                    simpleScaleAnimListener.onStart(v);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
                if (simpleScaleAnimListener != null) {
                    simpleScaleAnimListener.onEnd(v);
                }
            }

        });

        animatorSet.start();

    }


    /**
     * Keyframes run from the current scale to maxScale, then minScale, then 1 plus 30% of the
     * overshoot, then 1, over 400 ms. With the defaults 1.2 and 0.8, the fourth keyframe is 1.06.
     * onTouch passes a null callback.
     */
    public void startClickAnim(final View v, final OnSimpleScaleAnimListener simpleScaleAnimListener) {

        if (isAnim) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", ViewHelper.getScaleX(v), maxScale, minScale, 1.0f + (maxScale - 1.0f) * 0.3f, 1.0f),
                ObjectAnimator.ofFloat(v, "scaleY", ViewHelper.getScaleY(v), maxScale, minScale, 1.0f + (maxScale - 1.0f) * 0.3f, 1.0f)
        );

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(CLICK_ANIM_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
                if (simpleScaleAnimListener != null) {
                    simpleScaleAnimListener.onStart(v);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
                if (simpleScaleAnimListener != null) {
                    simpleScaleAnimListener.onEnd(v);
                }
            }

        });

        animatorSet.start();

    }

    /**
     * Shrinks toward minScale and holds there until up or cancel. It sets no isAnim, so moves made
     * during it are still slop-checked.
     */
    private void startDownAnim(View view) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", ViewHelper.getScaleX(view), minScale),
                ObjectAnimator.ofFloat(view, "scaleY", ViewHelper.getScaleY(view), minScale)
        );

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(DEFALUT_ANIM_DURATION);
        animatorSet.start();

    }

    /**
     * Returns both axes to 1 from wherever the press left them. It marks isAnim for its 100 ms, so
     * touch events in that window return early.
     */
    private void startCancelAnim(View view) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", ViewHelper.getScaleX(view), 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", ViewHelper.getScaleY(view), 1.0f));

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(DEFALUT_ANIM_DURATION);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
            }
        });

        animatorSet.start();

    }

    /**
     * 动画开始和结束的回调
     */
    public interface OnScaleAnimCallback {

        void onStart(View targetView);

        void onEnd(View targetView);

    }

    /**
     * No-op implementation so callers override only the callback they need.
     */
    public static abstract class OnSimpleScaleAnimListener implements OnScaleAnimCallback {

        @Override
        public void onStart(View v) {

        }

        @Override
        public void onEnd(View v) {

        }
    }

}
