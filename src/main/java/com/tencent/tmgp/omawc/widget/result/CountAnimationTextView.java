/*
 * Counts the shown number with a ValueAnimator over ints. Each step goes through setValue, which
 * stores the number and writes the text, so countAnimation(to) carries on from whatever was last
 * shown. The optional listener is told when each count starts and ends. Starting a new count or
 * calling clear cancels the running one without telling the listener it ended.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

import java.text.DecimalFormat;

/**
 * Text view that counts its number from one value to another over the animation duration,
 * formatting each step with the decimal format when one is set.
 */
public class CountAnimationTextView extends ResizeTextView {

    public interface OnCountAnimationListener {
        void onCountAnimationStart();

        void onCountAnimationEnd();
    }

    private static final long DEFAULT_DURATION = 1000L;

    /**
     * The running count, if any; at most one is kept.
     */
    private ValueAnimator valueAnimator;
    private DecimalFormat decimalFormat;
    private TimeInterpolator interpolator;
    private OnCountAnimationListener countAnimationListener;
    private long duration = DEFAULT_DURATION;
    /**
     * The last number shown by setValue. It starts at 0, so a first countAnimation(to) counts up
     * from 0.
     */
    private int value;

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    public CountAnimationTextView setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public CountAnimationTextView setOnCountAnimationListener(OnCountAnimationListener countAnimationListener) {
        this.countAnimationListener = countAnimationListener;
        return this;
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Counts from the value shown now.
     */
    public void countAnimation(int to) {
        countAnimation(value, to);
    }

    /**
     * A count still running is cancelled first, so only the newest one reports its end.
     */
    public void countAnimation(int from, int to) {
        if (!NullInfo.isNull(valueAnimator)) {
            // cancel calls onAnimationEnd on the listeners, so they are removed first to keep the
            // replaced count silent.
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }

        // The text steps through whole numbers. On a short duration, frames may skip some of them,
        // but the last frame shows `to`.
        valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        // Without an interpolator, ValueAnimator's default easing is used.
        if (!NullInfo.isNull(interpolator)) valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setValue((int) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!NullInfo.isNull(countAnimationListener)) countAnimationListener.onCountAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!NullInfo.isNull(countAnimationListener)) countAnimationListener.onCountAnimationEnd();
            }
        });
        valueAnimator.start();
    }

    private void setValue(int value) {
        this.value = value;
        // With a DecimalFormat of "#,###", 12345 is shown as "12,345".
        setText(NullInfo.isNull(decimalFormat) ? String.valueOf(value) : decimalFormat.format(value));
    }

    @Override
    public void clear() {
        // Listeners are removed first so clearing does not report an end. The field is set to null
        // so a later count starts fresh.
        if (!NullInfo.isNull(valueAnimator)) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }
        super.clear();
    }
}
