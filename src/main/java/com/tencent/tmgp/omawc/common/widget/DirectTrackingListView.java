/*
 * List that sends scroll direction, scroll start and stop, and the finger's drag distance while
 * the list sits at its top or bottom edge to the simpleListener from BasicListView. onScroll
 * derives up and down from the first visible child. dispatchTouchEvent runs a per-gesture state
 * machine over OverScrollType that is reset on ACTION_DOWN. Every touch event is still passed to
 * super, so the listener calls don't change normal scrolling.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class DirectTrackingListView extends BasicListView {

    /**
     * Gesture state: NONE when all items fit in the view, TOP or BOTTOM when the list sits at that
     * edge, and SCROLL otherwise.
     */
    protected enum OverScrollType {
        NONE
        ,
        TOP
        ,
        SCROLL
        ,
        BOTTOM;
    }

    protected int oldFirstVisibleItem;
    protected int oldTop;

    /**
     * isTouchSlop marks that the gesture has moved past the touch slop; isLock marks that dy has
     * been re-anchored at an edge.
     */
    protected boolean isLast, isLock, isTouchSlop;

    protected int dy;
    protected int touchSlop;

    protected OverScrollType scrollState = OverScrollType.SCROLL;

    public DirectTrackingListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public DirectTrackingListView(Context context) {
        this(context, null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (simpleListener != null) {
            View c = getChildAt(0);
            int scrollY = 0;
            if (c != null) {
                scrollY = c.getTop();
            }

            // A change in the first child's top is reported only once it exceeds the touch slop,
            // measured against the top at the last report. A change of first visible position is
            // reported at once, and a lower index means up.
            if (firstVisibleItem == oldFirstVisibleItem) {
                if (checkTouchSlop(oldTop, scrollY)) {
                    switch (checkUpDown(oldTop, scrollY)) {
                        case 1:
                            simpleListener.onScrollUp();
                            break;
                        case 2:
                            simpleListener.onScrollDown();
                            break;
                    }

                    oldTop = scrollY;
                }

            } else {
                if (firstVisibleItem < oldFirstVisibleItem) {
                    simpleListener.onScrollUp();
                } else {
                    simpleListener.onScrollDown();
                }

                oldTop = scrollY;
            }

            oldFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (simpleListener != null) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    simpleListener.onScrollStop();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                case SCROLL_STATE_FLING:
                    simpleListener.onScrollStart();
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (simpleListener == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            // ACTION_DOWN starts a new gesture: dy first anchors the slop test, and the lock and
            // state are reset.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dy = (int) ev.getY();
                    isTouchSlop = false;
                    isLock = false;
                    scrollState = OverScrollType.SCROLL;
                    break;
            }

            // Until the finger moves touchSlop pixels from the down point, events pass through
            // with no callbacks.
            if (!isTouchSlop) {
                if (Math.abs(dy - ev.getY()) >= touchSlop) {
                    isTouchSlop = true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            }

            View tmp, first;
            int listPadding, height;

            first = getChildAt(0);
            if (NullInfo.isNull(first)) {
                return super.dispatchTouchEvent(ev);
            }

            tmp = getChildAt(getChildCount() - 1);
            if (NullInfo.isNull(tmp)) {
                tmp = first;
            }

            // When all items fit, the list can't scroll, so the state stays NONE until the next
            // ACTION_DOWN and the edge checks below are skipped.
            if (getCount() <= getChildCount() && first.getTop() >= 0
                    && tmp.getBottom() <= getHeight()) {
                scrollState = OverScrollType.NONE;

            }

            listPadding = getPaddingTop();
            height = getHeight() - getPaddingBottom();

            // Edges are measured inside the padding. TOP needs position 0 with its top at or below
            // paddingTop. BOTTOM needs the last position with its bottom at or above the height
            // minus paddingBottom. Anywhere in between, the lock is dropped and onOverScroll(0) is
            // sent.
            if (scrollState != OverScrollType.NONE) {
                if (getFirstVisiblePosition() == 0
                        && first.getTop() >= listPadding) {
                    scrollState = OverScrollType.TOP;

                } else if (getLastVisiblePosition() == getCount() - 1
                        && tmp.getBottom() <= height) {
                    scrollState = OverScrollType.BOTTOM;

                } else {
                    isLock = false;
                    scrollState = OverScrollType.SCROLL;

                    simpleListener.onOverScroll(0);

                    return super.dispatchTouchEvent(ev);
                }

            }

            // On the first event at an edge, dy moves to the current y, so the distance counts
            // from where the edge was reached, not from the down point.
            if (!isLock) {
                isLock = true;
                dy = (int) ev.getY();
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    simpleListener.onActionUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tmpY = (int) ev.getY();
                    // The distance is absolute, so it carries no direction: locked at y 500, a
                    // move to 560 or to 440 both give 60.
                    int heightY = Math.abs(dy - tmpY);

                    simpleListener.onOverScroll(heightY);
                    break;

            }

            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean checkTouchSlop(float oldTop, float newTop) {
        return touchSlop < Math.abs(oldTop - newTop) ? true : false;
    }

    /**
     * Returns 1 when the top moved down (sent as onScrollUp), 2 when it moved up, and 0 when they
     * are equal.
     */
    private int checkUpDown(float oldTop, float newTop) {
        if (oldTop < newTop) {
            return 1;
        } else if (oldTop > newTop) {
            return 2;
        } else {
            return 0;
        }
    }
}
