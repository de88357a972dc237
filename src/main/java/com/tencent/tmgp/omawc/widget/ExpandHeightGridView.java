/*
 * A grid view that measures itself at the full height of all its rows instead of a bounded,
 * scrolling window.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicGridView;

public class ExpandHeightGridView extends BasicGridView {

    public ExpandHeightGridView(Context context) {
        this(context, null);
    }

    public ExpandHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so that every row is shown
        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        // The incoming height spec is discarded. With AT_MOST and MEASURED_SIZE_MASK, the largest
        // size a spec can hold, the grid reports whatever height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
