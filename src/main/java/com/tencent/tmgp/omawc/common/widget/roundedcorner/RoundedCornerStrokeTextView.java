/*
 * Draws a rounded-corner box in a resizable text view as two filled shapes. The outer one, in
 * strokeColor, sits at the margins; the inner one, inset by the stroke width on every side, is in
 * colorN, so a ring of strokeColor shows as the border. initAttrs fills the fields from the
 * RoundedCorner attributes, drawCanvas builds both paths step by step with the same corner rules,
 * and setRoundedCorner swaps colors, radius and stroke at runtime.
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
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

/**
 * There is a single fill color; drawing does not vary with the pressed state.
 */
public class RoundedCornerStrokeTextView extends ResizeTextView {
    // 顏色(N=一般狀態)
    private int colorN;
    /**
     * A raw color int. From attributes it is read as an integer value rather than resolved from a
     * resource id.
     */
    private int strokeColor;
    // 圓角方向(PS: 用flag)
    private int direct;
    // 圓角半徑 / 圓角直徑
    private int radius, diameter;
    // Margin
    private int leftMargin, topMargin, rightMargin, bottomMargin;
    // 邊框
    private int stroke;

    public RoundedCornerStrokeTextView(Context context) {
        // Null attrs leave both colors at 0, so both paths are transparent until setRoundedCorner
        // is called.
        this(context, null);
    }

    public RoundedCornerStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /****************************************** Method (基礎) *****************************************/

    // 初始化
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    // 初始化變數
    public void initVariables() {
        super.initVariables();
    }

    // 初始化AttributeSet(layout屬性)
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
            int background = a.getResourceId(2, R.color.white);
            // The press-color attributes are read but their results are discarded; only background
            // sets the fill.
            a.getResourceId(3, -1);
            a.getResourceId(4, -1);
            a.getBoolean(5, false);
            int direction = a.getInt(0, 15);
            int r = a.getInt(6, 0);
            int leftMargin = a.getInt(7, 0);
            int topMargin = a.getInt(8, 0);
            int rightMargin = a.getInt(9, 0);
            int bottomMargin = a.getInt(10, 0);
            // getInt gives the attribute's integer directly; if the attribute is absent, the
            // default 0 is transparent.
            this.strokeColor = a.getInt(12, 0);
            // The stroke width is kept as read, without the DisplayManager resize applied to the
            // radius and margins.
            this.stroke = a.getInt(11, 0);
            a.recycle();
            this.colorN = ContextCompat.getColor(getContext(), background);
            this.direct = direction;
            this.radius = DisplayManager.getInstance().getSameRatioResizeInt(r);
            this.diameter = radius * 2;
            this.leftMargin = DisplayManager.getInstance().getSameRatioResizeInt(leftMargin);
            this.topMargin = DisplayManager.getInstance().getSameRatioResizeInt(topMargin);
            this.rightMargin = DisplayManager.getInstance().getSameRatioResizeInt(rightMargin);
            this.bottomMargin = DisplayManager.getInstance().getSameRatioResizeInt(bottomMargin);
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
        // Both paints keep the default fill style, so each path is filled, not outlined.
        Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOut.setColor(strokeColor);
        Paint paintIn = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIn.setColor(colorN);
        float tL = leftMargin;
        float tT = topMargin;
        float tR = width - rightMargin;
        float tB = height - bottomMargin;
        // The inner box is inset by the stroke on all four sides. E.g. width 100, no margins,
        // stroke 3: outer x 0..100, inner 3..97, leaving a 3-pixel ring. Both paths use the same
        // radius.
        float bL = leftMargin + stroke;
        float bT = topMargin + stroke;
        float bR = width - rightMargin - stroke;
        float bB = height - bottomMargin - stroke;
        Path out = new Path();
        Path in = new Path();
        // Side flags map to corners as in the linear layout: each flag rounds the two corners
        // along its side.
        boolean isTopLeftRound = AppInfo.containsFlag(this.direct, 1) || AppInfo.containsFlag(this.direct, 2);
        boolean isTopRightRound = AppInfo.containsFlag(this.direct, 4) || AppInfo.containsFlag(this.direct, 2);
        boolean isBottomRightRound = AppInfo.containsFlag(this.direct, 4) || AppInfo.containsFlag(this.direct, 8);
        boolean isBottomLeftRound = AppInfo.containsFlag(this.direct, 1) || AppInfo.containsFlag(this.direct, 8);
        // 左上
        if (isTopLeftRound) {
            // Every corner step extends both paths together, so they keep the same shape and point
            // order.
            out.moveTo(tL, tT + radius);
            out.cubicTo(tL, tT + radius, tL, tT, tL + radius, tT);
            in.moveTo(bL, bT + radius);
            in.cubicTo(bL, bT + radius, bL, bT, bL + radius, bT);
        } else {
            out.moveTo(tL, tT);
            in.moveTo(bL, bT);
        }
        // 右上
        if (isTopRightRound) {
            out.lineTo(tR - radius, tT);
            out.cubicTo(tR - radius, tT, tR, tT, tR, tT + radius);
            in.lineTo(bR - radius, bT);
            in.cubicTo(bR - radius, bT, bR, bT, bR, bT + radius);
        } else {
            out.lineTo(tR, tT);
            in.lineTo(bR, bT);
        }
        //右下
        if (isBottomRightRound) {
            out.lineTo(tR, tB - radius);
            out.cubicTo(tR, tB - radius, tR, tB, tR - radius, tB);
            in.lineTo(bR, bB - radius);
            in.cubicTo(bR, bB - radius, bR, bB, bR - radius, bB);
        } else {
            out.lineTo(tR, tB);
            in.lineTo(bR, bB);
        }
        //左下
        if (isBottomLeftRound) {
            out.lineTo(tL + radius, tB);
            out.cubicTo(tL + radius, tB, tL, tB, tL, tB - radius);
            in.lineTo(bL + radius, bB);
            in.cubicTo(bL + radius, bB, bL, bB, bL, bB - radius);
        } else {
            out.lineTo(tL, tB);
            in.lineTo(bL, bB);
        }
        out.close(); //使这些点构成封闭的多边形
        in.close(); //使这些点构成封闭的多边形
        // The outer shape is drawn first and the inner fill paints over its center; reversing the
        // order would hide the fill.
        canvas.drawPath(out, paintOut);
        canvas.drawPath(in, paintIn);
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
        // Requests a redraw whenever the pressed state is dispatched.
        invalidate();
    }



    /******************************************** Set *************************************************/

    // 設定圓角狀態
    public void setRoundedCorner(int colorN, int radius, int strokeColor, int stroke) {
        // Values are raw and unscaled; direction and margins are kept. A stroke of 0 makes the
        // inner path match the outer one, so no border shows.
        this.colorN = colorN;
        this.strokeColor = strokeColor;
        this.stroke = stroke;
        this.radius = radius;
        invalidate();
    }
}
