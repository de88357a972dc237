/*
 * Draws a palette as a round pie, where each WorkColor becomes one equal wedge filled with its
 * colour or clipped from its pattern image. The wedges sit on a disc of the stroke colour.
 * division stores the colours; the first drawSet renders every wedge into a bitmap on a background
 * AsyncTask, and onPostExecute publishes it as result. drawCanvas then fades the result in over
 * 200 ms. clear cancels a render still running.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;

import java.io.IOException;
import java.util.ArrayList;

public class PurchasePaletteView extends BasicView
{
    /**
     * Canvas.drawArc measures from 3 o'clock and sweeps clockwise, so -90 puts the first wedge at
     * 12 o'clock.
     */
    private final int START_ANGLE = -90;

    private int strokeColor;
    /**
     * Scaled from 15 by DisplayManager; wedges are inset this far on every side, so a ring of
     * strokeColor shows around them.
     */
    private int strokeSize;

    private LoadAsyncTask asyncTask;

    private ArrayList<WorkColor> workColors;
    /**
     * Set on the first drawSet so the render runs once per view; later drawSet calls, even with a
     * new size, keep the first bitmap.
     */
    private boolean isDraw;

    /**
     * Null until the background render finishes; until then drawCanvas draws only the
     * stroke-colour disc.
     */
    private Bitmap result;

    /**
     * Set when result is published; the fade-in is timed from here.
     */
    private long animStartTime;

    public PurchasePaletteView(Context context)
    {
        this(context, null);
    }

    public PurchasePaletteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);
    }

    @Override
    public void initVariables()
    {
        super.initVariables();

        strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(15);
        strokeColor = ContextCompat.getColor(getContext(), R.color.purchase_img_bg);
    }

    @Override
    public void initAttrs(AttributeSet attrs)
    {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI()
    {
        super.initUI();
    }

    @Override
    public void initUISize()
    {
        super.initUISize();
    }

    @Override
    public void setEventListener()
    {
        super.setEventListener();
    }

    @Override
    public void drawSet(int width, int height)
    {
        super.drawSet(width, height);

        if (!isDraw)
        {
            isDraw = true;
            asyncTask = new LoadAsyncTask(width, height);
            asyncTask.execute();
        }
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height)
    {
        super.drawCanvas(canvas, width, height);

        float radius = Math.min(width, height) / 2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(strokeColor);
        canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);

        if (!NullInfo.isNull(result))
        {
            long runTime = System.currentTimeMillis() - animStartTime;
            // Alpha grows linearly over 200 ms and is capped. At 50 ms it is 255 * 50 / 200 = 63,
            // at 100 ms it is 127, and from 200 ms on it is 255.
            int alpha = (int) (255 * runTime / 200.0f);
            alpha = alpha <= 255 ? alpha : 255;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAlpha(alpha);

            canvas.drawBitmap(result, 0, 0, paint);

            // Redraws until 200 ms have passed so the fade advances on each frame.
            if (runTime < 200)
                invalidate();
        }
    }

    @Override
    public void error(int errorResId)
    {
        super.error(errorResId);
    }

    @Override
    public void clear()
    {
        super.clear();

        if (!NullInfo.isNull(asyncTask))
        {
            // cancel(true) may interrupt the render, and doInBackground also checks isCancelled
            // between colours. A cancelled task does not run onPostExecute, so result is not
            // replaced.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    /**
     * Must be called before the first drawSet, since the background task reads this list. A null
     * list throws inside doInBackground, where the catch swallows it and a blank bitmap is
     * published.
     */
    public void division(ArrayList<WorkColor> workColors)
    {
        this.workColors = workColors;
    }

    private class LoadAsyncTask extends AsyncTask<Void, Void, Void>
    {
        int width;
        int height;
        Bitmap bitmap;

        public LoadAsyncTask(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Slices are drawn into a task-local bitmap on the background thread; onPostExecute
            // publishes it as result and starts the fade.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            try
            {
                int index = 0;
                // An empty list draws no wedge, so the published bitmap is fully transparent.
                for (WorkColor c : workColors)
                {
                    if (isCancelled())
                        return null;

                    Palette.PaletteColorType colorType = c.getPaletteColorType();

                    // Colour types other than these two draw nothing but still use up a wedge
                    // index, leaving an empty slice. A null type throws and stops the remaining
                    // wedges.
                    switch (colorType)
                    {
                        case IMAGE_PATTERN:
                            file(c.getAssetName(false), index);
                            break;
                        case COLOR:
                            color(c.getColor(), index);
                            break;
                    }

                    index++;
                }
            } catch (Throwable e)
            {
                // Any failure, such as an asset that cannot be loaded, ends the loop, but wedges
                // already drawn are still published by onPostExecute.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // Runs on the UI thread, so result and animStartTime are set there before invalidate
            // starts the fade.
            result = bitmap;
            animStartTime = System.currentTimeMillis();

            invalidate();
        }

        private void file(String assetPath, int index) throws IOException
        {
            // Each wedge spans 360 / n degrees: with 4 colours each spans 90, and index 1 covers 0
            // to 90, from 3 to 6 o'clock.
            float sweep = 360 / (float) workColors.size();

            int rawWidth = ImageManager.getAssetWidth(assetPath);
            int rawHeight = ImageManager.getAssetHeight(assetPath);
            int bitmapSize = Math.min(rawWidth, rawHeight);

            // Scales the image so its shorter side matches the view width. A 400 by 300 asset in a
            // 150 by 150 view gets ratio 0.5 and becomes 200 by 150. It is then drawn at x -25, y
            // 0, plus the stroke inset.
            float ratio = width / (float) bitmapSize;

            int scaleWidth = (int) (rawWidth * ratio);
            int scaleHeight = (int) (rawHeight * ratio);

            float scaleRenderX = (width - scaleWidth) / 2.0f;
            float scaleRenderY = (height - scaleHeight) / 2.0f;

            Bitmap assetItem = ImageManager.makeAssetToBitmap(getContext(), assetPath, scaleWidth, scaleHeight);

            Bitmap i = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(i);

            Paint dp = new Paint(Paint.ANTI_ALIAS_FLAG);
            dp.setColor(Color.WHITE);
            c.drawArc(new RectF(strokeSize, strokeSize, width - strokeSize, height - strokeSize), START_ANGLE + index * sweep, sweep, true, dp);
            // SRC_IN keeps the image only where the white wedge was painted, so the wedge shows
            // image pixels instead of white.
            dp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(assetItem, scaleRenderX + strokeSize, scaleRenderY + strokeSize, dp);
            dp.setXfermode(null);

            // Recycled right after use to free its pixel memory before the next wedge is loaded.
            assetItem.recycle();

            // The mask is done on a separate bitmap so that SRC_IN clips only this wedge and
            // leaves earlier wedges in bitmap untouched.
            c = new Canvas(bitmap);
            c.drawBitmap(i, 0, 0, null);

            i.recycle();
        }

        private void color(int color, int index)
        {
            float sweep = 360 / (float) workColors.size();

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // A solid colour needs no mask, so its wedge is painted straight onto the shared
            // bitmap.
            canvas.drawArc(new RectF(strokeSize, strokeSize, width - strokeSize, height - strokeSize), START_ANGLE + (index * sweep), sweep, true, paint);
        }
    }
}
