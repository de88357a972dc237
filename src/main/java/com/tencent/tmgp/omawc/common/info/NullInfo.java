/*
 * Provides small null tests; for ints, isNullInt treats -1 as the "absent" value.
 */
package com.tencent.tmgp.omawc.common.info;

import java.util.Arrays;

public class NullInfo {

    public static boolean isNull(Object object) {
        if (object == null) {
            return true;
        }
        return false;
    }

    public static boolean isNullInt(int i) {
        if (i == -1) {
            return true;
        }
        return false;
    }

    /**
     * Only the array slots are cleared: when separate arguments are passed, Java builds a new
     * array, so the caller's variables keep their values.
     */
    public static void toNull(Object... objects) {
        if (isNull(objects)) return;
        Arrays.fill(objects, null);
    }

}
