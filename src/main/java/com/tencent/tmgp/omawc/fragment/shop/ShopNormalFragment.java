/*
 * Shows normal shop items from ShopInfo.normalShops in the base grid and opens the purchase dialog
 * on tap. newInstance stores the given OnShopManageListener, so purchase, close and move events
 * from the dialog reach the caller. init sets up the base fragment and then calls setAdapter.
 * Server replies go through ServerManager.jewelItem to onResult, which refreshes the adapter for
 * the exchange product list.
 */
package com.tencent.tmgp.omawc.fragment.shop;

import android.view.View;

import com.tencent.tmgp.omawc.adapter.NormalShopAdapter;
import com.tencent.tmgp.omawc.adapter.ShopAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.shop.NormalShop;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopNormalFragment extends ShopManageFragment<NormalShop> implements Server.OnServerListener, ServerManager.OnServerManagerListener
{
	private NormalShopAdapter		normalShopAdapter;

	private ArrayList<NormalShop>	shops	= new ArrayList<>();

	public static ShopNormalFragment newInstance(OnShopManageListener listener)
	{
		ShopNormalFragment fragment = new ShopNormalFragment();
		// Set before the fragment is returned, so the listener is already in place by the time any
		// purchase dialog can open.
		fragment.setOnShopManageListener(listener);
		return fragment;
	}

	@Override
	public void init(View parent)
	{
		super.init(parent);

		setAdapter();
	}

	@Override
	protected ShopAdapter<NormalShop> getAdapter()
	{
		// Created on first use with its click listener. Later calls reuse the instance the grid
		// holds and refill it from ShopInfo.normalShops.
		if (NullInfo.isNull(normalShopAdapter))
		{
            normalShopAdapter = new NormalShopAdapter(ShopInfo.normalShops);
            normalShopAdapter.setOnSimpleListener(new OnSimpleListener<NormalShop>()
			{
				@Override
				public void onItemClick(NormalShop shop, int position)
				{
					showDialogPurchase(shop);
				}
			});
		}
		else
			normalShopAdapter.replace(ShopInfo.normalShops);

		return normalShopAdapter;
	}

	@Override
	public void onResponse(NetInfo.RequestAPI _api, Server.Result _result)
	{
		// Parsing goes through the same jewelItem routine as the jewel tab, and the outcome is
		// reported to onResult or onProcessError here.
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
				// The status map is not read; the refresh takes its data only from
				// ShopInfo.normalShops.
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
