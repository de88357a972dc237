/*
 * Binds a list of Music tracks to rows of R.layout.content_player and mirrors the shared playback
 * state held by MusicInfo. setItem compares each row's position with MusicInfo's play position.
 * The playing row shows pause or play according to isPlay, plus the repeat toggle and a progress
 * bar. Every other row is reset to a plain play icon with those extras hidden. Taps play a
 * SoundManager tap sound and then go to MusicManager. progress lets callers push playback progress
 * into the one visible row without rebinding the list.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.dto.Music;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.manager.MusicManager;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

/**
 * Player list adapter
 */
public class PlayerAdapter extends BasicAdapter<Music>
{
    public PlayerAdapter(ArrayList<Music> musics)
    {
        super(musics);
    }


    /**
     * Caches the row's widgets, found once in initUI, so setItem and progress can reach them
     * without view lookups.
     */
    public static class ViewHolderItem
    {
        public ResizeTextView resizeTextViewTitle;
        public ResizeTextView resizeTextViewTime;

        public IconView iconViewPlayPause;
        public IconView iconViewRepeat;

        public ProgressBar progressBar;

        public ViewHolderItem()
        {
        }
    }

    /**
     * One animation helper shared by every row's repeat button; it plays the click scale animation
     * before the repeat toggle runs.
     */
    private ScaleAnimListener scaleAnimListener = new ScaleAnimListener.Builder().build();


    @Override
    public ViewHolderItem createHolder(int position)
    {
        return new ViewHolderItem();
    }


    @Override
    public Class getHolderClass(int position)
    {
        return ViewHolderItem.class;
    }


    @Override
    public int getLayoutId(int position)
    {
        return R.layout.content_player;
    }


    @Override
    public void init(Context context, Object holder, View loadView)
    {
        super.init(context, holder, loadView);
    }


    @Override
    public void initUI(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        viewHolderItem.iconViewPlayPause = (IconView) loadView.findViewById(R.id.content_player_iconview_play_pause);

        viewHolderItem.iconViewRepeat = (IconView) loadView.findViewById(R.id.content_player_iconview_repeat);

        viewHolderItem.progressBar = (ProgressBar) loadView.findViewById(R.id.content_player_progressbar);

        viewHolderItem.resizeTextViewTitle = (ResizeTextView) loadView.findViewById(R.id.content_player_resizetextview_title);

        viewHolderItem.resizeTextViewTime = (ResizeTextView) loadView.findViewById(R.id.content_player_resizetextview_time);
    }


    @Override
    public void initUISize(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        // Row height is 104 design units converted by DisplayManager's same-ratio scale; the row
        // takes the full list width.
        int height = DisplayManager.getInstance().getSameRatioResizeInt(104);

        loadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        // The progress bar is 6 units tall; the margins below use the same scaled units.
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolderItem.progressBar, LinearLayout.LayoutParams.MATCH_PARENT, 6);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.iconViewPlayPause, 0, 18, 18, 18);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.iconViewRepeat, 18, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.resizeTextViewTime, 0, 4, 0, 0);
    }


    @Override
    public void setEventListener(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
    }


    @Override
    public void setItem(Context context, Object holder, final View loadView, final int position)
    {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        Music music = getItem(position);

        viewHolderItem.resizeTextViewTitle.setText(music.getTitle());

        viewHolderItem.resizeTextViewTime.setText(music.getTime());

        // The row root is cast to StrokeLinearLayout, so the root of content_player must be that
        // type or binding throws ClassCastException.
        final StrokeLinearLayout strokeLinearLayout = (StrokeLinearLayout) loadView;

        // Both branches set every icon, visibility and progress value, because rows are recycled
        // and would otherwise keep another track's state.
        if(position == MusicInfo.getInstance().getPlayPosition())
        {
            strokeLinearLayout.removeStroke();

            viewHolderItem.iconViewPlayPause.load(MusicInfo.getInstance().isPlay() ? R.drawable.player_pause_icon : R.drawable.player_play_icon).sameRatioSize(60, 60).show();
            viewHolderItem.iconViewRepeat.load(MusicInfo.getInstance().isRepeat() ? R.drawable.player_repeat_on : R.drawable.player_repeat_off).sameRatioSize(33, 28).show();
            viewHolderItem.iconViewRepeat.setVisibility(View.VISIBLE);

            viewHolderItem.progressBar.setMax(MusicInfo.getInstance().getMax());
            viewHolderItem.progressBar.setProgress(MusicInfo.getInstance().getProgress());
            viewHolderItem.progressBar.setVisibility(View.VISIBLE);
        }

        else
        {
            // The last row gets no divider; other rows get a player_divider stroke 2 scaled units
            // thick, with 8 as the last setStroke argument.
            if(isLast(position))
                strokeLinearLayout.removeStroke();

            else
                strokeLinearLayout.setStroke(ContextCompat.getColor(context, R.color.player_divider), DisplayManager.getInstance().getSameRatioResizeInt(2), 8);

            viewHolderItem.iconViewPlayPause.load(R.drawable.player_play_icon).sameRatioSize(60, 60).show();
            viewHolderItem.iconViewRepeat.load(R.drawable.player_repeat_off).sameRatioSize(33, 28).show();
            viewHolderItem.iconViewRepeat.setVisibility(View.GONE);

            // Max and progress are zeroed so a reused row never carries over the playing track's
            // bar.
            viewHolderItem.progressBar.setMax(0);
            viewHolderItem.progressBar.setProgress(0);
            viewHolderItem.progressBar.setVisibility(View.GONE);
        }

        // Replaced on each bind so the handler captures this row's current position, which is what
        // autoPlayPause receives.
        loadView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.getInstance().playButtonTap();

                MusicManager.getInstance().autoPlayPause(position);
            }
        });

        viewHolderItem.iconViewRepeat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.getInstance().playButtonTap();

                if(NullInfo.isNull(scaleAnimListener))
                    return;

                // toggleRepeat runs only in onEnd, so the repeat state changes after the reverse
                // click animation finishes.
                scaleAnimListener.startReverseShortClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener()
                {
                    @Override
                    public void onEnd(View view)
                    {
                        MusicManager.getInstance().toggleRepeat();
                    }
                });
            }
        });
    }



    /**
     * Updates one row's progress bar in place, without notifying the adapter. The adapter position
     * is turned into a child index relative to the first visible row. With first visible 10 and
     * last visible 15, viewCount is 6, so position 12 maps to child 2. Position 9 (index -1) or 16
     * (index 6) returns with no change.
     */
    public void progress(BasicListView listView, int progress, int max, int position)
    {
        int relativePosition = position - listView.getFirstVisiblePosition();
        int viewCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;

        if(relativePosition < 0 || relativePosition >= viewCount)
            return;

        View view = listView.getChildAt(relativePosition);

        // The holder is read from the row's tag under R.id.list_holder, so rows must carry their
        // ViewHolderItem under that id.
        ViewHolderItem viewHolderItem = (ViewHolderItem) view.getTag(R.id.list_holder);

        // The position is checked against MusicInfo again, so an update for a track that is no
        // longer playing hides the bar instead of filling it.
        if(position == MusicInfo.getInstance().getPlayPosition())
        {
            viewHolderItem.progressBar.setMax(max);
            viewHolderItem.progressBar.setProgress(progress);
            viewHolderItem.progressBar.setVisibility(View.VISIBLE);
        }

        else
        {
            viewHolderItem.progressBar.setMax(0);
            viewHolderItem.progressBar.setProgress(0);
            viewHolderItem.progressBar.setVisibility(View.GONE);
        }
    }
}
