/*
 * Reads device, SIM, locale and package facts through the global application context, returning
 * each as a plain value. Failed lookups fall back to a default: the locale country, a null version
 * name or a version code of -1. Nothing is cached, so every call queries the platform again.
 */
package com.tencent.tmgp.omawc.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.tencent.tmgp.omawc.GlobalApplication;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

    public static String getPhoneNumber() {
        // The platform may return null here, and reading the line number needs phone-state
        // permission.
        TelephonyManager telphoneManager = (TelephonyManager)GlobalApplication.getGlobalApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telphoneManager.getLine1Number();
    }

    public static String getDeviceId() {
        TelephonyManager telphoneManager = (TelephonyManager)GlobalApplication.getGlobalApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telphoneManager.getDeviceId();
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getFirmwareVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Integer division of the shorter screen side by densityDpi gives its length in whole inches.
     * The device counts as a tablet only above 2: 1,200 px at 320 dpi gives 3, so the result is 2,
     * while 1,080 px at 480 dpi gives 2, so the result is 1.
     */
    public static int getDeviceType() {
        int value = 1; //1 mobile, 2 tablet
        if (GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().widthPixels <
                GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().heightPixels ) {
            if ((GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().widthPixels / GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().densityDpi) > 2) {
                value = 2;
            }
        } else {
            if ((GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().heightPixels / GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().densityDpi) > 2) {
                value = 2;
            }
        }
        return value;
    }

    public static String getCountry() {
        String key = null;

        // If getSimCountryIso returns null, the resulting NullPointerException is caught here, so
        // the method falls back to the locale's country below.
        try {
            TelephonyManager telephonyManager = (TelephonyManager)GlobalApplication.getGlobalApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            key = telephonyManager.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (key == null || key.length() == 0) {
            return GlobalApplication.getGlobalApplicationContext().getResources().getConfiguration().locale.getCountry();
        }
        return key;
    }

    public static String getLanguage() {
        Locale locale = GlobalApplication.getGlobalApplicationContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Traditional Chinese (Taiwan) is reported as "zz"
        if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())
                && locale.getCountry().equals(Locale.TAIWAN.getCountry())) {
            language = "zz";
        }
        return language;
    }

    /**
     * Returns null when the package lookup fails.
     */
    public static String getAppVersion() {
        String string = null;
        try {
            PackageManager manager = GlobalApplication.getGlobalApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(GlobalApplication.getGlobalApplicationContext().getPackageName(), 0);
            string = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return string;
    }

    /**
     * Returns -1 when the package lookup fails, matching NullInfo.isNullInt.
     */
    public static int getAppCode() {
        int code = -1;
        try {
            PackageManager manager = GlobalApplication.getGlobalApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(GlobalApplication.getGlobalApplicationContext().getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static String getRandomUUID() {
        // Removing the dashes leaves 32 lowercase hex characters.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return uuid;
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, including deep sleep; the value is unaffected by changes to the
        // wall clock.
        return SystemClock.elapsedRealtime();
    }

}
