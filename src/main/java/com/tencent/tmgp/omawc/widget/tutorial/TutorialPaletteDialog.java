/*
 * Shows a tutorial dialog that hosts a palette purchase screen under a navigation bar set to its
 * money mode. The caller must hand over the palette with setPalette before init runs, because init
 * builds a Purchase from it and adds a TutorialRecommendPurchasePaletteFragment to the child
 * fragment manager, with this dialog as its listener. When that fragment reports onCurrect, the
 * dialog passes the call on to its own listener, if one is set, and then dismisses itself.
 */
package com.tencent.tmgp.omawc.widget.tutorial;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.fragment.purchase.TutorialRecommendPurchasePaletteFragment;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;

public class TutorialPaletteDialog extends BasicDialogFragment implements TutorialRecommendPurchasePaletteFragment.OnTutorialRecommendPalettePurchaseListener {
	private OnTutorialPaletteListener tutorialPaletteListener;
	private MainNaviView mainNaviView;
	private Palette palette;

	public interface OnTutorialPaletteListener {
		/**
		 * Called once the tutorial palette step is confirmed, just before the dialog closes.
		 */
		void onCurrect();
	}

	@Override
	public int getInflateResourceId() {
		return R.layout.dialog_tutorial_palette;
	}

	@Override
	public void init(View v) {
		super.init(v);

		createNavi();

		// The purchase screen is a child fragment, so it lives and dies with this dialog.
		// commitAllowingStateLoss lets the add go ahead even after the host state was saved, at
		// the cost that the transaction may not be restored.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		TutorialRecommendPurchasePaletteFragment purchaseFragment = new TutorialRecommendPurchasePaletteFragment();
		// palette must already be set here; the same object is the purchased item, and its
		// sequence number is passed as the purchase id.
		purchaseFragment.setPurchase(new Purchase<Palette>(Purchase.PurchaseType.ITEM, ItemInfo.ItemType.PALETTE, palette, palette.getPaletteSeq()));
		purchaseFragment.setOnTutorialRecommendPalettePurchaseListener(this);
		// The tag is the name this fragment can later be looked up by in the child fragment
		// manager.
		transaction.add(R.id.tutorial_palette_framelayout_fragment_panel, purchaseFragment, "tutorial_palette_purchase").commitAllowingStateLoss();
	}

	@Override
	public void initVariables() {
		super.initVariables();
	}

	@Override
	public void initUI(View v) {
		super.initUI(v);
		mainNaviView = (MainNaviView) v.findViewById(R.id.tutorial_palette_mainnaviview);
	}

	@Override
	public void initUISize(View v) {
		super.initUISize(v);

		DisplayManager.getInstance().changeSameRatioLayoutParam(v.findViewById(R.id.tutorial_palette_framelayout_navi_panel), -1, 116);
		DisplayManager.getInstance().changeSameRatioMargin(v.findViewById(R.id.tutorial_palette_roundedcornerlinearlayout_parent_panel), 14, 14, 14, 14);
	}

	@Override
	public void setEventListener(View v) {
		super.setEventListener(v);
	}

	@Override
	public void onCurrect() {
		// 확인
		if (!NullInfo.isNull(tutorialPaletteListener)) {
			// The listener is optional; without one the confirmation only closes the dialog.
			tutorialPaletteListener.onCurrect();
		}

		// Dismisses whether or not a listener was registered, so confirmation ends the dialog in
		// both cases.
		dismiss();
	}

	public void setOnTutorialPaletteListener(OnTutorialPaletteListener listener) {
		tutorialPaletteListener = listener;
	}

	public void setPalette(Palette palette) {
		this.palette = palette;
	}

	/**
	 * Create Navi
	 */
	private void createNavi() {
		// Relies on mainNaviView having already been assigned in initUI.
		mainNaviView.setOnMainNaviListener(new MainNaviView.OnMainNaviListener() {
			@Override
			public void onClickMoney(MoneyInfo.MoneyType moneyType) {

			}

			@Override
			public void onClickLeft(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviLeftType mainNaviLeftType) {

			}

			@Override
			public void onClickRight(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviRightType mainNaviRightType) {

			}
		});
		// update runs before show, so the navi content is refreshed before it appears in MONEY
		// mode with a CLOSE left button and no right button.
		mainNaviView.update();
		mainNaviView.show(MainNaviView.MainNaviType.MONEY, MainNaviView.MainNaviLeftType.CLOSE, MainNaviView.MainNaviRightType.NONE);
	}
}
