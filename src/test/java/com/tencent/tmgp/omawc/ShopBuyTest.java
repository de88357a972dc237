package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest {

    /** Shop, Items tab, the 30-jewel package: jewels drop by its price, its gold and hearts come in. */
    @Test
    public void buyingAPackageSpendsJewels() throws Exception {
        AppHost host = AppHost.main().run(2000);
        int jewel = AppHost.server.jewel, gold = AppHost.server.gold;
        host.runUntilShown("Shop", 5000).tap("Shop");
        host.runUntilShown("Items", 5000).tap("Items");
        // "30" is tapped by its text, the price label of the package.
        host.runUntilShown("30", 5000).tap("30");
        host.runUntilShown("purchase_roundedcornerframelayout_money", 5000).tap("purchase_roundedcornerframelayout_money").run(3000);
        assertEquals(jewel - 30, AppHost.server.jewel);
        // 3000 is the gold the package is expected to add.
        assertEquals(gold + 3000, AppHost.server.gold);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());
    }
}
