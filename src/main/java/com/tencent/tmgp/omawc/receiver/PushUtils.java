package com.tencent.tmgp.omawc.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push set-up helpers.
 */
public class PushUtils {

    /**
     * The manifest meta-data value under the given name, or null when the context is null or the
     * meta-data is missing.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) return null;

        String value = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                Object object = metaData.get(metaKey);
                if (object != null) value = String.valueOf(object);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
