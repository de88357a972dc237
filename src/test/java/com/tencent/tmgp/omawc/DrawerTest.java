/*
 * Taps the navi's left panel and draws frames while the drawer opens, then reads fixed views by
 * id. It checks the profile's name and its follower and following counts, today's reward amount,
 * and the item counts of the best and friend-feed grids, each grid with one figure it must show.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** The navi's left button opens the drawer: profile, today's canvas, today's best and friends' works from the server. */
    @Test
    public void drawerShowsProfileTodayCanvasBestAndFriendFeed() throws Exception {
        AppHost host = AppHost.main();
        // Without drawn frames the drawer's move does not advance, and isDrawerOpen below would be
        // false.
        host.tap("main_navi_framelayout_left_panel").runDrawing(2000);
        assertTrue(((DrawerLayout) host.activity.findViewById(R.id.main_hackydrawerlayout)).isDrawerOpen(GravityCompat.START));
        assertEquals("Guest", text(host, R.id.slide_profile_resizetextview_name));
        assertEquals("2", text(host, R.id.slide_profile_resizetextview_status_follower));
        assertEquals("1", text(host, R.id.slide_profile_resizetextview_status_following));
        assertEquals("10", text(host, R.id.today_titanonetextview_reward_amount));
        GridView best = host.activity.findViewById(R.id.today_best_expandheightgridview);
        assertEquals(1, best.getAdapter().getCount());
        // AppHost.find returns only visible views whose text matches, so the figure must be shown
        // in a grid cell; the adapter's count alone does not prove it.
        assertTrue(AppHost.find(best, "8,200") != null);
        GridView feed = host.activity.findViewById(R.id.friend_feed_expandheightgridview);
        assertEquals(2, feed.getAdapter().getCount());
        assertTrue(AppHost.find(feed, "4,300") != null);
    }

    /**
     * Looks the view up by resource id on the activity, with none of the visibility check that
     * AppHost.find applies, and fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(AppHost host, int id) {
        return ((TextView) host.activity.findViewById(id)).getText().toString();
    }
}
