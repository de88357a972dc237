// Stand-in for the Weibo SDK's TextObject (Sina Weibo SDK, not served).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
