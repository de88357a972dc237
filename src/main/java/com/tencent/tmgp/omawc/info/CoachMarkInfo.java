/*
 * Groups coach-mark enums for mark type, highlight shape and pointing-hand position, such as the
 * LEFT hand CoachMarkDialog.roundRect receives.
 */
package com.tencent.tmgp.omawc.info;

public class CoachMarkInfo {
    public enum CoachMarkType {
        AREA, MOTION
    }

    public enum CoachMarkShape {
        CIRCLE, RECT, ROUND_RECT
    }

    public enum CoachMarkHand {
        NONE, LEFT, RIGHT, TOP, BOTTOM
    }
}
