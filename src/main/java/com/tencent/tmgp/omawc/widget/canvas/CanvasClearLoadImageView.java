/*
 * Image view that sizes itself to fit a library image inside its measured bounds while keeping the
 * image's aspect ratio. `load` stores the `LibraryLoadImage` and hands the bitmap to the base
 * `load`. `onMeasure` then reads the asset's natural size, scaled by `DisplayManager`, and shrinks
 * it uniformly when it exceeds the available space. It writes the result into the inherited
 * `options` and calls `resize` before the base measure.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.loadimage.LibraryLoadImage;

public class CanvasClearLoadImageView extends LoadImageView {

    private LibraryLoadImage libraryLoadImage;

    public CanvasClearLoadImageView(Context context) {
        this(context, null);
    }

    public CanvasClearLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!NullInfo.isNull(libraryLoadImage)) {
            int imgWidth = 0;
            int imgHeight = 0;
            try {
                // Only ASSET images supply dimensions; other types, or a failed lookup, leave both
                // at 0.
                switch (libraryLoadImage.getLoadImageType()) {
                    case ASSET:
                        imgWidth = DisplayManager.getInstance().getSameRatioResizeInt(ImageManager.getAssetWidth(libraryLoadImage.getPath()));
                        imgHeight = DisplayManager.getInstance().getSameRatioResizeInt(ImageManager.getAssetHeight(libraryLoadImage.getPath()));
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

            // A uniform scale by the smaller ratio keeps the aspect ratio. A 300x400 view with a
            // 600x400 image gives ratios 0.5 and 1, so the image is sized 300x200.
            if (viewWidth < imgWidth || viewHeight < imgHeight) {
                float ratioWidth = viewWidth / (float) imgWidth;
                float ratioHeight = viewHeight / (float) imgHeight;
                float ratio = Math.min(ratioWidth, ratioHeight);
                options.size((int) (imgWidth * ratio), (int) (imgHeight * ratio));
            } else {
                options.size(imgWidth, imgHeight);
            }
            resize();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Options load(LibraryLoadImage libraryLoadImage, Bitmap adjustSizeResource) {
        this.libraryLoadImage = libraryLoadImage;
        // The stored image is set before delegating, so the next measure can use its dimensions;
        // the returned `Options` lets callers chain `show()`.
        invalidate();

        return load(adjustSizeResource);
    }
}
