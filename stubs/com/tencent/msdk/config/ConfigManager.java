// Stand-in for MSDK's ConfigManager (Tencent MSDK, not rebuilt): default settings.
package com.tencent.msdk.config;

import android.content.Context;

public class ConfigManager {
    public static int getCheckBackgroundTime(Context context) {
        return 0;
    }

    public static boolean needStat(Context context) {
        return false;
    }
}
