package com.tencent.tmgp.omawc.msdk;

import android.app.Activity;

import com.tencent.tmgp.omawc.common.util.Log;

/**
 * Entry points MsdkManager uses when MSDK is driven from a non-Java game layer (LANG other than
 * "java"). This game is all Java, so there is no such layer: each call only logs what it is given.
 */
public class PlatformTest {

    public static void setObserver(boolean isObserver) {
        Log.d("PlatformTest setObserver : " + isObserver);
    }

    public static void WGLogPlatformSDKVersion() {
        Log.d("PlatformTest WGLogPlatformSDKVersion");
    }

    public static void SetActivity(Activity activity) {
        Log.d("PlatformTest SetActivity : " + (activity == null ? null : activity.getClass().getSimpleName()));
    }
}
