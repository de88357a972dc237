/*
 * Lists ArtPackageShop items in rows built around one ArtPackageView. initUI caches that view, and
 * initUISize sets its size through DisplayManager with the width given as MATCH_PARENT. setItem
 * hands the item to the view and sets a tap handler that reports the item captured at bind time
 * together with its position.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;
import com.tencent.tmgp.omawc.widget.purchase.ArtPackageView;

import java.util.ArrayList;

public class TrophyAdapter extends BasicAdapter<ArtPackageShop> {

    public TrophyAdapter(ArrayList<ArtPackageShop> items) {
        super(items);
    }

    @Override
    public ViewHolderItem createHolder(int type) {
        return new ViewHolderItem();
    }

    @Override
    public Class getHolderClass(int type) {
        return ViewHolderItem.class;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.content_art_package;
    }

    @Override
    public void init(Context context, Object holder, View view) {
        super.init(context, holder, view);
    }

    @Override
    public void initUI(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        viewHolder.artPackageView = (ArtPackageView) view.findViewById(R.id.art_package_artpackageview);
    }

    @Override
    public void initUISize(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        // The width is passed as the MATCH_PARENT constant and the height as 222 to
        // DisplayManager's same-ratio sizing.
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.artPackageView, FrameLayout.LayoutParams.MATCH_PARENT, 222);
    }

    @Override
    public void setEventListener(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setItem(Context context, Object holder, View view, final int position) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        final ArtPackageShop item = getItem(position);

        // item click listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NullInfo.isNull(simpleListener)) {
                    // Passes the item captured when the row was bound rather than fetching it
                    // again at click time, and fires only when a listener has been set.
                    simpleListener.onItemClick(item, position);
                }
            }
        });

        // The whole row's look comes from ArtPackageView.update; this adapter sets no other view.
        viewHolder.artPackageView.update(item);
    }

    public static class ViewHolderItem {
        public ArtPackageView artPackageView;
    }

}
