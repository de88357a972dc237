/*
 * Shows a compact music player: a play/pause button, a repeat toggle, a button that opens the full
 * player dialog, the current title, the elapsed time and a progress bar. It registers with
 * MusicManager in setEventListener and unregisters in clear. Between those calls, MusicManager's
 * callbacks swap the play/pause and repeat icons and push the title, time and progress. Taps go
 * the other way, calling MusicManager to play, pause or toggle repeat. The repeat icon is read
 * from PreferenceInfo at start and after a tap, and taken from the callback's flag otherwise.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.dto.Music;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.MusicManager;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class SlidePlayerView extends StrokeLinearLayout implements View.OnClickListener, MusicManager.OnMusicListener {

    /**
     * Shows the play drawable when idle, paused or stopped, and the pause drawable while music
     * plays.
     */
    private IconView iconViewPlayPuase;
    private IconView iconViewRepeat;
    private IconView iconViewList;

    private ProgressBar progressBar;

    private ResizeTextView resizeTextViewTitle;
    private ResizeTextView resizeTextViewTime;

    private ScaleAnimListener scaleAnimListener;

    public SlidePlayerView(Context context) {
        this(context, null);
    }

    public SlidePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_slide_player;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setOrientation(VERTICAL);
        // Divider colour, with the two size arguments scaled by the same-ratio factor.
        setStroke(ContextCompat.getColor(getContext(), R.color.slide_divider),
                DisplayManager.getInstance().getSameRatioResizeInt(2),
                DisplayManager.getInstance().getSameRatioResizeInt(30), 2);

        // Expects initUI to have assigned the icon and text views before this body runs. The
        // button starts in the play state until onMusicPlay switches it.
        iconViewPlayPuase.load(R.drawable.slide_player_play_icon).sameRatioSize(60, 60).show();
        iconViewRepeat.load(PreferenceInfo.loadIsRepeathealingMusic() ? R.drawable.slide_player_repeat_on : R.drawable.slide_player_repeat_off).sameRatioSize(33, 28).show();

        // The title comes from MusicInfo's current track, and the time shows 0:00 until the first
        // progress callback.
        Music music = MusicInfo.getInstance().getCurrentMusic();
        resizeTextViewTitle.setText(music.getTitle());
        resizeTextViewTime.setText("0:00");
    }

    @Override
    public void initVariables() {
        super.initVariables();

        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void initUI() {
        super.initUI();

        iconViewPlayPuase = (IconView) findViewById(R.id.slide_player_iconview_play_puase);
        iconViewRepeat = (IconView) findViewById(R.id.slide_player_iconview_repeat);
        iconViewList = (IconView) findViewById(R.id.slide_player_iconview_list);

        progressBar = (ProgressBar) findViewById(R.id.slide_player_progressbar);

        resizeTextViewTitle = (ResizeTextView) findViewById(R.id.slide_player_resizetextview_title);
        resizeTextViewTime = (ResizeTextView) findViewById(R.id.slide_player_resizetextview_time);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Full width, with a fixed bar height of 6 on the same-ratio scale.
        DisplayManager.getInstance().changeSameRatioLayoutParam(progressBar, LayoutParams.MATCH_PARENT, 6);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTime, 0, 6, 0, 0);

        DisplayManager.getInstance().changeSameRatioPadding(iconViewPlayPuase, 22, 24, 22, 24);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewRepeat, 12, 0, 12, 0);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewList, 12, 0, 12, 0);

        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.slide_player_linearlayout_content_panel), 12, 0, 22, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        // Paired with removeMusicListener in clear, so callbacks stop once the view is cleared.
        addMusicListener();

        iconViewPlayPuase.setOnClickListener(this);
        iconViewRepeat.setOnClickListener(this);
        iconViewList.setOnClickListener(this);
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int errorType) {
        super.error(errorType);
    }

    @Override
    public void clear() {
        super.clear();

        removeMusicListener();
    }

    @Override
    public void onClick(final View view) {
        // The tap sound plays at once for all three buttons. Play/pause and list wait for the
        // click animation and do nothing if the animation listener is null.
        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.slide_player_iconview_play_puase:
                if (!NullInfo.isNull(scaleAnimListener)) {
                    scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View view) {
                            MusicManager.getInstance().autoPlayPause();
                        }
                    });
                }
                break;
            case R.id.slide_player_iconview_repeat:
                // Acts immediately with no animation, then reloads the icon from the stored
                // preference so it matches the new setting.
                MusicManager.getInstance().toggleRepeat();

                iconViewRepeat.load(PreferenceInfo.loadIsRepeathealingMusic() ? R.drawable.slide_player_repeat_on : R.drawable.slide_player_repeat_off).sameRatioSize(33, 28).show();
                break;
            case R.id.slide_player_iconview_list:
                if (!NullInfo.isNull(scaleAnimListener)) {
                    scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View view) {
                            // Assumes the host context is a BasicActivity; any other context makes
                            // this cast throw.
                            FragmentManager manager = ((BasicActivity) SlidePlayerView.this.getContext()).getSupportFragmentManager();
                            new PlayerDialog().show(manager, "player");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onMusicPlay(Music music) {
        // The pause drawable shows that a tap will pause. The title is taken from the music passed
        // in, so it follows whichever track started.
        iconViewPlayPuase.load(R.drawable.slide_player_puase_icon).sameRatioSize(60, 60).show();

        resizeTextViewTitle.setText(music.getTitle());
    }

    @Override
    public void onMusicPrepared(Music music) {

    }

    @Override
    public void onMusicPause() {
        // Pause and stop both return the button to the play drawable.
        iconViewPlayPuase.load(R.drawable.slide_player_play_icon).sameRatioSize(60, 60).show();
    }

    @Override
    public void onMusicStop() {
        iconViewPlayPuase.load(R.drawable.slide_player_play_icon).sameRatioSize(60, 60).show();
    }

    @Override
    public void onMusicRepeat(boolean repeat) {
        iconViewRepeat.load(repeat ? R.drawable.slide_player_repeat_on : R.drawable.slide_player_repeat_off).sameRatioSize(33, 28).show();
    }

    @Override
    public void onMusicProgress(String time, int progress, int max, int percent) {
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 100, setting a progress of 250 first would store 100 even after the max
        // became 300.
        progressBar.setMax(max);
        progressBar.setProgress(progress);

        // The time arrives already formatted, so it is shown as given.
        resizeTextViewTime.setText(time);
    }

    private void addMusicListener() {
        MusicManager.getInstance().addListener(this);
    }

    private void removeMusicListener() {
        MusicManager.getInstance().removeListener(this);
    }
}
