/*
 * Makes a ViewPager with a bounded wrap-content height take the height of its first child. It
 * measures normally once, then measures child 0 at the pager's exact width, and measures again
 * with that child's height as an exact height.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.common.basic.BasicViewPager;

/**
 * 뷰페이저 높이 자동 수정
 */
public class HeightWrappingViewPager extends BasicViewPager {

    public HeightWrappingViewPager(Context context) {
        this(context, null);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only AT_MOST heights are rewritten; EXACTLY or UNSPECIFIED keep the first measurement.
        boolean isUseWrapContent = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
        if(isUseWrapContent) {
            // 현재 측정된 너비를 고정 너비로 사용한다.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

            // 첫번째 자식의 높이를 뷰페이저의 높이로 사용한다.
            if (getChildCount() > 0) {
                View childView = getChildAt(0);
                // The child's height is bounded by the first-pass height, so it can shrink the
                // pager but never grow it.
                childView.measure(
                        widthSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                );

                height = childView.getMeasuredHeight();
            }

            // With the parent allowing 800 and the child measuring 300, the pager ends up 300
            // tall; with no children it keeps the first-pass height.
            super.onMeasure(
                    widthSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
        }
    }
}
