/*
 * A LinearLayout base class whose constructor can inflate a layout into itself and then runs
 * initVariables, initAttrs, initUI, initUISize and setEventListener in that order. Returning a
 * layout id other than -1 from getInflateResourceId turns on the inflation. onDraw calls drawSet
 * and drawCanvas before the normal drawing, detaching from the window calls clear, and
 * setColorFilter tints or clears the background.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicLinearLayout extends LinearLayout implements
		ViewStats, ViewStructure {

	/**
	 * This class leaves it at NONE; isShown and isWorking turn true only once a subclass sets OPEN
	 * or WORKING.
	 */
	protected Stats		stats;

	public BasicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.stats = Stats.NONE;

		this.init(attrs);
	}

	public BasicLinearLayout(Context context) {
		this(context, null);
	}

	public void init(AttributeSet attrs) {
		// When the context is null the whole set-up, inflation included, is skipped.
		if( !NullInfo.isNull( getContext() ) ) {
			if(this.isInflate()) {
				// The inflated children are added to this layout before initUI, so initUI can find
				// them by id.
				inflate( getContext(), getInflateResourceId(), this );
			}
			// A ViewGroup does not call onDraw by default; this enables the drawSet and drawCanvas
			// hooks.
			this.setWillNotDraw(false);

			this.initVariables();

			this.initAttrs(attrs);

			this.initUI();

			this.initUISize();

			this.setEventListener();
		}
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
	public boolean isShown() {
		return this.stats == Stats.OPEN;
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
		// The save and restore keep transforms or clips from drawCanvas out of the layout's own
		// drawing.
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

	/**
	 * -1 removes the filter and any other color tints with SRC_IN; mutate keeps the change off
	 * other views sharing the same background drawable.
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

	private boolean isInflate() {
		return this.getInflateResourceId() != -1;
	}

}
