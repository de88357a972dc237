// Stand-in for Midas pay's APMidasPayAPI (Tencent Midas billing, not served): answers unpaid; no payment is ever made.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    private static APMidasResponse nextResponse;

    public static void init(Context context, APMidasBaseRequest request) {
    }

    public static void setEnv(String env) {
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void closeAll() {
    }

    /** For tests only (the app never calls it): the response the next launchPay gives, once. */
    public static void setNextResponse(APMidasResponse response) {
        nextResponse = response;
    }

    /** Calls back on the main looper with "not paid" (resultCode 2), or with a response a test set. */
    public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
        APMidasResponse r = nextResponse;
        nextResponse = null;
        if (r == null) {
            r = new APMidasResponse();
            r.resultCode = 2;
            r.resultMsg = "stand-in: no payment made";
        }
        final APMidasResponse response = r;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.MidasPayCallBack(response);
            }
        });
    }
}
