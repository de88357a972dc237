package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FollowSendTest {

    /** A gift the server finds too dear (633) tells the user that jewels are short, and nothing is paid; a gift window closed before its list arrives leaves the app going. */
    @Test
    public void giftWithoutEnoughJewelsShowsShortage() throws Exception {
        AppHost host = AppHost.main();
        host.tap("main_navi_framelayout_left_panel").runDrawing(1000).tap("slide_profile_linearlayout_following").run(2000);
        ListView list = (ListView) FollowTest.find("follow_basiclistview");
        // the server answers nothing while the window opens and closes
        synchronized (AppHost.server) {
            list.getChildAt(0).findViewById(R.id.content_follow_iconview_button_send).performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            host.tap("large_title_iconview_close");
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
        host.run(2000);
        assertFalse(host.describe(), AppHost.shown("follow_send_roundedcornerlinearlayout_send_1"));

        list.getChildAt(0).findViewById(R.id.content_follow_iconview_button_send).performClick();
        host.run(2000);
        AppHost.server.jewel = 5;
        host.tap("follow_send_roundedcornerlinearlayout_send_1").run(500).tap("OK").run(2000);
        assertTrue(host.describe(), AppHost.texts().contains("Not enough jewels. Go to the shop?"));
        assertEquals(5, AppHost.server.jewel);
    }
}
