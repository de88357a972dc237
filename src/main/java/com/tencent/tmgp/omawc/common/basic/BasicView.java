/*
 * Plain View base that calls initAttrs, initVariables, initUI, initUISize and setEventListener
 * from its constructor. It draws through drawSet and then drawCanvas on a saved canvas before
 * View's own onDraw, and runs clear when the view leaves its window.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicView extends View implements
	ViewStats,
	ViewStructure
{

	protected ViewStats.Stats stats = Stats.NONE;

	public BasicView(Context context)
	{
		this(context, null);
	}
	
	public BasicView(Context context, AttributeSet attrs)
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

		initAttrs(attrs);
		initVariables();
		initUI();
		initUISize();
		setEventListener();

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
	public void initAttrs(AttributeSet attrs)
	{
	}

	@Override
	public void initVariables()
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
	 * Reports stats == OPEN instead of visibility; stats starts as NONE.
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
	protected void onDraw(Canvas canvas)
	{

		// drawSet receives only the size and runs first, so values it computes are ready for
		// drawCanvas in the same frame, and restore undoes drawCanvas's canvas changes.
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
