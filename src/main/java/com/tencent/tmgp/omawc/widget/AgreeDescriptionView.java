/*
 * Draws a rounded, bordered background for a linear layout. A stroke-coloured rounded rectangle
 * fills the view, then a background-coloured rounded rectangle inset by the stroke size is drawn
 * over it, leaving a ring of stroke colour around the edge. Radius and stroke width are scaled
 * through DisplayManager, so the border keeps its proportion across screen sizes.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * Rounded panel with a stroke border drawn behind the agreement description.
 */

public class AgreeDescriptionView extends BasicLinearLayout {

    //region Variables - Int
    private int bgColor;
    private int radius;
    private int strokeColor;
    private int strokeSize;
    //endregion

    //region Initialize
    public AgreeDescriptionView(Context context) {
        this(context, null);
    }

    public AgreeDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Colours are read from resources and sizes are scaled once here; drawCanvas reuses these
        // values on every draw.
        bgColor = ContextCompat.getColor(getContext(), R.color.agree_description_bg);
        radius = DisplayManager.getInstance().getSameRatioResizeInt(10);
        strokeColor = ContextCompat.getColor(getContext(), R.color.agree_description_stroke);
        strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(2);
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

    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        RectF rectF = new RectF(0, 0, width, height);
        // The outer shape covers the full width and height and becomes the visible border.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // The same anti-aliased Paint is reused and only its colour changes, so the fill is
        // smoothed the same way as the border.
        paint.setColor(bgColor);
        // The fill is inset by strokeSize on every side: with strokeSize 2 on a 100 by 50 view it
        // spans 2..98 by 2..48, leaving a 2 pixel border. Both shapes use the same corner radius.
        rectF = new RectF(strokeSize, strokeSize, width - strokeSize, height - strokeSize);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
    //endregion

    //region Error
    @Override
    public void error(int position) {
        super.error(position);

    }
    //endregion

    //region Clear
    @Override
    public void clear() {
        super.clear();


    }
    //endregion
}
