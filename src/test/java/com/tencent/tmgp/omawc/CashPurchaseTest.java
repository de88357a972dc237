/*
 * Tries to buy 60 jewels for cash twice from the shop's Jewels tab. First the billing API gives
 * its default answer: the pay-failure text shows and neither the server's nor MyUser's jewels
 * change. Then a response with resultCode 0 is queued through APMidasPayAPI.setNextResponse, and
 * the second tap must raise both counts by 60.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashPurchaseTest {

    /** 60 jewels for cash: the billing stand-in answers unpaid, nothing comes in; paid (set by the test), charge-complete credits them. */
    @Test
    public void onlyAPaidChargeCredits() throws Exception {
        AppHost host = AppHost.main().run(2000);
        int jewel = AppHost.server.jewel;
        host.runUntilShown("Shop", 5000).tap("Shop");
        host.runUntilShown("Jewels", 5000).tap("Jewels");
        host.runUntilShown("x60", 5000).tap("x60");
        host.runUntilShown("purchase_roundedcornerframelayout_money", 5000).tap("purchase_roundedcornerframelayout_money").run(3000);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains(host.activity.getString(R.string.error_pay_fail)));
        assertEquals(jewel, AppHost.server.jewel);
        assertEquals(jewel, MyUser.getInstance().getJewelCount());

        // The failure dialog is closed before the paid answer is queued, so the queued response
        // can only meet the second tap of the money panel.
        host.runUntilShown("OK", 5000).tap("OK").run(500);
        APMidasResponse paid = new APMidasResponse();
        paid.resultCode = 0;
        APMidasPayAPI.setNextResponse(paid);
        host.runUntilShown("purchase_roundedcornerframelayout_money", 5000).tap("purchase_roundedcornerframelayout_money").run(3000);
        // jewel was read before the failed try, so a rise of exactly 60 also shows that the first
        // try added nothing.
        assertEquals(jewel + 60, AppHost.server.jewel);
        assertEquals(jewel + 60, MyUser.getInstance().getJewelCount());
    }
}
