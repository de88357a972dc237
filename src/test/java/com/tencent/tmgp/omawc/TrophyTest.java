package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.tmgp.omawc.activity.TrophyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrophyTest {

    /** The trophy screen shows the best-works and likes levels with the user's counts from the server; close ends it. */
    @Test
    public void trophyScreenShowsTheUsersLevelsAndCloses() throws Exception {
        AppHost host = AppHost.main();
        host.start(new Intent(RuntimeEnvironment.getApplication(), TrophyActivity.class)).run(1000);
        assertTrue(host.describe(), AppHost.texts().containsAll(java.util.Arrays.asList("Best Works", "Likes", "Trophies: 0", "Trophies: 1")));
        host.tap("trophy_iconview_close").run(200);
        assertTrue(host.activity.isFinishing());
    }
}
