/*
 * A FrameLayout base class whose constructor can inflate a layout into itself and then runs
 * initVariables, initAttrs, initUI, initUISize and setEventListener in that order. A subclass opts
 * into inflation by returning a layout id other than -1 from getInflateResourceId. Custom drawing
 * goes through drawSet and drawCanvas, which onDraw calls before the normal drawing, and detaching
 * from the window calls clear.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicFrameLayout extends FrameLayout implements
		ViewStats, ViewStructure {

	/**
	 * isShown and isWorking report only OPEN and WORKING; this class leaves it at NONE, so
	 * subclasses must set it.
	 */
	protected Stats		stats;

	public BasicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.stats = Stats.NONE;

		this.init(attrs);
	}

	public BasicFrameLayout(Context context) {
		this(context, null);
	}

	public void init(AttributeSet attrs) {
		// With a null context nothing is inflated and none of the hooks run.
		if( !NullInfo.isNull( getContext() ) ) {
			if(this.isInflate()) {
				// The children are attached before initUI runs, so initUI can look them up with
				// findViewById.
				inflate( getContext(), getInflateResourceId(), this );
			}
			// ViewGroups skip onDraw by default; without this the drawSet and drawCanvas hooks
			// would never be called.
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
		// The save and restore keep transforms or clips made in drawCanvas out of the layout's own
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
	 * -1 clears the background filter and any other color tints with SRC_IN; mutate keeps the tint
	 * off other views sharing the drawable.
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
