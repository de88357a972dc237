/*
 * Turns a grid's scroll events into one-at-a-time "load more" requests. Three flags gate the
 * request: the lock, the loading flag and the last-page flag. The grid starts locked, so nothing
 * fires until loadFinish or setIsLock(false) unlocks it. Once onScroll sets the loading flag and
 * calls onLoad, no further load fires until loadFinish clears it. loadLast stops loading for good,
 * and reset puts the grid back to its starting state for a fresh list.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.common.basic.BasicGridView;

public class LoadGridView extends BasicGridView {
    /**
     * Starts true so the first fill of the grid cannot trigger onLoad by itself.
     */
    private boolean isLock = true;
    private boolean isLoading;
    private boolean isLast;

    private int loadOffset;

    public LoadGridView(Context context) {
        this(context, null);
    }

    public LoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Fires once the visible end reaches the last third of the items. For 30 items the
        // threshold is 30 - 10 = 20, so items up to index 19 being on screen is enough. With 0
        // items the threshold is 0, so an unlocked, empty grid fires at once. Setting isLoading
        // before calling onLoad blocks repeat calls from the scroll events that follow.
        if (simpleListener != null && !isLock && !isLast && firstVisibleItem + visibleItemCount >= Math.max(0, totalItemCount - totalItemCount / 3) && !isLoading) {
            isLoading = true;
            simpleListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public void setLoadOffset(int loadOffset) {
        this.loadOffset = loadOffset;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLock() {
        return isLock;
    }

    public int getLoadOffset() {
        return loadOffset;
    }

    /**
     * Called when a page has arrived. It clears the in-flight flag and also unlocks, so this first
     * call is what enables scroll-triggered loading.
     */
    public void loadFinish() {
        isLoading = false;
        isLock = false;
    }

    public void loadLast() {
        isLast = true;
    }

    /**
     * Relocks the grid, so a new first page must again end with loadFinish before scrolling can
     * load more.
     */
    public void reset() {
        isLoading = false;
        isLock = true;
        isLast = false;
    }
}
