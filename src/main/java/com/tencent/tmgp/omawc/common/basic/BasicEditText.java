/*
 * An EditText base class that runs a fixed set-up sequence from its constructor and gives
 * subclasses empty hooks for custom drawing and cleanup. The constructor sets stats to NONE and
 * calls init, which turns off font padding and then calls initVariables, initAttrs, initUI,
 * initUISize and setEventListener in that order. Each onDraw calls drawSet and then drawCanvas
 * before the normal text drawing, and detaching from the window calls clear.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicEditText extends EditText implements
		ViewStats, ViewStructure {

	/**
	 * Starts as NONE and nothing here changes it, so isWorking stays false until a subclass sets
	 * WORKING.
	 */
	protected Stats stats;

	public BasicEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.stats = Stats.NONE;

		this.init(attrs);
	}

	public BasicEditText(Context context) {
		this(context, null);
	}

	/**
	 * Runs inside the constructor, so a subclass's overridden hooks run before that subclass's own
	 * field initializers, which then overwrite whatever the hooks stored in those fields.
	 */
	public void init(AttributeSet attrs) {
		this.setIncludeFontPadding(false);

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

		return ActivityManager.getInstance().isFinishing( getContext() );
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		// The save and restore keep any translate, scale or clip done in drawCanvas away from the
		// text that super draws on top afterwards.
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

	/**
	 * -1 removes the background filter and any other value tints with SRC_IN; mutate keeps the
	 * change off other views sharing the drawable. Opaque white 0xFFFFFFFF equals -1, so it clears
	 * instead of tinting.
	 */
	public void setColorFilter( int colorFilter ) {
		if( !NullInfo.isNull( this.getBackground() ) ) {
			if( colorFilter == -1 ) {
				getBackground().mutate().setColorFilter( null );
			} else {
				getBackground().mutate().setColorFilter( colorFilter, PorterDuff.Mode.SRC_IN );
			}
		}
	}

}
