/*
 * Draws one dashed line across its width or down its height, with dash length, gap, color and
 * direction taken from XML attributes. initAttrs reads and scales these values once. drawCanvas
 * builds the stroke from them on every draw, and onMeasure fixes the view's height to the scaled
 * dash length.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * 점선 선 뷰
 */

public class DotLineView extends BasicView {

    /**
     * These match the integer values read from the orientation attribute; any value other than 0
     * draws vertically.
     */
    private final int ORIENTATION_HORIZONTAL = 0;
    private final int ORIENTATION_VERTICAL = 1;

    // 점선 설정
    private int dashLength;
    private int dashGap;
    private int dashThickness;
    private int colorId;
    private int orientation;

    public DotLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DotLineView(Context context) {
        this(context, null);
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attributeSet) {
        super.initAttrs(attributeSet);

        // Attributes are read by index into the DotLineView styleable, so the indexes must follow
        // the attribute order declared there; missing numbers default to 0 and the color defaults
        // to white.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.DotLineView);
        int dashGap = typedArray.getInt(2, 0);                // 점선 간격
        int dashLength = typedArray.getInt(1, 0);          // 점선 길이
        int dashThickness = typedArray.getInt(3, 0);    // 점선 두께
        int colorId = typedArray.getResourceId(0, R.color.white);   // 색상 Id
        int orientation = typedArray.getInt(4, ORIENTATION_HORIZONTAL);   // 방향
        typedArray.recycle();

        // 비율에 따른 수치 설정
        this.colorId = colorId;
        this.orientation = orientation;
        // Lengths are converted to screen-ratio pixels here once, so drawCanvas and onMeasure work
        // with scaled values; the color stays a resource id and is resolved at draw time.
        this.dashGap = DisplayManager.getInstance().getSameRatioResizeInt(dashGap);
        this.dashLength = DisplayManager.getInstance().getSameRatioResizeInt(dashLength);
        this.dashThickness = DisplayManager.getInstance().getSameRatioResizeInt(dashThickness);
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
    public void drawSet(int parentWidth, int parentHeight) {
        super.drawSet(parentWidth, parentHeight);
    }

    @Override
    public void drawCanvas(Canvas canvas, int parentWidth, int parentHeight) {
        super.drawCanvas(canvas, parentWidth, parentHeight);

        Path path = new Path();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke width is dashLength, and the intervals {dashLength, dashGap} with phase 0
        // start with a drawn dash: with 4 and 3, four pixels are drawn, three are skipped, and the
        // pattern repeats.
        paint.setColor(ContextCompat.getColor(getContext(), this.colorId));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashLength);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLength, dashGap}, 0.0f);
        paint.setPathEffect(dashPathEffect);

        // 방향에 따른 점선 설정
        if(this.orientation == this.ORIENTATION_HORIZONTAL) {
            // The path runs along the middle of the stroke, so a stroke dashLength thick spans 0
            // to dashLength; with a dashLength of 4, the line sits at y = 2 and covers y from 0 to
            // 4.
            path.moveTo(0, this.dashLength / 2.0f);
            path.lineTo(this.getWidth(), this.dashLength / 2.0f);

            canvas.drawPath(path, paint);
        } else {
            path.moveTo(this.dashLength / 2.0f, 0);
            path.lineTo(this.dashLength / 2.0f, this.getHeight());

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly dashLength, matching the stroke drawn in drawCanvas; the
        // parent's width spec is passed through unchanged.
        int height = View.MeasureSpec.makeMeasureSpec(dashLength, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, height);
    }

}
