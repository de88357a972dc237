/*
 * Shows the breakdown of one score in place of another view. show() hides the given parent and
 * makes this view visible. It fills the header section with the score's icon, title and signed
 * points, and slides that header up from the tapped row's top. Tapping the header hides this view
 * and shows the stored parent again, so show() must run before any header tap, or onClick() meets
 * a null parent. update() fills the list below through one adapter that is created once and
 * refilled afterwards.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ScoreDetailAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicRelativeLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.dto.Score;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.info.ScoreInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

public class ScoreDetailView extends BasicRelativeLayout implements View.OnClickListener {
    /**
     * View
     */
    private ScoreListView basicListView;
    private StrokeLinearLayout strokeLinearLayoutSection;
    private IconView iconViewIcon;
    private IconView iconViewArrow;
    private ResizeTextView resizeTextViewName;
    private ResizeTextView resizeTextViewPoints;

    /**
     * Component
     */
    private View parent;

    /**
     * Adapter
     */
    private ScoreDetailAdapter scoreDetailAdapter;


    public ScoreDetailView(Context context) {
        this(context, null);
    }

    public ScoreDetailView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public int getInflateResourceId() {
        return R.layout.view_score_detail;
    }

    public void init(AttributeSet attr) {
        super.init(attr);

        // A clickable view consumes the touches it receives, so taps on empty parts of this
        // overlay do not reach views behind it.
        setClickable(true);
    }

    public void initVariables() {
        super.initVariables();

    }

    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);

    }

    public void initUI() {
        super.initUI();

        basicListView = (ScoreListView) findViewById(R.id.score_detail_basiclistview);
        strokeLinearLayoutSection = (StrokeLinearLayout) findViewById(R.id.score_detail_strokelinearlayout_section);
        // The header is built by inflating content_gallery_detail_score into the section. Its four
        // views are then looked up inside the section only.
        LayoutInflater.from(getContext()).inflate(R.layout.content_gallery_detail_score, strokeLinearLayoutSection);
        iconViewIcon = (IconView) strokeLinearLayoutSection.findViewById(R.id.content_gallery_detail_score_iconview_icon);
        iconViewArrow = (IconView) strokeLinearLayoutSection.findViewById(R.id.content_gallery_detail_score_iconview_arrow);
        resizeTextViewName = (ResizeTextView) strokeLinearLayoutSection.findViewById(R.id.content_gallery_detail_score_resizetextview_name);
        resizeTextViewPoints = (ResizeTextView) strokeLinearLayoutSection.findViewById(R.id.content_gallery_detail_score_resizetextview_points);
    }

    public void initUISize() {
        super.initUISize();

        // The list's margin reuses the section's height of 94, and its padding of 24 matches the
        // divider height.
        DisplayManager.getInstance().changeSameRatioLayoutParam(strokeLinearLayoutSection, LayoutParams.MATCH_PARENT, 94);
        DisplayManager.getInstance().changeSameRatioMargin(basicListView, 0, 94, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewPoints, 18, 0, 10, 0);
        DisplayManager.getInstance().changeSameRatioPadding(basicListView, 0, 24, 0, 24);
        basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(24));
    }

    public void setEventListener() {
        super.setEventListener();

        strokeLinearLayoutSection.setOnClickListener(this);
    }

    public void drawSet(int nFroyo, int nJellyBeanMr2) {
        super.drawSet(nFroyo, nJellyBeanMr2);

    }

    public void drawCanvas(Canvas canvas, int nFroyo, int nJellyBeanMr2) {
        super.drawCanvas(canvas, nFroyo, nJellyBeanMr2);

    }

    public void error(int nErrorType) {
        super.error(nErrorType);

    }

    public void clear() {
        super.clear();

    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance().playButtonTap();

        // Only visibility changes here. The list keeps its alpha and the arrow its 180 degrees
        // until the next show() restarts them from their start values.
        setVisibility(GONE);
        parent.setVisibility(VISIBLE);
    }

    public void update(ArrayList<ScoreItem> scoreItemArrayList) {
        setScoreAdapter(scoreItemArrayList);
    }

    public void show(Score score, View parent, Rect rtSelected) {
        this.parent = parent;
        parent.setVisibility(GONE);
        setVisibility(VISIBLE);

        // Setting the offset before the animation starts keeps the header from being drawn at 0
        // for a frame. As sent by GalleryDetailScoreView, rtSelected.top is the tapped row's top
        // within its list.
        ViewHelper.setTranslationY(strokeLinearLayoutSection, rtSelected.top);

        int nIconResourceId = ScoreInfo.getScoreIcon(score.getScoreType());
        int nIconWidth = 0;
        int nIconHeight = 0;
        // If either lookup throws, both sizes stay 0, and the icon is still loaded and sized with
        // them.
        try {
            nIconWidth = ImageManager.getResourceWidth(nIconResourceId);
            nIconHeight = ImageManager.getResourceHeight(nIconResourceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        iconViewIcon
                .load(nIconResourceId)
                .sameRatioSize(nIconWidth, nIconHeight)
                .show();
        // The gap after the icon shrinks as the icon widens past 66: a width of 66 gives 18, 70
        // gives 14, 84 or wider gives 0, and a failed lookup (width 0) gives 84.
        DisplayManager.getInstance().changeSameRatioMargin(iconViewIcon, 0, 0, Math.max(18-(nIconWidth-66), 0), 0);
        resizeTextViewName.setText(score.getTitle());
        StringBuilder sb = new StringBuilder();
        // Zero takes the "+" branch. A negative score gets "-" followed by its absolute value, so
        // -1500 is written as "-" then addCharComma(1500).
        if (score.getScore() >= 0) {
            sb.append("+");
        } else if (score.getScore() < 0) {
            sb.append("-");
        }
        try {
            sb.append(StringTokenizerManager.addCharComma(Math.abs(score.getScore())));
        } catch (Throwable e) {
            e.printStackTrace();
            sb.append(0);
        }
        resizeTextViewPoints.setText(sb.toString());

        // The section's values run from rtSelected.top to 0, the list's from 0 to 1 and the
        // arrow's from 0 to 180. All three are in one set, with 200L passed to setDuration().
        AnimatorSet showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(
                ObjectAnimator.ofFloat(strokeLinearLayoutSection, "translationY", rtSelected.top, 0f),
                ObjectAnimator.ofFloat(basicListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(iconViewArrow, "rotation", 0f, 180f)
        );
        showAnimSet.setDuration(200L).start();
    }

    private void setScoreAdapter(ArrayList<ScoreItem> scoreItemArrayList) {
        if (NullInfo.isNull(scoreDetailAdapter)) {
            scoreDetailAdapter = new ScoreDetailAdapter(scoreItemArrayList);
            basicListView.setAdapter(scoreDetailAdapter);
        } else {
            scoreDetailAdapter.replace(scoreItemArrayList);
        }
    }

}
