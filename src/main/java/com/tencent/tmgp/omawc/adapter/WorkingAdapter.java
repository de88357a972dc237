/*
 * Binds Canvas items into list rows built by MyWorkAdapter. Each bind loads the canvas into the
 * row holder's image view and attaches a click handler. The handler plays the tap sound and passes
 * the item and position to the shared simple listener.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

public class WorkingAdapter extends MyWorkAdapter<Canvas> {


    public WorkingAdapter(ArrayList<Canvas> items) {
        super(items);
    }

    @Override
    public void setItem(final Context context, Object holder, View view, final int position) {
        // A new listener is set on every bind, so a recycled row always reports its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // getItem is read again at click time. If the list was replaced in the meantime,
                // the item at that position is reported.
                if (!NullInfo.isNull(simpleListener)) simpleListener.onItemClick(getItem(position), position);
            }
        });
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        Canvas info = getItem(position);
        viewHolder.canvasViewImg.load(info);
    }
}
