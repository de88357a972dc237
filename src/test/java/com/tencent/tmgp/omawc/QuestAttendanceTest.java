package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.QuestInfo;
import com.tencent.tmgp.omawc.manager.QuestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestAttendanceTest {

    /** After the notice: the attendance dialog with day 1's gold credited, then the quest dialog where a reached quest pays its reward once. */
    @Test
    public void attendanceThenQuestReward() throws Exception {
        AppHost host = AppHost.main().run(2000);
        // 2000 is the balance the server is expected to start with; the 100 on top is day 1's
        // attendance, credited while main() was run for two seconds.
        assertEquals(2000 + 100, AppHost.server.gold);
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());
        QuestHelp.sendHeart(host);
        // The first Close dismisses the notice, which uncovers the attendance dialog checked next
        // by its texts.
        host.runUntilShown("Close", 5000).tap("Close").run(1500);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("Attendance") && AppHost.texts().contains("Day 1"));
        host.runUntilShown("Close", 5000).tap("Close").run(1500);
        // The balance is taken just before the quest reward, so the next check measures only that
        // reward: 100 gold.
        int gold = AppHost.server.gold;
        host.runUntilShown("Send hearts", 5000).tap("Send hearts").run(3000);
        assertEquals(gold + 100, AppHost.server.gold);
        assertEquals(AppHost.server.gold, MyUser.getInstance().getGoldCount());
        // Every SEND_HEART quest in the client's list must be marked as rewarded after the payout.
        for (Quest q : QuestManager.getInstance().getQuests())
            if (q.getQuestType() == QuestInfo.QuestType.SEND_HEART) assertTrue(q.isGetReward());
    }
}
