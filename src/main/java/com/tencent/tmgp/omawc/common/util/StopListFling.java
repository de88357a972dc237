/*
 * Stops a running fling on a ListView or ScrollView by reaching into private platform fields
 * through reflection. The static block looks up the fields and their methods once. If any lookup
 * throws, the catch nulls all three methods, including ones already found, and each stop call then
 * does nothing. The stop overloads read the view's own field value and invoke the cached method on
 * it, ignoring any exception.
 */
package com.tencent.tmgp.omawc.common.util;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StopListFling {
    
    private static Field mFlingEndField = null;
    private static Method mFlingEndMethod = null;

    private static Field mScrollFlingEndField = null;
    private static Method mScrollFlingEndMethod = null;

    private static Field mScrollerField = null;
    private static Method mScrollerMethod = null;

    static {
        try {
            // Only the field's declared type is used here, to find endFling; the runnable instance
            // itself is read from each list at stop time.
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);            
            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);

            mScrollerField = ScrollView.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScrollerMethod = mScrollerField.getType().getMethod("abortAnimation");

            mScrollFlingEndField = ScrollView.class.getDeclaredField("mFlingStrictSpan");
            mScrollFlingEndField.setAccessible(true);
            mScrollFlingEndMethod = mScrollFlingEndField.getType().getMethod("finish");
        } catch (Exception e) {
            mFlingEndMethod = null;
            mScrollFlingEndMethod = null;

            mScrollerMethod = null;
        }
    }

    public static void stop(ListView list) {
        // A null method means the static lookup failed, so there is nothing to call.
        if (mFlingEndMethod == null) { return; }
        try {
            // Reads this list's runnable and ends its fling; a failed invoke, for example on a
            // null runnable, is swallowed.
            mFlingEndMethod.invoke(mFlingEndField.get(list));
        } catch (Exception e) {

        }
    }
    
    public static void stop(ScrollView scroll) {

        if (mScrollerMethod != null) {
            try {
                // abortAnimation halts the scroller's motion before the fling span below is
                // finished.
                mScrollerMethod.invoke(mScrollerField.get(scroll));
            } catch (Exception e) {

            }
        }

        if (mScrollFlingEndMethod != null) {
            try {
                mScrollFlingEndMethod.invoke(mScrollFlingEndField.get(scroll));
            } catch (Exception e) {

            }
        }
    }

}
