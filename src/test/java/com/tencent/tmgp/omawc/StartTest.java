/*
 * Logs in as a guest through AppHost.main() and checks that the main activity shows the library,
 * the client's jewels match the server's, and a login token was stored.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launcher, guest login through the whole login chain, then the library page of the main screen. */
    @Test
    public void guestLoginReachesTheLibrary() throws Exception {
        AppHost host = AppHost.main();
        assertTrue(host.describe(), host.activity instanceof MainActivity);
        assertTrue(AppHost.texts().contains("Library"));
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        // A non-empty token shows the login chain finished.
        assertTrue(MyUser.getInstance().getLoginToken().length() > 0);
    }
}
