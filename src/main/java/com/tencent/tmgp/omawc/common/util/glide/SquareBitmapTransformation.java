/*
 * Glide transformation that center-crops the source to a square whose side is its shorter edge,
 * ignoring outWidth and outHeight. It reuses a pooled bitmap of that size when Glide has one, and
 * otherwise copies the region out.
 */
package com.tencent.tmgp.omawc.common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.tmgp.omawc.common.info.NullInfo;

/**
 * glide的正方形图片变换类
 */
public class SquareBitmapTransformation extends BitmapTransformation {

    public SquareBitmapTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {

        if (NullInfo.isNull(bitmap)) {
            return null;
        }

        final int len = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // Offsets of the centered square. For example, a 400×300 source gives len 300, x 50 and y
        // 0.
        int x = (bitmap.getWidth() - len) / 2;
        int y = (bitmap.getHeight() - len) / 2;

        Bitmap clipBitmap = pool.get(len, len, Bitmap.Config.ARGB_8888);

        if (NullInfo.isNull(clipBitmap)) {
            clipBitmap = Bitmap.createBitmap(bitmap, x, y, len, len);
        } else {
            // Drawing at (-x, -y) shifts the source so the centered square lands at the pooled
            // bitmap's origin. The rest of the source falls outside the bitmap.
            new Canvas(clipBitmap).drawBitmap(bitmap, -x, -y, null);
        }

        return clipBitmap;

    }

    @Override
    public String getId() {
        return getClass().getName();
    }

}
