/*
 * Makes a WorkView square: the measured width is first passed to WorkView's resize, then the width
 * specification is used for both dimensions.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 정사각형 작품 */
public class SquareWorkView extends WorkView {

    //**********************************************************************
    //  VIEW: initiate
    //**********************************************************************

    //------------------------------
    //  constructor
    //------------------------------

    public SquareWorkView(Context context) {
        this(context, null);
    }

    public SquareWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    //**********************************************************************
    //  VIEW: on measure
    //**********************************************************************

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        
        resize(width);
        
        // Passing widthMeasureSpec as the height spec gives the height the same mode and size as
        // the width, so a width of exactly 400 pixels also limits the height to exactly 400.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    
}
