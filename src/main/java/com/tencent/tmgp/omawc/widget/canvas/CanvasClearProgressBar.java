/*
 * Draws a horizontal progress bar behind its text and animates it from a start value to a target,
 * showing the count as "current/realMax". progress() cancels any running animation, stores the
 * listener and the real maximum, then rescales so that targets under 100 still animate over 100
 * steps. The update listener writes progress and the text, then invalidates; drawCanvas reads
 * progress and max to size the fill. clear() detaches and cancels the animator, and the listener's
 * onEnd runs when an animation finishes.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

public class CanvasClearProgressBar extends ResizeTextView {

    /**
     * The one running animator, replaced on each progress() call.
     */
    private ValueAnimator
            valueAnimator;

    private OnResultProgressListener
            resultProgressListener;

    /**
     * progress is the current animated value in scaled units, max is the scaled full length used
     * by drawCanvas, and realMax is the unscaled maximum shown in the text.
     */
    private int
            progress,
            max,
            realMax;

    /**
     * Scale from real to animated units: 100/maxProgress when maxProgress is below 100, otherwise
     * 1.
     */
    private float
            dummyRatio;

    public CanvasClearProgressBar(Context context) {
        this(context, null);
    }

    public CanvasClearProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void init(AttributeSet attr) {
        super.init(attr);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);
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

    /* Draw */
    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 기본 그리기
        paint.setColor(ContextCompat.getColor(getContext(), R.color.canvas_clear_secondary_progress));
        // The full-width secondary fill must be drawn first so the progress fill lands on top of
        // it.
        canvas.drawRect(0, 0, w, h, paint);

        // 색칠하기
        float ratio = w / (float) max;
        // Fill width is progress scaled to the view width, e.g. w 300, max 200 and progress 50
        // give ratio 1.5 and a fill to 75 px.
        float offset = ratio * progress;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.canvas_clear_progress));
        canvas.drawRect(0, 0, offset, h, paint);
    }

    @Override
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        super.clear();

        // 애니메이션 종료
        if (!NullInfo.isNull(valueAnimator)) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
        }
    }

    public void progress(int startProgress, int maxProgress, int realMaxProgress, int duration, OnResultProgressListener resultProgressListener) {
        // Progress Animation 취소
        if (!NullInfo.isNull(valueAnimator)) {
            // Listeners are removed before cancel() so cancelling the old animation does not fire
            // the old onEnd callback.
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
        }

        this.resultProgressListener = resultProgressListener;
        this.realMax = realMaxProgress;

        // A zero target shows "0/realMax" with an empty bar and starts no animation, so onEnd is
        // not called.
        if (maxProgress == 0) {
            max = realMaxProgress;

            progress = 0;

            setText("0" + "/" + this.realMax);

            invalidate();
            return;
        }

        // Example: maxProgress 20 and realMax 40 give dummyRatio 5, target 100 and max 200; at the
        // end the bar is half full and the text reads 100/5 = 20, "20/40".
        if (maxProgress < 100)
            dummyRatio = 100/(float)(maxProgress);
        else dummyRatio = 1.0f;

        // Targets of 100 or more stay as they are; smaller ones become 100, which equals
        // maxProgress * dummyRatio.
        maxProgress = Math.max(maxProgress, 100);

        max = (int)(realMaxProgress * dummyRatio);

        valueAnimator = ValueAnimator.ofInt(startProgress, maxProgress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progress = (int) animator.getAnimatedValue();

                // Converts back to real units, truncating, so the text moves in whole real steps
                // while the bar moves per animated step.
                int realProgress = (dummyRatio != 0.0f) ? (int)(progress / dummyRatio) : 0;

                setText(realProgress + "/" + CanvasClearProgressBar.this.realMax);

                invalidate();
            }
        });

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Reads the field at end time, so it notifies the listener given to the latest
                // progress() call.
                if (!NullInfo.isNull(CanvasClearProgressBar.this.resultProgressListener)) {
                    CanvasClearProgressBar.this.resultProgressListener.onEnd();
                }
            }
        });

        // Duration is in milliseconds; with the linear interpolator the value climbs at a steady
        // rate.
        valueAnimator.setDuration(duration).start();
    }

    // listener
    public interface OnResultProgressListener {
        void onEnd();
    }
}
