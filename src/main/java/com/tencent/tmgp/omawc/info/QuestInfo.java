/*
 * Maps each quest type to a title string and an icon drawable, both looked up by a resource name
 * built from the type's position in the enum. It also reads and stores fixed-quest progress
 * through PreferenceInfo.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.Locale;

public class QuestInfo {

	public static final int START = 0;
	public static final int ANIMAL_LIBRARY_ENTER = 1;
	public static final int ANIMAL_CANVAS_COMPLETE = 2;
	public static final int NATURE_LIBRARY_ENTER = 3;
	public static final int NATURE_CANVAS_SET_PURCHASE = 4;
	public static final int NATURE_CANVAS_SET_COMPLETE = 5;

	/**
	 * Resource lookups use each constant's ordinal, so inserting or reordering constants shifts
	 * which title and icon every later quest gets.
	 */
	public static enum QuestType {
		CANVAS_COMPLETE,
		CANVAS_SET_PURCHASE,
		S_RANK,
		QUADRUPLE,
		CANVAS_SET_COMPLETE,
		NORMAL_PALETTE,
		MENTALITY,
		SEND_HEART,
		FRIEND_INVITE,
		TODAY_CANVAS,
		FAVORITE,
		PATTERN_PALETTE
	}

	public static String getName(QuestType questType) {
		if (NullInfo.isNull(questType)) {
			return "";
		}

		// The ordinal is zero-padded to two digits: CANVAS_COMPLETE gives quest_title_00 and
		// PATTERN_PALETTE gives quest_title_11.
		String text = AppInfo.getStringResourceNameToString(String.format(Locale.KOREA, "quest_title_%02d", questType.ordinal()));
		return text;
	}

	public static int getIcon(QuestType questType) {
		if (NullInfo.isNull(questType)) {
			return 0;
		}

		int ress = AppInfo.getDrawableResourceNameToId(String.format(Locale.KOREA, "quest_icon_%02d", questType.ordinal()));
		return ress;
	}

	public static int getFixQuestProgress() {
		int questProgress = PreferenceInfo.loadFixQuestProgress();
		return questProgress;
	}

	public static void fixQuestComplete(int index) {
		PreferenceInfo.saveFixQuestProgress(index);
	}

}
