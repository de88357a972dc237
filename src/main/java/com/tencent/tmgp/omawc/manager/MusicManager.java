/*
 * Wraps one resource-backed CustomMediaPlayer and passes its state callbacks on to every
 * registered OnMusicListener. getInstance returns a lazily created shared instance whose
 * constructor builds the player with this object as its state listener, so player events reach
 * every listener added through addListener. Play, pause and on/off calls go to the player, and the
 * on/off and repeat settings are kept in MusicInfo.
 */
package com.tencent.tmgp.omawc.manager;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Music;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.util.CustomMediaPlayer;

import java.util.ArrayList;

public class MusicManager implements CustomMediaPlayer.OnStateListener {
    
    public interface OnMusicListener {

        void onMusicPlay(Music music);
        void onMusicPause();
        void onMusicStop();
        void onMusicProgress(String filename, int allTime, int currentTime, int percent);
        void onMusicPrepared(Music music);
        void onMusicRepeat(boolean onOff);
    }
    
    private CustomMediaPlayer customMediaPlayer;
    /**
     * Listeners are notified in registration order; a listener added twice fires twice, and
     * removeListener drops one occurrence.
     */
    private ArrayList<OnMusicListener> arrayListMusicListener = new ArrayList<OnMusicListener>();

    public MusicManager() {
        init();
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the shared
     * instance at that point and only once.
     */
    private static class SingletonHolder {
        private static final MusicManager INSTANCE = new MusicManager();
    }

    public static MusicManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onPlay(Music music) {
        for(OnMusicListener listener : arrayListMusicListener) {
            listener.onMusicPlay(music);
        }
    }

    @Override
    public void onPrepared(Music music) {
        for(OnMusicListener listener : arrayListMusicListener) {
            listener.onMusicPrepared(music);
        }
    }

    @Override
    public void onPause() {
        for(OnMusicListener listener : arrayListMusicListener) {
            listener.onMusicPause();
        }
    }

    @Override
    public void onStop() {
        for(OnMusicListener listener : arrayListMusicListener) {
            listener.onMusicStop();
        }
    }

    @Override
    public void onProgress(String filename, int allTime, int currentTime, int percent) {
        for(OnMusicListener listener : arrayListMusicListener) {
            listener.onMusicProgress(filename, allTime, currentTime, percent);
        }
    }
    
    private void init() {

        // The guard keeps a single player if init runs again.
        if(customMediaPlayer == null) {
            customMediaPlayer = new CustomMediaPlayer.Builder(CustomMediaPlayer.Type.RESOURCE)
                    .setOnStateListener(this)
                    .Build();
        }

    }

    public void play() {

        if(customMediaPlayer != null) {
            customMediaPlayer.play();
        }
    }

    public void stop() {

        if(customMediaPlayer != null) {
            customMediaPlayer.stop();
        }
    }

    public void pause() {

        if(customMediaPlayer != null) {
            customMediaPlayer.pause();
        }
    }

    /**
     * Resuming uses the same player call as play.
     */
    public void resume() {

        if(customMediaPlayer != null) {
            customMediaPlayer.play();
        }
    }

    /**
     * Turning on saves the setting before playback starts; turning off pauses first and then saves
     * the setting.
     */
    public void onOff(boolean onOff) {

        if(customMediaPlayer != null) {

            if (onOff == true) {

                MusicInfo.getInstance().onOff(true);
                customMediaPlayer.play();
            } else {

                customMediaPlayer.pause();
                MusicInfo.getInstance().onOff(false);
            }
        }
    }

    public void autoPlayPause() {
        customMediaPlayer.autoPlayPause();
    }

    public void autoPlayPause(int index) {
        customMediaPlayer.autoPlayPause(index);
    }

    /**
     * Flips the stored repeat flag, then reads the new value back from MusicInfo and sends it to
     * each listener.
     */
    public void toggleRepeat() {
        
        MusicInfo.getInstance().toggleRepeat();

        for (OnMusicListener listener : arrayListMusicListener) {
            listener.onMusicRepeat(MusicInfo.getInstance().isRepeat());
        }
    }

    public void addListener(final OnMusicListener listener) {
        if(!NullInfo.isNull(listener))  arrayListMusicListener.add(listener);
    }

    public void removeListener(final OnMusicListener listener) {
        if(!NullInfo.isNull(listener)) arrayListMusicListener.remove(listener);
    }

}
