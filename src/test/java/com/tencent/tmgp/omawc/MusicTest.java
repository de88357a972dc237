package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** The music plays on the main screen; at its end the next track follows, with repeat the same one; the setting off pauses it. */
    @Test
    public void musicPlaysNextRepeatsAndTurnsOff() throws Exception {
        AppHost host = AppHost.main();
        MusicInfo music = MusicInfo.getInstance();
        host.run(300);
        assertTrue(music.isOn());
        assertTrue(music.isPlay());
        int first = music.getPlayPosition();

        MusicManager.getInstance().toggleRepeat();
        host.run(2200);
        assertTrue(music.isRepeat());
        assertEquals(first, music.getPlayPosition());

        MusicManager.getInstance().toggleRepeat();
        for (int t = 0; t < 2200 && music.getPlayPosition() == first; t += 100) host.run(100);
        assertFalse(music.isRepeat());
        assertEquals((first + 1) % music.getMusicSize(), music.getPlayPosition());
        assertTrue(music.isPlay());

        MusicManager.getInstance().onOff(false);
        host.run(1000);
        assertTrue(music.isPause());
        assertFalse(PreferenceInfo.loadIshealingMusic());
    }
}
