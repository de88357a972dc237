/*
 * Use-palette fragment fixed to the HISTORY page, so every callback from its parent carries
 * PalettePage.HISTORY. The factory attaches the listener at creation.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import com.tencent.tmgp.omawc.info.PaletteInfo.PalettePage;

public class UseHistoryPaletteFragment extends UsePaletteManageFragment
{
	public static UseHistoryPaletteFragment newInstance(OnUsePaletteListener usePaletteListener)
	{
		UseHistoryPaletteFragment instance = new UseHistoryPaletteFragment( );
		instance.setOnUsePaletteListener(usePaletteListener);
		
		return instance;
	}
	
	@Override
	public PalettePage getPalettePage( )
	{ return PalettePage.HISTORY; }
}
