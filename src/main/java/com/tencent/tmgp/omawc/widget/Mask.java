/*
 * Draws this layout through a mask that rounds chosen corners. Each draw renders the view into a
 * reused offscreen ARGB_8888 bitmap, then paints that bitmap onto the real canvas through a
 * BitmapShader, but only inside rounded shapes built from direct and radius. initAttrs reads both
 * values from the RoundedCorner styleable. The offscreen bitmap, canvas, shader, paint and rect
 * are rebuilt whenever the canvas size changes.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class Mask extends BasicFrameLayout {

    private Paint paint;
    private BitmapShader bitmapShader;
    private RectF rectF;
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;
    /**
     * Side bit flags, decoded in draw; the default 15 sets all four bits.
     */
    private int direct;
    private int radius;
    /**
     * Twice the scaled radius; it is the thickness of each side strip drawn in draw.
     */
    private int diameter;

    public Mask(Context context) {
        this(context, null);
    }

    public Mask(Context context, AttributeSet attrs) {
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
        // Index 0 of the RoundedCorner styleable; when the attribute is absent, the default 15
        // rounds every side.
        int direct = typedArray.getInt(0, 15);

        // Index 6, default 0; a zero radius makes every rounded rect in draw a plain rectangle.
        int radius = typedArray.getInt(6, 0);

        typedArray.recycle();

        this.direct = direct;
        this.radius = DisplayManager.getInstance().getSameRatioResizeInt(radius);
        this.diameter = this.radius * 2;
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
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void draw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();

        // The bitmap, canvas, shader and rectF are created on the first draw, at that canvas's
        // size, and reused on later draws until the canvas size changes.
        if (NullInfo.isNull(offscreenBitmap) || offscreenBitmap.getWidth() != canvas.getWidth() || offscreenBitmap.getHeight() != canvas.getHeight()) {
            offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            // Nulling the canvas forces the canvas, shader, paint and rectF below to be rebuilt
            // against the new bitmap.
            offscreenCanvas = null;
        }

        // The bitmap is reused between draws, so the previous frame's pixels are cleared first.
        offscreenBitmap.eraseColor(Color.TRANSPARENT);

        if (NullInfo.isNull(offscreenCanvas)) {
            offscreenCanvas = new Canvas(offscreenBitmap);
            bitmapShader = new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(bitmapShader);

            rectF = new RectF(0f, 0f, width, height);
        }

        // The view is rendered only into the offscreen bitmap; the real canvas receives it solely
        // through the shader paint below.
        super.draw(offscreenCanvas);

        // 1: 왼쪽, 2: 위, 4: 오른쪽, 8: 아래
        if (direct == (1 | 2 | 4 | 8)) {
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
            // Each flagged side gets a strip two radii thick with rounded ends, and the inner
            // rect, inset by radius on the flagged sides, fills the rest. Example with direct 3,
            // radius 10 and a 200×100 canvas: the left strip (0,0)-(20,110) runs past the bottom,
            // so bottom-left stays square; the top strip (0,0)-(210,20) runs past the right, so
            // top-right stays square; the inner rect (10,10)-(200,100) covers the middle, leaving
            // only top-left rounded.
            float left = 0f, top = 0f, right = width, bottom = height;
            if (AppInfo.containsFlag(direct, 1)) {
                left = radius + 0f;
                canvas.drawRoundRect(new RectF(0f, -overhang(8, 2), diameter + 0f, height + overhang(2, 8)), radius, radius, paint);
            }

            if (AppInfo.containsFlag(direct, 2)) {
                top = radius + 0f;
                canvas.drawRoundRect(new RectF(-overhang(4, 1), 0f, width + overhang(1, 4), diameter + 0f), radius, radius, paint);
            }

            if (AppInfo.containsFlag(direct, 4)) {
                right = width - radius;
                canvas.drawRoundRect(new RectF(width - diameter, -overhang(8, 2), width, height + overhang(2, 8)), radius, radius, paint);
            }

            if (AppInfo.containsFlag(direct, 8)) {
                bottom = height - radius;
                canvas.drawRoundRect(new RectF(-overhang(4, 1), height - diameter, width + overhang(1, 4), height), radius, radius, paint);
            }

            canvas.drawRect(new RectF(left, top, right, bottom), paint);
        }
    }

    // Extends a strip past the side opposite a rounded side, so the corner there stays square.
    private float overhang(int flag, int opposite) {
        // With direct 1 alone, no strip is extended, so both left corners are rounded.
        return AppInfo.containsFlag(direct, flag) && !AppInfo.containsFlag(direct, opposite) ? radius : 0f;
    }
}
