// Stand-in for the WeChat SDK's BaseReq (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
