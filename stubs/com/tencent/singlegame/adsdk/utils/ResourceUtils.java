// Stand-in for the single-game ad SDK's ResourceUtils (Tencent ad SDK, not served): resource ids by name, 0 when missing.
package com.tencent.singlegame.adsdk.utils;

import android.content.Context;

public class ResourceUtils {
    private static int id(Context c, String name, String type) {
        return c == null ? 0 : c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static int getLayoutId(Context c, String name) {
        return id(c, name, "layout");
    }

    public static int getId(Context c, String name) {
        return id(c, name, "id");
    }
}
