/*
 * ScrollView base that runs subclass init hooks from its constructor, optionally inflating a
 * layout resource into itself first, and reports vertical scroll offsets to an OnSimpleListener.
 * It pins over-scroll mode to never, keeps both scroll bars off whatever is requested, and ignores
 * child focus requests. It keeps no stats, so isShown and isWorking are fixed at false.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicScrollView extends ScrollView implements
	ViewStats,
	ViewStructure
{

	/**
	 * Null by default, in which case scroll changes are not reported.
	 */
	protected OnSimpleListener simpleListener;
	
	public BasicScrollView(Context context)
	{
		this(context, null);
	}

	public BasicScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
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

		// Without a context the view skips inflation and every init hook.
		if(NullInfo.isNull(getContext()))
		{
			return;
		}

		// The layout from getInflateResourceId is inflated as children before the hooks run, so
		// initUI can already look up its views.
		if(isInflate()==true)
		{
			inflate(getContext(), getInflateResourceId(), this);
		}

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
	 * Overrides View.isShown, so callers asking whether this view is visible always get false.
	 */
	public boolean isShown()
	{
		return false;
	}

	@Override
	public boolean isWorking()
	{
		return false;
	}

	@Override
	public boolean isFinishing()
	{
		return ActivityManager.getInstance().isFinishing(getContext());
	}

	// over-scroll glow is always disabled
	@Override
	public void setOverScrollMode(int mode)
	{
		super.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	// scroll bars are always hidden
	@Override
	public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled)
	{
		super.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled)
	{
		super.setHorizontalScrollBarEnabled(false);
	}

	// keeps focused children from scrolling the view
	@Override
	public void requestChildFocus(View child, View focused)
	{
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

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{

		super.onScrollChanged(l, t, oldl, oldt);

		// t is the new vertical scroll offset in pixels and is the only value passed on; the
		// horizontal and old offsets are dropped.
		if(!NullInfo.isNull(simpleListener))
		{
			simpleListener.onScroll(t);
		}

	}

	public void setOnSimpleListener(OnSimpleListener listener)
	{
		simpleListener = listener;
	}

	private boolean isInflate()
	{
		return (getInflateResourceId() != -1);
	}



}
