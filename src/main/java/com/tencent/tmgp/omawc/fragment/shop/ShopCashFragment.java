/*
 * Provides the cash-item page of the shop. getAdapter builds a CashShopAdapter over
 * ShopInfo.cashShops on first use, and taps open the inherited purchase dialog. A product-list
 * request sends its reply to onResponse, which passes the raw result to ServerManager.cashItem
 * with this fragment as listener. That call reports back through onResult, which stores the
 * returned items in shops and sets the adapter again.
 */
package com.tencent.tmgp.omawc.fragment.shop;

import android.view.View;

import com.tencent.tmgp.omawc.adapter.CashShopAdapter;
import com.tencent.tmgp.omawc.adapter.ShopAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.shop.CashShop;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCashFragment extends ShopManageFragment implements Server.OnServerListener, ServerManager.OnServerManagerListener {
    private CashShopAdapter cashShopAdapter;
    /**
     * Filled only by onResult. Items are appended, so each product-list response adds to what
     * earlier responses stored.
     */
    private ArrayList<CashShop> shops = new ArrayList<>();

    public ShopCashFragment() {
    }

    public static ShopCashFragment newInstance(ShopManageFragment.OnShopManageListener shopManageListener) {
        ShopCashFragment shopCashFragment = new ShopCashFragment();
        shopCashFragment.setOnShopManageListener(shopManageListener);
        return shopCashFragment;
    }

    @Override
    public void init(View view) {
        super.init(view);
        setAdapter();
    }

    /**
     * Always returns the same adapter instance. The first call creates it together with its click
     * listener; later calls replace its data with the current ShopInfo.cashShops.
     */
    @Override
    protected ShopAdapter getAdapter() {
        if (NullInfo.isNull(cashShopAdapter)) {
            cashShopAdapter = new CashShopAdapter(ShopInfo.cashShops);
            cashShopAdapter.setOnSimpleListener(new OnSimpleListener<CashShop>() {
                @Override
                public void onItemClick(CashShop object, int position) {
                    showDialogPurchase(object);
                }
            });
        }else{
            cashShopAdapter.replace(ShopInfo.cashShops);
        }
        return cashShopAdapter;
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        ServerManager.cashItem(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {

    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> server) {
        // Only USER_GET_PRODUCTLIST is handled. If "product_list" is missing, nothing is appended,
        // but the adapter is still set again. The cast is unchecked, so the entry is assumed to be
        // an ArrayList<CashShop>.
        switch (requestAPI) {
            case USER_GET_PRODUCTLIST:
                if (!NullInfo.isNull(server.get("product_list"))) {
                    ArrayList<CashShop> cashItemList = (ArrayList<CashShop>) server.get("product_list");
                    shops.addAll(cashItemList);
                }
                endCashShopToServer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {

    }

    /**
     * Sends a GET for USER_GET_PRODUCTLIST with product_type 0 and this fragment as listener, so
     * the reply arrives in onResponse.
     */
    private void requestCashShopToServer() {
        new Server()
                .get(NetInfo.RequestAPI.USER_GET_PRODUCTLIST)
                .listener(this)
                .param("product_type", 0)
                .request();
    }

    private void endCashShopToServer() {
        setAdapter();
    }
}
