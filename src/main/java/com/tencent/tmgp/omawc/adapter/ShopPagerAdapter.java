/*
 * Supplies one shop page per ShopFragment.ShopType constant, building a new fragment for the type
 * at each position and handing every page the same shop-manage listener.
 */
package com.tencent.tmgp.omawc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.tmgp.omawc.fragment.shop.ShopArtPackageFragment;
import com.tencent.tmgp.omawc.fragment.shop.ShopCashFragment;
import com.tencent.tmgp.omawc.fragment.shop.ShopFragment;
import com.tencent.tmgp.omawc.fragment.shop.ShopManageFragment;
import com.tencent.tmgp.omawc.fragment.shop.ShopNormalFragment;

public class ShopPagerAdapter extends FragmentStatePagerAdapter {

    private ShopManageFragment.OnShopManageListener shopManageListener;

    public ShopPagerAdapter(FragmentManager fm, ShopManageFragment.OnShopManageListener shopManageListener) {
        super(fm);
        this.shopManageListener = shopManageListener;
    }

    @Override
    public int getCount() {
        // The page count follows the enum, so adding a ShopType constant adds a page.
        return ShopFragment.ShopType.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map straight to enum ordinals; any type other than CASH and JEWEL gets an
        // art-package page.
        ShopFragment.ShopType type = ShopFragment.ShopType.values()[position];
        switch (type) {
            case CASH:
                return ShopCashFragment.newInstance(shopManageListener);
            case JEWEL:
                return ShopNormalFragment.newInstance(shopManageListener);
            default:
                return ShopArtPackageFragment.newInstance(shopManageListener);
        }
    }

}
