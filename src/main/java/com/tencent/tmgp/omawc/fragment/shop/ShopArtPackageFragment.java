/*
 * Lists the art-package shop entries held in ShopInfo.artPackageShops and opens a purchase dialog
 * when one is tapped. The adapter is created on the first call and reused afterwards. When the
 * dialog closes or reports a purchase, the list re-reads ShopInfo.artPackageShops. Dialog events
 * are then passed on to the OnShopManageListener given through newInstance or
 * setOnShopManageListener, which may be null.
 */
package com.tencent.tmgp.omawc.fragment.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ArtPackageAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.widget.purchase.RecommendPurchaseDialog;

public class ShopArtPackageFragment extends BasicFragment {
    /**
     * May be null; every forward in this class checks it first.
     */
    private ShopManageFragment.OnShopManageListener shopManageListener;

    private BasicListView basicListView;
    private ArtPackageAdapter artPackageAdapter;

    public ShopArtPackageFragment() {
    }

    /**
     * The listener is kept in a field, not in the fragment arguments. A copy that Android
     * recreates through the empty constructor therefore has no listener.
     */
    public static ShopArtPackageFragment newInstance(ShopManageFragment.OnShopManageListener shopManageListener) {
        ShopArtPackageFragment shopArtPackageFragment = new ShopArtPackageFragment();
        shopArtPackageFragment.setOnShopManageListener(shopManageListener);
        return shopArtPackageFragment;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_shop_art_package;
    }

    @Override
    public void init(View view) {
        // setAdapterArtPackage uses basicListView, which initUI assigns, so initUI has to have run
        // before this call.
        super.init(view);
        setAdapterArtPackage();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        basicListView = (BasicListView) view.findViewById(R.id.shop_art_package_basiclistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // The padding of 34 and the divider of 18 go through DisplayManager's same-ratio scaling
        // instead of being used as raw pixels.
        DisplayManager.getInstance().changeSameRatioPadding(basicListView, 34);
        basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(18));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int requestCode) {
        super.error(requestCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void setOnShopManageListener(ShopManageFragment.OnShopManageListener shopManageListener) {
        this.shopManageListener = shopManageListener;
    }

    /**
     * The first call creates the adapter, wires taps to showDialogPurchase and attaches it to the
     * list. Later calls only swap in the current data, so the click listener and the list binding
     * are set up once.
     */
    private void setAdapterArtPackage(){
        if (NullInfo.isNull(artPackageAdapter)) {
            artPackageAdapter = new ArtPackageAdapter(ShopInfo.artPackageShops);
            artPackageAdapter.setOnSimpleListener(new OnSimpleListener<ArtPackageShop>() {
                @Override
                public void onItemClick(ArtPackageShop object, int position) {
                    showDialogPurchase(object);
                }
            });
            basicListView.setAdapter(artPackageAdapter);
        }else{
            artPackageAdapter.replace(ShopInfo.artPackageShops);
        }
    }

    /**
     * Does nothing when there is no current activity, when it is finishing or when its fragment
     * manager is null. The "recommend_purchase" tag check stops a second dialog from opening while
     * one is still registered under that tag.
     */
    protected void showDialogPurchase(ArtPackageShop artPackageShop) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if (!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
            FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
            if (!NullInfo.isNull(fragmentManager)) {
                Fragment recommendPurchaseDialog = fragmentManager.findFragmentByTag("recommend_purchase");
                if (NullInfo.isNull(recommendPurchaseDialog)) {
                    recommendPurchaseDialog = new RecommendPurchaseDialog();
                    ((RecommendPurchaseDialog) recommendPurchaseDialog).setReceipt(artPackageShop, true);
                    ((RecommendPurchaseDialog) recommendPurchaseDialog).setOnRecommendPurchaseListener(new RecommendPurchaseDialog.OnRecommendPurchaseListener<ArtPackageShop>() {
                        // onClose and onPurchased both reload the list from
                        // ShopInfo.artPackageShops before passing the event on. onMove only passes
                        // it on, and onError does nothing.
                        @Override
                        public void onClose() {
                            setAdapterArtPackage();
                            if(!NullInfo.isNull(shopManageListener)) {
                                shopManageListener.onClose();
                            }
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onPurchased(ArtPackageShop saleShop, boolean isSpecial) {
                            setAdapterArtPackage();
                            if(!NullInfo.isNull(shopManageListener)) {
                                shopManageListener.onPurchased(isSpecial);
                            }
                        }

                        @Override
                        public void onMove(MoneyInfo.MoneyType moneyType) {
                            if (!NullInfo.isNull(shopManageListener)) {
                                shopManageListener.onMove(moneyType);
                            }
                        }
                    });
                    ((RecommendPurchaseDialog) recommendPurchaseDialog).show(fragmentManager, "recommend_purchase");
                }
            }
        }
    }
}
