/*
 * Hosts a single palette view for one page and forwards its taps and actions to an
 * OnUsePaletteListener. Each callback is tagged with the page the subclass returns from
 * getPalettePage. Taps on my-palette entries are checked against the real palette from the
 * listener before choosing between select and purchase. The update and selectWorkColor methods
 * pass straight through to the view and do nothing before initUI has found it.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import android.graphics.Rect;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.PaletteInfo.PaletteAction;
import com.tencent.tmgp.omawc.info.PaletteInfo.PalettePage;
import com.tencent.tmgp.omawc.widget.palette.PaletteView;
import com.tencent.tmgp.omawc.widget.palette.PaletteView.OnPaletteListener;
import com.tencent.tmgp.omawc.widget.palette.UsePaletteView;

public abstract class UsePaletteManageFragment extends BasicFragment implements OnPaletteListener
{
	public interface OnUsePaletteListener
	{
		public abstract void onUsePaletteOpen(PalettePage palettePage);
		public abstract void onUsePaletteSelectColor(PalettePage palettePage, Palette clickPalette, WorkColor workColor);
		public abstract void onUsePalettePurchase(PalettePage palettePage, Palette clickPalette, WorkColor workColor);
		public abstract void onUsePaletteMagicWand( );
		public abstract void onUsePaletteAddColor( );
		
		public abstract Palette getUsePaletteRealPalette(WorkColor workColor);
	}
	
	/**
	 * Found in initUI as the layout's UsePaletteView and null until then.
	 */
	protected PaletteView usePaletteView;
	protected OnUsePaletteListener usePaletteListener;

	@Override
	public int getInflateResourceId()
	{
		return R.layout.fragment_use_palette_manage;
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
		
		usePaletteView = (UsePaletteView)parentView.findViewById(R.id.use_palette_manage_usepaletteview);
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
		
		// Makes this fragment the view's listener, so taps and actions arrive in the Event Section
		// methods.
		usePaletteView.setOnPaletteListener(this);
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
		super.clear( );
	}
	/* Error Section End */
	
	/* Event Section Start */
	@Override
	public void onSelectColor(Palette clickPalette, WorkColor workColor)
	{
		if ( !NullInfo.isNull(usePaletteListener) )
		{
			// A my-palette entry is judged by the real palette from the listener. A purchase
			// request carries that real palette, a select request carries the tapped entry, and a
			// null real palette drops the tap. Other entries are judged by themselves.
			if ( clickPalette.isMyPalette( ) )
			{
				Palette realPalette = usePaletteListener.getUsePaletteRealPalette(workColor);
				if ( !NullInfo.isNull(realPalette) )
				{
					if ( realPalette.isFree( ) || realPalette.isPurchased( ) )
						 usePaletteListener.onUsePaletteSelectColor(getPalettePage( ), clickPalette, workColor);
					else usePaletteListener.onUsePalettePurchase(getPalettePage( ), realPalette, workColor);
				}
			}
			else
			{
				if ( clickPalette.isFree( ) || clickPalette.isPurchased( ) )
					 usePaletteListener.onUsePaletteSelectColor(getPalettePage( ), clickPalette, workColor);
				else usePaletteListener.onUsePalettePurchase(getPalettePage( ), clickPalette, workColor);
			}
		}
	}
	
	@Override
	public void onAction(PaletteAction paletteAction, Palette palette)
	{
		if ( !NullInfo.isNull(usePaletteListener) )
		{
			switch ( paletteAction )
			{
			// Forwards OPEN, PURCHASE and MAGIC_WAND and ignores every other action. PURCHASE uses
			// the palette's colour at index 0.
			case OPEN 		: usePaletteListener.onUsePaletteOpen(getPalettePage( )); break;
			case PURCHASE 	: usePaletteListener.onUsePalettePurchase(getPalettePage( ), palette, palette.getWorkColor(0)); break;
			case MAGIC_WAND : usePaletteListener.onUsePaletteMagicWand( ); break;
			default : break;
			}
		}
	}
	
	@Override
	public void onAddColor()
	{
		if ( !NullInfo.isNull(usePaletteListener) )
			usePaletteListener.onUsePaletteAddColor( );
	}
	
	/**
	 * State changes are ignored here, unlike the history list in PalettesManageFragment, which
	 * drops entries.
	 */
	@Override
	public void onStateChange(Palette palette)
	{
	}
	/* Event Section End */
	
	/* Custom Section Start */
	public abstract PalettePage getPalettePage( );
	
	public void setOnUsePaletteListener(OnUsePaletteListener usePaletteListener)
	{ this.usePaletteListener = usePaletteListener; }
	
	public void update( )
	{
		// Guarded, so a call made before initUI does nothing.
		if ( !NullInfo.isNull(usePaletteView) )
		{
			usePaletteView.update(false);
		}
	}
	
	public void update(Palette palette)
	{
		if ( !NullInfo.isNull(usePaletteView) )
		{
			usePaletteView.update(palette, false);
		}
	}
	
	public void selectWorkColor(WorkColor workColor)
	{
		if ( !NullInfo.isNull(usePaletteView) )
		{
			usePaletteView.selectWorkColor(workColor);
		}
	}
	
	public Rect getColorRect(int colorIndex)
	{
		// Not guarded, so it needs initUI to have found usePaletteView.
		return usePaletteView.getColorRect(colorIndex);
	}
	
	public Rect getSupportRect(int supportIndex)
	{
		return usePaletteView.getSupportRect(supportIndex);
	}
	/* Custom Section End */
}
