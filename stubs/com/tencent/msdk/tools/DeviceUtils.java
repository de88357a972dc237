// Stand-in for MSDK's DeviceUtils (Tencent MSDK, not rebuilt): plain device facts, no identifiers.
package com.tencent.msdk.tools;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {
    public static int getNetworkType(Context c) { return 0; }
    public static String getVersionRelease() { return Build.VERSION.RELEASE; }
    public static String getBrand() { return Build.BRAND; }
    public static String getCpuInfo() { return Build.HARDWARE; }
    public static String getRAMInfo(Context c) { return ""; }
    public static String getROMInfo() { return ""; }
    public static String getImei(Context c) { return ""; }

    public static String getScreenResolution(Context c) {
        DisplayMetrics m = c.getResources().getDisplayMetrics();
        return m.widthPixels + "*" + m.heightPixels;
    }
}
