/*
 * Shows package items from ShopInfo.packageShops through a CashShopAdapter inside the base grid
 * and opens the purchase dialog on tap. The class extends ShopManageFragment without a type
 * argument, so getAdapter returns a raw ShopAdapter. requestCashShopToServer asks for the product
 * list with product_type 1. The reply goes through ServerManager.cashItem to onResult, which
 * appends any "product_list" to shops and refreshes the adapter.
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

public class ShopPackageFragment extends ShopManageFragment implements Server.OnServerListener, ServerManager.OnServerManagerListener
{
	private CashShopAdapter		           cashShopAdapter;

	/**
	 * Filled only in onResult; each reply is appended, so repeated requests accumulate entries.
	 */
	private ArrayList<CashShop>	    shops	= new ArrayList<>();

	public static ShopPackageFragment newInstance()
	{
		return new ShopPackageFragment();
	}

	@Override
	public void init(View parent)
	{
		super.init(parent);

        setAdapter();
	}

	@Override
	protected ShopAdapter getAdapter()
	{
		// Built once with its click listener. Later calls keep the instance the grid holds and
		// replace its data from ShopInfo.packageShops.
		if (NullInfo.isNull(cashShopAdapter))
		{
            cashShopAdapter = new CashShopAdapter(ShopInfo.packageShops);
            cashShopAdapter.setOnSimpleListener(new OnSimpleListener<CashShop>()
			{
				@Override
				public void onItemClick(CashShop shop, int position)
				{
                    showDialogPurchase(shop);
				}
			});
		}
		else
            cashShopAdapter.replace(ShopInfo.packageShops);

		return cashShopAdapter;
	}

	@Override
	public void onResponse(NetInfo.RequestAPI _api, Server.Result _result)
	{
		// Unlike the other two tabs, the result is parsed by cashItem, which reports to onResult
		// or onProcessError.
		ServerManager.cashItem(_result, this);
	}

	@Override
	public void onRequestError(NetInfo.RequestAPI _api, Server.Result _result, ErrorInfo _error)
	{

	}

	@Override
	public void onResult(NetInfo.RequestAPI _api, HashMap<String, Object> _statusMap)
	{
		switch (_api)
		{
            case USER_GET_PRODUCTLIST:
			{
				// The entry can be absent; only a non-null list is appended, but the adapter
				// refresh still runs.
				if (!NullInfo.isNull(_statusMap.get("product_list")))
				{
					ArrayList<CashShop> shops = (ArrayList<CashShop>) _statusMap.get("product_list");
					this.shops.addAll(shops);
				}
                endCashShopToServer();
			}
				break;
		}
	}

	@Override
	public void onProcessError(NetInfo.RequestAPI _api, ErrorInfo _error)
	{

	}

	private void requestCashShopToServer()
	{
        // Unlike the exchange list request, this one adds a product_type parameter with the value
        // 1.
        new Server().get(NetInfo.RequestAPI.USER_GET_PRODUCTLIST).listener(this).param("product_type", 1).request();
    }

    private void endCashShopToServer()
	{
		setAdapter();
	}
}
