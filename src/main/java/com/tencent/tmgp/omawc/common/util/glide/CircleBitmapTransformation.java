/*
 * Glide transformation that crops the centered square out of the source and draws it through a
 * shader as an antialiased circle. The result is a square bitmap whose side is the source's
 * shorter edge, whatever outWidth and outHeight are.
 */
package com.tencent.tmgp.omawc.common.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.tmgp.omawc.common.info.NullInfo;

/**
 * glide圆形图片的变换改写类
 */
public class CircleBitmapTransformation extends BitmapTransformation {

    public CircleBitmapTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {

        if (NullInfo.isNull(bitmap)) {
            return null;
        }

        // For example, a 300×200 source gives width 200, a crop starting at (50, 0), and a circle
        // of radius 100 centered at (100, 100).
        final int width = Math.min(bitmap.getWidth(), bitmap.getHeight());

        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - width) / 2, width, width);

        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);

        if (NullInfo.isNull(result)) {
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        final float r = width / 2f;

        canvas.drawCircle(r, r, r, paint);

        // Bitmap.createBitmap can return the source itself when the crop covers all of it. The
        // identity check keeps the input from being recycled, so only the temporary crop is freed.
        if (!NullInfo.isNull(squareBitmap) && squareBitmap != bitmap) {
            squareBitmap.recycle();
        }

        return result;

    }

    /**
     * The cache key is the class name, so every instance counts as the same transformation.
     */
    @Override
    public String getId() {
        return getClass().getName();
    }
}
