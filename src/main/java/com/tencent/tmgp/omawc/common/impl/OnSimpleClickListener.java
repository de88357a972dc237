package com.tencent.tmgp.omawc.common.impl;

import android.view.View;

/**
 * Click callbacks in four forms: plain, by position, by view, and double tap.
 */
public interface OnSimpleClickListener {
    void onClick();
    void onClick(int position);
    void onClick(View view);
    void onDoubleTap();
}
