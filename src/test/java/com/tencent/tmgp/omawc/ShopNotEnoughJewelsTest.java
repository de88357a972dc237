package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.tencent.tmgp.omawc.fragment.shop.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopNotEnoughJewelsTest {

    /** Too few jewels for a package: the server answers 633, nothing is spent, "Shop" turns to the jewel (cash) tab. */
    @Test
    public void notEnoughJewelsOpensTheJewelTab() throws Exception {
        AppHost host = UiWait.main();
        AppHost.server.jewel = 10;
        UiWait.tap(host, "Shop", 5000);
        UiWait.tap(host, "Items", 5000);
        UiWait.tap(host, "30", 5000);
        UiWait.tap(host, "purchase_roundedcornerframelayout_money", 5000).run(2000);
        assertEquals(10, AppHost.server.jewel);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains(host.activity.getString(R.string.error_shortage_jewel_message)));
        host.tap("Shop").run(1500);
        ViewPager pager = host.activity.findViewById(R.id.shop_basicviewpager);
        assertEquals(ShopFragment.ShopType.CASH.ordinal(), pager.getCurrentItem());
    }
}
