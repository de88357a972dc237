/*
 * Reuses the user avatar view to show one trophy level icon: the main circle image shows a check
 * when the level is earned and a default image otherwise, and the crown or edge badge shows the
 * level's image. check() records whether the level is earned and calls load with the level in the
 * crown slot (type 0) or the edge slot (type 1); the user id and create values are ignored.
 */
package com.tencent.tmgp.omawc.widget.trophy;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.widget.stroke.CircleStrokeLoadImageView;
import com.tencent.tmgp.omawc.widget.user.UserLoadImageView;

/**
 * 트로피유저로드이미지뷰
 */
public class TrophyUserLoadImageView extends UserLoadImageView {

	/**
	 * Read by load to choose the main image, so check() sets it before calling load.
	 */
	private boolean isGet;

	public TrophyUserLoadImageView(final Context context) {
		this(context, null);
	}

	public TrophyUserLoadImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CircleStrokeLoadImageView.CircleStrokeOptions load(final String uid, final int crownLevel, final int edgeLevel, final int create) {

		// Both badges are hidden first, and a level of 0 or less leaves its badge hidden, so only
		// the category passed in check() shows a badge.
		iconViewCrown.setVisibility(GONE);
		iconViewEdge.setVisibility(GONE);

		if (crownLevel == 1) {
			iconViewCrown.load(R.drawable.trophy_crown_1).show();
			iconViewCrown.setVisibility(VISIBLE);
		}
		else if (crownLevel == 2) {
			iconViewCrown.load(R.drawable.trophy_crown_2).show();
			iconViewCrown.setVisibility(VISIBLE);
		}
		else if (crownLevel == 3) {
			iconViewCrown.load(R.drawable.trophy_crown_3).show();
			iconViewCrown.setVisibility(VISIBLE);
		}
		else if (crownLevel > 3) {
			iconViewCrown.load(R.drawable.trophy_crown_3).show();
			iconViewCrown.setVisibility(VISIBLE);
		}
		else {
			iconViewCrown.clearImg();
		}

		if (edgeLevel == 1) {
			iconViewEdge.load(R.drawable.trophy_edge_1).show();
			iconViewEdge.setVisibility(VISIBLE);
		}
		else if (edgeLevel == 2) {
			iconViewEdge.load(R.drawable.trophy_edge_2).show();
			iconViewEdge.setVisibility(VISIBLE);
		}
		else if (edgeLevel == 3) {
			iconViewEdge.load(R.drawable.trophy_edge_3).show();
			iconViewEdge.setVisibility(VISIBLE);
		}
		else if (edgeLevel > 3) {
			iconViewEdge.load(R.drawable.trophy_edge_3).show();
			iconViewEdge.setVisibility(VISIBLE);
		}
		else {
			iconViewEdge.clearImg();
		}

		// useAnim is applied to both images, and check() calls show() on the result.
		return isGet ? circleStrokeLoadImageView.load(R.drawable.trophy_check_icon).useAnim() : circleStrokeLoadImageView.load(R.drawable.trophy_default).useAnim();
	}

	public void check(final boolean isGet, final int type, final int level) {
		this.isGet = isGet;
		if (type == 0) {
			load(null, level, 0, 0).show();
		}
		else if (type == 1) {
			load(null, 0, level, 0).show();
		}
		else {
			// Any type other than 0 or 1 shows no badge, only the check or default image.
			load(null, 0, 0, 0).show();
		}
	}

}
