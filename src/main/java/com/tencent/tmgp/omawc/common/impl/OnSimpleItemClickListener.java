package com.tencent.tmgp.omawc.common.impl;

import android.view.View;

/**
 * Item click callbacks keyed by position, by view, by both, or by the typed item with its
 * position.
 */
public interface OnSimpleItemClickListener<T> {
    void onItemClick(int position);
    void onItemClick(View view);
    void onItemClick(View view, int position);
    void onItemClick(T object, int position);
}
