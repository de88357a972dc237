/*
 * Square progress circle that prints the current progress as a white bold percentage in its
 * centre. initVariables builds the paint and the first label, and drawSet fixes the centre and the
 * baseline for the view size. update refreshes the label from progress, and drawCanvas recentres
 * the label horizontally before drawing it over the parent's circle. clear drops the paint, so
 * initVariables must run again before any further drawing.
 */
package com.tencent.tmgp.omawc.widget.mentalanalytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.circleprogress.SquareCircleProgressView;

public class MentalAnalyticsPercentCircleProgressView extends SquareCircleProgressView {
    private int               percentTextSize;
    /**
     * Label text made of progress followed by a percent sign; a progress of 42 gives "42%".
     */
    private String            percent;
    private Paint             paintPercentText;
    /**
     * Centre of the view, set in drawSet; the text baseline is derived from it.
     */
    private float             percentCenterX, percentCenterY;
    private float             textLeft, textBottom;

    public MentalAnalyticsPercentCircleProgressView(Context context) {
        this(context, null);
    }

    public MentalAnalyticsPercentCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        percent = String.valueOf(progress) + "%";
        // These are set after super.initVariables(), so they replace whatever the parent assigned.
        progressSpeed = 5;
        progressInterval = 1;

        // Text size scales with the display through DisplayManager, from a base of 36.
        percentTextSize = DisplayManager.getInstance().getSameRatioResizeInt(36);

        paintPercentText = new Paint();
        paintPercentText.setAntiAlias(true);
        paintPercentText.setColor(Color.WHITE);
        paintPercentText.setStyle(Paint.Style.FILL);
        paintPercentText.setTextSize(percentTextSize);
        paintPercentText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);

        percentCenterX = w / 2.0f;
        percentCenterY = h / 2.0f;

        Rect rect = new Rect();
        paintPercentText.getTextBounds(percent, 0, percent.length(), rect);
        float textWidth = rect.right + rect.left;
        // The baseline sits half of (-top - bottom) below the centre. With bounds top -26 and
        // bottom 0, the text is drawn 13 px below the centre line.
        float textHeight = -rect.bottom - rect.top;

        textLeft = percentCenterX - textWidth / 2.0f;
        textBottom = percentCenterY + textHeight / 2.0f;
    }

    @Override
    public void drawCanvas(Canvas canvas, int size, int thickness) {
        super.drawCanvas(canvas, size, thickness);
        // The width follows the current text, so the horizontal start is measured again here.
        Rect rect = new Rect();
        paintPercentText.getTextBounds(percent, 0, percent.length(), rect);
        textLeft = percentCenterX - (rect.right + rect.left) / 2.0f;
        canvas.drawText(percent, textLeft, textBottom, paintPercentText);
    }

    @Override
    public void update() {
        super.update();
        // Only the text changes here. It is centred horizontally again when drawn, at the
        // baseline computed in the last drawSet().
        percent = String.valueOf(progress) + "%";
    }

    @Override
    public void clear() {
        super.clear();
        paintPercentText = null;
    }
}
