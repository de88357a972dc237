package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestVotedTest {

    /** A work already voted for (803): no reward, and the vote mission does not move. */
    @Test
    public void alreadyVotedGivesNothing() throws Exception {
        AppHost host = Wait.main();
        // the vote dialog's tapped work (the last one shown) is voted for before the tap
        Wait.ask("/play/vote/contest", "login_token=" + MyUser.getInstance().getLoginToken() + "&join_seq=1006", true);
        int gold = AppHost.server.gold, shown = MyUser.getInstance().getGoldCount();
        host.tap("contest_work_vote_loadimageview_work_img").run(5000);
        assertEquals(gold, AppHost.server.gold);
        assertEquals(shown, MyUser.getInstance().getGoldCount());
        assertEquals(0, MyUser.getInstance().getVoteTotalCount());
    }
}
