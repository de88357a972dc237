package com.tencent.tmgp.omawc.msdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the app's preferences between share calls.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * A null token or context stores nothing.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;

        getPrefer(context).edit().putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }

    /**
     * Null when nothing is stored yet.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) return null;

        String token = getPrefer(context).getString(KEY_ACCESS_TOKEN, null);
        if (token == null) return null;

        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCESS_TOKEN, token);
        return Oauth2AccessToken.parseAccessToken(bundle);
    }

    private static SharedPreferences getPrefer(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
