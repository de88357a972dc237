// Stand-in for MSDK's UrlManager (Tencent MSDK, not rebuilt): builds addresses that are never fetched.
package com.tencent.msdk.communicator;

public class UrlManager {
    public static String getUrl(String path, int platform, String openId) {
        return "https://msdk.invalid" + path + "?platform=" + platform + "&openid=" + openId;
    }
}
