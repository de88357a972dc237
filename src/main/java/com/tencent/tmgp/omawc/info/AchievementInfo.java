/*
 * Looks up an achievement's display name, description and icon from three resource arrays indexed
 * by AchievementType. Each lookup needs the global application context, and the result falls back
 * to an empty string or 0 when the context or the type is null.
 */
package com.tencent.tmgp.omawc.info;

import android.content.res.TypedArray;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.Locale;

public class AchievementInfo {

    /**
     * Each constant's ordinal is the index into achievement_name, achievement_content and
     * achievement_icon, so reordering or adding constants must match the order of those arrays.
     */
    public enum AchievementType {
        PUBLISH,
        DIAMOND, TOTALSCORE, BOAST, CONNECT, FAVORITE, CONTEST_JOIN, CONTEST_VOTE, FOLLOWING, FOLLOWER
    }

    /**
     * The array entry is used as a format pattern and filled with index. Locale.KOREA fixes how
     * the number is formatted regardless of device locale.
     */
    public static String getName(AchievementType achievementTypes, int index) {
        String name = "";

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            if(!NullInfo.isNull(achievementTypes)) {
                String[] names = GlobalApplication.getGlobalApplicationContext().getResources().getStringArray(R.array.achievement_name);
                name = String.format(Locale.KOREA, names[achievementTypes.ordinal()], index);
            }
        }

        return name;
    }

    public static String getContent(AchievementType achievementTypes) {
        String content = "";

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            if(!NullInfo.isNull(achievementTypes)) {
                String[] names = GlobalApplication.getGlobalApplicationContext().getResources().getStringArray(R.array.achievement_content);
                content = names[achievementTypes.ordinal()];
            }
        }

        return content;
    }

    /**
     * Returns 0 when no resource is found; the TypedArray is recycled right after the single read.
     */
    public static int getIcon(AchievementType achievementTypes) {
        int icon = 0;

        if(!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            if(!NullInfo.isNull(achievementTypes)) {
                TypedArray typedArray = GlobalApplication.getGlobalApplicationContext().getResources().obtainTypedArray(R.array.achievement_icon);
                icon = typedArray.getResourceId(achievementTypes.ordinal(), 0);
                typedArray.recycle();
            }
        }

        return icon;
    }
}
