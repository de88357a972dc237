// Stand-in for the Weibo SDK's WeiboShareSDK (Sina Weibo SDK, not served): a share is reported done (errCode 0) to the next response handler; auth gives a token of its own; no network.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            private String pending;

            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                // Only the transaction is kept, one at a time; unlike the real SDK, nothing is
                // passed to Weibo.
                pending = request.transaction;
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                pending = request.transaction;
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, final WeiboAuthListener listener) {
                pending = request.transaction;
                if (listener != null && (token == null || token.length() == 0)) {
                    final Bundle b = new Bundle();
                    b.putString("uid", "standin");
                    b.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                    b.putString("expires_in", "86400");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(b);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                // The intent is not read here. The last pending share is answered once with
                // success.
                if (pending == null || response == null) return false;
                BaseResponse r = new BaseResponse();
                r.errCode = 0;
                r.transaction = pending;
                pending = null;
                response.onResponse(r);
                return true;
            }
        };
    }
}
