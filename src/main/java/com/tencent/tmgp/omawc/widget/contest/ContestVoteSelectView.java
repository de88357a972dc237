/*
 * Runs rounds of voting on four work views arranged as a 2x2 grid inside a centered panel.
 * update() loads the next four votes into the views and removes them from the shared list, and
 * voteStart slides the views out from the center to their quadrants. A vote on any view marks the
 * stats field WORKING, which blocks further votes until the next round has spread out. When a view
 * reports onNext, the views slide back to the center, the next four votes are loaded and the views
 * spread out again. When fewer than four votes remain, voteEnd hides the panel and pops in the
 * completion text, and the owner hears of each round and of the end through
 * OnContestVoteSelectListener.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.OverBounceInterpolator;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Vote;

import java.util.ArrayList;

public class ContestVoteSelectView extends BasicFrameLayout {
    private ArrayList<Vote> votes;

    /**
     * Owner callback; it may be null, and every call to it is null-checked.
     */
    private OnContestVoteSelectListener contestVoteSelectListener;

    private FrameLayout frameLayoutWorkPanel;
    private ContestVoteWorkView contestVoteWorkView01;
    private ContestVoteWorkView contestVoteWorkView02;
    private ContestVoteWorkView contestVoteWorkView03;
    private ContestVoteWorkView contestVoteWorkView04;
    private ResizeTextView resizeTextViewComplete;

    /**
     * Gap in pixels between a work view and the grid's center line, scaled once in initVariables.
     */
    private int workViewMargin;
    /**
     * Side length in pixels of each square work view, recomputed in every onMeasure.
     */
    private int workViewSize;

    /**
     * Distance along each axis from the panel center to a view's center, used as the translation
     * in voteStart; both equal half a view plus the margin.
     */
    private int marginX;
    private int marginY;

    /**
     * onNext is called after each voted round, before the next set loads; onEnd is called whenever
     * voteEnd runs.
     */
    public interface OnContestVoteSelectListener {
        public void onNext();
        public void onEnd();
    }

    // init -------------------------------------------------------------------------------------------------------------
    public ContestVoteSelectView(Context context) {
        this(context, null);
    }

    public ContestVoteSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_contest_vote_select;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        workViewMargin = DisplayManager.getInstance().getSameRatioResizeInt(10);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        contestVoteWorkView01 = findViewById(R.id.contest_vote_select_contestvoteworkview_01);
        contestVoteWorkView02 = findViewById(R.id.contest_vote_select_contestvoteworkview_02);
        contestVoteWorkView03 = findViewById(R.id.contest_vote_select_contestvoteworkview_03);
        contestVoteWorkView04 = findViewById(R.id.contest_vote_select_contestvoteworkview_04);
        frameLayoutWorkPanel = findViewById(R.id.contest_vote_select_framelayout_work_panel);
        resizeTextViewComplete = findViewById(R.id.contest_vote_select_resizetextview_complete);
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        contestVoteWorkView01.setOnContestVoteWorkListener(new ContestVoteWorkView.OnContestVoteWorkListener() {
            // A vote is accepted only when the view is not working; setting WORKING before vote()
            // stops a second tap on any of the four views from voting again in the same round.
            @Override public void onVote() {
                if (!isWorking()) {
                    stats = ViewStats.Stats.WORKING;
                    contestVoteWorkView01.vote();
                }
            }

            // The owner is notified before next() so it can refresh its mission state while the
            // views slide back.
            @Override public void onNext() {
                if (!NullInfo.isNull(contestVoteSelectListener))
                    contestVoteSelectListener.onNext();

                next();
            }

            // An end report from any work view finishes the whole selection.
            @Override public void onEnd() {
                voteEnd();
            }
        });

        // The other three listeners repeat the first one and differ only in which view's vote()
        // they call.
        contestVoteWorkView02.setOnContestVoteWorkListener(new ContestVoteWorkView.OnContestVoteWorkListener() {
            @Override public void onVote() {
                if (!isWorking()) {
                    stats = ViewStats.Stats.WORKING;
                    contestVoteWorkView02.vote();
                }
            }

            @Override public void onNext() {
                if (!NullInfo.isNull(contestVoteSelectListener))
                    contestVoteSelectListener.onNext();

                next();
            }

            @Override public void onEnd() {
                voteEnd();
            }
        });

        contestVoteWorkView03.setOnContestVoteWorkListener(new ContestVoteWorkView.OnContestVoteWorkListener() {
            @Override public void onVote() {
                if (!isWorking()) {
                    stats = ViewStats.Stats.WORKING;
                    contestVoteWorkView03.vote();
                }
            }

            @Override public void onNext() {
                if (!NullInfo.isNull(contestVoteSelectListener))
                    contestVoteSelectListener.onNext();

                next();
            }

            @Override public void onEnd() {
                voteEnd();
            }
        });

        contestVoteWorkView04.setOnContestVoteWorkListener(new ContestVoteWorkView.OnContestVoteWorkListener() {
            @Override public void onVote() {
                if (!isWorking()) {
                    stats = ViewStats.Stats.WORKING;
                    contestVoteWorkView04.vote();
                }
            }

            @Override public void onNext() {
                if (!NullInfo.isNull(contestVoteSelectListener))
                    contestVoteSelectListener.onNext();

                next();
            }

            @Override public void onEnd() {
                voteEnd();
            }
        });
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int what) {
        super.error(what);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The usable width is the parent width minus a scaled 76-unit allowance.
        int width = parentWidth - DisplayManager.getInstance().getSameRatioResizeInt(76);

        float workViewRatio = 1;
        // The grid is sized by the shorter side. For example, with width 1000, parentHeight 1200
        // and a scaled margin of 10, the size is 490 and marginX is 255, so view centers are 510
        // apart and 20 px separate neighbors.
        if (parentHeight > width) {
            workViewSize = width / 2 - workViewMargin;
        } else {
            workViewRatio = ((float) parentHeight / (float) width);
            workViewSize = parentHeight / 2 - workViewMargin;
        }

        // Sizing runs before super.onMeasure so the children are measured with their new layout
        // params.
        initWorkViewSize(workViewRatio);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // custom ----------------------------------------------------------------------------------------------------
    public void setOnContestVoteSelectListener(OnContestVoteSelectListener contestVoteSelectListener) {
        this.contestVoteSelectListener = contestVoteSelectListener;
    }

    public void update(ArrayList<Vote> votes) {
        // A null list or fewer than four remaining votes ends voting instead of loading a partial
        // round; for example, a list of 9 gives two rounds, and the 1 left over ends it.
        if (NullInfo.isNull(votes) || votes.size() < 4) {
            voteEnd();
            return;
        }

        // The list is kept by reference, so the removals below also shorten the caller's list.
        this.votes = votes;

        for (int i = 0, size = votes.size(); i < size; i++) {
            Vote vote = votes.get(i);
            switch (i) {
                case 0 :
                    contestVoteWorkView01.update(vote);
                    break;

                case 1 :
                    contestVoteWorkView02.update(vote);
                    break;

                case 2 :
                    contestVoteWorkView03.update(vote);
                    break;

                case 3 :
                    contestVoteWorkView04.update(vote);
                    break;

                default :
                    // For index 4 and beyond, size is set to 0, which ends the loop after the
                    // fourth vote.
                    size = 0;
            }
        }

        // Drops the four votes just shown so the next update starts at the following round; the
        // size check above guarantees at least four entries.
        for (int i = 0; i < 4; i++) {
            votes.remove(0);
        }
    }

    private void initWorkViewSize(float ratio) {
        marginX = (workViewSize / 2) + workViewMargin;
        marginY = (workViewSize / 2) + workViewMargin;

        // Layout params are set in raw pixels, since workViewSize is already derived from the
        // measured size.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(contestVoteWorkView01, workViewSize, workViewSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(contestVoteWorkView02, workViewSize, workViewSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(contestVoteWorkView03, workViewSize, workViewSize);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(contestVoteWorkView04, workViewSize, workViewSize);

        // Every measure pass reruns the spread animation; voteStart(false) skips it while the view
        // is marked working.
        voteStart(false);
    }

    private void next() {
        // A translation of 0 puts all four views back at the panel center, collapsing the grid
        // before new votes are loaded.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contestVoteWorkView01, "translationX", new float[]{0.0f}),
                ObjectAnimator.ofFloat(contestVoteWorkView01, "translationY", new float[]{0.0f}),

                ObjectAnimator.ofFloat(contestVoteWorkView02, "translationX", new float[]{0.0f}),
                ObjectAnimator.ofFloat(contestVoteWorkView02, "translationY", new float[]{0.0f}),

                ObjectAnimator.ofFloat(contestVoteWorkView03, "translationX", new float[]{0.0f}),
                ObjectAnimator.ofFloat(contestVoteWorkView03, "translationY", new float[]{0.0f}),

                ObjectAnimator.ofFloat(contestVoteWorkView04, "translationX", new float[]{0.0f}),
                ObjectAnimator.ofFloat(contestVoteWorkView04, "translationY", new float[]{0.0f})
        );
        animatorSet.addListener(new OnSimpleAnimatorListener() {
            @Override public void onAnimationEnd(Animator animator) {
                // Votes load only once the views are stacked at the center; voteStart is forced
                // because stats is still WORKING from the vote that triggered this round.
                update(votes);
                voteStart(true);
            }
        });
        animatorSet.setDuration(500).start();
    }

    private void voteStart(boolean force) {
        // force skips the working check; without it, a spread already running or a vote in
        // progress is left alone.
        if (force || !isWorking()) {
            stats = ViewStats.Stats.WORKING;

            AnimatorSet animatorSet = new AnimatorSet();
            // Quadrants: view 01 goes top-left, 02 top-right, 03 bottom-left and 04 bottom-right,
            // each moved by marginX and marginY from the center.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(contestVoteWorkView01, "translationX", new float[]{-marginX}),
                    ObjectAnimator.ofFloat(contestVoteWorkView01, "translationY", new float[]{-marginY}),

                    ObjectAnimator.ofFloat(contestVoteWorkView02, "translationX", new float[]{marginX}),
                    ObjectAnimator.ofFloat(contestVoteWorkView02, "translationY", new float[]{-marginY}),

                    ObjectAnimator.ofFloat(contestVoteWorkView03, "translationX", new float[]{-marginX}),
                    ObjectAnimator.ofFloat(contestVoteWorkView03, "translationY", new float[]{marginY}),

                    ObjectAnimator.ofFloat(contestVoteWorkView04, "translationX", new float[]{marginX}),
                    ObjectAnimator.ofFloat(contestVoteWorkView04, "translationY", new float[]{marginY})
            );
            animatorSet.addListener(new OnSimpleAnimatorListener() {
                @Override public void onAnimationEnd(Animator animator) {
                    // Clearing the state here is what allows voting in the new round.
                    stats = ViewStats.Stats.NONE;
                }
            });
            animatorSet.setDuration(500).start();
        }
    }

    private void voteEnd() {
        // contestVoteSelectListener
        if (!NullInfo.isNull(contestVoteSelectListener))
            contestVoteSelectListener.onEnd();

        // The grid panel is hidden here, and nothing in this class shows it again.
        frameLayoutWorkPanel.setVisibility(View.GONE);

        // The completion text starts at zero scale and grows to full size with an overshooting
        // bounce over one second.
        ViewHelper.setScaleX(resizeTextViewComplete, 0.0f);
        ViewHelper.setScaleY(resizeTextViewComplete, 0.0f);
        resizeTextViewComplete.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(resizeTextViewComplete, "scaleX", new float[]{1.0f}),
                ObjectAnimator.ofFloat(resizeTextViewComplete, "scaleY", new float[]{1.0f})
        );
        animatorSet.addListener(new OnSimpleAnimatorListener() {
            @Override public void onAnimationEnd(Animator animator) {
                stats = ViewStats.Stats.NONE;
            }
        });
        animatorSet.setInterpolator(new OverBounceInterpolator());
        animatorSet.setDuration(1000).start();
    }
}
