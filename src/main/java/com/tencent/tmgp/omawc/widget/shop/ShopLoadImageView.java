/*
 * Square load-image view that paints a filled circle in the shop background colour over whatever
 * the parent class draws.
 */
package com.tencent.tmgp.omawc.widget.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.widget.loadimage.SquareLoadImageView;

public class ShopLoadImageView extends SquareLoadImageView {

    public ShopLoadImageView(Context context) {
        this(context, null);
    }

    public ShopLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.shop_img_bg));

        // Centred circle whose radius is half the shorter side, so it always fits. For example,
        // 200 by 150 gives centre (100, 75) and radius 75.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
