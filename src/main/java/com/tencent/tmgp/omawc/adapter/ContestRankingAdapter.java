/*
 * Binds contest ranking rows whose root view is itself a ContestWorkView. Each bind wires a tap
 * that plays the tap sound and reports the item and its position, then pushes the item into the
 * work view and switches it to ranking display. The holder carries no view references, and the UI
 * setup hooks do nothing beyond casting the holder.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.contest.ContestWorkView;

import java.util.ArrayList;

public class ContestRankingAdapter extends BasicAdapter<Gallery> {

    public ContestRankingAdapter(ArrayList<Gallery> list) {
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
        return R.layout.content_contest_ranking;
    }

    @Override
    public void init(Context context, Object holder, View position) {
        super.init(context, holder, position);
    }

    @Override
    public void initUI(Context context, Object holder, View position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void initUISize(Context context, Object holder, View position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setEventListener(Context context, Object holder, View position) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setItem(Context context, Object holder, View position, final int moreLoadPosition) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;

        final View itemView = position;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();

                if (simpleListener != null) {
                    simpleListener.onItemClick(getItem(moreLoadPosition), moreLoadPosition);
                }
            }
        });

        Work item = getItem(moreLoadPosition);

        // The cast requires the root of content_contest_ranking to be a ContestWorkView; any other
        // root throws ClassCastException here.
        ContestWorkView workView = (ContestWorkView)itemView;

        // The like flag comes from the item itself, and rank is called after update on every bind.
        workView.update(item, item.isLike(), true);
        workView.rank();
    }

    /**
     * Empty because the row caches no child views; setItem works on the root view directly.
     */
    public static class ViewHolderItem {

    }
}
