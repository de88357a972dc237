/*
 * Callbacks a gallery detail view raises for republishing, liking, deleting or restarting a
 * canvas.
 */
package com.tencent.tmgp.omawc.impl;

import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;

public interface OnGalleryDetailListener {
    void onRePublish();
    void onLike(Gallery gallery);
    void onDelete(Gallery gallery);
    void onStartANew(Canvas canvas);
}
