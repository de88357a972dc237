// Stand-in for MSDK's GetWXQrSignature (Tencent MSDK, not rebuilt): a signature of its own making, given on the main looper, no network.
package com.tencent.msdk.weixin.qrcode;

import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.tools.MD5Util;

public class GetWXQrSignature {
    private final WXQrCodeLogin login;

    public GetWXQrSignature(WXQrCodeLogin login) {
        this.login = login;
    }

    public void send() {
        final String nonce = LoginUtils.newToken();
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        final String sig = MD5Util.encode2HexStr((nonce + timestamp).getBytes());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                login.onWXQrSignatureSuccess(nonce, timestamp, sig);
            }
        });
    }
}
