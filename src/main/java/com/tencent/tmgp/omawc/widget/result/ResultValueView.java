/*
 * Shows a result panel with a total-points counter, a rank badge and a reward badge, each badge
 * circled by a spinning ring. init starts the ring rotation and a small pop-in of both badge
 * panels, then sets up the counter so that the end of its count calls this view's
 * OnResultValueListener. update fills in the rank icon and the reward icon and amount, and count
 * starts the counter. countEnd shrinks the badges, swaps in larger ring art, reveals the rank icon
 * and reward panel, and bounces the panels back to full size. progressEnd and clear stop the ring
 * rotation.
 */
package com.tencent.tmgp.omawc.widget.result;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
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
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;
import com.tencent.tmgp.omawc.widget.HelpDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Listens to its own points counter so the end of the count can be forwarded to an outside
 * listener.
 */
public class ResultValueView extends BasicLinearLayout implements CountAnimationTextView.OnCountAnimationListener {

	public interface OnResultValueListener {
		public void onEnd();
	}

	private CountAnimationTextView countAnimationTextViewTotalPoints;
	private FrameLayout frameLayoutRankCountPanel;
	private FrameLayout frameLayoutRewardCountPanel;
	private IconView iconViewRank;
	private IconView iconViewRankCircle;
	private IconView iconViewReward;
	private IconView iconViewRewardCircle;
	private LinearLayout linearLayoutRewardPanel;
	private ResizeTextView resizeTextViewRewardCount;

	private OnResultValueListener resultValueListener;
	/**
	 * Holds only the endless ring rotation, which progressEnd and clear cancel.
	 */
	private AnimatorSet animSet;

	public ResultValueView(Context context) {
		this(context, null);
	}

	public ResultValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public int getInflateResourceId() {
        return R.layout.view_result_value;
    }

	@Override
	public void init(AttributeSet attrs) {
		// The views found in initUI are used below, so they must be bound by the time super.init
		// returns.
		super.init(attrs);
		
		animSet = new AnimatorSet();
		
		ObjectAnimator rankCircleRotation = ObjectAnimator.ofFloat(iconViewRankCircle, "rotation", 360f);
		// A repeat count of -1 means the rotation loops until cancelled.
		rankCircleRotation.setRepeatCount(-1);
		
		ObjectAnimator rewardCircleRotation = ObjectAnimator.ofFloat(iconViewRewardCircle, "rotation", 360f);
		rewardCircleRotation.setRepeatCount(-1);
		
		animSet.playTogether(rankCircleRotation, 
				  rewardCircleRotation);
		animSet.setInterpolator(new LinearInterpolator());
		// One full turn every 9 seconds at constant speed, because of the linear interpolator.
		animSet.setDuration(9 * 1000).start();
		
		// Both panels start invisible at scale 0 so the pop-in below grows them from nothing.
		ViewHelper.setScaleX(frameLayoutRankCountPanel, 0f);
		ViewHelper.setScaleY(frameLayoutRankCountPanel, 0f);
		
		ViewHelper.setScaleX(frameLayoutRewardCountPanel, 0f);
		ViewHelper.setScaleY(frameLayoutRewardCountPanel, 0f);
		
		AnimatorSet panelScaleSet = new AnimatorSet();
		// Overshoots to 0.7 and settles at 0.5, leaving the panels at half size until countEnd.
		panelScaleSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleX", 0f, 0.7f, 0.5f), 
				 		ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleY", 0f, 0.7f, 0.5f), 
				 		ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleX", 0f, 0.7f, 0.5f), 
				 		ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleY", 0f, 0.7f, 0.5f));
		panelScaleSet.setStartDelay(400L);
		panelScaleSet.setDuration(200).start();
		
		// The ",###" pattern groups thousands, so 12345 shows as "12,345".
		countAnimationTextViewTotalPoints.setDecimalFormat(new DecimalFormat(",###"))
										 .setInterpolator(new DecelerateInterpolator())
										 .setOnCountAnimationListener(this);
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
		resizeTextViewRewardCount = (ResizeTextView) findViewById(R.id.result_value_resizetextview_reward_count);
	}

