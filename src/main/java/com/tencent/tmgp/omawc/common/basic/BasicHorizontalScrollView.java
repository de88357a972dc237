/*
 * A HorizontalScrollView base class that runs initVariables, initAttrs, initUI, initUISize and
 * setEventListener from its constructor, with all of them left empty for subclasses. Custom
 * drawing goes through drawSet and drawCanvas, which onDraw calls before the normal scroll view
 * drawing, and detaching from the window calls clear. The over-scroll and scrollbar setters ignore
 * their argument, so those effects stay off.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicHorizontalScrollView extends HorizontalScrollView implements
		ViewStats, ViewStructure {

	/**
	 * Starts as NONE and is not changed here; isShown and isWorking depend on a subclass setting
	 * OPEN or WORKING.
	 */
	protected Stats stats;

	public BasicHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.stats = Stats.NONE;

		this.init(attrs);
	}

	public BasicHorizontalScrollView(Context context) {
		this(context, null);
	}

	/**
	 * Runs during construction, before any subclass field initializers, so values set in the hooks
	 * can be overwritten by those initializers.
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
		// The save and restore keep transforms or clips from drawCanvas out of the scroll view's
		// own drawing.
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

	@Override
	public void setOverScrollMode( int mode ) {	// 設置拉到滑動的邊緣時的彈力效果
		// Any requested mode becomes OVER_SCROLL_NEVER.
		super.setOverScrollMode( View.OVER_SCROLL_NEVER );
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		// Both scrollbar setters pass false regardless of the argument.
		super.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void setHorizontalScrollBarEnabled( boolean enabled ) {
		super.setHorizontalScrollBarEnabled( false );
	}

	private boolean isInflate() {
		return this.getInflateResourceId() != -1;
	}

}
