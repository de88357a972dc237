/*
 * Abstract fragment that presents a purchase offer for one item of type T, with a rental panel, a
 * permanent panel and a list of art packages below them. Subclasses fill in the text and price
 * views and decide whether to play the spent-money animation. The base class handles sizing, taps,
 * the USER_BUY_ITEM request and its outcomes. The host calls setPurchase (and optionally setShop
 * and the listener) before the view is laid out. A tap posts the request with buy_type 0 or 1.
 * onResponse hands the reply to ServerManager.buy with this fragment as listener, and onResult
 * then calls purchased and either animates or reports onPurchased to the host.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.tencent.tmgp.omawc.adapter.ArtPackageAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog;

import java.util.HashMap;

/**
 * T is the item type carried by Purchase and handed to every abstract hook, so each subclass fixes
 * it to the kind of product it sells.
 */
public abstract class RecommendPurchaseManageFragment<T> extends BasicFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {

	/**
	 * Must be set through setPurchase before the first layout pass and before any tap, because
	 * getItem and both request methods read it without a null check.
	 */
	private Purchase<T> purchase;

	protected abstract void setTitle(ResizeTextView resizeTextViewProductTitle, T item);

	protected abstract void setMessage(ResizeTextView resizeTextViewProductMessage, T item);

	protected abstract void setRental(RoundedCornerFrameLayout roundedCornerFrameLayoutRentalPanel, IconView iconViewRental, ResizeTextView resizeTextViewRental, T item);

	protected abstract void setPermanent(RoundedCornerFrameLayout roundedCornerFrameLayoutPermanentPanel, IconView iconViewPermanent, ResizeTextView resizeTextViewPermanent, LinearLayout linearLayoutPermanentPanel, FrameLayout frameLayoutOriginPermanentPanel, ResizeTextView resizeTextViewOriginPermanent, T item);

	/**
	 * Return true when the decrease-money icon and text have been prepared and the floating
	 * animation should run; its end then reports onPurchased. Returning false makes onResult
	 * report onPurchased at once.
	 */
	protected abstract boolean useDecreaseAnim(IconView iconViewDecreaseMoney, ResizeTextView resizeTextViewDecreaseMoney, T item, HashMap<String, Object> hashSeqs);

	/**
	 * Called first in onResult, before the progress closes, with the map the server manager
	 * produced for this purchase.
	 */
	protected abstract void purchased(T item, HashMap<String, Object> hashSeqs);

	/**
	 * Yields -1 when no purchase has been set, so callers can test for it without touching the
	 * purchase.
	 */
	protected int getItemSeq() {
		return !NullInfo.isNull(purchase) ? purchase.getItemSeq() : -1;
	}

	private T getItem() {
		return purchase.getItem();
	}

	/**
	 * Chooses what a currency-shortage error offers: true passes the money type back to the host
	 * through onClose, false opens a ShopDialog from this fragment.
	 */
	private boolean isShop;

	private OnRecommendPurchaseListener recommendPurchaseListener;

	private View parent;

	private BasicListView basicListView;
	/**
	 * Created lazily on the first setAdapterRecommend call and reused afterwards; later calls only
	 * swap its data.
	 */
	private ArtPackageAdapter artPackageAdapter;

	private FrameLayout frameLayoutOriginPermanentPanel;
	private IconView iconViewRental;
	private IconView iconViewPermanent;
	private IconView iconViewDecreaseMoney;
	private LinearLayout linearLayoutPermanentPanel;
	private LinearLayout linearLayoutDecreaseMoneyPanel;
	private RoundedCornerFrameLayout roundedCornerFrameLayoutRentalPanel;
	private RoundedCornerFrameLayout roundedCornerFrameLayoutPermanentPanel;

	private ResizeTextView resizeTextViewProductTitle;
	private ResizeTextView resizeTextViewProductMessage;
	private ResizeTextView resizeTextViewRental;
	private ResizeTextView resizeTextViewPermanent;
	private ResizeTextView resizeTextViewOriginPermanent;
	private ResizeTextView resizeTextViewDecreaseMoney;

	@Override
	public int getInflateResourceId() {
		return R.layout.fragment_recommend_purchase;
	}

