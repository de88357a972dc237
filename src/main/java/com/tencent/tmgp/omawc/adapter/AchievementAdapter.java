package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.dto.Achievement;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.info.AchievementInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;

import java.util.ArrayList;

/**
 * 업적 어댑터
 */
public class AchievementAdapter extends BasicAdapter<Achievement> {

	/**
	 * 생성자
	 *
	 * @param itemList 리스트 아이템
	 */
	public AchievementAdapter(ArrayList<Achievement> itemList) {
		super(itemList);
	}

	/**
	 * 홀더 객체를 생성해서, 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 기본 홀더 객체 반환
	 */
	@Override
	public ViewHolderItem createHolder(int position) {
		return new ViewHolderItem();
	}

	/**
	 * 홀더 클래스 형식을 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 기본 홀더 클래스 반환
	 */
	@Override
	public Class getHolderClass(int position) {
		return ViewHolderItem.class;
	}

	/**
	 * 뷰 레이아웃 아이디를 반환한다.
	 *
	 * @param position 아이템 포지션
	 * @return 레이아웃 아이디
	 */
	@Override
	public int getLayoutId(int position) {
		return R.layout.content_achievement;
	}

	/**
	 * 초기설정 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void init(Context context, Object holder, View convertView) {
		super.init(context, holder, convertView);
	}

	/**
	 * UI 초기화 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void initUI(Context context, Object holder, View convertView) {
		ViewHolderItem viewHolder = (ViewHolderItem) holder;

		viewHolder.frameLayoutRewardPanel = convertView.findViewById(R.id.content_achievement_framelayout_reward_panel);
		viewHolder.iconViewReward = convertView.findViewById(R.id.content_achievement_iconview_reward);
		viewHolder.loadImageViewIcon = convertView.findViewById(R.id.content_achievement_loadimageview_icon);
		viewHolder.progressBar = convertView.findViewById(R.id.content_achievement_progressbar);
		viewHolder.roundedCornerLinearLayoutContentPanel = convertView.findViewById(R.id.content_achievement_roundedcornerlinearlayout_content_panel);
		viewHolder.resizeTextViewName = convertView.findViewById(R.id.content_achievement_resizetextview_name);
		viewHolder.resizeTextViewDescription = convertView.findViewById(R.id.content_achievement_resizetextview_description);
		viewHolder.resizeTextViewCount = convertView.findViewById(R.id.content_achievement_resizetextview_count);
		viewHolder.titanOneTextViewRewardAmount = convertView.findViewById(R.id.content_achievement_titanonetextview_reward_amount);
	}

	/**
	 * UI 사이즈 초기화 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void initUISize(Context context, Object holder, View convertView) {
		ViewHolderItem viewHolder = (ViewHolderItem) holder;

		// The progress panel is 26 units high, with a 16-unit top margin set below.
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				convertView.findViewById(R.id.content_achievement_framelayout_progress_panel), ViewGroup.LayoutParams.MATCH_PARENT, 26);

		DisplayManager.getInstance().changeSameRatioMargin(viewHolder.frameLayoutRewardPanel, 0, 24, 24, 0);
		DisplayManager.getInstance().changeSameRatioMargin(viewHolder.loadImageViewIcon, 0, 0, 24, 0);
		DisplayManager.getInstance().changeSameRatioMargin(convertView.findViewById(R.id.content_achievement_framelayout_progress_panel), 0, 16, 0, 0);
		DisplayManager.getInstance().changeSameRatioMargin(viewHolder.resizeTextViewDescription, 0, 10, 0, 0);

		DisplayManager.getInstance().changeSameRatioPadding(viewHolder.roundedCornerLinearLayoutContentPanel, 24);
	}

	/**
	 * 이벤트 리스너 설정 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 */
	@Override
	public void setEventListener(Context context, Object holder, View convertView) {
		ViewHolderItem viewHolder = (ViewHolderItem) holder;
	}

