/*
 * Shows the contest that is in progress. init places the light view, asks the server for contest
 * info and registers with the global timer. The server response fills contest and a queue of
 * unread contest results (contestRewards). endContestInfo then shows the first result dialog and
 * either opens the contest panel by join status or closes it. Once contestOpen sets useTimer, each
 * timer tick in onRun updates the remaining-time text and the progress clip level until the
 * contest window ends, and then it calls contestClose. Result dialogs appear one at a time:
 * choosing a result starts ContestResultActivity, and the return from it pops the next entry in
 * onResume. clear cancels the animator, drops the clip drawable and unregisters from the timer.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.ContestResultActivity;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.loadimage.CanvasLoadImage;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.ContestInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.util.GlobalTimer;
import com.tencent.tmgp.omawc.widget.contest.ContestParticipateChallengeTextView;
import com.tencent.tmgp.omawc.widget.contest.ContestResultPreviewDialog;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestParticipateFragment extends MainManageFragment implements GlobalTimer.OnGlobalTimerListener {

    private ContestParticipateChallengeTextView contestParticipateChallengeTextView;
    private FrameLayout frameLayoutProgressPanel;
    private FrameLayout frameLayoutRemainingPanel;
    private ImageView imageViewProgressBar;
    /**
     * The drawable of the progress bar image. Its level (0 to 10000) is set in onRun, it is nulled
     * in clear, and every use checks it for null first.
     */
    private ClipDrawable clipDrawableProgress;
    private LoadImageView loadImageViewImg;
    private LoadImageView loadImageViewLight;
    private LoadImageView loadImageViewProgressBg;
    private ResizeTextView resizeTextViewTime;
    private ResizeTextView resizeTextViewRemainingTime;

    private ObjectAnimator animLight;

    private ScaleAnimListener scaleAnimListener;

    private Contest contest;
    /**
     * The last level pushed to the clip drawable. It starts at 0, and onRun calls setLevel only
     * when a new level differs from it.
     */
    private int remainingTimeLevel;

    /**
     * onRun does its work only while this is true. contestOpen sets it for WAIT, JOIN and
     * PUBLISHED. It is cleared when the current time leaves the contest window, when the join
     * status is null, and in contestClose.
     */
    private boolean useTimer;
    /**
     * Set when ContestResultActivity returns and consumed in onResume, so the next queued result
     * dialog opens once the fragment is resumed.
     */
    private boolean isNextContestReward;

    /**
     * A queue of unread contests whose results are still to be shown. Each server response
     * replaces it, and showContestRewardDialog takes entries from its head.
     */
    private ArrayList<Contest> contestRewards = new ArrayList<>();

    public static ContestParticipateFragment newInstance() {
        return new ContestParticipateFragment();
    }

    /**
     * NEED EMPTY CONSTRUCTOR !!!!!!
     */
    public ContestParticipateFragment() {
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_contest_participate;
    }

    @Override
    public void init(View contentView) {
        super.init(contentView);

        // The timer listener is added after the request is sent. Ticks that arrive before the
        // response find contest null and do nothing.
        rotateLight();
        requestContestInfoToServer();

        GlobalTimer.getInstance().addListener(this, false);
    }

    // ================================================== init implement start ==================================================
    @Override
    public void initVariables() {
        super.initVariables();

        // A default scale animator for click feedback. The click handler checks it for null before
        // use.
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void initUI(View contentView) {
        super.initUI(contentView);

        contestParticipateChallengeTextView = (ContestParticipateChallengeTextView) contentView.findViewById(R.id.contest_participate_contestparticipatechallengetextview);
        frameLayoutProgressPanel = (FrameLayout) contentView.findViewById(R.id.contest_participate_framelayout_progress_panel);
        frameLayoutRemainingPanel = (FrameLayout) contentView.findViewById(R.id.contest_participate_framelayout_remaining_panel);
        imageViewProgressBar = (ImageView) contentView.findViewById(R.id.contest_participate_imageview_progress_bar);
        // The layout's progress image must carry a ClipDrawable, or this cast fails. The
        // drawable's level controls how much of the bar is drawn.
        clipDrawableProgress = (ClipDrawable) imageViewProgressBar.getDrawable();
        loadImageViewImg = (LoadImageView) contentView.findViewById(R.id.contest_participate_loadimageview_canvas_img);
        loadImageViewLight = (LoadImageView) contentView.findViewById(R.id.contest_participate_loadimageview_light);
        loadImageViewProgressBg = (LoadImageView) contentView.findViewById(R.id.contest_participate_loadimageview_progress_bg);
        resizeTextViewTime = (ResizeTextView) contentView.findViewById(R.id.contest_participate_resizetextview_time);
        resizeTextViewRemainingTime = (ResizeTextView) contentView.findViewById(R.id.contest_participate_resizetextview_remaining_time);

        // Uses Android's shadow arguments (radius, dx, dy, color): a radius of 2 and an offset of
        // 1 and 1, all scaled by the same ratio as the rest of the layout.
        resizeTextViewRemainingTime.setShadowLayer(DisplayManager.getInstance().getSameRatioResizeInt(2),
                DisplayManager.getInstance().getSameRatioResizeInt(1),
                DisplayManager.getInstance().getSameRatioResizeInt(1),
                AppInfo.getColor(R.color.shadow));
    }

    @Override
    public void initUISize(View contentView) {
        super.initUISize(contentView);

        // Every size, margin and padding below is in same-ratio units that DisplayManager scales
        // to the screen.
        DisplayManager.getInstance().changeSameRatioLayoutParam(contestParticipateChallengeTextView, 124, 124);
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutProgressPanel, 600, 301);
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutRemainingPanel, 580, 106);
        DisplayManager.getInstance().changeSameRatioLayoutParam(contentView.findViewById(R.id.contest_participate_loadimageview_canvas_bg), 376, 376);
        DisplayManager.getInstance().changeSameRatioLayoutParam(loadImageViewImg, 320, 320);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewTime, WindowManager.LayoutParams.WRAP_CONTENT, 54);

        DisplayManager.getInstance().changeSameRatioMargin(contentView.findViewById(R.id.contest_participate_framelayout_canvas_panel), 0, 0, 0, 94);
        DisplayManager.getInstance().changeSameRatioMargin(contentView.findViewById(R.id.contest_participate_loadimageview_bg), 0, 0, 0, 60);
        DisplayManager.getInstance().changeSameRatioMargin(contentView.findViewById(R.id.contest_participate_framelayout_content_panel), 0, 0, 0, 96);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTime, 0, 0, 0, 818);

        DisplayManager.getInstance().changeSameRatioPadding(frameLayoutRemainingPanel, 4);
    }

    @Override
    public void setEventListener(View contentView) {
        super.setEventListener(contentView);

        // The tap first plays the scale animation, and the purchase dialog opens only when that
        // animation ends.
        contestParticipateChallengeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NullInfo.isNull(scaleAnimListener)) {
                    scaleAnimListener.startClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {

                        @Override
                        public void onEnd(View v) {
                            showContestParticipateDialog();
                        }
                    });
                }
            }
        });
    }

    // ================================================== init implement end ==================================================

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        // Listeners are removed before cancel, so cancelling does not run any end or cancel
        // callbacks on a fragment that is being cleared.
        if (!NullInfo.isNull(animLight)) {
            animLight.removeAllListeners();
            animLight.removeAllUpdateListeners();
            animLight.cancel();
        }

        if (!NullInfo.isNull(clipDrawableProgress)) {
            // The image is detached from the drawable before the field is nulled. onRun checks the
            // field, so later ticks skip setLevel.
            imageViewProgressBar.setImageDrawable(null);
            clipDrawableProgress = null;
        }

        // Unregistering stops the timer from calling onRun after the views are released. The base
        // clear runs last.
        GlobalTimer.getInstance().removeListener(this);

        super.clear();
    }

    @Override
    public void onRefresh(int position) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }

    @Override
    public void onLike(int workNo, int likeCnt, boolean isLike) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onRun() {
        // contest stays null until a response with contest_info arrives, so ticks before then do
        // nothing.
        if (!NullInfo.isNull(contest)) {
            if (useTimer) {
                String time = "";
                int level = 0;

                try {
                    String now = RealDateInfo.getDate();
                    // The difference from now to the end date comes back as longs and is printed
                    // highest index first as two-digit hours, minutes and seconds.
                    long[] times = DateInfo.getDifferenceToLongs(now, contest.getEndDate(), DateInfo.TimeType.HOU);
                    time = String.format(Locale.KOREA, "%02d:%02d:%02d", times[2], times[1], times[0]);

                    // 남은시간 계산
                    long startDateLong = contest.getStartDateLong();
                    // The progress counts down over the contest window. For example, with totalT =
                    // 100000 and runningT = 25000, 10000 / 100000 × 25000 = 2500, so the level is
                    // 10000 − 2500 = 7500 and three quarters of the bar stays visible.
                    long totalT = contest.getEndDateLong() - startDateLong;
                    long runningT = DateInfo.parseStringToLong(now) - startDateLong;

                    // A time before the start or after the end stops the timer, and the contest
                    // closes at the end of this same tick.
                    if (runningT < 0 || runningT > totalT) {
                        useTimer = false;
                    } else {
                        // Math.min caps the elapsed part at 10000 and Math.max keeps the level at
                        // or above 0. If totalT is 0, runningT must also be 0 here, the product is
                        // NaN and the int cast gives level 0.
                        float totalRemain = 10000f - Math.min(10000f / totalT * runningT, 10000f);
                        level = (int)Math.max(totalRemain, 0);
                    }
                } catch (Throwable e) {
                    // If parsing the dates fails, time stays empty and level stays 0, and the rest
                    // of the tick still updates the text with those values.
                    e.printStackTrace();
                }

                ContestInfo.ContestJoinStatus contestJoinStatus = contest.getContestJoinStatus();

                if (!NullInfo.isNull(contestJoinStatus)) {
                    // WAIT and JOIN show a countdown and move the progress bar. Every other
                    // status, such as PUBLISHED, shows the published text built from the time and
                    // the title.
                    if (contestJoinStatus == ContestInfo.ContestJoinStatus.WAIT || contestJoinStatus == ContestInfo.ContestJoinStatus.JOIN) {
                        StringBuilder remainTimeStrBuilder = new StringBuilder()
                                .append(String.format(Locale.KOREA, AppInfo.getString(R.string.remain_time_format), time));

                        resizeTextViewRemainingTime.setText(remainTimeStrBuilder.toString());

                        if (remainingTimeLevel != level) {
                            remainingTimeLevel = level;

                            if (!NullInfo.isNull(clipDrawableProgress)) {
                                clipDrawableProgress.setLevel(level);
                            }
                        }
                    } else {
                        try {
                            StringBuilder remainTimeStrBuilder = new StringBuilder()
                                    .append(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_participate_published), time, contest.getTitle()));

                            // The published string is run through the HTML formatter before it is
                            // shown, and a failure there leaves the previous text in place.
                            resizeTextViewRemainingTime.setText(StringTokenizerManager.htmlFormat(remainTimeStrBuilder.toString()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A contest without a join status cannot be shown, so the timer stops.
                    useTimer = false;
                }

                // 시간초과
                if (!useTimer) {
                    // This runs in the tick where useTimer became false. Later ticks skip the
                    // whole block, so contestClose is called once for each stop.
                    contestClose();
                }
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onIncrease(ArrayList<MoneyInfo.MoneyType> increases) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code and result are not checked. Any result returning to this fragment
        // queues the next result dialog for onResume.
        isNextContestReward = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isNextContestReward) {
            isNextContestReward = false;

            showContestRewardDialog();
        }
    }

    // ================================================== utils start ==================================================

    private void rotateLight() {
        // Moves the light view up by 360 scaled units and makes it visible.
        ViewHelper.setTranslationY(loadImageViewLight, -DisplayManager.getInstance().getSameRatioResizeInt(360));
        loadImageViewLight.setVisibility(View.VISIBLE);
    }

    private void requestContestInfoToServer() {
        // Sends a GET with the login token and the ordinal of PROGRESS as contest_status.
        new Server().
                get(NetInfo.RequestAPI.PLAY_GET_CONTESTINFO).
                listener(new Server.OnServerListener() {

                    @Override
                    public void onResponse(NetInfo.RequestAPI request, Server.Result result) {
                        try {
                            JSONObject data = result.getData();

                            // Without contest_info, contest keeps its earlier value, which is null
                            // on the first load.
                            if (!data.isNull("contest_info")) {
                                contest = new Contest(data.getJSONObject("contest_info"));

                                try {
                                    // A failure in this database call is printed and does not stop
                                    // the rest of the response from being parsed.
                                    Database.getInstance().getContestCanvas(contest.getContestCanvas());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            // The queue is replaced even when the list key is absent, so such a
                            // response leaves no pending results.
                            contestRewards = new ArrayList<>();

                            if (!data.isNull("noread_contest_list")) {
                                JSONArray contestArray = data.getJSONArray("noread_contest_list");

                                for (int i = 0; i < contestArray.length(); i++) {
                                    contestRewards.add(new Contest(contestArray.getJSONObject(i)));
                                }
                            }

                            // Reached only after the whole response parses. A JSONException skips
                            // it and leaves the panel as it was, and so does a request error,
                            // because onRequestError is empty.
                            endContestInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(NetInfo.RequestAPI request, Server.Result result, ErrorInfo errorInfo) {

                    }
                }).
                param("login_token", MyUser.getInstance().getLoginToken()).
                param("contest_status", ContestInfo.ContestStatus.PROGRESS.ordinal()).
                request();
    }

    private void endContestInfo() {
        // The first queued result dialog is shown before the panel is set, and it opens over the
        // open or closed contest panel.
        showContestRewardDialog();

        if (!NullInfo.isNull(contest))  {
            contestOpen();
        } else {
            contestClose();
        }
    }

    private void contestOpen() {
        CanvasLoadImage canvasLoadImage = new CanvasLoadImage(contest.getContestCanvas());
        // The canvas image loads with its signature and a load animation.
        loadImageViewImg.load(canvasLoadImage.getPath(), canvasLoadImage.getLoadImageType()).
                signature(canvasLoadImage.getSignature()).
                useAnim().
                show();

        if (!NullInfo.isNull(contest.getTitle())) {
            // The title fills the time format string. A null title clears the text.
            resizeTextViewTime.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.time_str_format), contest.getTitle()));
        } else {
            resizeTextViewTime.setText(null);
        }

        final ContestInfo.ContestJoinStatus contestJoinStatus = contest.getContestJoinStatus();

        if (!NullInfo.isNull(contestJoinStatus)) {
            // WAIT shows the challenge button and makes the image not clickable. JOIN hides the
            // button and lets a tap on the image open painting. PUBLISHED hides the progress bar
            // and uses the published background with smaller text. Any other status leaves
            // useTimer unchanged.
            switch (contestJoinStatus) {
                case WAIT:
                    contestParticipateChallengeTextView.setVisibility(View.VISIBLE);
                    loadImageViewImg.setOnClickListener(null);
                    imageViewProgressBar.setVisibility(View.VISIBLE);
                    loadImageViewProgressBg.load(R.drawable.contest_participate_secondary_progress).show();
                    resizeTextViewRemainingTime.setTextSize(30f);

                    useTimer = true;
                    break;
                case JOIN:
                    contestParticipateChallengeTextView.setVisibility(View.GONE);
                    loadImageViewImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // contest is checked again at click time because the handler can run
                            // long after it was set.
                            if (!NullInfo.isNull(contest)) {
                                try {
                                    // Opens the PAINT page with the contest's canvas as the second
                                    // data value. Failures are only printed.
                                    replace(MainFragmentManager.MainPage.PAINT, new Options().data(null, contest.getContestCanvas()));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    imageViewProgressBar.setVisibility(View.VISIBLE);
                    loadImageViewProgressBg.load(R.drawable.contest_participate_secondary_progress).show();
                    resizeTextViewRemainingTime.setTextSize(30f);

                    useTimer = true;
                    break;
                case PUBLISHED:
                    contestParticipateChallengeTextView.setVisibility(View.GONE);
                    loadImageViewImg.setOnClickListener(null);
                    imageViewProgressBar.setVisibility(View.GONE);
                    loadImageViewProgressBg.load(R.drawable.contest_participate_published_bg).show();
                    resizeTextViewRemainingTime.setTextSize(22f);

                    useTimer = true;
                    break;
                default:
                    break;
            }
        } else {
            contestClose();
        }
    }

    private void contestClose() {
        // Hides the challenge button, disables the image click and shows the preparing text.
        // Clearing useTimer stops later ticks from overwriting that text.
        contestParticipateChallengeTextView.setVisibility(View.GONE);
        loadImageViewImg.setOnClickListener(null);
        loadImageViewProgressBg.load(R.drawable.contest_participate_published_bg).show();
        resizeTextViewRemainingTime.setTextSize(22f);
        resizeTextViewRemainingTime.setText(AppInfo.getString(R.string.contest_participate_preparing));

        useTimer = false;
    }

    private void showContestRewardDialog() {
        // Only one dialog is shown for each call. The head entry is removed first, so the next
        // call, from onResume after the result activity returns, shows the following entry.
        if (!NullInfo.isNull(contestRewards) && contestRewards.size() > 0) {
            final Contest contest = contestRewards.get(0);
            contestRewards.remove(contest);

            ContestResultPreviewDialog dialog = new ContestResultPreviewDialog();
            dialog.setContest(contest);
            dialog.setOnContestResultPreviewListener(new ContestResultPreviewDialog.OnContestResultPreviewListener() {

                @Override
                public void onResult(Contest contest, Reward reward) {
                    Intent intent = new Intent(getContext(), ContestResultActivity.class);
                    intent.putExtra("contest", contest);
                    intent.putExtra("reward", reward);
                    // Request code 1 leads back to onActivityResult here. Passing 0 and 0 to
                    // overridePendingTransition turns off the activity switch animation, and the
                    // cast assumes the context is an Activity.
                    startActivityForResult(intent, 1);
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                }

                @Override
                public void onError() {

                }
            });

            // Shown on the child fragment manager under the tag contest_reward.
            FragmentInfo.showDialog(getChildFragmentManager(), dialog, "contest_reward");
        }
    }

    private void showContestParticipateDialog() {
        if (!NullInfo.isNull(contest)) {
            PurchaseDialog dialog = new PurchaseDialog();
            // The purchase dialog is set up for the CONTEST item type with this contest. A
            // successful purchase opens painting with the canvas of the contest passed back to the
            // callback, and failures are only printed.
            dialog.setItem(ItemInfo.ItemType.CONTEST, contest, false);
            dialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<Contest>() {

                @Override
                public void onPurchased(Contest contest) {
                    if (!NullInfo.isNull(contest)) {
                        try {
                            replace(MainFragmentManager.MainPage.PAINT, new Options().data(null, contest.getContestCanvas()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onMove(MoneyInfo.MoneyType moneyType) {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onError() {

                }
            });

            FragmentInfo.showDialog(getChildFragmentManager(), dialog, "contest_purchase");
        }
    }

    // ================================================== utils end ==================================================
}
