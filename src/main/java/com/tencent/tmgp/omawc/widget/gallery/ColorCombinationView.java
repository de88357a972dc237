/*
 * Draws a row of circles into an off-screen bitmap, one per work color: a solid circle for a plain
 * color, or an asset image cut to a circle for a pattern. The bitmap is built on a background task
 * that drawSet starts once. The finished bitmap replaces the one drawCanvas paints at the origin.
 * Calling combination cancels any running build, blanks what is shown, stores the new list and
 * resets isDraw, so the next drawSet builds again. clear cancels the task and recycles the bitmap.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;

import java.io.IOException;
import java.util.ArrayList;

public class ColorCombinationView extends BasicView {

    /**
     * Bitmap shown by drawCanvas. The view owns it and recycles it when a finished task replaces
     * it or when clear runs.
     */
    private Bitmap result;
    private ArrayList<WorkColor> workColors;

    private ColorCombinationAsyncTask colorCombinationAsyncTask;
    /**
     * Set when drawSet starts a build so that later size passes start no other build. combination
     * resets it so the next drawSet builds the new list.
     */
    private boolean isDraw;

    public ColorCombinationView(Context context) {
        this(context, null);
    }

    public ColorCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int w, int h){
        super.drawSet(w, h);

        if(!isDraw) {
            isDraw = true;

            // The task captures w and h here, so a later size change is only used once combination
            // has reset isDraw.
            colorCombinationAsyncTask = new ColorCombinationAsyncTask(w, h);
            colorCombinationAsyncTask.execute();
        }
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);

        if(!NullInfo.isNull(result)) {
            canvas.drawBitmap(result, 0, 0, null);
        }
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        super.clear();

        // Cancelled tasks never hand their bitmap to the view; they recycle their own, so
        // cancelling before recycling leaves no stale bitmap behind.
        if(!NullInfo.isNull(colorCombinationAsyncTask)) {
            colorCombinationAsyncTask.cancel(true);
        }

        if(!NullInfo.isNull(result)) {
            result.recycle();
            result = null;
        }
    }

    public void combination(ArrayList<WorkColor> workColors) {

        // Cancel
        if(!NullInfo.isNull(colorCombinationAsyncTask)) {
            colorCombinationAsyncTask.cancel(true);
        }

        // Erase
        if(!NullInfo.isNull(result)) {
            // Erasing clears the circles on screen right away, while drawCanvas keeps a valid
            // bitmap until the next task replaces it.
            result.eraseColor(Color.TRANSPARENT);
            invalidate();
        }

        // Update
        isDraw = false;
        this.workColors = workColors;
    }

    /**
     * Builds a width by height ARGB bitmap off the UI thread. Diameter is set to the view height,
     * so circle size follows the height and spacing follows the width.
     */
    private class ColorCombinationAsyncTask extends AsyncTask<Void, Void, Void> {

        int width, height, diameter;
        float radius;
        Bitmap result;
        ArrayList<WorkColor> workColors;

        public ColorCombinationAsyncTask(int width, int height) {
            this.diameter = height;
            this.radius = diameter/2f;
            this.width = width;
            this.height = height;
            // Only the list reference is captured here, so a later combination call that assigns a
            // new list doesn't change what this run draws.
            this.workColors = ColorCombinationView.this.workColors;
        }

        @Override
        protected Void doInBackground(Void... params) {

            if(!isCancelled()) {
                // A new bitmap is made on every run and replaces the view's bitmap once the run finishes.
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                try {
                    int i = 0;
                    float x;
                    Palette.PaletteColorType paletteColorType;

                    for(WorkColor workColor : workColors) {
                        // The index advances for every entry, so a type matched by neither case
                        // still leaves an empty slot in the row.
                        x = getX(i++);
                        paletteColorType = workColor.getPaletteColorType();

                        switch (paletteColorType) {
                            case COLOR:
                                color(workColor.getColor(), x, radius);
                                break;

                            case IMAGE_PATTERN:
                                // file takes the left edge, hence x minus radius, while color
                                // takes the centre.
                                file(workColor.getAssetName(false), x-radius, radius);
                                break;
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A run that finished normally recycles the view's old bitmap and installs its own. A
            // cancelled run recycles its own bitmap instead.
            if(!isCancelled()) {
                if(!NullInfo.isNull(ColorCombinationView.this.result)) {
                    ColorCombinationView.this.result.recycle();
                }
                ColorCombinationView.this.result = result;
                invalidate();
            } else if(!NullInfo.isNull(result)) {
                result.recycle();
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);

            if(!NullInfo.isNull(result)) {
                result.recycle();
                result = null;
            }
        }

        /**
         * Centres run from radius to width minus radius in equal steps of (width - diameter)/(size
         * - 1). With width 500, height 100 and five colors, radius is 50 and the step is 400/4 =
         * 100, so x is 50, 150, 250, 350, 450. A single color takes the index 0 branch first, so
         * the divisor size - 1 is never zero.
         */
        private float getX(int index) {
            float result;

            int size = workColors.size();
            if(index == 0) {
                result = radius;
            } else if(index == size - 1) {
                result = width - radius;
            } else {
                result = width - diameter;
                result = radius + (result/(size-1))*index;
            }

            return result;
        }

        /**
         * Cuts a square asset to a circle. A white circle is drawn into a scratch bitmap, then
         * SRC_IN keeps asset pixels only where that circle is opaque. The result is copied into
         * the row with its left edge at x, and both temporaries are recycled.
         */
        private void file(String assetName, float x, float radius) throws IOException {
            Bitmap bitmap = ImageManager.makeAssetToBitmap(getContext(), assetName, diameter, diameter);

            Bitmap imageBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            Canvas imageCanvas = new Canvas(imageBitmap);

            Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            imagePaint.setColor(Color.WHITE);
            imageCanvas.drawCircle(this.radius, this.radius, this.radius, imagePaint);

            imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            imageCanvas.drawBitmap(bitmap, 0, 0, imagePaint);
            imagePaint.setXfermode(null);

            bitmap.recycle();

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(imageBitmap, x, 0, null);

            imageBitmap.recycle();
        }

        /**
         * The radius parameter serves as the vertical centre, which is mid-height because the
         * diameter equals the height.
         */
        private void color(int color, float x, float radius) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.drawCircle(x, radius, this.radius, paint);
        }
    }
}
