/*
 * Shows one contest work as a square card with a thumbnail, a vote icon and count, the author's
 * profile image and name, an optional rank label and a rounded-corner mask. onMeasure forces the
 * height to equal the width and rescales every child against a 262-unit design width. update binds
 * a work and keeps it. After that, rank, noRank and noRound toggle the rank label and corner mask
 * for that work.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.widget.TrickRoundedCornerMask;
import com.tencent.tmgp.omawc.widget.user.UserLoadImageView;

public class ContestWorkView extends BasicFrameLayout {
    /**
     * The design width in base units; a card measured at the scaled value of this gets a ratio of
     * exactly 1.
     */
    public static final int STANDARD_SIZE = 262;

    private ContestRankTextView contestRankTextView;

    private IconView							iconViewVote;

    private LoadImageView loadImageViewCanvasImg;

    private LinearLayout linearLayoutInfoPanel;

    private ResizeTextView resizeTextViewName;
    private ResizeTextView resizeTextViewScore;

    private TrickRoundedCornerMask trickRoundedCornerMask;

    /**
     * The last non-null work passed to update; it stays null until then, and rank does nothing
     * while it is null.
     */
    private Work work;

    private UserLoadImageView userLoadImageViewProfileImg;

    public ContestWorkView(Context context) {
        this(context, null);
    }

    public ContestWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_contest_work;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        contestRankTextView = (ContestRankTextView) findViewById(R.id.contest_work_contestranktextview);
        iconViewVote = (IconView) findViewById(R.id.change_work_iconview_vote);
        loadImageViewCanvasImg = (LoadImageView) findViewById(R.id.change_work_loadimageview_canvas_img);

        linearLayoutInfoPanel = (LinearLayout) findViewById(R.id.change_work_linearlayout_info_panel);

        resizeTextViewName = (ResizeTextView) findViewById(R.id.change_work_resizetextview_name);
        resizeTextViewScore = (ResizeTextView) findViewById(R.id.change_work_resizetextview_point);

        trickRoundedCornerMask = (TrickRoundedCornerMask) findViewById(R.id.contest_work_trickroundedcornermask);

        userLoadImageViewProfileImg = (UserLoadImageView) findViewById(R.id.change_work_userloadimageview_profile_img);
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int recycleKey, int size) {
        super.drawSet(recycleKey, size);
    }

    @Override
    public void drawCanvas(Canvas canvas, int recycleKey, int size) {
        super.drawCanvas(canvas, recycleKey, size);
    }

    @Override
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Children are resized before super.onMeasure, so the new params apply in this same pass.
        resize(width);

        // Passing the width spec for both dimensions makes the card square, ignoring the height
        // the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public Work getWork() {
        return work;
    }

    /**
     * A null work is ignored, leaving the earlier content and stored work in place. isActiveItem
     * only decides whether the thumbnail load animates.
     */
    public void update(Work work, boolean isActiveItem) {
        if (!NullInfo.isNull(work)) {
            this.work = work;

            iconViewVote.load(R.drawable.work_vote_icon).show();

            if (isActiveItem) {
                loadImageViewCanvasImg.load(work.getThumbPath(), ImageInfo.LoadImageType.URL).centerCrop().useAnim().show();

            } else {
                loadImageViewCanvasImg.load(work.getThumbPath(), ImageInfo.LoadImageType.URL).centerCrop().show();
            }

            userLoadImageViewProfileImg.loadPrivate(work).show();

            resizeTextViewName.setText(work.getPrintUserName());

            // The vote count is formatted with comma grouping. Any Throwable from formatting falls
            // back to showing 0 rather than leaving stale text.
            try {
                resizeTextViewScore.setText(StringTokenizerManager.addCharComma(work.getVoteCount()));

            } catch (Throwable t) {
                t.printStackTrace();

                resizeTextViewScore.setText(String.valueOf(0));
            }

            boolean isMine = MyUser.getInstance().getUserSeq() == work.getUserSeq();

            linearLayoutInfoPanel.setBackgroundResource(R.color.contest_ranking_work_bg);
        }
    }

    /**
     * Passes only isActiveItem on to the two-argument update.
     */
    public void update(Work work, boolean isCurrentItem, boolean isActiveItem) {
        update(work, isActiveItem);
    }

    /**
     * Converts a pixel width into a ratio against the scaled design width. For example, 524
     * against a 1:1 scaled 262 gives 2.0.
     */
    public void resize(int size) {
        float ratio = (float) size / (float) DisplayManager.getInstance().getSameRatioResizeInt(STANDARD_SIZE);

        resize(ratio);
    }

    /**
     * Every size and margin is a base-unit constant times the ratio, truncated to an int and
     * handed to the same-ratio helpers.
     */
    public void resize(float ratio) {
        DisplayManager.getInstance().changeSameRatioLayoutParam(contestRankTextView, LayoutParams.WRAP_CONTENT, (int) (52.0f * ratio));
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewVote, (int) (22.0f * ratio), (int) (20.0f * ratio));
        DisplayManager.getInstance().changeSameRatioLayoutParam(userLoadImageViewProfileImg, (int) (52.0f * ratio), (int) (52.0f * ratio));

        DisplayManager.getInstance().changeSameRatioMargin(contestRankTextView, (int) (10.0f * ratio), (int) (10.0f * ratio), 0, 0);
        // These two panels are looked up by id on every resize rather than kept in fields, so the
        // layout must contain both ids.
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.change_work_linearlayout_name_like_panel), 0, 0, (int) (10.0f * ratio), 0);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.change_work_linearlayout_like_panel), 0, (int) (6.0f * ratio), 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewScore, (int) (4.0f * ratio), 0, 0, 0);
        // The single-value overload is given one margin for the profile image.
        DisplayManager.getInstance().changeSameRatioMargin(userLoadImageViewProfileImg, (int) (10.0f * ratio));

        contestRankTextView.setTextSize(22.0f * ratio);
        resizeTextViewName.setTextSize(22.0f * ratio);
        resizeTextViewScore.setTextSize(18.0f * ratio);
    }

    /**
     * Shows the stored work's rank, flagged when the signed-in user's sequence number equals the
     * work's user sequence. It must follow update, because the work starts null.
     */
    public void rank() {
        if (!NullInfo.isNull(work)) {
            boolean isMine = MyUser.getInstance().getUserSeq() == work.getUserSeq();

            contestRankTextView.setRank(work.getRank(), isMine);
            contestRankTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * GONE removes the rank label from layout space as well as hiding it.
     */
    public void noRank() {
        contestRankTextView.setVisibility(GONE);
    }

    /**
     * Hides the rounded-corner mask, leaving the card's corners square.
     */
    public void noRound() {
        trickRoundedCornerMask.setVisibility(GONE);
    }
}
