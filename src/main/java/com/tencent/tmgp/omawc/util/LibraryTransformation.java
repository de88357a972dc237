/*
 * Glide transformation that shows an image partly in greyscale, depending on a library step. The
 * upper part is greyscale and the lower part fades into the original colors; the colored share
 * grows from FIRST to FOURTH, and FIFTH passes the image through unchanged. transform makes a
 * greyscale copy with a RenderScript color matrix, erases the copy's lower part with a vertical
 * gradient, then draws the original and the remaining copy onto a pooled bitmap. Every
 * RenderScript object is created and destroyed within a single call.
 */
package com.tencent.tmgp.omawc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicColorMatrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Library;

public class LibraryTransformation extends BitmapTransformation {

    /**
     * Assigned at the start of each greyscale pass and destroyed at its end, so it holds no live
     * context between calls.
     */
    private RenderScript renderScript;
    private Context context;
    private Library.LibraryStep libraryStep;

    public LibraryTransformation(Context context, Library.LibraryStep libraryStep) {
        super(context.getApplicationContext());
        this.libraryStep = libraryStep;
        // RenderScript.create receives the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result;

        if (libraryStep == Library.LibraryStep.FIFTH) {
            result = toTransform;
        } else {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();

            // Greyscale copy of the source
            Bitmap back = toTransform.copy(toTransform.getConfig(), true);

            // A new RenderScript context is created on each call; it is destroyed at the end of
            // this branch.
            renderScript = RenderScript.create(context);

            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, toTransform);
            Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

            ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(renderScript, inputAllocation.getType().getElement());
            colorMatrix.setGreyscale();
            // The matrix writes greyscale pixels into outputAllocation, which is then copied into
            // back; the source bitmap is only read.
            colorMatrix.forEach(inputAllocation, outputAllocation);
            outputAllocation.copyTo(back);

            Canvas backCanvas = new Canvas(back);

            Paint paint = new Paint();
            // pos0 is where the gradient stops being fully transparent; any step not listed keeps
            // 0.75.
            float pos0 = 0.75f;
            switch (libraryStep) {
                case FIRST:
                    pos0 = 0.75f;
                    break;
                case SECOND:
                    pos0 = 0.4f;
                    break;
                case THIRD:
                    pos0 = 0.15f;
                    break;
                case FOURTH:
                    pos0 = 0f;
                    break;
                default:
                    break;
            }
            // Fade out the greyscale layer towards the bottom so the original shows through
            LinearGradient shader = new LinearGradient(0, 0, 0, height, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK}, new float[]{0, pos0, 1f}, Shader.TileMode.CLAMP);

            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT removes back's alpha in proportion to the gradient's alpha. Above pos0 the
            // greyscale stays opaque, then it thins linearly to nothing at the bottom; for
            // example, SECOND on a 400 px tall image keeps full grey for y from 0 to 160.
            backCanvas.drawRect(0, 0, width, height, paint);

            Bitmap target = pool.get(width, height, toTransform.getConfig());

            if (NullInfo.isNull(target)) {
                target = Bitmap.createBitmap(width, height, toTransform.getConfig());
            }

            Canvas targetCanvas = new Canvas(target);
            // The original is drawn first so that its colors show wherever back was erased.
            targetCanvas.drawBitmap(toTransform, 0, 0, null);
            targetCanvas.drawBitmap(back, 0, 0, null);

            // The allocations and the script are destroyed before the RenderScript context that
            // created them, and back is recycled only after it has been drawn into target.
            inputAllocation.destroy();
            outputAllocation.destroy();
            back.recycle();
            colorMatrix.destroy();
            renderScript.destroy();

            result = target;
        }

        return result;
    }

    @Override
    public String getId() {
        // The step is part of the cache key, so each step's rendering is cached separately.
        return "library_img_" + libraryStep;
    }
}
