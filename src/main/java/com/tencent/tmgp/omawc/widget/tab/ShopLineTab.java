/*
 * A white shop tab strip that only sets the base line tab's look: a 30-size title with separate
 * normal and selected colours, 2-unit dividers between titles with 34-unit margins, a 2-unit
 * indicator line at the top, and 2-unit dividers on every side. All pixel sizes go through
 * DisplayManager's same-ratio scaling.
 */
package com.tencent.tmgp.omawc.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 상점 텝
 */
public class ShopLineTab extends LineTab {

	public ShopLineTab(final Context context) {
		this(context, null);
	}

	public ShopLineTab(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(final AttributeSet attrs) {
		super.init(attrs);
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
	}

	@Override
	public void initVariables() {
		// super.initVariables runs first so these assignments override the base defaults rather
		// than being overwritten by them.
		super.initVariables();
		titleTextSize = 30;

		titleColorN = ContextCompat.getColor(getContext(), R.color.shop_tab_n);
		titleColorS = ContextCompat.getColor(getContext(), R.color.shop_tab_s);

		titleDividerWidth = DisplayManager.getInstance().getSameRatioResizeInt(2);
		titleDividerMargin = DisplayManager.getInstance().getSameRatioResizeInt(34);
		titleDividerColor = ContextCompat.getColor(getContext(), R.color.shop_tab_title_divider);

		lineHeight = DisplayManager.getInstance().getSameRatioResizeInt(2);
		lineMargin = DisplayManager.getInstance().getSameRatioResizeInt(34);

		dividerHeight = DisplayManager.getInstance().getSameRatioResizeInt(2);
		dividerColor = ContextCompat.getColor(getContext(), R.color.shop_tab_divider);
	}

	/**
	 * Palette tabs draw the line at the bottom with a top divider; shop tabs draw it at the top
	 * with dividers on every side.
	 */
	@Override
	protected LineType getLineType() {
		return LineType.TOP;
	}

	@Override
	protected DividerType getDividerType() {
		return DividerType.ALL;
	}

	@Override
	protected boolean isBold() {
		return false;
	}

}
