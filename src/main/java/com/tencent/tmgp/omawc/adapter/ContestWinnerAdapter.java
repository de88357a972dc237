/*
 * Binds one contest per row: a ContestWinnerView updated with the contest, under a section header
 * with a background image and a shadowed title line. init adds the shadow, initUI looks up the
 * three views into the holder, initUISize applies scaled sizes, margins and padding, and setItem
 * fills the row. Taps inside the winner view go to the simple listener with the contest and the
 * index the winner view reports, not the list position.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.widget.contest.ContestWinnerView;

import java.util.ArrayList;
import java.util.Locale;

public class ContestWinnerAdapter extends BasicAdapter<Contest> {

    public ContestWinnerAdapter(ArrayList<Contest> list) {
        super(list);
    }

    @Override
    public ViewHolderItem createHolder(int position) {
        return new ViewHolderItem();
    }

    @Override
    public Class getHolderClass(int position) {
        return ViewHolderItem.class;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.content_contest_winner;
    }

    @Override
    public void init(Context context, Object holder, View position) {
        super.init(context, holder, position);

        // The holder's text view must already be assigned when this runs, or the call fails. The
        // shadow radius 2 and offsets 1 and 1 are scaled to the screen like the other sizes.
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        viewHolder.resizeTextViewSectionTimes.setShadowLayer(DisplayManager.getInstance().getSameRatioResizeInt(2),
                DisplayManager.getInstance().getSameRatioResizeInt(1),
                DisplayManager.getInstance().getSameRatioResizeInt(1),
                AppInfo.getColor(R.color.shadow));
    }

    @Override
    public void initUI(Context context, Object holder, View position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        viewHolder.contestWinnerView = (ContestWinnerView)position.findViewById(R.id.contest_winner_contestwinnerview);
        viewHolder.loadImageViewSectionBg = (LoadImageView)position.findViewById(R.id.contest_winner_loadimageview_secion_bg);
        viewHolder.resizeTextViewSectionTimes = (ResizeTextView)position.findViewById(R.id.contest_winner_resizetextview_secion_times);
    }

    @Override
    public void initUISize(Context context, Object holder, View position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        // The section panel spans the full width, with a scaled height of 67.
        View frameLayoutSectionPanel = position.findViewById(R.id.contest_winner_framelayout_section_panel);
        // -1: match parent
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutSectionPanel, -1, 67);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.contestWinnerView, 0, 20, 0, 10);

        DisplayManager.getInstance().changeSameRatioPadding(viewHolder.resizeTextViewSectionTimes, 12, 0, 12, 0);
    }

    @Override
    public void setEventListener(Context context, Object holder, View position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setItem(Context context, Object holder, final View view, final int position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        final Contest item = getItem(position);

        // A new listener is set on every bind, so the callback always reports the contest
        // currently bound to this row, captured as the final item.
        viewHolder.contestWinnerView.setOnContestWinnerListener(new ContestWinnerView.OnContestWinnerListener() {
            @Override
            public void onClick(int index) {
                // The index passed on comes from the winner view's callback, not from the row's
                // position in the list.
                if (!NullInfo.isNull(simpleListener)) {
                    simpleListener.onItemClick(item, index);
                }
            }
        });

        viewHolder.contestWinnerView.update(item);

        // The section background is the same bundled drawable for every row; only the title text
        // differs between contests.
        viewHolder.loadImageViewSectionBg.load(R.drawable.contest_winner_section_bg).useAnim().show();

        // The contest title is inserted into the times format string.
        viewHolder.resizeTextViewSectionTimes.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_winner_times_format), item.getTitle()));
    }

    public static class ViewHolderItem {
        public ContestWinnerView contestWinnerView;
        public LoadImageView loadImageViewSectionBg;
        public ResizeTextView resizeTextViewSectionTimes;
    }
}
