/*
 * Abstract scroll view that classifies each finished gesture as an up fling, a down fling or
 * neither, and calls the subclass through touch, fling(Direct) and none. A VelocityTracker
 * collects the gesture's events from ACTION_DOWN to ACTION_UP, when it is read and recycled. Touch
 * events always reach super as well.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.tmgp.omawc.common.basic.BasicScrollView;
import com.tencent.tmgp.omawc.common.impl.ScrollStats;

public abstract class DirectTrackingScrollView extends BasicScrollView implements ScrollStats {

    private ScrollStats.Direct direct;

    private VelocityTracker velocityTracker;

    /**
     * Fling speed limits in pixels per second from ViewConfiguration, filled in initVariables;
     * onTouchEvent relies on that having run.
     */
    private int minimumVelocity;
    private int maximumVelocity;

    public DirectTrackingScrollView(Context context) {
        this(context, null);
    }

    public DirectTrackingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        minimumVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();
        maximumVelocity = ViewConfiguration.get(getContext())
                .getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int velocityY;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch();

                // An existing tracker is cleared and reused, so samples from an earlier gesture
                // don't skew this one.
                initOrResetVelocityTracker();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                initVelocityTrackerIfNotExists();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_UP:
                initVelocityTrackerIfNotExists();
                velocityTracker.addMovement(ev);
                // Velocity is in pixels per second (units 1000) and capped at maximumVelocity. A
                // negative y velocity means the finger moved up, which is reported as DOWN: at
                // -2000 with a minimum of 50, fling(DOWN) is called. A speed at or below the
                // minimum gives none().
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minimumVelocity) {
                    if (velocityY < 0) {
                        direct = Direct.DOWN;
                    } else if (velocityY > 0) {
                        direct = Direct.UP;
                    } else {
                        direct = Direct.NONE;
                    }
                } else {
                    direct = Direct.NONE;
                }

                if (direct == Direct.NONE) {
                    none();
                } else {
                    fling(direct);
                }

                // The tracker is freed at the end of each gesture and obtained again on the next
                // ACTION_DOWN.
                recycleVelocityTracker();
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Left empty; onTouchEvent only calls the Direct variant.
     */
    @Override
    public void fling(int velocityY) {

    }

    @Override
    public abstract void fling(Direct direct);

    @Override
    public abstract void touch();

    @Override
    public abstract void none();

    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }
}
