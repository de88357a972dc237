/*
 * Mirrors an IconView horizontally while reverse(true) is set, by flipping the canvas before the
 * children draw.
 */
package com.tencent.tmgp.omawc.common.widget.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ReverseIconView extends IconView {

    private boolean isReverse;

    public ReverseIconView(Context context) {
        this(context, null);
    }

    public ReverseIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(isReverse) {
            // Translating and then scaling by -1 maps x to width minus x, so x 10 in a 100-wide
            // view lands at 90.
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        super.dispatchDraw(canvas);
    }

    public void reverse(boolean isReverse){
        this.isReverse = isReverse;
        invalidate();
    }
}
