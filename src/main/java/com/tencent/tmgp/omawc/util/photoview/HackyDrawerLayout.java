/*
 * A DrawerLayout whose touch interception tolerates two exception types that the parent's
 * interception logic can throw.
 */
package com.tencent.tmgp.omawc.util.photoview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * DrawerLayout that ignores Exception occurred from PhotoView's pinching.
 */
public class HackyDrawerLayout extends DrawerLayout {

	public HackyDrawerLayout(Context context) {
		super(context);
	}

	public HackyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        // If super throws IllegalArgumentException or ArrayIndexOutOfBoundsException, the
        // exception is dropped and result stays false, so the event is not intercepted.
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {

        } catch (ArrayIndexOutOfBoundsException e) {

        }

        return result;
	}

}
