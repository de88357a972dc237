/*
 * Shows a purchase dialog for a single item (a canvas set or a palette) or for a receipt of an art
 * package, and swaps child fragments inside it as the user moves between pages. The caller picks
 * the first page with setItem or setReceipt, and registers one of two listener kinds, before the
 * dialog is shown. init then builds the money navigation bar and adds the first page. Page
 * fragments report back through OnRecommendPurchaseListener or OnReceiptListener callbacks. Those
 * callbacks are forwarded to whichever caller listener is set, and most of them end by dismissing
 * the dialog.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.fragment.purchase.ReceiptFragment;
import com.tencent.tmgp.omawc.fragment.purchase.RecommendPurchaseCanvasSetFragment;
import com.tencent.tmgp.omawc.fragment.purchase.RecommendPurchaseManageFragment;
import com.tencent.tmgp.omawc.fragment.purchase.RecommendPurchasePaletteFragment;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.util.GlobalTimer;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;
import com.tencent.tmgp.omawc.widget.shop.ShopDialog;

import java.util.HashMap;

/**
 * The type parameter T is the kind of item being sold; it is handed back untouched to the caller's
 * listener in onPurchased.
 */
public class RecommendPurchaseDialog<T> extends BasicDialogFragment implements View.OnClickListener, RecommendPurchaseManageFragment.OnRecommendPurchaseListener {
    /**
     * Child-fragment tags used by getTag; each page's fragment is found again by its tag in the
     * child fragment manager.
     */
    public final String PURCHASE_CANVAS_SET_TAG = "recommend_purchase_canvas_set";
    public final String PURCHASE_PALETTE_TAG = "recommend_purchase_palette";
    public final String RECEIPT_TAG = "receipt";

    /**
     * When true, tapping a money icon closes this dialog and reports onMove; when false, it opens
     * a ShopDialog on top instead. It is also forwarded to each page fragment.
     */
    private boolean isShop;
    /**
     * Opaque map given with the return listener, passed back unchanged only through
     * OnRecommendPurchaseReturnListener.onPurchased.
     */
    private HashMap<String, Object> returns;
    /**
     * Must be a CanvasSet for PURCHASE_CANVAS_SET or a Palette for PURCHASE_PALETTE; with any
     * other type the page fragment is still added but gets no purchase, shop flag or listener.
     */
    private T item;
    /**
     * Set only by setReceipt; init passes it to the first page, so it is null when the dialog was
     * opened with setItem.
     */
    private ArtPackageShop artPackageShop;
    // UI
    private MainNaviView mainNaviView;
    // Listener
    private OnRecommendPurchaseListener<T> recommendPurchaseListener;
    /**
     * If both listeners are set, every callback goes only to recommendPurchaseListener, because
     * each dispatch checks it first.
     */
    private OnRecommendPurchaseReturnListener<T> recommendPurchaseReturnListener;
    /**
     * Page shown by init, and the page that back navigation from the receipt returns to.
     */
    private PurchasePage firstPurchasePage;
    /**
     * Null until the first changeFragment call; changeFragment compares against it to skip
     * switching to the page already shown.
     */
    private PurchasePage currentPurchasePage;

    public enum PurchasePage {
        PURCHASE_CANVAS_SET,
        PURCHASE_PALETTE,
        RECEIPT,
    }

    /**
     * NONE sets no custom animation. ENTER slides the new page in from the right and the old one
     * out to the left. EXIT does the reverse.
     */
    public enum PurchasePageAnim {
        NONE,
        ENTER,
        EXIT,
    }

    /**
     * Listener for callers that need no extra data; onMove carries the money type the user tapped.
     */
    public interface OnRecommendPurchaseListener<T> {
        public void onClose();
        public void onMove(MoneyInfo.MoneyType moneyType);
        public void onPurchased(T item, boolean isAD);
        public void onError();
    }

    /**
     * Same events as OnRecommendPurchaseListener, except that onPurchased also returns the map
     * given to setOnRecommendPurchaseReturnListener.
     */
    public interface OnRecommendPurchaseReturnListener<T> {
        public void onClose();
        public void onMove(MoneyInfo.MoneyType moneyType);
        public void onPurchased(T item, HashMap<String, Object> returns, boolean isAD);
        public void onError();
    }

