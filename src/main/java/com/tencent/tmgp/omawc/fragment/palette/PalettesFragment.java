/*
 * Hosts a pager of palette pages inside a panel that slides up when opened and down when closed,
 * and relays palette events from the pages to an OnPalettesListener, tagged with the page in view.
 * init sets up the top navigation bar, builds the pager adapter and starts the opening slide.
 * setOnPalettesListener binds the listener's tab strip to the pager. CURRENT_PALETTE_PAGE follows
 * the pager through a page-change listener and through update, and every outgoing select, purchase
 * and close callback carries it. The inherited stats field stops a slide from starting while
 * another one is marked as working.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.PalettesPagerAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats.Stats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.fragment.palette.PalettesManageFragment.OnPalettesManageListener;
import com.tencent.tmgp.omawc.info.MoneyInfo.MoneyType;
import com.tencent.tmgp.omawc.info.PaletteInfo.PalettePage;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;
import com.tencent.tmgp.omawc.widget.main.MainNaviView.MainNaviLeftType;
import com.tencent.tmgp.omawc.widget.main.MainNaviView.MainNaviRightType;
import com.tencent.tmgp.omawc.widget.main.MainNaviView.MainNaviType;
import com.tencent.tmgp.omawc.widget.main.MainNaviView.OnMainNaviListener;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog.OnShopDialogListener;
import com.tencent.tmgp.omawc.widget.tab.PaletteLineTab;

public class PalettesFragment extends BasicFragment implements OnClickListener, OnPalettesManageListener, OnMainNaviListener
{
	/**
	 * Receives what this fragment cannot handle itself: colour selection and purchase together
	 * with the current page, the two-step close, a refresh after the shop dialog, the real-palette
	 * lookup for my-palette entries, and the tab strip to bind to the pager.
	 */
	public interface OnPalettesListener
	{
		public abstract void onPaletteRefresh();
		public abstract void onPaletteClose();
		public abstract void onPrevPaletteClose(PalettePage palettePage);
		public abstract void onSelectColor(PalettePage palettePage, Palette palette, WorkColor workColor);
		public abstract void onPalettePurchase(PalettePage palettePage, Palette palette, WorkColor workColor);
		
		public abstract Palette getRealPalette(WorkColor workColor);
		public abstract PaletteLineTab getPaletteLineTab( );
	}
	
	/**
	 * Holds the page in view. It is read as the enum constant at the pager position, so pager
	 * positions follow PalettePage order. It stays null until a page change or update sets it.
	 */
	private PalettePage CURRENT_PALETTE_PAGE;
	private LinearLayout linearLayoutContentPanel;
	private MainNaviView mainNaviView;
	private ViewPager viewPagerPalettes;
	
	/**
	 * Holds the one slide animator shared by open and close. Each new slide cancels the old one
	 * and strips its listeners first, so a stale end callback cannot reset stats or fire
	 * onPaletteClose.
	 */
	private ObjectAnimator anim;
	
	private PalettesPagerAdapter palettesPagerAdapter;
	private OnPalettesListener palettesListener;

	@Override
	public int getInflateResourceId()
	{
		return R.layout.fragment_palettes;
	}
	
	/* LifeCycle Section Start */
	@Override
	public void init(View parentView)
	{
		super.init(parentView);
		
		initNavi( );
		setPalettePagerAdapter( );
		
		openAnim( );
	}
	
	@Override
	public void initVariables( )
	{
		super.initVariables( );
	}
	
	@Override
	public void initUI(View parentView)
	{
		super.initUI(parentView);
		
		linearLayoutContentPanel = (LinearLayout)parentView.findViewById(R.id.palettes_linearlayout_content_panel);
		mainNaviView			 = (MainNaviView)parentView.findViewById(R.id.palettes_mainnaviview);
		viewPagerPalettes		 = (ViewPager)parentView.findViewById(R.id.palettes_viewpager_palettes);
	}
	
	@Override
	public void initUISize(View parentView)
	{
		super.initUISize(parentView);
		
		DisplayManager.getInstance( ).changeSameRatioLayoutParam(parentView.findViewById(R.id.palettes_gradientview), -1, 50);
		
		DisplayManager.getInstance( ).changeSameRatioLayoutParam(mainNaviView, -1, 116);
	}
	
	@Override
	public void setEventListener(View parentView)
	{
		super.setEventListener(parentView);
		
		// Clicks on the root view reach onClick, where the palettes_parent id starts the close
		// slide.
		parentView.setOnClickListener(this);
		
		mainNaviView.setOnMainNaviListener(this);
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
		// Stops any running slide and drops its end listener before teardown, so neither the stats
		// reset nor onPaletteClose runs on a cleared fragment.
		if ( !NullInfo.isNull(anim) )
		{
			anim.removeAllListeners( );
			anim.removeAllUpdateListeners( );
			anim.cancel( );
		}
		
		if ( !NullInfo.isNull(viewPagerPalettes) )
		{
			// Removes the page-change listener added in setPalettePagerAdapter, so it stops
			// writing CURRENT_PALETTE_PAGE.
			viewPagerPalettes.clearOnPageChangeListeners( );
		}
		
		super.clear( );
	}
	/* Error Section End */
	
	/* Event Section Start */
	@Override
	public void onClick(View v)
	{
		switch ( v.getId( ) )
		{
		case R.id.palettes_parent : closeAnim( ); break;
		default : break;
		}
	}
	
	@Override
	public void onClickLeft(MainNaviType mainNaviType, MainNaviLeftType mainNaviLeftType)
	{
		// The left button is the CLOSE button set in initNavi, so it runs the same close slide as
		// a tap on the root view.
		closeAnim( );
	}
	
	@Override
	public void onClickRight(MainNaviType mainNaviType, MainNaviRightType mainNaviRightType)
	{
	}
	
	@Override
	public void onClickMoney(MoneyType moneyType)
	{
		showShopDialog(moneyType);
	}
	
	@Override
	public void onSelectColor(Palette palette, WorkColor workColor)
	{
		// The page fragment reports only the palette and the colour. The current page is added
		// here before the event is forwarded.
		if ( !NullInfo.isNull(palettesListener) )
			palettesListener.onSelectColor(CURRENT_PALETTE_PAGE, palette, workColor);
	}
	
	@Override
	public void onPalettePurchase(Palette palette, WorkColor workColor)
	{
		if ( !NullInfo.isNull(palettesListener) )
			palettesListener.onPalettePurchase(CURRENT_PALETTE_PAGE, palette, workColor);
	}
	
	@Override
	public void onAddColor()
	{
		// Jumps to the BASIC page, using its enum ordinal as the pager position.
		if ( !NullInfo.isNull(viewPagerPalettes) )
			viewPagerPalettes.setCurrentItem(PalettePage.BASIC.ordinal( ));
	}
	
	@Override
	public Palette getRealPalette(WorkColor workColor)
	{
		// Returns null when no listener is set, and the page fragment then ignores the tap on a
		// my-palette entry.
		return !NullInfo.isNull(palettesListener) ? palettesListener.getRealPalette(workColor) : null;
	}
	/* Event Section End */
	
	public void setOnPalettesListener(OnPalettesListener palettesListener)
	{ this.palettesListener = palettesListener; initPaletteTab( ); }
	
	public PalettePage getCurrentPalettePage( )
	{ return CURRENT_PALETTE_PAGE; }
	
	/**
	 * Sets the current page and moves the pager to it, then pushes the history, basic and pattern
	 * lists from colorManager to their pages, and finally hands workColor to updatePalettePage.
	 * The whole call does nothing before initUI has found the pager.
	 */
	public void update(PalettePage currentPalettePage, PalettePage updatePalettePage, ColorManager colorManager, WorkColor workColor)
	{
		CURRENT_PALETTE_PAGE = currentPalettePage;
		
		if ( !NullInfo.isNull(viewPagerPalettes) )
		{
			// Moves without animation because of the false argument. A null page falls back to
			// position 0; for example, PATTERN moves the pager to PATTERN.ordinal().
			viewPagerPalettes.setCurrentItem(!NullInfo.isNull(CURRENT_PALETTE_PAGE) ? CURRENT_PALETTE_PAGE.ordinal( ) : 0, false);
			
			palettesPagerAdapter.update(viewPagerPalettes, PalettePage.HISTORY, colorManager.getHistoryPalettes( ));
			palettesPagerAdapter.update(viewPagerPalettes, PalettePage.BASIC, colorManager.getBasicPalettes( ));
			palettesPagerAdapter.update(viewPagerPalettes, PalettePage.PATTERN, colorManager.getPatternPalettes( ));
			// Runs last, after every page has received its list.
			palettesPagerAdapter.update(viewPagerPalettes, updatePalettePage, workColor);
		}
	}
	
	public void close( )
	{
		closeAnim( );
	}
	
	private void initNavi( )
	{
		// Shows the money display with a close button on the left and nothing on the right, which
		// is why onClickRight is empty.
		mainNaviView.show(MainNaviType.MONEY, MainNaviLeftType.CLOSE, MainNaviRightType.NONE);
		mainNaviView.update( );
	}
	
	/**
	 * Passes viewPagerPalettes as it stands when called, so setOnPalettesListener belongs after
	 * initUI has found the pager. With no listener, or with no tab strip, nothing is bound.
	 */
	private void initPaletteTab( )
	{
		if ( !NullInfo.isNull(palettesListener) )
		{
			PaletteLineTab paletteLineTab = palettesListener.getPaletteLineTab( );
			if ( !NullInfo.isNull(paletteLineTab) )
			{
				paletteLineTab.addPager(viewPagerPalettes);
			}
		}
	}
	
	private void setPalettePagerAdapter( )
	{
		// The child fragment manager makes the page fragments belong to this fragment, and this
		// fragment is passed in as their manage listener.
		palettesPagerAdapter = new PalettesPagerAdapter(getChildFragmentManager( ), this);
		
		viewPagerPalettes.addOnPageChangeListener(new SimpleOnPageChangeListener( ) {
			@Override
			public void onPageSelected(int position)
			{
				// Maps a position to a page by enum order; for example, position 1 becomes
				// PalettePage.values()[1].
				CURRENT_PALETTE_PAGE = PalettePage.values( )[position];
			}
		});
		// Keeps pages up to two positions on either side of the current one created, so their
		// fragments are not torn down while another page is shown.
		viewPagerPalettes.setOffscreenPageLimit(2);
		viewPagerPalettes.setAdapter(palettesPagerAdapter);
	}
	
	private void openAnim( )
	{
		// Does nothing while a slide is working. stats returns to NONE only when this opening
		// slide ends.
		if ( stats == Stats.WORKING )
			return;
		
		stats = Stats.WORKING;
		
		// Waits for the layout pass, so getHeight returns the measured panel height instead of 0.
		linearLayoutContentPanel.getViewTreeObserver( ).addOnGlobalLayoutListener(new OnGlobalLayoutListener( ) {
			@Override
			public void onGlobalLayout()
			{
				// Removes itself at once, so the slide runs on the first layout only. The removal
				// method has a different name below Jelly Bean.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
					 linearLayoutContentPanel.getViewTreeObserver( ).removeOnGlobalLayoutListener(this);
				else linearLayoutContentPanel.getViewTreeObserver( ).removeGlobalOnLayoutListener(this);
				
				if ( !NullInfo.isNull(anim) )
				{
					anim.removeAllListeners( );
					anim.removeAllUpdateListeners( );
					anim.cancel( );
				}
				
				final int linearLayoutContentPanelHeight = linearLayoutContentPanel.getHeight( );
				
				// Start below the visible area, then slide up into place
				ViewHelper.setTranslationY(linearLayoutContentPanel, linearLayoutContentPanelHeight);
				
				linearLayoutContentPanel.setVisibility(View.VISIBLE);
				
				// Animates translationY from the panel height to 0 over 200 ms; for example, a 600
				// px panel starts 600 px low and ends in place.
				anim = ObjectAnimator.ofFloat(linearLayoutContentPanel, "translationY", new float[]{0.0F});
				anim.addListener(new OnSimpleAnimatorListener( ) {
					// Clearing stats here allows closeAnim to run.
					@Override
					public void onAnimationEnd(Animator animation) 
					{ stats = Stats.NONE; }
				});
				anim.setDuration(200L).start( );
			}
		});
	}
	
	private void closeAnim( )
	{
		// Drops a close request that arrives while the opening slide is still running.
		if ( stats == Stats.WORKING )
			return;
		
		stats = Stats.WORKING;
		
		if ( NullInfo.isNull(palettesListener) )
			return;
		
		// Called before the slide starts and carries the page in view. onPaletteClose follows only
		// when the slide ends.
		palettesListener.onPrevPaletteClose(CURRENT_PALETTE_PAGE);
		
		if ( !NullInfo.isNull(anim) )
		{
			anim.removeAllListeners( );
			anim.removeAllUpdateListeners( );
			anim.cancel( );
		}
		
		// Slides the panel down by its own height, from wherever the current translation leaves
		// it.
		anim = ObjectAnimator.ofFloat(linearLayoutContentPanel, "translationY", new float[]{linearLayoutContentPanel.getHeight( )});
		anim.addListener(new OnSimpleAnimatorListener( ) {
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				if ( !NullInfo.isNull(palettesListener) )
					palettesListener.onPaletteClose( );
			}
		});
		anim.setDuration(200L).start( );
	}
	
	public void selectPage(int index)
	{
		if ( !NullInfo.isNull(viewPagerPalettes) )
			viewPagerPalettes.setCurrentItem(index);
	}
	
	public Rect getColorRect(PalettePage palettePage, int colorIndex)
	{
		// Needs init to have run, because palettesPagerAdapter is used without a null check. The
		// adapter receives the pager to find the page.
		return palettesPagerAdapter.getColorRect(viewPagerPalettes, palettePage, colorIndex);
	}
	
	public Rect getSupportRect(PalettePage palettePage, int supportIndex)
	{
		return palettesPagerAdapter.getSupportRect(viewPagerPalettes, palettePage, supportIndex);
	}
	
	private void showShopDialog(MoneyType moneyType)
	{
		// Uses the foreground activity from GlobalApplication. When there is none, or when it is
		// finishing, no dialog is shown.
		final BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity( );
		if ( NullInfo.isNull(basicActivity) || basicActivity.isFinishing( ) )
			return;
		
		final FragmentManager supportFragmentManager = basicActivity.getSupportFragmentManager( );
		if ( NullInfo.isNull(supportFragmentManager) )
			return;
		
		final String shopDialogKey = "shop_dialog";
		// The fixed tag keeps the dialog to one instance. If a fragment tagged shop_dialog is
		// already in the manager, nothing new is shown.
		final Fragment shopDialogFragment = supportFragmentManager.findFragmentByTag(shopDialogKey);
		if ( NullInfo.isNull(shopDialogFragment) )
		{
			ShopDialog shopDialog = ShopDialog.newInstance(moneyType);
			// Closing the shop and completing a purchase both ask the listener to refresh the
			// palettes, whatever hasPurchased says.
			shopDialog.setOnShopDialogListener(new OnShopDialogListener( ) {
				@Override
				public void onClose()
				{
					if ( !NullInfo.isNull(palettesListener) )
						palettesListener.onPaletteRefresh( );
				}
				
				@Override
				public void onPurchased(boolean hasPurchased) 
				{
					if ( !NullInfo.isNull(palettesListener) )
						palettesListener.onPaletteRefresh( );
				}
			});
			shopDialog.show(supportFragmentManager, shopDialogKey);
		}
	}
}
