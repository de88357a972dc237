/*
 * Claims the heart quest's reward once, then claims it again with the same Quest object, whose
 * client state predates the first claim. Checks that the second request still ends, moves no gold
 * on the server, and that the list fetched again marks the quest as rewarded.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.info.QuestInfo;
import com.tencent.tmgp.omawc.manager.QuestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestRewardTakenTest {

    /** A reward asked again from a stale quest: 639, nothing paid twice, the list is fetched again and shows it taken. */
    @Test
    public void takenRewardRefetchesTheList() throws Exception {
        AppHost host = AppHost.main().run(2000);
        QuestHelp.sendHeart(host);
        Quest stale = null;
        // The loop keeps the last SEND_HEART quest in the list; the test needs at least one to
        // exist.
        for (Quest q : QuestManager.getInstance().getQuests()) if (q.getQuestType() == QuestInfo.QuestType.SEND_HEART) stale = q;
        // First claim, with no listener; this is the one payout.
        QuestManager.getInstance().requestUserGetQuestReward(stale, null);
        host.run(2000);
        // Balance after the first payout, which the second claim must leave unchanged.
        int gold = AppHost.server.gold;
        final boolean[] ended = new boolean[1];
        QuestManager.getInstance().requestUserGetQuestReward(stale, new QuestManager.OnQuestManagerListener() {
            @Override
            public void onRequestEnd() {
                ended[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        host.run(2000);
        assertTrue(ended[0]);
        assertEquals(gold, AppHost.server.gold);
        // Matched by seq, since after the refetch the list may hold new Quest objects.
        for (Quest q : QuestManager.getInstance().getQuests())
            if (q.getQuestSeq() == stale.getQuestSeq()) assertTrue(q.isGetReward());
    }
}
