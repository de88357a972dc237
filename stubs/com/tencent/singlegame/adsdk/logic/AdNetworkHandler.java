// Stand-in for the single-game ad SDK's AdNetworkHandler (Tencent ad SDK, not served): no ad data, no network.
package com.tencent.singlegame.adsdk.logic;

import android.content.Context;

public class AdNetworkHandler {
    private static final AdNetworkHandler INSTANCE = new AdNetworkHandler();

    public static AdNetworkHandler getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isAdDataReady() {
        return false;
    }

    public void sendAfterLoginAdRequest() {
    }
}
