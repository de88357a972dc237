/*
 * Grid that reports scroll direction, scroll start and stop, and a pull distance past the bottom
 * to the simpleListener inherited from BasicGridView. onScroll turns movement of the first visible
 * child into up and down callbacks. dispatchTouchEvent tracks gestures once the last item is on
 * screen and reports how far the finger has moved up past that point. Every touch event still
 * reaches super, so the grid scrolls as usual.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.common.basic.BasicGridView;

public class DirectTrackingGridView extends BasicGridView {

    /**
     * oldTop is the first child's top when a direction was last reported; oldFirstVisibleItem is
     * the first visible position from the previous onScroll.
     */
    private int oldTop, oldFirstVisibleItem;
    private int touchSlop;

    private boolean isInit;
    /**
     * isLast is set while a pull past the bottom is being tracked. isUnlock lets one event through
     * untouched after the finger has moved back below the start point.
     */
    private boolean isLast, isUnlock;

    private int childHeight;
    private int dy;

    public DirectTrackingGridView(Context context) {
        this(context, null);
    }

    public DirectTrackingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

            // Within the same first item, a change in its top counts only once it exceeds the
            // touch slop. oldTop is not updated below that, so small moves add up. For example,
            // with slop 16, oldTop -10 and a new top of -30, the difference is 20, and because the
            // top went down this reports onScrollDown.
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
                // When the first visible position changes, a smaller index means the grid moved
                // toward its start, reported as up.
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
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                isLast = false;
            }

            // Touches pass straight through until the last item is visible, unless a pull is
            // already being tracked.
            if (getLastVisiblePosition() != getCount() - 1 && !isLast) {
                return super.dispatchTouchEvent(ev);
            } else {
                View v = getChildAt(getChildCount() - 1);
                if (v == null) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    if (!isInit) {
                        isInit = true;
                        childHeight = v.getHeight();
                    }

                    if (isUnlock) {
                        isUnlock = false;

                        return super.dispatchTouchEvent(ev);
                    } else {
                        // Tracking starts once the last child's bottom is within the view height,
                        // and the touch y at that moment becomes the start point dy.
                        if (v.getBottom() <= getHeight() || isLast) {
                            if (!isLast) {
                                isLast = true;
                                dy = (int) ev.getY();
                            }

                            switch (ev.getAction()) {
                                case MotionEvent.ACTION_UP:
                                    simpleListener.onActionUp();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    int tmp = (int) ev.getY();
                                    // ov is how far the finger has moved up from dy: dy 800 and y
                                    // 740 give 60. A finger back below the start, such as y 820,
                                    // gives -20. That ends tracking, reports 0 and lets the next
                                    // event through the unlock branch.
                                    int ov = dy - tmp;
                                    if (ov < 0) {
                                        isLast = false;
                                        isUnlock = true;
                                        ov = 0;
                                    }

                                    simpleListener.onOverScroll(ov);
                                    break;
                            }

                            return super.dispatchTouchEvent(ev);

                        } else {
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
            }
        }
    }

    private boolean checkTouchSlop(float oldTop, float newTop) {
        return touchSlop < Math.abs(oldTop - newTop) ? true : false;
    }

    /**
     * Returns 1 when the top moved down (sent as onScrollUp), 2 when it moved up, and 0 when it is
     * unchanged.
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
