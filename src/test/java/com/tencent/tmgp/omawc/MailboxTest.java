/*
 * Starts the main screen and checks for the welcome notice and for the new-gift flag in NotiInfo.
 * It opens the gift dialog, which clears that flag, then taps the Welcome gift. It expects the
 * server's jewels to rise by 10, the client's jewel count to match the server, and the gift to be
 * gone from the screen.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.widget.slide.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    /** The notice shows at start, the gift badge is new; the mailbox clears the badge and taking a gift credits its jewels. */
    @Test
    public void takingAGiftCreditsIt() throws Exception {
        AppHost host = AppHost.main().run(2000);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("Welcome to the game"));
        assertTrue(NotiInfo.isNewGift());
        new GiftDialog().show(((BasicActivity) host.activity).getSupportFragmentManager(), "gift");
        host.run(2000);
        // This runs after the dialog only opened and before any gift was taken, so opening alone
        // must clear the flag.
        assertFalse(NotiInfo.isNewGift());
        // The jewels are read after the dialog opened and before the tap, so the +10 counts only
        // the gift taken.
        int jewel = AppHost.server.jewel;
        host.runUntilShown("Welcome", 5000).tap("Welcome").run(2000);
        assertEquals(jewel + 10, AppHost.server.jewel);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        assertFalse(AppHost.texts().contains("Welcome"));
    }
}
