/*
 * Maps a line sequence number to a line name, and then uses that name as a color resource name to
 * get the line's color. Sequences 1 to 5 have their own names; any other value falls back to
 * line_none, the same as sequence 1.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class LineInfo {
    public static final int DEFAULT_LINE_SEQ = 1;
    public static final String DEFAULT_LINE = "line_none";
    /**
     * DEFAULT_LINE_COLOR_ID is a color resource id, not a resolved color value like the one
     * getLineColor returns.
     */
    public static final int DEFAULT_LINE_COLOR_ID = R.color.line_none;

    public static String getLine(int lineSeq) {
        String lineName = DEFAULT_LINE;
        // For example, getLine(3) gives line_red, while getLine(0) or getLine(7) keeps the default
        // line_none.
        switch (lineSeq) {
            case 1:
                lineName = "line_none";
                break;
            case 2:
                lineName = "line_white";
                break;
            case 3:
                lineName = "line_red";
                break;
            case 4:
                lineName = "line_yellow";
                break;
            case 5:
                lineName = "line_blue";
                break;
        }
        return lineName;
    }

    public static boolean isWhiteLine(int lineSeq) {
        if (lineSeq == 2) return true;
        return false;
    }

    /**
     * Returns -1 when there is no application context. Otherwise the name from getLine is resolved
     * through AppInfo.getColorResourceNameToColor.
     */
    public static int getLineColor(int lineSeq) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) return -1;
        int resId = AppInfo.getColorResourceNameToColor(getLine(lineSeq));
        return resId;
    }
}
