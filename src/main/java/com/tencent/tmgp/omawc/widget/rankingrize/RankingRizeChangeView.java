/*
 * Draws two square work thumbnails, the user's and a friend's, placed diagonally around the center
 * with two arrows, and animates them crossing over. onMeasure derives the square size from the
 * space it is given and applies it to the children before measuring them. update routes each
 * RankingRise by type into the friend view (DOWN) or the user's view (UP) and then starts the
 * crossing animation. The animation moves the views by the measured workViewSize, so update
 * belongs after a layout pass. getMyWork and getFriendWork let the dialog read back the works that
 * update set.
 */
package com.tencent.tmgp.omawc.widget.rankingrize;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.RankingRise;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.widget.WorkView;

import java.util.ArrayList;

public class RankingRizeChangeView extends BasicFrameLayout {

    private WorkView workViewMe;
    private WorkView workViewFriend;
    private IconView iconViewLeftArrow;
    private IconView iconViewRightArrow;
    /**
     * Side of each work view in pixels, set in onMeasure and read by initWorkViewSize and move; 0
     * until the first measure.
     */
    private int workViewSize;

    public RankingRizeChangeView(Context context) {
        this(context, null);
    }

    public RankingRizeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ----------------------------------------------------------------------------------------
    // Init
    // ----------------------------------------------------------------------------------------

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // Children are built in code rather than inflated; the order of addView sets the drawing
        // order, so the arrows draw first and the user's work last, on top.
        createWorkView();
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
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void error(int errorType) {
        super.error(errorType);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // ----------------------------------------------------------------------------------------
    // LayoutListener
    // ----------------------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // workSize is the width minus a scaled 76. If the height exceeds it, each work view is
        // half of workSize and ratio stays 1; otherwise the height limits and ratio = height /
        // workSize. Example: width 500, margin 76, height 300 gives workSize 424, ratio about
        // 0.708 and workViewSize 150.
        int workSize = width - DisplayManager.getInstance().getSameRatioResizeInt(76);
        float ratio = 1f;
        if (height > workSize) {
            workViewSize = workSize / 2;
        } else {
            ratio = (float) height / workSize;
            workViewSize = height / 2;
        }

        // Child sizes are set before super.onMeasure, so the children are measured with the new
        // values on this same pass.
        initWorkViewSize(ratio);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ----------------------------------------------------------------------------------------

    public void update(ArrayList<RankingRise> rankingRises) {
        // Entries of any other type are ignored, and when two entries share a type the later one
        // overwrites the view. The animation starts even if no entry matched.
        for (RankingRise rankingRise : rankingRises) {
            switch (rankingRise.getRankingRiseType()) {
                case DOWN:
                    workViewFriend.update(rankingRise);
                    workViewFriend.rank();
                    break;

                case UP:
                    workViewMe.update(rankingRise);
                    workViewMe.rank();
                    break;
            }
        }

        changeAnim();
    }

    public Work getMyWork() {
        // Null when the view or its work is null, e.g. before update has filled it.
        return NullInfo.isNull(workViewMe) == false && NullInfo.isNull(workViewMe.getWork()) == false ? workViewMe.getWork() : null;
    }

    public Work getFriendWork() {
        return NullInfo.isNull(workViewFriend) == false && NullInfo.isNull(workViewFriend.getWork()) == false ? workViewFriend.getWork() : null;
    }

    // ----------------------------------------------------------------------------------------

    private void createWorkView() {
        iconViewLeftArrow = new IconView(getContext());
        iconViewLeftArrow.load(R.drawable.ranking_rize_left_arrow).show();
        addView(iconViewLeftArrow);

        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) iconViewLeftArrow.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER;
        iconViewLeftArrow.setLayoutParams(layoutParams);

        iconViewRightArrow = new IconView(getContext());
        iconViewRightArrow.load(R.drawable.ranking_rize_right_arrow).show();
        addView(iconViewRightArrow);

        layoutParams = ((FrameLayout.LayoutParams) iconViewRightArrow.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER;
        iconViewRightArrow.setLayoutParams(layoutParams);

        workViewFriend = new WorkView(getContext());
        workViewFriend.removeStroke();
        addView(workViewFriend);

        layoutParams = ((FrameLayout.LayoutParams) workViewFriend.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER;
        workViewFriend.setLayoutParams(layoutParams);

        workViewMe = new WorkView(getContext());
        workViewMe.removeStroke();
        addView(workViewMe);

        layoutParams = ((FrameLayout.LayoutParams) workViewMe.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER;
        workViewMe.setLayoutParams(layoutParams);
    }

    private void initWorkViewSize(float ratio) {
        // Each work view gets half of workViewSize as margins on two opposite sides, so the two
        // centered views sit on opposite diagonals; the arrows get the same half margins on the
        // remaining sides. Example: workViewSize 150 gives 75 px margins.
        int halfWorkSize = workViewSize / 2;

        DisplayManager.getInstance().changeNoneScaleLayoutParam(workViewFriend, workViewSize, workViewSize);
        DisplayManager.getInstance().changeNoneScaleMargin(workViewFriend, 0, 0, halfWorkSize, halfWorkSize);

        DisplayManager.getInstance().changeNoneScaleLayoutParam(workViewMe, workViewSize, workViewSize);
        DisplayManager.getInstance().changeNoneScaleMargin(workViewMe, halfWorkSize, halfWorkSize, 0, 0);

        // Arrow images start at a 114 by 123 design size and are scaled by ratio, so they shrink
        // with the work views when the height limits.
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewLeftArrow, (int) (114f * ratio), (int) (123f * ratio));
        DisplayManager.getInstance().changeNoneScaleMargin(iconViewLeftArrow, halfWorkSize, 0, 0, halfWorkSize);

        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewRightArrow, (int) (114f * ratio), (int) (123f * ratio));
        DisplayManager.getInstance().changeNoneScaleMargin(iconViewRightArrow, 0, halfWorkSize, halfWorkSize, 0);

        workViewFriend.resize(ratio);
        workViewMe.resize(ratio);
    }

    // ----------------------------------------------------------------------------------------
    // Anim
    // ----------------------------------------------------------------------------------------

    private void changeAnim() {
        // A decelerating value from 0 to 1 starts after a 1000 ms delay, lasts 800 ms, and drives
        // both move and scale on every frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                move(value);
                scale(value);
            }
        });
        animator.setStartDelay(1000);
        animator.setDuration(800).start();
    }

    private void move(float value) {
        // At value 1 the friend has moved workViewSize toward positive x and y, and the user the
        // same distance toward negative x and y, so the two views cross paths.
        ViewHelper.setTranslationX(workViewFriend, value * workViewSize);
        ViewHelper.setTranslationY(workViewFriend, value * workViewSize);
        ViewHelper.setTranslationX(workViewMe, - value * workViewSize);
        ViewHelper.setTranslationY(workViewMe, - value * workViewSize);
    }

    private void scale(float value) {
        // Folds the value into a peak at 0.5, e.g. 0.2 stays 0.2, 0.7 becomes 0.3 and 1 becomes 0.
        // The friend shrinks to half size and the user grows to 1.5 times at the midpoint, and
        // both return to scale 1 at the end.
        value = value < 0.5f ? value : 1f - value;
        ViewHelper.setScaleX(workViewFriend, 1f - value);
        ViewHelper.setScaleY(workViewFriend, 1f - value);
        ViewHelper.setScaleX(workViewMe, 1f + value);
        ViewHelper.setScaleY(workViewMe, 1f + value);
    }

}
