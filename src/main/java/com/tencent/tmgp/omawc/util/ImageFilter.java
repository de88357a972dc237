/*
 * Blends a second bitmap over a base bitmap on the GPU through the GPUImage library's two-input
 * blend filters. Each BlendMode constant pairs an integer per-channel formula (apply) with a
 * factory for the matching GPUImage filter (filter). process takes a fresh filter from the chosen
 * mode, renders the base bitmap through it, and tears down the GPU objects before returning.
 * process calls only filter(); apply works on single channel values in plain Java and takes no
 * part in the GPU render. No state is shared between calls, because each call builds its own
 * filter and GPUImage instance.
 */
package com.tencent.tmgp.omawc.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tmgp.omawc.common.info.NullInfo;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * 図画像のフィルタリングを行います<br/>
 */
public class ImageFilter {

    /**
     * @param context       コンテキスト
     * @param originalImage 元画像
     * @param foldImage     図画像
     * @param mode          ブレンドモード
     * @return 加工画像
     */
    public Bitmap process(Context context, Bitmap originalImage, Bitmap foldImage, BlendMode mode) {
        // Stays null, and is returned as null, when any of the four arguments fails its
        // NullInfo.isNull check, so callers must handle a null bitmap.
        Bitmap result = null;

        if (NullInfo.isNull(context) == false && NullInfo.isNull(originalImage) == false && NullInfo.isNull(foldImage) == false && NullInfo.isNull(mode) == false) {
            // GPUImage is built on the application context, so the instance does not keep a
            // reference to the caller's own context.
            Context applicationContext = context.getApplicationContext();

            // filter() builds a new filter on every call, so destroying it below leaves the shared
            // BlendMode constant usable for later calls.
            GPUImageTwoInputFilter filter = mode.filter();
            // The fold image becomes the filter's second input and the original image passed to
            // getBitmapWithFilterApplied the first. Swapping them changes the result for
            // order-dependent modes such as overlay or subtract.
            filter.setBitmap(foldImage);

            GPUImage gpuImage = new GPUImage(applicationContext);
            gpuImage.setFilter(filter);
            result = gpuImage.getBitmapWithFilterApplied(originalImage);

            // Releases the filter, detaches it and drops GPUImage's current image once the output
            // bitmap has been read back.
            filter.destroy();
            gpuImage.setFilter(null);
            gpuImage.deleteImage();
        }

        return result;
    }

    /**
     * A fixed set of blend modes as anonymous subclasses, each constant supplying both a channel
     * formula and a GPUImage filter factory.
     */
    public static abstract class BlendMode {
        public static final BlendMode NORMAL = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Takes the top value unchanged and ignores the base.
                return argb2;
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageNormalBlendFilter();
            }
        };

        public static final BlendMode OVERLAY = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Branches on argb2: below 128 it multiplies, otherwise it screens. For example,
                // 200 and 100 give 2*200*100/255 = 156, while 200 and 200 give 255 - 2*55*55/255 =
                // 255 - 23 = 232.
                return (argb2 < 128) ?
                        (2 * argb1 * argb2 / 255) :
                        (255 - 2 * (255 - argb1) * (255 - argb2) / 255);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageOverlayBlendFilter();
            }
        };

        public static final BlendMode LIGHTEN = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Returns the larger of the two values; on a tie it returns argb1.
                return (argb2 <= argb1) ? argb1 : argb2;
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageLightenBlendFilter();
            }
        };

        public static final BlendMode DARKEN = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                return (argb2 <= argb1) ? argb2 : argb1;
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageDarkenBlendFilter();
            }
        };

        public static final BlendMode MULTIPLY = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Normalised product; for example, 200 and 100 give 20000/255 = 78 after integer
                // division.
                return (argb1 * argb2) / 255;
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageMultiplyBlendFilter();
            }
        };

        public static final BlendMode ADD = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Sum clamped to 255, so 200 and 100 give 255 rather than 300.
                return Math.min(255, argb1 + argb2);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageAddBlendFilter();
            }
        };

        public static final BlendMode SUBSTRACT = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Computes argb1 + argb2 - 255, floored at 0. For example, 200 and 100 give 45,
                // while 100 and 100 give 0.
                return ((argb1 + argb2 < 255) ? 0 : argb1 + argb2 - 255);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageSubtractBlendFilter();
            }
        };

        public static final BlendMode DIFFERENCE = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                return Math.abs(argb1 - argb2);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageDifferenceBlendFilter();
            }
        };

        public static final BlendMode SCREEN = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Inverts the product of the inverses, dividing by 256 through the shift rather
                // than by 255. For example, 100 and 100 give 155*155 = 24025, 24025 >> 8 = 93, so
                // the result is 255 - 93 = 162.
                return 255 - (((255 - argb1) * (255 - argb2)) >> 8);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageScreenBlendFilter();
            }
        };

        public static final BlendMode EXCLUSION = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Sum minus twice the normalised product; for example, 200 and 100 give 300 - 156
                // = 144.
                return argb1 + argb2 - 2 * argb1 * argb2 / 255;
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageExclusionBlendFilter();
            }
        };

        public static final BlendMode SOFT_LIGHT = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Runs the overlay formula with argb1 squeezed into 64..191 by (argb1 >> 1) + 64,
                // so 0 becomes 64 and 255 becomes 191. The branch still depends on argb2.
                return ((argb2 < 128)
                        ? (2 * ((argb1 >> 1) + 64) * argb2 / 255)
                        : (255 - 2 * (255 - ((argb1 >> 1) + 64)) * (255 - argb2) / 255));
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageSoftLightBlendFilter();
            }
        };

        public static final BlendMode HARD_LIGHT = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Overlay with the arguments swapped, so argb1 rather than argb2 picks the branch.
                return OVERLAY.apply(argb2, argb1);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageHardLightBlendFilter();
            }
        };

        public static final BlendMode COLOR_DOGE = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // The 255 case is handled first because the divisor 255 - argb2 would be zero.
                // Otherwise the result is argb1 * 256 / (255 - argb2), capped at 255: 50 and 155
                // give 12800/100 = 128, and 100 and 155 give 256, capped to 255.
                return (argb2 == 255) ? argb2 : Math.min(255, ((argb1 << 8) / (255 - argb2)));
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageColorDodgeBlendFilter();
            }
        };

        public static final BlendMode COLOR_BURN = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // An argb2 of 0 returns 0 before the division by argb2 is reached. Otherwise the
                // result is 255 - (255 - argb1) * 256 / argb2, floored at 0: 200 and 100 give 255
                // - 140 = 115, while 100 and 100 give -141, floored to 0.
                return (argb2 == 0) ? argb2 : Math.max(0, (255 - ((255 - argb1) << 8) / argb2));
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageColorBurnBlendFilter();
            }
        };

        public static final BlendMode LINEAR_BURN = new BlendMode() {
            @Override
            public int apply(int argb1, int argb2) {
                // Reuses SUBSTRACT's formula, a + b - 255 floored at 0.
                return SUBSTRACT.apply(argb1, argb2);
            }

            @Override
            public GPUImageTwoInputFilter filter() {
                return new GPUImageLinearBurnBlendFilter();
            }
        };

        /**
         * Combines one base channel value (argb1) with one top channel value (argb2); the formulas
         * are written for values in 0..255.
         */
        public abstract int apply(int argb1, int argb2);

        /**
         * Returns a new two-input filter for this mode on each call; process destroys it after one
         * use.
         */
        public abstract GPUImageTwoInputFilter filter();
    }
}
