package com.tencent.tmgp.omawc.util.confetti;

import android.view.ViewGroup;

/**
 * Ready-made confetti effects. Tune the throw through getConfettiManager before oneShot.
 */
public class CommonConfetti {

    private static final int ONE_SHOT_COUNT = 100;

    private ConfettiManager confettiManager;

    private CommonConfetti(ConfettiManager confettiManager) {
        this.confettiManager = confettiManager;
    }

    /**
     * Confetti in the given colors, falling under gravity from the source.
     */
    public static CommonConfetti rainingConfetti(ViewGroup container, ConfettiSource confettiSource, int[] colors) {
        return new CommonConfetti(new ConfettiManager(container, confettiSource, colors));
    }

    public ConfettiManager getConfettiManager() {
        return confettiManager;
    }

    public void oneShot() {
        confettiManager.emit(ONE_SHOT_COUNT);
    }
}
