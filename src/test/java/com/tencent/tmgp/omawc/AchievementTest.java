/*
 * Robolectric test of claiming an achievement. It first brings the user to a reached state by
 * calling GameServer's private work method through reflection. It then opens the achievements list
 * from the drawer, taps the first entry and checks that the server's jewel count rose by 10 and
 * that the client's count matches it.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    /** A reached achievement, tapped in the drawer's achievement list, pays its reward into the user's jewels. */
    @Test
    public void reachedAchievementPaysItsReward() throws Exception {
        AppHost host = AppHost.main();
        java.lang.reflect.Method work = server.GameServer.class.getDeclaredMethod("work", int.class, int.class, int.class, int.class, String.class);
        work.setAccessible(true);
        // Holding the server's lock keeps the call from overlapping other code that synchronizes
        // on the same object.
        synchronized (AppHost.server) {
            work.invoke(AppHost.server, MyUser.getInstance().getUserSeq(), 11, 0, 5000, "B");
        }
        // The baseline the reward is measured from.
        int jewels = AppHost.server.jewel;
        host.tap("main_navi_framelayout_left_panel").runDrawing(1000).tap("Achievements").run(2000);
        ListView list = (ListView) FollowTest.find("achievement_basiclistview");
        // The list must show exactly two achievements.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        first.performClick();
        host.run(2000);
        assertEquals(jewels + 10, AppHost.server.jewel);
        // The client's user must show the same balance as the server.
        assertEquals(AppHost.server.jewel, MyUser.getInstance().getJewelCount());
    }
}
