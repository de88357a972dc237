/*
 * Sets up three works: one published on the server, a contest entry uploaded through the server
 * endpoint, and one in progress for canvas 12 stored in the local Database. It checks that the In
 * Progress page is not empty and that the Published page shows 7,000 but not 6,000. Finally it
 * re-publishes through the money purchase and expects the server's jewels to fall by 5, with the
 * client's count matching.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.CanvasInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /** A work in progress (Database) and a published one (server) are listed, a contest entry by its votes; re-publishing the published one pays jewels. */
    @Test
    public void worksAreListedAndRePublishedForJewels() throws Exception {
        AppHost host = AppHost.main();
        AppHost.server.addMyWork(11, 7000);
        Wait.ask("/user/upload/colorcure", "login_token=" + MyUser.getInstance().getLoginToken() + "&canvas_seq=100&contest_seq=2&file_pnt=6000", true);
        Canvas canvas = Database.getInstance().getCanvas(12);
        canvas.init();
        canvas.getMyWork().setCanvasSeq(12);
        canvas.getMyWork().setCanvasType(CanvasInfo.CanvasType.BASIC);
        // The work is stored before the My Works tab opens, so the In Progress page can list it.
        Database.getInstance().checkMyWork(canvas.getMyWork());
        host.runUntilShown("My Works", 60000).tap("My Works");
        host.runUntilShown("In Progress", 60000).tap("In Progress").run(1000);
        assertFalse(host.describe(), AppHost.texts().contains("No works in progress."));

        int jewel = AppHost.server.jewel;
        MyWorkSteps.published(host);
        assertTrue(host.describe(), AppHost.texts().contains("7,000"));
        // 6,000 belongs to the contest upload (file_pnt=6000), which must not show on the
        // Published page.
        assertFalse(host.describe(), AppHost.texts().contains("6,000"));
        host.tap("content_my_work_loadimageview_re_publish");
        host.runUntilShown("purchase_roundedcornerframelayout_money", 60000).tap("purchase_roundedcornerframelayout_money");
        // The loop polls up to 300 times at 200 ms, at most 60 s, and stops as soon as the
        // server's jewels change; the next 3 s let the client catch up before the comparisons.
        for (int t = 0; t < 300 && AppHost.server.jewel == jewel; t++) host.run(200);
        host.run(3000);
        assertEquals(jewel - 5, AppHost.server.jewel);
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
        assertTrue(host.describe(), AppHost.texts().contains("Daily"));
    }
}
