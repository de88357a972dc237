/*
 * Opens the Contest tab and checks two views: Ranking for contest 2's title, works and votes, and
 * Winners for contest 3's first-place entry.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestRankTest {

    /** Contest tab: the voting contest's ranking and the ended contest's winners. */
    @Test
    public void rankingAndWinners() throws Exception {
        AppHost host = Wait.main();
        host.tap("Contest").run(3000).tap("Ranking").run(1000);
        for (String text : new String[]{"Contest Contest 2", "Works 5", "Votes 0"}) assertTrue(AppHost.texts().toString(), AppHost.texts().contains(text));
        host.tap("Winners").run(1000);
        int at = AppHost.texts().indexOf("Contest Contest 3");
        // texts() walks windows and children in order, so title, place and name must sit at at, at
        // + 1 and at + 2; a missing title gives -1, which at > 0 rejects.
        assertTrue(AppHost.texts().toString(), at > 0 && AppHost.texts().subList(at, at + 3).equals(java.util.Arrays.asList("Contest Contest 3", "1st", "Joon")));
    }
}
