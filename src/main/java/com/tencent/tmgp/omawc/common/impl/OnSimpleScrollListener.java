/*
 * Scroll callbacks for list positions, vertical offsets with or without a maximum, up and down
 * moves, overscroll, scroll start and stop, and a load request.
 */
package com.tencent.tmgp.omawc.common.impl;

import android.widget.AbsListView;

public interface OnSimpleScrollListener {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    void onScroll(int currentY, int maxY);
    void onScroll(int currentY);
    void onScrollUp();
    void onScrollDown();
    void onOverScroll(int overY);
    void onScrollStart();
    void onScrollStop();
    void onLoad();
}
