// Stand-in for the Weibo SDK's WeiboMessage (Sina Weibo SDK, not served).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public Object mediaObject;
}
