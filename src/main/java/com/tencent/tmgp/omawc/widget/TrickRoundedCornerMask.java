/*
 * Paints filled corner pieces in a single color over the selected corners so the area draws as if
 * rounded. initAttrs turns the RoundedCorner attributes into a corner bitmask, a radius with its
 * diameter, and a color. drawCanvas uses these values with dx and dy as the right and bottom
 * edges.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class TrickRoundedCornerMask extends BasicFrameLayout {

    // Corner flags: 1 left-top, 2 right-top, 4 right-bottom, 8 left-bottom
    private int direct;
    private int radius;
    private int diameter;
    private int color;

    public TrickRoundedCornerMask(Context context) {
        this(context, null);
    }

    public TrickRoundedCornerMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCorner);
        // Indices 1, 6 and 2 of the RoundedCorner styleable are read. 0xF selects all four
        // corners, and the zero radius default collapses every piece to a degenerate shape.
        int direct = typedArray.getInt(1, 0xF);
        int radius = typedArray.getInt(6, 0);
        int color = typedArray.getResourceId(2, R.color.transparent);
        typedArray.recycle();

        this.direct = direct;
        this.radius = DisplayManager.getInstance().getSameRatioResizeInt(radius);
        // The diameter is fixed here from the resized radius so drawCanvas need not recompute it;
        // a radius of 12 gives a 24 by 24 oval for each arc.
        this.diameter = this.radius * 2;
        this.color = AppInfo.getColor(color);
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
    public void drawSet(int dx, int dy) {
        super.drawSet(dx, dy);
    }

    @Override
    public void drawCanvas(Canvas canvas, int dx, int dy) {
        super.drawCanvas(canvas, dx, dy);

        Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(color);

        Path path = new Path();
        // Each piece runs from the corner to the start of a 90 degree arc and back, so the fill
        // covers only the region outside the curve. Start angles 180, 270, 0 and 90 pick the
        // top-left, top-right, bottom-right and bottom-left quarters.
        if (AppInfo.containsFlag(direct, 1)) {
            path.reset();
            path.moveTo(0, 0);
            path.arcTo(new RectF(0, 0, diameter, diameter), 180, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        if (AppInfo.containsFlag(direct, 2)) {
            path.reset();
            // The right-side corners anchor on dx rather than the view's width, so they follow
            // whatever extent drawCanvas receives.
            path.moveTo(dx, 0);
            path.arcTo(new RectF(dx - diameter, 0, dx, diameter), 270, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        if (AppInfo.containsFlag(direct, 4)) {
            path.reset();
            path.moveTo(dx, dy);
            path.arcTo(new RectF(dx - diameter, dy - diameter, dx, dy), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
        if (AppInfo.containsFlag(direct, 8)) {
            path.reset();
            path.moveTo(0, dy);
            path.arcTo(new RectF(0, dy - diameter, diameter, dy), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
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
