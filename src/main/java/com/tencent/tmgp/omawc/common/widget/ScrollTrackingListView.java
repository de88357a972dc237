/*
 * Reports the list's scroll position and maximum scroll to its listener on every scroll event.
 * Both numbers are estimated from the first visible child, as if every row had its height. With no
 * child on screen both are reported as 0.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class ScrollTrackingListView extends BasicListView {
    public ScrollTrackingListView(Context context) {
        this(context, null);
    }

    public ScrollTrackingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        int maxScrollY = 0;
        int scrollY = 0;
        if (!NullInfo.isNull(simpleListener)) {
            View c = getChildAt(0);
            if (!NullInfo.isNull(c)) {
                // Assumes rows of equal height. For rows 100 tall, 20 items and a list 800 tall
                // this gives 2000 - 800 = 1200. The result goes negative when the rows fit without
                // scrolling.
                maxScrollY = c.getHeight() * totalItemCount - getHeight();
                int firstVisiblePosition = getFirstVisiblePosition();
                // Adds the hidden part of the first visible row to the rows above it. For row 3
                // with its top at -40 and height 100, this gives 40 + 300 = 340.
                scrollY = -c.getTop() + firstVisiblePosition * c.getHeight();
            }

            simpleListener.onScroll(maxScrollY, scrollY);
        }
    }
}
