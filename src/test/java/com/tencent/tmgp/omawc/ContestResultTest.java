/*
 * Uploads a work to contest 3 on the server so the user took part, then opens the Contest tab. It
 * closes the results preview, which must open ContestResultActivity showing contest 3's result.
 * Server gold must rise by 200 and match MyUser, and Done must finish the activity.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.activity.ContestResultActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestResultTest {

    /** An ended contest I took part in: its result preview takes the reward and opens the result screen, which ends with Done. */
    @Test
    public void resultPreviewTakesTheReward() throws Exception {
        AppHost host = Wait.main();
        Wait.ask("/user/upload/colorcure", "login_token=" + MyUser.getInstance().getLoginToken() + "&canvas_seq=100&contest_seq=3&file_pnt=6000", true);
        // Read after the upload, so the expected rise of 200 counts only what the result preview
        // gives.
        int gold = AppHost.server.gold;
        host.tap("Contest").run(3000);
        assertTrue(AppHost.texts().contains("Contest Contest 3 results"));
        host.tap("large_title_roundedcornertextview_close").runUntil(ContestResultActivity.class, 5000).run(3000);
        assertTrue(AppHost.texts().contains("Contest Contest 3 result"));
        assertEquals(gold + 200, AppHost.server.gold);
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());
        // Done is allowed up to 30 s of app time; isFinishing is checked on host.activity, which
        // start() keeps pointing at the last activity started.
        host.runUntilShown("result_resizetextview_done", 30000).tap("result_resizetextview_done").run(500);
        assertTrue(host.activity.isFinishing());
    }
}
