package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RePublishNoJewelTest {

    /** Re-publishing without enough jewels: the server's 633 is shown with the way to the shop, and nothing is paid. */
    @Test
    public void rePublishWithoutJewelsOffersTheShop() throws Exception {
        AppHost host = AppHost.main();
        AppHost.server.addMyWork(11, 7000);
        // Set below the re-publish price so the server refuses the payment.
        AppHost.server.jewel = 3;
        MyWorkSteps.published(host).tap("content_my_work_loadimageview_re_publish");
        host.runUntilShown("purchase_roundedcornerframelayout_money", 60000).tap("purchase_roundedcornerframelayout_money");
        // Waiting for Cancel waits for the error dialog that carries the shop offer.
        host.runUntilShown("Cancel", 60000).run(500);
        assertEquals(3, AppHost.server.jewel);
        host.tap("Shop").run(2000);
        // The shop is found by the fragment tag "shop_dialog" in the activity's support fragment
        // manager.
        assertTrue(host.describe(), ((android.support.v4.app.FragmentActivity) host.activity).getSupportFragmentManager().findFragmentByTag("shop_dialog") != null);
    }
}
