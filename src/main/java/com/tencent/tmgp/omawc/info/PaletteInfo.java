/*
 * Groups enums for palette pages, actions on a palette entry, display modes and left or right
 * support sides.
 */
package com.tencent.tmgp.omawc.info;

public class PaletteInfo {
    public enum PalettePage {
        HISTORY, BASIC, PATTERN
    }

    public enum PaletteAction {
        NONE, OPEN, PURCHASE, PURCHASED, MAGIC_WAND
    }

    public enum PaletteDisplayType {
        NONE, TITLE
    }

    public enum PaletteSupportType {
        LEFT, RIGHT
    }
}
