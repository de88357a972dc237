/*
 * Applies the TitanOne font from the app's assets to an OutlineTextView. init sets the typeface
 * after the parent's own setup, and every other override only delegates to OutlineTextView without
 * adding behavior.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.widget.OutlineTextView;

/** TitanOne 폰트 텍스트 뷰 */
public class TitanOneTextView extends OutlineTextView {

    //**********************************************************************
    //  VIEW: initiate
    //**********************************************************************

    //------------------------------
    //  constructor
    //------------------------------

    public TitanOneTextView(Context context) {
        // Delegates with a null AttributeSet, so views created in code and views inflated from XML
        // share one setup path.
        this(context, null);
    }

    public TitanOneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        
        // The font file is read from assets through the application context each time init runs,
        // so each instance creates its own Typeface; Typeface.createFromAsset throws a
        // RuntimeException if the path is not found in assets.
        setTypeface(Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "fonts/TitanOne-Regular.ttf"));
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
        // Drawing is left entirely to OutlineTextView; the only difference from it is the typeface
        // set in init.
        super.drawCanvas(canvas, width, height);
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
