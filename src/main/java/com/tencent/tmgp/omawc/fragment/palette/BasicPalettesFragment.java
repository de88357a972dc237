/*
 * Gives the basic palette page of the palettes pager. Every lifecycle and error override here only
 * forwards to PalettesManageFragment, so the list, the adapter and the routing of taps to purchase
 * or selection all come from the parent.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import android.view.View;

public class BasicPalettesFragment extends PalettesManageFragment
{
	/**
	 * Attaches the listener at creation, so palette taps routed by the parent already have a
	 * receiver once the fragment is shown.
	 */
	public static BasicPalettesFragment newInstance(OnPalettesManageListener palettesManageListener)
	{
		BasicPalettesFragment instance = new BasicPalettesFragment();
		instance.setOnPalettesManageListener(palettesManageListener);
		
		return instance;
	}

	/* LifeCycle Section Start */
	@Override
	public void init(View parentView)
	{
		super.init(parentView);
	}
	
	@Override
	public void initUI(View parentView)
	{
		super.initUI(parentView);
	}
	
	@Override
	public void initUISize(View parentView)
	{
		super.initUISize(parentView);
	}
	
	@Override
	public void setEventListener(View parentView)
	{
		super.setEventListener(parentView);
	}
	/* LifeCycle Section End */
	
	/* Error Section Start */
	@Override
	public void error(int errorCode)
	{
		super.error(errorCode);
	}
	
	@Override
	public void clear()
	{
		super.clear();
	}
	/* Error Section End */
}
