/*
 * Shows a contest result panel with an animated total-points counter plus a rank badge and a
 * reward badge, each badge sitting over a spinning circle. init starts an endless spin of both
 * circles and a small scale-in of both badge panels. update fills the rank and reward views from a
 * Work and a Reward, and count drives the points counter, whose end is passed on to the
 * OnResultValueListener. countEnd then shrinks both panels, swaps in the final rank and reward
 * contents and bounces them back to full size, using the rank that update stored. progressEnd or
 * clear stop the spin.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.OverBounceInterpolator;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.info.ContestInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.result.CountAnimationTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ContestResultValueView extends BasicLinearLayout implements CountAnimationTextView.OnCountAnimationListener {

    /**
     * Receives onEnd when the points counter finishes; it may be null, in which case the end is
     * ignored.
     */
    private OnResultValueListener resultValueListener;

    public interface OnResultValueListener {
        void onEnd();
    }

    private CountAnimationTextView countAnimationTextViewTotalPoints;
    private FrameLayout frameLayoutRankCountPanel, frameLayoutRewardCountPanel;
    private IconView iconViewRank, iconViewRankCircle;
    private IconView iconViewReward, iconViewRewardCircle;
    private LinearLayout linearLayoutRewardPanel;
    private ResizeTextView resizeTextViewRank;
    private ResizeTextView resizeTextViewRewardCount;

    public ContestResultValueView(Context context) {
        this(context, null);
    }

    public ContestResultValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Spins both circle icons together; it is kept as a field so progressEnd and clear can cancel
     * it.
     */
    private AnimatorSet animSet;

    @Override
    public int getInflateResourceId() {
        return R.layout.view_contest_result_value;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // The panel and circle views must already have been found by initUI before this runs,
        // because they become animation targets here.
        animSet = new AnimatorSet();
        ObjectAnimator rankAnim = ObjectAnimator.ofFloat(iconViewRankCircle, "rotation", 360f);
        // repeat indefinitely
        rankAnim.setRepeatCount(-1);
        ObjectAnimator rewardAnim = ObjectAnimator.ofFloat(iconViewRewardCircle, "rotation", 360f);
        rewardAnim.setRepeatCount(-1);
        animSet.playTogether(rankAnim, rewardAnim);
        animSet.setInterpolator(new LinearInterpolator());
        // Linear timing with a 9000 ms duration on the set gives each circle one full turn every
        // nine seconds at constant speed, with no easing where the turns join.
        animSet.setDuration(9000).start();

        // Panels start at zero scale so nothing shows during the 400 ms delay before the scale-in
        // below.
        ViewHelper.setScaleX(frameLayoutRankCountPanel, 0);
        ViewHelper.setScaleY(frameLayoutRankCountPanel, 0);
        ViewHelper.setScaleX(frameLayoutRewardCountPanel, 0);
        ViewHelper.setScaleY(frameLayoutRewardCountPanel, 0);

        AnimatorSet scaleInAnimSet = new AnimatorSet();
        // Each axis goes from 0 to 0.7 and back to 0.5 over 200 ms, a quick overshoot that leaves
        // both panels at half size until countEnd grows them to 1.
        scaleInAnimSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleX", 0, 0.7f, 0.5f)
                , ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleY", 0, 0.7f, 0.5f)
                , ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleX", 0, 0.7f, 0.5f)
                , ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleY", 0, 0.7f, 0.5f));
        scaleInAnimSet.setStartDelay(400);
        scaleInAnimSet.setDuration(200).start();

        // The DecimalFormat groups digits in threes, e.g. 12345 shows as 12,345 where comma is the
        // grouping symbol. The decelerate interpolator slows the count near its target, and this
        // view becomes the listener so onCountAnimationEnd can pass the end on.
        countAnimationTextViewTotalPoints.setDecimalFormat(new DecimalFormat(",###")).setInterpolator(new DecelerateInterpolator()).setOnCountAnimationListener(this);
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
        countAnimationTextViewTotalPoints = (CountAnimationTextView) findViewById(R.id.result_value_countanimationtextview_total_points);
        frameLayoutRankCountPanel = (FrameLayout) findViewById(R.id.result_value_framelayout_rank_count_panel);
        frameLayoutRewardCountPanel = (FrameLayout) findViewById(R.id.result_value_framelayout_reward_count_panel);
        iconViewRankCircle = (IconView) findViewById(R.id.result_value_iconview_rank_circle);
        iconViewRank = (IconView) findViewById(R.id.result_value_iconview_rank);
        iconViewRewardCircle = (IconView) findViewById(R.id.result_value_iconview_reward_circle);
        iconViewReward = (IconView) findViewById(R.id.result_value_iconview_reward);
        linearLayoutRewardPanel = (LinearLayout) findViewById(R.id.result_value_linearlayout_reward_panel);
        resizeTextViewRank = (ResizeTextView) findViewById(R.id.result_value_resizetextview_rank);
        resizeTextViewRewardCount = (ResizeTextView) findViewById(R.id.result_value_resizetextview_reward_count);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // These values are design units that DisplayManager's same-ratio methods convert, so
        // proportions hold across screens; both count panels get 200 by 186 and a top margin of
        // 20.
        DisplayManager.getInstance().changeSameRatioPadding(this, 10, 0, 10, 34);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.result_value_view_left_divider), 2, 186);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.result_value_view_right_divider), 2, 186);
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutRankCountPanel, 200, 186);
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutRewardCountPanel, 200, 186);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutRankCountPanel, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutRewardCountPanel, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.result_value_countanimationtextview_total_points), 0, 0, 0, 8);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.result_value_resizetextview_reward_count), 0, 10, 0, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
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
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
        // Only the spin set is stopped here; the scale sets built in init and countEnd are local
        // and are not cancelled.
        if (!NullInfo.isNull(animSet)) {
            animSet.removeAllListeners();
            animSet.cancel();
        }
    }

    @Override
    public void onCountAnimationStart() {

    }

    /**
     * Passes the counter's end on to the listener; nothing happens when no listener is set.
     */
    @Override
    public void onCountAnimationEnd() {
        if (!NullInfo.isNull(resultValueListener)) {
            resultValueListener.onEnd();
        }
    }

    public void setOnResultValueListener(OnResultValueListener resultValueListener) {
        this.resultValueListener = resultValueListener;
    }

    /**
     * Rank from the last update with a non-null work, read again in countEnd to choose icon or
     * text; it stays 0 if update never ran, so countEnd then takes the icon path.
     */
    private int rank;

    public void update(Work work, Reward reward) {
        // A null work leaves every view and the stored rank unchanged, and the reward is not
        // applied either.
        if (!NullInfo.isNull(work)) {
            try {

                rank = work.getRank();
                // Ranks of 3 and below, including 0 or negative values, get a winner icon from
                // ContestInfo; higher ranks become text, e.g. rank 12 goes through changeNumberEn
                // into the contest_rank_str_format string.
                if (rank <= 3) {
                    int value = ContestInfo.getResultWinnerIcon(rank);
                    iconViewRank.load(value)
                            .sameRatioSize(ImageManager.getResourceWidth(value), ImageManager.getResourceHeight(value))
                            .show();
                } else {
                    resizeTextViewRank.setText(
                            String.format(Locale.KOREA
                                    , AppInfo.getString(R.string.contest_rank_str_format)
                                    , StringTokenizerManager.changeNumberEn(getContext(), rank)
                            )
                    );
                }

                // Defaults shown when the reward is null, has no money entries or has a null first
                // entry.
                int value = R.drawable.reward_no_icon;
                String textValue = getResources().getString(R.string.result_value_reward_no);

                if (!NullInfo.isNull(reward)) {
                    ArrayList<Money> moneys = reward.getMoneys();
                    // Only the first Money entry is shown; any later entries in the list are
                    // ignored.
                    if (moneys.size() > 0) {
                        if (!NullInfo.isNull(moneys.get(0))) {
                            value = MoneyInfo.getMoneyIcon(moneys.get(0).getMoneyType());
                            // The text is a plus sign followed by the amount as formatted by
                            // addCharComma.
                            textValue = "+" + StringTokenizerManager.addCharComma(moneys.get(0).getAmount());
                        }
                    }
                }

                iconViewReward.load(value)
                        .sameRatioSize(ImageManager.getResourceWidth(value), ImageManager.getResourceHeight(value))
                        .show();
                resizeTextViewRewardCount.setText(textValue);

            } catch (Throwable e) {
                // Any failure above, including one from a resource or icon lookup, is only
                // printed, so the views can be left partly updated.
                e.printStackTrace();
            }
        }
    }

    /**
     * Both overloads set the counter's duration before starting it, and the end of either count
     * arrives at onCountAnimationEnd.
     */
    public void count(int value, int duration) {
        countAnimationTextViewTotalPoints.setAnimationDuration(duration).countAnimation(value);
    }

    public void count(int from, int to, int duration) {
        countAnimationTextViewTotalPoints.setAnimationDuration(duration).countAnimation(from, to);
    }

    /**
     * The reveal has two stages: the panels shrink to zero in 200 ms, and only when that ends are
     * the contents swapped and grown back, so the swap happens while nothing is visible.
     */
    public void countEnd() {

        AnimatorSet scaleOutAnimSet = new AnimatorSet();
        scaleOutAnimSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleX", 0)
                , ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleY", 0)
                , ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleX", 0)
                , ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleY", 0));
        scaleOutAnimSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both circles switch to the large background at 147 by 146 design units before
                // the panels grow again.
                iconViewRankCircle.load(R.drawable.result_item_large_circle_bg).sameRatioSize(147, 146).show();
                iconViewRewardCircle.load(R.drawable.result_item_large_circle_bg).sameRatioSize(147, 146).show();

                // Visibility follows the stored rank with the same cutoff of 3 that update used,
                // so the view filled there is the one shown.
                if (rank <= 3) {
                    iconViewRank.setVisibility(View.VISIBLE);
                    resizeTextViewRank.setVisibility(View.GONE);
                } else {
                    iconViewRank.setVisibility(View.GONE);
                    resizeTextViewRank.setVisibility(View.VISIBLE);
                }

                // The reward panel becomes visible only from this point on.
                linearLayoutRewardPanel.setVisibility(View.VISIBLE);

                AnimatorSet scaleInAnimSet = new AnimatorSet();
                scaleInAnimSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleX", 0, 1)
                        , ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleY", 0, 1)
                        , ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleX", 0, 1)
                        , ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleY", 0, 1));
                // Grows from 0 to 1 over 1000 ms after a 400 ms delay, and the
                // OverBounceInterpolator at 1.1f gives the bounce.
                scaleInAnimSet.setInterpolator(new OverBounceInterpolator(1.1f));
                scaleInAnimSet.setStartDelay(400);
                scaleInAnimSet.setDuration(1000).start();
            }
        });
        scaleOutAnimSet.setDuration(200).start();
    }

    /**
     * Stops the circle spin by removing its listeners and cancelling the set, as clear does but
     * without calling super.clear.
     */
    public void progressEnd() {
        if (!NullInfo.isNull(animSet)) {
            animSet.removeAllListeners();
            animSet.cancel();
        }
    }
}
