// Stand-in for the Weibo SDK's WeiboMultiMessage (Sina Weibo SDK, not served).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public Object mediaObject;
    public TextObject textObject;
    public ImageObject imageObject;
}
