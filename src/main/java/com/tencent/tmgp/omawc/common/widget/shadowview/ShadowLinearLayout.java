/*
 * Gives a LinearLayout a right-and-bottom drop shadow configured in XML. initAttrs turns the
 * rounded-corner and shadow attributes into pixel values with DisplayManager and reserves the
 * shadow width as right and bottom padding. init builds a translucent black paint and a white
 * paint. drawCanvas lays the black rounded rect, shifted by shadowRadius, under a white rounded
 * rect that stops shadowRadius short of the far edges, so only the offset band shows. With null
 * attributes every size stays 0 and the extra drawing is skipped.
 */
package com.tencent.tmgp.omawc.common.widget.shadowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 陰影 - 排版
 */
public class ShadowLinearLayout extends BasicLinearLayout {

    /**
     * Equals 0; it is the left and top padding, the origin of the white rect, the fallback value
     * for both attributes and the source of defaultMargin.
     */
    protected final int DEFAULT_SHADOW_RADIUS = 0;
    /**
     * Opacity of the shadow paint, 80 out of 255.
     */
    protected final int MAX_SHADOW = 80;

    // 陰影
    private Paint paintShadow;
    /**
     * Opaque white paint that hides the shadow rect everywhere except the right and bottom band.
     */
    private Paint paintBg;

    /**
     * Resized from DEFAULT_SHADOW_RADIUS and folded into shadowRadius, so it changes the padding
     * and the offset together.
     */
    private int defaultMargin;
    private int roundedRadius;
    /**
     * Width of the shadow band and offset of the shadow rect in pixels, assigned only in
     * initAttrs; 0 turns the shadow off.
     */
    private int shadowRadius;

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(@Nullable AttributeSet attrs) {
        super.init(attrs);
        // Without this the ViewGroup would not draw itself, and the shadow drawn through
        // drawCanvas would never appear.
        setWillNotDraw(false);
        createPaintShadow();
        createPaintBg();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(@Nullable AttributeSet attrs) {
        super.initAttrs(attrs);
        if (!NullInfo.isNull(attrs)) {
            // Corner radius comes from index 6 of RoundedCorner, read as an int with 0 as the
            // fallback.
            TypedArray typedArrayRound = getContext().getApplicationContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
            int radius = typedArrayRound.getInt(6, DEFAULT_SHADOW_RADIUS);
            typedArrayRound.recycle();

            TypedArray typedArrayShadow = getContext().getApplicationContext().obtainStyledAttributes(attrs, R.styleable.Shadow);
            // Shadow size comes from index 0 of Shadow and falls back to 0, which disables the
            // shadow.
            int shadow = typedArrayShadow.getInt(0, DEFAULT_SHADOW_RADIUS);
            typedArrayShadow.recycle();

            roundedRadius = DisplayManager.getInstance().getSameRatioResizeInt(radius);
            shadowRadius = DisplayManager.getInstance().getSameRatioResizeInt(shadow);
            defaultMargin = DisplayManager.getInstance().getSameRatioResizeInt(DEFAULT_SHADOW_RADIUS);

            // The padding that follows keeps children inside the white area, leaving the
            // shadowRadius-wide band on the right and bottom for the shadow alone.
            shadowRadius += defaultMargin;

            // 陰影(留出 shadowRadius 的 layout)
            setPadding(DEFAULT_SHADOW_RADIUS, DEFAULT_SHADOW_RADIUS, shadowRadius, shadowRadius);
        }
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
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
        // Example: a 300x60 layout with shadowRadius 6 draws black at (6,6,300,60), then white at
        // (0,0,294,54), so a 6 px band shows to the right and below.
        if (shadowRadius > 0) {
            drawShadow(canvas);
            // The white rect is drawn second so it paints over the shadow everywhere except the
            // offset band.
            drawBg(canvas);
        }
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * 陰影
     */
    protected void createPaintShadow() {
        paintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintShadow.setColor(Color.BLACK);
        // The alpha is applied after the colour because setColor also resets alpha.
        paintShadow.setAlpha(MAX_SHADOW);
    }

    /**
     * 背景(去除陰影)
     */
    protected void createPaintBg() {
        paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBg.setColor(Color.WHITE);
    }

    protected void drawShadow(Canvas canvas) {
        // Offset by shadowRadius from the top-left and stretched to the full width and height of
        // the view.
        RectF rectF = new RectF(shadowRadius, shadowRadius,
                getWidth(), getHeight());
        canvas.drawRoundRect(rectF, roundedRadius, roundedRadius, paintShadow);
    }

    protected void drawBg(Canvas canvas) {
        // Stops shadowRadius before the right and bottom edges, the same amount as the padding.
        RectF rectFBg = new RectF(DEFAULT_SHADOW_RADIUS, DEFAULT_SHADOW_RADIUS,
                getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(rectFBg, roundedRadius, roundedRadius, paintBg);
    }
}
