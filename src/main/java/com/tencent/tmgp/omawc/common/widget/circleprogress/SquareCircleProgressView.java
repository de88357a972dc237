/*
 * Circular progress ring kept square: its height is measured with the width's spec, so both sides
 * follow the width constraint.
 */
package com.tencent.tmgp.omawc.common.widget.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 就是宽高相同的环形进度条<br/>
 */
public class SquareCircleProgressView extends CircleProgressView {

    public SquareCircleProgressView(Context context) {
        this(context, null);
    }

    public SquareCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice ignores any height constraint from the parent.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
