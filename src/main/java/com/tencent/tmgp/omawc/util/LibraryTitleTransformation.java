/*
 * Glide bitmap transformation that repaints every visible pixel of an image in one fixed color
 * while keeping the image's alpha shape.
 */
package com.tencent.tmgp.omawc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class LibraryTitleTransformation extends BitmapTransformation {

    private int color;

    public LibraryTitleTransformation(Context context, int color) {
        super(context.getApplicationContext());
        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The output keeps the source's own width, height and config, and outWidth and outHeight
        // are not used. A new bitmap is created only when the pool has none to hand out.
        Bitmap result = pool.get(width, height, toTransform.getConfig());
        if (NullInfo.isNull(result)) {
            result = Bitmap.createBitmap(width, height, toTransform.getConfig());
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the source's alpha and replaces its RGB with color, so a half-transparent
        // edge pixel becomes color at that same partial alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return result;
    }

    @Override
    public String getId() {
        // The color is part of the cache key, so each tint is cached separately.
        return "library_title_" + color;
    }
}
