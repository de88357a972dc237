/*
 * Keeps a user's recent colors as a list with the newest last and at most nine entries, returned
 * by getWorkColors in place of the inherited list. A flag remembers whether the last entry came
 * from the magic wand, so the next wand pick overwrites it instead of adding.
 */
package com.tencent.tmgp.omawc.dto.palette;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.WorkColor;

import java.util.ArrayList;

public class MyPalette extends Palette {

	private ArrayList<WorkColor> colors;

	private boolean isUsingMagicWand;

	public MyPalette() {
		this.colors = new ArrayList<>();

		setTitle("palette_my_palette");
		setFree(true);
	}

	@Override
	public ArrayList<WorkColor> getWorkColors() {
		return this.colors;
	}

	@Override
	public void addWorkColor(WorkColor workColor) {
		if (!NullInfo.isNull(workColor)) {
			isUsingMagicWand = false;

			WorkColor findColor = null;
			for (WorkColor color : colors) {
				if (color.getColorSeq() == workColor.getColorSeq()) {
					findColor = color;
					break;
				}
			}
			if(!NullInfo.isNull(findColor)) {
				colors.remove(findColor);
			} else {
				// When a new color arrives and nine are stored, the oldest at index 0 is evicted
				// first, so the size stays nine. A repeated colorSeq is instead moved to the end.
				if(9 <= colors.size()) {
					colors.remove(0);
				}
			}
			colors.add(workColor);

		}
	}

	@Override
	public boolean isMyPalette() {
		return true;
	}

	public void addMagicWandWorkColor(WorkColor workColor) {
		if (!NullInfo.isNull(workColor)) {
			if (isUsingMagicWand) {
				colors.remove(colors.size() - 1);
			}

			// This call resets the flag to false, so it must be set back to true after it returns.
			addWorkColor(workColor);

			isUsingMagicWand = true;
		}
	}
}
