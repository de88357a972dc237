// Stand-in for the Tencent self-update SDK's TMSelfUpdateManager (tmselfupdatesdk, not served): no update is ever available.
package com.tencent.tmselfupdatesdk;

public class TMSelfUpdateManager {
    private static final TMSelfUpdateManager INSTANCE = new TMSelfUpdateManager();

    public static TMSelfUpdateManager getInstance() {
        return INSTANCE;
    }
}
