package com.tencent.tmgp.omawc.msdk;

import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.info.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    /** MSDK reports a 5 MB update and the server says "Y": the forced-update prompt shows the size; OK downloads it and asks to install. */
    @Test
    public void forcedUpdateDownloadsTheNewClient() throws Exception {
        System.setProperty("omawc.update", (5L << 20) + ",forced"); // MSDK and the server report a forced 5 MB update
        AppHost host = new AppHost().launch();
        host.runUntilShown("An update is required. (5M)", 30000);
        assertTrue(AppHost.texts().contains("Cancel"));
        host.tap("OK").runUntilShown("Please install the new version.", 30000);
        File apk = FileManager.getAppExternalFile("wecolor_update_" + AppInfo.getAppVersionCode() + ".apk");
        assertTrue(apk.length() > 0);
    }
}
