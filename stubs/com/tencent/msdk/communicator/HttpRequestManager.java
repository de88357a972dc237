// Stand-in for MSDK's HttpRequestManager (Tencent MSDK, not rebuilt): no network; every request fails on the main looper.
package com.tencent.msdk.communicator;

import android.os.Handler;
import android.os.Looper;

public class HttpRequestManager {
    private final IHttpRequestListener listener;

    public HttpRequestManager(IHttpRequestListener listener) {
        this.listener = listener;
    }

    public void postTextAsync(String url, String body, final int reqId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailure("stand-in: no network", 0, reqId);
            }
        });
    }
}
