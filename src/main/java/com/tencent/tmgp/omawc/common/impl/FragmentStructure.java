/*
 * Declares a fragment's layout resource, its setup steps over the inflated view, an error hook and
 * teardown.
 */
package com.tencent.tmgp.omawc.common.impl;

import android.view.View;

public interface FragmentStructure {
    int getInflateResourceId();

    void init(View view);

    void initVariables();

    void initUI(View view);

    void initUISize(View view);

    void setEventListener(View view);

    void error(int what);

    void clear();
}
