/*
 * Drives the main screen through the side drawer into the follower list and clicks the follow
 * button on the first row. It then checks the following count held in MyUser and the server's own
 * following set, which it reads by reflection. The two static helpers are reused by other tests:
 * find searches every open window for a view by its id name, and serverField reads a private field
 * of the GameServer object held in AppHost.server.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tencent.tmgp.omawc.dto.user.MyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /** The drawer's follower list comes from the server; following a follower back raises the following count. */
    @Test
    public void followingAFollowerBackIsSentAndCounted() throws Exception {
        AppHost host = AppHost.main();
        host.tap("main_navi_framelayout_left_panel").runDrawing(1000).tap("slide_profile_linearlayout_follower").run(2000);
        ListView list = (ListView) find("follow_basiclistview");
        // Exactly two followers must be listed, so row 0 is known to exist before its button is
        // clicked.
        assertEquals(2, list.getAdapter().getCount());
        View joon = list.getChildAt(0);
        assertNotNull(AppHost.find(joon, "Joon"));
        joon.findViewById(R.id.content_follow_iconview_button_follow).performClick();
        // The pause lets the follow request reach the server and its reply be applied before
        // either count is read.
        host.run(2000);
        assertEquals(2, MyUser.getInstance().getFollowingCount());
        // The server side is checked too: its following set must contain 3, so a count raised only
        // on the client fails.
        assertTrue(FollowTest.<Set<Integer>>serverField("following").contains(3));
    }

    /**
     * Windows are tried in the order AppHost.windows returns them, and the first match wins; no
     * match fails with the id instead of returning null, so callers can cast the result directly.
     */
    static View find(String id) {
        for (View root : AppHost.windows()) {
            View v = AppHost.find(root, id);
            if (v != null) return v;
        }
        throw new AssertionError("not shown: " + id);
    }

    @SuppressWarnings("unchecked")
    static <T> T serverField(String name) throws Exception {
        // getDeclaredField sees only fields declared on GameServer itself, and setAccessible lets
        // a private one be read; the unchecked cast means a wrong T shows up as a
        // ClassCastException at the caller.
        java.lang.reflect.Field f = server.GameServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(AppHost.server);
    }
}
