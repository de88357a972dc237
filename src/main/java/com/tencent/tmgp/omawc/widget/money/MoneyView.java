/*
 * Base for the money bar widgets. It inflates view_money, finds the value slot and the buy icon in
 * initUI, then in init styles itself as a horizontal, vertically centred bar and hands the slot to
 * the subclass through addValuePanel. increase() only forwards to the subclass's increaseAnim.
 */
package com.tencent.tmgp.omawc.widget.money;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public abstract class MoneyView extends BasicLinearLayout {
	private FrameLayout        frameLayoutValuePanel;
	private IconView           iconViewBuy;

	public MoneyView(Context context) {
		this(context, null);
	}

	public MoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.view_money;
	}

	@Override
	public void init(AttributeSet attrs) {
		super.init(attrs);

		setBackgroundResource(R.drawable.main_navi_money_bg);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);

		// frameLayoutValuePanel is assigned in initUI, so this needs super.init to have run initUI
		// first; otherwise the subclass receives null. Subclasses must also have built their own
		// row by this point.
		addValuePanel(frameLayoutValuePanel);
	}

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);
	}

	@Override
	public void initUI() {
		super.initUI();

		frameLayoutValuePanel = (FrameLayout) findViewById(R.id.money_framelayout_value_panel);
		iconViewBuy = (IconView) findViewById(R.id.money_iconview_buy);
	}

	@Override
	public void initUISize() {
		super.initUISize();

		// The buy icon's margins go through the same DisplayManager scaling as the subclass icons.
		DisplayManager.getInstance().changeSameRatioMargin(iconViewBuy, 10, 0, 10, 0);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void drawSet(int w, int h) {
		super.drawSet(w, h);
	}

	@Override
	public void drawCanvas(Canvas canvas, int size, int thickness) {
		super.drawCanvas(canvas, size, thickness);
	}

	@Override
	public void error(int errorCode) {
		super.error(errorCode);
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void increase() {
		increaseAnim();
	}

	/**
	 * Subclasses fill the value slot here; the gold, heart and jewel views clear it and add their
	 * own row.
	 */
	protected abstract void addValuePanel(FrameLayout frameLayoutValuePanel);
	protected abstract void increaseAnim();
}
