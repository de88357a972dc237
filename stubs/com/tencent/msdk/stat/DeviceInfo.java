// Stand-in for MSDK's stat.DeviceInfo (Tencent MSDK, not rebuilt): no device identifier.
package com.tencent.msdk.stat;

import android.content.Context;

public class DeviceInfo {
    public DeviceInfo(Context context) {
    }

    public String getMid() {
        return "";
    }

    public static String getImei() {
        return "";
    }
}
