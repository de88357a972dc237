/*
 * Remembers the last selected position of each main tab in a static map, so a screen can restore
 * it later. load returns 0 for a tab with no saved position. Each method recreates the map first
 * if it is null.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.HashMap;

public class TabInfo {
    public static enum TabType {
        MY_WORK
        , CONTEST
        , GALLERY
        , SHOP;
    }

    /**
     * Keys are tab types and values are positions; init empties it.
     */
    private static HashMap<TabType, Integer> hashMaps = new HashMap<>();

    public static void init() {
        hashMaps = new HashMap<>();
    }

    public static void save(TabType tabType, int position) {
        if (NullInfo.isNull(hashMaps)) {
            init();
        }

        hashMaps.put(tabType, position);
    }

    public static int load(TabType tabType) {
        int position = 0;

        if (NullInfo.isNull(hashMaps)) {
            init();
        }

        Integer value = hashMaps.get(tabType);
        if (!NullInfo.isNull(value)) {
            position = value.intValue();
        }

        return position;
    }

    public static void remove(TabType tabType) {
        if (NullInfo.isNull(hashMaps)) {
            init();
        }

        hashMaps.remove(tabType);
    }
}
