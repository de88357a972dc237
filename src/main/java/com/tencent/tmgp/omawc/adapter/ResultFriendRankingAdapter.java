/*
 * Binds a ranking list of Work entries in a RecyclerView, showing each work with its rank, a
 * highlight indicator for the current user's place, and an ellipsis marker on the item at index
 * 10. The constructor and replace store the user's 1-based ranking in myRanking, which setItem
 * compares against each 0-based position. setItem controls visibility and click forwarding, while
 * setImg writes the 1-based rank into each Work and has WorkView draw it. Null entries render as
 * an invisible, unranked slot.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicRecyclerAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.widget.WorkView;

import java.util.ArrayList;

public class ResultFriendRankingAdapter extends BasicRecyclerAdapter<Work> {

    /**
     * 1-based rank of the current user; the indicator goes on position myRanking - 1, so 0 or a
     * value past the end of the list matches no row.
     */
    private int myRanking;

    public ResultFriendRankingAdapter(ArrayList<Work> items, int ranking) {
        super(items);
        this.myRanking = ranking;
    }

    @Override
    public ViewHolder createHolder(View view, int type) {
        return new ViewHolderItem(view);
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.content_result_friend_ranking;
    }

    @Override
    public int getItemType(int position) {
        return super.getItemType(position);
    }

    @Override
    public void init(Context context, ViewHolder holder, View view) {
        super.init(context, holder, view);
    }

    @Override
    public void initUI(Context context, ViewHolder holder, View view) {
        if (holder instanceof ViewHolderItem) {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            // The child views are looked up once here and kept in the holder, so the binding
            // methods read fields instead of searching the view tree again.
            viewHolder.workView = (WorkView) view.findViewById(R.id.content_result_friend_ranking_workview);
            viewHolder.ellipsis = (ResizeTextView) view.findViewById(R.id.content_result_friend_ellipsis);
            viewHolder.viewIndicator = view.findViewById(R.id.content_result_friend_ranking_view_indicator);
        }
    }

    @Override
    public void initUISize(Context context, ViewHolder holder, View view) {
        if (holder instanceof ViewHolderItem) {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.workView, 186, 186);
            DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.viewIndicator, 90, 6);
            DisplayManager.getInstance().changeSameRatioMargin(viewHolder.workView, 0, 0, 0, 34);
            DisplayManager.getInstance().changeSameRatioMargin(viewHolder.ellipsis, 0, 0, 30, 34);
            // WorkView is told the same scaled 186 size that its layout params receive, so its
            // inner drawing matches its box.
            viewHolder.workView.resize(DisplayManager.getInstance().getSameRatioResizeInt(186));
        }
    }

    @Override
    public void setEventListener(Context context, ViewHolder holder, View view) {
    }

    @Override
    public void setItem(Context context, ViewHolder holder, View view, final int position) {
        if (holder instanceof ViewHolderItem) {
            // item click listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires only when a simpleListener has been set, and reports the position
                    // captured when this row was bound.
                    if (!NullInfo.isNull(simpleListener)) {
                        simpleListener.onItemClick(position);
                    }
                }
            });

            // item
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            Work item = getItem(position);

            // A null entry keeps its space (INVISIBLE, not GONE) while the ellipsis and indicator
            // are removed from layout.
            if (NullInfo.isNull(item)) { // no data
                viewHolder.workView.setVisibility(View.INVISIBLE);
                viewHolder.ellipsis.setVisibility(View.GONE);
                viewHolder.viewIndicator.setVisibility(View.GONE);
            } else {
                viewHolder.workView.setVisibility(View.VISIBLE);
                // Index 10 always shows both the ellipsis and the indicator, whatever myRanking
                // is.
                if (position == 10) { // ellipsis item
                    viewHolder.ellipsis.setVisibility(View.VISIBLE);
                    viewHolder.viewIndicator.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ellipsis.setVisibility(View.GONE);
                    // Example: with myRanking 3 the indicator shows on position 2 and is hidden on
                    // every other row.
                    viewHolder.viewIndicator.setVisibility(position == myRanking - 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void setImg(Context context, ViewHolder holder, View view, final int position) {
        if (holder instanceof ViewHolderItem) {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            Work item = getItem(position);

            if (NullInfo.isNull(item)) { // no data
                viewHolder.workView.noRank();
            } else {
                // The Work object itself is changed to hold its 1-based rank before update reads
                // it, so position 0 gets rank 1.
                item.setRank(position + 1);
                viewHolder.workView.removeStroke();
                viewHolder.workView.update(item);
                // The ellipsis entry at index 10 still shows its work but hides the rank.
                if (position == 10) {
                    viewHolder.workView.noRank();
                } else {
                    viewHolder.workView.rank();
                }
            }
        }
    }

    public void replace(ArrayList<Work> items, int ranking) {
        // The ranking is stored before the base replace, so rows bound from the new items compare
        // against the new value.
        this.myRanking = ranking;
        super.replace(items);
    }

    /**
     * Holder for one row; its three fields stay null until initUI assigns them.
     */
    public static class ViewHolderItem extends ViewHolder {
        public WorkView workView;
        public ResizeTextView ellipsis;
        public View viewIndicator;

        public ViewHolderItem(View itemView) {
            super(itemView);
        }
    }

}
