/*
 * Shows one page of palettes in a ListView and turns palette taps into select or purchase requests
 * for an OnPalettesManageListener. update and selectWorkColor only store the page, list and
 * colour. setPaletteAdapter, run from init and from onStateChange, pushes them into the list
 * adapter. Taps on my-palette entries are judged against the real palette the listener returns,
 * and other entries are judged by themselves.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.PalettesAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.PaletteInfo.PaletteAction;
import com.tencent.tmgp.omawc.info.PaletteInfo.PalettePage;
import com.tencent.tmgp.omawc.widget.palette.PaletteView.OnPaletteListener;
import com.tencent.tmgp.omawc.widget.palette.PalettesPaletteView;

import java.util.ArrayList;

public abstract class PalettesManageFragment extends BasicFragment implements OnPaletteListener
{
	public interface OnPalettesManageListener
	{
		public abstract void onSelectColor(Palette clickPalette, WorkColor workColor);
		public abstract void onPalettePurchase(Palette clickPalette, WorkColor workColor);
		public abstract void onAddColor( );
		
		public abstract Palette getRealPalette(WorkColor workColor);
	}
	
	/**
	 * Holds the colour handed to the adapter on the next setPaletteAdapter call. Changing it alone
	 * does not redraw the list.
	 */
	private WorkColor workColor;
	/**
	 * Holds the page this list shows. Only HISTORY makes onStateChange drop entries.
	 */
	private PalettePage palettePage;
	private PalettesAdapter palettesAdapter;
	private ListView listView;
	
	protected ArrayList<Palette> palettes;
	protected OnPalettesManageListener palettesManageListener;

	@Override
	public int getInflateResourceId()
	{
		return R.layout.fragment_palettes_manage;
	}
	
	/* LifeCycle Section Start */
	@Override
	public void init(View parentView)
	{
		super.init(parentView);
		
		setPaletteAdapter( );
	}
	
	@Override
	public void initUI(View parentView)
	{
		super.initUI(parentView);
		
		listView = (ListView)parentView.findViewById(R.id.palettes_manage_listview);
	}
	
	@Override
	public void initUISize(View parentView)
	{
		super.initUISize(parentView);
		
		DisplayManager.getInstance( ).changeSameRatioLayoutParam(listView, -1, 692);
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
		super.clear( );
	}
	/* Error Section End */
	
	/* Event Section Start */
	@Override
	public void onSelectColor(Palette clickPalette, WorkColor workColor)
	{
		if ( !NullInfo.isNull(palettesManageListener) )
		{
			// For a my-palette entry, a free or purchased real palette selects using the tapped
			// entry. Otherwise a purchase is requested for the real palette. A null real palette
			// drops the tap.
			if ( clickPalette.isMyPalette( ) )
			{
				final Palette realPalette = palettesManageListener.getRealPalette(workColor);
				if ( !NullInfo.isNull(realPalette) )
				{
					if ( realPalette.isFree( ) || realPalette.isPurchased( ) )
						palettesManageListener.onSelectColor(clickPalette, workColor);
					else palettesManageListener.onPalettePurchase(realPalette, workColor);
				}
			}
			else
			{
				if ( clickPalette.isFree( ) || clickPalette.isPurchased( ) )
					 palettesManageListener.onSelectColor(clickPalette, workColor);
				else palettesManageListener.onPalettePurchase(clickPalette, workColor);
			}
		}
	}
	
	@Override
	public void onAction(PaletteAction paletteAction, Palette clickPalette)
	{
		if ( !NullInfo.isNull(palettesManageListener) )
		{
			switch ( paletteAction )
			{
			// A purchase started from an action uses the palette's colour at index 0 as the work
			// colour.
			case PURCHASE : palettesManageListener.onPalettePurchase(clickPalette, clickPalette.getWorkColor(0)); break;
			default : break;
			}
		}
	}
	
	@Override
	public void onAddColor()
	{
		if ( !NullInfo.isNull(palettesManageListener) )
			palettesManageListener.onAddColor( );
	}
	
	@Override
	public void onStateChange(Palette palette)
	{
		// On the history page, the palette is removed from the very list object passed to update,
		// and the adapter is refreshed. Other pages keep their entries.
		if ( palettePage == PalettePage.HISTORY )
		{
			palettes.remove(palette);
			setPaletteAdapter( );
		}
	}
	/* Event Section End */
	
	/* Custom Section Start */
	public void setOnPalettesManageListener(OnPalettesManageListener palettesManageListener)
	{ this.palettesManageListener = palettesManageListener; }
	
	/**
	 * Only stores the page and the list. A list set after init reaches the ListView only on the
	 * next setPaletteAdapter call, which comes from onStateChange.
	 */
	public void update(PalettePage palettePage, ArrayList<Palette> palettes)
	{
		this.palettePage = palettePage;
		this.palettes	 = palettes;
	}
	
	public void selectWorkColor(WorkColor workColor)
	{
		this.workColor = workColor;
	}
	
	public Rect getColorRect(int colorIndex)
	{
		// getChildAt(0) is the first row currently laid out, not item 0 of the adapter, so at
		// least one row must be on screen.
		PalettesPaletteView palettesPaletteView = (PalettesPaletteView)listView.getChildAt(0).findViewById(R.id.content_palettes_palettespaletteview);
		return palettesPaletteView.getColorRect(colorIndex);
	}
	
	public Rect getSupportRect(int supportIndex)
	{
		PalettesPaletteView palettesPaletteView = (PalettesPaletteView)listView.getChildAt(0).findViewById(R.id.content_palettes_palettespaletteview);
		return palettesPaletteView.getSupportRect(supportIndex);
	}
	
	private void setPaletteAdapter( )
	{
		// The first call builds the adapter, makes this fragment its palette listener and attaches
		// it. Later calls reuse that adapter and only swap the colour and the data.
		if ( NullInfo.isNull(palettesAdapter) )
		{
			palettesAdapter = new PalettesAdapter(palettes);
			palettesAdapter.setWorkColor(workColor);
			palettesAdapter.setOnPaletteListener(this);
			listView.setAdapter(palettesAdapter);
		}
		else
		{
			palettesAdapter.setWorkColor(workColor);
			palettesAdapter.replace(palettes);
		}
	}
	/* Custom Section End */
}
