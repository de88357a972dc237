/*
 * Maps a package type to a color resource, resolved through the global application context.
 */
package com.tencent.tmgp.omawc.info;

import android.support.v4.content.ContextCompat;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class PackageInfo {
    public enum PackageType {
        MONEY, COLOR
    }

    public static int getPackageColor(PackageType packageType) {
        // Stays 0 when the application context or the type is null, or when no case matches.
        int color = 0;

        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            if (!NullInfo.isNull(packageType)) {
                switch (packageType) {
                    case COLOR:
                        color = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.color_pass);
                        break;
                    case MONEY:
                        color = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.money_package);
                        break;
                }
            }
        }

        return color;
    }
}
