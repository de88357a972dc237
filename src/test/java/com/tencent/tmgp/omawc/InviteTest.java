package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** A guest's invite in the friends list is refused with the guest message, and no invite reward is asked for. */
    @Test
    public void guestCannotInviteForAReward() throws Exception {
        AppHost host = AppHost.main();
        host.tap("main_navi_framelayout_left_panel").runDrawing(1000).tap("slide_profile_linearlayout_follower").run(2000);
        host.tap("follow_framelayout_title_panel").run(1000);
        assertTrue(host.describe(), AppHost.texts().contains("Guests cannot share. Please sign in."));
        assertEquals(0, (int) FollowTest.<Integer>serverField("inviteCnt"));
    }
}
