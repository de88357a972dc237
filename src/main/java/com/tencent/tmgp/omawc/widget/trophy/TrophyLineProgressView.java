/*
 * A horizontal progress bar built from three child views: a filled segment, a 2-unit divider and
 * an empty segment. initUI creates and colours them, initUISize gives the divider full height and
 * insets both segments by 6 units top and bottom, and setProgress divides the width between the
 * two segments by layout weight.
 */
package com.tencent.tmgp.omawc.widget.trophy;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 트로피 진행 막대 뷰
 */
public class TrophyLineProgressView extends BasicLinearLayout {

	/**
	 * Filled part; its weight is set to the clamped count.
	 */
	private View viewProgress;
	private View viewDivider;
	/**
	 * Unfilled part; its weight is set to whatever remains of the total.
	 */
	private View viewEmpty;

	public TrophyLineProgressView(final Context context) {
		this(context, null);
	}

	public TrophyLineProgressView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(final AttributeSet attrs) {
		super.init(attrs);
		setOrientation(LinearLayout.HORIZONTAL);

	}

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initAttrs(final AttributeSet attrs) {
		super.initAttrs(attrs);
	}

	@Override
	public void initUI() {
		super.initUI();
		viewProgress = new View(getContext());
		viewDivider = new View(getContext());
		viewEmpty = new View(getContext());

		// Children are added in this order so the bar reads filled, divider, empty from left to
		// right.
		addView(viewProgress);
		addView(viewDivider);
		addView(viewEmpty);
		viewProgress.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trophy_progress));
		viewDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trophy_progress));
		viewEmpty.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trophy_progress_bg));
	}

	@Override
	public void initUISize() {
		super.initUISize();

		// The divider is full height while the segments are inset, so it stands out as a marker at
		// the current progress point.
		DisplayManager.getInstance().changeSameRatioLayoutParam(viewDivider, 2, LayoutParams.MATCH_PARENT);
		DisplayManager.getInstance().changeSameRatioMargin(viewProgress, 0, 6, 0, 6);
		DisplayManager.getInstance().changeSameRatioMargin(viewEmpty, 0, 6, 0, 6);

	}

	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void drawSet(final int w, final int h) {
		super.drawSet(w, h);
	}

	@Override
	public void drawCanvas(final Canvas canvas, final int w, final int h) {
		super.drawCanvas(canvas, w, h);
	}

	@Override
	public void error(final int what) {
		super.error(what);
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void setProgress(final int totalCount, final int count) {
		// Guards against calls made before initUI has created the segments.
		if (!NullInfo.isNull(viewProgress) && !NullInfo.isNull(viewEmpty)) {
			// The count is capped at the total so the empty weight never goes negative; a count of
			// 150 out of 100 draws a full bar.
			final int count2 = (count > totalCount) ? totalCount : count;

			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewProgress.getLayoutParams();
			// Width 0 lets the weights alone share the space. With total 100 and count 60, the
			// segments get weights 60 and 40, so the filled part takes 60 percent of the width
			// left after the divider.
			params.width = 0;
			params.weight = count2;

			final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewEmpty.getLayoutParams();
			params2.width = 0;
			params2.weight = totalCount - count2;
		}
	}

}
