/*
 * Draws a horizontal bar with pointed ends that fills from the left as an integer progress value
 * animates toward a target. The progress overloads all end in the five-argument form, which
 * replaces any running animator and stores the maximum and end listener. Each animation step
 * writes the shared progress field and invalidates, so drawCanvas repaints the fill at the new
 * width. When the animation ends, the stored listener's onEnd is called.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;

public class ResultProgressBar extends ResizeTextView {

	/**
	 * Stroke width of the outline, scaled at the same ratio as the corner size.
	 */
	private int lineSize;
	
	public interface OnResultProgressListener {
		public void onEnd();
	}

	/**
	 * Horizontal depth of each pointed end, scaled from 34 at the same ratio.
	 */
	private int corner;
	private int max;
	private int progress;

	private OnResultProgressListener resultProgressListener;
	private ValueAnimator valueAnimator;

	public ResultProgressBar(Context context) {
		this(context, null);
	}

	public ResultProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(AttributeSet attrs) {
		super.init(attrs);
	}

	@Override
	public void initVariables() {
		super.initVariables();
		
		// Both sizes are scaled here, so they are set before any drawing uses them.
		corner = DisplayManager.getInstance().getSameRatioResizeInt(34);
		lineSize = DisplayManager.getInstance().getSameRatioResizeInt(3);
	}

	@Override
	public void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);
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
	public void drawSet(int w, int h) {
		super.drawSet(w, h);
	}

	@Override
	public void drawCanvas(Canvas canvas, int w, int h) {
		super.drawCanvas(canvas, w, h);

		// Erases what the superclass drew so each frame starts from a transparent canvas.
		canvas.drawColor(Color.TRANSPARENT,  PorterDuff.Mode.CLEAR);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
		paint.setStrokeWidth(lineSize);

		// Half the stroke width is inset from each edge so the outline stays inside the view.
		float offset = lineSize / 2.0f;
		float right = w - offset;
		float bottom = h - offset;
		
		// Maps progress to a pixel width, for example w=300, max=10, progress=4 gives 300/10*4 =
		// 120; max of zero gives 0 instead of a division by zero.
		float progressPoint = max == 0 ? 0f : w / (float) max * progress;

		// Hexagonal outline with pointed left and right ends
		Path path = new Path();

		path.moveTo(corner + offset, offset);
		path.lineTo(right - corner, offset);
		path.lineTo(right, h / 2.0f);
		path.lineTo(right - corner, bottom);
		path.lineTo(corner, bottom);
		path.lineTo(offset, h / 2.0f);
		path.close();

		// The paint is still in its default fill style here, so this lays down a solid white shape
		// that the next steps can mask.
		canvas.drawPath(path, paint);
		
		// Tint the filled shape up to the progress point and clear the rest
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setColor(ContextCompat.getColor(getContext(), R.color.white_30));
		
		// SRC_IN only paints where the shape already has pixels, so the tint stays inside the
		// outline.
		canvas.drawRect(0f, 0f, progressPoint, h, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(progressPoint, 0f, w, h, paint);
		
		// The transfer mode is reset so the final outline is drawn normally over both regions.
		paint.setXfermode(null);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.drawPath(path, paint);
	}

	@Override
	public void error(int errorCount) {
		super.error(errorCount);
	}

	@Override
	public void clear() {
		super.clear();
		
		// Listeners are removed before cancelling because cancel also fires onAnimationEnd, which
		// would call onEnd.
		if (!NullInfo.isNull(valueAnimator)) {
			valueAnimator.removeAllListeners();
			valueAnimator.removeAllUpdateListeners();
			valueAnimator.cancel();	
		}
	}

	public void reset() {
		progress = 0;
		max = 0;
		
		invalidate();
	}

	public void progress(int max, int duration, OnResultProgressListener resultProgressListener) {
		// Animates from 0 to max, so the bar finishes full.
		progress(0, max, max, duration, resultProgressListener);
	}

	public void progress(int progress, int max, int duration, OnResultProgressListener resultProgressListener) {
		// Starts from the current progress, so a new target continues from where the bar is now.
		progress(this.progress, progress, max, duration, resultProgressListener);
	}

	public void progress(int start, int progress, int max, int duration, OnResultProgressListener resultProgressListener) {
		// The old listeners are removed first so cancelling does not call the previous caller's
		// onEnd.
		if (!NullInfo.isNull(valueAnimator)) {
			valueAnimator.removeAllListeners();
			valueAnimator.removeAllUpdateListeners();
			valueAnimator.cancel();	
		}
		
		this.resultProgressListener = resultProgressListener;
		this.max = max;
		
		valueAnimator = ValueAnimator.ofInt(start, progress);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofInt yields boxed Integers, so the cast unboxes the current step.
				ResultProgressBar.this.progress = (int)animation.getAnimatedValue();
				invalidate();
			}

		});
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addListener(new OnSimpleAnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!NullInfo.isNull(ResultProgressBar.this.resultProgressListener)) {
					ResultProgressBar.this.resultProgressListener.onEnd();	
				}
			}
		});
		valueAnimator.setDuration(duration).start();
	}
	
}
