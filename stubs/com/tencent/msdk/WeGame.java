// Stand-in for MSDK's WeGame (Tencent MSDK, not rebuilt): app ids, the game activity and report hooks.
package com.tencent.msdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.msdk.tools.Logger;

import java.util.Map;

public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
    public static final int QQHALL = 5;
    public static boolean bNeedMSDKLogReport = false;
    public static boolean bNeedMSDKEventReport = false;
    private static final WeGame INSTANCE = new WeGame();

    public String qq_appid = "";
    public String wx_appid = "";
    public String appVersionName = "";
    public String[] msdkIp = {"", ""};
    public IWXAPI api;
    private String msdkKey = "";
    private Activity activity;
    private long wxRequestStartTime;

    public static WeGame getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String qqAppId, String wxAppId, String msdkKey) {
        this.activity = activity;
        this.qq_appid = qqAppId;
        this.wx_appid = wxAppId;
        this.msdkKey = msdkKey;
        try {
            appVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersionName = "";
        }
        wxRequestStartTime = System.currentTimeMillis();
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity == null ? null : activity.getApplicationContext();
    }

    public String WGGetVersion() {
        return getMSDKVersion();
    }

    /**
     * A fixed string here, not the real MSDK's version.
     */
    public String getMSDKVersion() {
        return "standin-1.0";
    }

    public String getMSDKKey() {
        return msdkKey;
    }

    public int getPlatId() {
        return 1;
    }

    public long getWxRequestStartTime() {
        return wxRequestStartTime;
    }

    /**
     * Both report methods only log here; unlike the real MSDK, this stub uploads nothing.
     */
    public void reportFunction(boolean success, String name, Map<String, String> params) {
        Logger.d("report " + name + " " + success + " " + params);
    }

    public void reportMsdkData(Map<String, String> data, String cmd, String openId, int platform) {
        Logger.d("report data " + cmd + " " + data);
    }
}
