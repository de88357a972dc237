/*
 * Refreshes one quest through the quest dialog, finds the replaced slot by comparing quest seqs
 * position by position, then asks QuestManager directly to refresh the replaced quest a second
 * time and checks that the request ends and a new list is held. The position-by-position
 * comparison needs the list to keep its order and size across the refresh.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.manager.QuestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuestRefreshTest {

    /** The quest dialog's refresh, confirmed, swaps a quest for a refreshed one; refreshing the old one again answers 640 and the list is fetched again. */
    @Test
    public void refreshSwapsAQuestOnce() throws Exception {
        AppHost host = AppHost.main().run(2000);
        // Two Close taps clear the notice and attendance dialogs so the quest dialog's refresh
        // icon can be tapped.
        host.runUntilShown("Close", 5000).tap("Close").run(1000);
        host.runUntilShown("Close", 5000).tap("Close").run(1500);
        ArrayList<Quest> before = QuestManager.getInstance().getQuests();
        host.runUntilShown("content_quest_iconview_refresh", 5000).tap("content_quest_iconview_refresh").run(500);
        // OK confirms the refresh prompt.
        host.tap("OK").run(2000);
        ArrayList<Quest> after = QuestManager.getInstance().getQuests();
        int refreshed = 0;
        Quest old = null;
        // Slot i after is compared with slot i before: a changed seq marks the replaced quest, and
        // isRefresh counts quests that came in by refresh; exactly one refreshed quest is
        // expected, and old must be found for the next assert.
        for (int i = 0; i < after.size(); i++) {
            if (after.get(i).isRefresh()) refreshed++;
            if (after.get(i).getQuestSeq() != before.get(i).getQuestSeq()) old = before.get(i);
        }
        assertEquals(1, refreshed);
        assertFalse(old.isRefresh());

        // A one-element array lets the anonymous listener set a flag that the test method reads
        // afterwards.
        final boolean[] ended = new boolean[1];
        QuestManager.getInstance().requestUserGetRefreshQuest(old, new QuestManager.OnQuestManagerListener() {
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
        // Compared by reference: the refetch must leave the manager holding a different list
        // object from the one read after the refresh.
        assertTrue(QuestManager.getInstance().getQuests() != after);
    }
}
