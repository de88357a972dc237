/*
 * Progress circle for the mental analytics screen that adds no behaviour of its own. Both
 * constructors end in the two-argument parent constructor, and every override from init through
 * clear only calls the CircleProgressView implementation. Sizing, drawing, error handling and
 * cleanup therefore all come from the parent.
 */
package com.tencent.tmgp.omawc.widget.mentalanalytics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.widget.circleprogress.CircleProgressView;

public class MentalAnalyticsCircleProgressView extends CircleProgressView {
	/**
	 * Chains with a null AttributeSet, so a view built in code carries no XML attributes.
	 */
	public MentalAnalyticsCircleProgressView(Context context) {
		this(context, null);
	}

	public MentalAnalyticsCircleProgressView(Context context, AttributeSet attrs) {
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
	public void drawCanvas(Canvas canvas, int size, int thickness) {
		super.drawCanvas(canvas, size, thickness);
	}

	@Override
	public void error(int errorCode) {
		super.error(errorCode);
	}

	@Override
	public void clear() {
		super.clear();
	}
}
