// Stand-in for the WeChat SDK's WXAppExtendObject (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
