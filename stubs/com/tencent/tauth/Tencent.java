// Stand-in for the QQ open SDK's Tencent (QQ open_sdk com.tencent.tauth, not served): share and invite calls report to the listener on the main looper, no network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONObject;

/**
 * Unlike the QQ open SDK, share, publish and invite open no QQ app or network here: each posts a
 * fixed success JSON (ret 0) to the listener on the main looper, or an error when params is null.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void releaseResource() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void report(final String action, final Bundle params, final IUiListener listener) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (params == null) {
                    listener.onError(new UiError(-6, "no parameters", action));
                    return;
                }
                JSONObject r = new JSONObject();
                try {
                    r.put("ret", 0);
                    r.put("action", action);
                } catch (Exception ignored) {
                }
                listener.onComplete(r);
            }
        });
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        report("shareToQQ", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        report("publishToQzone", params, listener);
    }

    public void invite(Activity activity, Bundle params, IUiListener listener) {
        report("invite", params, listener);
    }
}
