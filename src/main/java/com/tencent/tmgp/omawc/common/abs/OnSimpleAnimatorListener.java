/*
 * Implements every AnimatorListener callback as a no-op, so a subclass overrides only the
 * callbacks it needs.
 */
package com.tencent.tmgp.omawc.common.abs;

import com.nineoldandroids.animation.Animator;

public class OnSimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
