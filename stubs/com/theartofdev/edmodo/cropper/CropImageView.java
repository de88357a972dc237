// Stand-in for Android-Image-Cropper's CropImageView: shows an image with a movable crop window of fixed aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Unlike Android-Image-Cropper's CropImageView, the crop window is always the largest rectangle of
 * its aspect ratio that fits the image, centred, and can only be dragged, never resized, zoomed or
 * rotated; it is kept in bitmap pixels and mapped to view space only for drawing.
 */
public class CropImageView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF crop = new RectF();
    private final RectF shown = new RectF();
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    private float lastX, lastY;
    private int loadSerial;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    /** Sets the crop window's aspect ratio (width : height) and re-centres the window. */
    public void a(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) return;
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        resetCrop();
    }

    /** Loads the image at the uri on a worker thread and shows it. */
    public void setImageUriAsync(final Uri uri) {
        // A failed load is only printed and a superseded one is dropped by the serial check; no
        // completion listener is told, whereas the library reports the outcome to its
        // set-image-uri listener.
        final int serial = ++loadSerial;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = loaded;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == loadSerial && result != null) setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCrop();
    }

    /** The part of the image inside the crop window, or null when no image is shown. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmap.isRecycled()) return null;
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height()));
        if (width <= 0 || height <= 0) return null;
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void resetCrop() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            float cw = Math.min(w, h * aspectX / aspectY);
            float ch = cw * aspectY / aspectX;
            crop.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
        matrix.mapRect(shown, crop);
        canvas.drawRect(0, 0, getWidth(), shown.top, dimPaint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, dimPaint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, dimPaint);
        canvas.drawRect(shown, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            if (scale > 0) {
                float dx = (event.getX() - lastX) / scale, dy = (event.getY() - lastY) / scale;
                dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
                dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
                crop.offset(dx, dy);
                invalidate();
            }
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
