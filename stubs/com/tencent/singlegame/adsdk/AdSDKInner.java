// Stand-in for the single-game ad SDK's AdSDKInner (Tencent ad SDK, not served): holds the context given at init.
package com.tencent.singlegame.adsdk;

import android.content.Context;

public class AdSDKInner {
    private static final AdSDKInner INSTANCE = new AdSDKInner();
    public boolean mInGame;
    Context context;

    public static AdSDKInner getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
