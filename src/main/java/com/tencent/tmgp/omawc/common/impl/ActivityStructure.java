/*
 * Declares the setup steps, error hook and teardown that an implementing activity must provide.
 */
package com.tencent.tmgp.omawc.common.impl;

public interface ActivityStructure {
    void init();

    void initVariables();

    void initUI();

    void initUISize();

    void setEventListener();

    void error(int what);

    void clear();
}
