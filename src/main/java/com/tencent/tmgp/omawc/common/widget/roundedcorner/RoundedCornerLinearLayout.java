/*
 * Draws a rounded-corner background for a linear layout, optionally with a stroke border and a
 * shadow offset to the lower right. initAttrs reads colors, rounded-side flags, radius, margins,
 * stroke and shadow from layout attributes and resizes the sizes through DisplayManager.
 * drawCanvas paints shadow, stroke and fill in that order, each through drawRoundRect, which
 * builds one path whose corners follow direct. setPadding is widened by the stroke and shadow
 * sizes, so children are laid out inside the drawn box.
 */
package com.tencent.tmgp.omawc.common.widget.roundedcorner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * Stroke and shadow sizes of 0 turn that layer off. diameter is not read by any drawing code here;
 * corners use radius only.
 */
public class RoundedCornerLinearLayout extends BasicLinearLayout {
    // 顏色(N=一般狀態 | P=按壓狀態)
    private int colorN, colorP;
    // 圓角方向(PS: 用flag)
    private int direct;
    // 圓角半徑 / 圓角直徑
    private int radius, diameter;
    // Margin
    private int leftMargin, topMargin, rightMargin, bottomMargin;
    // Stroke
    private int strokeColor, strokeSize;
    // Shadow
    private int shadowColor, shadowSize;

    public RoundedCornerLinearLayout(Context context) {
        // Null attrs leave every size and color at 0, so only a transparent square fill is drawn
        // until setRoundedCorner is called.
        this(context, null);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /****************************************** Method (基礎) *****************************************/

    // 初始化
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // Children may draw into the padding, which setPadding enlarges by the stroke and shadow
        // sizes.
        setClipToPadding(false);
    }

    // 初始化變數
    public void initVariables() {
        super.initVariables();
    }

