/*
 * A list view that drops touches which are not part of a tracked gesture or on a row after the
 * first.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tmgp.omawc.common.widget.DirectTrackingListView;

/**
 * 터치가 되면 안되는 부분의 터치를 막음
 */

public class CanvasListView extends DirectTrackingListView {

    public CanvasListView(Context context) {
        this(context, null);
    }

    public CanvasListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // pointToPosition returns -1 off any row, so touches there and on position 0 return false
        // unconsumed unless the inherited isTouchSlop flag is set.
        if (isTouchSlop || (pointToPosition((int)e.getX(), (int)e.getY()) > 0))
            return super.onTouchEvent(e);
        else
            return false;
    }
}
