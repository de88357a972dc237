/*
 * An ImageView base class whose constructor runs initVariables, initAttrs, initUI, initUISize and
 * setEventListener in that order, all empty here for subclasses to fill in. Each onDraw calls
 * drawSet and drawCanvas before the image is drawn, and detaching from the window calls clear.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicImageView extends ImageView implements
		ViewStats, ViewStructure {

	/**
	 * Starts as NONE; isWorking is true only after a subclass sets WORKING.
	 */
	protected Stats stats;

	public BasicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.stats = Stats.NONE;

		this.init( attrs );
	}

	public BasicImageView(Context context) {
		this(context, null);		
	}

	/**
	 * Called from the constructor, so subclass field initializers run after these hooks and can
	 * overwrite what the hooks set.
	 */
	public void init(AttributeSet attrs) {

		this.initVariables();

		this.initAttrs(attrs);

		this.initUI();

		this.initUISize();

		this.setEventListener();
	}

	@Override
	public void initUI() {

	}

	@Override
	public void initUISize() {

	}

	@Override
	public void setEventListener() {

	}

	@Override
	public void initAttrs( AttributeSet attrs ) {

	}

	@Override
	public void initVariables() {

	}

	@Override
	public void drawSet(final int targetW, final int targetH) {

	}

	@Override
	public void drawCanvas(final Canvas canvas, final int targetW, final int targetH) {

	}

	@Override
	public void error(int type) {

	}

	@Override
	public void clear() {

	}

	@Override
	public int getInflateResourceId() {
		return -1;
	}

	@Override
	public boolean isWorking() {
		return this.stats == Stats.WORKING;
	}

	@Override
	public boolean isFinishing() {

		return ActivityManager.getInstance().isFinishing( this.getContext() );
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		// The save and restore keep transforms from drawCanvas off the image, which super draws on
		// top of the custom drawing.
		canvas.save();

		this.drawSet( this.getWidth(), this.getHeight() );

		this.drawCanvas( canvas , this.getWidth(), this.getHeight() );

		canvas.restore();

		super.onDraw( canvas );
	}

	@Override
	protected void onDetachedFromWindow() {

		this.clear();

		super.onDetachedFromWindow();		
	}

	private boolean isInflate() {
		return this.getInflateResourceId() != -1;
	}

}
