package com.tencent.tmgp.omawc.common.impl;

/**
 * Declares a single load callback that takes no arguments.
 */
public interface OnLoadScrollListener {
    void onLoad();
}
