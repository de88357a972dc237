/*
 * Holds integer codes for layout flow and for edges and corners.
 */
package com.tencent.tmgp.omawc.common.info;

public class DirectInfo {

    public static final int NONE = 0x0000;

    // LAYOUT
    public static final int LEFT_RIGHT = 0x0000;
    /**
     * The layout codes are plain sequential values, so only one applies at a time; NONE and
     * LEFT_RIGHT are both 0.
     */
    public static final int TOP_BOTTOM = 0x0001;
    public static final int RIGHT_LEFT = 0x0002;
    public static final int BOTTOM_TOP = 0x0003;

    // DIRECTION
    public static final int ALL = 0x000F;

    /**
     * The side codes are single bits that combine with |; ALL is 1|2|4|8 = 15.
     */
    public static final int LEFT = 0x0001;
    public static final int TOP = 0x0002;
    public static final int RIGHT = 0x0004;
    public static final int BOTTOM = 0x0008;

    /**
     * The corners reuse the side bits, so LEFT_TOP equals LEFT; only the caller's context tells
     * them apart.
     */
    public static final int LEFT_TOP = 0x0001;
    public static final int RIGHT_TOP = 0x0002;
    public static final int RIGHT_BOTTOM = 0x0004;
    public static final int LEFT_BOTTOM = 0x0008;

}
