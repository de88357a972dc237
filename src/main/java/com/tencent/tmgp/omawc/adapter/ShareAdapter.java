/*
 * Shows share targets in a RecyclerView, one icon per app, with a reward badge while a first share
 * can still earn a reward. setItem wires taps only for installed apps. setImg dims uninstalled
 * ones to half opacity and decides on the badge from isFirstShare, the user's share-reward limit
 * and the app type. The isFirstShare flag is set by the constructor or replace and is read on
 * every image bind.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicRecyclerAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.icon.SquareIconView;
import com.tencent.tmgp.omawc.dto.Share;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ShareInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

public class ShareAdapter extends BasicRecyclerAdapter<Share> {

    /**
     * Allows the reward badge; setImg combines it with MyUser's limit check and the app type, so
     * true alone does not show it.
     */
    private boolean isFirstShare;

    public ShareAdapter(ArrayList<Share> items, boolean isFirstShare) {
        super(items);
        this.isFirstShare = isFirstShare;
    }

    @Override
    public ViewHolder createHolder(View view, int type) {
        return new ViewHolderItem(view);
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.content_share;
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
            viewHolder.iconViewReward = (IconView) view.findViewById(R.id.content_share_iconview_reward);
            viewHolder.squareIconViewImg = (SquareIconView) view.findViewById(R.id.content_share_squareiconview_img);
        }
    }

    @Override
    public void initUISize(Context context, ViewHolder holder, View view) {
        if (holder instanceof ViewHolderItem) {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            // The root item gets a scaled fixed width of 98 and fills its parent's height,
            // replacing whatever layout params the inflated layout carried.
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayManager.getInstance().getSameRatioResizeInt(98), ViewGroup.LayoutParams.MATCH_PARENT));
            DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.iconViewReward, 33, 36);
        }
    }

    @Override
    public void setEventListener(Context context, ViewHolder holder, View view) {
    }

    @Override
    public void setItem(Context context, ViewHolder holder, View view, final int position) {
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolder = (ViewHolderItem) holder;

            final Share item = getItem(position);
            // Only installed apps respond to taps; the tap sound plays before the listener is
            // called.
            if (item.isInstalled()) {
                viewHolder.squareIconViewImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playButtonTap();
                        if (!NullInfo.isNull(simpleListener)) {
                            // The item is fetched again at click time from the captured position
                            // rather than reusing the item read at bind time.
                            simpleListener.onItemClick(getItem(position), position);
                        }
                    }
                });
            } else {
                // Clearing the listener stops a holder that last showed an installed app from
                // still starting a share.
                viewHolder.squareIconViewImg.setOnClickListener(null);
            }
        }
    }

    @Override
    public void setImg(Context context, ViewHolder holder, View view, final int position) {
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolder = (ViewHolderItem) holder;
            Share item = getItem(position);
            // The badge needs all three conditions: a first share, the reward limit not yet
            // reached, and an app type other than ETC, so ETC targets never show it.
            if (isFirstShare && !MyUser.getInstance().isShareRewardLimit() && item.getShareAppType() != ShareInfo.ShareAppType.ETC) {
                viewHolder.iconViewReward.load(R.drawable.share_reward_icon).show();
                viewHolder.iconViewReward.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconViewReward.setVisibility(View.GONE);
            }
            // dim the icon of apps that are not installed
            if (item.isInstalled()) {
                ViewHelper.setAlpha(viewHolder.squareIconViewImg, 1.0f);
            } else {
                ViewHelper.setAlpha(viewHolder.squareIconViewImg, 0.5f);
            }
            viewHolder.squareIconViewImg.load(item.getResId()).show();
        }
    }

    public void replace(ArrayList<Share> items, boolean isFirstShare) {
        // The flag is stored before the base replace, so rows bound from the new list use the new
        // value.
        this.isFirstShare = isFirstShare;
        super.replace(items);
    }

    public static class ViewHolderItem extends ViewHolder {
        public IconView iconViewReward;
        public SquareIconView squareIconViewImg;

        public ViewHolderItem(View itemView) {
            super(itemView);
        }
    }

}
