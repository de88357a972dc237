// Stand-in for MSDK's WGPfManager (Tencent MSDK, not rebuilt): channel ids of the stand-in.
package com.tencent.msdk.pf;

public class WGPfManager {
    private static final WGPfManager INSTANCE = new WGPfManager();
    private String platformId = "";

    public static WGPfManager getInstance() {
        return INSTANCE;
    }

    public void setPlatformId(String id) {
        platformId = id;
    }

    public String getChannelId() {
        return "00000000";
    }

    public String getRegChannelId() {
        return "00000000";
    }
}
