// Stand-in for the WeChat SDK's WXMediaMessage (old WeChat SDK com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String messageExt;

    public interface IMediaObject {
    }
}
