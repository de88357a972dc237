/*
 * Draws a circular progress indicator in three layers: a filled background disc, a full ring
 * underneath, and a progress arc that starts at the top and sweeps right or left. drawSet()
 * derives the circle and ring rectangles from the smaller side of the view and installs the
 * gradient for the sweep type. update() turns progress and max into an angle and pushes colors and
 * stroke widths into the paints. progress() animates from 0 to an end value on a Handler, one step
 * per tick, calling update() and invalidate() each time and the listener once at the end. clear()
 * stops the ticking and drops the paints.
 */
package com.tencent.tmgp.omawc.common.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;

/**
 * 环形进度条
 */
public class CircleProgressView extends BasicView {

    // 默认的最多可以旋转的角度
    protected static final int MAX_ANGLE = 360;
    /**
     * Defaults for progressInterval, added to progress on each tick, and progressSpeed, the delay
     * in ms between ticks via postDelayed. At 1 and 10, a run to 100 takes 100 ticks, about one
     * second.
     */
    protected static final int PROGRESS_INTERVAL = 1; // 进度条间隔
    protected static final int PROGRESS_SPEED = 10; // 进度条速度
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so -90 puts the start of the arc at 12
     * o'clock.
     */
    protected static final int START_ANGLE = -90;

    protected int progressInterval;

    protected float diameter; // 直径
    protected float radius; // 半径
    protected float centerX, centerY; // 圆心位置
    protected float moveX, moveY; // 由于层叠的宽高不一样，所以需要平移的数值

    protected ProgressType progressType = ProgressType.DEFAULT;

    protected ProgressDirect progressDirect = ProgressDirect.RIGHT;
    protected int progressSize; // 宽度
    protected float progressHalfSize;
    protected int secondProgressSize; // 宽度
    protected float secondProgressHalfSize;
    protected int progressColorId; // 当前环的颜色
    protected int[] progressColors;
    protected int secondProgressColorId; // 底层环的颜色
    protected int angle; // 当前绘制的角度
    protected int progress;
    /**
     * Set only by clear(); once true, pending ticks do nothing, and this class never resets it.
     */
    protected boolean isCancel;
    protected int max;
    protected int end;
    protected int progressSpeed;
    protected int margin;
    /**
     * Background fill color resource; 0 keeps the paint's current color, which is transparent at
     * start.
     */
    protected int bgColorId;
    private RectF rectF;
    private RectF secondRectF;
    private Paint paintBg;
    private Paint paintSecondProgress;
    private Paint paintProgress;
    private Handler handler;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Created on the thread running initVariables; repeatProgress posts its ticks to that
        // thread's looper.
        handler = new Handler();
        progressSpeed = PROGRESS_SPEED;
        progressInterval = PROGRESS_INTERVAL;
        rectF = new RectF();
        secondRectF = new RectF();

        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setColor(Color.TRANSPARENT);

