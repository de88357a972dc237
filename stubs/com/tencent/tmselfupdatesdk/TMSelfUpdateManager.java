// Stand-in for the Tencent self-update SDK's TMSelfUpdateManager (tmselfupdatesdk, not served); the update check is WGPlatform.WGCheckNeedUpdate's (the omawc.update setting).
package com.tencent.tmselfupdatesdk;

public class TMSelfUpdateManager {
    private static final TMSelfUpdateManager INSTANCE = new TMSelfUpdateManager();

    public static TMSelfUpdateManager getInstance() {
        return INSTANCE;
    }
}
