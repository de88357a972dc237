/*
 * Heart widget in the money bar. initUI builds a row in which the heart count sits centred over
 * the heart icon and a right-aligned label fills the rest; MoneyView inserts that row through
 * addValuePanel. update() refreshes both labels from MyUser, the count first and then the
 * remaining time, and increase() spins the icon through increaseAnim. Lifecycle overrides other
 * than initUI only forward to MoneyView.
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
import com.tencent.tmgp.omawc.dto.user.MyUser;

public class HeartMoneyView extends MoneyView {
	private LinearLayout       linearLayoutParentPanel;
	private IconView           iconView;
	private ResizeTextView     resizeTextViewHeart;
	private ResizeTextView     resizeTextViewHeartRemainingTime;

	public HeartMoneyView(Context context) {
		this(context, null);
	}

	public HeartMoneyView(Context context, AttributeSet attrs) {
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

		linearLayoutParentPanel = new LinearLayout(getContext());
		linearLayoutParentPanel.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutParentPanel.setGravity(Gravity.CENTER_VERTICAL);

		// The icon and the count share a FrameLayout, so the number is drawn on top of the icon
		// and centred by its Gravity.CENTER layout params.
		FrameLayout frameLayoutHeartPanel = new FrameLayout(getContext());
		iconView = new IconView(getContext());
		iconView.load(R.drawable.main_navi_heart_icon).sameRatioSize(35, 36).show();
		frameLayoutHeartPanel.addView(iconView);
		DisplayManager.getInstance().changeSameRatioMargin(iconView, 10, 4, 10, 0);

		resizeTextViewHeart = new ResizeTextView(getContext());
		resizeTextViewHeart.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
				.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		resizeTextViewHeart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		resizeTextViewHeart.setTextSize(22);
		frameLayoutHeartPanel.addView(resizeTextViewHeart);

		linearLayoutParentPanel.addView(frameLayoutHeartPanel);

		resizeTextViewHeartRemainingTime = new ResizeTextView(getContext());
		// This second label takes the remaining row width and is right-aligned. It shows a
		// recharge time, MAX, or the surplus above five.
		resizeTextViewHeartRemainingTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
				.LayoutParams.WRAP_CONTENT));
		resizeTextViewHeartRemainingTime.setGravity(Gravity.END);
		resizeTextViewHeartRemainingTime.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		resizeTextViewHeartRemainingTime.setTextSize(22);
		linearLayoutParentPanel.addView(resizeTextViewHeartRemainingTime);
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
		// Clearing first keeps repeated calls from adding the row twice. It also avoids the
		// IllegalStateException thrown when a view that still has a parent is added.
		frameLayoutValuePanel.removeAllViews();
		frameLayoutValuePanel.addView(linearLayoutParentPanel);
	}

	@Override
	protected void increaseAnim() {
		// The centre is read from the icon's current size, so before layout both values are 0.
		final float centerX = iconView.getWidth() / 2.0f;
		final float centerY = iconView.getHeight() / 2.0f;

		// Rotates 0 to 720 about that centre, lasting 1000 ms.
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

	/**
	 * Both labels read MyUser again, so calling this after the heart count changes keeps them
	 * consistent.
	 */
	public void update() {
		updateCount();
		updateRemainingTime();
	}

	public void updateCount() {
		try {
			int count = MyUser.getInstance().getHeartCount();
			// The count label caps at 5; a count of 7 shows "5" and the surplus appears in the
			// remaining-time label. Counts up to 5 go through addCharComma.
			if (count > 5) {
				resizeTextViewHeart.setText(String.valueOf(5));
			} else {
				resizeTextViewHeart.setText(StringTokenizerManager.addCharComma(count));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			resizeTextViewHeart.setText(String.valueOf(0));
		}
	}

	public void updateRemainingTime() {
		MyUser mu = MyUser.getInstance();
		// When at max, a count of 7 shows "+2" and a count of 5 or less shows MAX. Below max, the
		// label shows the string getHeartRemainingTime returns, as is.
		if (mu.isHeartMax()) {
			int heartCount = mu.getHeartCount();

			if (heartCount > 5) {
				try {
					resizeTextViewHeartRemainingTime.setText("+" + StringTokenizerManager.addCharComma((heartCount - 5)));
				} catch (Throwable e) {
					e.printStackTrace();
					resizeTextViewHeartRemainingTime.setText("MAX");
				}
			} else {
				resizeTextViewHeartRemainingTime.setText("MAX");
			}
		} else {
			String remainingHeartTimeStr = MyUser.getInstance().getHeartRemainingTime();
			resizeTextViewHeartRemainingTime.setText(remainingHeartTimeStr);
		}
	}
}
