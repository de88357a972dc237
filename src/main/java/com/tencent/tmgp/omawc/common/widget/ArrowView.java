/*
 * Draws a solid, anti-aliased triangle that fills the view and points left, up, right or down, in
 * the color of a color resource id. The color and direction come from the ArrowView XML attributes
 * at inflation. They can be replaced later through the setters, each of which calls invalidate so
 * drawCanvas redraws with the new fields.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.AppInfo;

public class ArrowView extends BasicView {

    private int colorId, direct;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

        if (attrs != null) {
            // Attribute index 1 is the color resource, defaulting to android.R.color.white, and
            // index 0 is the direction, defaulting to 1 (left). The array is recycled before the
            // values are stored. When attrs is null both fields stay 0, so the arrow draws
            // downward.
            TypedArray dobj = getContext().obtainStyledAttributes(attrs, R.styleable.ArrowView);
            int colorId = dobj.getResourceId(1, android.R.color.white);
            int direct = dobj.getInt(0, 1);
            dobj.recycle();

            this.colorId = colorId;
            this.direct = direct;
        }
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(AppInfo.getColor(colorId));

        Path path = new Path();
        // 1 puts the apex at the middle of the left edge (left), 2 points up and 4 points right.
        // Any other value, including 0 and 3, points down. The 4 branch and the last branch have
        // no moveTo, so their paths start at the top-left corner (0, 0).
        if (direct == 1) {
            path.moveTo(getWidth(), 0);
            path.lineTo(0, getHeight() / 2);
            path.lineTo(getWidth(), getHeight());
        } else if (direct == 2) {
            path.moveTo(0, getHeight());
            path.lineTo(getWidth() / 2, 0);
            path.lineTo(getWidth(), getHeight());
        } else if (direct == 4) {
            path.lineTo(getWidth(), getHeight() / 2);
            path.lineTo(0, getHeight());
        } else {
            path.lineTo(getWidth() / 2, getHeight());
            path.lineTo(getWidth(), 0);
        }
        path.close();

        canvas.drawPath(path, paint);
    }

    public void setArrow(int colorId, int direct) {
        this.colorId = colorId;
        this.direct = direct;

        invalidate();
    }

    public void changeColorId(int colorId) {
        this.colorId = colorId;

        invalidate();
    }

    public void changeDirect(int direct) {
        this.direct = direct;

        invalidate();
    }
}
