/*
 * With the start pack on sale and already bought on the server, logs in and checks that
 * StartPackInfo.canPurchase() is false and the library page hides the offer view.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.tencent.tmgp.omawc.info.StartPackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPackBoughtTest {

    /** A start pack already bought (startpack_buy=1) is no longer offered on the library page. */
    @Test
    public void boughtStartPackIsNoLongerOffered() throws Exception {
        // Both flags are set before main() so the login reads them.
        AppHost.server().startPackOnSale = true;
        AppHost.server.startPack = true;
        AppHost host = AppHost.main();
        assertFalse(StartPackInfo.canPurchase());
        View offer = host.activity.findViewById(R.id.library_limititemmainactionview_limit_item);
        assertEquals(View.GONE, offer.getVisibility());
    }
}
