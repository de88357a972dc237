/*
 * Maps a work's grade, given as a one-letter rank string, to a GradeType, and maps that grade to a
 * small or large drawable resource id. Only the exact uppercase letters S, A, B, C and D map to a
 * grade; anything else becomes NONE. NONE and null have no icon and yield 0.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class WorkInfo {
    /**
     * Declared from lowest to highest, so ordinal order follows grade order, with NONE below D and
     * S at the top.
     */
    public static enum GradeType {
        NONE
        , D
        , C
        , B
        , A
        , S;
    }

    /**
     * Returns 0, which is never a valid Android resource id, for NONE or a null grade.
     */
    public static int getIcon(GradeType gradeType) {
        int iconId = 0;

        if (!NullInfo.isNull(gradeType)) {
            switch (gradeType) {
                case S:
                    iconId = R.drawable.work_rank_s_icon;
                    break;
                case A:
                    iconId = R.drawable.work_rank_a_icon;
                    break;
                case B:
                    iconId = R.drawable.work_rank_b_icon;
                    break;
                case C:
                    iconId = R.drawable.work_rank_c_icon;
                    break;
                case D:
                    iconId = R.drawable.work_rank_d_icon;
                    break;
            }
        }

        return iconId;
    }

    /**
     * Uses the same mapping as getIcon but with the large drawables, and also returns 0 for NONE
     * or null.
     */
    public static int getLargeIcon(GradeType gradeType) {
        int iconId = 0;

        if (!NullInfo.isNull(gradeType)) {
            switch (gradeType) {
                case S:
                    iconId = R.drawable.work_rank_s_large_icon;
                    break;
                case A:
                    iconId = R.drawable.work_rank_a_large_icon;
                    break;
                case B:
                    iconId = R.drawable.work_rank_b_large_icon;
                    break;
                case C:
                    iconId = R.drawable.work_rank_c_large_icon;
                    break;
                case D:
                    iconId = R.drawable.work_rank_d_large_icon;
                    break;
            }
        }

        return iconId;
    }

    /**
     * Compares with the literal on the left, so a null rank does not throw and becomes NONE.
     * Lowercase or longer strings such as "a" or "SS" also become NONE.
     */
    public static GradeType getType(String rank) {
        GradeType type = GradeType.NONE;

        if ("S".equals(rank)) {
            type = GradeType.S;
        } else if ("A".equals(rank)) {
            type = GradeType.A;
        } else if ("B".equals(rank)) {
            type = GradeType.B;
        } else if ("C".equals(rank)) {
            type = GradeType.C;
        } else if ("D".equals(rank)) {
            type = GradeType.D;
        }

        return type;
    }
}
