/*
 * Joins the contest from the Contest tab through the purchase panel and checks that the server's
 * gold fell by 100 and MyUser holds the same figure. It then reads contestInfo back from the
 * server and expects join_status 1.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestJoinTest {

    /** Contest tab: the challenge opens the purchase; paying joins the contest and takes its price in gold. */
    @Test
    public void joinPaysAndJoins() throws Exception {
        AppHost host = Wait.main();
        int gold = AppHost.server.gold;
        host.tap("Contest").run(3000).tap("contest_participate_contestparticipatechallengetextview").run(1500);
        host.tap("purchase_roundedcornerframelayout_money").run(3000);
        assertEquals(gold - 100, AppHost.server.gold);
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());
        // The query uses the app user's own login token, so the join status read back belongs to
        // the user who just paid.
        String token = "login_token=" + MyUser.getInstance().getLoginToken();
        assertEquals(1, Wait.ask("/play/get/contestInfo", token, false).getJSONObject("contest_info").getInt("join_status"));
    }
}
