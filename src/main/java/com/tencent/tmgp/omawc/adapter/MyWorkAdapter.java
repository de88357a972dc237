/*
 * Shared base for "my work" list rows: it inflates one row layout, binds its canvas, grade,
 * re-publish, like, best and contest-rank views into a ViewHolderItem, and scales their sizes,
 * margins and padding. Subclasses must supply setItem, which fills these views for each position,
 * so one row layout can serve different item types T. No per-row click listeners are attached
 * here.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.widget.canvas.CanvasView;
import com.tencent.tmgp.omawc.widget.contest.ContestRankTextView;

import java.util.ArrayList;

/**
 * T is left open so each subclass can bind its own item type to the same row layout and holder.
 */
public abstract class MyWorkAdapter<T> extends BasicAdapter<T> {
    
    public MyWorkAdapter(ArrayList<T> items){
        super(items);
    }
    
    @Override
    public int getLayoutId(int position) {
        return R.layout.content_my_work;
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
    public void init(Context context, Object holder, View convertView) {
        super.init(context, holder, convertView);
    }

    @Override
    public void initUI(Context context, Object holder, View convertView) {
        ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
        viewHolderItem.canvasViewImg = (CanvasView)convertView.findViewById(R.id.content_my_work_canvasview_img);
        viewHolderItem.iconViewGrade = (IconView)convertView.findViewById(R.id.content_my_work_iconview_grade);
        viewHolderItem.loadImageViewRePublish = (LoadImageView)convertView.findViewById(R.id.content_my_work_loadimageview_re_publish);
        viewHolderItem.linearLayoutLikePanel = (LinearLayout)convertView.findViewById(R.id.content_my_work_linearlayout_like_panel);
        viewHolderItem.resizeTextViewLike = (ResizeTextView)convertView.findViewById(R.id.content_my_work_resizetextview_like);
        viewHolderItem.iconViewBest = (IconView)convertView.findViewById(R.id.content_my_work_iconview_best);
        viewHolderItem.resizeTextViewBest = (ResizeTextView)convertView.findViewById(R.id.content_my_work_resizetextview_best);
        viewHolderItem.contestRankTextView = (ContestRankTextView)convertView.findViewById(R.id.contest_my_work_contestranktextview);
        // Set once per created row, so the rank text size is kept on every later bind of the same
        // holder.
        viewHolderItem.contestRankTextView.setTextSize(18F);
    }
    
    /**
     * Every value is scaled with the same ratio for both dimensions, so the like panel, padding
     * and margins keep their proportions; the like panel and rank view get a fixed scaled height
     * of 50 and 45.
     */
    @Override
    public void initUISize(Context context, Object holder, View convertView) {
        ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolderItem.linearLayoutLikePanel, LinearLayout.LayoutParams.MATCH_PARENT, 50);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.resizeTextViewLike, 8, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioPadding(viewHolderItem.loadImageViewRePublish, 16);
        DisplayManager.getInstance().changeSameRatioPadding(viewHolderItem.linearLayoutLikePanel, 14, 0, 14, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.iconViewBest, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.resizeTextViewBest, 0, 0, 4, 0);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolderItem.contestRankTextView, ViewGroup.LayoutParams.WRAP_CONTENT, 45);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolderItem.contestRankTextView, 10, 10, 0, 0);
    }
    
    @Override
    public void setEventListener(Context context, Object holder, View convertView) {
        ViewHolderItem viewHolderItem = (ViewHolderItem)holder;
    }

    @Override
    abstract public void setItem(Context context, Object holder, final View root, final int position) ;
    
    /**
     * Filled once per inflated row by initUI, then reused for each later position that the row
     * shows.
     */
    public static class ViewHolderItem{
        public CanvasView canvasViewImg;
        public IconView iconViewGrade;
        public LoadImageView loadImageViewRePublish;
        public LinearLayout linearLayoutLikePanel;
        public ResizeTextView resizeTextViewLike;
        public IconView iconViewBest;
        public ResizeTextView resizeTextViewBest;
        public ContestRankTextView contestRankTextView;
    }
}
