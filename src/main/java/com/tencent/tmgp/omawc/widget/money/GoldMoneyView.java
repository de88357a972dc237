/*
 * Gold balance widget in the shared money bar. initUI builds a horizontal row holding a gold icon
 * and a right-aligned amount, and MoneyView places that row into its value slot through
 * addValuePanel. update(int) writes the amount, and increase() in the base class spins the icon
 * through increaseAnim. Lifecycle overrides other than initUI only forward to MoneyView.
 */
package com.tencent.tmgp.omawc.widget.money;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.Rotate3dAnimation;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class GoldMoneyView extends MoneyView {
	private LinearLayout       linearLayoutParentPanel;
	private IconView           iconView;
	private ResizeTextView     resizeTextViewGold;

	public GoldMoneyView(Context context) {
		this(context, null);
	}

	public GoldMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(AttributeSet attrs) {
		super.init(attrs);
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

		// The row is only built here and addValuePanel inserts it, so this must run before
		// MoneyView.init calls addValuePanel; otherwise a null row would be added.
		linearLayoutParentPanel = new LinearLayout(getContext());
		linearLayoutParentPanel.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutParentPanel.setGravity(Gravity.CENTER_VERTICAL);

		iconView = new IconView(getContext());
		// The icon is sized 32 by 38 through the same-ratio display scaling that the margins below
		// also use.
		iconView.load(R.drawable.main_navi_gold_icon).sameRatioSize(32, 38).show();
		linearLayoutParentPanel.addView(iconView);
		DisplayManager.getInstance().changeSameRatioMargin(iconView, 10, 3, 10, 0);

		resizeTextViewGold = new ResizeTextView(getContext());
		// MATCH_PARENT width lets the label take all space to the right of the icon, so
		// Gravity.END pushes the number to the far edge.
		resizeTextViewGold.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
				.LayoutParams.WRAP_CONTENT));
		resizeTextViewGold.setGravity(Gravity.END);
		resizeTextViewGold.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		resizeTextViewGold.setTextSize(22);
		linearLayoutParentPanel.addView(resizeTextViewGold);
	}

	@Override
	public void initUISize() {
		super.initUISize();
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

	@Override
	protected void addValuePanel(FrameLayout frameLayoutValuePanel) {
		// Clearing first stops repeated calls from stacking rows. It also detaches the row if it
		// is already here, since adding a view that still has a parent throws
		// IllegalStateException.
		frameLayoutValuePanel.removeAllViews();
		frameLayoutValuePanel.addView(linearLayoutParentPanel);
	}

	@Override
	protected void increaseAnim() {
		// The pivot comes from the icon's current size; before layout both values are 0.
		final float centerX = iconView.getWidth() / 2.0f;
		final float centerY = iconView.getHeight() / 2.0f;

		// Turns the icon from 0 to 720 about its centre over 1000 ms.
		Rotate3dAnimation rotateAnim = new Rotate3dAnimation(0.0f, 720f, centerX, centerY, 0.0f, true);
		rotateAnim.setDuration(1000);
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		iconView.startAnimation(rotateAnim);
	}

	public void update(int goldCount) {
		// Any Throwable from formatting the count is logged, and the label falls back to "0"
		// instead of keeping the old amount.
		try {
			resizeTextViewGold.setText(StringTokenizerManager.addCharComma(goldCount));
		} catch (Throwable e) {
			e.printStackTrace();
			resizeTextViewGold.setText(String.valueOf(0));
		}
	}
}
