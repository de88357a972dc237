/*
 * Lowers the server's jewels to 10, under the 30-jewel package, and tries to buy it; checks the
 * balance is untouched, the shortage message is shown, and the Shop button leaves the shop's pager
 * on the cash tab.
 */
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
        AppHost host = AppHost.main().run(2000);
        // Changed on the server after login, so only the purchase request meets the low balance.
        AppHost.server.jewel = 10;
        host.runUntilShown("Shop", 5000).tap("Shop");
        host.runUntilShown("Items", 5000).tap("Items");
        host.runUntilShown("30", 5000).tap("30");
        host.runUntilShown("purchase_roundedcornerframelayout_money", 5000).tap("purchase_roundedcornerframelayout_money").run(2000);
        assertEquals(10, AppHost.server.jewel);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains(host.activity.getString(R.string.error_shortage_jewel_message)));
        host.tap("Shop").run(1500);
        ViewPager pager = host.activity.findViewById(R.id.shop_basicviewpager);
        // The pager index is compared with CASH's ordinal, which assumes the shop's tabs follow
        // the enum's order.
        assertEquals(ShopFragment.ShopType.CASH.ordinal(), pager.getCurrentItem());
    }
}
