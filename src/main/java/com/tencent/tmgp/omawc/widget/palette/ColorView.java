/*
 * Shows one palette swatch: a filled circle in the current color, an image loaded over it, an
 * optional circular progress ring, and overlays for an empty outline and a selection dot.
 * color(WorkColor) sets the fill and the asset image, or falls back to an empty icon, while
 * color(int) changes only the fill. dispatchDraw draws the outline and the dot after
 * super.dispatchDraw has drawn the children, so both overlays sit above the loaded image. select
 * picks a dot color that contrasts with the fill.
 */
package com.tencent.tmgp.omawc.widget.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.circleprogress.CircleProgressView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.WorkColor;

/**
 * @description 颜色的View
 */

public class ColorView extends BasicFrameLayout {
    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_color;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        this.color = 0;
        this.selectColor = ContextCompat.getColor(getContext(), R.color.white);
        this.strokeColor = ContextCompat.getColor(getContext(), R.color.common_stroke);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
        this.circleProgressView = (CircleProgressView) findViewById(R.id.color_circleprogressview);
        this.loadImageViewImg = (LoadImageView) findViewById(R.id.color_loadimageview_img);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        DisplayManager.getInstance().changeSameRatioMargin(this.circleProgressView, 8, 8, 8, 8);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.color);
        // Center and radius both come from the shorter side, so the circle fills a square view
        // exactly. In a 120 by 80 view, cx, cy and radius are all 40, which places the circle at
        // the left end rather than in the middle.
        final float cx = (float)Math.min(w, h) / 2;
        final float cy = (float)Math.min(w, h) / 2;
        final float radius = (float)Math.min(w, h) / 2;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        final float cx = (float)Math.min(getWidth(), getHeight()) / 2;
        final float cy = (float)Math.min(getWidth(), getHeight()) / 2;
        final float radius = (float)Math.min(getWidth(), getHeight()) / 2;
        // 画空白外框
        if (this.color == -1) {
            final Paint paintEmpty = new Paint();
            final int strokeWidth = DisplayManager.getInstance().getResizeInt(1);
            paintEmpty.setAntiAlias(true);
            paintEmpty.setStyle(Paint.Style.STROKE);
            paintEmpty.setStrokeWidth(strokeWidth);
            paintEmpty.setColor(this.strokeColor);
            canvas.drawCircle(cx, cy, radius - strokeWidth, paintEmpty);
        }
        // 画选中圆点
        if (this.isSelect) {
            final Paint paintSelect = new Paint();
            paintSelect.setAntiAlias(true);
            paintSelect.setColor(this.selectColor);
            // The selection dot is a quarter of the swatch radius, so a 100-pixel swatch gets a
            // dot of radius 12.5.
            canvas.drawCircle(cx, cy, radius / 4, paintSelect);
        }
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        super.clear();
    }

    public WorkColor getWorkColor() {
        return this.workColor;
    }

    public void color(WorkColor workColor) {
        // A null WorkColor clears the stored object, so getWorkColor returns null, and the empty
        // icon is shown in place of an asset.
        if (NullInfo.isNull(workColor)) {
            this.workColor = null;
            emptyColor();
        } else {
            // 设置颜色
            this.workColor = workColor;
            this.color = workColor.getColor();
            // The asset named by getAssetName(false) is loaded clipped to a circle and shown with
            // an animation.
            this.loadImageViewImg.load(workColor.getAssetName(false), ImageInfo.LoadImageType.ASSET).circle().useAnim().show();
            this.loadImageViewImg.setVisibility(VISIBLE);
            invalidate();
        }
    }

    /**
     * Changes only the fill; the stored WorkColor and the loaded image stay as they were, so
     * getWorkColor may no longer match the drawn color.
     */
    public void color(int color) {
        this.color = color;
        invalidate();
    }

    public void select(boolean isSelect) {
        this.isSelect = isSelect;
        // The dot color comes from the fill at the moment of the call. A white fill gets the
        // divider color so the dot stays visible, and any other fill gets white. A later color
        // call leaves the dot color unchanged until select runs again.
        this.selectColor = (this.color == ContextCompat.getColor(getContext(), R.color.white)) ?ContextCompat.getColor(getContext(), R.color.common_divider) : ContextCompat.getColor(getContext(), R.color.white);
        invalidate();
    }

    public void noneProgress() {
        this.circleProgressView.setVisibility(GONE);
    }

    public void progress(int progress, int max) {
        // If noneProgress hid the ring, it is made visible again. Then the colors, progress,
        // stroke sizes and max are all set before a single invalidateAfterUpdate redraw.
        if (this.circleProgressView.getVisibility() == GONE) {
            this.circleProgressView.setVisibility(VISIBLE);
        }
        this.circleProgressView.setProgressColorId(R.color.white);
        this.circleProgressView.setSecondProgressColorId(R.color.white_50);
        this.circleProgressView.setProgress(progress);
        this.circleProgressView.setProgressSize(DisplayManager.getInstance().getSameRatioResizeInt(3));
        this.circleProgressView.setSecondProgressSize(DisplayManager.getInstance().getSameRatioResizeInt(3));
        this.circleProgressView.setMax(max);
        this.circleProgressView.invalidateAfterUpdate();
    }

    private void emptyColor() {
        this.loadImageViewImg.load(R.drawable.palette_color_empty_icon).show();
        this.loadImageViewImg.setVisibility(VISIBLE);
        // Resetting color to 0 means the -1 outline case no longer applies while the empty swatch
        // is shown.
        this.color = 0;
        invalidate();
    }

    private CircleProgressView circleProgressView;
    private LoadImageView loadImageViewImg;
    private WorkColor workColor;
    private int color;
    private boolean isSelect;
    private int selectColor;
    private int strokeColor;
}
