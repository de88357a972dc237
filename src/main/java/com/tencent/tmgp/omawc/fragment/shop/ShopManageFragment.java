/*
 * Base fragment for the shop tabs: it inflates the shop layout, finds the grid view and scales its
 * padding and spacing to the screen. It gives subclasses setAdapter and showDialogPurchase. A
 * subclass supplies getAdapter for its item type. setAdapter attaches that adapter only while the
 * grid has none; otherwise it just calls getAdapter so the subclass can refresh the adapter the
 * grid already shows. Purchase dialog events go to the listener set through
 * setOnShopManageListener, when there is one.
 */
package com.tencent.tmgp.omawc.fragment.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ShopAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicGridView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.shop.Shop;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;

public abstract class ShopManageFragment<T> extends BasicFragment
{
    /**
     * Assigned in initUI. setAdapter and initUISize call methods on it, so they depend on initUI
     * having run first.
     */
    private BasicGridView basicGridView;
    /**
     * Stays null unless setOnShopManageListener is called, so every dialog callback checks it
     * before use.
     */
    private OnShopManageListener shopManageListener;

    public ShopManageFragment()
    {

    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.fragment_shop_manage;
    }

    @Override
    public void init(View parent)
    {
        super.init(parent);

    }

    @Override
    public void initUI(View parent)
    {
        super.initUI(parent);

        basicGridView = (BasicGridView) parent.findViewById(R.id.shop_manage_loadgridview);
    }

    @Override
    public void initUISize(View parent)
    {
        super.initUISize(parent);

        // The values 34, 40 and 32 pass through DisplayManager's same-ratio resize so that padding
        // and spacing scale with the screen size.
        DisplayManager.getInstance().changeSameRatioPadding(basicGridView, 34);
        basicGridView.setVerticalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(40));
        basicGridView.setHorizontalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(32));
    }

    @Override
    public void setEventListener(View parent)
    {
        super.setEventListener(parent);
    }

    @Override
    public void error(int step)
    {
        super.error(step);
    }

    @Override
    public void clear()
    {
        super.clear();
    }

    public void setOnShopManageListener(OnShopManageListener listener)
    {
        this.shopManageListener = listener;
    }

    protected void setAdapter()
    {
        // getAdapter runs in both branches. On the first call its result is attached to the grid.
        // On later calls the result is dropped, and the call only lets the subclass replace the
        // data in the adapter the grid already holds.
        if (NullInfo.isNull(basicGridView.getAdapter()))
            basicGridView.setAdapter(getAdapter());
        else
            getAdapter();
    }

    abstract protected ShopAdapter<T> getAdapter();

    protected void showDialogPurchase(Shop shop)
    {
        BasicActivity activity = GlobalApplication.getCurrentBasicActivity();
        // Returns quietly when there is no current activity or it is finishing, because the dialog
        // needs that activity's FragmentManager.
        if (NullInfo.isNull(activity) || activity.isFinishing())
            return;

        FragmentManager fm = activity.getSupportFragmentManager();
        if (NullInfo.isNull(fm))
            return;

        // The "shop_purchase" tag prevents stacked dialogs: a second tap while one is showing
        // finds the existing fragment and does nothing.
        Fragment fragment = fm.findFragmentByTag("shop_purchase");
        if (NullInfo.isNull(fragment))
        {
            PurchaseDialog dialog = new PurchaseDialog<>();
            // The dialog gets the tapped item with the SHOP item type; the meaning of the true
            // flag lies in PurchaseDialog.
            dialog.setItem(ItemInfo.ItemType.SHOP, shop, true);
            dialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<Shop>()
            {
                @Override
                public void onPurchased(Shop shop)
                {
                    if (!NullInfo.isNull(shopManageListener))
                        shopManageListener.onPurchased(false);
                }

                @Override
                public void onClose()
                {
                    if (!NullInfo.isNull(shopManageListener))
                        shopManageListener.onClose();
                }

                @Override
                public void onMove(MoneyInfo.MoneyType moneyType)
                {
                    if (!NullInfo.isNull(shopManageListener))
                        shopManageListener.onMove(moneyType);
                }

                @Override
                public void onError()
                {

                }
            });
            dialog.show(fm, "shop_purchase");
        }
    }

    /**
     * Receives the purchase dialog outcomes: a completed purchase, closing, and onMove with the
     * MoneyInfo.MoneyType handed on from the dialog.
     */
    public interface OnShopManageListener
    {
        void onPurchased(boolean isEventShop);

        void onClose();

        void onMove(MoneyInfo.MoneyType moneyType);
    }
}
