// Stand-in for the single-game ad SDK's AdSDK (Tencent ad SDK, not served): shows no ad and tells the listener so.
package com.tencent.singlegame.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdSDK {
    private static PauseADListener pauseListener;

    public static void init(Activity activity, String appVersion, String channel, int orientation) {
        AdSDKInner.getInstance().context = activity.getApplicationContext();
    }

    public static void setLoginData(String loginType, String appId, String openId, int platform) {
    }

    public static void setResumed() {
    }

    public static void setPaused() {
    }

    public static void uninit() {
        pauseListener = null;
    }

    public static void setPauseADListener(PauseADListener listener) {
        pauseListener = listener;
    }

    public static void setStartADListener(Object listener) {
    }

    /** No ad to show: the listener hears that the pause ad closed. */
    public static void showPauseAdView() {
        final PauseADListener l = pauseListener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPauseADClose();
            }
        });
    }
}
