/*
 * Frame layout that measures itself as a square. onMeasure takes the available width less a
 * display-scaled inset of 76 and hands one spec to both axes of BasicFrameLayout.
 */
package com.tencent.tmgp.omawc.widget.mentalanalytics;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class MentalAnalyticsMessageFrameLayout extends BasicFrameLayout {
	public MentalAnalyticsMessageFrameLayout(Context context) {
		this(context, null);
	}

	public MentalAnalyticsMessageFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cWidth = MeasureSpec.getSize(widthMeasureSpec);
		int cHeight = MeasureSpec.getSize(heightMeasureSpec);
		// With an inset of 76 px, a 400 by 300 slot gives 324. Since 300 is not above 324, the
		// height spec is used for both axes and the frame becomes 300 square.
		int resizeWidth = cWidth - DisplayManager.getInstance().getSameRatioResizeInt(76);
		if (cHeight > resizeWidth) {
			int measureSpec = MeasureSpec.makeMeasureSpec(resizeWidth, MeasureSpec.EXACTLY);
			super.onMeasure(measureSpec, measureSpec);
		} else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
