/*
 * Opens the trophy activity over the main screen, checks its texts, collects every
 * TrophyUserLoadImageView in its window with a depth-first walk and checks that each shows exactly
 * one visible badge, then closes the screen.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.activity.TrophyActivity;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.widget.trophy.TrophyUserLoadImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrophyTest {

    /** The trophy screen shows the best-works and likes levels with the user's counts from the server, each level's icon with its badge; close ends it. */
    @Test
    public void trophyScreenShowsTheUsersLevelsAndCloses() throws Exception {
        AppHost host = AppHost.main();
        // Started by intent, straight over the main screen.
        host.start(new Intent(RuntimeEnvironment.getApplication(), TrophyActivity.class)).run(1000);
        assertTrue(host.describe(), AppHost.texts().containsAll(java.util.Arrays.asList("Best Works", "Likes", "Trophies: 0", "Trophies: 1")));
        java.util.List<TrophyUserLoadImageView> icons = new java.util.ArrayList<>();
        levelIcons(host.activity.getWindow().getDecorView(), icons);
        // Eight icons, as two rows of four levels; the failure message below assumes four per row.
        assertEquals(8, icons.size());
        for (TrophyUserLoadImageView icon : icons) {
            int badges = 0;
            // Counts only direct children that are IconViews and visible.
            for (int i = 0; i < icon.getChildCount(); i++) if (icon.getChildAt(i) instanceof IconView && icon.getChildAt(i).getVisibility() == View.VISIBLE) badges++;
            // indexOf gives the icon's position; with four per row, index 5 reports level 2.
            assertEquals("level " + (icons.indexOf(icon) % 4 + 1) + " shows one badge", 1, badges);
        }
        host.tap("trophy_iconview_close").run(200);
        assertTrue(host.activity.isFinishing());
    }

    /**
     * Depth-first, adds matching views without looking inside them; the loop stops at once on a
     * view that is not a ViewGroup, since the instanceof check comes first.
     */
    static void levelIcons(View v, java.util.List<TrophyUserLoadImageView> found) {
        if (v instanceof TrophyUserLoadImageView) found.add((TrophyUserLoadImageView) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) levelIcons(((ViewGroup) v).getChildAt(i), found);
    }
}
