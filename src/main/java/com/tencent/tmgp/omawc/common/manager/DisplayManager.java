package com.tencent.tmgp.omawc.common.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;

/**
 * Scales sizes, margins and paddings in px, either by screen density or by the display size
 * against a 720x1280 reference.
 */
public class DisplayManager {

    /**
     * Density the design values are written for. Sizes are divided by it before the dp-to-px
     * conversion.
     */
    private final float STANDARD_DENSITY;

    private DisplayManager() {
        STANDARD_DENSITY = 2.0F;
    }

    private static class SingletonHolder {

        private static final DisplayManager INSTANCE = new DisplayManager();
    }

    public static DisplayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Device width in px.
     */
    @TargetApi(13)
    public int getDisplayWidth() {
        // Returns 0 when there is no application context. Every ratio scale then becomes 0, so the
        // ratio resizers return 1 for any exact size.
        return NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) ? 0 :
                ( (Build.VERSION.SDK_INT < 13)
                        ? ( (WindowManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.WINDOW_SERVICE) ).getDefaultDisplay().getWidth()
                        : GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().widthPixels  );
    }

    /**
     * Device height in px.
     */
    @TargetApi(13)
    public int getDisplayHeight() {
        return NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) ? 0 :
                ( (Build.VERSION.SDK_INT < 13)
                        ? ( (WindowManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.WINDOW_SERVICE) ).getDefaultDisplay().getHeight()
                        : GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().heightPixels  );
    }

    /**
     * Status bar (top) height in px, 0 on xlarge screens.
     */
    public int getStatusBarHeight() {
        int result = 0;

        // Screens with the xlarge layout always get 0. Otherwise the platform status_bar_height
        // dimen is used, and the result stays 0 if that id is not found.
        if ( !NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                && ( GlobalApplication.getGlobalApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) != Configuration.SCREENLAYOUT_SIZE_XLARGE ) {

            int resourceId = GlobalApplication.getGlobalApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = GlobalApplication.getGlobalApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * Resize per density.
     */
    public int getResizeInt(int size) {
        if ( size == 0 )
            return 0;

        // For example, 48 on a density-3.0 device becomes 48 / 2 = 24 dp, then 72 px. The result
        // is truncated to an int.
        return isExactSizeInt(size) ? (int) pxFromDp(changeMdpi(size)) : size;
    }

    /**
     * Resize per ratio.
     */
    public int getRatioXResizeInt(int size) {
        if ( size == 0 )
            return 0;

        if ( isExactSizeInt(size) ) {
            // For example, 100 on a 1080 px wide display gives a scale of 1.5 and a result of 150.
            // Truncation toward zero would turn small sizes into 0, so the result is raised to 1.
            float scale = getScaleXRatio();

            /* Resize the size at least 1px. */
            return ( (int) (size * scale) == 0 ) ? 1 : (int) (size * scale);

        } else {
            return size;
        }
    }

    /**
     * Resize per ratio.
     */
    public int getRatioYResizeInt(int size) {
        if ( size == 0 )
            return 0;

        if ( isExactSizeInt(size) ) {
            // Uses getScaleYRatio, with the same truncation and the same 1 px floor as the X
            // variant.
            float scale = getScaleYRatio();

            /* Resize the size at least 1px. */
            return ( (int) (size * scale) == 0 ) ? 1 : (int) (size * scale);

        } else {
            return size;
        }
    }

    /**
     * Resize per ratio.
     */
    public int getSameRatioResizeInt(int size) {
        if ( size == 0 )
            return 0;

        if ( isExactSizeInt(size) ) {
            // Uses the smaller axis scale so the result fits both axes. For example, 1080x2160
            // gives 1.5 and 1.6875, so 1.5 is used.
            float scale = getScaleSameRatio();

            /* Resize the size at least 1px. */
            return ( (int) (size * scale) == 0 ) ? 1 : (int) (size * scale);

        } else {
            return size;
        }
    }

    /**
     * Change the width and height of the layoutParams.
     * @param v
     * @param width
     * @param height
     */
    public void changeLayoutParam(View v, int width, int height) {
        if ( NullInfo.isNull(v) )
            return;

        // Both values go through getResizeInt first, so MATCH_PARENT and WRAP_CONTENT reach the
        // view unchanged.
        changeNoneScaleLayoutParam(v, getResizeInt(width), getResizeInt(height));
    }

    /**
     * Change the width and height of the layoutParams.
     * @param v
     * @param width
     * @param height
     */
    public void changeRatioXLayoutParam(View v, int width, int height) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleLayoutParam(v, getRatioXResizeInt(width), getRatioXResizeInt(height));
    }

    /**
     * Change the width and height of the layoutParams.
     * @param v
     * @param width
     * @param height
     */
    public void changeRatioYLayoutParam(View v, int width, int height) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleLayoutParam(v, getRatioYResizeInt(width), getRatioYResizeInt(height));
    }

    /**
     * Change the width and height of the layoutParams.
     * @param v
     * @param width
     * @param height
     */
    public void changeSameRatioLayoutParam(View v, int width, int height) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleLayoutParam(v, getSameRatioResizeInt(width), getSameRatioResizeInt(height));
    }

    /**
     * Change the width and height of the layoutParams.
     * @param v
     * @param width
     * @param height
     */
    public void changeNoneScaleLayoutParam(View v, int width, int height) {
        if ( NullInfo.isNull(v) )
            return;

        // The view must already have layout params. They are changed in place and set again
        // through setLayoutParams.
        ViewGroup.LayoutParams param = v.getLayoutParams();
        param.width	 = width;
        param.height = height;
        v.setLayoutParams(param);
    }

    /**
     * Change the margins of all of the layoutParams.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeMargin(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleMargin(v, getResizeInt(left), getResizeInt(top), getResizeInt(right), getResizeInt(bottom));
    }

    /**
     * Change the margins of all of the layoutParams.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeRatioXMargin(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleMargin(v, getRatioXResizeInt(left), getRatioXResizeInt(top), getRatioXResizeInt(right), getRatioXResizeInt(bottom));
    }

    /**
     * Change the margins of all of the layoutParams.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeRatioYMargin(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleMargin(v, getRatioYResizeInt(left), getRatioYResizeInt(top), getRatioYResizeInt(right), getRatioYResizeInt(bottom));
    }

    /**
     * Change the margins of all of the layoutParams.
     * @param v
     * @param margin
     */
    public void changeSameRatioMargin(View v, int margin) {
        changeSameRatioMargin(v, margin, margin, margin, margin);
    }

    /**
     * Change the margins of all of the layoutParams.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeSameRatioMargin(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScaleMargin(v, getSameRatioResizeInt(left), getSameRatioResizeInt(top), getSameRatioResizeInt(right), getSameRatioResizeInt(bottom));
    }

    /**
     * Change the margins of all of the layoutParams.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeNoneScaleMargin(View v, int left, int top, int right, int bottom) {
        if (v != null) {
            // This cast requires the view's params to be MarginLayoutParams. The margins are
            // written into that object without a setLayoutParams call.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) ViewGroup.MarginLayoutParams.class.cast(v.getLayoutParams());
            margin.leftMargin	= left;
            margin.topMargin	= top;
            margin.rightMargin	= right;
            margin.bottomMargin	= bottom;
        }
    }

    /**
     * Change padding of all view.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changePadding(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScalePadding(v, getResizeInt(left), getResizeInt(top), getResizeInt(right), getResizeInt(bottom));
    }

    /**
     * Change padding of all view.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeRatioXPadding(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScalePadding(v, getRatioXResizeInt(left), getRatioXResizeInt(top), getRatioXResizeInt(right), getRatioXResizeInt(bottom));
    }

    /**
     * Change padding of all view.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeRatioYPadding(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScalePadding(v, getRatioYResizeInt(left), getRatioYResizeInt(top), getRatioYResizeInt(right), getRatioYResizeInt(bottom));
    }

    /**
     * Change padding of all view.
     * @param v
     * @param padding
     */
    public void changeSameRatioPadding(View v, int padding) {
        changeSameRatioPadding(v, padding, padding, padding, padding);
    }

    /**
     * Change padding of all view.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeSameRatioPadding(View v, int left, int top, int right, int bottom) {
        if ( NullInfo.isNull(v) )
            return;

        changeNoneScalePadding(v, getSameRatioResizeInt(left), getSameRatioResizeInt(top), getSameRatioResizeInt(right), getSameRatioResizeInt(bottom));
    }

    /**
     * Change padding of all view.
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void changeNoneScalePadding(View v, int left, int top, int right, int bottom) {
        // Unlike the other helpers, this one has no null check. The values are applied as px
        // without scaling.
        v.setPadding(left, top, right, bottom);
    }

    /**
     * Convert to dp to px.
     * @param dp
     */
    public float pxFromDp(float dp) {
        return dp * getDensity();
    }

    /**
     * Convert to px to dp.
     * @param px
     */
    public float dpFromPx(float px) {
        return px / getDensity();
    }

    /**
     * It is treated as mdpi 2 -> 1
     * @param value
     */
    private float changeMdpi(int value) {
        // For example, 30 becomes 15.0.
        return value == 0 ? 0 : value / STANDARD_DENSITY;
    }

    private float getScaleX() {
        // Ratio of the current width to the 720 px reference width. For example, 540 px gives
        // 0.75.
        return ( (float) getDisplayWidth() / 720.0F );
    }

    private float getScaleY() {
        return ( (float) getDisplayHeight() / 1280.0F );
    }

    public float getScaleSameRatio() {
        return getScaleX() < getScaleY() ? getScaleX() : getScaleY();
    }

    private float getScaleXRatio() {
        return getScaleX();
    }

    private float getScaleYRatio() {
        return getScaleY();
    }

    private float getDensity() {
        // Returns 0 without an application context. pxFromDp then returns 0, and dpFromPx divides
        // by zero and yields Infinity or NaN.
        return NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) ? 0 :
                GlobalApplication.getGlobalApplicationContext().getResources().getDisplayMetrics().density;
    }

    private boolean isExactSizeInt(int sizeValue) {
        // MATCH_PARENT and WRAP_CONTENT are flag values, not sizes, so they are never scaled.
        // Other negative values are scaled.
        return sizeValue != ViewGroup.LayoutParams.MATCH_PARENT && sizeValue != ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Difference between the display's height/width ratio and 16:9.
     */
    public float getDisplayRatioValue() {
        float height = (float) getDisplayHeight();
        float width = (float) getDisplayWidth();

        // 1.7777778 is 16/9. For example, 1080x1920 gives 0, and 1080x2160 gives about 0.222. A
        // positive result means the display is taller than 16:9.
        return ( ( height / width ) - 1.7777778F );
    }
}
