/*
 * A ListView base class that runs the shared set-up sequence from its constructor, listens to its
 * own scrolling and forwards each scroll callback to an optional OnSimpleListener. Several setters
 * are overridden to ignore their argument, keeping over-scroll effects, both scrollbars and the
 * header and footer dividers turned off. Custom drawing goes through drawSet and drawCanvas before
 * the list draws itself, and detaching from the window calls clear.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicListView extends ListView implements
		AbsListView.OnScrollListener,
		ViewStats, ViewStructure {

	/**
	 * Null until setOnSimpleListener is called; onScroll forwards nothing while it is null.
	 */
	protected OnSimpleListener	simpleListener;
	protected Stats				stats;

	public BasicListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.stats = Stats.NONE;

		this.init(attrs);
	}

	public BasicListView(Context context) {
		this(context, null);
	}

	/**
	 * Runs inside the constructor, before subclass field initializers, so values the hooks store
	 * in initialized fields are replaced afterwards.
	 */
	@Override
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
		// Registers the list as its own listener; a subclass override that skips super, or a later
		// setOnScrollListener call, replaces it and ends the forwarding in onScroll.
		this.setOnScrollListener(this);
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
		// The save and restore keep transforms or clips from drawCanvas out of the list's own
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

	@Override
	public void setSelectionFromTop( int position, int y ) {
		super.setSelectionFromTop( position, y );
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

	@Override
	public void setHeaderDividersEnabled( boolean headerDividersEnabled ) {
		// 去除 header 上面的線
		super.setHeaderDividersEnabled( false );
	}

	@Override
	public void setFooterDividersEnabled( boolean footerDividersEnabled ) {
		// 去除 footer 上面的線
		super.setFooterDividersEnabled( false );
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState ) {
		// SCROLL_STATE_IDLE          = 0
		// SCROLL_STATE_TOUCH_SCROLL  = 1
		// SCROLL_STATE_FLING         = 2
	}

	@Override
	public void onScroll( AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount ) {

		// Counts pass through unchanged, so first 0, visible 8, total 50 reach the listener as 0,
		// 8, 50.
		if( !NullInfo.isNull( simpleListener ) ) {
			this.simpleListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

	}

	/**
	 * Passing null stops the forwarding.
	 */
	public void setOnSimpleListener(OnSimpleListener simpleListener) {
		this.simpleListener = simpleListener;
	}

	private boolean isInflate() {
		return this.getInflateResourceId() != -1;
	}

}
