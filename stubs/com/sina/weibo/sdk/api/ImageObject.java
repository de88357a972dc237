// Stand-in for the Weibo SDK's ImageObject (Sina Weibo SDK, not served).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String title;
    public String description;
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
