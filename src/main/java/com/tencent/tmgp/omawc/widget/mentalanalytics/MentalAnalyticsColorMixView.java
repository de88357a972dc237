/*
 * Color mix view that measures itself as a square. onMeasure takes the available width less a
 * display-scaled inset of 76 and passes one spec for both axes, so ColorMixView always lays out
 * equal width and height.
 */
package com.tencent.tmgp.omawc.widget.mentalanalytics;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ColorMixView;

public class MentalAnalyticsColorMixView extends ColorMixView {
	public MentalAnalyticsColorMixView(Context context) {
		this(context, null);
	}

	public MentalAnalyticsColorMixView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cWidth = MeasureSpec.getSize(widthMeasureSpec);
		int cHeight = MeasureSpec.getSize(heightMeasureSpec);
		// If the scaled inset comes to 76 px, a 500 by 600 slot gives 424. Since 600 > 424, both
		// axes get EXACTLY 424; otherwise the height spec is reused for both axes.
		int resizeWidth = cWidth - DisplayManager.getInstance().getSameRatioResizeInt(76);
		if (cHeight > resizeWidth) {
			int measureSpec = MeasureSpec.makeMeasureSpec(resizeWidth, MeasureSpec.EXACTLY);
			super.onMeasure(measureSpec, measureSpec);
		} else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
