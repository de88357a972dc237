/*
 * Declares the gallery list and detail modes as enums and the sequence value 0 that stands for all
 * categories.
 */
package com.tencent.tmgp.omawc.info;

public class GalleryInfo {
    public enum GalleryType {
        DAILY,
        BEST,
        FAVORITE
    }

    public enum GalleryDetailType {
        NONE,
        ACTION,
        PUBLISHED_ACTION
    }

    public static final int ALL_CATEGORY_SEQ = 0;
}
