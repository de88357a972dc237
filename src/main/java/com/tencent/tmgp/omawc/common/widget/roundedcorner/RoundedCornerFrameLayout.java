/*
 * Draws a flat rounded-corner background for a frame layout, using one fill color normally and
 * another while pressed. initAttrs resolves the colors, the rounded-side flags, the radius and the
 * margins from layout attributes, and passes every size through DisplayManager's same-ratio
 * resize. drawCanvas paints the shape inside the margin box and picks its color from isPressed.
 * dispatchSetPressed invalidates so the fill follows the pressed state, and setRoundedCorner
 * replaces color and radius at runtime.
 */
package com.tencent.tmgp.omawc.common.widget.roundedcorner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * direct is a set of side flags tested in drawCanvas (1 left, 2 top, 4 right, 8 bottom). Both
 * setters keep diameter at twice radius.
 */
public class RoundedCornerFrameLayout extends BasicFrameLayout {
    // 顏色(N=一般狀態 | P=按壓狀態)
    private int colorN, colorP;
    // 圓角方向(PS: 用flag)
    private int direct;
    // 圓角半徑 / 圓角直徑
    private int radius, diameter;
    // Margin
    private int leftMargin, topMargin, rightMargin, bottomMargin;

    public RoundedCornerFrameLayout(Context context) {
        // With null attrs, initAttrs skips attribute reading, so colors, radius and margins stay 0
        // (a transparent fill with square corners) unless setRoundedCorner supplies them.
        this(context, null);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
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
            // Indices are positions in the RoundedCorner styleable: 0 direction, 2 background, 3
            // and 4 normal and pressed colors, 5 dark-press flag, 6 radius, 7 to 10 margins.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
            int background = a.getResourceId(2, R.color.white);
            int normalColor = a.getResourceId(3, -1);
            int pressColor = a.getResourceId(4, -1);
            boolean darkPressColor = a.getBoolean(5, false);
            // The default 15 sets all four side flags, so an unspecified direction rounds every
            // corner.
            int direction = a.getInt(0, 15);
            int r = a.getInt(6, 0);
            int leftMargin = a.getInt(7, 0);
            int topMargin = a.getInt(8, 0);
            int rightMargin = a.getInt(9, 0);
            int bottomMargin = a.getInt(10, 0);
            // Every value needed is already copied into locals, so the array can be recycled
            // before colors are resolved.
            a.recycle();
            // Explicit colors are used only when both normal and pressed are given; with just one
            // of them, both states fall back to the background color.
            if (normalColor != -1 && pressColor != -1) {
                this.colorN = ContextCompat.getColor(getContext(), normalColor);
                this.colorP = ContextCompat.getColor(getContext(), pressColor);
            } else {
                this.colorN = ContextCompat.getColor(getContext(), background);
                // Without darkPressColor the pressed color equals the normal one, so pressing
                // changes nothing visible.
                this.colorP = darkPressColor ? AppInfo.darkColor(ContextCompat.getColor(getContext(), background)) : ContextCompat.getColor(getContext(), background);
            }
            this.direct = direction;
            // Attribute sizes are design values, resized by DisplayManager before use; diameter is
            // derived from the already-resized radius.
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
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 內容顏色
        if (isPressed()) {
            paint.setColor(this.colorP);
        } else {
            paint.setColor(this.colorN);
        }
        float left = leftMargin;
        float top = topMargin;
        float right = width - rightMargin;
        float bottom = height - bottomMargin;

        // 全部圓角
        if (this.direct == 15) {
            canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);

        } else {
            // 左側
            if (AppInfo.containsFlag(this.direct, 1)) {
                // Each flagged side draws a rounded strip one diameter thick along that edge and
                // pulls the center rect in by radius, so the center covers the strip's inner half
                // and only its outer corners stay round. E.g. flag 1, radius 10, width 100, no
                // margins: the strip spans x 0..20 and the center spans 10..100, giving round left
                // corners and square right ones.
                left += radius;
                canvas.drawRoundRect(new RectF(leftMargin, topMargin, leftMargin + diameter, bottom), radius, radius, paint);
            }
            // 上側
            if (AppInfo.containsFlag(this.direct, 2)) {
                top += radius;
                canvas.drawRoundRect(new RectF(leftMargin, topMargin, right, topMargin + diameter), radius, radius, paint);
            }
            // 右側
            if (AppInfo.containsFlag(this.direct, 4)) {
                right -= radius;
                canvas.drawRoundRect(new RectF(width - rightMargin - diameter, topMargin, width - rightMargin, bottom), radius, radius, paint);
            }
            // 下側
            if (AppInfo.containsFlag(this.direct, 8)) {
                bottom -= radius;
                canvas.drawRoundRect(new RectF(leftMargin, height - bottomMargin - diameter, width - rightMargin, height - bottomMargin), radius, radius, paint);
            }
            // 中間
            canvas.drawRect(new RectF(left, top, right, bottom), paint);
        }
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
        // Requests a redraw so drawCanvas re-reads isPressed and switches between colorN and
        // colorP.
        invalidate();
    }



    /******************************************** Set *************************************************/

    // 設定圓角狀態
    public void setRoundedCorner(int colorN, int radius, boolean isDarken) {
        // Takes a color int and a radius in raw pixels, unlike initAttrs, which resolves resource
        // ids and resizes; direction and margins are left unchanged.
        this.colorN = colorN;
        this.colorP = isDarken ? AppInfo.darkColor(colorN) : colorN;
        this.radius = radius;
        this.diameter = radius * 2;
        invalidate();
    }
}
