/*
 * View pager that measures itself as a square. onMeasure shrinks the available width by a
 * display-scaled inset of 76 and hands one spec to both axes of BasicViewPager.
 */
package com.tencent.tmgp.omawc.widget.mentalanalytics;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicViewPager;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class MentalAnalyticsViewPager extends BasicViewPager {
	public MentalAnalyticsViewPager(Context context) {
		this(context, null);
	}

	public MentalAnalyticsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cWidth = MeasureSpec.getSize(widthMeasureSpec);
		int cHeight = MeasureSpec.getSize(heightMeasureSpec);
		// With an inset of 76 px, a 600-wide, 800-tall slot gives 524. Because 800 > 524 the pager
		// is EXACTLY 524 square; otherwise the height spec is used for both axes.
		int resizeWidth = cWidth - DisplayManager.getInstance().getSameRatioResizeInt(76);
		if (cHeight > resizeWidth) {
			int measureSpec = MeasureSpec.makeMeasureSpec(resizeWidth, MeasureSpec.EXACTLY);
			super.onMeasure(measureSpec, measureSpec);
		} else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
