/*
 * Shows the daily canvas in the slide menu: its thumbnail, the time left, and a reward panel. The
 * panel's icon, amount and tap action depend on whether the canvas is finished and whether its
 * reward was collected. Callers push data in through update, which stores the TodayCanvas that
 * later clicks and server calls read, or through updateRemainingTime, which refreshes only the
 * countdown. Tapping the thumbnail opens the paint page for that canvas, and tapping a collectable
 * reward panel posts a claim whose response passes through ServerManager.todayReward back to this
 * view and ends in a reward dialog. Help and reward dialogs open on the current activity and are
 * skipped while one with the same tag is already attached.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeSquareLoadImageView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.loadimage.TodayCanvasLoadImage;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.HelpDialog;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;

import java.util.HashMap;

public class TodayView extends StrokeLinearLayout implements
        View.OnClickListener,
        Server.OnServerListener,
        ServerManager.OnServerManagerListener
{
    // layout
    private FrameLayout frameLayoutRewardPanel;
    private IconView iconViewHelp;
    private IconView iconViewReward;
    private ResizeTextView resizeTextViewRemainingTime;
    private StrokeSquareLoadImageView strokeSquareLoadImageView;
    private TitanOneTextView titanOneTextViewRewardAmount;

    // value
    private ScaleAnimListener scaleAnimListener;
    /**
     * Set by update or updateRemainingTime and read by the click handlers, the reward request and
     * updateReward; until a non-null canvas arrives it stays null and the thumbnail tap returns
     * early.
     */
    private TodayCanvas todayCanvas;

    public TodayView(Context context) {
        this(context, null);
    }

    public TodayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_today;
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);

        setOrientation(LinearLayout.VERTICAL);
        // The colour and the first two sizes go through DisplayManager so the divider keeps its
        // proportions on any screen; the last argument is passed unscaled.
        setStroke(ContextCompat.getColor(this.getContext(), R.color.slide_divider),
                DisplayManager.getInstance().getSameRatioResizeInt(2), DisplayManager.getInstance().getSameRatioResizeInt(30), 8);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Built here so the click handlers can play the press animation; each handler checks it
        // for null and does nothing without it.
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void initAttrs(AttributeSet attributeSet) {
        super.initAttrs(attributeSet);
    }

    @Override
    public void initUI() {
        super.initUI();

        frameLayoutRewardPanel = (FrameLayout)findViewById(R.id.today_framelayout_reward_panel);
        iconViewHelp = (IconView)findViewById(R.id.today_iconview_help);
        iconViewReward = (IconView)findViewById(R.id.today_iconview_reward);
        resizeTextViewRemainingTime = (ResizeTextView)findViewById(R.id.today_resizetextview_remaining_time);
        strokeSquareLoadImageView = (StrokeSquareLoadImageView)findViewById(R.id.today_strokesquareloadimageview);
        titanOneTextViewRewardAmount = (TitanOneTextView)findViewById(R.id.today_titanonetextview_reward_amount);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Sizes are design units that DisplayManager scales by one shared ratio, so the reward
        // panel and the countdown occupy the same 90 by 127 box.
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutRewardPanel, 90, 127);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewRemainingTime, 90, 127);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.today_strokelinearlayout_title_panel), -1, 80);
        DisplayManager.getInstance().changeSameRatioLayoutParam(strokeSquareLoadImageView, 300, 300);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.today_view_reward_left_divider), 0, 3);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.today_view_reward_right_divider), 0, 3);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.today_resizetextview_title), 30, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(strokeSquareLoadImageView, 4, 0, 4, 0);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewHelp, 30, 0, 30, 0);
        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.today_linearlayout_content_panel), 30, 42, 30, 42);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        // Only the help icon and the thumbnail get this view as listener here; the reward panel's
        // listener is chosen later by updateReward from the canvas state.
        iconViewHelp.setOnClickListener(this);
        strokeSquareLoadImageView.setOnClickListener(this);
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(final View v) {
        SoundManager.getInstance().playButtonTap();

        switch(v.getId()) {
            case R.id.today_iconview_help: {
                if(!NullInfo.isNull(scaleAnimListener)) {
                    // The dialog opens in onEnd, so it appears after the press animation finishes
                    // rather than at the moment of the tap.
                    scaleAnimListener.startClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View animatedView) {
                            showHelpDialog();
                        }
                    });
                }
            } break;

            case R.id.today_strokesquareloadimageview: {
                if(!NullInfo.isNull(scaleAnimListener)) {
                    scaleAnimListener.startClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View animatedView) {
                            Context context = getContext();

                            // The context or the canvas may be gone by the time the animation
                            // ends, so both are rechecked here.
                            if(NullInfo.isNull(context) || NullInfo.isNull(todayCanvas)) {
                                return;
                            }

                            // The hosting context is cast to MainActivity to reach its fragment
                            // manager; the PAINT page is then given todayCanvas as its data and
                            // swapped in.
                            MainFragmentManager mainFragmentManager = ((MainActivity)TodayView.this.getContext()).getMainFragmentManager();

                            if(NullInfo.isNull(mainFragmentManager)) {
                                return;
                            }

                            ((MainActivity)getContext()).replace(mainFragmentManager.page(MainFragmentManager.MainPage.PAINT).data(null, todayCanvas));
                        }
                    });
                }
            } break;

            // Reached only when updateReward has made this view the panel's listener, which
            // happens for a completed canvas whose reward is not yet taken.
            case R.id.today_framelayout_reward_panel: {
                requestTodayRewardToServer();
            } break;

            default: {

            } break;
        }
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // ServerManager.todayReward parses the raw result with this view as its listener, which is
        // how onResult or onProcessError below receive the outcome.
        ServerManager.todayReward(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        // A failed request only shows the error; the reward panel keeps its listener, so the user
        // can tap to claim again.
        ErrorDialog.show(errorInfo);
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> data) {
        switch(requestAPI) {
            case USER_GET_REWARD_DAILYCANVAS: {
                // Only the daily canvas reward call is handled; a missing or null reward entry
                // still opens the dialog, with a null Reward.
                showGetDialog(!NullInfo.isNull(data.get("reward")) ? (Reward)data.get("reward") : null);

            } break;
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
    }

    /**
     * A null canvas is ignored and the previously stored one is kept.
     */
    public void update(TodayCanvas todayCanvas) {
        if(NullInfo.isNull(todayCanvas)) {
            return;
        }

        this.todayCanvas = todayCanvas;

        // Any exception in these steps is printed and swallowed, so a failure leaves the later
        // parts of the view showing their old content.
        try {
            Database.getInstance().getTodayCanvas(todayCanvas);
            updateReward();
            resizeTextViewRemainingTime.setText(todayCanvas.getTodayRemainingTime());

            TodayCanvasLoadImage todayCanvasLoadImage = new TodayCanvasLoadImage(todayCanvas);

            // The work's update date is passed as the signature, so a repainted canvas gives a new
            // signature even when the image path is unchanged.
            strokeSquareLoadImageView.load(todayCanvasLoadImage.getPath(), todayCanvasLoadImage.getLoadImageType()).centerCrop().signature(todayCanvas.getMyWork().getUpDate()).useAnim().show();

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Lighter than update: swaps in the canvas and redraws only the countdown text, leaving the
     * reward panel and thumbnail as they were.
     */
    public void updateRemainingTime(TodayCanvas todayCanvas) {
        if(NullInfo.isNull(todayCanvas)) {
            return;
        }

        this.todayCanvas = todayCanvas;

        updateRemainingTime();
    }

    private void requestTodayRewardToServer() {
        // Sends the login token with the whole canvas object; this view is the listener, so the
        // outcome arrives in onResponse or onRequestError.
        new Server().post(NetInfo.RequestAPI.USER_GET_REWARD_DAILYCANVAS).listener(this).param("login_token", MyUser.getInstance().getLoginToken()).param("canvas", todayCanvas).request();
    }

    /**
     * Picks one of three panel states. Reward taken: a fixed 26 by 19 taken icon, no amount, no
     * panel action and no thumbnail taps. Completed but not taken: the money type's on icon and
     * colour, and a panel tap claims the reward. Not completed: the off icon with the default
     * outline colour, a panel tap shows help, and the thumbnail stays clickable so painting can
     * continue.
     */
    private void updateReward() {
        int imageResource = 0;
        int amountColor;
        MoneyInfo.MoneyType moneyType = todayCanvas.getRewardMoneyType();

        if(todayCanvas.isReward()) {
            iconViewReward.load(R.drawable.slide_today_reward_get_icon).sameRatioSize(26, 19).show();

            // Clearing the listener stops a second claim from this panel once the reward is
            // recorded.
            frameLayoutRewardPanel.setOnClickListener(null);
            strokeSquareLoadImageView.setClickable(false);
            titanOneTextViewRewardAmount.setVisibility(GONE);
            DisplayManager.getInstance().changeSameRatioPadding(frameLayoutRewardPanel, 0, 0, 0, 0);

        } else {
            if(todayCanvas.isComplete()) {
                switch(moneyType) {
                    case HEART: {
                        imageResource = R.drawable.amount_heart_on;
                    } break;

                    case GOLD: {
                        imageResource = R.drawable.amount_gold_on;
                    } break;

                    case JEWEL: {
                        imageResource = R.drawable.amount_jewel_on;
                    } break;
                }

                amountColor = MoneyInfo.getMoneyColor(moneyType);
                frameLayoutRewardPanel.setOnClickListener(this);
                // The thumbnail is switched off once the canvas is complete, so only an unfinished
                // canvas opens the paint page.
                strokeSquareLoadImageView.setClickable(false);

            } else {
                switch(moneyType) {
                    case HEART: {
                        imageResource = R.drawable.amount_heart_off;
                    } break;

                    case GOLD: {
                        imageResource = R.drawable.amount_gold_off;
                    } break;

                    case JEWEL: {
                        imageResource = R.drawable.amount_jewel_off;
                    } break;
                }

                amountColor = AppInfo.getColor(R.color.achievement_reward_amount_defalut_outline);
                // Before completion the panel only explains the daily canvas instead of claiming
                // anything.
                frameLayoutRewardPanel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.getInstance().playButtonTap();
                        showHelpDialog();
                    }
                });
                strokeSquareLoadImageView.setClickable(true);
            }

            // Both unclaimed states use 6 units of top padding, which the taken state resets to
            // zero.
            DisplayManager.getInstance().changeSameRatioPadding(frameLayoutRewardPanel, 0, 6, 0, 0);

            try {
                // The icon is sized from the drawable's own width and height; if this throws, the
                // error is printed and the amount below is still set.
                iconViewReward.load(imageResource).sameRatioSize(ImageManager.getResourceWidth(imageResource), ImageManager.getResourceHeight(imageResource)).show();

            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            // Shows the reward amount, outlined in the colour chosen above with a stroke of 3
            // scaled units.
            titanOneTextViewRewardAmount.setText(String.valueOf(todayCanvas.getIncrease()));
            titanOneTextViewRewardAmount.setOutline(amountColor, DisplayManager.getInstance().getSameRatioResizeInt(3));
            titanOneTextViewRewardAmount.setVisibility(VISIBLE);
        }

    }

    private void updateRemainingTime() {
        if(NullInfo.isNull(todayCanvas)) {
            return;
        }

        // Reached only through the public overload, which has already stored a non-null canvas.
        resizeTextViewRemainingTime.setText(todayCanvas.getTodayRemainingTime());
    }

    private void showHelpDialog() {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

        // Nothing is shown when there is no current activity or it is finishing.
        if(NullInfo.isNull(basicActivity) || basicActivity.isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

        // A fragment already attached under the help tag means the dialog is open, so repeated
        // taps open at most one help dialog.
        if(NullInfo.isNull(fragmentManager) || !NullInfo.isNull(fragmentManager.findFragmentByTag("help"))) {
            return;
        }

        HelpDialog.newInstance(AppInfo.getString(R.string.slide_today), AppInfo.getString(R.string.slide_today_help_description)).show(fragmentManager, "help");
    }

    private void showGetDialog(Reward reward) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

        if(NullInfo.isNull(basicActivity) || basicActivity.isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

        // Same guard as the help dialog under the get tag, so repeated claim responses cannot
        // stack reward dialogs.
        if(NullInfo.isNull(fragmentManager) || !NullInfo.isNull(fragmentManager.findFragmentByTag("get"))) {
            return;
        }

        GetDialog.newInstance(reward, AppInfo.getString(R.string.slide_today_get_front_message)).show(fragmentManager, "get");
    }
}
