/*
 * A full-screen large-title dialog that hosts a new TrophyFragment, with the trophy title image,
 * string and colours, a close button, fragment padding, no divider, and no open or close
 * animation.
 */
package com.tencent.tmgp.omawc.widget.trophy;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.fragment.TrophyFragment;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

public class TrophyDialog extends LargeTitleDialog {

	@Override
	protected boolean isContentFullScreen() {
		return true;
	}

	/**
	 * Left empty so the dialog appears and disappears without animation.
	 */
	@Override
	protected void addOpenAnim() {

	}

	@Override
	protected void addCloseAnim() {

	}

	@Override
	protected int getTitleImgResId() {
		return R.drawable.trophy_title_img;
	}

	@Override
	protected int getTitleColorId() {
		return R.color.trophy_title_bg;
	}

	@Override
	protected int getCloseColorId() {
		return R.color.trophy_close_bg;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.trophy);
	}

	@Override
	protected BasicFragment create() {
		// A new fragment is built on each call rather than kept in a field.
		return new TrophyFragment();
	}

	@Override
	protected boolean useFragmentPadding() {
		return true;
	}

	@Override
	protected boolean addCloseButton() {
		return true;
	}

	@Override
	protected boolean addDivider() {
		return false;
	}

}