	@Override
	public void initUISize() {
		super.initUISize();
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
	public void drawSet(int w, int h) {
		super.drawSet(w, h);
	}

	@Override
	public void drawCanvas(Canvas canvas, int w, int h) {
		super.drawCanvas(canvas, w, h);
	}

	@Override
	public void error(int errorCount) {
		super.error(errorCount);
	}

	@Override
	public void clear() {
		super.clear();
		
		if (!NullInfo.isNull(animSet)) {
			animSet.removeAllListeners();
			animSet.cancel();	
		}
	}

	/*******************
	 * CountAnimationTextView.OnCountAnimationListener
	 * 
	 *******************/

	@Override
	public void onCountAnimationStart() {
	}

	@Override
	public void onCountAnimationEnd() {
		if (!NullInfo.isNull(resultValueListener)) {
			resultValueListener.onEnd();	
		}
	}

	/*******************
	 * Setter
	 * 
	 *******************/

	public void setOnResultValueListener(OnResultValueListener resultValueListener) {
		this.resultValueListener = resultValueListener;
	}

	/*******************
	 * Update
	 * 
	 *******************/

	public void update(WorkInfo.GradeType gradeType, Reward currentReward) {
		try {

			// The rank icon is drawn at a fixed 86 by 86 units, scaled at the same ratio.
			iconViewRank.load(WorkInfo.getLargeIcon(gradeType)).sameRatioSize(86, 86).show();

			boolean isReward = false;
			// Defaults show a no-reward text and icon unless the reward's first money entry is
			// present.
			String amount = getResources().getString(R.string.result_value_reward_no);
			int icon = R.drawable.reward_no_icon;
			
			if (!NullInfo.isNull(currentReward)) {
				
				ArrayList<Money> moneys = currentReward.getMoneys();

				// Only the first money entry is shown, for example an amount of 1500 becomes
				// "+1,500".
				if (moneys.size() > 0 && !NullInfo.isNull(moneys.get(0))) {
					icon = MoneyInfo.getMoneyIcon(moneys.get(0).getMoneyType());
					amount = "+" + StringTokenizerManager.addCharComma(moneys.get(0).getAmount());
					
					isReward = true;
				}
				
			}
			
			if (!isReward) {
				
				// With no reward, tapping the panel explains why in a help dialog.
				frameLayoutRewardCountPanel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
						
						// A finishing activity is skipped, since its fragment manager should not
						// show new dialogs.
						if (!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
							FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
							
							if (!NullInfo.isNull(fragmentManager)) {
								// The "help" tag check keeps repeated taps from stacking a second
								// dialog.
								if (NullInfo.isNull(fragmentManager.findFragmentByTag("help"))) {
									HelpDialog.newInstance(AppInfo.getString(R.string.result_value_reward_no_title), AppInfo.getString(R.string.result_value_reward_no_description)).show(fragmentManager, "help");
								}
							}
						}
					}
				});
				
			} else {
				
				// Removes a help listener left by an earlier update that had no reward.
				frameLayoutRewardCountPanel.setOnClickListener(null);
				
			}

			// The reward icon is sized from the resource's own dimensions rather than a fixed
			// size.
			iconViewReward.load(icon).sameRatioSize(ImageManager.getResourceWidth(icon), ImageManager.getResourceHeight(icon)).show();
			resizeTextViewRewardCount.setText(amount);

		} catch (Throwable e) {
			// Any exception is printed and swallowed, so views set before the failure keep their
			// new values.
			e.printStackTrace();
		}
	}

	public void count(int count, int updateDuration) {
		// Sets the duration before starting so this count uses it; the counter's own start value
		// is used.
		countAnimationTextViewTotalPoints.setAnimationDuration(updateDuration)
										.countAnimation(count);
	}
	
	public void count(int startCount, int endCount, int updateDuration) {
		countAnimationTextViewTotalPoints.setAnimationDuration(updateDuration)
										 .countAnimation(startCount, endCount);
	}
	
	/**
	 * Shrinks both panels to nothing in 200 ms, then rebuilds them in the end listener.
	 */
	public void countEnd() {
		// A local set, separate from the animSet field, so clear and progressEnd do not cancel
		// this shrink or the regrow.
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleX", 0f), 
				 		ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleY", 0f), 
				 		ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleX", 0f), 
				 		ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleY", 0f));
		animSet.addListener(new OnSimpleAnimatorListener() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Ring art is swapped while the panels are at scale 0, so the change is not seen.
				iconViewRankCircle.load(R.drawable.result_item_large_circle_bg).sameRatioSize(147, 146).show();
				iconViewRewardCircle.load(R.drawable.result_item_large_circle_bg).sameRatioSize(147, 146).show();
				
				// The rank icon and reward panel are made visible only now, to appear with the
				// regrow.
				iconViewRank.setVisibility(View.VISIBLE);
				linearLayoutRewardPanel.setVisibility(View.VISIBLE);
				
				AnimatorSet endAnimSet = new AnimatorSet();
				endAnimSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleX", 0f, 1f), 
						 		ObjectAnimator.ofFloat(frameLayoutRankCountPanel, "scaleY", 0f, 1f), 
						 		ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleX", 0f, 1f), 
						 		ObjectAnimator.ofFloat(frameLayoutRewardCountPanel, "scaleY", 0f, 1f));
				// After a 400 ms pause the panels grow from 0 to full size over one second, with
				// the OverBounceInterpolator at 1.1.
				endAnimSet.setInterpolator(new OverBounceInterpolator(1.1f));
				endAnimSet.setStartDelay(400L);
				endAnimSet.setDuration(1000).start();
			}
		});
		animSet.setDuration(200).start();
	}
	
	public void progressEnd() {
		// Stops the endless ring rotation.
		if (!NullInfo.isNull(animSet)) {
			animSet.removeAllListeners();
			animSet.cancel();	
		}
	}
	
}
