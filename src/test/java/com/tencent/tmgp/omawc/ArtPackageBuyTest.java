/*
 * Drives the app from the main screen to the shop's Packages tab and buys the art package through
 * its receipt panel. It then checks jewels on both sides: the server's count fell by 50, MyUser's
 * copy equals it, and "Purchased" is on screen.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtPackageBuyTest {

    /** Shop, Packages tab, the art package's receipt: buying it takes its 50 jewels and the shop shows it purchased. */
    @Test
    public void buyingTheArtPackageSpendsJewels() throws Exception {
        AppHost host = AppHost.main().run(2000);
        // Read after the settling run so the purchase is the only later change: with 120 jewels
        // here, the first assertion expects 70.
        int jewel = AppHost.server.jewel;
        host.runUntilShown("Shop", 5000).tap("Shop");
        host.runUntilShown("Packages", 5000).tap("Packages");
        host.runUntilShown("Art Package", 5000).tap("Art Package").run(2000);
        host.runUntilShown("receipt_roundedcornerframelayout_purchase_panel", 5000).tap("receipt_roundedcornerframelayout_purchase_panel").run(3000);
        assertEquals(jewel - 50, AppHost.server.jewel);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        assertTrue(AppHost.texts().contains("Purchased"));
    }
}
