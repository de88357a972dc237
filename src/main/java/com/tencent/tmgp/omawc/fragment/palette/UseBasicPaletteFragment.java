/*
 * Use-palette fragment fixed to the BASIC page, so every callback from its parent carries
 * PalettePage.BASIC. The factory attaches the listener at creation.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import com.tencent.tmgp.omawc.info.PaletteInfo.PalettePage;

public class UseBasicPaletteFragment extends UsePaletteManageFragment
{
	public static UseBasicPaletteFragment newInstance(OnUsePaletteListener usePaletteListener)
	{
		UseBasicPaletteFragment instance = new UseBasicPaletteFragment( );
		instance.setOnUsePaletteListener(usePaletteListener);
		
		return instance;
	}
	
	@Override
	public PalettePage getPalettePage( )
	{ return PalettePage.BASIC; }
}
