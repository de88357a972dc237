/*
 * Measures a GradientFrameLayout with the width measure spec passed for both dimensions, so height
 * is measured under the same constraint as width.
 */
package com.tencent.tmgp.omawc.common.widget.gradient;

import android.content.Context;
import android.util.AttributeSet;

public class SquareGradientFrameLayout extends GradientFrameLayout {

    public SquareGradientFrameLayout(Context context) {
        this(context, null);
    }

    public SquareGradientFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
