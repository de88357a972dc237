/*
 * Paints a filled shape with rounded sides on a ResizeTextView's canvas after the superclass has
 * drawn, using the same strip-and-center layout as RoundedFrameLayout. initAttrs reads colors, a
 * side mask, a radius and margins from the RoundedCorner styleable. drawCanvas draws a
 * rounded-rect strip for each side in the mask, then a plain rect over the remaining middle. A
 * stored radius of 0 is replaced at draw time by half the inset height. Pressing changes the fill
 * because dispatchSetPressed invalidates and drawCanvas reads isPressed().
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
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

public class RoundedTextView extends ResizeTextView {
    /**
     * Fill while not pressed. colorP is the pressed fill, chosen in initAttrs or setRoundedCorner.
     */
    private int colorN;
    private int colorP;

    /**
     * Side mask tested against 1 (left), 2 (top), 4 (right) and 8 (bottom). The XML default 15 is
     * their sum.
     */
    private int direct;
    private int radius;
    private int diameter;

    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;

    public RoundedTextView(Context context) {
        this(context, null);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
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

        // With no attributes all fields stay 0. The mask then selects no strips, and drawCanvas
        // paints only the inner rect over the full view.
        if (attrs == null) {
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);

        int colorN = ta.getResourceId(2, R.color.white);
        int colorP_N = ta.getResourceId(3, -1);
        int colorP_P = ta.getResourceId(4, -1);
        boolean colorP = ta.getBoolean(5, false);

        // Read into locals before recycle, because the TypedArray must not be touched afterwards.
        int direct = ta.getInt(0, 15);
        int radius = ta.getInt(6, 0);

        int leftMargin = ta.getInt(7, 0);
        int topMargin = ta.getInt(8, 0);
        int rightMargin = ta.getInt(9, 0);
        int bottomMargin = ta.getInt(10, 0);

        ta.recycle();

        // The pressed pair applies only when both resources are set. Otherwise the pressed fill is
        // colorN, darkened when attribute 5 is true.
        if (colorP_N != -1 && colorP_P != -1) {
            this.colorN = ContextCompat.getColor(getContext(), colorP_N);
            this.colorP = ContextCompat.getColor(getContext(), colorP_P);
        } else {
            this.colorN = ContextCompat.getColor(getContext(), colorN);
            this.colorP = colorP ? AppInfo.darkColor(ContextCompat.getColor(getContext(), colorN)) : ContextCompat.getColor(getContext(), colorN);
        }

        this.direct = direct;
        // Radius and margins are converted with getSameRatioResizeInt here, but not in
        // setRoundedCorner.
        this.radius = DisplayManager.getInstance().getSameRatioResizeInt(radius);
        this.diameter = this.radius * 2;

        this.leftMargin = DisplayManager.getInstance().getSameRatioResizeInt(leftMargin);
        this.topMargin = DisplayManager.getInstance().getSameRatioResizeInt(topMargin);
        this.rightMargin = DisplayManager.getInstance().getSameRatioResizeInt(rightMargin);
        this.bottomMargin = DisplayManager.getInstance().getSameRatioResizeInt(bottomMargin);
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

        // A radius of 0 follows half the height inside the margins; a stored radius is kept.
        // Box height 81 gives radius 40 and diameter 80.
        int radius = this.radius > 0 ? this.radius : (h - topMargin - bottomMargin) / 2;
        // Recomputed from the local radius on every draw, so a radius set through setRoundedCorner
        // takes effect without touching the diameter field.
        int diameter = radius * 2;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (isPressed()) {
            paint.setColor(colorP);
        } else {
            paint.setColor(colorN);
        }

        float left_0 = leftMargin;
        float top_0 = topMargin;
        float right_0 = w - rightMargin;
        float bottom_0 = h - bottomMargin;

        // 左
        float left_1;
        if (AppInfo.containsFlag(direct, 1)) {
            // This cap is diameter wide; with the default radius of half the height its left end
            // is a half circle; the middle rect starts radius in to overlap it.
            RectF rect_0 = new RectF(left_0, top_0, left_0 + diameter, bottom_0);
            canvas.drawRoundRect(rect_0, radius, radius, paint);

            left_1 = left_0 + radius;
        } else {
            left_1 = left_0;
        }

        // 上
        float top_1;
        // Top and bottom strips run the full inset width and are diameter tall. Example: w 200, h
        // 81, no margins, radius 0 and only flag 2 give a top strip at y 0..80 with corner radius
        // 40. The inner rect then covers y 40..81, which squares off the bottom corners.
        if (AppInfo.containsFlag(direct, 2)) {
            RectF rect_1 = new RectF(left_0, top_0, right_0, top_0 + diameter);
            canvas.drawRoundRect(rect_1, radius, radius, paint);

            top_1 = top_0 + radius;
        } else {
            top_1 = top_0;
        }

        // 右
        float right_1;
        if (AppInfo.containsFlag(direct, 4)) {
            RectF rect_2 = new RectF(right_0 - diameter, top_0, right_0, bottom_0);
            canvas.drawRoundRect(rect_2, radius, radius, paint);

            right_1 = right_0 - radius;
        } else {
            right_1 = right_0;
        }

        // 下
        float bottom_1;
        if (AppInfo.containsFlag(direct, 8)) {
            RectF rect_3 = new RectF(left_0, bottom_0 - diameter, right_0, bottom_0);
            canvas.drawRoundRect(rect_3, radius, radius, paint);

            bottom_1 = bottom_0 - radius;
        } else {
            bottom_1 = bottom_0;
        }

        // The inner rect fills what the strips leave. Each side without a strip keeps its outer
        // edge.
        RectF rect = new RectF(left_1, top_1, right_1, bottom_1);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void error(int resultCode) {
        super.error(resultCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);

        // Invalidating on every pressed change is what makes the fill follow isPressed().
        invalidate();
    }

    /**
     * The radius set here is used at the next draw (0 means half the height); direct keeps its current value.
     */
    public void setRoundedCorner(int colorN, int radius, boolean darker) {
        this.colorN = colorN;
        // Takes a color int, not a resource id. The pressed fill is the darkened color only when
        // darker is true.
        this.colorP = darker ? AppInfo.darkColor(colorN) : colorN;
        this.radius = radius;

        invalidate();
    }
}
