/*
 * Joins contest 1 on the server before the app tries, so the app's own join meets the
 * already-joined case; the test expects its message on screen and unchanged server gold.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestJoinedTest {

    /** Joining a contest already joined (800) shows the message and takes no gold. */
    @Test
    public void alreadyJoinedShowsTheMessage() throws Exception {
        AppHost host = Wait.main();
        host.tap("Contest").run(3000);
        // The Contest tab is loaded before this direct join, and gold is read only after it, so
        // any cost of the direct join stays out of the comparison.
        Wait.ask("/play/join/contest", "login_token=" + MyUser.getInstance().getLoginToken() + "&contest_seq=1", true);
        int gold = AppHost.server.gold;
        host.tap("contest_participate_contestparticipatechallengetextview").run(1500).tap("purchase_roundedcornerframelayout_money").run(2000);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("You already joined, or the contest has ended."));
        assertEquals(gold, AppHost.server.gold);
    }
}