	@Override
	public void init(View view) {
		super.init(view);

		// Filling is deferred until the permanent panel has been laid out, so the subclass hooks
		// write into views that already have their sizes.
		roundedCornerFrameLayoutPermanentPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the fill runs once.
				// removeOnGlobalLayoutListener exists only from API 16; older devices need the
				// deprecated removeGlobalOnLayoutListener name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					roundedCornerFrameLayoutPermanentPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					roundedCornerFrameLayoutPermanentPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

				// A null item skips the subclass hooks, but the art package list is still built
				// below.
				if (!NullInfo.isNull(getItem())) {
					setTitle(resizeTextViewProductTitle, getItem());
					setMessage(resizeTextViewProductMessage, getItem());
					setRental(roundedCornerFrameLayoutRentalPanel, iconViewRental, resizeTextViewRental, getItem());
					setPermanent(roundedCornerFrameLayoutPermanentPanel, iconViewPermanent, resizeTextViewPermanent, linearLayoutPermanentPanel, frameLayoutOriginPermanentPanel, resizeTextViewOriginPermanent, getItem());
				}
				setAdapterRecommend();
			}
		});
	}

	@Override
	public void initUI(View view) {
		super.initUI(view);

		// parent is the reference frame whose on-screen position decreaseAnim subtracts when
		// placing the floating money panel.
		parent = view.findViewById(R.id.recommend_purchase_parent);

		basicListView = (BasicListView) view.findViewById(R.id.purchase_basiclistview);

		frameLayoutOriginPermanentPanel = (FrameLayout) view.findViewById(R.id.recommend_purchase_framelayout_origin_permanent_panel);
		iconViewRental = (IconView) view.findViewById(R.id.recommend_purchase_iconview_rental);
		iconViewPermanent = (IconView) view.findViewById(R.id.recommend_purchase_iconview_permanent);
		iconViewDecreaseMoney = (IconView) view.findViewById(R.id.recommend_purchase_iconview_decrease_money);
		linearLayoutPermanentPanel = (LinearLayout) view.findViewById(R.id.recommend_purchase_linearlayout_permanent_panel);
		linearLayoutDecreaseMoneyPanel = (LinearLayout) view.findViewById(R.id.recommend_purchase_linearlayout_decrease_money_panel);
		roundedCornerFrameLayoutRentalPanel = (RoundedCornerFrameLayout) view.findViewById(R.id.recommend_purchase_roundedcornerframelayout_rental_panel);
		roundedCornerFrameLayoutPermanentPanel = (RoundedCornerFrameLayout) view.findViewById(R.id.recommend_purchase_roundedcornerframelayout_permanent_panel);

		resizeTextViewProductTitle = (ResizeTextView) view.findViewById(R.id.purchase_resizetextview_product_title);
		resizeTextViewProductMessage = (ResizeTextView) view.findViewById(R.id.purchase_resizetextview_product_message);
		resizeTextViewRental = (ResizeTextView) view.findViewById(R.id.recommend_purchase_resizetextview_rental);
		resizeTextViewPermanent = (ResizeTextView) view.findViewById(R.id.recommend_purchase_resizetextview_permanent);
		resizeTextViewOriginPermanent = (ResizeTextView) view.findViewById(R.id.recommend_purchase_resizetextview_origin_permanent);
		resizeTextViewDecreaseMoney = (ResizeTextView) view.findViewById(R.id.recommend_purchase_resizetextview_decrease_money);
	}

	@Override
	public void initUISize(View view) {
		super.initUISize(view);

		// Sizes here are design units scaled by DisplayManager's same-ratio factor, so the product
		// info block keeps its 290-unit height in proportion on every screen.
		DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.purchase_linearlayout_product_info), LinearLayout.LayoutParams.MATCH_PARENT, 290);

		DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.recommend_purchase_view_left_divider), 0, 5);
		DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.recommend_purchase_view_right_divider), 0, 5);
		DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.recommend_purchase_linearlayout_purchase_panel), LinearLayout.LayoutParams.MATCH_PARENT, 80);

		DisplayManager.getInstance().changeSameRatioMargin(frameLayoutOriginPermanentPanel, 0, 0, 10, 0);

		DisplayManager.getInstance().changeSameRatioMargin(iconViewRental, 24, 0, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(iconViewPermanent, 24, 0, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(linearLayoutPermanentPanel, 24, 0, 0, 0);

		DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewProductMessage, 0, 20, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewRental, 24, 0, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDecreaseMoney, 10, 0, 0, 0);

		DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.recommend_purchase_view_left_divider), 28, 0, 28, 0);
		DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.recommend_purchase_view_right_divider), 28, 0, 28, 0);

		DisplayManager.getInstance().changeSameRatioPadding(basicListView, 34, 20, 34, 0);
		DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.purchase_linearlayout_product_info), 34, 28, 34, 28);

		// The divider height is scaled by the same factor, so 18 design units stay in proportion
		// with the padding above.
		basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(18));
	}

	@Override
	public void setEventListener(View view) {
		super.setEventListener(view);

		// Only these two panels are wired, and onClick tells them apart by view id.
		roundedCornerFrameLayoutRentalPanel.setOnClickListener(this);
		roundedCornerFrameLayoutPermanentPanel.setOnClickListener(this);
	}

	@Override
	public void error(int errorCode) {
		super.error(errorCode);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void onClick(View view) {
		// The tap sound plays for every click before the id switch, including any id the switch
		// does not match.
		SoundManager.getInstance().playButtonTap();

		switch (view.getId()) {
			case R.id.recommend_purchase_roundedcornerframelayout_rental_panel:
				requestRentalToServer();
				break;

			case R.id.recommend_purchase_roundedcornerframelayout_permanent_panel:
				requestPurchaseToServer();
				break;
		}
	}

	@Override
	public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, final ErrorInfo errorInfo) {
		// 632 / 634 / 633: not enough heart / gold / jewel
		if (errorInfo.getErrorCode() == 632 || errorInfo.getErrorCode() == 634 || errorInfo.getErrorCode() == 633) {
			if (isShop) {
				MessageDialog.show(errorInfo.getError(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener() {
					@Override
					public void onClick(boolean isOK) {
						if (isOK) {
							// JEWEL is the default, and code 633 keeps it. For example, 634
							// becomes GOLD and 632 becomes HEART.
							MoneyInfo.MoneyType moneyType = MoneyInfo.MoneyType.JEWEL;

							if (errorInfo.getErrorCode() == 632) {
								moneyType = MoneyInfo.MoneyType.HEART;
							} else if (errorInfo.getErrorCode() == 634) {
								moneyType = MoneyInfo.MoneyType.GOLD;
							} else if (errorInfo.getErrorCode() == 633) {
								moneyType = MoneyInfo.MoneyType.JEWEL;
							}

							if (!NullInfo.isNull(recommendPurchaseListener)) {
								// In shop mode the host receives the shortage type, so it can
								// switch its own shop to that currency.
								recommendPurchaseListener.onClose(moneyType);
							}
						}
					}
				});
			} else {
				MessageDialog.show(errorInfo.getError(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.shop_go), new OnSimpleDialogClickListener() {
					@Override
					public void onClick(boolean isOK) {
						if (isOK) {
							MoneyInfo.MoneyType moneyType = MoneyInfo.MoneyType.JEWEL;

							if (errorInfo.getErrorCode() == 632) {
								moneyType = MoneyInfo.MoneyType.HEART;
							} else if (errorInfo.getErrorCode() == 634) {
								moneyType = MoneyInfo.MoneyType.GOLD;
							} else if (errorInfo.getErrorCode() == 633) {
								moneyType = MoneyInfo.MoneyType.JEWEL;
							}
							// Outside shop mode the fragment opens a ShopDialog itself, opened on
							// the chosen currency.
							showShopDialog(moneyType);
						}
					}
				});
			}
		} else {
			// Any other error code gets the generic error dialog with no shop route.
			ErrorDialog.show(errorInfo);
		}

		// These run right after the dialog is shown, so the progress closes and the host hears
		// onError before the user answers.
		LoadProgress.close();

		if (!NullInfo.isNull(recommendPurchaseListener)) {
			recommendPurchaseListener.onError();
		}
	}

	@Override
	public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
		// Only USER_BUY_ITEM replies are handled. ServerManager.buy gets this fragment as its
		// listener, and onResult and onProcessError receive the outcome.
		switch (requestAPI) {
			case USER_BUY_ITEM:
				ServerManager.buy(result, this);
				break;
		}
	}

	@Override
	public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashSeqs) {
		// purchased runs before the animation decision, so the subclass can update state from
		// hashSeqs before its decrease views are read.
		purchased(getItem(), hashSeqs);

		LoadProgress.close();

		if (useDecreaseAnim(iconViewDecreaseMoney, resizeTextViewDecreaseMoney, getItem(), hashSeqs)) {
			// buy_type is cast to Integer and mapped by decreaseAnim, 0 to the rental panel and 1
			// to the permanent panel, the same values the two request methods send.
			if (!NullInfo.isNull(hashSeqs.get("buy_type"))) {
				decreaseAnim((Integer) hashSeqs.get("buy_type"));
			}
		} else {
			if (!NullInfo.isNull(recommendPurchaseListener)) {
				recommendPurchaseListener.onPurchased();
			}
		}
	}

	@Override
	public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
		// A failure while processing the reply is handled the same way as a request error without
		// a shortage code: error dialog, close the progress, then onError to the host.
		ErrorDialog.show(errorInfo);

		LoadProgress.close();

		if (!NullInfo.isNull(recommendPurchaseListener)) {
			recommendPurchaseListener.onError();
		}
	}

	/**
	 * The listener may stay null; every callback site checks for that before calling it.
	 */
	public void setOnRecommendPurchaseListener(OnRecommendPurchaseListener recommendPurchaseListener) {
		this.recommendPurchaseListener = recommendPurchaseListener;
	}

	public void setPurchase(Purchase<T> purchase) {
		this.purchase = purchase;
	}

	public void setShop(boolean isShop) {
		this.isShop = isShop;
	}

	/**
	 * The first call builds the adapter over ShopInfo.artPackageShops and forwards item taps to
	 * the host as onReceipt. Later calls refresh the same adapter with replace.
	 */
	private void setAdapterRecommend() {
		if (NullInfo.isNull(artPackageAdapter)) {
			artPackageAdapter = new ArtPackageAdapter(ShopInfo.artPackageShops);
			artPackageAdapter.setOnSimpleListener(new OnSimpleListener<ArtPackageShop>() {
				@Override
				public void onItemClick(ArtPackageShop artPackageShop, int position) {
					if (!NullInfo.isNull(recommendPurchaseListener)) {
						recommendPurchaseListener.onReceipt(artPackageShop);
					}
				}
			});

			basicListView.setAdapter(artPackageAdapter);
		} else {
			artPackageAdapter.replace(ShopInfo.artPackageShops);
		}
	}

	private void requestRentalToServer() {
		// The progress starts before the type check, and the request is posted only for ITEM
		// purchases.
		LoadProgress.start();

		if (purchase.getPurchaseType() == Purchase.PurchaseType.ITEM) {
			// Rental is buy_type 0. The MSDK values (openid, openkey, pf, pfkey, pay_token,
			// session id and type) travel with the login token and the item's seq and type seq.
			new Server().post(NetInfo.RequestAPI.USER_BUY_ITEM).listener(this)
					.param("login_token", MyUser.getInstance().getLoginToken())
					.param("item_seq", purchase.getItemSeq())
					.param("item_type", purchase.getItemType().getItemTypeSeq())
					.param("buy_type", 0)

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

	private void requestPurchaseToServer() {
		LoadProgress.start();

		if (purchase.getPurchaseType() == Purchase.PurchaseType.ITEM) {
			// Identical to the rental request except for buy_type 1, which marks a permanent
			// purchase.
			new Server().post(NetInfo.RequestAPI.USER_BUY_ITEM).listener(this)
					.param("login_token", MyUser.getInstance().getLoginToken())
					.param("item_seq", purchase.getItemSeq())
					.param("item_type", purchase.getItemType().getItemTypeSeq())
					.param("buy_type", 1)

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

	// Floats the spent-money panel up from the tapped panel while fading it out.
	private void decreaseAnim(int buyType) {
		// The WORKING guard means a call during a running animation does nothing, so the panel
		// never runs two animations at once.
		if (!isWorking()) {
			stats = ViewStats.Stats.WORKING;

			// One Rect is reused: it first takes the parent's screen position, then is overwritten
			// by the tapped panel's. A buyType other than 0 or 1 leaves the parent's rect in
			// place.
			final Rect rect = new Rect();
			parent.getGlobalVisibleRect(rect);
			final int fromPageY = rect.top;
			final int fromPageX = rect.left;

			if (buyType == 0) {//rental
				roundedCornerFrameLayoutRentalPanel.getGlobalVisibleRect(rect);
			} else if (buyType == 1) {//permanent
				roundedCornerFrameLayoutPermanentPanel.getGlobalVisibleRect(rect);
			}

			// The floating panel takes the tapped panel's width and height, so it overlays that
			// panel exactly.
			DisplayManager.getInstance().changeNoneScaleLayoutParam(linearLayoutDecreaseMoneyPanel, rect.width(), rect.height());

			final int x = fromPageX + rect.left;
			final int yHeight = DisplayManager.getInstance().getSameRatioResizeInt(100);
			// Screen coordinates become parent-relative. With the parent top at 200 and the panel
			// top at 900, y is 700. The panel starts at 700 minus the scaled 100 units and moves
			// to 700.
			final int y = rect.top - fromPageY;
			final int xWidth = DisplayManager.getInstance().getSameRatioResizeInt(50);

			ViewHelper.setTranslationX(linearLayoutDecreaseMoneyPanel, x);
			ViewHelper.setTranslationY(linearLayoutDecreaseMoneyPanel, y - yHeight);
			ViewHelper.setAlpha(linearLayoutDecreaseMoneyPanel, 1.0f);
			linearLayoutDecreaseMoneyPanel.setVisibility(View.VISIBLE);

			// A single target value makes the animator start from the translation set just above.
			ObjectAnimator objectAnimatorYAxis = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "translationY", new float[]{y});
			objectAnimatorYAxis.setInterpolator(new LinearInterpolator());

			ObjectAnimator objectAnimatorTransparent = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "alpha", new float[]{0f});
			objectAnimatorTransparent.setInterpolator(new LinearInterpolator());

			ObjectAnimator objectAnimatorXAxis = ObjectAnimator.ofFloat(linearLayoutDecreaseMoneyPanel, "translationX", new float[]{x + xWidth});
			// CycleInterpolator(1.5f) turns the fraction into sin(3πt), so X sways between x minus
			// xWidth and x plus xWidth. It finishes at sin(3π) = 0, which is the starting x.
			objectAnimatorXAxis.setInterpolator(new CycleInterpolator(1.5f));

			AnimatorSet set = new AnimatorSet();
			set.playTogether(objectAnimatorYAxis, objectAnimatorXAxis, objectAnimatorTransparent);
			set.addListener(new OnSimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					if (!NullInfo.isNull(recommendPurchaseListener)) {
						recommendPurchaseListener.onPurchased();
					}
				}
			});
			// All three animators share the 1000 ms duration, and onPurchased reaches the host
			// only when the set ends.
			set.setDuration(1000L).start();
		}
	}

	private void showShopDialog(MoneyInfo.MoneyType moneyType) {
		// Nothing is shown when there is no current activity or it is finishing, since a dialog
		// cannot be attached then.
		BasicActivity activity = GlobalApplication.getCurrentBasicActivity();
		if (!NullInfo.isNull(activity)) {
			if (!activity.isFinishing()) {
				FragmentManager fragmentManager = activity.getSupportFragmentManager();
				if (!NullInfo.isNull(fragmentManager)) {
					// The "shop_dialog" tag lookup stops a second dialog from opening while one is
					// already showing.
					Fragment fragment = fragmentManager.findFragmentByTag("shop_dialog");

					if (NullInfo.isNull(fragment)) {
						ShopDialog shopDialog = ShopDialog.newInstance(moneyType);
						shopDialog.setOnShopDialogListener(new ShopDialog.OnShopDialogListener() {
							@Override
							public void onClose() {
								if (!NullInfo.isNull(recommendPurchaseListener)) {
									// Closing the dialog and a successful purchase inside it both
									// send onClose(null). The null separates these from the
									// shop-mode close, which carries a money type. A purchase
									// reported as not made is not forwarded.
									recommendPurchaseListener.onClose(null);
								}
							}

							@Override
							public void onPurchased(boolean isPurchased) {
								if (isPurchased) {
									if (!NullInfo.isNull(recommendPurchaseListener)) {
										recommendPurchaseListener.onClose(null);
									}
								}
							}
						});
						shopDialog.show(fragmentManager, "shop_dialog");
					}
				}
			}
		}
	}

	/**
	 * Callbacks to the host: onPurchased after a completed buy (after the animation when one
	 * runs), onClose with a money type or null, onError after any failure, and onReceipt for an
	 * art package tap.
	 */
	public interface OnRecommendPurchaseListener {
		void onPurchased();

		void onClose(MoneyInfo.MoneyType moneyType);

		void onError();

		void onReceipt(ArtPackageShop artPackageShop);

		void onAD();
	}
}
