/*
 * Draws the same double white outline as the frame variant, but on a LinearLayout base. Two
 * rectangles, one inset sideways and one inset vertically by lineMargin, cross near the corners,
 * and centered crossed notches sit at the top and bottom. initVariables sets the resized sizes,
 * initAttrs picks the sides and the open top-left option, and initUISize keeps children inside the
 * lines. drawCanvas builds all segments into one path and strokes it once.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class TwoLineLinearLayout extends BasicLinearLayout {

    private boolean useClose;
    // Side flags: 1 left, 2 top, 4 right, 8 bottom
    private int direct;

    private int firstSize;
    private int secondSize;

    private int lineSize;
    private int lineMargin;

    private int firstCloseMargin;
    private int secondCloseMargin;

    public TwoLineLinearLayout(Context context) {
        this(context, null);
    }

    public TwoLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // 54 sets the notch width and depth, 72 the inner V width, 2 the stroke, 16 the gap
        // between outlines, and 50 and 72 the top-left gaps used with useClose.
        firstSize = DisplayManager.getInstance().getSameRatioResizeInt(54);
        secondSize = DisplayManager.getInstance().getSameRatioResizeInt(72);
        lineSize = DisplayManager.getInstance().getSameRatioResizeInt(2);
        lineMargin = DisplayManager.getInstance().getSameRatioResizeInt(16);
        firstCloseMargin = DisplayManager.getInstance().getSameRatioResizeInt(50);
        secondCloseMargin = DisplayManager.getInstance().getSameRatioResizeInt(72);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

        // A null AttributeSet leaves direct at 0 instead of the XML default 0xF, and useClose
        // stays false.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TwoLineView);
            boolean useClose = typedArray.getBoolean(1, false);
            int direct = typedArray.getInt(0, 0xF);
            typedArray.recycle();
            this.useClose = useClose;
            this.direct = direct;
        }
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // Padding clears the inset line or the notch depth plus two stroke widths: 20 at the sides
        // and 58 top and bottom for sizes 54, 2 and 16.
        setPadding(lineMargin + lineSize * 2, firstSize + lineSize * 2, lineMargin + lineSize * 2, firstSize + lineSize * 2);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int dx, int dy) {
        super.drawSet(dx, dy);
    }

    @Override
    public void drawCanvas(Canvas canvas, int dx, int dy) {
        super.drawCanvas(canvas, dx, dy);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white_50));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineSize);

        // Coordinates are inset by one stroke width so the centered stroke stays inside dx by dy.
        float offset = lineSize;
        Path path = new Path();
        float left = lineMargin + offset;
        float right = dx - offset - lineMargin;
        float bottom = dy - offset;

        // For dx 400 the notch spans x 173 to 227 and reaches y 56; the inner V spans 164 to 236
        // with its point at x 200.
        float topStartX = (dx - firstSize) / 2.0f;
        float topStopX = topStartX + firstSize;
        float topTopY = offset + firstSize;
        float topBottomY = offset;

        float right2 = dx - offset;
        float right2Top = lineMargin + offset;
        float right2Bottom = dy - offset - lineMargin;

        float bottom2StartX = (dx - secondSize) / 2.0f;
        float bottom2StopX = bottom2StartX + secondSize;
        float bottom2TopY = lineMargin + offset;
        float bottom2BottomY = dy - offset - lineMargin;

        // The outer top line becomes two crossing diagonals at the notch, while the inner one dips
        // in a V to the notch depth.
        if (AppInfo.containsFlag(direct, 2)) {
            // useClose pushes the top lines' starts right by the two close margins and shortens
            // the left lines by them, so the top-left corner is left open.
            path.moveTo((useClose ? firstCloseMargin : 0) + left, offset);
            path.lineTo(topStartX, topBottomY);
            path.lineTo(topStopX, topTopY);

            path.moveTo(topStartX, topTopY);
            path.lineTo(topStopX, topBottomY);
            path.lineTo(right, topBottomY);

            path.moveTo((useClose ? secondCloseMargin : 0) + offset, bottom2TopY);
            path.lineTo(bottom2StartX, bottom2TopY);
            path.lineTo(bottom2StartX + secondSize / 2.0f, topTopY);
            path.lineTo(bottom2StopX, bottom2TopY);
            path.lineTo(right2, bottom2TopY);
        }
        if (AppInfo.containsFlag(direct, 4)) {
            path.moveTo(right, offset);
            path.lineTo(right, bottom);

            path.moveTo(right2, right2Top);
            path.lineTo(right2, right2Bottom);
        }
        // The bottom edge mirrors the top, raising the X and V by firstSize from the outer bottom
        // line.
        if (AppInfo.containsFlag(direct, 8)) {
            path.moveTo(right, bottom);
            path.lineTo(topStopX, bottom);
            path.lineTo(topStartX, bottom - firstSize);

            path.moveTo(topStopX, bottom - firstSize);
            path.lineTo(topStartX, bottom);
            path.lineTo(left, bottom);

            path.moveTo(right2, bottom2BottomY);
            path.lineTo(bottom2StopX, bottom2BottomY);
            path.lineTo(bottom2StopX - secondSize / 2.0f, bottom - firstSize);
            path.lineTo(bottom2StartX, bottom2BottomY);
            path.lineTo(offset, bottom2BottomY);
        }
        if (AppInfo.containsFlag(direct, 1)) {
            path.moveTo(left, bottom);
            path.lineTo(left, offset + (useClose ? secondCloseMargin : 0));

            path.moveTo(offset, bottom2BottomY);
            path.lineTo(offset, bottom2TopY + (useClose ? firstCloseMargin : 0));
        }
        // Every side shares one path, so one call strokes them all with the same paint.
        canvas.drawPath(path, paint);
    }

    @Override
    public void error(int what) {
        super.error(what);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
