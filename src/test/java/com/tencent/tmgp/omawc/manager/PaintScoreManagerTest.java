/*
 * Scores the five colour indexes 1, 4, 7, 8 and 9 with PaintScoreManager, then checks that the
 * result titles include the creative bonus.
 */
package com.tencent.tmgp.omawc.manager;

import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.AppHost;
import com.tencent.tmgp.omawc.dto.ScoreItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaintScoreManagerTest {

    /** Five colours outside every combination (the server's are 1|2|3 and 4|5|6) earn the creative bonus, named as such. */
    @Test
    public void fiveColoursWithoutCombinationAreCreative() throws Exception {
        // The app is first brought to its main screen. The score arrives through a listener, so
        // host.run(3000) gives it time before the titles are read.
        AppHost host = AppHost.main();
        final List<String> titles = new ArrayList<>();
        // Every title the listener receives is added to the list that is checked below.
        new PaintScoreManager(new ColorManager(), null, 5, new int[]{1, 4, 7, 8, 9}, null).colorScore(new PaintScoreManager.OnColorScoreListener() {
            public void onResult(ArrayList<ScoreItem> scoreList) { for (ScoreItem item : scoreList) titles.add(item.getTitle()); }
        });
        host.run(3000);
        assertTrue(titles.toString(), titles.contains("Creative +2000"));
    }
}
