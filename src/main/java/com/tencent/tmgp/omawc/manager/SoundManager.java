/*
 * Plays the app's short sound effects through one SoundPool and its background track through one
 * MediaPlayer, both owned by a lazily created singleton. Each public effect method passes a fixed
 * raw resource name to the private play. That method checks the sound-effect setting, loads the
 * resource on first use and replays the cached sample after that; the load-complete listener
 * starts each freshly loaded sample. The result progress sound skips the cache and loops, and two
 * id fields shared by playResultProgress, stopResultProgress and the listener track it. Background
 * music follows a play, pause and stop cycle guarded by isPlayBG.
 */
package com.tencent.tmgp.omawc.manager;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {
    private SoundPool soundPool;
    /**
     * Maps a raw resource name to the sample id returned by SoundPool.load. Entries are never
     * removed, so each sound is loaded at most once per instance.
     */
    private final HashMap<String, Integer> soundIds = new HashMap<>();

    private MediaPlayer mediaPlayer;
    /**
     * True from the first bgPlay until bgStop. While it stays true, bgPlay only resumes and does
     * not prepare the resource again.
     */
    private boolean isPlayBG;

    /**
     * Stream of the looping result progress sound, -1 until it has started. soundPool.stop needs
     * this stream id, not the sample id.
     */
    int resultProgressStreamId = -1;
    /**
     * Sample id of the pending or playing result progress sound, -1 when there is none. The load
     * listener compares against it to choose looping playback.
     */
    int resultProgressSoundId = -1;

    public static final SoundManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SoundManager() {
        this.mediaPlayer = new MediaPlayer();

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // Up to 10 effects can sound at once, on both branches.
            builder.setMaxStreams(10);
            this.soundPool = builder.build();
        } else this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

        // Sounds start as soon as they are loaded; the result progress sound loops
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The play arguments are left and right volume 1, priority 1, loop count and rate
                // 1. A loop count of -1 repeats until stopped; 0 plays once.
                if (resultProgressSoundId == sampleId) {
                    resultProgressStreamId = soundPool.play(sampleId, 1, 1, 1, -1, 1);
                } else {
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    public void playTutorialBG() {
        // Volume 0.2 on both channels with looping on, so the tutorial music plays quietly until
        // it is paused or stopped.
        bgPlay("epiphany", 0.2f, true);
    }

    public void pauseTutorialBG() {
        bgPause();
    }

    public void stopTutorialBG() {
        bgStop();
    }

    public void playTutorialStart() {
        play("tutorial_page_start");
    }

    public void playTutorialEnterGame() {
        play("tutorial_enter_game");
    }

    public void playTutorialEnterMain() {
        play("tutorial_enter_main");
    }

    public void playTutorialTalk() {
        play("tutorial_talk");
    }

    public void playTutorialCharacterIn(long delay) {
        play("tutorial_cha_in", delay);
    }

    public void playTutorialCharacterOut(long delay) {
        play("tutorial_cha_out", delay);
    }

    public void playTutorialMagic01(long delay) {
        play("tutorial_magic_01", delay);
    }

    public void playTutorialMagic02(long delay) {
        play("tutorial_magic_02", delay);
    }

    public void playTutorialMagic03(long delay) {
        play("tutorial_magic_03", delay);
    }

    public void playButtonTap() {
        play("button_tap");
    }

    public void playLibraryTap() {
        play("library_tap_02");
    }

    public void playDialogOpen() {
        play("dialog_open");
    }

    public void playResultProgress() {
        if (PreferenceInfo.loadIsSoundEffect()) {
            // Stops any earlier progress loop before a new load starts.
            if (this.resultProgressSoundId != -1) stopResultProgress();

            int id;
            try {
                // The resource is looked up by name at run time and loaded afresh on each call; it
                // plays when the listener sees its id.
                id = GlobalApplication.getGlobalApplicationContext().getResources().getIdentifier("result_progress", "raw", GlobalApplication.getGlobalApplicationContext().getPackageName());
                resultProgressSoundId = soundPool.load(GlobalApplication.getGlobalApplicationContext(), id, 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void stopResultProgress() {
        // Only a loop that has started has a stream to stop. The sample id is reset so the
        // listener no longer treats that sample as the progress sound.
        if (resultProgressStreamId != -1) this.soundPool.stop(resultProgressStreamId);
        resultProgressSoundId = -1;
    }

    public void playResultComplete() {
        play("result_complete");
    }

    private void play(final String fileName) {
        play(fileName, 0);
    }

    /**
     * The first call for a file loads the raw resource and playback starts when loading completes;
     * later calls play the already loaded sample. The
     * delay is in milliseconds. new Handler() binds to the caller's Looper, so this must run on a
     * Looper thread. The sound-effect setting is read at call time, not when the delay expires.
     */
    private void play(final String fileName, long delay) {
        if (PreferenceInfo.loadIsSoundEffect()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int id;
                    try {
                        // A cached sample plays once right away, without the load listener.
                        Integer cached = soundIds.get(fileName);
                        if (cached != null) {
                            soundPool.play(cached, 1, 1, 1, 0, 1);
                            return;
                        }
                        id = GlobalApplication.getGlobalApplicationContext().getResources().getIdentifier(fileName, "raw", GlobalApplication.getGlobalApplicationContext().getPackageName());
                        // On first use only the load starts here, and playback happens in the
                        // load-complete listener. The first play of each sound therefore comes
                        // later by the load time.
                        soundIds.put(fileName, soundPool.load(GlobalApplication.getGlobalApplicationContext(), id, 1));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    private void bgPlay(String fileName, float volume, boolean loop) {
        try {
            // For a fresh start, reset returns the player to idle so a new data source can be set,
            // even after an earlier stop.
            if (!this.isPlayBG) {
                this.isPlayBG = true;
                int fp = GlobalApplication.getGlobalApplicationContext().getResources().getIdentifier(fileName, "raw", GlobalApplication.getGlobalApplicationContext().getPackageName());
                AssetFileDescriptor fd = GlobalApplication.getGlobalApplicationContext().getResources().openRawResourceFd(fp);

                try {
                    this.mediaPlayer.reset();
                    this.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    // The descriptor is closed whether or not setDataSource succeeds.
                    fd.close();
                }
                // prepare is synchronous, so start is reached only once the resource is ready.
                this.mediaPlayer.prepare();
                this.mediaPlayer.setVolume(volume, volume);
                this.mediaPlayer.setLooping(loop);
                this.mediaPlayer.start();
            } else if (this.mediaPlayer.isPlaying() == false) {
                this.isPlayBG = true;
                this.mediaPlayer.start();
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
    }

    private void bgPause() {
        if (!NullInfo.isNull(this.mediaPlayer) && this.mediaPlayer.isPlaying()) {
            // Pausing keeps isPlayBG true, so the next bgPlay resumes rather than restarts.
            this.mediaPlayer.pause();
        }
    }

    private void bgStop() {
        if (!NullInfo.isNull(this.mediaPlayer)) {
            // Clearing the flag makes the next bgPlay reset and prepare the track again, because a
            // stopped MediaPlayer must be prepared before it can start.
            this.isPlayBG = false;
            this.mediaPlayer.stop();
        }
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final SoundManager INSTANCE = new SoundManager();
    }
}
