/*
 * Extends MainActionView with a three-part icon (head, effect and body) and a looping animation.
 * After a 3-second delay the head jumps up by `up` and back while the effect pops from scale 0 to
 * 1.5 and back. The head then shakes by rotation, and the shake's end listener calls startAnim
 * again, so the cycle repeats until it is cancelled. upAnimSet and shakeAnim hold the running
 * animators so that clear, pause and each restart can detach listeners and cancel them; resume
 * restarts the loop from getUp.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

/**
 * Limit Item MainActionView
 */

public class LimitItemMainActionView extends MainActionView {

    /* ui */
    private IconView iconViewHead;
    private IconView iconViewEffect;
    private IconView iconViewBody;
    /* others */
    private AnimatorSet upAnimSet;
    private ObjectAnimator shakeAnim;

    public LimitItemMainActionView(Context context) {
        super(context);
    }

    public LimitItemMainActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
        // These icons are built in code rather than found in the layout; addOtherIcon, which
        // MainActionView.init calls, adds them to the icon panel.
        iconViewHead = new IconView(getContext());
        iconViewEffect = new IconView(getContext());
        iconViewBody = new IconView(getContext());
    }

    @Override
    public void clear() {
        // Listeners are removed before cancel because cancelling an Animator still fires
        // onAnimationEnd. Without this, the end listeners would start the shake or restart the
        // loop after the view is cleared.
        if (!NullInfo.isNull(upAnimSet)) {
            upAnimSet.removeAllListeners();
            upAnimSet.cancel();
        }
        if (!NullInfo.isNull(shakeAnim)) {
            shakeAnim.removeAllListeners();
            shakeAnim.removeAllUpdateListeners();
            shakeAnim.cancel();
        }
        super.clear();
    }

    @Override
    protected void addOtherIcon(FrameLayout frameLayout) {
        iconViewHead.load(R.drawable.limit_item_head_icon).sameRatioSize(63, 41).show();
        iconViewEffect.load(R.drawable.limit_item_effect_icon).sameRatioSize(78, 34).show();
        // The effect stays hidden until startAnim shows it at scale 0.
        iconViewEffect.setVisibility(View.GONE);
        iconViewBody.load(R.drawable.limit_item_body_icon).sameRatioSize(61, 30).show();
        // Children are added head, effect, body, so later ones draw on top: the body covers the
        // effect, which covers the head.
        frameLayout.addView(iconViewHead,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        frameLayout.addView(iconViewEffect,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        frameLayout.addView(iconViewBody,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // The bottom margins lift the head and effect 50 units and the body 30 units from the
        // panel's bottom.
        DisplayManager.getInstance().changeSameRatioMargin(iconViewHead, 0, 0, 0, 50);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewEffect, 0, 0, 0, 50);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewBody, 0, 0, 0, 30);

        // The pivot is the bottom centre of the 78x34 effect, so it grows upward from its base
        // instead of from its middle.
        ViewHelper.setPivotX(iconViewEffect,
                DisplayManager.getInstance().getSameRatioResizeInt(78) / 2f);
        ViewHelper.setPivotY(iconViewEffect,
                DisplayManager.getInstance().getSameRatioResizeInt(34));
    }

    @Override
    protected void startAnim(final float up) {
        // The same teardown as clear runs here, so a restart never leaves an older loop running
        // alongside the new one.
        if (!NullInfo.isNull(upAnimSet)) {
            upAnimSet.removeAllListeners();
            upAnimSet.cancel();
        }
        if (!NullInfo.isNull(shakeAnim)) {
            shakeAnim.removeAllListeners();
            shakeAnim.removeAllUpdateListeners();
            shakeAnim.cancel();
        }

        // The effect is set to scale 0 before it is shown, so it stays invisible through the
        // 3-second start delay instead of flashing at full size.
        ViewHelper.setScaleX(iconViewEffect, 0);
        ViewHelper.setScaleY(iconViewEffect, 0);
        iconViewEffect.setVisibility(View.VISIBLE);


        upAnimSet = new AnimatorSet();
        // Keyframes 0, -up, 0 raise the head by up pixels and bring it back. Over the same 600 ms
        // the effect grows to 1.5 and shrinks back to 0.
        upAnimSet.playTogether(ObjectAnimator.ofFloat(iconViewHead, "translationY", 0, -up, 0),
                ObjectAnimator.ofFloat(iconViewEffect, "scaleX", 0, 1.5f, 0),
                ObjectAnimator.ofFloat(iconViewEffect, "scaleY", 0, 1.5f, 0));
        upAnimSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                iconViewEffect.setVisibility(View.GONE);


                // Once the rise ends, the head swings to -20, 25, -25 and 20 degrees, then back to
                // 0, over 600 ms with deceleration.
                shakeAnim = ObjectAnimator.ofFloat(iconViewHead, "rotation", 0, -20, 25, -25, 20, 0);
                shakeAnim.setInterpolator(new DecelerateInterpolator());
                shakeAnim.addListener(new OnSimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Restarting from here makes the loop; each cycle takes 3000 + 600 + 600 =
                        // 4200 ms.
                        startAnim(up);
                    }
                });
                shakeAnim.setDuration(600).start();
            }
        });
        upAnimSet.setInterpolator(new LinearInterpolator());
        upAnimSet.setStartDelay(3000);
        upAnimSet.setDuration(600).start();
    }

    public void pause() {
        if (!NullInfo.isNull(upAnimSet)) {
            upAnimSet.removeAllListeners();
            upAnimSet.cancel();
        }
        if (!NullInfo.isNull(shakeAnim)) {
            shakeAnim.removeAllListeners();
            shakeAnim.removeAllUpdateListeners();
            shakeAnim.cancel();
        }

        // Every animated property is reset, so a paused view shows the head at rest with no effect
        // visible.
        iconViewEffect.setVisibility(View.GONE);
        ViewHelper.setScaleX(iconViewEffect, 0);
        ViewHelper.setScaleY(iconViewEffect, 0);
        ViewHelper.setRotation(iconViewHead, 0);
        ViewHelper.setTranslationY(iconViewHead, 0);
    }

    public void resume() {
        // Restarts with the same rise height that init passed in.
        startAnim(getUp());
    }
}
