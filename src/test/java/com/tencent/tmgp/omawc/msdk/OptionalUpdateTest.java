package com.tencent.tmgp.omawc.msdk;

import com.tencent.tmgp.omawc.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionalUpdateTest {

    /** An optional update ("S") can be put off: "Later" goes on to the login buttons. */
    @Test
    public void optionalUpdateLaterGoesOnToLogin() throws Exception {
        System.setProperty("omawc.update", String.valueOf(3L << 20)); // MSDK and the server report an optional 3 MB update
        AppHost host = new AppHost().launch();
        host.runUntilShown("An update is available. (3M)", 30000);
        host.tap("Later").runUntilShown("login_button_guest_login", 30000);
    }
}
