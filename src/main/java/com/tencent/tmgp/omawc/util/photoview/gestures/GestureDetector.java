/*
 * Contract for a touch handler that reports whether it is scaling or dragging and passes gestures
 * on to an OnGestureListener.
 */
package com.tencent.tmgp.omawc.util.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
