// Stand-in for the WeChat SDK's DiffDevOAuthFactory (old WeChat SDK com.tencent.mm.sdk, not served): a QR code session that is scanned and confirmed at once, on the main looper, no network.
package com.tencent.mm.sdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class DiffDevOAuthFactory {
    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            private Handler main;
            private OAuthListener listener;

            @Override
            public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener l) {
                listener = l;
                main = new Handler(Looper.getMainLooper());
                final byte[] img = qrImage();
                final String code = UUID.randomUUID().toString().replace("-", "");
                // All three steps are queued at once, with no scan to wait for. Each reads the
                // listener when it runs, so removeAllListeners or detach before then silences it.
                main.post(new Runnable() { public void run() { if (listener != null) listener.onAuthGotQrcode(null, img); } });
                main.post(new Runnable() { public void run() { if (listener != null) listener.onQrcodeScanned(); } });
                main.post(new Runnable() { public void run() { if (listener != null) listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code); } });
                return true;
            }

            @Override
            public boolean stopAuth() {
                // Drops any steps still queued.
                if (main != null) main.removeCallbacksAndMessages(null);
                return true;
            }

            @Override
            public void removeAllListeners() {
                listener = null;
            }

            @Override
            public void detach() {
                listener = null;
            }
        };
    }

    /** A plain placeholder image in place of a QR code. */
    private static byte[] qrImage() {
        Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        new Canvas(b).drawRect(16, 16, 80, 80, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
