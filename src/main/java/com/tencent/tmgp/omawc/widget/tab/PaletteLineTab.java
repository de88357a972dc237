/*
 * A white palette tab strip that slides itself out of view below its resting position when its
 * pager goes idle and slides back when paging starts. Page-scroll state changes call openAnim or
 * closeAnim; setOpenLock pins the strip open or lets it hide; setLock makes it ignore all touches.
 * isShowing records the state last animated toward, so repeated calls in the same direction start
 * no new animation, and each new animation first cancels the previous one.
 */
package com.tencent.tmgp.omawc.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 팔레트 텝
 */
public class PaletteLineTab extends AutoLineTab {

	/**
	 * When true, an idle pager leaves the strip shown; set only through setOpenLock.
	 */
	private boolean isOpend;
	/**
	 * Starts true because the strip is laid out at translationY 0, so the first openAnim does
	 * nothing and the first closeAnim runs.
	 */
	private boolean isShowing = true;

	/**
	 * The one animator in flight, replaced on every open or close so two animations never drive
	 * translationY at once.
	 */
	private ObjectAnimator anim;
	/**
	 * While true, all three touch methods below return false, so the strip and its children
	 * receive no touch input.
	 */
	private boolean isLock;

	public PaletteLineTab(final Context context) {
		this(context, null);
	}

	public PaletteLineTab(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(final AttributeSet attrs) {
		super.init(attrs);
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
	}

	@Override
	public void initVariables() {
		super.initVariables();
		// Sizes go through DisplayManager's same-ratio scaling so they scale with the screen; the
		// text size is passed as a raw number.
		titleTextSize = 22;
		lineHeight = DisplayManager.getInstance().getSameRatioResizeInt(5);
		addLineWidth = DisplayManager.getInstance().getSameRatioResizeInt(24);
		dividerHeight = DisplayManager.getInstance().getSameRatioResizeInt(1);
		dividerColor = ContextCompat.getColor(getContext(), R.color.palette_divider);
	}

	@Override
	protected LineType getLineType() {
		return LineType.BOTTOM;
	}

	@Override
	protected DividerType getDividerType() {
		return DividerType.TOP;
	}

	@Override
	protected boolean isBold() {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		if (isLock) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (isLock) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (isLock) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);

		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE: {
				// Hiding waits for idle, and is skipped while setOpenLock(true) is in force.
				if (!isOpend) {
					closeAnim();
				}
				break;
			}
			// Both dragging and settling reveal the strip, so it stays visible for the whole page
			// change.
			case ViewPager.SCROLL_STATE_DRAGGING:
			case ViewPager.SCROLL_STATE_SETTLING: {
				openAnim();
				break;
			}
		}
	}

	@Override
	public void clear() {
		// Listeners are removed before cancel so no callback from a dying animation reaches this
		// view during teardown.
		if (!NullInfo.isNull(anim)) {
			anim.removeAllListeners();
			anim.removeAllUpdateListeners();
			anim.cancel();
		}
		super.clear();
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public void setOpenLock(boolean isOpend) {
		this.isOpend = isOpend;

		// Animates immediately in either direction; later idle states keep the strip open only
		// while the flag is true.
		if (isOpend) {
			openAnim();
		}
		else {
			closeAnim();
		}
	}

	private void openAnim() {
		if (!isShowing) {
			isShowing = true;
			if (!NullInfo.isNull(anim)) {
				anim.removeAllListeners();
				anim.removeAllUpdateListeners();
				anim.cancel();
			}
			// Starts from the current translationY, not from a fixed value, so reversing a
			// half-finished close continues from where the strip is.
			anim = ObjectAnimator.ofFloat(this, "translationY", ViewHelper.getTranslationY(this), 0);
			anim.setDuration(200L).start();
		}
	}

	private void closeAnim() {
		if (isShowing) {
			isShowing = false;
			if (!NullInfo.isNull(anim)) {
				anim.removeAllListeners();
				anim.removeAllUpdateListeners();
				anim.cancel();
			}
			// Moves down by the view's own height; a close requested before layout has finished
			// would use a height of 0.
			anim = ObjectAnimator.ofFloat(this, "translationY", ViewHelper.getTranslationY(this), getHeight());
			// The 500 ms delay leaves the strip visible briefly after paging stops; an openAnim in
			// that window cancels the close before it moves.
			anim.setStartDelay(500);
			anim.setDuration(200L).start();
		}
	}

}
