/*
 * Remembers a list's scroll position for each ScrollType in one static map shared by all callers,
 * so that a later load can restore it.
 */
package com.tencent.tmgp.omawc.info;

import android.view.View;
import android.widget.ListView;

import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.HashMap;

public class ScrollInfo {

	private static HashMap<ScrollType, int[]> hashMaps = new HashMap<>();

	public static enum ScrollType {
		LIBRARY,
		CANVAS,
		HISTORY_PALETTE,
		BASIC_PALETTE,
		PATTERN_PALETTE,
	}

	public static void init() {
		hashMaps = new HashMap<>();
	}

	public static void save(ScrollType scrollType, ListView listView) {
		int pos = listView.getFirstVisiblePosition();
		View firstChildView = listView.getChildAt(0);
		// A list with no child views yet records a top offset of 0; the pair matches the position
		// and offset arguments of ListView.setSelectionFromTop.
		int top = (firstChildView == null) ? 0 : firstChildView.getTop();
		hashMaps.put(scrollType, new int[] {
				pos,top
		});
	}

	public static int[] load(ScrollType scrollType) {
		// A type never saved, or removed or cleared by init, yields {0,0}, the top of the list.
		int[] scroll = hashMaps.get(scrollType);
		if (scroll == null) {
			scroll = new int[] {0,0};
		}

		return scroll;
	}

	public static void remove(ScrollType scrollType) {
		if (NullInfo.isNull(scrollType)) {
			return;
		}

		if (NullInfo.isNull(hashMaps)) {
			init();
		}

		if (hashMaps.containsKey(scrollType)) {
			hashMaps.remove(scrollType);
		}

	}

}
