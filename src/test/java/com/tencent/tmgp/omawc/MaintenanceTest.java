/*
 * Sets the server status to 0 and gives it a message before a fresh AppHost is launched. It waits
 * up to 30 s for the message, taps OK, and expects the login activity to be current and finishing.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /** Under maintenance the server's message is shown, and confirming it closes the app. */
    @Test
    public void maintenanceShowsTheMessageAndCloses() throws Exception {
        // Both fields are set before launch, so the app meets them on its first contact with the
        // server.
        AppHost.server().serverStatus = 0;
        AppHost.server.serverMsg = "Back soon";
        AppHost host = new AppHost().launch().runUntilShown("Back soon", 30000);
        assertTrue(host.describe(), AppHost.texts().contains("Back soon"));
        host.tap("OK").run(500);
        // The app never moves past the login screen: LoginActivity is still current when OK closes
        // it.
        assertTrue(host.activity instanceof LoginActivity);
        assertTrue(host.activity.isFinishing());
    }
}
