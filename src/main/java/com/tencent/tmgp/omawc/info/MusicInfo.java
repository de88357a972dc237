/*
 * Keeps the healing-music player state for a fixed playlist of raw audio resources, with one
 * instance created lazily through getInstance. Construction and clear() call init, which loads the
 * on/off flag, repeat flag and track position from preferences and rebuilds the track list, but
 * only when the global application context exists. The setters for those persisted values, and
 * onOff and toggleRepeat, write each change straight back to preferences. Playback status,
 * progress and max are held only in memory, and stop() resets them together.
 */
package com.tencent.tmgp.omawc.info;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Music;

import java.util.ArrayList;
import java.util.Locale;

public class MusicInfo {
    public enum Stats {
        PLAY, PAUSE, STOP
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final MusicInfo INSTANCE = new MusicInfo();
    }

    /**
     * MUSICS and TITLES are paired by index in createMusicList, so TITLES needs at least as many
     * entries as MUSICS or building the list throws.
     */
    public static String[] MUSICS = {"tinkerbells_dance", "the_heart_sutra", "orithyia_by_moonlight", "lotus_blossom", "raindrops"};
    public static String[] TITLES = {"The Fairy Garden", "The Heart Sutra", "Piano By The Sea", "Lotus Blossom", "Rain"};

    private boolean isOn, isRepeat;
    private int playPosition, progress, max;
    private Stats stats;

    private ArrayList<Music> arrayListMusic;

    public static MusicInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public MusicInfo() {
        arrayListMusic = new ArrayList<>();
        stats = Stats.STOP;

        init();
    }

    public ArrayList<Music> getArrayListMusic() {
        return arrayListMusic;
    }

    public void setArrayListMusic(ArrayList<Music> arrayListMusic) {
        this.arrayListMusic = arrayListMusic;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * Persisting each change lets init restore the same track after a restart.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        PreferenceInfo.saveHealingMusicPosition(playPosition);
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public boolean isPlay() {
        return stats == Stats.PLAY;
    }

    public boolean isPause() {
        return stats == Stats.PAUSE;
    }

    public boolean isStop() {
        return stats == Stats.STOP;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void clear() {
        init();
    }

    /**
     * The list entry is read at playPosition without a range check. When NullInfo treats the list
     * as null, a placeholder Music with dash title and blank time is returned instead.
     */
    public Music getCurrentMusic() {
        if (!NullInfo.isNull(arrayListMusic)) {
            return arrayListMusic.get(playPosition);
        } else {
            return new Music("-", "--:--");
        }
    }

    public int getMusicSize() {
        if (!NullInfo.isNull(arrayListMusic)) {
            return arrayListMusic.size();
        } else {
            return 0;
        }
    }

    /**
     * With five tracks, positions 0 to 3 are not last and 4 is; when getMusicSize returns 0, every
     * position counts as last.
     */
    public boolean isLast() {
        return playPosition + 1 >= getMusicSize();
    }

    /**
     * Wraps around regardless of isRepeat, so position 4 of five goes to 0, and each step is saved
     * through setPlayPosition.
     */
    public void next() {
        if (isLast()) {
            setPlayPosition(0);
        } else {
            setPlayPosition(playPosition + 1);
        }
    }

    /**
     * playPosition is kept, so playback can start again on the same track.
     */
    public void stop() {
        stats = Stats.STOP;
        progress = 0;
        max = 0;
    }

    public void toggleOnOff() {
        onOff(!isOn);
    }

    public void onOff(boolean isOn) {
        this.isOn = isOn;
        PreferenceInfo.saveIshealingMusic(isOn);
    }

    public void toggleRepeat() {
        isRepeat = !isRepeat;
        PreferenceInfo.saveIsRepeathealingMusic(isRepeat);
    }

    /**
     * Without a context, the fields keep their defaults or earlier values and the list is left
     * unchanged.
     */
    private void init() {
        if (!NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) {
            this.isOn = PreferenceInfo.loadIshealingMusic();
            this.isRepeat = PreferenceInfo.loadIsRepeathealingMusic();
            this.playPosition = PreferenceInfo.loadHealingMusicPosition();

            createMusicList(GlobalApplication.getGlobalApplicationContext());
        }
    }

    private void createMusicList(Context context) {
        // Clearing first stops a second init call through clear() from appending duplicate tracks.
        arrayListMusic.clear();

        for (int i = 0; i < MUSICS.length; i++) {
            int resId = context.getResources().getIdentifier(MUSICS[i], "raw", context.getPackageName());
            arrayListMusic.add(new Music(TITLES[i], getTime(context, resId)).setResource(resId).build());
        }
    }

    private String getTime(Context context, int resId) {
        String time = "";

        if (!NullInfo.isNull(context)) {
            MediaPlayer player = MediaPlayer.create(context, resId);
            // The length is rounded up to whole seconds and turned back into milliseconds, so
            // 61500 ms becomes 62000 ms.
            int duration = getSec(player.getDuration()) * 1000;
            player.release();

            // Continuing the example, 62000 ms gives 1 minute, and 62000 % 60000 = 2000 gives 2
            // seconds, so the label is "1:02".
            time = String.format(Locale.KOREA, "%d:%02d", getMin(duration), getSec(duration % 60000));
        }

        return time;
    }

    /**
     * Integer division drops the remainder, so 119999 ms counts as 1 minute.
     */
    private int getMin(int milliSecond) {
        return milliSecond / 60000;
    }

    // Rounds partial seconds up
    private int getSec(int milliSecond) {
        if (milliSecond % 1000 == 0) {
            return milliSecond / 1000;
        } else {
            return milliSecond / 1000 + 1;
        }
    }
}
