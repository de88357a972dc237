/*
 * Logs in with QQ, sets the client's share count to the day's reward limit and opens the share
 * list. Checks that no reward is offered and that sharing still writes one file to the share
 * folder without changing the server's gold.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLimitTest {

    /** Once the day's rewarded shares are used up, a share offers no reward and goes out without asking the server. */
    @Test
    public void shareAtTheLimitPaysNothing() throws Exception {
        AppHost host = ShareTest.qqMain();
        // Setting the count equal to SystemInfo.shareRewardCount puts the user exactly at the
        // limit.
        MyUser.getInstance().setShareCount(SystemInfo.shareRewardCount);
        RecyclerView list = ShareTest.sharePanel(host);
        assertTrue(host.describe(), AppHost.texts().contains("Share") && !AppHost.texts().contains("Share and get 50 Gold"));
        // Child 2 is the same entry that ShareTest shares to; its reward marker must be hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.content_share_iconview_reward).getVisibility());
        int gold = AppHost.server.gold;
        list.getChildAt(2).findViewById(R.id.content_share_squareiconview_img).performClick();
        host.run(3000);
        assertEquals(gold, AppHost.server.gold);
        // Exactly one file in share/ shows the share still went out.
        assertEquals(1, FileManager.getAppExternalFile("share/").listFiles().length);
    }
}
