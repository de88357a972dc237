package com.tencent.tmgp.omawc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tmgp.omawc.util.ImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * The host's part for GPUImage: Robolectric has no OpenGL ES, so the blend filter that the app sets is drawn here on
 * the CPU, each colour channel by the formula of the app's own ImageFilter.BlendMode for that filter, the filter's
 * image stretched over the picture as GPUImage stretches its second texture.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    private GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected void deleteImage() {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) throws Exception {
        ImageFilter.BlendMode mode = null;
        for (Field f : ImageFilter.BlendMode.class.getFields()) {
            ImageFilter.BlendMode m = (ImageFilter.BlendMode) f.get(null);
            if (m.filter().getClass() == filter.getClass()) mode = m;
        }
        Bitmap layer = ((GPUImageTwoInputFilter) filter).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight(), lw = layer.getWidth(), lh = layer.getHeight();
        int[] pixels = new int[w * h], layers = new int[lw * lh];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        layer.getPixels(layers, 0, lw, 0, 0, lw, lh);
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i], b = layers[(i / w) * lh / h * lw + (i % w) * lw / w], c = a & 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) c |= mode.apply((a >> shift) & 0xFF, (b >> shift) & 0xFF) << shift;
            pixels[i] = c;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