    public RecommendPurchaseDialog() {
        // empty
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_recommend_purchase;
    }

    @Override
    public void init(View view) {
        // Adds the navigation bar and then the first page. createNavi dereferences mainNaviView,
        // so initUI must have set it before this runs, and firstPurchasePage must already be set
        // by setItem or setReceipt.
        super.init(view);

        createNavi();
        changeFragment(firstPurchasePage, artPackageShop, PurchasePageAnim.NONE);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Called once per dialog instance, when its variables are initialised.
        MoneyInfo.prevIncrease();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        mainNaviView = (MainNaviView)view.findViewById(R.id.purchase_mainnaviview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.purchase_framelayout_navi_panel), -1, 116);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.purchase_roundedcornerlinearlayout_parent_panel), 14, 14, 14, 14);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    // Click Event Listener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.purchase_iconview_close: {
                // Errors from dismiss are printed and swallowed so the click handler never throws;
                // the same pattern is used at every dismiss below.
                try {
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } break;
            default: {
                // Empty
            } break;
        }
    }

    // Recommend Purchase Listener
    @Override
    public void onClose(MoneyInfo.MoneyType moneyType) {
        if(NullInfo.isNull(moneyType)) {
            if(!NullInfo.isNull(recommendPurchaseListener)) {
                recommendPurchaseListener.onClose();
            } else if(!NullInfo.isNull(recommendPurchaseReturnListener)) {
                recommendPurchaseReturnListener.onClose();
            }
        } else {
            if (!NullInfo.isNull(recommendPurchaseListener)) {
                recommendPurchaseListener.onMove(moneyType);
            } else if (!NullInfo.isNull(recommendPurchaseReturnListener)) {
                recommendPurchaseReturnListener.onMove(moneyType);
            }
        }

        try {
            dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAD() {
        try {
            dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceipt(ArtPackageShop artPackageShop) {
        // Reached from a purchase page. The receipt page is pushed with the ENTER animation and
        // receives the art package passed up by the fragment.
        changeFragment(PurchasePage.RECEIPT, artPackageShop, PurchasePageAnim.ENTER);
    }

    @Override
    public void onPurchased() {
        // The fragment's purchase is reported as not coming from an ad.
        purchased(false);
    }

    @Override
    public void onError() {
        // Only forwards to the caller; the dialog stays open after an error.
        error();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if(!NullInfo.isNull(firstPurchasePage) && firstPurchasePage == PurchasePage.RECEIPT) {
                    super.onBackPressed();
                } else if(!NullInfo.isNull(currentPurchasePage) && currentPurchasePage == PurchasePage.RECEIPT) {
                    changeFragmentBack(RecommendPurchaseDialog.PurchasePageAnim.EXIT);
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    /**
     * Call before showing the dialog; it takes precedence over a return listener if both are set.
     */
    public void setOnRecommendPurchaseListener(OnRecommendPurchaseListener<T> listener) {
        this.recommendPurchaseListener = listener;
    }

    public void setOnRecommendPurchaseReturnListener(HashMap<String, Object> returns, OnRecommendPurchaseReturnListener<T> listener) {
        this.returns = returns;
        this.recommendPurchaseReturnListener = listener;
    }

    /**
     * Sets the first page for an item purchase. It does not touch artPackageShop, so a receipt
     * reached later gets its package from onReceipt instead.
     */
    public void setItem(PurchasePage firstPurchasePage, T item, boolean isShop) {
        this.item = item;
        this.firstPurchasePage = firstPurchasePage;
        this.isShop = isShop;
    }

    /**
     * Makes the receipt the first page. Back and the receipt's onBack then dismiss the dialog
     * instead of returning to another page.
     */
    public void setReceipt(ArtPackageShop artPackageShop, boolean isShop) {
        this.artPackageShop = artPackageShop;
        this.firstPurchasePage = PurchasePage.RECEIPT;
        this.isShop = isShop;
    }

    // Navi
    private void createNavi() {
        // The left button always dismisses. The right button is shown as NONE and ignores clicks.
        mainNaviView.setOnMainNaviListener(new MainNaviView.OnMainNaviListener() {
            @Override
            public void onClickLeft(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviLeftType mainNaviLeftType) {
                try {
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickRight(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviRightType mainNaviRightType) {
                // Empty
            }

            @Override
            public void onClickMoney(MoneyInfo.MoneyType moneyType) {
                // For example, with isShop true, tapping a money icon calls onClose(moneyType),
                // which reports onMove and dismisses; with isShop false, a ShopDialog opens for
                // that money type.
                if(isShop) {
                    onClose(moneyType);
                } else {
                    showShopDialog(moneyType);
                }
            }
        });
        mainNaviView.update();
        mainNaviView.show(MainNaviView.MainNaviType.MONEY, MainNaviView.MainNaviLeftType.CLOSE, MainNaviView.MainNaviRightType.NONE);
    }

    /**
     * Opens a ShopDialog on the current activity's fragment manager rather than on this dialog's
     * child manager. It does nothing if there is no current activity, if it is finishing, or if a
     * fragment tagged "shop_dialog" already exists, so only one can be open at a time.
     */
    private void showShopDialog(MoneyInfo.MoneyType getDialogInitMoneyType) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if(!NullInfo.isNull(basicActivity)) {
            if (!basicActivity.isFinishing()) {
                FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
                if (!NullInfo.isNull(fragmentManager)) {
                    if (NullInfo.isNull(fragmentManager.findFragmentByTag("shop_dialog"))) {
                        ShopDialog shopDialog = ShopDialog.newInstance(getDialogInitMoneyType);
                        shopDialog.setOnShopDialogListener(new ShopDialog.OnShopDialogListener() {
                            @Override
                            public void onClose() {
                                if (!NullInfo.isNull(recommendPurchaseListener)) {
                                    recommendPurchaseListener.onClose();
                                } else if (!NullInfo.isNull(recommendPurchaseReturnListener)) {
                                    recommendPurchaseReturnListener.onClose();
                                }
                                GlobalTimer.getInstance().increase(MoneyInfo.increase());

                                try {
                                    dismiss();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPurchased(boolean isAD) {
                                if (!NullInfo.isNull(recommendPurchaseListener)) {
                                    recommendPurchaseListener.onClose();
                                } else if (!NullInfo.isNull(recommendPurchaseReturnListener)) {
                                    recommendPurchaseReturnListener.onClose();
                                }
                                GlobalTimer.getInstance().increase(MoneyInfo.increase());

                                try {
                                    dismiss();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        shopDialog.show(fragmentManager, "shop_dialog");
                    }
                }
            }
        }
    }

    // Fragment
    public Fragment getCurrentFragment(PurchasePage purchasePage) {
        // Returns null for a null page rather than looking up the empty tag.
        if(NullInfo.isNull(purchasePage)) {
            return null;
        } else {
            String tag = getTag(purchasePage);
            return getChildFragmentManager().findFragmentByTag(tag);
        }
    }

    /**
     * Passes no art package, so returning to a purchase page relies on the item set by setItem.
     */
    public void changeFragmentBack(PurchasePageAnim purchasePageAnim) {
        changeFragment(firstPurchasePage, null, purchasePageAnim);
    }

    public void changeFragment(PurchasePage purchasePage, PurchasePageAnim purchasePageAnim) {
        changeFragment(purchasePage, null, purchasePageAnim);
    }

    public void changeFragment(PurchasePage purchasePage, ArtPackageShop artPackageShop, PurchasePageAnim purchasePageAnim) {
        // Switching to the page already shown does nothing, including its animation. The old page
        // is removed rather than hidden, so a page shown again is normally rebuilt by add, and
        // show runs only if a fragment with that tag still exists. For example, palette first,
        // then onReceipt removes the palette and adds the receipt; back removes the receipt and
        // adds a new palette fragment.
        if(currentPurchasePage != purchasePage) {
            hide(currentPurchasePage, purchasePageAnim);
            currentPurchasePage = purchasePage;
            Fragment fragment = getCurrentFragment(purchasePage);
            if(NullInfo.isNull(fragment)) {
                add(purchasePage, artPackageShop, purchasePageAnim);
            } else {
                show(fragment, purchasePage, artPackageShop, purchasePageAnim);
            }
        }
    }

    /**
     * Creates the page fragment, configures it from item or artPackageShop, and adds it to the
     * fragment panel under the page's tag. Null pages are ignored.
     */
    private void add(PurchasePage purchasePage, ArtPackageShop artPackageShop, PurchasePageAnim purchasePageAnim) {
        if(!NullInfo.isNull(purchasePage)) {
            BasicFragment basicFragment = null;
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            switch (purchasePage) {
                case PURCHASE_CANVAS_SET: {
                    basicFragment = new RecommendPurchaseCanvasSetFragment();
                    if (!NullInfo.isNull(item)) {
                        if (item instanceof CanvasSet) {
                            CanvasSet seriesItem = (CanvasSet) item;
                            ((RecommendPurchaseCanvasSetFragment) basicFragment).setShop(isShop);
                            ((RecommendPurchaseCanvasSetFragment) basicFragment).setPurchase(new Purchase(Purchase.PurchaseType.ITEM, ItemInfo.ItemType.CANVAS_SET, seriesItem, seriesItem.getCanvasSetSeq()));
                            ((RecommendPurchaseCanvasSetFragment) basicFragment).setOnRecommendPurchaseListener(this);
                        }
                    }
                } break;
                case PURCHASE_PALETTE: {
                    basicFragment = new RecommendPurchasePaletteFragment();
                    if (!NullInfo.isNull(item)) {
                        if (item instanceof Palette) {
                            Palette paletteItem = (Palette) item;
                            ((RecommendPurchasePaletteFragment) basicFragment).setShop(isShop);
                            ((RecommendPurchasePaletteFragment) basicFragment).setPurchase(new Purchase(Purchase.PurchaseType.ITEM, ItemInfo.ItemType.PALETTE, paletteItem, paletteItem.getPaletteSeq()));
                            ((RecommendPurchasePaletteFragment) basicFragment).setOnRecommendPurchaseListener(this);
                        }
                    }
                } break;
                case RECEIPT: {
                    basicFragment = new ReceiptFragment();
                    // Without an art package the receipt fragment is still added, but with no shop
                    // flag, package or listener.
                    if (!NullInfo.isNull(artPackageShop)) {
                        ((ReceiptFragment) basicFragment).setShop(isShop);
                        ((ReceiptFragment) basicFragment).setArtPackageShop(artPackageShop);
                        ((ReceiptFragment) basicFragment).setOnReceiptListener(new ReceiptFragment.OnReceiptListener() {
                            @Override
                            public void onClose() {
                                // Closing the receipt is reported to the caller as onClose, then
                                // GlobalTimer is updated and the dialog dismissed.
                                if (!NullInfo.isNull(recommendPurchaseListener)) {
                                    recommendPurchaseListener.onClose();
                                } else if (!NullInfo.isNull(recommendPurchaseReturnListener)) {
                                    recommendPurchaseReturnListener.onClose();
                                }
                                GlobalTimer.getInstance().increase(MoneyInfo.increase());

                                try {
                                    dismiss();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onBack(MoneyInfo.MoneyType moneyType) {
                                // A money type means the user chose a currency, so it is handled
                                // like onClose(moneyType). Otherwise back either dismisses (the
                                // receipt was the first page) or returns to the first page.
                                if(!NullInfo.isNull(moneyType)) {
                                    RecommendPurchaseDialog.this.onClose(moneyType);
                                } else if(!NullInfo.isNull(firstPurchasePage) && firstPurchasePage == PurchasePage.RECEIPT) {
                                    try {
                                        dismiss();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    changeFragmentBack(PurchasePageAnim.EXIT);
                                }
                            }

                            @Override
                            public void onPurchased(ArtPackageShop artPackageShop) {
                                // A completed receipt purchase is also reported as onClose, not
                                // onPurchased, since the listeners' onPurchased takes an item of
                                // type T.
                                if (!NullInfo.isNull(recommendPurchaseListener)) {
                                    recommendPurchaseListener.onClose();
                                } else if (!NullInfo.isNull(recommendPurchaseReturnListener)) {
                                    recommendPurchaseReturnListener.onClose();
                                }
                                GlobalTimer.getInstance().increase(MoneyInfo.increase());

                                try {
                                    dismiss();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                error();
                            }
                        });
                    }
                } break;
            }
            // The fragment is never null after the switch for a non-null page. The transaction is
            // committed and executed at once, so a getCurrentFragment lookup by tag right
            // afterwards finds it.
            if(!NullInfo.isNull(basicFragment)) {
                showAnim(fragmentTransaction, purchasePageAnim);
                fragmentTransaction.add(R.id.purchase_framelayout_fragment_panel, basicFragment, getTag(purchasePage)).commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    private void show(Fragment fragment, PurchasePage purchasePage, ArtPackageShop artPackageShop, PurchasePageAnim purchasePageAnim) {
        if(!NullInfo.isNull(purchasePage)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if(!NullInfo.isNull(fragment)) {
                switch(purchasePage) {
                    // A reused receipt fragment receives the new package, which may be null when
                    // reached through changeFragmentBack.
                    case RECEIPT: {
                        ((ReceiptFragment) fragment).setArtPackageShop(artPackageShop);
                    } break;
                }
                showAnim(fragmentTransaction, purchasePageAnim);
                fragmentTransaction.show(fragment).commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Removes the page's fragment instead of hiding it, and runs the transaction at once so the
     * following lookup in changeFragment no longer finds it.
     */
    public void hide(PurchasePage purchasePage, PurchasePageAnim purchasePageAnim) {
        if(!NullInfo.isNull(purchasePage)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getCurrentFragment(purchasePage);
            if(!NullInfo.isNull(fragment)) {
                hideAnim(fragmentTransaction, purchasePageAnim);
                fragmentTransaction.remove(fragment).commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Only the enter animation is set, because this transaction only shows or adds a fragment.
     */
    private void showAnim(FragmentTransaction fragmentTransaction, PurchasePageAnim purchasePageAnim) {
        if(purchasePageAnim == PurchasePageAnim.ENTER) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0);
        } else if(purchasePageAnim == PurchasePageAnim.EXIT) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, 0);
        }
    }

    /**
     * Only the exit animation is set, because this transaction only removes a fragment.
     */
    private void hideAnim(FragmentTransaction fragmentTransaction, PurchasePageAnim purchasePageAnim) {
        if(purchasePageAnim == PurchasePageAnim.ENTER) {
            fragmentTransaction.setCustomAnimations(0, R.anim.slide_out_left);
        } else if(purchasePageAnim == PurchasePageAnim.EXIT) {
            fragmentTransaction.setCustomAnimations(0, R.anim.slide_out_right);
        }
    }

    private String getTag(PurchasePage purchasePage) {
        if(NullInfo.isNull(purchasePage)) {
            // The empty string is returned for null or unknown pages; add and getCurrentFragment
            // never reach it with a null page.
            return "";
        } else {
            switch(purchasePage) {
                case PURCHASE_CANVAS_SET: {
                    return PURCHASE_CANVAS_SET_TAG;
                }
                case PURCHASE_PALETTE: {
                    return PURCHASE_PALETTE_TAG;
                }
                case RECEIPT: {
                    return RECEIPT_TAG;
                }
                default: {
                    return "";
                }
            }
        }
    }

    /**
     * Notifies one caller listener with the item (plus returns for the return listener), calls
     * GlobalTimer with MoneyInfo.increase(), then dismisses.
     */
    private void purchased(boolean isAD) {
        if(!NullInfo.isNull(recommendPurchaseListener)) {
            recommendPurchaseListener.onPurchased(item, isAD);
        } else if(!NullInfo.isNull(recommendPurchaseReturnListener)) {
            recommendPurchaseReturnListener.onPurchased(item, returns, isAD);
        }
        GlobalTimer.getInstance().increase(MoneyInfo.increase());

        try {
            dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the error without dismissing, so the user stays on the current page.
     */
    private void error() {
        if(!NullInfo.isNull(recommendPurchaseListener)) {
            recommendPurchaseListener.onError();
        } else if(!NullInfo.isNull(recommendPurchaseReturnListener)) {
            recommendPurchaseReturnListener.onError();
        }
    }
}
