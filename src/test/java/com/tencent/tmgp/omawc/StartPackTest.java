/*
 * Puts the start pack on sale, logs in, and checks that the pack is loaded into StartPackInfo.news
 * with the expected cash shop seq and that its offer shows both prices. A purchase the store never
 * pays for must leave the pack unbought, the jewels unchanged and the pack still purchasable.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.StartPackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPackTest {

    /** The start pack on sale is offered on the library page at its discount; the purchase, unpaid by the store, leaves it on offer. */
    @Test
    public void startPackIsOfferedAndAnUnpaidPurchaseKeepsIt() throws Exception {
        AppHost.server().startPackOnSale = true;
        int jewel = AppHost.server.jewel;
        AppHost host = AppHost.main();
        assertNotNull(StartPackInfo.news);
        assertEquals(7, StartPackInfo.news.getCashShop().getShopSeq());
        // Closes at most five dialogs left open after login, stopping as soon as no Close text
        // remains, so the offer view can be tapped.
        for (int i = 0; i < 5 && AppHost.texts().contains("Close"); i++) host.tap("Close").run(500);
        host.tap("library_limititemmainactionview_limit_item").run(1000);
        assertTrue(AppHost.texts().contains("6 CNY"));
        assertTrue(AppHost.texts().contains("30 CNY"));
        // The purchase panel, then OK; three seconds for the store's answer.
        host.tap("news_linearlayout_purchase_panel").run(300).tap("OK").run(3000);
        assertFalse(MyUser.getInstance().isStartPackPurchased());
        assertEquals(jewel, AppHost.server.jewel);
        assertTrue(StartPackInfo.canPurchase());
    }
}
