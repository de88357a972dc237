/*
 * Shows up to three contest winners in three fixed slots, each with a clickable panel, a
 * background image, a thumbnail, a user name and a rank label. On each measure pass, onMeasure
 * derives one square slot size from the width and height it is given. initWorkViewSize then scales
 * every child's size, margin and text size by that slot size relative to a 300-unit base. update
 * fills the slots in order from the contest's works and clears any slots left over. Clicks report
 * only the slot index (0–2) to the listener set through setOnContestWinnerListener.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;

import java.util.ArrayList;

public class ContestWinnerView extends BasicLinearLayout {
    /**
     * Rank labels for the three slots; update sets them to ranks 1, 2 and 3 whether or not a work
     * fills the slot.
     */
    private ContestRankTextView contestRankTextViewRank01;
    private ContestRankTextView contestRankTextViewRank02;
    private ContestRankTextView contestRankTextViewRank03;

    /**
     * Square clickable panels of side workViewSize; update attaches or removes their click
     * listeners.
     */
    private FrameLayout frameLayoutWorkPanel01;
    private FrameLayout frameLayoutWorkPanel02;
    private FrameLayout frameLayoutWorkPanel03;
    /**
     * Background images, sized in initWorkViewSize to the panel side minus twice the scaled
     * margin.
     */
    private LoadImageView loadImageViewWorkBg01;
    private LoadImageView loadImageViewWorkBg02;
    private LoadImageView loadImageViewWorkBg03;
    /**
     * Thumbnail images, sized to the background side minus twice the scaled padding.
     */
    private LoadImageView loadImageViewWorkImg01;
    private LoadImageView loadImageViewWorkImg02;
    private LoadImageView loadImageViewWorkImg03;

    private ResizeTextView resizeTextViewName01;
    private ResizeTextView resizeTextViewName02;
    private ResizeTextView resizeTextViewName03;

    /**
     * May be null; each click handler checks it at click time, so clicks made before a listener is
     * set are ignored.
     */
    private OnContestWinnerListener contestWinnerListener;

    /**
     * Side length in pixels of each square slot panel, recomputed in every onMeasure and read by
     * initWorkViewSize.
     */
    private int workViewSize;

    /**
     * Receives the index (0, 1 or 2) of the clicked slot, which matches the position in the
     * contest's works list.
     */
    public interface OnContestWinnerListener {
        void onClick(int viewIdx);
    }

    public ContestWinnerView(Context context) {
        this(context, null);
    }

    public ContestWinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_contest_winner;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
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

        // The slot views are looked up once here. onMeasure and update dereference them without
        // null checks, so the inflated layout must contain all of these ids.
        contestRankTextViewRank01 = (ContestRankTextView) findViewById(R.id.contest_work_contestranktextview_rank_01);
        contestRankTextViewRank02 = (ContestRankTextView) findViewById(R.id.contest_work_contestranktextview_rank_02);
        contestRankTextViewRank03 = (ContestRankTextView) findViewById(R.id.contest_work_contestranktextview_rank_03);

        frameLayoutWorkPanel01 = (FrameLayout) findViewById(R.id.contest_winner_framelayout_work_panel_01);
        frameLayoutWorkPanel02 = (FrameLayout) findViewById(R.id.contest_winner_framelayout_work_panel_02);
        frameLayoutWorkPanel03 = (FrameLayout) findViewById(R.id.contest_winner_framelayout_work_panel_03);

        loadImageViewWorkBg01 = (LoadImageView) findViewById(R.id.contest_winner_loadimageview_work_bg_01);
        loadImageViewWorkBg02 = (LoadImageView) findViewById(R.id.contest_winner_loadimageview_work_bg_02);
        loadImageViewWorkBg03 = (LoadImageView) findViewById(R.id.contest_winner_loadimageview_work_bg_03);

        loadImageViewWorkImg01 = (LoadImageView) findViewById(R.id.contest_winner_loadimageview_work_img_01);
        loadImageViewWorkImg02 = (LoadImageView) findViewById(R.id.contest_winner_loadimageview_work_img_02);
        loadImageViewWorkImg03 = (LoadImageView) findViewById(R.id.contest_winner_loadimageview_work_img_03);

        resizeTextViewName01 = (ResizeTextView) findViewById(R.id.contest_work_resizetextview_name_01);
        resizeTextViewName02 = (ResizeTextView) findViewById(R.id.contest_work_resizetextview_name_02);
        resizeTextViewName03 = (ResizeTextView) findViewById(R.id.contest_work_resizetextview_name_03);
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
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The usable height is the width minus a scaled 28-unit gap. For example, a width of 1080
        // with a 1:1 scale gives 1052.
        int avgHeight = width - DisplayManager.getInstance().getSameRatioResizeInt(28);

        // A positive height that fits within that limit sets the slot size to half the height;
        // otherwise half the limit is used. With the 1052 limit, a height of 800 gives 400, while
        // a height of 0 or 1200 gives 526.
        if (height > 0 && height <= avgHeight) {
            workViewSize = height / 2;

        } else {
            workViewSize = avgHeight / 2;
        }

        // The ratio scales the slot to the 300-unit design size. A slot of 400 against a scaled
        // 300 gives about 1.33, and every child dimension below is multiplied by it.
        float ratio = (float) workViewSize / (float) DisplayManager.getInstance().getSameRatioResizeInt(300);

        // Child layout params must change before super.onMeasure so that the children are measured
        // with the new sizes in this same pass.
        initWorkViewSize(ratio);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Because click handlers read this field when tapped, the listener can be set before or after
     * update.
     */
    public void setOnContestWinnerListener(OnContestWinnerListener contestWinnerListener) {
        this.contestWinnerListener = contestWinnerListener;
    }

    /**
     * A null contest leaves the slots showing whatever the previous update put there.
     */
    public void update(Contest contest) {
        if (NullInfo.isNull(contest)) {
            return;
        }

        // Each Gallery element is assigned to a Work below, so a Gallery is used as a Work here.
        // The list itself is used without a null check.
        ArrayList<Gallery> winnerWorks = contest.getWorks();

        int winnerWorkSize = winnerWorks.size();
        int maxWinnerWorkSize = 3;
        int index;

        // Fills the first min(size, 3) slots. index keeps its value after the loop, so the
        // clearing loop starts at the first unfilled slot. For example, two works fill slots 0 and
        // 1 and leave index at 2.
        for (index = 0; index < Math.min(winnerWorkSize, maxWinnerWorkSize); index++) {
            Work work = winnerWorks.get(index);

            if (index == 0) {
                // The handler reports the slot position rather than a work, so the receiver must
                // look the work up in the same contest's list.
                frameLayoutWorkPanel01.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NullInfo.isNull(contestWinnerListener)) {
                            contestWinnerListener.onClick(0);
                        }
                    }
                });

                loadImageViewWorkImg01.load(work.getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
                resizeTextViewName01.setText(work.getUserName());


            } else if (index == 1) {
                frameLayoutWorkPanel02.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NullInfo.isNull(contestWinnerListener)) {
                            contestWinnerListener.onClick(1);
                        }
                    }
                });

                loadImageViewWorkImg02.load(work.getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
                resizeTextViewName02.setText(work.getUserName());

            } else if (index == 2) {
                frameLayoutWorkPanel03.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NullInfo.isNull(contestWinnerListener)) {
                            contestWinnerListener.onClick(2);
                        }
                    }
                });

                loadImageViewWorkImg03.load(work.getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
                resizeTextViewName03.setText(work.getUserName());

            } else {
                break;
            }
        }

        // Clears each unused slot's thumbnail and name and removes its click listener, so an empty
        // panel reports no click. Three or more works skip this loop entirely.
        for (; index < maxWinnerWorkSize; index++) {
            if (index == 0) {
                frameLayoutWorkPanel01.setOnClickListener(null);

                loadImageViewWorkImg01.clearImg();
                resizeTextViewName01.setText(null);

            } else if (index == 1) {
                frameLayoutWorkPanel02.setOnClickListener(null);

                loadImageViewWorkImg02.clearImg();
                resizeTextViewName02.setText(null);

            } else if (index == 2) {
                frameLayoutWorkPanel03.setOnClickListener(null);

                loadImageViewWorkImg03.clearImg();
                resizeTextViewName03.setText(null);

            } else {
                break;
            }
        }

        // Ranks and backgrounds are applied to all three slots even when fewer works exist, so
        // empty slots still show their frame and rank.
        contestRankTextViewRank01.setRank(1, false);
        contestRankTextViewRank02.setRank(2, false);
        contestRankTextViewRank03.setRank(3, false);

        loadImageViewWorkBg01.load(R.drawable.contest_winner_work_bg).useAnim().show();
        loadImageViewWorkBg02.load(R.drawable.contest_winner_work_bg).useAnim().show();
        loadImageViewWorkBg03.load(R.drawable.contest_winner_work_bg).useAnim().show();
    }

    /**
     * With workViewSize 400, ratio 1.33 and a 1:1 scale, the margin is 18×1.33 = 24 and the
     * background is 400 − 48 = 352. The padding is 45×1.33 = 60 and the thumbnail is 352 − 120 =
     * 232. Each result is truncated to an int.
     */
    private void initWorkViewSize(float ratio) {
        int marginStandardSize = 18;
        int paddingStandardSize = 45;

        int margin = (int) ((float) DisplayManager.getInstance().getSameRatioResizeInt(marginStandardSize) * ratio);
        int workBgSize = workViewSize - margin * 2;
        int workPadding = (int) ((float) DisplayManager.getInstance().getSameRatioResizeInt(paddingStandardSize) * ratio);
        int workImgSize = workBgSize - workPadding * 2;

        // Text Size
        resizeTextViewName01.setTextSize(16.0f * ratio);
        // Name text scales from a 16-unit base and rank text from a 28-unit base, both by the same
        // slot ratio.
        resizeTextViewName02.setTextSize(16.0f * ratio);
        resizeTextViewName03.setTextSize(16.0f * ratio);

        contestRankTextViewRank01.setTextSize(28.0f * ratio);
        contestRankTextViewRank02.setTextSize(28.0f * ratio);
        contestRankTextViewRank03.setTextSize(28.0f * ratio);

        // The rank stroke width is a scaled 5 units times the ratio, truncated to an int.
        contestRankTextViewRank01.setStroke((int) (DisplayManager.getInstance().getSameRatioResizeInt(5) * ratio), AppInfo.getColor(R.color.contest_winner_rank_stroke));
        contestRankTextViewRank02.setStroke((int) (DisplayManager.getInstance().getSameRatioResizeInt(5) * ratio), AppInfo.getColor(R.color.contest_winner_rank_stroke));
        contestRankTextViewRank03.setStroke((int) (DisplayManager.getInstance().getSameRatioResizeInt(5) * ratio), AppInfo.getColor(R.color.contest_winner_rank_stroke));

        // WORK
        DisplayManager.getInstance().changeNoneScaleLayoutParam(frameLayoutWorkPanel01, workViewSize, workViewSize);
        // These sizes are already pixel values built from scaled constants, so they go to the
        // no-scale helper. Panel, background and thumbnail are nested squares of shrinking side.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(frameLayoutWorkPanel02, workViewSize, workViewSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(frameLayoutWorkPanel03, workViewSize, workViewSize);

        DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewWorkBg01, workBgSize, workBgSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewWorkBg02, workBgSize, workBgSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewWorkBg03, workBgSize, workBgSize);

        DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewWorkImg01, workImgSize, workImgSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewWorkImg02, workImgSize, workImgSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewWorkImg03, workImgSize, workImgSize);

        // RANK
        DisplayManager.getInstance().changeSameRatioLayoutParam(contestRankTextViewRank01, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (82 * ratio));
        // Rank height is the raw 82-unit base times the ratio, handed to the same-ratio helper
        // rather than scaled here first.
        DisplayManager.getInstance().changeSameRatioLayoutParam(contestRankTextViewRank02, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (82 * ratio));
        DisplayManager.getInstance().changeSameRatioLayoutParam(contestRankTextViewRank03, ViewGroup.LayoutParams.WRAP_CONTENT, (int) (82 * ratio));

        // NAME
        int nameHeightStandardSize = 24;
        int marginTopStandardSize = 37;
        // The base offset is a scaled 37 units times the ratio. Each name then adds half the gap
        // between a scaled 24-unit band and its current height, centring the text in that band.
        // With a 1:1 scale, ratio 1 and a 20-pixel text height, this gives 37 + (24 − 20)/2 = 39.
        int marginTop01 = DisplayManager.getInstance().getSameRatioResizeInt((int) (marginTopStandardSize * ratio));
        // getHeight reflects the last layout, so on the first measure it is 0 and the full half
        // band (12 at ratio 1) is added.
        int marginTop02 = marginTop01 + (DisplayManager.getInstance().getSameRatioResizeInt((int) (nameHeightStandardSize * ratio)) - resizeTextViewName01.getHeight()) / 2;
        int marginTop03 = marginTop01 + (DisplayManager.getInstance().getSameRatioResizeInt((int) (nameHeightStandardSize * ratio)) - resizeTextViewName02.getHeight()) / 2;
        int marginTop04 = marginTop01 + (DisplayManager.getInstance().getSameRatioResizeInt((int) (nameHeightStandardSize * ratio)) - resizeTextViewName03.getHeight()) / 2;

        // Each computed offset goes in as the last margin argument, and the other three margins
        // are zeroed.
        DisplayManager.getInstance().changeNoneScaleMargin(resizeTextViewName01, 0, 0, 0, marginTop02);
        DisplayManager.getInstance().changeNoneScaleMargin(resizeTextViewName02, 0, 0, 0, marginTop03);
        DisplayManager.getInstance().changeNoneScaleMargin(resizeTextViewName03, 0, 0, 0, marginTop04);
    }
}