        paintSecondProgress = new Paint();
        paintSecondProgress.setAntiAlias(true);
        paintSecondProgress.setStyle(Paint.Style.STROKE);
        paintSecondProgress.setColor(Color.WHITE);

        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setColor(Color.WHITE);
    }

    @Override
    public void drawSet(int canvasWidth, int canvasHeight) {
        super.drawSet(canvasWidth, canvasHeight);

        // The circle uses the smaller side and sits at the top-left, centered at (radius, radius).
        diameter = canvasWidth < canvasHeight ? canvasWidth : canvasHeight;
        radius = diameter / 2f;
        centerX = centerY = radius;

        // Zero on the smaller axis and minus the excess on the larger one: a 300×200 view gives
        // moveX -100 and moveY 0.
        moveX = canvasWidth < canvasHeight ? 0 : canvasHeight - canvasWidth;
        moveY = canvasWidth > canvasHeight ? 0 : canvasWidth - canvasHeight;

        progressHalfSize = progressSize / 2f;
        // Insetting by half the stroke width plus margin keeps the stroke inside the diameter.
        // Diameter 200, progressSize 20 and margin 0 give (10, 10, 190, 190), so the stroke spans
        // 0 to 200.
        rectF.set(progressHalfSize + margin,
                progressHalfSize + margin,
                diameter - progressHalfSize - margin,
                diameter - progressHalfSize - margin);

        // The underlying ring is clamped to be no wider than the main ring, and a negative size
        // also falls back to the main width.
        if (secondProgressSize < 0 || secondProgressSize > progressSize) {
            secondProgressSize = progressSize;
        }
        // Padding plus half the width always equals progressSize / 2 after the clamp, so
        // secondRectF matches rectF and the thinner ring is centered in the main stroke; widths 20
        // and 10 give a padding of 5 plus a half width of 5.
        float secondProgressPadding = (progressSize - secondProgressSize) / 2f;
        secondProgressHalfSize = secondProgressSize / 2f;

        secondRectF.set(secondProgressHalfSize + secondProgressPadding + margin,
                secondProgressHalfSize + secondProgressPadding + margin,
                diameter - secondProgressHalfSize - secondProgressPadding - margin,
                diameter - secondProgressHalfSize - secondProgressPadding - margin);

        if (progressType == ProgressType.DEFAULT) {
            paintProgress.setShader(null);
        } else if (progressType == ProgressType.SWEEP) {
            // Null positions spread progressColors evenly. SweepGradient needs at least two
            // colors, so they must be set before drawSet for the sweep type. The gradient's seam
            // is at 3 o'clock, and the -90° rotation about the center moves it to the start of the
            // arc.
            Shader mShader = new SweepGradient(radius,
                    radius,
                    progressColors,
                    null);

            Matrix matrix = new Matrix();
            matrix.preRotate(-90f, radius, radius);
            mShader.setLocalMatrix(matrix);
            paintProgress.setShader(mShader);
        }
    }

    @Override
    public void drawCanvas(Canvas canvas, int canvasWidth, int canvasHeight) {
        super.drawCanvas(canvas, canvasWidth, canvasHeight);

        // 绘制底圆
        drawBg(canvas);

        // 绘制底层环
        drawSecondProgress(canvas);

        // 绘制当前环
        drawProgress(canvas);

        // Removes the sweep shader after every frame, so a later frame has the gradient only if
        // drawSet runs again first.
        paintProgress.setShader(null);
    }

    /**
     * 清空全部元素
     */
    @Override
    public void clear() {
        super.clear();

        // Pending ticks check isCancel, and a null handler stops repeatProgress from posting more.
        // The paints and rectangles are gone afterwards, so update() and the draw methods must not
        // run after this.
        isCancel = true;

        handler = null;
        progressColors = null;
        rectF = null;
        secondRectF = null;
        paintBg = null;
        paintSecondProgress = null;
        if (!NullInfo.isNull(paintProgress)) {
            paintProgress.setShader(null);
            paintProgress = null;
        }
    }

    /**
     * The setters only store values. Nothing is redrawn until invalidateAfterUpdate() or a running
     * progress(), and sizes reach the rectangles only on the next drawSet.
     */
    public void setEnd(int end) {
        this.end = end;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBgColorId(int bgColorId) {
        this.bgColorId = bgColorId;
    }

    public void setSecondProgressColorId(int secondProgressColorId) {
        this.secondProgressColorId = secondProgressColorId;
    }

    public void setProgressColorId(int progressColorId) {
        this.progressColorId = progressColorId;
    }

    public void setProgressSize(int progressSize) {
        this.progressSize = progressSize;
    }

    public void setSecondProgressSize(int secondProgressSize) {
        this.secondProgressSize = secondProgressSize;
    }

    public void setProgressColors(int[] progressColors) {
        this.progressColors = progressColors;
    }

    public void setProgressDirect(ProgressDirect progressDirect) {
        this.progressDirect = progressDirect;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public void invalidateAfterUpdate() {
        update();
        invalidate();
    }

    /**
     * Uses progress as both end and max, so the ring always animates to a full circle.
     */
    public void progress(int progress, OnCircleProgressListener circleProgressListener) {
        progress(progress, progress, circleProgressListener);
    }

    /**
     * 进度条方法
     *
     * @param end                    结束进度
     * @param max                    总进度
     * @param circleProgressListener 结束监听器
     */
    public void progress(int end, int max, OnCircleProgressListener circleProgressListener) {
        // Restarts from 0 on each call. update() truncates the angle: progress 33 of max 100 gives
        // 118°, and end 75 of 100 with the defaults takes 75 ticks of 10 ms and stops at 270°. max
        // must be positive, since 0 divides to infinity or NaN.
        this.progress = 0;
        this.end = end;
        this.max = max;

        repeatProgress(circleProgressListener);
    }

    /**
     * 根据当前进度更新角度和画笔
     */
    protected void update() {
        // 刷新角度
        angle = (int) (MAX_ANGLE * ((float) progress / max));

        if (bgColorId != 0) {
            paintBg.setColor(ContextCompat.getColor(getContext(), bgColorId));
        }
        // There is no zero check here, so secondProgressColorId must name a color resource before
        // update runs; ContextCompat.getColor throws Resources.NotFoundException for an unknown
        // id.
        paintSecondProgress.setColor(ContextCompat.getColor(getContext(), secondProgressColorId));
        paintSecondProgress.setStrokeWidth(secondProgressSize);

        // The sweep shader supplies its own colors, so progressColorId is applied only for the
        // default type.
        if (progressType == ProgressType.DEFAULT) {
            paintProgress.setColor(ContextCompat.getColor(getContext(), progressColorId));
        }
        paintProgress.setStrokeWidth(progressSize);
    }

    /**
     * 绘制内层
     *
     * @param canvas 画布
     */
    protected void drawBg(Canvas canvas) {
        // The disc has the full radius, so it also lies under both rings.
        canvas.drawCircle(radius,
                radius,
                radius,
                paintBg);
    }

    /**
     * 绘制底层环
     *
     * @param canvas 画布
     */
    protected void drawSecondProgress(Canvas canvas) {
        // A zero second width hides the underlying ring; otherwise it is drawn as a full 360°
        // circle.
        if (secondProgressSize > 0) {
            canvas.drawArc(secondRectF,
                    START_ANGLE,
                    MAX_ANGLE,
                    false,
                    paintSecondProgress);
        }
    }

    /**
     * 绘制当前环
     *
     * @param canvas 画布
     */
    protected void drawProgress(Canvas canvas) {
        if (progressSize > 0) {
            canvas.drawArc(rectF,
                    START_ANGLE,
                    getAngle(),
                    false,
                    paintProgress);
        }
    }

    /**
     * 重复进度
     */
    private void repeatProgress(final OnCircleProgressListener circleProgressListener) {
        // Each tick runs progressSpeed ms after the previous one and schedules the next, adding
        // progressInterval while progress is below end. The final tick draws the end state and
        // calls the listener once. With end 0 the first tick finishes at once, and with an
        // interval above 1 progress can pass end: end 10 with a step of 3 stops at 12.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCancel) {
                        if (progress < end) {
                            progress += progressInterval;

                            update();

                            invalidate();

                            repeatProgress(circleProgressListener);
                        } else {
                            update();

                            invalidate();

                            if (!NullInfo.isNull(circleProgressListener)) {
                                circleProgressListener.onFinish();
                            }
                        }
                    }
                }
            }, progressSpeed);
        }
    }

    /**
     * 根据进度方向获取绘制角度
     */
    private int getAngle() {
        int angle = 0;
        switch (progressDirect) {
            case RIGHT:
                angle = this.angle;
                break;
            // A negative sweep makes drawArc go counterclockwise from the top.
            case LEFT:
                angle = -this.angle;
                break;
            default:
                angle = this.angle;
        }

        return angle;
    }

    public enum ProgressType {
        DEFAULT, SWEEP
    }

    public enum ProgressDirect {
        RIGHT, LEFT
    }

    public interface OnCircleProgressListener {
        void onFinish();
    }
}
