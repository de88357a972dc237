/*
 * Draws centered text with a horizontal bar on each side, running from the view edge up to a gap
 * around the text. initAttrs reads the bar color, thickness and gap from XML attributes and scales
 * the two sizes through DisplayManager. drawCanvas measures the text and draws the two bars after
 * the text itself. Gravity is forced to center because the bar positions assume the text sits in
 * the middle.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

/** 양옆에 선이 있는 텍스트 뷰 */
public class SideLineTextView extends ResizeTextView {
    
    //******************************
    //  [private] variable
    //******************************

    //------------------------------
    //  라인
    //------------------------------

    private int color;

    /**
     * Gap between the text and each bar, and the bar thickness, both in pixels after same-ratio
     * scaling; without attributes they stay 0.
     */
    private int margin;
    private int size;
    


    //**********************************************************************
    //  VIEW: initiate
    //**********************************************************************

    //------------------------------
    //  constructor
    //------------------------------

    public SideLineTextView(Context context) {
        this(context, null);
    }
    
    public SideLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // drawCanvas treats the text as centered in the width, so any other gravity would put the
        // bars over the text or away from it.
        setGravity(Gravity.CENTER);
    }

    //------------------------------
    //  initiate variables
    //------------------------------

    @Override
    public void initVariables() {
        super.initVariables();
    }

    //------------------------------
    //  UI 관련
    //------------------------------
    
    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        
        if (!NullInfo.isNull(attrs)) {
            // Attributes are read by index: 0 is the color resource, 1 the thickness and 2 the
            // gap, so the order of the SideLineTextView styleable must match.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SideLineTextView);
            
            // A missing color falls back to the transparent color resource, and missing sizes fall
            // back to 0, which gives zero-height bars.
            final int colorId = typedArray.getResourceId(0, R.color.transparent);
            int margin = typedArray.getInt(2, 0);
            int size = typedArray.getInt(1, 0);
            
            typedArray.recycle();

            this.color = ContextCompat.getColor(getContext(), colorId);
            this.margin = DisplayManager.getInstance().getSameRatioResizeInt(margin);
            this.size = DisplayManager.getInstance().getSameRatioResizeInt(size);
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
    


    //**********************************************************************
    //  VIEW: draw
    //**********************************************************************

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }



    //**********************************************************************
    //  VIEW: draw Canvas
    //**********************************************************************

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        Rect bounds = new Rect();
        // A copy of the text paint makes the measurement use the same text size and typeface as
        // the drawn text.
        Paint paint = new Paint(getPaint());
        paint.setAntiAlias(true);
        
        paint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
        
        // A fresh paint is used for the bars so the text paint's settings do not carry over to
        // them.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(color);

        final int strW = bounds.right - bounds.left;
        final int strH = -bounds.bottom - bounds.top;
        // Each bar is a band of height size centered vertically; height 60 and size 4 give 28 to
        // 32.
        final float startH = (height / 2.0F) - (size / 2.0F);
        final float endH = (height / 2.0F) + (size / 2.0F);
        // Each bar stops half the thickness plus the gap short of the text: width 300, text width
        // 100, size 4 and margin 10 give startL 88 and endL 212.
        final float startL = ((width - strW) / 2.0F) - (size / 2.0F) - margin;
        final float endL = ((strW + width) / 2.0F) + (size / 2.0F) + margin;
        
        // A bar is drawn only when there is room for it; text that is too wide leaves that side
        // empty.
        if (startL > 0)
            canvas.drawRect(0, startH, startL, endH, paint);
        if (endL < width)
            canvas.drawRect(endL, startH, width, endH, paint);
    }



    //**********************************************************************
    //  VIEW: error
    //**********************************************************************

    @Override
    public void error(int visibility) {
        super.error(visibility);
    }
    


    //**********************************************************************
    //  VIEW: clear
    //**********************************************************************

    @Override
    public void clear() {
        super.clear();
    }
    
}
