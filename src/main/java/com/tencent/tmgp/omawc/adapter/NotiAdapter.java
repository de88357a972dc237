/*
 * Abstract base for notification lists: it fixes the row layout, the ViewHolderItem holder, the
 * view lookups and the scaled sizes, and leaves the binding of each item to subclasses through
 * setItem. The row has a round stroked image, a gift panel with a reward icon and amount, a
 * message and a date. Each instance builds a ScaleAnimListener for subclasses to animate taps
 * with.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.CircleStrokeLoadImageView;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;

import java.util.ArrayList;

public abstract class NotiAdapter<T> extends BasicAdapter<T> {

    /**
     * Protected so subclasses can animate row clicks; it is built once per adapter in the
     * constructor.
     */
    protected ScaleAnimListener scaleAnimListener = null;

    public NotiAdapter(ArrayList<T> items) {
        super(items);

        this.scaleAnimListener = new ScaleAnimListener.Builder()
                .build();
    }

    @Override
    public Class getHolderClass(int position) {
        return ViewHolderItem.class;
    }

    @Override
    public ViewHolderItem createHolder(int position) {
        return new ViewHolderItem();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.content_noti;
    }

    @Override
    public void init(Context context, Object object, View view) {
        super.init(context, object, view);
    }

    /**
     * Looks each child view up once and keeps it in the holder, so subclasses in setItem use the
     * cached fields instead of searching the row.
     */
    @Override
    public void initUI(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;
        holder.circleStrokeLoadImageView = (CircleStrokeLoadImageView) view.findViewById(R.id.content_noti_circlestrokeloadimageview);

        holder.frameLayoutGiftPanel = (FrameLayout) view.findViewById(R.id.content_noti_framelayout_gift_panel);
        holder.iconViewReward = (IconView) view.findViewById(R.id.content_noti_iconview_reward);
        holder.titanOneTextViewGiftAmount = (TitanOneTextView) view.findViewById(R.id.content_noti_titanonetextview_gift_amount);

        holder.resizeTextViewMessage = (ResizeTextView) view.findViewById(R.id.content_noti_resizetextview_message);
        holder.resizeTextViewDate = (ResizeTextView) view.findViewById(R.id.content_noti_resizetextview_date);
    }

    /**
     * Margins and padding are in design units that DisplayManager scales to the screen; the
     * arguments run left, top, right, bottom, so the gift panel is pushed 18 units from its left.
     */
    @Override
    public void initUISize(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;

        DisplayManager.getInstance().changeSameRatioMargin(holder.frameLayoutGiftPanel, 18, 0 , 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(holder.resizeTextViewDate, 0, 6, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(holder.circleStrokeLoadImageView
                , 0, 18, 18, 18);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.content_noti_linearlayout_message_panel)
                , 0, 18, 0, 18);
        DisplayManager.getInstance().changeSameRatioPadding(holder.frameLayoutGiftPanel
                , 0, 22, 0, 18);
    }

    @Override
    public void setEventListener(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;
    }

    /**
     * Subclasses fill the cached holder fields for the item at the given position.
     */
    @Override
    public abstract void setItem(Context context, Object object, View view, int position);

    /**
     * Holds the views found in initUI for one row; every field is null until initUI has run on
     * that row.
     */
    public static class ViewHolderItem {
        public CircleStrokeLoadImageView circleStrokeLoadImageView;

        public FrameLayout frameLayoutGiftPanel;
        public IconView iconViewReward;
        public TitanOneTextView titanOneTextViewGiftAmount;

        public ResizeTextView resizeTextViewMessage;
        public ResizeTextView resizeTextViewDate;
    }
}
