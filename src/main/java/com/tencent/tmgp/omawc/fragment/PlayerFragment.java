/*
 * Lists the tracks from MusicInfo and keeps the rows in step with MusicManager playback events. It
 * registers itself as a listener in setEventListener and unregisters in clear. Play, prepare,
 * pause, stop and repeat events each redraw the whole list, and progress events go to the
 * adapter's progress method with the list view.
 */
package com.tencent.tmgp.omawc.fragment;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.PlayerAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Music;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.manager.MusicManager;

public class PlayerFragment extends BasicFragment implements MusicManager.OnMusicListener {
    private BasicListView basicListView;

    private PlayerAdapter playerAdapter;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_player;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Fills the list and scrolls to the track MusicInfo says is playing.
        setAdapterPlayer();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        basicListView = (BasicListView)view.findViewById(R.id.player_basiclistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        // Registered here and removed in clear, so events stop reaching this fragment after clear.
        addMusicListener();
    }

    @Override
    public void error(int requestCode) {
        super.error(requestCode);
    }

    @Override
    public void clear() {
        // The listener is removed before the base clear, so playback events no longer reach this
        // fragment from then on.
        removeMusicListener();
        super.clear();
    }

    @Override
    public void onMusicPlay(Music music) {
        // These callbacks use playerAdapter without a null check, so init must already have
        // created it.
        playerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicPrepared(Music music) {
        playerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicPause() {
        playerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicStop() {
        playerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicRepeat(boolean on) {
        playerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicProgress(String key, int position, int max, int buffer) {
        // Progress goes to the adapter with the list view instead of a full data refresh;
        // position, max and buffer are passed unchanged.
        playerAdapter.progress(basicListView, position, max, buffer);
    }

    private void addMusicListener(){
        MusicManager.getInstance().addListener(this);
    }

    private void removeMusicListener(){
        MusicManager.getInstance().removeListener(this);
    }

    private void setAdapterPlayer() {
        // The first call creates and attaches the adapter; later calls swap in MusicInfo's current
        // list.
        if(NullInfo.isNull(playerAdapter)) {
            playerAdapter = new PlayerAdapter(MusicInfo.getInstance().getArrayListMusic());
            basicListView.setAdapter(playerAdapter);
        } else {
            playerAdapter.replace(MusicInfo.getInstance().getArrayListMusic());
        }
        // Runs after either branch, so the playing track is brought into view each time.
        basicListView.setSelection(MusicInfo.getInstance().getPlayPosition());
    }

}
