// Stand-in for the WeChat SDK's OAuthListener (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);
    void onQrcodeScanned();
    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