	/**
	 * 조회한 아이템을 설정 작업을 수행한다.
	 *
	 * @param context Context 객체
	 * @param holder 뷰 홀더 객체
	 * @param convertView 뷰 객체
	 * @param position 아이템 포지션
	 *
	 */
	@Override
	public void setItem(Context context, Object holder, View convertView, int position) {
		ViewHolderItem viewHolder = (ViewHolderItem) holder;

		final Achievement achievement = getItem(position);

		// 리워드 초기화
		viewHolder.frameLayoutRewardPanel.setVisibility(View.GONE);
		// Rows are recycled, so the previous item's reward panel and click listener are cleared
		// first. Both are set again only when this item has a reward to show.
		convertView.setOnClickListener(null);

		// 업적 아이콘 로드
		viewHolder.loadImageViewIcon.load(AchievementInfo.getIcon(achievement.getAchievementType()))
				.sameRatioSize(110, 110).useAnim().show();

		// 리워드가 있고, 아직 리워드를 받지 않은 경우에만 보여줌
		Money reward = achievement.getReward().getMoney(0);
		// Only the first Money of the reward is shown. The panel is hidden once the goal is
		// reached and the reward has been taken; otherwise it shows.
		if (!NullInfo.isNull(reward) && (!achievement.isGoal() || !achievement.isRewardGet())) {

			// 리워드 타입
			MoneyInfo.MoneyType rewardType = reward.getMoneyType();

			// 리워드 아이콘
			int rewardIcon = 0;

			// 리워드 컬러
			int rewardColor = 0;

			// 목표 달성 여부
			if (achievement.isGoal() && !achievement.isRewardGet()) {// 100% 달성, && 보상을 받지 않은경우,

				// Goal reached, reward not yet taken: use the "on" icon and the money colour, and
				// make the row tappable. Any type other than HEART, GOLD or JEWEL leaves
				// rewardIcon at 0.
				switch (rewardType) {
					case HEART:
						rewardIcon = R.drawable.amount_heart_on;
						break;
					case GOLD:
						rewardIcon = R.drawable.amount_gold_on;
						break;
					case JEWEL:
						rewardIcon = R.drawable.amount_jewel_on;
						break;
				}

				rewardColor = MoneyInfo.getMoneyColor(rewardType);

				// 업적 클릭 이벤트 리스너 설정
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SoundManager.getInstance().playButtonTap();

						// With no animation listener the click is dropped, though the tap sound
						// has already played.
						if (NullInfo.isNull(scaleAnimListener)) {
							return;
						}

						scaleAnimListener.startReverseShortClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
							@Override
							public void onEnd(View view) {
								if (NullInfo.isNull(simpleListener)) {
									return;
								}

								// The item is looked up again by position when the animation ends,
								// rather than taken from the achievement captured at bind time.
								simpleListener.onItemClick(getItem(position), position);
							}
						});
					}
				});
			} else {
				// Goal not reached yet: use the "off" icon and the default outline colour, and set
				// no click listener.
				switch (rewardType) {
					case HEART:
						rewardIcon = R.drawable.amount_heart_off;
						break;
					case GOLD:
						rewardIcon = R.drawable.amount_gold_off;
						break;
					case JEWEL:
						rewardIcon = R.drawable.amount_jewel_off;
						break;
				}

				rewardColor = ContextCompat.getColor(context, R.color.achievement_reward_amount_defalut_outline);
			}

			// 리워드 아이콘 처리
			try {
				// Loading and sizing by the resource's own dimensions is wrapped, so a failure
				// only logs and the amount text still binds.
				viewHolder.iconViewReward.load(rewardIcon).sameRatioSize(ImageManager.getResourceWidth(rewardIcon), ImageManager.getResourceHeight(rewardIcon)).show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			viewHolder.frameLayoutRewardPanel.setVisibility(View.VISIBLE);
			viewHolder.titanOneTextViewRewardAmount.setText(String.valueOf(reward.getAmount()));
			// The outline is 3 units thick, scaled like every other size.
			viewHolder.titanOneTextViewRewardAmount.setOutline(rewardColor, DisplayManager.getInstance().getSameRatioResizeInt(3));
		}

		// 진행도 설정 처리
		viewHolder.progressBar.setProgressDrawable(achievement.isGoal() ? ContextCompat.getDrawable(context, R.drawable.progressbar_achievement_max) : ContextCompat.getDrawable(context, R.drawable.progressbar_achievement));
		// The max is set before the progress because ProgressBar clamps progress to the current
		// max. Setting progress first could cut a value above the recycled row's old max.
		viewHolder.progressBar.setMax(achievement.getGoalCount());
		viewHolder.progressBar.setProgress(achievement.getUserGoalCount());

		// 이름과 설명 업데이트
		viewHolder.resizeTextViewName.setText(AchievementInfo.getName(achievement.getAchievementType(), achievement.getAchievementLevel()));
		viewHolder.resizeTextViewDescription.setText(AchievementInfo.getContent(achievement.getAchievementType()));

		// 카운트 업데이트
		viewHolder.resizeTextViewCount.setText(achievement.getUserGoalCount() + "/" + achievement.getGoalCount());
	}

	public static class ViewHolderItem {

		/** 보상 패널 */
		public FrameLayout frameLayoutRewardPanel;

		/** 보상 */
		public IconView iconViewReward;

		/** 아이콘 */
		public LoadImageView loadImageViewIcon;

		/** 진행도 */
		public ProgressBar progressBar;

		/** 컨텐츠 패널 */
		public RoundedCornerLinearLayout roundedCornerLinearLayoutContentPanel;

		/** 이름 */
		public ResizeTextView resizeTextViewName;

		/** 설명 */
		public ResizeTextView resizeTextViewDescription;

		/** 카운트 */
		public ResizeTextView resizeTextViewCount;

		/** 보상 금액 */
		public TitanOneTextView titanOneTextViewRewardAmount;

	}

	/** 스케일 애니메이션 리스너 */
	private ScaleAnimListener scaleAnimListener = new ScaleAnimListener.Builder().build();

}
