/*
 * Shows the jewel shop items in the grid set up by ShopManageFragment and opens the purchase
 * dialog when an item is tapped. init runs the base setup and then setAdapter, which calls
 * getAdapter; the adapter is built once from ShopInfo.jewelShops and refilled from that same list
 * on later calls. Server replies reach onResponse, are parsed by ServerManager.jewelItem, and come
 * back in onResult, which appends any "product_list" entries to shops and then refreshes the
 * adapter.
 */
package com.tencent.tmgp.omawc.fragment.shop;

import android.view.View;

import com.tencent.tmgp.omawc.adapter.JewelShopAdapter;
import com.tencent.tmgp.omawc.adapter.ShopAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.shop.JewelShop;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopJewelFragment extends ShopManageFragment<JewelShop> implements Server.OnServerListener, ServerManager.OnServerManagerListener
{
	private JewelShopAdapter		jewelShopAdapter;

	/**
	 * Filled only from server replies; addAll appends, so each reply adds to what earlier replies
	 * left.
	 */
	private ArrayList<JewelShop>	    shops	= new ArrayList<>();

	public static ShopJewelFragment newInstance()
	{
		return new ShopJewelFragment();
	}

	@Override
	public void init(View parent)
	{
		super.init(parent);

		setAdapter();
	}

	@Override
	protected ShopAdapter<JewelShop> getAdapter()
	{
		// The first call creates the adapter and its click listener. Later calls keep the same
		// instance, which the grid already holds, and only swap its data through replace.
		if (NullInfo.isNull(jewelShopAdapter))
		{
            jewelShopAdapter = new JewelShopAdapter(ShopInfo.jewelShops);
            jewelShopAdapter.setOnSimpleListener(new OnSimpleListener<JewelShop>()
			{
				@Override
				public void onItemClick(JewelShop shop, int position)
				{
					showDialogPurchase(shop);
				}
			});
		}
		else
			jewelShopAdapter.replace(ShopInfo.jewelShops);

		return jewelShopAdapter;
	}

	@Override
	public void onResponse(NetInfo.RequestAPI _api, Server.Result _result)
	{
		// ServerManager.jewelItem parses the raw result and reports back to this fragment through
		// onResult or onProcessError.
		ServerManager.jewelItem(_result, this);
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
			case USER_GET_EXCHANGE_PRODUCTLIST:
			{
				// The map entry may be missing; only a non-null list is appended, but the adapter
				// refresh below runs either way.
				if (!NullInfo.isNull(_statusMap.get("product_list")))
				{
					ArrayList<JewelShop> shops = (ArrayList<JewelShop>) _statusMap.get("product_list");
					this.shops.addAll(shops);
				}
				endJewelShopToServer();
			}
				break;
		}
	}

	@Override
	public void onProcessError(NetInfo.RequestAPI _api, ErrorInfo _error)
	{

	}

	private void requestJewelShopToServer()
	{
		new Server().get(NetInfo.RequestAPI.USER_GET_EXCHANGE_PRODUCTLIST).listener(this).request();
	}

	private void endJewelShopToServer()
	{
		setAdapter();
	}
}
