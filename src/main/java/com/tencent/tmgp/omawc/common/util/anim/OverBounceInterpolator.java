/*
 * Turns linear animation progress t into a piecewise-linear curve that shoots past 1, dips below
 * it, overshoots slightly again and rests at 1, giving a damped bounce. tension scales how far
 * each swing strays from 1.
 */
package com.tencent.tmgp.omawc.common.util.anim;

import android.view.animation.Interpolator;

/**
 * 过度填充的动画插值器,在Interpolator中，0代表动画开始，1代表动画结束
 */
public class OverBounceInterpolator implements Interpolator {

    // 幅度
    private float tension = 1.0f;

    public OverBounceInterpolator() {
    }

    public OverBounceInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float t) {

        /**
         * t的值在0的时候一定返回0,在t等于1时返回1
         */

        float f1 = 1.1f * tension - 1.1f + 1.1f;
        float f2 = 0.95f - (0.95f * tension - 0.95f);
        float f3 = 1.01f * tension - 1.01f + 1.01f;
        float f4 = 0.998f - (0.998f * tension - 0.998f);

        // Each branch interpolates linearly between two neighbouring keyframes. For example, t
        // 0.15 at tension 1 gives 1.1 - 0.5 * 0.15 = 1.025.
        if (t < 0.1f) {
            return t / 0.1f * f1;
        } else if (t < 0.2f) {
            return f1 - (t - 0.1f) / (0.2f - 0.1f) * (f1 - f2);
        } else if (t < 0.32f) {
            return f2 - (f2 - f3) * ((t - 0.2f) / (0.32f - 0.2f));
        } else if (t < 0.47f) {
            return f3 - (f3 - f4) * ((t - 0.32f) / (0.47f - 0.32f));
        } else if (t < 0.65f) {
            return f4 - (f4 - 1f) * ((t - 0.47f) / (0.65f - 0.47f));
        } else {
            return 1f - (1f - 1f) * ((t - 0.65f) / (1f - 0.65f));
        }

    }
}
