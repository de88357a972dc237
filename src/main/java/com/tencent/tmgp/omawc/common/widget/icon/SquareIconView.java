/*
 * Measures an IconView with its width measure spec reused as the height spec, so both dimensions
 * get the same constraint.
 */
package com.tencent.tmgp.omawc.common.widget.icon;

import android.content.Context;
import android.util.AttributeSet;

public class SquareIconView extends IconView {

    public SquareIconView(Context context) {
        this(context, null);
    }

    public SquareIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
