package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.activity.UserActivity;
import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /** From a gallery work's Profile: the other user's page with the profile from the server and their works; their follower list leaves the own follower count alone. */
    @Test
    public void profileShowsTheUserAndWorks() throws Exception {
        AppHost host = Wait.main();
        host.tap("Gallery").run(3000).tap("content_gallery_iconview_none_first");
        host.runUntilShown("Profile", 10000).tap("gallery_detail_resizetextview_profile_view").runUntil(UserActivity.class, 5000).run(3000);
        for (String text : new String[]{"Joon", "Hello", "6,100", "7,000"}) assertTrue(AppHost.texts().toString(), AppHost.texts().contains(text));
        host.tap("user_profile_linearlayout_follower").run(2000);
        assertEquals(2, MyUser.getInstance().getFollowerCount());
    }
}
