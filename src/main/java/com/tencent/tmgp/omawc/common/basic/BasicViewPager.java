/*
 * ViewPager base that runs subclass init hooks from its constructor, draws through drawSet and
 * drawCanvas, clears on detach, and forces over-scroll mode to never. Its three touch entry points
 * wrap the ViewPager implementation, so an IllegalArgumentException is printed and the event is
 * reported as unhandled instead of propagating.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicViewPager extends ViewPager implements
	ViewStats,
	ViewStructure
{

	protected ViewStats.Stats stats = Stats.NONE;

	public BasicViewPager(Context context)
	{
		this(context, null);
	}

	public BasicViewPager(Context context, AttributeSet attrs)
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

		initVariables();
		initAttrs(attrs);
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

	// over-scroll glow is always disabled
	@Override
	public void setOverScrollMode(int mode)
	{
		super.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	public boolean isWorking()
	{
		// stats starts as NONE, so this stays false until it is changed.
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

	// touch handlers swallow IllegalArgumentException thrown by ViewPager
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		boolean isCheck;

		try
		{
			isCheck = super.dispatchTouchEvent(ev);
		}
		catch(IllegalArgumentException exception)
		{
			// Returning false reports the event as not consumed; if that happens on a down event,
			// the parent stops sending the rest of that gesture here.
			isCheck = false;
			exception.printStackTrace();
		}

		return isCheck;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{

		boolean isCheck;

		try
		{
			isCheck = super.onInterceptTouchEvent(ev);
		}
		catch(IllegalArgumentException exception)
		{
			// Here false means the pager does not intercept, so the event continues to its
			// children.
			isCheck = false;
			exception.printStackTrace();
		}

		return isCheck;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		boolean isCheck;

		try
		{
			isCheck = super.onTouchEvent(ev);
		}
		catch(IllegalArgumentException exception)
		{
			// false marks the event as not handled by the pager itself.
			isCheck = false;
			exception.printStackTrace();
		}

		return isCheck;

	}

	private boolean isInflate()
	{
		return (getInflateResourceId() != -1);
	}

}
