/*
 * Lists score breakdown entries, each row showing either a default icon or a colour combination, a
 * title, and a signed point value. initUI caches the child views in a plain holder, initUISize
 * scales them through DisplayManager, and setItem picks the visual by the item's score type and
 * formats the score text. Rows get no click handling.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.widget.gallery.ColorCombinationView;

import java.util.ArrayList;

public class ScoreDetailAdapter extends BasicAdapter<ScoreItem> {

    public ScoreDetailAdapter(ArrayList<ScoreItem> items) {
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
        return R.layout.content_score_detail;
    }

    @Override
    public void init(Context context, Object holder, View view) {
        super.init(context, holder, view);
    }

    @Override
    public void initUI(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        viewHolder.colorCombinationView = (ColorCombinationView) view.findViewById(R.id.content_score_detail_colorcombinationview);
        viewHolder.iconViewDefault = (IconView) view.findViewById(R.id.content_score_detail_iconview_default);
        viewHolder.resizeTextViewName = (ResizeTextView) view.findViewById(R.id.content_score_detail_resizetextview_name);
        viewHolder.resizeTextViewPoints = (ResizeTextView) view.findViewById(R.id.content_score_detail_resizetextview_points);
    }

    @Override
    public void initUISize(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.colorCombinationView, 66, 37);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.resizeTextViewName, 18, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.resizeTextViewPoints, 18, 0, 0, 0);
    }

    @Override
    public void setEventListener(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    @Override
    public void setItem(Context context, Object holder, View view, int position) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        ScoreItem item = getItem(position);

        // init
        viewHolder.iconViewDefault.setVisibility(View.GONE);
        // Both visuals are hidden first, so a row shows only the one matching its current item's
        // type, and a type matching neither case shows neither.
        viewHolder.colorCombinationView.setVisibility(View.GONE);

        switch (item.getScoreItemType()) {
            case DEFAULT:
                // The icon is sized to the same 66 by 37 box the colour view gets in initUISize,
                // so both kinds of row line up.
                viewHolder.iconViewDefault.load(R.drawable.score_detail_defalut_icon).sameRatioSize(66, 37).show();
                viewHolder.iconViewDefault.setVisibility(View.VISIBLE);
                break;

            case COLORS:
                viewHolder.colorCombinationView.combination(item.getColors());
                viewHolder.colorCombinationView.setVisibility(View.VISIBLE);
                break;
        }

        viewHolder.resizeTextViewName.setText(item.getTitle());

        // The sign is added on its own and the magnitude is formatted from the absolute value, so
        // a score of zero gets no sign and -1500 becomes "-" followed by addCharComma(1500).
        StringBuilder sbPoint = new StringBuilder();
        if (item.getScore() > 0) {
            sbPoint.append("+");
        } else if (item.getScore() < 0) {
            sbPoint.append("-");
        }
        try {
            sbPoint.append(StringTokenizerManager.addCharComma(Math.abs(item.getScore())));
        } catch (Throwable e) {
            e.printStackTrace();
            sbPoint.append(0);
        }
        viewHolder.resizeTextViewPoints.setText(sbPoint.toString());
    }

    /**
     * Plain holder with no base class; getHolderClass reports this type to the base adapter.
     */
    public static class ViewHolderItem {
        public ColorCombinationView colorCombinationView;
        public IconView iconViewDefault;
        public ResizeTextView resizeTextViewName;
        public ResizeTextView resizeTextViewPoints;
    }

}
