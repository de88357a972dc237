/*
 * Shows one quest as a card and forwards taps to an OnQuestContentListener. update() fills the
 * card from a Quest. Once the goal is reached and the reward taken, the content panel is hidden
 * and a remaining-time label shows instead, which the shared GlobalTimer refreshes on every onRun
 * tick. Otherwise the icon, reward amount, progress and texts are filled, and the reward switches
 * between an "on" and an "off" look. The timer listener is added in init() and removed in clear().
 * Click handlers are rebuilt on every update() call, so they follow the latest quest state.
 */
package com.tencent.tmgp.omawc.widget.quest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Quest;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.QuestInfo;
import com.tencent.tmgp.omawc.manager.QuestManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.GlobalTimer;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;

import java.util.ArrayList;
import java.util.Locale;

public class QuestContentView extends BasicFrameLayout implements View.OnClickListener, GlobalTimer.OnGlobalTimerListener
{
    private FrameLayout frameLayoutRewardPanel;

    private IconView iconViewReward;
    private IconView iconViewRefresh;

    private LoadImageView loadImageViewIcon;

    private ProgressBar progressBar;

    private RoundedCornerLinearLayout roundedCornerLinearLayoutContentPanel;

    private RoundedCornerTextView roundedCornerTextViewRemainingTime;

    private ResizeTextView resizeTextViewName;
    private ResizeTextView resizeTextViewDescription;
    private ResizeTextView resizeTextViewCount;

    private TitanOneTextView titanOneTextViewRewardAmount;

    /**
     * Plays the press animation before a reward claim; it stays null until initVariables() runs,
     * and onClick checks it for null.
     */
    private ScaleAnimListener scaleAnimListener;

    /**
     * Set by setOnQuestContentListener and may be null, so each callback site checks it first.
     */
    private OnQuestContentListener questContentListener;

    /**
     * Last quest passed to update(); the click handlers and the timer tick read it later, so they
     * act on whatever quest the card shows now.
     */
    private Quest quest;

    public QuestContentView(Context context)
    {
        this(context, null);
    }

