/*
 * Animates a tutorial castle panel. A jewel panel spins and pulses its alpha in a loop, and the
 * colored jewel and castle icons crossfade with gray versions of them. startJewelRotation runs a
 * 3000 ms linear cycle that restarts itself when it ends. endJewelRotation cancels that cycle and
 * eases the panel to rest on a whole turn. changeGray and changeOrigin pair these with a crossfade
 * and tell an optional listener when the fade is over. jewelAnimSet is the one jewel animator the
 * methods share, and each of them strips its listeners before cancelling it, so a cancelled loop
 * cannot restart itself.
 */
package com.tencent.tmgp.omawc.widget.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class TutorialCastle extends BasicFrameLayout {

    private FrameLayout frameLayoutJewelPanel;
    private IconView iconViewJewel;
    private IconView iconViewGrayJewel;
    private IconView iconViewCastle;
    private IconView iconViewGrayCastle;

    /**
     * Holds the current jewel animation, either the looping cycle or the settling ease-out. It is
     * replaced by a new set each time, never restarted.
     */
    private AnimatorSet jewelAnimSet;

    public interface OnTutorialCastleListener {
        void onAnimEnd();
    }

    public TutorialCastle(Context context) {
        this(context, null);
    }

    public TutorialCastle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_tutorial_castle;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
        frameLayoutJewelPanel = (FrameLayout) findViewById(R.id.tutorial_castle_framelayout_jewel_panel);
        iconViewJewel = (IconView) findViewById(R.id.tutorial_castle_iconview_jewel);
        iconViewGrayJewel = (IconView) findViewById(R.id.tutorial_castle_iconview_gray_jewel);
        iconViewCastle = (IconView) findViewById(R.id.tutorial_castle_iconview_castle);
        iconViewGrayCastle = (IconView) findViewById(R.id.tutorial_castle_iconview_gray_castle);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.tutorial_castle_framelayout_castle_panel), 16, 240, 0, 0);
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
    }

    @Override
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        // Listeners are removed before cancel because cancelling an AnimatorSet reports
        // onAnimationEnd, which would call startJewelRotation and restart the loop on a cleared
        // view.
        if(!NullInfo.isNull(jewelAnimSet)) {
            jewelAnimSet.removeAllListeners();
            jewelAnimSet.cancel();
        }
        super.clear();
    }

    public void startJewelRotation() {
        // Stops any earlier cycle without letting its end listener start a second, parallel loop.
        if(!NullInfo.isNull(jewelAnimSet)) {
            jewelAnimSet.removeAllListeners();
            jewelAnimSet.cancel();
        }
        jewelAnimSet = new AnimatorSet();
        // During one cycle the alpha dips to 0.6 at the halfway point and returns to 1, while the
        // rotation makes one full turn. Each cycle starts again from 0, which looks the same as
        // 360.
        jewelAnimSet.playTogether(
                ObjectAnimator.ofFloat(frameLayoutJewelPanel, "alpha", 1.0f, 0.6f, 1.0f),
                ObjectAnimator.ofFloat(frameLayoutJewelPanel, "rotation", 0.0f, 180.0f, 360.0f)
        );
        jewelAnimSet.setInterpolator(new LinearInterpolator());
        jewelAnimSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This self-restart keeps the loop running until someone removes the listeners.
                startJewelRotation();
            }
        });
        jewelAnimSet.setDuration(3000).start();
    }

    public void endJewelRotation() {
        if(!NullInfo.isNull(jewelAnimSet)) {
            jewelAnimSet.removeAllListeners();
            jewelAnimSet.cancel();
        }
        // The loop leaves the angle somewhere in 0 to 360, and that angle picks how far the
        // ease-out has to travel.
        float currentRotationY = ViewHelper.getRotation(frameLayoutJewelPanel);
        // Past half a turn the jewel keeps spinning on to a further full turn
        boolean isHalfOverRotation = currentRotationY > 180.0f;
        float targetRotationY = isHalfOverRotation ? 720.0f : 360.0f;
        // Traces: at 90 degrees the target is 360 and this gives -90; at 270 the target is 720 and
        // this gives 90; at exactly 180 the angle is not over half, so the target is 360 and this
        // gives -180.
        float decreaseRotation = isHalfOverRotation ? 360.0f - currentRotationY : -currentRotationY;
        // Uses 3000/180, about 16.7 ms per degree. So -90 gives -1500, 90 gives 1500 and -180
        // gives -3000.
        int duration = (int) (decreaseRotation * (3000.0f / 180.0f));
        jewelAnimSet = new AnimatorSet();
        jewelAnimSet.playTogether(
                ObjectAnimator.ofFloat(frameLayoutJewelPanel, "alpha", ViewHelper.getAlpha(frameLayoutJewelPanel), 1.0f),
                ObjectAnimator.ofFloat(frameLayoutJewelPanel, "rotation", currentRotationY, targetRotationY)
        );
        jewelAnimSet.setInterpolator(new DecelerateInterpolator());
        // The totals are 4500 ms for 270 degrees (start at 90), 7500 ms for 450 degrees (start at
        // 270) and 6000 ms for 360 degrees (start at 0). With no end listener and a decelerating
        // curve, the panel slows to a stop at full opacity.
        jewelAnimSet.setDuration(duration + 3000 * 2).start();
    }

    /**
     * Stops the jewel loop and fades the colored icons into the gray ones over 3000 ms. The
     * listener may be null.
     */
    public void changeGray(final OnTutorialCastleListener tutorialCastleListener) {
        endJewelRotation();

        // The gray icons are set fully transparent before they are made visible, so they do not
        // flash in at full opacity.
        ViewHelper.setAlpha(iconViewGrayJewel, 0.0f);
        ViewHelper.setAlpha(iconViewGrayCastle, 0.0f);
        iconViewGrayJewel.setVisibility(VISIBLE);
        iconViewGrayCastle.setVisibility(VISIBLE);
        // This animator is local, not kept in a field, so it is not the one clear() cancels.
        ValueAnimator typingAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        typingAnim.setInterpolator(new LinearInterpolator());
        typingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs linearly from 0 to 1. For example, at 1500 ms of 3000 it is 0.5,
                // and all four icons are at half opacity. A colored icon and its gray twin always
                // add up to full opacity.
                float percentage = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(iconViewJewel, 1.0f - percentage);
                ViewHelper.setAlpha(iconViewCastle, 1.0f - percentage);
                ViewHelper.setAlpha(iconViewGrayJewel, percentage);
                ViewHelper.setAlpha(iconViewGrayCastle, percentage);
            }
        });
        typingAnim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(!NullInfo.isNull(tutorialCastleListener)) {
                    tutorialCastleListener.onAnimEnd();
                }
            }
        });
        typingAnim.setDuration(3000).start();
    }

    /**
     * The reverse of changeGray: restarts the jewel loop and fades the colored icons back in over
     * 6000 ms.
     */
    public void changeOrigin(final OnTutorialCastleListener tutorialCastleListener) {
        startJewelRotation();

        // Starting the colored icons at zero alpha keeps them hidden until the fade begins, even
        // if they were left opaque earlier.
        ViewHelper.setAlpha(iconViewJewel, 0.0f);
        ViewHelper.setAlpha(iconViewCastle, 0.0f);
        iconViewJewel.setVisibility(VISIBLE);
        iconViewCastle.setVisibility(VISIBLE);
        iconViewGrayJewel.setVisibility(VISIBLE);
        iconViewGrayCastle.setVisibility(VISIBLE);
        ValueAnimator typingAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        typingAnim.setInterpolator(new LinearInterpolator());
        typingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(iconViewJewel, percentage);
                ViewHelper.setAlpha(iconViewCastle, percentage);
                ViewHelper.setAlpha(iconViewGrayJewel, 1.0f - percentage);
                ViewHelper.setAlpha(iconViewGrayCastle, 1.0f - percentage);
            }
        });
        typingAnim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(!NullInfo.isNull(tutorialCastleListener)) {
                    tutorialCastleListener.onAnimEnd();
                }
            }
        });
        typingAnim.setDuration(3000 * 2).start();
    }
}
