package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareGuestTest {

    /** A guest turning the publish panel to sharing is asked to sign in, and no share list is shown. */
    @Test
    public void guestCannotShare() throws Exception {
        AppHost host = AppHost.main();
        assertNull(ShareTest.sharePanel(host));
        assertTrue(host.describe(), AppHost.texts().contains("Guests cannot share. Please sign in."));
    }
}