    public QuestContentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.view_quest_content;
    }

    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);

        // Lets children draw into this view's padding instead of being clipped at it, such as the
        // refresh icon that initUISize() pulls outward with negative margins.
        setClipToPadding(false);

        // Registers for GlobalTimer ticks (onRun); the matching removeListener call is in clear().
        GlobalTimer.getInstance().addListener(this, false);
    }

    @Override
    public void initVariables()
    {
        super.initVariables();

        scaleAnimListener = new ScaleAnimListener.Builder().build();

    }

    @Override
    public void initAttrs(AttributeSet attrs)
    {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI()
    {
        super.initUI();

        frameLayoutRewardPanel = (FrameLayout) findViewById(R.id.content_quest_framelayout_reward_panel);

        iconViewReward = (IconView) findViewById(R.id.content_quest_iconview_reward);
        iconViewRefresh = (IconView) findViewById(R.id.content_quest_iconview_refresh);

        loadImageViewIcon = (LoadImageView) findViewById(R.id.content_quest_loadimageview_icon);

        progressBar = (ProgressBar) findViewById(R.id.content_quest_progressbar);

        roundedCornerLinearLayoutContentPanel = (RoundedCornerLinearLayout) findViewById(R.id.content_quest_roundedcornerlinearlayout_content_panel);

        roundedCornerTextViewRemainingTime = (RoundedCornerTextView) findViewById(R.id.content_quest_roundedcornertextview_remaining_time);

        resizeTextViewName = (ResizeTextView) findViewById(R.id.content_quest_resizetextview_name);
        resizeTextViewDescription = (ResizeTextView) findViewById(R.id.content_quest_resizetextview_description);
        resizeTextViewCount = (ResizeTextView) findViewById(R.id.content_quest_resizetextview_count);

        titanOneTextViewRewardAmount = (TitanOneTextView) findViewById(R.id.content_quest_titanonetextview_reward_amount);
    }

    @Override
    public void initUISize()
    {
        super.initUISize();

        // Sizes are given in design units and scaled by DisplayManager at the same ratio; here the
        // progress panel is full width and 26 units tall.
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.content_quest_framelayout_progress_panel), LayoutParams.MATCH_PARENT, 26);

        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutRewardPanel, 24, 0, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.content_quest_framelayout_progress_panel), 0, 16, 0, 0);
        // The -14 top and right margins pull the refresh icon up and to the right, past the corner
        // of its slot.
        DisplayManager.getInstance().changeSameRatioMargin(iconViewRefresh, 0, -14, -14, 0);
        DisplayManager.getInstance().changeSameRatioMargin(loadImageViewIcon, 0, 0, 24, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDescription, 0, 10, 0, 0);

        DisplayManager.getInstance().changeSameRatioPadding(this, 48, 20, 48, 0);

        DisplayManager.getInstance().changeSameRatioPadding(roundedCornerLinearLayoutContentPanel, 24);
    }

    @Override
    public void setEventListener()
    {
        super.setEventListener();
    }

    @Override
    public void drawSet(int w, int h)
    {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h)
    {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int errorCode)
    {
        super.error(errorCode);
    }

    @Override
    public void clear()
    {
        // Unregisters before the base teardown so no later tick updates a cleared view.
        GlobalTimer.getInstance().removeListener(this);

        super.clear();
    }

    @Override
    public void onClick(View v)
    {
        // The tap sound plays for every id, including ids the switch does not handle.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId())
        {
            // This case is reached only when update() installed this view as the panel's listener,
            // which means the goal is met and the reward not yet taken.
            case R.id.content_quest_roundedcornerlinearlayout_content_panel:
                if (!NullInfo.isNull(scaleAnimListener))
                {
                    // The reward callback waits for the press animation to end; if the animation
                    // helper is null, nothing happens beyond the sound.
                    scaleAnimListener.startReverseShortClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener()
                    {
                        @Override
                        public void onEnd(View v)
                        {
                            if (!NullInfo.isNull(questContentListener))
                            {
                                questContentListener.onReward(quest);
                            }
                        }
                    });
                }
                break;
            // The refresh icon has this listener only when update() made it visible, and the
            // callback runs at once with no animation.
            case R.id.content_quest_iconview_refresh:
                if (!NullInfo.isNull(questContentListener))
                {
                    questContentListener.onRefresh(quest);
                }
                break;
        }
    }

    /**
     * Called on each GlobalTimer tick; it changes the text only while the card is in its
     * reward-taken state.
     */
    @Override
    public void onRun()
    {
        updateRemainingTime();
    }

    /**
     * This view does nothing on this callback; only the onRun tick updates it.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onIncrease(ArrayList<MoneyInfo.MoneyType> effects)
    {

    }

    /**
     * onClick is for a plain tap on the panel, onRefresh for the refresh icon, and onReward fires
     * after the press animation on a claimable quest; onRefresh and onReward receive the card's
     * current quest.
     */
    public interface OnQuestContentListener
    {
        void onClick();
        void onRefresh(Quest quest);
        void onReward(Quest quest);
    }

    public void setOnQuestContentListener(OnQuestContentListener listener)
    {
        questContentListener = listener;
    }

    /**
     * A null quest leaves the card and its stored quest unchanged. isRecommend only decides
     * whether the refresh icon may appear.
     */
    public void update(Quest quest, boolean isRecommend)
    {
        if (!NullInfo.isNull(quest))
        {
            this.quest = quest;

            // Default panel tap. It is replaced below by this view when the reward can be claimed,
            // so the later setOnClickListener call must stay after this one.
            roundedCornerLinearLayoutContentPanel.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SoundManager.getInstance().playButtonTap();

                    if (!NullInfo.isNull(questContentListener))
                    {
                        questContentListener.onClick();
                    }
                }
            });

            // Goal met and reward already taken: only the remaining-time label is shown, and the
            // timer tick fills it rather than this method.
            if (quest.isGoal() && quest.isGetReward())
            {
                roundedCornerLinearLayoutContentPanel.setVisibility(View.INVISIBLE);
                roundedCornerTextViewRemainingTime.setVisibility(View.VISIBLE);

                iconViewRefresh.setVisibility(View.GONE);
                iconViewRefresh.setOnClickListener(null);
            }
            else
            {
                QuestInfo.QuestType type = quest.getQuestType();
                // The icon is chosen by quest type and shown at 110 by 110 scaled units.
                loadImageViewIcon.load(QuestInfo.getIcon(type)).sameRatioSize(110, 110).useAnim().show();

                Reward reward = quest.getReward();
                if (!NullInfo.isNull(reward))
                {
                    // Only the reward's first money entry is shown.
                    Money money = reward.getMoney(0);
                    if (!NullInfo.isNull(money))
                    {
                        MoneyInfo.MoneyType moneyType = money.getMoneyType();

                        // If the money type matches none of the three cases below, the icon id
                        // stays 0.
                        int moneyIconResId = 0;
                        int outlineColor = 0;

                        // Claimable means goal met and reward not taken. Such a quest gets the
                        // "on" icon, the money type's outline colour and the claim click handler.
                        if (quest.isGoal() && !quest.isGetReward())
                        {
                            switch (moneyType)
                            {
                                case HEART:
                                    moneyIconResId = R.drawable.amount_heart_on;
                                    break;
                                case GOLD:
                                    moneyIconResId = R.drawable.amount_gold_on;
                                    break;
                                case JEWEL:
                                    moneyIconResId = R.drawable.amount_jewel_on;
                                    break;
                            }
                            outlineColor = MoneyInfo.getMoneyColor(moneyType);

                            // Overrides the default listener set above, so a tap now runs
                            // onClick(View), which plays the press animation and then calls
                            // onReward.
                            roundedCornerLinearLayoutContentPanel.setOnClickListener(this);
                        }
                        else
                        {
                            switch (moneyType)
                            {
                                case HEART:
                                    moneyIconResId = R.drawable.amount_heart_off;
                                    break;
                                case GOLD:
                                    moneyIconResId = R.drawable.amount_gold_off;
                                    break;
                                case JEWEL:
                                    moneyIconResId = R.drawable.amount_jewel_off;
                                    break;
                            }
                            // Not claimable yet: the "off" icon and the default outline colour,
                            // and the default tap listener stays in place.
                            outlineColor = AppInfo.getColor(R.color.quest_reward_amount_defalut_outline);
                        }

                        // A failed icon load is caught and printed, so the amount text and outline
                        // below are still set.
                        try
                        {
                            iconViewReward.load(moneyIconResId).sameRatioSize(ImageManager.getResourceWidth(moneyIconResId), ImageManager.getResourceHeight(moneyIconResId)).show();
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }

                        titanOneTextViewRewardAmount.setText(String.valueOf(money.getAmount()));
                        // The outline width is 3 design units scaled to the screen.
                        titanOneTextViewRewardAmount.setOutline(outlineColor, DisplayManager.getInstance().getSameRatioResizeInt(3));
                    }
                }

                // The full-bar drawable marks a reached goal.
                progressBar.setProgressDrawable(quest.isGoal() ? AppInfo.getDrawable(R.drawable.progressbar_achievement_max) : AppInfo.getDrawable(R.drawable.progressbar_achievement));
                // The max is set before the progress because ProgressBar clamps progress to its
                // current max. For example, goal 5 and user count 3 give a bar at 3 of 5 and the
                // text "3/5".
                progressBar.setMax(quest.getGoalCount());
                progressBar.setProgress(quest.getUserGoalCount());

                resizeTextViewName.setText(QuestInfo.getName(type));
                resizeTextViewDescription.setText(quest.content());
                resizeTextViewCount.setText(quest.getUserGoalCount() + "/" + quest.getGoalCount());

                // Refresh is offered only for a recommended quest that is not done and not yet
                // refreshed. In every other case the icon is hidden and its listener dropped, so a
                // stale handler cannot fire.
                if (isRecommend && !quest.isGoal() && !quest.isRefresh())
                {
                    iconViewRefresh.setVisibility(View.VISIBLE);
                    iconViewRefresh.setOnClickListener(this);
                }
                else
                {
                    iconViewRefresh.setVisibility(View.GONE);
                    iconViewRefresh.setOnClickListener(null);
                }

                // Switches back from the remaining-time view in case this card showed a finished
                // quest before.
                roundedCornerLinearLayoutContentPanel.setVisibility(View.VISIBLE);
                roundedCornerTextViewRemainingTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateRemainingTime()
    {
        // Text is set only for a finished, claimed quest; in any other state, or with no quest,
        // the label is left as it is.
        if (!NullInfo.isNull(quest) && quest.isGoal() && quest.isGetReward())
        {
            // QuestManager's receivedGlobalTimer() value is inserted into the remain_time_format
            // string, formatted with the Korean locale.
            roundedCornerTextViewRemainingTime.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.remain_time_format), QuestManager.getInstance().receivedGlobalTimer()));
        }
    }
}
