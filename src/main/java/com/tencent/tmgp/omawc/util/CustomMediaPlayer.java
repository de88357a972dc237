/*
 * Plays the tracks listed in the shared MusicInfo singleton, which holds the on/off setting, the
 * current position and the play, pause or stop state that every method here reads and updates.
 * play builds a MediaPlayer for the current track's raw resource, or resumes a paused one. It also
 * starts a main-thread loop that reports progress every half second. pause, stop and release each
 * cancel that loop.
 */
package com.tencent.tmgp.omawc.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Music;
import com.tencent.tmgp.omawc.info.MusicInfo;

import java.util.Locale;

/**
 * Plays the current track of MusicInfo and keeps MusicInfo's state, progress and position in
 * step. At the end of a track it repeats it or goes on to the next one.
 */
public class CustomMediaPlayer implements MediaPlayer.OnCompletionListener {

    public enum Type {
        RESOURCE
    }

    public interface OnStateListener {
        void onPlay(Music music);

        void onPrepared(Music music);

        void onPause();

        void onStop();

        /**
         * time is the played time as "m:ss", then the played and total milliseconds and the
         * track's position in the list.
         */
        void onProgress(String time, int progress, int max, int position);
    }

    public static class Builder {
        private Type type;
        private OnStateListener stateListener;

        public Builder(Type type) {
            this.type = type;
        }

        public Builder setOnStateListener(OnStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public CustomMediaPlayer Build() {
            return new CustomMediaPlayer(this);
        }
    }

    /**
     * Half a second between progress reports.
     */
    private static final long PROGRESS_INTERVAL = 500L;

    private Type type;
    private OnStateListener stateListener;
    private MediaPlayer mediaPlayer;
    private Music music;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not reposting once the player is gone or MusicInfo is no longer in
            // the play state.
            if (NullInfo.isNull(mediaPlayer) || !MusicInfo.getInstance().isPlay()) return;
            try {
                int current = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                MusicInfo.getInstance().setProgress(current);
                MusicInfo.getInstance().setMax(duration);
                if (!NullInfo.isNull(stateListener)) {
                    // Whole seconds from milliseconds: 75300 gives 75, shown as "1:15".
                    int sec = current / 1000;
                    stateListener.onProgress(String.format(Locale.KOREA, "%d:%02d", sec / 60, sec % 60),
                            current, duration, MusicInfo.getInstance().getPlayPosition());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Reposted even if reading the player threw, so one failed read does not end the loop.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private CustomMediaPlayer(Builder builder) {
        this.type = builder.type;
        this.stateListener = builder.stateListener;
    }

    /**
     * Plays only while the music setting is on. A paused track goes on from where it stopped.
     */
    public void play() {
        MusicInfo musicInfo = MusicInfo.getInstance();
        // Nothing happens while the setting is off, a track is already playing, or the list is
        // empty.
        if (!musicInfo.isOn() || musicInfo.isPlay() || musicInfo.getMusicSize() == 0) return;

        try {
            // A new player is built unless one exists and MusicInfo is paused; in that case
            // start() below resumes it in place.
            if (NullInfo.isNull(mediaPlayer) || !musicInfo.isPause()) {
                release();
                Context context = GlobalApplication.getGlobalApplicationContext();
                music = musicInfo.getCurrentMusic();
                // Returning here leaves no player and the state unchanged, so nothing plays.
                if (type != Type.RESOURCE || NullInfo.isNull(context)) return;
                mediaPlayer = MediaPlayer.create(context, music.getResource());
                if (NullInfo.isNull(mediaPlayer)) return;
                mediaPlayer.setOnCompletionListener(this);
                if (!NullInfo.isNull(stateListener)) stateListener.onPrepared(music);
            }

            mediaPlayer.start();
            musicInfo.setStats(MusicInfo.Stats.PLAY);
            if (!NullInfo.isNull(stateListener)) stateListener.onPlay(music);

            // Removing first keeps a single progress loop even if play runs twice.
            handler.removeCallbacks(progress);
            handler.post(progress);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // Only a playing player can pause; otherwise no state or listener changes.
        if (NullInfo.isNull(mediaPlayer) || !MusicInfo.getInstance().isPlay()) return;

        try {
            mediaPlayer.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(progress);
        MusicInfo.getInstance().setStats(MusicInfo.Stats.PAUSE);
        if (!NullInfo.isNull(stateListener)) stateListener.onPause();
    }

    public void stop() {
        // release frees the player, so the next play builds a fresh one from the start of the
        // track.
        release();
        MusicInfo.getInstance().stop();
        if (!NullInfo.isNull(stateListener)) stateListener.onStop();
    }

    /**
     * The play/pause button: it also turns the music setting on or off.
     */
    public void autoPlayPause() {
        if (MusicInfo.getInstance().isPlay()) {
            MusicInfo.getInstance().onOff(false);
            pause();
        } else {
            MusicInfo.getInstance().onOff(true);
            play();
        }
    }

    /**
     * A tap on a list row: the current track toggles, another track starts from its beginning.
     */
    public void autoPlayPause(int index) {
        if (index == MusicInfo.getInstance().getPlayPosition()) {
            autoPlayPause();
        } else {
            stop();
            MusicInfo.getInstance().setPlayPosition(index);
            MusicInfo.getInstance().onOff(true);
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MusicInfo musicInfo = MusicInfo.getInstance();
        // With repeat on, the same player rewinds and restarts; the state stays PLAY and the
        // progress loop keeps running.
        if (musicInfo.isRepeat()) {
            mp.seekTo(0);
            mp.start();
            return;
        }

        // stop frees the old player first, so play cannot resume it and instead builds one for the
        // track next() selects.
        stop();
        musicInfo.next();
        play();
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (!NullInfo.isNull(mediaPlayer)) {
            try {
                mediaPlayer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Set to null so play knows to build a new player.
            mediaPlayer = null;
        }
    }
}
