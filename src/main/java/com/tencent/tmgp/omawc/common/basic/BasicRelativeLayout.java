/*
 * RelativeLayout base that can inflate its own layout resource into itself, then runs
 * initVariables, initAttrs, initUI, initUISize and setEventListener from its constructor. Drawing
 * goes through drawSet and drawCanvas before the normal pass, and detaching calls clear.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicRelativeLayout extends RelativeLayout implements
	ViewStats,
	ViewStructure
{

	protected ViewStats.Stats stats = Stats.NONE;

	public BasicRelativeLayout(Context context)
	{
		this(context, null);
	}

	public BasicRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// init runs inside the constructor, so subclass overrides execute before the subclass's
		// own field initializers.
		init(attrs);
	}

	@Override
	public int getInflateResourceId()
	{
		// -1 means there is no layout to inflate; a subclass that returns a layout id has it
		// inflated as children of this view in init.
		return -1;
	}

	@Override
	public void init(AttributeSet attrs)
	{

		// With no context, nothing is inflated and no hook runs.
		if(NullInfo.isNull(getContext()))
		{
			return;
		}

		if(isInflate())
		{
			inflate(getContext(), getInflateResourceId(), this);
		}

		// layouts skip onDraw by default
		setWillNotDraw(false);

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
