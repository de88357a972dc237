/*
 * Shows the receipt for one art package, with its price, the amount saved and a purchase button,
 * and runs the purchase. Before the fragment is initialised, the host supplies the package, the
 * shop flag and an OnReceiptListener through the setters. The purchase button posts a buy request
 * with the user's login token and MSDK session values. The fragment is its own Server listener,
 * and it hands each response to ServerManager.buy with itself as the ServerManager listener. On
 * success it marks the package owned, stores it, and plays a floating "-price" animation; only
 * when that animation ends is the listener told onPurchased.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.widget.TrickMask;
import com.tencent.tmgp.omawc.widget.purchase.ArtPackageView;
import com.tencent.tmgp.omawc.widget.purchase.ReceiptView;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog;

import java.util.HashMap;
import java.util.Locale;

public class ReceiptFragment extends BasicFragment implements View.OnClickListener, Server.OnServerListener,ServerManager.OnServerManagerListener {

	/**
	 * Decides what confirming the not-enough-money dialog does: when true the money type is passed
	 * back through onBack, otherwise a ShopDialog is opened inside this screen.
	 */
	private boolean isShop;

	/**
	 * The package shown and bought. It is read by update, the request and the success path, so it
	 * must be set before init runs.
	 */
	private ArtPackageShop artPackageShop;
	
	private View parent;
	private ArtPackageView artPackageView;
	private FrameLayout frameLayoutReceiptPanel;
	private ReceiptView receiptView;
	private LinearLayout linearLayoutDecreaseMoneyPanel;
	private ResizeTextView resizeTextViewMessage;
	private TrickMask trickMask;
	private RoundedCornerLinearLayout roundedCornerLinearLayoutBackPanel;
	private ResizeTextView resizeTextViewBack;
	private RoundedCornerFrameLayout roundedCornerFrameLayoutPurchasePanel;
	private IconView iconViewPurchase;
	private ResizeTextView resizeTextViewPurchase;
	private ResizeTextView resizeTextViewDecreaseMoney;
	private IconView iconViewDecreaseMoney;
	private View viewEmptyButton;
	
	/**
	 * May be null; every call on it is guarded by a null check.
	 */
	private OnReceiptListener receiptListener;
	
	@Override
	public int getInflateResourceId() {
		return R.layout.fragment_receipt;
	}
	
	@Override
	public void init(View root) {
		super.init(root);
		
		// Uses the package given earlier through setArtPackageShop. If none was set, update does
		// nothing and the views keep their layout defaults.
		update(artPackageShop);
	}

	@Override
	public void initUI(View root) {
		super.initUI(root);
		
		this.parent = root.findViewById(R.id.receipt_parent);
		this.artPackageView = (ArtPackageView) root.findViewById(R.id.receipt_artpackageview);
		this.frameLayoutReceiptPanel = (FrameLayout) root.findViewById(R.id.receipt_framelayout_receipt_panel);
		this.iconViewPurchase = (IconView) root.findViewById(R.id.receipt_iconview_purchase);
		this.iconViewDecreaseMoney = (IconView) root.findViewById(R.id.receipt_iconview_decrease_money);
		this.linearLayoutDecreaseMoneyPanel = (LinearLayout) root.findViewById(R.id.receipt_linearlayout_decrease_money_panel);
		this.roundedCornerLinearLayoutBackPanel = (RoundedCornerLinearLayout) root.findViewById(R.id.receipt_roundedcornerlinearlayout_back_panel);
		this.roundedCornerFrameLayoutPurchasePanel = (RoundedCornerFrameLayout) root.findViewById(R.id.receipt_roundedcornerframelayout_purchase_panel);
		this.resizeTextViewMessage = (ResizeTextView) root.findViewById(R.id.receipt_resizetextview_message);
		this.resizeTextViewBack = (ResizeTextView) root.findViewById(R.id.receipt_resizetextview_back);
		this.resizeTextViewPurchase = (ResizeTextView) root.findViewById(R.id.receipt_resizetextview_purchase);
		this.resizeTextViewDecreaseMoney = (ResizeTextView) root.findViewById(R.id.receipt_resizetextview_decrease_money);
		this.trickMask = (TrickMask) root.findViewById(R.id.receipt_trickmask);
		this.viewEmptyButton = root.findViewById(R.id.receipt_view_empty_button);
		
		// The receipt view is built in code rather than inflated, and it fills the receipt panel
		// so that update can fill it.
		this.receiptView = new ReceiptView(getContext());
		this.frameLayoutReceiptPanel.addView(this.receiptView);
	}
	
	@Override
	public void initUISize(View root) {
		super.initUISize(root);
		
		// Sizes and margins are given in DisplayManager's same-ratio units, so they scale together
		// with the other screens that use the same helpers.
		DisplayManager.getInstance().changeSameRatioLayoutParam(this.artPackageView, LayoutParams.MATCH_PARENT, 222);
		DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.receipt_arrowview), 19, 12);
		DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.receipt_framelayout_message_panel), LayoutParams.MATCH_PARENT, 112);
		DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.receipt_linearlayout_button_panel), LayoutParams.MATCH_PARENT, 80);
		DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.receipt_view_top_divider), LayoutParams.MATCH_PARENT, 2);
		DisplayManager.getInstance().changeSameRatioLayoutParam(root.findViewById(R.id.receipt_view_bottom_divider), LayoutParams.MATCH_PARENT, 2);
		DisplayManager.getInstance().changeSameRatioLayoutParam(this.viewEmptyButton, 18, LayoutParams.WRAP_CONTENT);
		
		DisplayManager.getInstance().changeSameRatioMargin(frameLayoutReceiptPanel, 22, 0, 22, 0);
		DisplayManager.getInstance().changeSameRatioMargin(iconViewPurchase, 24, 0, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewPurchase, 24, 0, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(root.findViewById(R.id.receipt_linearlayout_button_panel), 22, 0, 22, 22);
		DisplayManager.getInstance().changeSameRatioMargin(trickMask, 34, 30, 34, 30);
		DisplayManager.getInstance().changeSameRatioMargin(root.findViewById(R.id.receipt_view_top_divider), 22, 0, 22, 0);
		DisplayManager.getInstance().changeSameRatioMargin(root.findViewById(R.id.receipt_view_bottom_divider), 22, 0, 22, 0);

		DisplayManager.getInstance().changeSameRatioPadding(frameLayoutReceiptPanel, 30, 0, 30, 0);
	}
	
	@Override
	public void setEventListener(View root) {
		super.setEventListener(root);
		
		this.roundedCornerLinearLayoutBackPanel.setOnClickListener(this);
		this.roundedCornerFrameLayoutPurchasePanel.setOnClickListener(this);
	}
	
	@Override
	public void error(int index) {
		super.error(index);
	}
	
	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receipt_roundedcornerlinearlayout_back_panel:
			if ( NullInfo.isNull(this.receiptListener) == false ) {
				// A null money type means a plain back press, as opposed to the go-to-shop path in
				// onRequestError, which passes a concrete type.
				receiptListener.onBack(null);
			}
			break;
		case R.id.receipt_roundedcornerframelayout_purchase_panel:
			requestPurchaseToServer();
			break;		
		}
	}
	
	@Override
	public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
		ServerManager.buy(result, this);
	}
	
	@Override
	public void onRequestError(NetInfo.RequestAPI api, Server.Result result, final ErrorInfo errorInfo) {
		// These three error codes get a dialog that offers a way to the shop; any other code gets
		// the generic error dialog.
		if ( errorInfo.getErrorCode() == 632 || errorInfo.getErrorCode() == 634 || errorInfo.getErrorCode() == 633  ) {
			if ( this.isShop ) {
				MessageDialog.show(errorInfo.getError(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener() {
					@Override
					public void onClick(boolean isOK) {
						if ( isOK ) {
							// JEWEL is only the starting value; the chain below overwrites it for
							// each of the three codes that can reach here (632 gives HEART, 634
							// gives GOLD, 633 gives JEWEL).
							MoneyInfo.MoneyType moneyType = MoneyInfo.MoneyType.JEWEL;
							if ( errorInfo.getErrorCode() == 632 ) {
								moneyType = MoneyInfo.MoneyType.HEART;
							} else if (  errorInfo.getErrorCode() == 634 ) {
								moneyType = MoneyInfo.MoneyType.GOLD;
							} else if (  errorInfo.getErrorCode() == 633 ) {
								moneyType = MoneyInfo.MoneyType.JEWEL;
							} 
							
							if ( NullInfo.isNull(receiptListener) == false ) {
								receiptListener.onBack(moneyType);
							}
						}
					}
				});
			} else {
				// Same code-to-money mapping as the shop branch, but the shop dialog is opened
				// from here instead of handing control back to the host.
				MessageDialog.show(errorInfo.getError(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener() {
					@Override
					public void onClick(boolean isOK) {
						if ( isOK ) {
							MoneyInfo.MoneyType moneyType = MoneyInfo.MoneyType.JEWEL;
							if ( errorInfo.getErrorCode() == 632 ) {
								moneyType = MoneyInfo.MoneyType.HEART;
							} else if (  errorInfo.getErrorCode() == 634 ) {
								moneyType = MoneyInfo.MoneyType.GOLD;
							} else if (  errorInfo.getErrorCode() == 633 ) {
								moneyType = MoneyInfo.MoneyType.JEWEL;
							} 
							showShopDialog(moneyType);
						}
					}
				});
			}
		} else {
			ErrorDialog.show(errorInfo);
		}
		
		// The progress indicator and onError run straight away, before the user answers the dialog
		// above; the dialog's choice takes effect later, through its own callback.
		LoadProgress.close();
		
		if ( NullInfo.isNull(this.receiptListener) == false ) {
			receiptListener.onError();
		}
	}

	@Override
	public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> hashMap) {
		// Bookkeeping failures are caught so that the progress indicator still closes and the
		// animation, which delivers onPurchased, still runs.
		try {
			int seq = getItemSeq();
			// The analytics event is skipped when getItemSeq gives a value NullInfo treats as a
			// null int.
			if ( NullInfo.isNullInt(seq) == false ) {
				GA.event(GA.GACategory.NON_CASH_ITEM, GA.GAAction.PURCHASE_PRODUCT_SEQ, seq);
			}
			// The owned flag is set in memory before the shop cache is refreshed and the database
			// is written.
			this.artPackageShop.setHave(true);
			ShopInfo.refreshArtPackage();
			Database.getInstance().updatePurchaseArtPackage(artPackageShop);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		LoadProgress.close();
		
		decreaseAnim();
	}

	@Override
	public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo) {
		// The error dialog, closing the progress indicator and onError follow the same order as in
		// the other failure path.
		ErrorDialog.show(errorInfo);
		
		LoadProgress.close();
		
		if ( NullInfo.isNull(this.receiptListener) == false ) {
			receiptListener.onError();
		}
	}
	
	public void setOnReceiptListener(OnReceiptListener receiptListener) {
		this.receiptListener = receiptListener;
	}
	
	public void setArtPackageShop(ArtPackageShop artPackageShop) {
		this.artPackageShop = artPackageShop;
	}
	
	public void setShop(boolean isShop) {
		this.isShop = isShop;
	}
	
	/**
	 * Fills the views from a package; a null package leaves them untouched. Example: with
	 * originPrice 100 and price 80, save is 20 and the message shows the saving with the plural
	 * money name. With price equal to or above originPrice, the message is a single space.
	 */
	public void update(ArtPackageShop artPackageShop) {
		if( NullInfo.isNull(artPackageShop) == false ) {
			this.artPackageView.update(artPackageShop);
			this.receiptView.update(artPackageShop);
			
			MoneyInfo.MoneyType moneyType = artPackageShop.getMoneyType();
			int originPrice = artPackageShop.getOriginPrice();
			int price = artPackageShop.getPrice();
			int percent = Math.max(0, (int)Math.ceil((float)(originPrice - price) / originPrice * 100));
			int save = originPrice - price;
			
			if ( save > 0 ) {
				this.resizeTextViewMessage.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.receipt_total_save_format), MoneyInfo.getMultipleMoneyName(moneyType), save));
			} else {
				this.resizeTextViewMessage.setText(" ");
			}
			
			// Only a package the user does not own gets the purchase button and its spacer. An
			// owned package hides both, so it cannot be bought again.
			if ( artPackageShop.isHave() == false ) {
				this.resizeTextViewPurchase.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.purchase_money_use_short), price));
				// The decrease label is prepared here so that the success animation can show it
				// without recomputing the price.
				this.resizeTextViewDecreaseMoney.setText("-" + price);
				
				if( NullInfo.isNull(moneyType) == false ) {
					// The gold icon at 57×61 is the default for every money type except JEWEL,
					// which switches to the jewel icon at 50×40.
					int resId = R.drawable.purchase_gold_icon;
					int width = 57;
					int height = 61;
					switch( moneyType ) {
					case JEWEL:
						resId = R.drawable.purchase_jewel_icon;
						width = 50;
						height = 40;
						break;
					}
					
					this.iconViewPurchase.load(resId).sameRatioSize(width, height).show();
					this.iconViewDecreaseMoney.load(resId).sameRatioSize(width, height).show();
				}
				
				this.roundedCornerFrameLayoutPurchasePanel.setVisibility(View.VISIBLE);
				this.viewEmptyButton.setVisibility(View.VISIBLE);
			} else {
				this.roundedCornerFrameLayoutPurchasePanel.setVisibility(View.GONE);
				this.viewEmptyButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Gives -1 when no package is set. It is protected, so subclasses can supply another sequence
	 * for the analytics event.
	 */
	protected int getItemSeq() {
		if ( NullInfo.isNull(this.artPackageShop) == false ) {
			return this.artPackageShop.getShopSeq();
		}
		
		return -1;
	}
	
	/**
	 * Does nothing without a package. The progress indicator started here is closed in onResult,
	 * onRequestError and onProcessError.
	 */
	private void requestPurchaseToServer() {
		if ( NullInfo.isNull(this.artPackageShop) == false ) {
			LoadProgress.start();
			
			new Server()
			.post(NetInfo.RequestAPI.USER_BUY_ITEM)
			.listener(this)
			.param("login_token", MyUser.getInstance().getLoginToken())
			.param("package_seq", artPackageShop.getShopSeq())
			.param("openid", MsdkManager.getInstance().getOpenID())
			.param("openkey", MsdkManager.getInstance().getOpenKey())
			.param("pf", MsdkManager.getInstance().getPf())
			.param("pfkey", MsdkManager.getInstance().getPfKey())
			.param("pay_token", MsdkManager.getInstance().getPayToken())
			.param("session_id", MsdkManager.getInstance().getSessionId())
			.param("session_type", MsdkManager.getInstance().getSessionType())
			.request();
		}
	}
	
	/**
	 * Runs only when the fragment is not already working, and sets it to WORKING, so a second call
	 * cannot start a second animation or a second onPurchased.
	 */
	private void decreaseAnim() {
		if ( isWorking() == false ) {
			stats = ViewStats.Stats.WORKING;
			
			Rect parentRect = new Rect();
			this.parent.getGlobalVisibleRect(parentRect);
			int top = parentRect.top;
			int left = parentRect.left;
			
			Rect surfaceRect = new Rect();
			this.roundedCornerFrameLayoutPurchasePanel.getGlobalVisibleRect(surfaceRect);
			// The floating panel takes the purchase button's on-screen size, so that it starts
			// exactly over the button.
			DisplayManager.getInstance().changeNoneScaleLayoutParam(this.linearLayoutDecreaseMoneyPanel, surfaceRect.width(), surfaceRect.height());
			// Offsets are converted to coordinates relative to the parent. Example: parent top 200
			// and button top 900 give viewStartY 700, and the panel rises to 700 minus the scaled
			// 100.
			int startX = surfaceRect.left - left;
			int startY = DisplayManager.getInstance().getSameRatioResizeInt(100);
			int viewTop = -top;
			int viewStartY = surfaceRect.top + viewTop;
			int endX = DisplayManager.getInstance().getSameRatioResizeInt(50);
			ViewHelper.setTranslationX(this.linearLayoutDecreaseMoneyPanel, startX);
			ViewHelper.setTranslationY(this.linearLayoutDecreaseMoneyPanel, viewStartY);
			ViewHelper.setAlpha(this.linearLayoutDecreaseMoneyPanel, 1);
			this.linearLayoutDecreaseMoneyPanel.setVisibility(View.VISIBLE);
			
			// Float upward while fading out and shaking sideways
			ObjectAnimator tyAni = ObjectAnimator.ofFloat(this.linearLayoutDecreaseMoneyPanel, "translationY", new float[] {viewStartY - startY});
			tyAni.setInterpolator(new LinearInterpolator());
			ObjectAnimator aAni = ObjectAnimator.ofFloat(this.linearLayoutDecreaseMoneyPanel, "alpha", new float[] {0});
			aAni.setInterpolator(new LinearInterpolator());
			ObjectAnimator txAni = ObjectAnimator.ofFloat(this.linearLayoutDecreaseMoneyPanel, "translationX", new float[] {startX + endX});
			// CycleInterpolator runs 1.5 sine cycles, so translationX swings to both sides of
			// startX by up to endX and ends back at startX.
			txAni.setInterpolator(new CycleInterpolator(1.5f));
			AnimatorSet animSet = new AnimatorSet();
			animSet.playTogether(tyAni, txAni, aAni);
			animSet.addListener(new OnSimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if ( NullInfo.isNull(receiptListener) == false ) {
						// onPurchased is sent only after the animation finishes, so the host sees
						// the result once the visual feedback is over.
						receiptListener.onPurchased(artPackageShop);
					}
				}
			});
			animSet.setDuration(1000L).start();
		}
	}
	
	private void showShopDialog(MoneyInfo.MoneyType type) {
		BasicActivity activity = GlobalApplication.getCurrentBasicActivity();
		// Opens nothing when there is no current activity or it is finishing.
		if (!NullInfo.isNull(activity) && activity.isFinishing() == false) {
			FragmentManager manager = activity.getSupportFragmentManager();
			if (!NullInfo.isNull(manager)) {
				String tag = "shop_dialog";
				// If a fragment tagged "shop_dialog" is already attached, nothing is added, so
				// repeated confirmations cannot stack shop dialogs.
				if( NullInfo.isNull(manager.findFragmentByTag(tag)) ) {
					ShopDialog dialog = ShopDialog.newInstance(type);
					dialog.setOnShopDialogListener(new ShopDialogListener());
					dialog.show(manager, tag);
				}
			}
		}
	}
	
	/**
	 * Host callbacks. onBack gets null for a plain back press and a money type for the go-to-shop
	 * path. onPurchased comes after the success animation, onError after any failed request, and
	 * onClose from the shop dialog.
	 */
	public interface OnReceiptListener {
		public void onBack(MoneyInfo.MoneyType type);
		public void onPurchased(ArtPackageShop shop);
		public void onError();
		public void onClose();
	}
	
	/**
	 * Closing the shop dialog and a successful purchase in it both reach the host as onClose; an
	 * unsuccessful purchase reports nothing.
	 */
	private class ShopDialogListener implements ShopDialog.OnShopDialogListener {
		@Override
		public void onClose() {
			if ( NullInfo.isNull(receiptListener) == false ) {
				receiptListener.onClose();
			}
		}

		@Override
		public void onPurchased(boolean isPurchased) {
			if ( isPurchased && NullInfo.isNull(receiptListener) == false ) {	
				receiptListener.onClose();
			}
		}
	}
}