    // 初始化AttributeSet(layout屬性)
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if (attrs != null) {
            // Uses the same styleable indices as the frame layout, plus 11 stroke size, 12 stroke
            // color, 13 shadow size and 14 shadow color.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
            int background = a.getResourceId(2, R.color.white);
            int normalColor = a.getResourceId(3, -1);
            int pressColor = a.getResourceId(4, -1);
            boolean darkPressColor = a.getBoolean(5, false);
            int direction = a.getInt(0, 15);
            int r = a.getInt(6, 0);
            int leftMargin = a.getInt(7, 0);
            int topMargin = a.getInt(8, 0);
            int rightMargin = a.getInt(9, 0);
            int bottomMargin = a.getInt(10, 0);
            int strokeColor = a.getResourceId(12, R.color.black);
            int strokeSize = a.getInt(11, 0);
            int shadowColor = a.getResourceId(14, R.color.shadow);
            int shadowSize = a.getInt(13, 0);
            a.recycle();
            // Explicit normal and pressed colors apply only as a pair; otherwise both come from
            // background, with the pressed one optionally darkened.
            if (normalColor != -1 && pressColor != -1) {
                this.colorN = ContextCompat.getColor(getContext(), normalColor);
                this.colorP = ContextCompat.getColor(getContext(), pressColor);
            } else {
                this.colorN = ContextCompat.getColor(getContext(), background);
                this.colorP = darkPressColor ? AppInfo.darkColor(ContextCompat.getColor(getContext(), background)) : ContextCompat.getColor(getContext(), background);
            }
            this.direct = direction;
            this.radius = DisplayManager.getInstance().getSameRatioResizeInt(r);
            this.diameter = radius * 2;
            this.leftMargin = DisplayManager.getInstance().getSameRatioResizeInt(leftMargin);
            this.topMargin = DisplayManager.getInstance().getSameRatioResizeInt(topMargin);
            this.rightMargin = DisplayManager.getInstance().getSameRatioResizeInt(rightMargin);
            this.bottomMargin = DisplayManager.getInstance().getSameRatioResizeInt(bottomMargin);
            // The stroke and shadow colors are resource ids resolved here; their sizes are resized
            // the same way as radius and margins.
            this.strokeColor = ContextCompat.getColor(getContext(), strokeColor);
            this.strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(strokeSize);
            this.shadowColor = ContextCompat.getColor(getContext(), shadowColor);
            this.shadowSize = DisplayManager.getInstance().getSameRatioResizeInt(shadowSize);
        }
    }

    // 初始化UI (setContentView後)
    public void initUI() {
        super.initUI();
    }

    // 初始化UISize (建議: 所有Size設定集中)
    public void initUISize() {
        super.initUISize();
    }

    // 設定事件監聽 (命名: XXXListener)
    public void setEventListener() {
        super.setEventListener();
    }

    // 設定繪製(初始化、變更後重繪)
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    // 繪製
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        // 邊界
        float left = leftMargin + strokeSize;
        // The box is inset by the stroke on every side and also by the shadow on the right and
        // bottom. E.g. width 100, no margins, stroke 2, shadow 4: left = 2 and right = 100 - 2 - 4
        // = 94.
        float top = topMargin + strokeSize;
        float right = width - rightMargin - strokeSize - shadowSize;
        float bottom = height - bottomMargin - strokeSize - shadowSize;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 陰影
        if (shadowSize > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(shadowColor);
            // The shadow is the box widened by the stroke and then shifted right and down by
            // shadowSize. With the numbers above it spans x 4..100 and ends at the view edge.
            drawRoundRect(canvas, paint, left - strokeSize + shadowSize, top - strokeSize + shadowSize, right + strokeSize + shadowSize, bottom + strokeSize + shadowSize);
        }

        // 邊框(這邊要考慮偏移)
        if (strokeSize > 0) {
            // A stroke is centered on the path, so width 2 along x = 2 covers 1..3. The fill drawn
            // next covers the inner half, leaving the outer half visible.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeSize);
            paint.setColor(strokeColor);
            drawRoundRect(canvas, paint, left, top, right, bottom);
        }

        // 內容顏色
        paint.setStyle(Paint.Style.FILL);
        // The fill is drawn last, over the shadow and the stroke, in the color matching the
        // current pressed state.
        if (isPressed()) {
            paint.setColor(this.colorP);
        } else {
            paint.setColor(this.colorN);
        }
        drawRoundRect(canvas, paint, left, top, right, bottom);
    }

    // 錯誤訊息
    public void error(int args) {
        super.error(args);
    }

    // 清除後回收記憶體
    public void clear () {
        super.clear();
    }



    /****************************************** Event (事件) ******************************************/

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Adds the stroke on all sides and the shadow on the right and bottom, matching
        // drawCanvas's insets. The sizes are read at call time, so a later change to strokeSize
        // does not adjust padding until setPadding runs again.
        super.setPadding(left + strokeSize, top + strokeSize, right + strokeSize + shadowSize, bottom + strokeSize + shadowSize);
    }



    /******************************************** Set *************************************************/

    // 設定圓角狀態
    public void setRoundedCorner(int colorN, int radius, boolean isDarken) {
        // The radius is taken in raw pixels with no resizing; stroke, shadow, direction and
        // margins are kept.
        this.colorN = colorN;
        this.colorP = isDarken ? AppInfo.darkColor(colorN) : colorN;
        this.radius = radius;
        invalidate();
    }

    // 設定圓角狀態
    public void setRoundedCorner(int colorN, int radius, boolean isDarken, int strokeColor, int strokeSize) {
        // Also replaces the stroke; a strokeSize of 0 skips the border layer and the stroke insets
        // in drawCanvas.
        this.colorN = colorN;
        this.colorP = isDarken ? AppInfo.darkColor(colorN) : colorN;
        this.radius = radius;

        this.strokeColor = strokeColor;
        this.strokeSize = strokeSize;
        invalidate();
    }



    /******************************************* Inner ************************************************/

    // 劃圓角矩形
    private void drawRoundRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        // The same path routine serves the shadow, stroke and fill, so all three share one corner
        // shape.
        Path path = new Path();
        // Each side flag rounds the two corners on that side: 1 the left pair, 2 the top pair, 4
        // the right pair, 8 the bottom pair. E.g. direct 2 gives round top corners over a square
        // bottom, and direct 0 a plain rectangle.
        boolean isTopLeftRound = AppInfo.containsFlag(this.direct, 1) || AppInfo.containsFlag(this.direct, 2);
        boolean isTopRightRound = AppInfo.containsFlag(this.direct, 4) || AppInfo.containsFlag(this.direct, 2);
        boolean isBottomRightRound = AppInfo.containsFlag(this.direct, 4) || AppInfo.containsFlag(this.direct, 8);
        boolean isBottomLeftRound = AppInfo.containsFlag(this.direct, 1) || AppInfo.containsFlag(this.direct, 8);
        // 左上
        if (isTopLeftRound) {
            // The path runs clockwise from the top-left. A rounded corner starts radius before the
            // corner and ends radius after it, using a cubic whose control points are the start
            // point and the corner itself.
            path.moveTo(left, top + radius);
            path.cubicTo(left, top + radius, left, top, left + radius, top);
        } else {
            path.moveTo(left, top);
        }
        // 右上
        if (isTopRightRound) {
            path.lineTo(right - radius, top);
            path.cubicTo(right - radius, top, right, top, right, top + radius);
        } else {
            path.lineTo(right, top);
        }
        //右下
        if (isBottomRightRound) {
            path.lineTo(right, bottom - radius);
            path.cubicTo(right, bottom - radius, right, bottom, right - radius, bottom);
        } else {
            path.lineTo(right, bottom);
        }
        //左下
        if (isBottomLeftRound) {
            path.lineTo(left + radius, bottom);
            path.cubicTo(left + radius, bottom, left, bottom, left, bottom - radius);
        } else {
            path.lineTo(left, bottom);
        }
        // Closing joins the last corner back to the start, so the left edge needs no explicit
        // line.
        path.close();
        canvas.drawPath(path, paint);
    }
}
