// Stand-in for the WeChat SDK's BaseResp (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
