/*
 * A list view that registers itself as its own touch listener in setEventListener(), so a gesture
 * that starts on it stays with it. On ACTION_DOWN it asks its parent not to intercept touch
 * events, and on ACTION_UP it lifts that request. Other actions leave the request as it is.
 * onTouch() always returns false, so the list still runs its own handling for every event.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tmgp.omawc.common.basic.BasicListView;

public class ScoreListView extends BasicListView implements View.OnTouchListener {

    public ScoreListView(Context context) {
        this(context, null);
    }

    public ScoreListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void init(AttributeSet attr) {
        super.init(attr);
    }

    public void initVariables() {
        super.initVariables();

    }

    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);

    }

    public void initUI() {
        super.initUI();

    }

    public void initUISize() {
        super.initUISize();

    }

    public void setEventListener() {
        super.setEventListener();

        setOnTouchListener(this);
    }

    public void drawSet(int nFroyo, int nJellyBeanMr2) {
        super.drawSet(nFroyo, nJellyBeanMr2);

    }

    public void drawCanvas(Canvas canvas, int nFroyo, int nJellyBeanMr2) {
        super.drawCanvas(canvas, nFroyo, nJellyBeanMr2);

    }

    public void error(int nErrorType) {
        super.error(nErrorType);

    }

    public void clear() {
        super.clear();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keep the parent from intercepting touches while this list is being touched
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP :
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default :
                break;
        }
        // Returning false means the listener never consumes an event, so the ListView's own
        // scrolling and item clicks still happen.
        return false;
    }
}
