package com.tencent.tmgp.omawc.common.impl;

/**
 * Defines open, close and working states, with queries for a view's current state.
 */
public interface ViewStats {
    enum Stats {
        NONE,
        OPEN,
        CLOSE,
        WORKING
    }

    boolean isShown();
    boolean isFinishing();
    boolean isWorking();
}
