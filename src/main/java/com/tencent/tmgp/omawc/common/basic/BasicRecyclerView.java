/*
 * RecyclerView base whose constructor runs a fixed chain of hooks for subclasses: initAttrs,
 * initVariables, initUI, initUISize and setEventListener. Its onDraw lets them paint through
 * drawSet and drawCanvas before the normal drawing, and detaching from the window calls clear.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicRecyclerView extends RecyclerView implements
	ViewStats,
	ViewStructure
{

	protected ViewStats.Stats stats = Stats.NONE;

	public BasicRecyclerView(Context context)
	{
		this(context, null);
	}

	public BasicRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// init runs inside the constructor, so subclass overrides execute before the subclass's
		// own field initializers.
		init(attrs);
	}
	
	@Override
	public int getInflateResourceId()
	{
		return -1;
	}

	@Override
	public void init(AttributeSet attrs)
	{
		// A cache size of 0 keeps no off-screen rows ready for reuse, so returning rows are always
		// rebound.
		setItemViewCacheSize(0);
		initAttrs(attrs);
		initVariables();
		initUI();
		initUISize();
		setEventListener();
	}

	@Override
	public void initAttrs(AttributeSet attrs)
	{
	}

	@Override
	public void initVariables()
	{
	}
	
	@Override
	public void initUI()
	{
	}
	
	@Override
	public void initUISize()
	{
	}
	
	@Override
	public void setEventListener()
	{
	}

	@Override
	public void drawSet(int width, int height)
	{
	}

	@Override
	public void drawCanvas(Canvas canvas, int width, int height)
	{
	}

	@Override
	public void error(int code)
	{
	}

	@Override
	public void clear()
	{
	}

	/**
	 * Overrides View.isShown to report stats == OPEN rather than visibility; stats starts as NONE.
	 */
	public boolean isShown()
	{
		return this.stats == Stats.OPEN;
	}

	@Override
	public boolean isWorking()
	{
		return this.stats == Stats.WORKING;
	}

	@Override
	public boolean isFinishing()
	{
		return ActivityManager.getInstance().isFinishing(getContext());
	}

	@Override
	public void onDraw(Canvas canvas)
	{

		// save and restore keep canvas changes made in drawCanvas from reaching super.onDraw.
		canvas.save();

		drawSet(getWidth(), getHeight());
		
		drawCanvas(canvas, getWidth(), getHeight());

		canvas.restore();

		super.onDraw(canvas);

	}

	@Override
	protected void onDetachedFromWindow()
	{

		clear();

		super.onDetachedFromWindow();

	}

	private boolean isInflate()
	{
		return (getInflateResourceId() != -1);
	}

}
