// Stand-in for the WeChat SDK's IWXAPI (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
    boolean isWXAppInstalled();
}
