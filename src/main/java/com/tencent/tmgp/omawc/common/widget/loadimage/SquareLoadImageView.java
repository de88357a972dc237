/*
 * Makes the image frame square by measuring with the width spec in both dimensions.
 */
package com.tencent.tmgp.omawc.common.widget.loadimage;

import android.content.Context;
import android.util.AttributeSet;

// 가로, 세로 비율을 1:1 비율로 가지는 이미지 뷰 클래스
public class SquareLoadImageView extends LoadImageView {
    public SquareLoadImageView(final Context context) {
        this(context, null);
    }

    public SquareLoadImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height receives the width constraint, so the measured height follows the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
