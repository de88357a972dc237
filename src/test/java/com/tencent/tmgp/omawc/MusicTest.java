/*
 * Opens the drawer's music player and checks state on the MusicInfo singleton. It checks that
 * pause and play toggle, that with repeat on the play position is unchanged after 2.2 s, and that
 * tapping the next title in the playlist plays that track. It finally turns off the Music switch
 * in settings and expects the music paused and the stored preference false.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** The drawer's player: pause and play, repeat keeps the track, the playlist's next row plays that track; the setting off pauses the music. */
    @Test
    public void drawerPlayerPlaysNextRepeatsAndSettingTurnsOff() throws Exception {
        AppHost host = AppHost.main();
        MusicInfo music = MusicInfo.getInstance();
        host.tap("main_navi_framelayout_left_panel").runDrawing(2000);
        assertTrue(music.isPlay());
        host.tap("slide_player_iconview_play_puase").run(1000);
        assertTrue(music.isPause());
        host.tap("slide_player_iconview_play_puase").run(1000);
        assertTrue(music.isPlay());

        host.tap("slide_player_iconview_repeat").run(100);
        assertTrue(music.isRepeat());
        int first = music.getPlayPosition();
        // The wait runs with repeat on, and an unchanged position afterwards shows that the same
        // track was kept.
        host.run(2200);
        assertEquals(first, music.getPlayPosition());

        // The modulo wraps past the last track: with 5 tracks and position 4, next is 0.
        int next = (first + 1) % music.getMusicSize();
        host.tap("slide_player_iconview_list").runUntilShown("player_basiclistview", 5000).run(500);
        // The row is tapped by its title text, so the track at next must have a title no other
        // shown view carries.
        host.tap(music.getArrayListMusic().get(next).getTitle()).run(500);
        assertEquals(next, music.getPlayPosition());
        assertTrue(music.isPlay());

        host.tap("large_title_iconview_close").run(1000).tap(host.activity.getString(R.string.slide_action_setting)).runUntilShown("Music", 5000);
        View title = AppHost.view("Music");
        while (title.findViewById(R.id.setting_switchcompat) == null) title = (View) title.getParent();
        title.findViewById(R.id.setting_switchcompat).performClick();
        host.run(1000);
        assertTrue(music.isPause());
        assertFalse(PreferenceInfo.loadIshealingMusic());
    }
}
