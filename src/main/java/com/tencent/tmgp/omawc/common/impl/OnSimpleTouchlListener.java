package com.tencent.tmgp.omawc.common.impl;

/**
 * Declares one callback for the end of a touch gesture, named onActionUp.
 */
public interface OnSimpleTouchlListener {
    void onActionUp();
}
