package com.tencent.tmgp.omawc.util.confetti;

/**
 * The point, in the confetti container's coordinates, that confetti is thrown from.
 */
public class ConfettiSource {

    final int x;
    final int y;

    public ConfettiSource(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
