package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestVoteTest {

    /** The vote dialog after login: a vote reaches the contest, pays its gold and counts towards the vote mission. */
    @Test
    public void voteCountsAndRewards() throws Exception {
        AppHost host = Wait.main();
        int gold = AppHost.server.gold;
        host.tap("contest_work_vote_loadimageview_work_img").run(5000);
        JSONObject contest = Wait.ask("/play/get/contestRank", "login_token=" + MyUser.getInstance().getLoginToken() + "&contest_status=2", false)
                .getJSONObject("contest_info");
        assertEquals(1, contest.getInt("tot_vote_cnt"));
        assertEquals(gold + 10, AppHost.server.gold);
        assertEquals(1, MyUser.getInstance().getVoteTotalCount());
    }
}
