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
        AppHost host = UiWait.main();
        int jewel = AppHost.server.jewel;
        UiWait.tap(host, "Shop", 5000);
        UiWait.tap(host, "Packages", 5000);
        UiWait.tap(host, "Art Package", 5000).run(2000);
        UiWait.tap(host, "receipt_roundedcornerframelayout_purchase_panel", 5000).run(3000);
        assertEquals(jewel - 50, AppHost.server.jewel);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        assertTrue(AppHost.texts().contains("Purchased"));
    }
}
