// Stand-in for MSDK's BeaconHelper (Tencent MSDK, not rebuilt): passes events to the Beacon stand-in.
package com.tencent.msdk.stat;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

public class BeaconHelper {
    public static void reportMSDKEvent(String name, long startTime, boolean success, Map<String, String> params, boolean realTime) {
        UserAction.onUserAction(name, success, System.currentTimeMillis() - startTime, -1, params, realTime);
    }
}
