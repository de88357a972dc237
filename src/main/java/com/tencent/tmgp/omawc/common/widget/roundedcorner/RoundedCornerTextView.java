/*
 * Paints a filled, optionally rounded rectangle on a ResizeTextView's canvas after the superclass
 * has drawn, inset by four margins. initAttrs reads colors, a side mask, a radius and the margins
 * from the RoundedCorner styleable. drawCanvas turns those into one closed Path whose corners
 * become curves when an adjacent side is in the mask. dispatchSetPressed invalidates the view, so
 * the next drawCanvas reads isPressed() and fills with colorP or colorN. The setRoundedCorner
 * overloads replace color and radius at runtime, and one of them also replaces the mask.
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

public class RoundedCornerTextView extends ResizeTextView {
    /**
     * Fill used while not pressed. colorP is the pressed fill: a second color resource, colorN
     * darkened through AppInfo.darkColor, or colorN itself.
     */
    private int colorN;
    private int colorP;

    /**
     * Side mask that drawCanvas tests against 1, 2, 4 and 8. The XML default 15 is the sum of all
     * four.
     */
    private int direct;
    private int radius;
    private int diameter;

    /**
     * Insets in the same units as radius once initAttrs has converted them. The shape spans
     * leftMargin to w - rightMargin across and topMargin to h - bottomMargin down.
     */
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;

    public RoundedCornerTextView(Context context) {
        this(context, null);
    }

    public RoundedCornerTextView(Context context, AttributeSet attrs) {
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

        // With no XML attributes the fields keep their Java defaults: color 0, mask 0 and radius
        // 0. The result is a sharp rectangle in color 0 until setRoundedCorner is called.
        if (attrs == null) {
            return;
        }

        // The indexes 0 to 10 below are positions in the RoundedCorner styleable array, so
        // reordering that declaration changes what each read returns.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);

        int colorN = ta.getResourceId(2, R.color.white);
        int colorP_N = ta.getResourceId(3, -1);
        int colorP_P = ta.getResourceId(4, -1);
        boolean colorP = ta.getBoolean(5, false);

        int direct = ta.getInt(0, 15);
        int radius = ta.getInt(6, 0);

        int leftMargin = ta.getInt(7, 0);
        int topMargin = ta.getInt(8, 0);
        int rightMargin = ta.getInt(9, 0);
        int bottomMargin = ta.getInt(10, 0);

        // Every value is copied into a local first, because the TypedArray must not be read after
        // recycle.
        ta.recycle();

        // The pressed pair is used only when both resources are present; if just one is set, the
        // -1 on the other sends it to the fallback. Example: only attribute 3 set means colorN
        // comes from attribute 2, and the pressed color is its darkened form when attribute 5 is
        // true.
        if (colorP_N != -1 && colorP_P != -1) {
            this.colorN = ContextCompat.getColor(getContext(), colorP_N);
            this.colorP = ContextCompat.getColor(getContext(), colorP_P);
        } else {
            this.colorN = ContextCompat.getColor(getContext(), colorN);
            this.colorP = colorP ? AppInfo.darkColor(ContextCompat.getColor(getContext(), colorN)) : ContextCompat.getColor(getContext(), colorN);
        }

        this.direct = direct;
        // The radius and margins pass through getSameRatioResizeInt once, here. drawCanvas uses
        // the stored values as they are.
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

        // A fresh Paint is built on every draw, so the fill always reflects the pressed state at
        // that moment.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (isPressed()) {
            paint.setColor(colorP);
        } else {
            paint.setColor(colorN);
        }

        float tempLeftMargin = leftMargin;
        float tempTopMargin = topMargin;
        float tempRightMargin = w - rightMargin;
        float tempBottomMargin = h - bottomMargin;

        Path rectPath = new Path();

        // 每个角由相邻两边的flag决定是否为圆角
        boolean direct_0 = AppInfo.containsFlag(direct, 1) || AppInfo.containsFlag(direct, 2);
        boolean direct_1 = AppInfo.containsFlag(direct, 4) || AppInfo.containsFlag(direct, 2);
        boolean direct_2 = AppInfo.containsFlag(direct, 4) || AppInfo.containsFlag(direct, 8);
        boolean direct_3 = AppInfo.containsFlag(direct, 1) || AppInfo.containsFlag(direct, 8);

        // Corners are traced clockwise from top-left. Each curve runs from a point radius along
        // one edge to a point radius along the next, with the corner as its control point. A mask
        // containing 2 but none of 1, 4 or 8 rounds only the two top corners. With radius 0 every
        // curve collapses and all corners are sharp.
        if(direct_0){
            rectPath.moveTo(tempLeftMargin, tempTopMargin + radius);
            rectPath.cubicTo(tempLeftMargin, tempTopMargin + radius, tempLeftMargin, tempTopMargin, tempLeftMargin + radius, tempTopMargin);
        }else{
            rectPath.moveTo(tempLeftMargin, tempTopMargin);
        }

        if(direct_1){
            rectPath.lineTo(tempRightMargin - radius, tempTopMargin);
            rectPath.cubicTo(tempRightMargin - radius, tempTopMargin, tempRightMargin, tempTopMargin, tempRightMargin, tempTopMargin + radius);
        }else{
            rectPath.lineTo(tempRightMargin, tempTopMargin);
        }

        if(direct_2){
            rectPath.lineTo(tempRightMargin, tempBottomMargin - radius);
            rectPath.cubicTo(tempRightMargin, tempBottomMargin - radius, tempRightMargin, tempBottomMargin, tempRightMargin - radius, tempBottomMargin);
        }else{
            rectPath.lineTo(tempRightMargin, tempBottomMargin);
        }

        if(direct_3){
            rectPath.lineTo(tempLeftMargin + radius, tempBottomMargin);
            rectPath.cubicTo(tempLeftMargin + radius, tempBottomMargin, tempLeftMargin, tempBottomMargin, tempLeftMargin, tempBottomMargin - radius);
        }else{
            rectPath.lineTo(tempLeftMargin, tempBottomMargin);
        }

        // close() joins the last point on the left edge back to where the path began.
        rectPath.close();
        canvas.drawPath(rectPath, paint);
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

        // Redrawing on every pressed-state change is what makes drawCanvas switch between colorP
        // and colorN.
        invalidate();
    }

    /**
     * Takes a color int, not a resource id. The radius is stored as passed, without
     * getSameRatioResizeInt, and the side mask is left unchanged.
     */
    public void setRoundedCorner(int colorN, int radius, boolean darker) {
        this.colorN = colorN;
        this.colorP = darker ? AppInfo.darkColor(colorN) : colorN;
        this.radius = radius;

        invalidate();
    }

    /**
     * Same as the three-argument form, but also replaces the side mask that drawCanvas reads on
     * the next draw.
     */
    public void setRoundedCorner(int colorN, int radius, boolean darker, int direct) {
        this.colorN = colorN;
        this.colorP = darker ? AppInfo.darkColor(colorN) : colorN;
        this.radius = radius;

        this.direct = direct;

        invalidate();
    }
}
