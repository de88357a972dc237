/*
 * Glide transformation that scales an image to a fixed width and height in the manner of a center
 * crop. It scales the source to cover the target while keeping its aspect ratio, then draws it
 * centered so that equal amounts are cut from opposite sides. Integer.MIN_VALUE in either
 * dimension turns the resize off.
 */
package com.tencent.tmgp.omawc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class ResizeTransformation extends BitmapTransformation {

    private int resizeHeight;
    private int resizeWidth;

    public ResizeTransformation(Context context, int resizeWidth, int resizeHeight) {
        super(context.getApplicationContext());

        this.resizeWidth = resizeWidth;
        this.resizeHeight = resizeHeight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result;

        // Either dimension set to Integer.MIN_VALUE returns the source bitmap itself, untouched.
        if (resizeWidth == Integer.MIN_VALUE || resizeHeight == Integer.MIN_VALUE) {
            result = toTransform;
        } else {
            // The cross-multiplications below use long, so large dimensions cannot overflow int.
            int resize_width = toTransform.getWidth();
            int resize_height = toTransform.getHeight();

            // In this branch the output has the requested size, whatever outWidth and outHeight
            // Glide passes.
            result = pool.get(resizeWidth, resizeHeight, toTransform.getConfig());

            if (NullInfo.isNull(result)) {
                result = Bitmap.createBitmap(resizeWidth, resizeHeight, toTransform.getConfig());
            }

            float left = 0;
            float top = 0;
            Bitmap resizeBitmap;

            // Compares the source's aspect ratio with the target's. For example, 400x300 into
            // 200x200 is relatively wider, so the source is scaled to 267x200 and drawn 33.5
            // px to the left. Equal ratios scale straight to the target size.
            if ((long) resize_width * resizeHeight < (long) resize_height * resizeWidth) {
                // A relatively taller source is fitted to the target width, and the overflow is
                // split between top and bottom. For example, 300x400 into 200x200 scales to
                // 200x267, with top = 33.5.
                resizeBitmap = Bitmap.createScaledBitmap(toTransform, resizeWidth, Math.round((float) resize_height * resizeWidth / resize_width), true);
                top = (resizeBitmap.getHeight() - resizeHeight) / 2f;
            } else if ((long) resize_width * resizeHeight > (long) resize_height * resizeWidth) {
                resizeBitmap = Bitmap.createScaledBitmap(toTransform, Math.round((float) resize_width * resizeHeight / resize_height), resizeHeight, true);
                left = (resizeBitmap.getWidth() - resizeWidth) / 2f;
            } else {
                resizeBitmap = Bitmap.createScaledBitmap(toTransform, resizeWidth, resizeHeight, true);
            }

            Canvas canvas = new Canvas(result);
            // The negative offsets shift the scaled image so that only its centered part lands
            // inside result.
            canvas.drawBitmap(resizeBitmap, left * -1, top * -1, new Paint(Paint.ANTI_ALIAS_FLAG));
        }

        return result;
    }

    @Override
    public String getId() {
        // Both dimensions are part of the cache key, so each target size is cached separately.
        return "resize" + resizeWidth + "x" + resizeHeight;
    }
}
