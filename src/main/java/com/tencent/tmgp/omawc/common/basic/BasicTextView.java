/*
 * TextView base that turns off font padding and runs subclass init hooks from its constructor,
 * lets subclasses paint through drawSet and drawCanvas ahead of the text, and calls clear on
 * detach. It can also tint or untint its background. It does not override isShown, so the standard
 * visibility check applies.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.impl.ViewStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;

public class BasicTextView extends TextView implements
	ViewStats,
	ViewStructure
{

	protected ViewStats.Stats stats = Stats.NONE;

	public BasicTextView(Context context)
	{
		this(context, null);
	}

	public BasicTextView(Context context, AttributeSet attrs)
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

		// Set before the hooks, so subclass code sees text metrics without the extra top and
		// bottom font padding.
		setIncludeFontPadding(false);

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

	// -1 removes the tint from the background
	public void setColorFilter(int color)
	{

		if(!NullInfo.isNull(getBackground()))
		{

			// -1 is also the ARGB value of opaque white, so opaque white cannot be applied through
			// this method.
			if (color == -1)
			{
				// mutate gives this view its own drawable state, so the filter does not spread to
				// other views sharing the same background resource.
				getBackground().mutate().setColorFilter(null);
			}
			else
			{
				// SRC_IN keeps the background's shape and alpha and replaces its colors with the
				// given color.
				getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}

		}

	}


}
