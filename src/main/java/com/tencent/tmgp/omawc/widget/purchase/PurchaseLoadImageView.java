/*
 * A circular stroke image view that, after the parent draws, paints a white filled circle centred
 * in the view and inset by the stroke size; every other override only calls the parent.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.widget.stroke.CircleStrokeLoadImageView;

public class PurchaseLoadImageView extends CircleStrokeLoadImageView
{
    public PurchaseLoadImageView(Context context)
    {
        this(context, null);
    }

    public PurchaseLoadImageView(Context context, AttributeSet attrs)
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
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height)
    {
        super.drawCanvas(canvas, width, height);

        // The inherited options must be CircleStrokeOptions, or drawing throws ClassCastException.
        CircleStrokeLoadImageView.CircleStrokeOptions options = (CircleStrokeLoadImageView.CircleStrokeOptions) this.options;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // The radius is half the shorter side minus the stroke size: a 200 by 160 view with stroke
        // 10 gets a circle at (100, 80) with radius 70.
        canvas.drawCircle(width / 2.0f, height / 2.0f, Math.min(width, height) / 2.0f - options.getSize(), paint);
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
    }
}
