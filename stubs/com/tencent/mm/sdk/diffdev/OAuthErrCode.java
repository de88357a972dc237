// Stand-in for the WeChat SDK's OAuthErrCode (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK, WechatAuth_Err_Cancel
}
