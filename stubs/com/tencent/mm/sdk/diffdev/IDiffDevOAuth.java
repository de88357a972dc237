// Stand-in for the WeChat SDK's IDiffDevOAuth (old WeChat SDK com.tencent.mm.sdk, not served): QR code sign-in.
package com.tencent.mm.sdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);
    boolean stopAuth();
    void removeAllListeners();
    void detach();
}
