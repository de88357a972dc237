/*
 * Draws edge lines on a LinearLayout, over its children, on any combination of left, top, right
 * and bottom. The line colour, thickness, inset and sides are read from the BasicStroke XML
 * attributes or set at runtime with setStroke. dispatchDraw runs after the children draw and fills
 * one rect for each side selected in direct.
 */
package com.tencent.tmgp.omawc.common.widget.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 線(置放Layout)
 * ex: 劃線
 */
public class StrokeLinearLayout extends BasicLinearLayout {

    private int color;
    /**
     * Line thickness in pixels, as a float for use in drawRect.
     */
    private float size;
    // 左上右下
    private int direct;
    /**
     * Amount cut from each end of every line, so a line stops this far short of both corners.
     */
    private int padding;

    public StrokeLinearLayout(Context context) {
        this(context, null);
    }

    public StrokeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(@Nullable AttributeSet attrs) {
        super.initAttrs(attrs);
        // When no attributes are given, all fields stay 0 and the lines are invisible until
        // setStroke runs.
        if (!NullInfo.isNull(attrs)) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BasicStroke);
            int color = typedArray.getResourceId(1, R.color.transparent);
            int size = typedArray.getInt(2, 0);
            int padding = typedArray.getInt(3, 0);
            // 預設四邊皆畫 (1 | 2 | 4 | 8)
            int direct = typedArray.getInt(0, 15);
            typedArray.recycle();

            this.color = ContextCompat.getColor(getContext(), color);
            this.size = DisplayManager.getInstance().getSameRatioResizeInt(size);
            // Only XML values are resized through DisplayManager; setStroke takes pixels exactly
            // as given.
            this.padding = DisplayManager.getInstance().getSameRatioResizeInt(padding);

            // 左上右下
            this.direct = direct;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the lines appear above them; this hook runs even when the layout
        // does no drawing of its own.
        super.dispatchDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        // 左
        if (AppInfo.containsFlag(this.direct, 1)) {
            canvas.drawRect(0, padding, size, getHeight() - padding, paint);
        }
        // 上
        if (AppInfo.containsFlag(this.direct, 2)) {
            canvas.drawRect(padding, 0, getWidth() - padding, size, paint);
        }
        // 右
        if (AppInfo.containsFlag(this.direct, 4)) {
            // Example: with width 200, size 3 and padding 5 on a 50-high layout, the right line
            // fills (197,5,200,45).
            canvas.drawRect(getWidth() - size, padding, getWidth(), getHeight() - padding, paint);
        }
        // 下
        if (AppInfo.containsFlag(this.direct, 8)) {
            canvas.drawRect(padding, getHeight() - size, getWidth() - padding, getHeight(), paint);
        }
    }

    public void setStroke(int color, int size, int direct) {
        setStroke(color, size, 0, direct);
    }

    public void setStroke(int color, int size, int padding,int direct) {
        this.color = color;
        this.size = size;
        this.padding = padding;
        this.direct = direct;
        // Redraws at once, so the new colour, size and sides replace the previous lines.
        invalidate();
    }

    public void removeStroke() {
        // Colour 0 is transparent ARGB, so whatever is still drawn cannot be seen.
        setStroke(0, 0, 0,0);
    }

}
