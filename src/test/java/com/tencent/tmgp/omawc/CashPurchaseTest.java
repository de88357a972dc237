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
        AppHost host = UiWait.main();
        int jewel = AppHost.server.jewel;
        UiWait.tap(host, "Shop", 5000);
        UiWait.tap(host, "Jewels", 5000);
        UiWait.tap(host, "x60", 5000);
        UiWait.tap(host, "purchase_roundedcornerframelayout_money", 5000).run(3000);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains(host.activity.getString(R.string.error_pay_fail)));
        assertEquals(jewel, AppHost.server.jewel);
        assertEquals(jewel, MyUser.getInstance().getJewelCount());

        UiWait.tap(host, "OK", 5000).run(500);
        APMidasResponse paid = new APMidasResponse();
        paid.resultCode = 0;
        APMidasPayAPI.setNextResponse(paid);
        UiWait.tap(host, "purchase_roundedcornerframelayout_money", 5000).run(3000);
        assertEquals(jewel + 60, AppHost.server.jewel);
        assertEquals(jewel + 60, MyUser.getInstance().getJewelCount());
    }
}
