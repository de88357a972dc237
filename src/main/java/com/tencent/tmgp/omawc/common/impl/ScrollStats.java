/*
 * Scroll state callbacks for idle, touched, or flinging in a Direct direction.
 */
package com.tencent.tmgp.omawc.common.impl;

public interface ScrollStats {
    enum Direct {
        NONE,
        UP,
        DOWN
    }

    void none();
    void touch();
    void fling(Direct direct);
}
