// Stand-in for the Weibo SDK's Oauth2AccessToken (Sina Weibo SDK, not served).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle b) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (b == null) return t;
        t.uid = b.getString("uid", "");
        t.token = b.getString("access_token", "");
        t.refreshToken = b.getString("refresh_token", "");
        try {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(b.getString("expires_in", "0")) * 1000L;
        } catch (NumberFormatException e) {
            t.expiresTime = 0;
        }
        return t;
    }

    public boolean isSessionValid() {
        return token.length() > 0;
    }

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public long getExpiresTime() { return expiresTime; }
    public void setUid(String v) { uid = v; }
    public void setToken(String v) { token = v; }
    public void setRefreshToken(String v) { refreshToken = v; }
    public void setExpiresTime(long v) { expiresTime = v; }
}
