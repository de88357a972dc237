/*
 * Draws a rounded panel with a border as the background of a frame layout. initVariables resolves
 * two colors and scales a corner radius and a border width through DisplayManager. drawCanvas then
 * paints a stroke-colored rounded rectangle over the whole area and a background-colored one inset
 * by the border width on top of it, so only a ring of stroke color stays visible. The remaining
 * overrides only pass through to BasicFrameLayout.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/** 뉴스 컨텐츠 */
public class NewsContentView extends BasicFrameLayout {

    //******************************
    //  [private] variable
    //******************************

    //------------------------------
    //  배경
    //------------------------------
    
    private int bgColor;
    
    //------------------------------
    //  둥근 모서리
    //------------------------------
    
    private int radius;
    
    //------------------------------
    //  선
    //------------------------------
    
    private int strokeColor;
    /**
     * Border width in pixels after same-ratio scaling; it is also the inset of the inner fill, so
     * a value of 0 leaves no visible border.
     */
    private int strokeSize;



    //**********************************************************************
    //  VIEW: initiate
    //**********************************************************************

    //------------------------------
    //  constructor
    //------------------------------
    
    public NewsContentView(Context context) {
        // Passes a null AttributeSet, so views built in code and views inflated from XML go
        // through the same setup in BasicFrameLayout.
        this(context, null);
    }

    public NewsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }
    
    //------------------------------
    //  initiate variables
    //------------------------------

    @Override
    public void initVariables() {
        super.initVariables();
        
        // Colors come from resources and sizes from DisplayManager's same-ratio scaling of design
        // values, 10 for the corner radius and 2 for the border; drawCanvas reads all four fields,
        // so they must be set before the first draw.
        bgColor = ContextCompat.getColor(getContext(), R.color.agree_description_bg);
        radius = DisplayManager.getInstance().getSameRatioResizeInt(10);
        strokeColor = ContextCompat.getColor(getContext(), R.color.agree_description_stroke);
        strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(2);
    }

    //------------------------------
    //  UI 관련
    //------------------------------
    
    @Override
    public void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);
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
        
        // A new anti-aliased paint is created on each draw and reused for both shapes; only its
        // color changes between them.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(strokeColor);
        // The outer shape must be drawn first, because the inner fill painted afterwards covers
        // all of it except the edge.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        paint.setColor(bgColor);
        // Inset by strokeSize on every side with the same radius; for a 300 by 200 view and a
        // border of 2 the fill spans 2,2 to 298,198, leaving a 2-pixel ring.
        canvas.drawRoundRect(new RectF(strokeSize, strokeSize, (width - strokeSize), (height - strokeSize)), radius, radius, paint);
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
