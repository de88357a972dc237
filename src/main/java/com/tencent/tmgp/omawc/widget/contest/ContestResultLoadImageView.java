/*
 * Extends the result image view with a rank badge placed over the top-left corner of
 * basicImageView. create adds the badge hidden and resize positions it; callers then use setRank
 * and showRank, which, like resize, work on the badge field that create sets.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.widget.result.ResultLoadImageView;

public class ContestResultLoadImageView extends ResultLoadImageView {

    private ContestRankTextView contestRankTextView;

    public ContestResultLoadImageView(Context context) {
        this(context, null);
    }

    public ContestResultLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void create() {
        super.create();
        if(!NullInfo.isNull(getContext())) {
            contestRankTextView = new ContestRankTextView(getContext());
            contestRankTextView.setStrokeSize(DisplayManager.getInstance().getSameRatioResizeInt(5));
            contestRankTextView.setVisibility(View.GONE);
            addView(contestRankTextView);
        }
    }

    @Override
    protected void resize() {
        super.resize();

        // Positions are read from basicImageView after the superclass resize, so the badge sits 10
        // scaled units inside the image's top-left corner, with a fixed scaled height of 82 and a
        // width from its content.
        int top = basicImageView.getTop();
        int left = basicImageView.getLeft();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, DisplayManager.getInstance().getSameRatioResizeInt(82));
        lp.topMargin = top + DisplayManager.getInstance().getSameRatioResizeInt(10);
        lp.leftMargin = left + DisplayManager.getInstance().getSameRatioResizeInt(10);
        contestRankTextView.setLayoutParams(lp);
    }

    public void setRank(int rank) {
        // Passes false for isFriends; the badge stays hidden until showRank is called.
        contestRankTextView.setRank(rank, false);
    }

    public void showRank() {
        contestRankTextView.setVisibility(VISIBLE);
    }

}
