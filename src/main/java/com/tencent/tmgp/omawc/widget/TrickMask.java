/*
 * Overlays decoration on top of its children: filled corner pieces that fake rounded corners, a
 * rounded border and a curved shadow band along the bottom. initAttrs turns the XML attributes
 * into sizes, colors and on/off flags. initUISize pads the children inward so the border and
 * shadow don't cover them. dispatchDraw paints each enabled piece after the children, and each
 * piece is enabled only when its size attribute is above zero.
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

public class TrickMask extends BasicFrameLayout {

    // Corner flags: 1 left-top, 2 right-top, 4 right-bottom, 8 left-bottom
    private int direct;

    private int roundedRadius;
    private int roundedColor;
    private boolean useRounded;

    private int strokeSize;
    private int strokeColor;
    private boolean useStroke;

    private int overShadowRadius;
    private int overShadowColor;
    private boolean useOverShadow;

    public TrickMask(Context context) {
        this(context, null);
    }

    public TrickMask(Context context, AttributeSet attrs) {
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
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TrickMask);
        // Attributes are read by index. The 0xF default sets all four corner bits, and the zero
        // defaults for the three sizes leave rounding, stroke and shadow off. Color attributes are
        // resource ids that default to transparent.
        int direct = typedArray.getInt(0, 0xF);
        int roundedRadius = typedArray.getInt(1, 0);
        int roundedColor = typedArray.getResourceId(2, R.color.transparent);
        int strokeSize = typedArray.getInt(3, 0);
        int strokeColor = typedArray.getResourceId(4, R.color.transparent);
        int overShadowRadius = typedArray.getInt(5, 0);
        int overShadowColor = typedArray.getResourceId(6, R.color.transparent);
        typedArray.recycle();

        this.direct = direct;
        this.roundedRadius = DisplayManager.getInstance().getSameRatioResizeInt(roundedRadius);
        this.roundedColor = AppInfo.getColor(roundedColor);
        // Each use flag tests the raw attribute value, not the resized one, so it follows exactly
        // what the XML set.
        this.useRounded = (roundedRadius > 0);
        this.strokeSize = DisplayManager.getInstance().getSameRatioResizeInt(strokeSize);
        this.strokeColor = AppInfo.getColor(strokeColor);
        this.useStroke = (strokeSize > 0);
        this.overShadowRadius = DisplayManager.getInstance().getSameRatioResizeInt(overShadowRadius);
        this.overShadowColor = AppInfo.getColor(overShadowColor);
        this.useOverShadow = (overShadowRadius > 0);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // The stroke width pads every side, except that the bottom pad becomes the shadow radius
        // when a shadow is drawn; stroke 4 and shadow 10 give padding 4, 4, 4, 10.
        setPadding(strokeSize, strokeSize, strokeSize, useOverShadow ? overShadowRadius : strokeSize);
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
    }

    @Override
    public void error(int what) {
        super.error(what);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so every piece below lands on top of them.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int bore = roundedRadius * 2;
        float offset = 0;
        if (useStroke) {
            // A stroke is centered on its path, so insetting by half its width keeps the whole
            // line inside the view; a 4 px stroke at offset 2 covers 0 to 4.
            offset = strokeSize / 2.0f;
        }

        Path path = new Path();
        if (useRounded) {
            Paint roundedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            roundedPaint.setColor(roundedColor);
            // Each piece starts at the corner. arcTo adds a line to the start of a quarter arc of
            // the bore-sized oval and then the arc itself, and close returns to the corner. The
            // filled shape is therefore the area outside the rounded corner, painted in
            // roundedColor over what lies beneath.
            if (AppInfo.containsFlag(direct, 1)) {
                path.reset();
                path.moveTo(offset, offset);
                path.arcTo(new RectF(offset, offset, offset + bore, offset + bore), 180, 90);
                path.close();
                canvas.drawPath(path, roundedPaint);
            }
            if (AppInfo.containsFlag(direct, 2)) {
                path.reset();
                path.moveTo(width - offset, offset);
                path.arcTo(new RectF(width - bore - offset, offset, width - offset, offset + bore), 270, 90);
                path.close();
                canvas.drawPath(path, roundedPaint);
            }
            if (AppInfo.containsFlag(direct, 4)) {
                path.reset();
                path.moveTo(width - offset, height - offset);
                path.arcTo(new RectF(width - bore - offset, height - bore - offset, width - offset, height - offset), 0, 90);
                path.close();
                canvas.drawPath(path, roundedPaint);
            }
            if (AppInfo.containsFlag(direct, 8)) {
                path.reset();
                path.moveTo(offset, height - offset);
                path.arcTo(new RectF(offset, height - bore - offset, offset + bore, height - offset), 90, 90);
                path.close();
                canvas.drawPath(path, roundedPaint);
            }
        }
        if (useStroke) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeSize);
            strokePaint.setColor(strokeColor);

            // The border's bottom edge stops overShadowRadius above the view's bottom, leaving
            // that band for the shadow.
            canvas.drawRoundRect(new RectF(offset, offset, width - offset, height - offset - overShadowRadius), roundedRadius, roundedRadius, strokePaint);
        }
        if (useOverShadow) {
            Paint overShadowPaint = new Paint();
            overShadowPaint.setAntiAlias(true);
            overShadowPaint.setStyle(Paint.Style.FILL);
            overShadowPaint.setColor(overShadowColor);

            // Two quadratic curves run from the left end, roundedRadius in, down to the bottom
            // center and back up to the right end. With width 400 the control points sit at x 100
            // and 300 on the bottom edge and the curves meet at x 200. close then fills the
            // crescent below the band's top line.
            float quarter = width / 4.0f;

            path.reset();
            path.moveTo(roundedRadius, height - overShadowRadius);
            path.quadTo(quarter, height, quarter * 2, height);
            path.quadTo(quarter * 3, height, width - roundedRadius, height - overShadowRadius);
            path.close();
            canvas.drawPath(path, overShadowPaint);
        }
    }
}
