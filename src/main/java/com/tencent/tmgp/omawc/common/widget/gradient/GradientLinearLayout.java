/*
 * Paints a linear gradient from startColor to endColor behind a linear layout, along one of four
 * directions. It can also mask the corners so the layout looks rounded. initAttrs fills the fields
 * once from the GradientView styleable. drawCanvas reads them to build a shader. dispatchDraw
 * draws the corner masks over the children. drawGradient replaces only the colors and invalidates.
 */
package com.tencent.tmgp.omawc.common.widget.gradient;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class GradientLinearLayout extends BasicLinearLayout {
    private int startColor; //开始颜色
    private int endColor; //结束颜色
    private int centerColor;
    private int direct; //方向
    private boolean isRoundedCorner; //是否设置圆角
    private int roundedCornerColor; //圆角颜色
    private int roundedCornerRadius; //圆角半径

    public GradientLinearLayout(Context context) {
        this(context, null);
    }

    public GradientLinearLayout(Context context, AttributeSet attrs) {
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
        // If attrs is null, nothing is read. The colors stay 0 (transparent), the direction stays
        // 0 and isRoundedCorner stays false.
        if (!NullInfo.isNull(attrs)) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GradientView);
            int tempStartColor = ta.getResourceId(0, android.R.color.transparent);
            int tempEndColor = ta.getResourceId(1, android.R.color.black);
            int tempDirect = ta.getInt(2, 0);
            // Index 4 is the corner color and index 3 the radius, so the indices are not in field
            // order. Color entries must be resource references because getResourceId is used.
            int tempRoundedCornerColor = ta.getResourceId(4, R.color.transparent);
            int tempRoundedCornerRadius = ta.getInt(3, 0);
            ta.recycle();

            //颜色
            startColor = ContextCompat.getColor(getContext(), tempStartColor);
            endColor = ContextCompat.getColor(getContext(), tempEndColor);
            direct = tempDirect;
            roundedCornerColor = ContextCompat.getColor(getContext(), tempRoundedCornerColor);
            roundedCornerRadius = DisplayManager.getInstance().getSameRatioResizeInt(tempRoundedCornerRadius);
            // A radius that scales to 0 or less leaves the corner overlay off entirely.
            isRoundedCorner = roundedCornerRadius <= 0 ? false : true;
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
    public void drawSet(int w, int h) {
        super.drawSet(w, h);

    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
        Paint paint = new Paint();
        // The four cases place startColor at the left, top, right or bottom edge. Any other value
        // leaves the paint without a shader, so the fill is plain opaque black.
        switch (direct) {
            case 0:
                //从左到右
                paint.setShader(new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP));
                break;
            case 1:
                //从上到下
                paint.setShader(new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.CLAMP));
                break;
            case 2:
                //从右到左
                paint.setShader(new LinearGradient(w, 0, 0, 0, startColor, endColor, Shader.TileMode.CLAMP));
                break;
            case 3:
                //从下到上
                paint.setShader(new LinearGradient(0, h, 0, 0, startColor, endColor, Shader.TileMode.CLAMP));
                // For example, with h = 100 the start point is (0,100) and the end is (0,0), so
                // the bottom edge is startColor and y = 50 is halfway. CLAMP holds the edge colors
                // beyond the endpoints.
                break;
        }
        // drawPaint floods the whole clip area, not just a rectangle.
        canvas.drawPaint(paint);
    }

    @Override
    public void error(int errorType) {
        super.error(errorType);

    }

    @Override
    public void clear() {
        super.clear();

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        //圆角
        if (isRoundedCorner) {
            int w = getWidth();
            int h = getHeight();
            int tempRoundedCornerColor = this.roundedCornerColor;
            // The oval passed to arcTo needs the diameter, so radius 12 becomes a 24 by 24 box.
            int tempRoundedCornerRadius = this.roundedCornerRadius * 2;

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(tempRoundedCornerColor);
            Path mPath = new Path();
            //四个角的绘制
            mPath.reset();
            mPath.moveTo(0, 0);
            // This is the top-left wedge: line from (0,0) down to the oval's left point, arc at
            // 180 degrees sweeping to 270 at the top, then close. This fills the area between the
            // corner and the curve.
            mPath.arcTo(new RectF(0, 0, tempRoundedCornerRadius, tempRoundedCornerRadius), 180, 90);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            mPath.reset();
            mPath.moveTo(w, 0);
            // Top-right: the arc runs from 270 degrees, the oval's top, to 0 degrees, its right
            // side. This fills the area outside the curve near (w,0).
            mPath.arcTo(new RectF(w - tempRoundedCornerRadius, 0, w, tempRoundedCornerRadius), 270, 90);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            mPath.reset();
            mPath.moveTo(0, h);
            // Bottom-left: the arc runs from 90 degrees (bottom) to 180 degrees (left), anchored
            // at (0,h).
            mPath.arcTo(new RectF(0, h - tempRoundedCornerRadius, tempRoundedCornerRadius, h), 90, 90);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            mPath.reset();
            mPath.moveTo(w, h);
            // Bottom-right: the arc runs from 0 degrees (right) to 90 degrees (bottom), anchored
            // at (w,h).
            mPath.arcTo(new RectF(w - tempRoundedCornerRadius, h - tempRoundedCornerRadius, w, h), 0, 90);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 更换渐变
     *
     * @param startColor
     * @param endColor
     */
    public void drawGradient(int startColor, int endColor) {
        // These are final color ints, not resources. invalidate schedules a new draw pass so the
        // change shows.
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

}
