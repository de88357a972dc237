package com.tencent.tmgp.omawc.msdk;

import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateRefusedTest {

    /** A forced update ("Y") cannot be put off: Cancel closes the app instead of going on to login. */
    @Test
    public void refusingAForcedUpdateClosesTheApp() throws Exception {
        System.setProperty("omawc.update", (5L << 20) + ",forced"); // MSDK and the server report a forced 5 MB update
        AppHost host = new AppHost().launch();
        host.runUntilShown("An update is required. (5M)", 30000).tap("Cancel").run(500);
        assertTrue(host.describe(), host.activity.isFinishing());
    }
}
