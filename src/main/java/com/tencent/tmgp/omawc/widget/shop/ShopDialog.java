/*
 * Shows the shop inside a dialog. On init it plays the dialog-open sound, adds a ShopFragment to
 * the layout's fragment panel, and sets up a MainNaviView that shows money and a close button. The
 * fragment's close and purchase events go to an optional OnShopDialogListener, and money taps on
 * the navi are passed back into the fragment. The money type has to be set through the factory
 * before init runs, because init copies it into the fragment only once.
 */
package com.tencent.tmgp.omawc.widget.shop;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.fragment.shop.ShopFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;

public class ShopDialog extends BasicDialogFragment {

    /**
     * Callbacks for the host. onClose is raised only when the ShopFragment asks to close, not when
     * the navi close button dismisses the dialog.
     */
    public interface OnShopDialogListener {
        void onClose();

        void onPurchased(boolean isPurchased);
    }

    public static ShopDialog newInstance() {

        ShopDialog shopDialog = new ShopDialog();

        return shopDialog;
    }

    /**
     * Factory for opening the shop on a given money type. The value is stored here and handed to
     * the ShopFragment during init.
     */
    public static ShopDialog newInstance(MoneyInfo.MoneyType moneyType) {

        ShopDialog shopDialog = new ShopDialog();

        shopDialog.setMoneyType(moneyType);

        return shopDialog;
    }

    private OnShopDialogListener shopDialogListener;
    private ShopFragment shopFragment;
    private MainNaviView mainNaviView;

    private MoneyInfo.MoneyType moneyType;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_shop;
    }

    @Override
    public void init(View view) {
        super.init(view);

        SoundManager.getInstance().playDialogOpen();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // A new ShopFragment is built on each init. The field keeps it so the navi's money
        // callback can reach it.
        shopFragment = new ShopFragment();

        shopFragment.setOnShopListener(new ShopFragment.OnShopListener() {
            @Override
            public void onClose() {
                // The host listener is optional. The dialog dismisses itself whether or not one is
                // set.
                if (!NullInfo.isNull(shopDialogListener)) {
                    shopDialogListener.onClose();
                }

                dismiss();
            }

            @Override
            public void onPurchased(boolean isPurchased) {
                if (!NullInfo.isNull(shopDialogListener)) {
                    shopDialogListener.onPurchased(isPurchased);
                }
            }
        });

        // When the no-argument factory was used, moneyType is still null, and the fragment
        // receives that null.
        shopFragment.setMoneyType(moneyType);

        // commitAllowingStateLoss lets the fragment be added even after the host's state was
        // saved; that addition is then not kept in the saved state.
        fragmentTransaction.add(R.id.dialog_shop_framelayout_fragment_panel, shopFragment, "dialog_shop").commitAllowingStateLoss();

        // Must run after shopFragment is assigned, because the money callback set up there calls
        // into it. It also relies on initUI having already found mainNaviView.
        createNavi();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        mainNaviView = (MainNaviView) view.findViewById(R.id.dialog_shop_mainnaviview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The height of 116 goes through DisplayManager so it scales by the same ratio as the
        // other layout sizes.
        DisplayManager.getInstance().changeSameRatioLayoutParam(mainNaviView, FrameLayout.LayoutParams.MATCH_PARENT, 116);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void setOnShopDialogListener(OnShopDialogListener shopDialogListener) {
        this.shopDialogListener = shopDialogListener;
    }

    private void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    // private

    private void createNavi() {
        mainNaviView.setOnMainNaviListener(new MainNaviView.OnMainNaviListener() {
            @Override
            public void onClickLeft(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviLeftType mainNaviLeftType) {
                // Dismisses directly, so shopDialogListener.onClose is not called on this path.
                dismiss();
            }

            @Override
            public void onClickRight(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviRightType mainNaviRightType) {
            }

            @Override
            public void onClickMoney(MoneyInfo.MoneyType moneyType) {
                // Passes the tapped money type to the embedded fragment, which decides what to
                // show.
                shopFragment.onClickMoney(moneyType);
            }
        });

        mainNaviView.update();
        mainNaviView.show(MainNaviView.MainNaviType.MONEY, MainNaviView.MainNaviLeftType.CLOSE, MainNaviView.MainNaviRightType.NONE);
    }
}
