// Stand-in for MSDK's T string tools (Tencent MSDK, not rebuilt).
package com.tencent.msdk.tools;

import java.net.URLEncoder;

public class T {
    public static boolean ckIsEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String URLEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
