/*
 * Binds Gallery entries to rows whose root view is itself a WorkView, so no child views are looked
 * up or resized and the holder has no fields. setItem sets a tap handler that plays the button
 * sound and reports the item and its position, then updates the WorkView with the item and its
 * like state.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.WorkView;

import java.util.ArrayList;

public class TodayBestAdapter extends BasicAdapter<Gallery> {

    public TodayBestAdapter(ArrayList<Gallery> items) {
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
        return R.layout.content_today_best;
    }

    @Override
    public void init(Context context, Object holder, View view) {
        super.init(context, holder, view);
    }

    @Override
    public void initUI(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void initUISize(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setEventListener(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setItem(Context context, Object holder, View view, final int position) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        // The listener is replaced on each bind, so it always reports the position this row was
        // last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                if (simpleListener != null) {
                    simpleListener.onItemClick(getItem(position), position);
                }
            }
        });

        // The cast below needs the root of content_today_best to be a WorkView; any other root
        // type throws ClassCastException.
        Gallery item = getItem(position);
        ((WorkView) view).update(item, item.isLike());
    }

    public static class ViewHolderItem {

    }

}
