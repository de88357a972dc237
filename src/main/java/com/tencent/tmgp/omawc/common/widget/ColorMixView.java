/*
 * Renders a soft blend of three colors. Three overlapping circles (top, left and right) are
 * painted into a small bitmap, blurred with RenderScript and scaled up to fill the view. drawSet
 * works out the bitmap size and circle positions from the view size, and drawCanvas reuses those
 * fields on every draw, so drawSet must have run for the current size. mix supplies the colors and
 * triggers a redraw, and subclasses can take over the final draw through drawBlurBitmap.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;

public class ColorMixView extends BasicView {

    public static final float BLUR_RADIUS = 16;
    public static final float CIRCLE_RADIUS = 4.0f;

    private Paint paintCircle;

    private int[] colors;

    /**
     * Size of the offscreen bitmap, 1/16 of the view on each side.
     */
    private int resizeWidth, resizeHeight;
    private float diameter, radius;
    private float centerX, centerY;
    private float leftCenterX, leftCenterY;
    private float leftOffsetX, leftOffsetY;
    private float rightCenterX, rightCenterY;
    private float rightOffsetX, rightOffsetY;
    private float topCenterX, topCenterY;
    private float topOffsetX, topOffsetY;

    public ColorMixView(Context context) {
        this(context, null);
    }

    public ColorMixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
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
    public void drawSet(int width, int height) {
        super.drawSet(width, height);

        // Drawing at 1/16 size makes the fixed blur radius act much larger after the scale-up. For
        // example, a 320x160 view gives a 20x10 bitmap. Each side is kept at least 1, since
        // Bitmap.createBitmap rejects 0.
        resizeWidth = Math.max(1, (int) (width / BLUR_RADIUS));
        resizeHeight = Math.max(1, (int) (height / BLUR_RADIUS));

        // For a 20x10 bitmap: moveX is 5 and moveY is 2.5, so the circle box is 25x12.5, and its
        // larger side gives diameter 25 and radius 12.5. The circles are larger than the bitmap
        // and overlap heavily, so the blur merges their edges.
        float moveX = resizeWidth / CIRCLE_RADIUS;
        float moveY = resizeHeight / CIRCLE_RADIUS;
        float circleWidth = resizeWidth + moveX;
        float circleHeight = resizeHeight + moveY;

        float c = circleWidth > circleHeight ? circleWidth : circleHeight;
        radius = c / 2f;
        diameter = c;

        float centterX = circleWidth / 2f;
        float centerY = circleHeight / 2f;
        this.centerX = centterX;
        this.centerY = centerY;

        double cos60 = Math.cos(Math.PI / 3.0), cos120 = Math.cos(Math.PI * 2.0 / 3.0);
        double sin60 = Math.sin(Math.PI / 3.0), sin120 = Math.sin(Math.PI * 2.0 / 3.0);
        // distance between the circle centers on the triangle
        double distance = Math.cos(Math.PI / 6.0) * diameter / 2.0f;

        // Half the extra box size, used to push the circles apart. With moveX 5 and moveY 2.5, the
        // top circle shifts left 2.5 and up by 1.25 plus radius/4. The left circle shifts left by
        // radius/2 plus 2.5 and down 1.25. The right circle shifts right 2.5 and down 1.25.
        float offsetX = -moveX / 2.0f;
        float offsetY = -moveY / 2.0f;

        topCenterX = this.centerX;
        topCenterY = radius / 2.0f;
        topOffsetX = 0 + offsetX;
        topOffsetY = -radius / 4.0f + 0 + offsetY;

        // The left and right centers lie at 120 and 60 degrees from the top center, below it
        // because canvas y grows downward. With distance about 10.83, the left center is near
        // (7.08, 15.63) and the right one near (17.92, 15.63).
        leftCenterX = (float) (topCenterX + (distance * cos120));
        leftCenterY = (float) (topCenterY + (distance * sin120));
        leftOffsetX = -radius / 2.0f + 0 + offsetX;
        leftOffsetY = 0 - offsetY;

        rightCenterX = (float) (topCenterX + (distance * cos60));
        rightCenterY = (float) (topCenterY + (distance * sin60));
        rightOffsetX = 0 - offsetX;
        rightOffsetY = 0 - offsetY;
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        // colors needs at least three entries: index 0 is top, 1 is left, 2 is right. Shorter
        // arrays are not drawn.
        if (!NullInfo.isNull(colors) && colors.length >= 3) {
            Bitmap bitmap = Bitmap.createBitmap(resizeWidth, resizeHeight, Bitmap.Config.ARGB_8888);
            Canvas tmpCanvas = new Canvas(bitmap);

            // The circles are drawn right, then left, then top, so where they overlap the top
            // color (index 0) lies over the others before blurring.
            paintCircle.setColor(colors[2]);
            tmpCanvas.drawCircle(rightCenterX + rightOffsetX, rightCenterY + rightOffsetY, radius, paintCircle);

            paintCircle.setColor(colors[1]);
            tmpCanvas.drawCircle(leftCenterX + leftOffsetX, leftCenterY + leftOffsetY, radius, paintCircle);

            paintCircle.setColor(colors[0]);
            tmpCanvas.drawCircle(topCenterX + topOffsetX, topCenterY + topOffsetY, radius, paintCircle);

            RenderScript rs = RenderScript.create(getContext());
            Allocation blurInput = Allocation.createFromBitmap(rs, bitmap);
            Allocation blurOutput = Allocation.createTyped(rs, blurInput.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, blurInput.getElement());
            // 25 is the largest radius ScriptIntrinsicBlur accepts. The blurred result is copied
            // back into the same small bitmap.
            blurScript.setRadius(25);
            blurScript.setInput(blurInput);
            blurScript.forEach(blurOutput);
            blurOutput.copyTo(bitmap);

            // Filtered scaling to the full view size smooths the result further. The RenderScript
            // objects and the small bitmap are released after this, since only outputBitmap is
            // needed from here on.
            Bitmap outputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            blurInput.destroy();
            blurOutput.destroy();
            bitmap.recycle();
            blurScript.destroy();
            rs.destroy();

            if (!this.drawBlurBitmap(canvas, outputBitmap)) {
                canvas.drawBitmap(outputBitmap, 0, 0, null);
            }

            System.gc();
        }
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        paintCircle = null;
        colors = null;

        super.clear();
    }

    public void mix(int[] colors) {
        this.colors = colors;

        invalidate();
    }

    /**
     * Hook for subclasses: return true after drawing the bitmap yourself. The default, false,
     * makes drawCanvas draw it at (0, 0) with no paint.
     */
    protected boolean drawBlurBitmap(Canvas canvas, Bitmap bitmap) {
        return false;
    }
}
