/*
 * Drives the results screen shown after a painting is finished: it replays the score stage by
 * stage, uploads the work with its scores and analysis, then offers saving, sharing, a paid
 * analysis and a move to the gallery. The Result given to setResult is unpacked in initVariables,
 * and init loads the saved image and starts a chain in which the progress bar, a 200 ms handler
 * queue of ScoreItems and the value counter advance together through the ResultProgressStep
 * stages. complete() is the hub: each stage ends by calling it, and it picks the next stage from
 * resultProgressStep. The upload answer and the 2000 ms server bar race, and isPublished and
 * isPublishDelay decide which side finishes the run. Failures before the upload answer offer a
 * retry or a return to painting.
 */
package com.tencent.tmgp.omawc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnCallbackListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.ColorCombination;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.Result;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.dto.Upload;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.info.ShareInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.MentalityManager;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.util.confetti.CommonConfetti;
import com.tencent.tmgp.omawc.util.confetti.ConfettiSource;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.canvas.CanvasClearDialog;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseDialog;
import com.tencent.tmgp.omawc.widget.result.ResultFriendRankingView;
import com.tencent.tmgp.omawc.widget.result.ResultLoadImageView;
import com.tencent.tmgp.omawc.widget.result.ResultPointShowView;
import com.tencent.tmgp.omawc.widget.result.ResultProgressBar;
import com.tencent.tmgp.omawc.widget.result.ResultValueView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as click handler for the done button and analysis panel, as listener for raw server
 * responses and for the parsed results from ServerManager, and as listener for the point display
 * view.
 */
public class ResultFragment extends MainManageFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener, ResultPointShowView.OnResultPointShowListener {
    /**
     * Stages of a result run, in the order they happen; setProgressStep maps each to a bar
     * percentage (NONE 0, BASICSCORE 15, FILTERSCORE 25, COLORSCORE 60, SERVER 90, COMPLETE 100)
     * and complete() reads the current one to choose what runs next.
     */
    private enum ResultProgressStep {
        NONE,
        BASICSCORE,
        FILTERSCORE,
        COLORSCORE,
        SERVER,
        COMPLETE
    }

    /**
     * Message codes for uiHandler; handleMessage switches on them, so each must stay distinct.
     */
    private final int WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION = 100;
    private final int WHAT_SHOW_CONFETTI = 101;
    private final int WHAT_SHOW_FRIEND_RANKING = 102;

    private IconView iconViewMentalAnalyticsLock;
    private FrameLayout frameLayoutConfettiPanel;
    private LinearLayout linearLayoutMentalAnalyticsPanel;
    private ResultLoadImageView resultLoadImageViewResultImg;
    private ResultPointShowView resultPointShowView;
    private ResizeTextView resizeTextViewDescription;
    private ResizeTextView resizeTextViewDone;
    private ResultProgressBar resultProgressBar;
    private ResultValueView resultValueView;
    private ResultFriendRankingView resultFriendRankingView;
    private View viewEmpty;
    /**
     * Set on the result image's first global layout, so a later start, such as a retry, can read
     * its rect without waiting for layout again.
     */
    private boolean isLayoutCreatedResultImg;
    /**
     * True once the upload response has arrived and reset to false at the start of each
     * basic-score stage; isPublishDelay is true when the server bar finished before that response,
     * so onResult or dataError must then finish the run.
     */
    private boolean isPublished;
    private boolean isPublishDelay;
    private Result result;
    private Publish publish;
    private Canvas canvas;
    private MyWork myWork;
    private Upload upload;
    private Library library;
    /**
     * Snapshot of the library step at entry; isCanvasClear compares the library's current step
     * against it.
     */
    private Library.LibraryStep prevLibraryStep;
    private PaintScoreManager paintScoreManager;
    private MentalityResult mentalityResult;
    /**
     * Painting pixel data from Publish, handed to MentalityManager together with subPixels; init
     * refuses to start when pixels is null.
     */
    private int[] pixels;
    private int[] subPixels;
    private int fillRate;
    private File imgFile;
    /**
     * FIFO queue of score lines still to be shown: items are taken from index 0 every 200 ms, and
     * the next stage starts when it empties.
     */
    private ArrayList<ScoreItem> scoreItems;
    /**
     * Current stage, read by the progress bar callbacks and by complete(), so it must be set
     * before either of them runs.
     */
    private ResultProgressStep resultProgressStep;

    /**
     * Starts with an empty queue and the NONE stage, for which complete() matches no case and does
     * nothing until calculateBasicScore begins the first stage.
     */
    public ResultFragment() {
        scoreItems = new ArrayList<>();
        resultProgressStep = ResultProgressStep.NONE;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_result;
    }

    /**
     * The four fields checked here are only assigned in initVariables from the Result passed to
     * setResult; if any is missing, the error dialog sends the user back instead of starting the
     * run.
     */
    @Override
    public void init(View rootView) {
        super.init(rootView);
        if (!NullInfo.isNull(canvas) && !NullInfo.isNull(myWork) && !NullInfo.isNull(paintScoreManager) && !NullInfo.isNull(pixels)) {
            try {
                // The progress sound keeps playing until stopResultProgress runs in the COMPLETE
                // stage or in an error path.
                SoundManager.getInstance().playResultProgress();
                // The saved painting is read from internal storage by the work's file name; this
                // same file is later uploaded and used for saving and sharing.
                imgFile = FileManager.getInternalFile(myWork.getImageFileName());
                resultLoadImageViewResultImg.load(imgFile.getAbsolutePath(), ImageInfo.LoadImageType.FILE).useAnim().signature(RealDateInfo.getDate()).show();
                initPointShowViewAndStartCalculate();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Any exception thrown while loading the image or starting the run ends in the
                // same error dialog as missing data.
                initError();
            }
        } else {
            initError();
        }
    }

    /**
     * Without a Result every data field stays null, and init then shows the error dialog.
     */
    @Override
    public void initVariables() {
        super.initVariables();
        if (!NullInfo.isNull(result)) {
            canvas = result.getCanvas();
            myWork = canvas.getMyWork();
            paintScoreManager = result.getPaintScoreManager();
            library = result.getLibrary();
            if (!NullInfo.isNull(library)) {
                // Taken before this screen does any work, so isCanvasClear can tell later whether
                // the step has moved on.
                prevLibraryStep = library.getLibraryStep();
            }
            publish = result.getPublish();
            // Without a Publish, pixels stays null and init treats the run as an error.
            if (!NullInfo.isNull(publish)) {
                pixels = publish.getPixels();
                subPixels = publish.getSubPixels();
                fillRate = publish.getFillRate();
            }
        }
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        frameLayoutConfettiPanel = (FrameLayout) rootView.findViewById(R.id.result_framelayout_confetti_panel);
        iconViewMentalAnalyticsLock = (IconView) rootView.findViewById(R.id.result_iconview_mental_analytics_lock);
        linearLayoutMentalAnalyticsPanel = (LinearLayout) rootView.findViewById(R.id.result_linearlayout_mental_analytics_panel);
        resultLoadImageViewResultImg = (ResultLoadImageView) rootView.findViewById(R.id.result_resultloadimageview_result_img);
        resultPointShowView = (ResultPointShowView) rootView.findViewById(R.id.result_resultpointshowview);
        resizeTextViewDescription = (ResizeTextView) rootView.findViewById(R.id.result_resizetextview_description);
        resizeTextViewDone = (ResizeTextView) rootView.findViewById(R.id.result_resizetextview_done);
        resultProgressBar = (ResultProgressBar) rootView.findViewById(R.id.result_resultprogressbar);
        resultValueView = (ResultValueView) rootView.findViewById(R.id.result_resultvalueview);
        resultFriendRankingView = (ResultFriendRankingView) rootView.findViewById(R.id.result_resultfriendrankingview);
        viewEmpty = rootView.findViewById(R.id.result_view_empty);
    }

    /**
     * Each call hands a view and fixed size or margin values to DisplayManager, which adjusts that
     * view's layout params.
     */
    @Override
    public void initUISize(View rootView) {
        super.initUISize(rootView);
        DisplayManager.getInstance().changeSameRatioLayoutParam(rootView.findViewById(R.id.result_framelayout_process_panel), 440, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutMentalAnalyticsPanel, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewDone, 196, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resultProgressBar, 285, 97);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewMentalAnalyticsLock, 0, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(rootView.findViewById(R.id.result_framelayout_process_panel), 0, 36, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(rootView.findViewById(R.id.result_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(rootView.findViewById(R.id.result_resizetextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resultLoadImageViewResultImg, 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(rootView.findViewById(R.id.result_twolineframelayout_content_panel), 34, 34, 34, 32);
    }

    /**
     * Only the analysis panel and the done button react to taps, and both stay hidden until the
     * COMPLETE stage shows them.
     */
    @Override
    public void setEventListener(View rootView) {
        super.setEventListener(rootView);
        linearLayoutMentalAnalyticsPanel.setOnClickListener(this);
        resizeTextViewDone.setOnClickListener(this);
    }

    @Override
    public void error(int richErrorCode) {
        super.error(richErrorCode);
    }

    @Override
    public void clear() {
        super.clear();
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
    public void onBackPressed() {

    }

    /**
     * Done ends the value animation and then goes through the clear-dialog check to the gallery;
     * the analysis panel needs both the analysis from MentalityManager and a parsed upload, so
     * after a failed upload a tap on it does nothing.
     */
    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();
        switch (v.getId()) {
            case R.id.result_resizetextview_done:
                resultValueView.progressEnd();
                showRankingRiseDialog();
                break;
            case R.id.result_linearlayout_mental_analytics_panel:
                if (!NullInfo.isNull(mentalityResult) && !NullInfo.isNull(upload)) {
                    mentalityResult.setFileSeq(upload.getFileSeq());
                    showMentalAnalyticsPurchaseDialog();
                }
                break;
        }
    }

    @Override
    public void onLike(int sequence, int heartCount, boolean isHeart) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onPointShowEnd() {

    }

    @Override
    public void onRefresh(int currentScrollPosition) {

    }

    /**
     * Raw responses are handed to ServerManager with this fragment as its listener, so parsed data
     * comes back through onResult and parse failures through onProcessError.
     */
    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        switch (requestAPI) {
            case USER_UPLOAD_COLORCURE:
                // Set before parsing, so a later parse error already counts as published and
                // dataError lets the run finish instead of offering a retry.
                isPublished = true;
                ServerManager.publish(result, this);
                break;
            case USER_GET_REWARD_DAILYCANVAS:
                ServerManager.todayReward(result, this);
                break;
        }
    }

    /**
     * Only a failed upload is handled; dataError decides from isPublished whether to offer a retry
     * or finish, and LoadProgress is closed either way.
     */
    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        switch (requestAPI) {
            case USER_UPLOAD_COLORCURE:
                dataError();
                LoadProgress.close();
                break;
        }
    }

    /**
     * The parsed upload updates the grade and reward display and the friend ranking list, and may
     * raise the library's cleared-canvas count.
     */
    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> objectMap) {
        switch (requestAPI) {
            case USER_UPLOAD_COLORCURE:
                upload = (Upload) objectMap.get("upload");
                if (!NullInfo.isNull(upload)) {
                    resultValueView.update(upload.getGradeType(), upload.getReward());
                    if (!NullInfo.isNull(upload.getFriendWorks()) && upload.getFriendWorks().size() > 0) {
                        resultFriendRankingView.update(upload.getFriendWorks(), upload.getMyRanking());
                    } else {
                        // With no friend works the ranking view still gets a one-entry list
                        // holding null and a ranking of 0, rather than an empty list.
                        ArrayList<Work> workList = new ArrayList<>();
                        workList.add(null);
                        resultFriendRankingView.update(workList, 0);
                    }
                }
                // The flag is checked for null before the cast, because unboxing a missing value
                // would throw.
                if (!NullInfo.isNull(objectMap.get("is_clear_canvas")) && (boolean) objectMap.get("is_clear_canvas")) {
                    if (!NullInfo.isNull(library)) {
                        // Clamped to the total: with 9 of 10 cleared it becomes 10, and with 10 of
                        // 10 it stays at 10.
                        library.setClearCanvasCount(Math.min(library.getClearCanvasCount() + 1, library.getTotalCanvasCount()));
                    }
                }
                // The server bar already reached 90% and is waiting, so this response finishes the
                // run with a 300 ms fill to 100%.
                if (isPublishDelay) {
                    setProgressStep(ResultProgressStep.COMPLETE, 300);
                }
                break;
            case USER_GET_REWARD_DAILYCANVAS:
                // A missing reward is passed on to the get dialog as null.
                showGetDialog(!NullInfo.isNull(objectMap.get("reward")) ? (Reward) objectMap.get("reward") : null);
                break;
        }
    }

    /**
     * Parse failures of the upload take the same route as request errors, so both end in dataError
     * with the progress overlay closed.
     */
    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        switch (requestAPI) {
            case USER_UPLOAD_COLORCURE:
                dataError();
                LoadProgress.close();
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Shows the oldest queued item: only COLORS items go to the point view, every item's
            // title becomes the description text, and the item is removed before the next step is
            // scheduled.
            case WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION:
                ScoreItem scoreItem = scoreItems.get(0);
                if (scoreItem.getScoreItemType() == ScoreItem.ScoreItemType.COLORS) {
                    resultPointShowView.show(scoreItem, this);
                }
                showResultText(scoreItem.getTitle());
                scoreItems.remove(scoreItem);
                // Either re-arms the 200 ms timer or, when this was the last item, moves straight
                // on to complete().
                showScoreItemTextAnimation();
                break;
            case WHAT_SHOW_CONFETTI:
                try {
                    SoundManager.getInstance().playResultComplete();
                    // Confetti starts from the panel's center in red, yellow and blue; the
                    // velocity and acceleration pairs come from dimension resources.
                    ConfettiSource confettiSource = new ConfettiSource(frameLayoutConfettiPanel.getWidth() / 2, frameLayoutConfettiPanel.getHeight() / 2);
                    CommonConfetti commonConfetti = CommonConfetti.rainingConfetti(frameLayoutConfettiPanel, confettiSource, new int[]{Color.RED, Color.YELLOW, Color.BLUE});
                    int slow = getResources().getDimensionPixelOffset(R.dimen.default_velocity_slow);
                    int normal = getResources().getDimensionPixelOffset(R.dimen.default_velocity_normal);
                    int fast = getResources().getDimensionPixelOffset(R.dimen.default_velocity_fast);
                    commonConfetti.getConfettiManager()
                            .setVelocityX(0f, normal)
                            .setVelocityY(-fast, normal)
                            .setAccelerationY(fast, slow);
                    commonConfetti.oneShot();
                } catch (Throwable throwable) {
                    // A failure in the effect is only logged, since the run has already completed
                    // by this point.
                    throwable.printStackTrace();
                }
                break;
            case WHAT_SHOW_FRIEND_RANKING:
                // The ranking view is pushed down by its full height before it becomes visible, so
                // the animation below slides it up into place.
                ViewHelper.setTranslationY(resultFriendRankingView, resultFriendRankingView.getHeight());
                resultFriendRankingView.setVisibility(View.VISIBLE);
                // Each update gives viewEmpty a height equal to value and passes height minus
                // value to ViewHelper.setTranslationY, so the two stay in step over the 300 ms run.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, resultFriendRankingView.getHeight()});
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        DisplayManager.getInstance().changeNoneScaleLayoutParam(viewEmpty, ViewGroup.LayoutParams.MATCH_PARENT, value);
                        ViewHelper.setTranslationY(resultFriendRankingView, resultFriendRankingView.getHeight() - value);
                    }
                });
                valueAnimator.setDuration(300L).start();
                break;
        }
    }

    /**
     * Only request code 4 is forwarded to PermissionManager; results for any other code are
     * dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                PermissionManager.getInstance().resultPermission(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Without this call initVariables leaves every data field null and init shows the error
     * dialog.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Resets the screen to its start state and fills the bar to 0 over 200 ms; only after that,
     * and once the result image has a layout, do the analysis and the scoring begin. The retry
     * choice in dataError comes back here.
     */
    private void initPointShowViewAndStartCalculate() {
        resultProgressStep = ResultProgressStep.NONE;
        resultFriendRankingView.setVisibility(View.INVISIBLE);
        linearLayoutMentalAnalyticsPanel.setVisibility(View.GONE);
        resizeTextViewDone.setVisibility(View.GONE);
        resultProgressBar.setVisibility(View.VISIBLE);
        // Collapses the spacer that the ranking slide later grows to the ranking view's height.
        DisplayManager.getInstance().changeNoneScaleLayoutParam(viewEmpty, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        resultValueView.count(0, 200);
        resultProgressBar.progress(0, 100, 200, new ResultProgressBar.OnResultProgressListener() {
            @Override
            public void onEnd() {
                // If the image view has already been laid out its rect can be read at once;
                // otherwise a global layout listener waits for the first layout. Both branches
                // then do the same work.
                if (isLayoutCreatedResultImg || ViewCompat.isLaidOut(resultLoadImageViewResultImg)) {
                    // The image rect is shifted into parent coordinates by adding the view's top,
                    // while its bottom is set to the view's bottom: an image top of 12 inside a
                    // view whose top is 200 gives 212. The point view draws within this area.
                    Rect rect = resultLoadImageViewResultImg.getImageViewRect();
                    rect.top += resultLoadImageViewResultImg.getTop();
                    rect.bottom = resultLoadImageViewResultImg.getBottom();
                    resultPointShowView.setRect(rect);
                    // The analysis runs before any score, so mentalityResult is set by the time
                    // the upload request reads it; an analysis failure goes through dataError.
                    new MentalityManager().resultProcess(pixels, subPixels, myWork.getFirstPosition(), new MentalityManager.OnMentalityListener() {
                        @Override
                        public void onResult(MentalityResult mentalityResult) {
                            ResultFragment.this.mentalityResult = mentalityResult;
                            calculateBasicScore();
                        }

                        @Override
                        public void onError() {
                            dataError();
                        }
                    });
                } else {
                    resultLoadImageViewResultImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            isLayoutCreatedResultImg = true;
                            // removeOnGlobalLayoutListener exists from API 16 and older versions
                            // use the deprecated name; removing the listener keeps this work from
                            // running again on every later layout pass.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                resultLoadImageViewResultImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                resultLoadImageViewResultImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            Rect rect = resultLoadImageViewResultImg.getImageViewRect();
                            rect.top += resultLoadImageViewResultImg.getTop();
                            rect.bottom = resultLoadImageViewResultImg.getBottom();
                            resultPointShowView.setRect(rect);
                            new MentalityManager().resultProcess(pixels, subPixels, myWork.getFirstPosition(), new MentalityManager.OnMentalityListener() {
                                @Override
                                public void onResult(MentalityResult mentalityResult) {
                                    ResultFragment.this.mentalityResult = mentalityResult;
                                    calculateBasicScore();
                                }

                                @Override
                                public void onError() {
                                    dataError();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Records the stage and animates the bar to its percentage over the given time. The end
     * callback only acts for SERVER and COMPLETE, because the earlier stages advance through the
     * score queue instead.
     */
    private void setProgressStep(ResultProgressStep step, int duration) {
        resultProgressStep = step;
        int process = 0;
        switch (resultProgressStep) {
            case BASICSCORE:
                process = 15;
                break;
            case FILTERSCORE:
                process = 25;
                break;
            case COLORSCORE:
                process = 60;
                break;
            case SERVER:
                process = 90;
                break;
            case COMPLETE:
                process = 100;
                break;
        }
        resultProgressBar.progress(process, 100, duration, new ResultProgressBar.OnResultProgressListener() {
            @Override
            public void onEnd() {
                // Race between the 2000 ms server bar and the upload response: if the response
                // came first the bar goes on to 100%; if not, isPublishDelay records the wait and
                // onResult or dataError finishes the run later.
                if (resultProgressStep == ResultProgressStep.SERVER) {
                    isPublishDelay = !isPublished;
                    if (isPublished) {
                        setProgressStep(ResultProgressStep.COMPLETE, 300);
                    }
                } else if (resultProgressStep == ResultProgressStep.COMPLETE) {
                    // Reached only after the 100% fill ends, so the final screen appears once the
                    // bar is full.
                    complete();
                }
            }
        });
    }

    /**
     * Queues a stage's items and gives the bar and the value counter 200 ms per item, counting
     * from currentScore to nextScore.
     */
    private void calculate(ResultProgressStep progressStep, ArrayList<ScoreItem> scoreItemList, int currentScore, int nextScore) {
        scoreItems.addAll(scoreItemList);
        int showProgressDuration = scoreItemList.size() * 200;
        // Example: 3 items give 600 ms, titles appear at about 200, 400 and 600 ms, and removing
        // the last one calls complete(), which starts the next stage. With no items the stage is
        // recorded and complete() runs at once, so an empty stage is skipped rather than stalling.
        if (showProgressDuration > 0) {
            setProgressStep(progressStep, showProgressDuration);
            showScoreItemTextAnimation();
            resultValueView.count(currentScore, nextScore, showProgressDuration);
        } else {
            resultProgressStep = progressStep;
            complete();
        }
    }

    /**
     * Starts a fresh run: both publish flags are cleared so a retry does not carry the previous
     * attempt's state, and the counter climbs from 0 to the basic total.
     */
    private void calculateBasicScore() {
        isPublished = false;
        isPublishDelay = false;
        calculate(ResultProgressStep.BASICSCORE, paintScoreManager.basicScore(), 0, (int) paintScoreManager.getBasicTotalScore());
    }

    /**
     * Chooses what follows the stage just finished. Filter scores count from the basic total, and
     * color scores from basic plus filter up to totalScore, so the counter keeps climbing without
     * jumping back. Color scoring is asynchronous and continues in its callback.
     */
    private void complete() {
        switch (resultProgressStep) {
            case BASICSCORE:
                calculate(ResultProgressStep.FILTERSCORE, paintScoreManager.filterScore(), (int) paintScoreManager.getBasicTotalScore(), (int) (paintScoreManager.getBasicTotalScore() + paintScoreManager.getFilterTotalScore()));
                break;
            case FILTERSCORE:
                paintScoreManager.colorScore(new PaintScoreManager.OnColorScoreListener() {
                    @Override
                    public void onResult(ArrayList<ScoreItem> scoreItemList) {
                        calculate(ResultProgressStep.COLORSCORE, scoreItemList, (int) (paintScoreManager.getBasicTotalScore() + paintScoreManager.getFilterTotalScore()), (int) paintScoreManager.totalScore());
                    }
                });
                break;
            case COLORSCORE:
                // The 2000 ms bar toward 90% and the upload start together; whichever ends second
                // finishes the run.
                setProgressStep(ResultProgressStep.SERVER, 2000);
                showResultText(getString(R.string.result_server_requesting));
                requestPublishToServer();
                break;
            case COMPLETE:
                // Final stage: stops the progress sound, starts saving or sharing, ends the
                // counter, schedules confetti 800 ms later, swaps the bar for the done button and
                // analysis panel, and asks for a daily reward.
                SoundManager.getInstance().stopResultProgress();
                showResultText(getString(R.string.result_server_request_end));
                autoSave();
                resultValueView.countEnd();
                showConfetti();
                linearLayoutMentalAnalyticsPanel.setVisibility(View.VISIBLE);
                resizeTextViewDone.setVisibility(View.VISIBLE);
                resultProgressBar.setVisibility(View.GONE);
                requestTodayRewardToServer();
                break;
        }
    }

    /**
     * Drives the score queue: an empty queue means the stage is done, otherwise the next item is
     * shown 200 ms later through WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION.
     */
    private void showScoreItemTextAnimation() {
        if (scoreItems.size() == 0) {
            complete();
        } else {
            uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION, 200L);
        }
    }

    /**
     * Each new text starts transparent and one view height above its place, then fades in and
     * drops into place over 200 ms.
     */
    private void showResultText(String text) {
        resizeTextViewDescription.setText(text);
        ViewHelper.setAlpha(resizeTextViewDescription, 0f);
        ViewHelper.setTranslationY(resizeTextViewDescription, -resizeTextViewDescription.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(resizeTextViewDescription, "alpha", new float[]{1f});
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(resizeTextViewDescription, "translationY", new float[]{0f});
        animatorSet.playTogether(alphaAnim, translationAnim);
        animatorSet.setDuration(200L).start();
    }

    /**
     * With auto-save off it goes straight to the share prompt. With it on, a framed copy is saved
     * to pictures first, asking for storage permission if needed, and the share prompt follows
     * once that copy is written.
     */
    private void autoSave() {
        if (!MyUser.getInstance().isWorkAutoSave()) {
            snsDirectShare();
        } else {
            // Named once with the current time, so the granted path and the just-asked path save
            // under the same name.
            final String FILE_NAME = "PUBLISH_" + System.currentTimeMillis() + ".jpg";
            if (PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                try {
                    // Once the file has loaded, createShareFile composes and saves the framed
                    // copy, and its finish callback opens the share prompt.
                    ImageManager.makeFileToBitmap(getContext(), imgFile, new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            createShareFile(FILE_NAME, imgFile, true, new OnCallbackListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish(Object o) {
                                    snsDirectShare();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                // Without the permission the user is asked first: yes requests it and saves only
                // if it is then granted, while no skips saving and goes to the share prompt.
                MessageDialog.show(getString(R.string.publish_work_auto_save_permission_message), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean isPositive) {
                        if (isPositive) {
                            PermissionManager.getInstance().checkPermission(ResultFragment.this, PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE, new PermissionManager.OnPermissionListener() {
                                @Override
                                public void onResult(String requestPermissionName) {
                                    if (PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                                        createShareFile(FILE_NAME, imgFile, true, new OnCallbackListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onFinish(Object o) {
                                                snsDirectShare();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            snsDirectShare();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a 720 by 720 image around the painting file and writes it as JPEG at quality 90,
     * giving the listener the output file's absolute path. Nothing happens for a null file, and
     * LoadProgress is closed after success, after a load failure and after an exception.
     */
    private void createShareFile(final String FILE_NAME, File imgFile, final boolean IS_AUTO_SAVE, final OnCallbackListener onCallbackListener) {
        if (!NullInfo.isNull(imgFile)) {
            LoadProgress.start();
            try {
                ImageManager.makeFileToBitmap(getContext(), imgFile, new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        if (!NullInfo.isNull(resource)) {
                            // White square with a 1 pixel border drawn as four strips along the
                            // left, top, right and bottom edges.
                            Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
                            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                            canvas.drawColor(AppInfo.getColor(R.color.white));
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setColor(AppInfo.getColor(R.color.canvas_stroke));
                            //border line
                            canvas.drawRect(0, 0, 1, 720, paint);
                            canvas.drawRect(0, 0, 720, 1, paint);
                            canvas.drawRect(719, 0, 720, 720, paint);
                            canvas.drawRect(0, 719, 720, 720, paint);
                            // Scaled to 640 and placed at 40, which leaves a 40 pixel margin on
                            // every side, since 40 + 640 + 40 = 720.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, 640, 640, true);
                            canvas.drawBitmap(scaledBitmap, 40, 40, null);
                            scaledBitmap.recycle();
                            //watermark
                            int newWatermarkWidth = 0;
                            int newWatermarkHeight = 0;
                            try {
                                newWatermarkWidth = ImageManager.getResourceWidth(R.drawable.share_watermark);
                                newWatermarkHeight = ImageManager.getResourceHeight(R.drawable.share_watermark);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            Bitmap watermarkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_watermark), newWatermarkWidth, newWatermarkHeight, true);
                            // The mark's right edge sits at x 680, in line with the painting, and
                            // it is centered in the bottom 40 pixel strip: a 20 pixel tall mark
                            // gets y = (40 - 20) / 2 + 680 = 690.
                            canvas.drawBitmap(watermarkBitmap, 680 - newWatermarkWidth, (40 - newWatermarkHeight) / 2 + 680, null);
                            watermarkBitmap.recycle();
                            //user name
                            String userName = MyUser.getInstance().getUserName();
                            if (!NullInfo.isNull(userName)) {
                                userName = "@" + userName;
                                // With COMPLEX_UNIT_PX, applyDimension returns 18 unchanged, so
                                // the text is 18 pixels on any screen.
                                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, getResources().getDisplayMetrics()));
                                paint.setColor(AppInfo.getColor(R.color.publish_action_share_user_name));
                                Rect rect = new Rect();
                                paint.getTextBounds(userName, 0, userName.length(), rect);
                                // Subtracting the bounds offsets puts the glyphs' left edge at x
                                // 40 and their top at y 680, and the added term centers them in
                                // the bottom strip. Example: bounds top -14 and height 18 give
                                // baseline 680 + 14 + 11 = 705, so the text spans 691 to 709.
                                float left = 40 + -rect.left;
                                float top = 720 - 40 + -rect.top;
                                canvas.drawText(userName, left, top + (40 - rect.height()) / 2, paint);
                            }
                            //save
                            try {
                                // IS_AUTO_SAVE picks the destination; if writing throws, the error
                                // is logged and the listener is not called.
                                File outputFile = IS_AUTO_SAVE ? FileManager.getPicturesBitmapToJPEG(bitmap, FILE_NAME, 90) : FileManager.getAppExternalBitmapToJPEG(bitmap, FILE_NAME, 90);
                                bitmap.recycle();
                                if (!NullInfo.isNull(onCallbackListener)) {
                                    onCallbackListener.onFinish(outputFile.getAbsolutePath());
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        LoadProgress.close();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LoadProgress.close();
                    }
                });

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LoadProgress.close();
            }
        }
    }

    /**
     * Offers a direct share only when SystemInfo.isOpenSNSDirectShare is on and the user signed in
     * with WECHAT or QQ; any other login type returns without a prompt. On yes, the share folder
     * is emptied and a fresh framed image is shared to the app matching the login.
     */
    private void snsDirectShare() {
        if (SystemInfo.isOpenSNSDirectShare) {
            String message = null;
            if (MyUser.getInstance().getLoginType() == MyUser.LoginType.WECHAT) {
                message = AppInfo.getString(R.string.share_moments);
            } else if (MyUser.getInstance().getLoginType() == MyUser.LoginType.QQ) {
                message = AppInfo.getString(R.string.share_qzone);
            } else {
                return;
            }
            MessageDialog.show(message, new OnSimpleDialogClickListener() {
                @Override
                public void onClick(boolean isPositive) {
                    if (isPositive) {
                        try {
                            ImageManager.makeFileToBitmap(getContext(), imgFile, new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                    File file = null;
                                    try {
                                        file = FileManager.getAppExternalFile("share/");
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                        return;
                                    }
                                    FileManager.checkFolder(file.getAbsoluteFile());
                                    // Clearing the folder first leaves only the new share file in
                                    // it; if the folder cannot be obtained, the share ends
                                    // quietly.
                                    FileManager.clearFolder(file.getAbsoluteFile());
                                    // The name carries the share/ prefix of the folder prepared
                                    // above and the current time.
                                    final String FILE_NAME = "share/share_" + System.currentTimeMillis() + ".jpg";
                                    createShareFile(FILE_NAME, imgFile, false, new OnCallbackListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onFinish(Object o) {
                                            // WECHAT logins share to the WECHAT target and QQ
                                            // logins to QZONE; the login type is read again at
                                            // this point.
                                            if (!NullInfo.isNull(o)) {
                                                if (MyUser.getInstance().getLoginType() == MyUser.LoginType.WECHAT) {
                                                    ShareInfo.startShare(getContext(), ShareInfo.ShareAppType.WECHAT, (String) o);
                                                } else if (MyUser.getInstance().getLoginType() == MyUser.LoginType.QQ) {
                                                    ShareInfo.startShare(getContext(), ShareInfo.ShareAppType.QZONE, (String) o);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs 800 ms after the COMPLETE stage begins.
     */
    private void showConfetti() {
        uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_CONFETTI, 800);
    }

    /**
     * True only when the step snapshot and library both exist, the library's own exclusion flag is
     * false, and the current step's ordinal is above the snapshot's; for example, snapshot ordinal
     * 2 and current ordinal 3 give true.
     */
    private boolean isCanvasClear() {
        return !NullInfo.isNull(prevLibraryStep) && !NullInfo.isNull(library) && !library.isNaverWebtoon() && library.getLibraryStep().ordinal() > prevLibraryStep.ordinal();
    }

    private void showFriendRanking() {
        uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_FRIEND_RANKING, 3000);
    }

    private void showRankingRiseDialog() {
        showCanvasClearDialog();
    }

    /**
     * Each branch leads to moveGallery, in the clear-dialog case once it is dismissed;
     * commitAllowingStateLoss lets the dialog be added even after the fragment state was saved.
     */
    final void showCanvasClearDialog() {
        if (!NullInfo.isNull(library)) {
            if (isCanvasClear()) {
                CanvasClearDialog canvasClearDialog = new CanvasClearDialog();
                canvasClearDialog.setLibrary(library);
                canvasClearDialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        moveGallery();
                    }
                });
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(canvasClearDialog, "canvas_clear");
                transaction.commitAllowingStateLoss();
            } else {
                moveGallery();
            }
        } else {
            moveGallery();
        }
    }

    /**
     * Opens only when the current activity exists, is not finishing, and its support manager has
     * no fragment tagged mental_analytics_purchase; the dialog itself goes into this fragment's
     * child manager. A purchase replaces this page with the analysis page, carrying the analysis,
     * upload, library and clear status.
     */
    private void showMentalAnalyticsPurchaseDialog() {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if (!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
            FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
            if (!NullInfo.isNull(fragmentManager) && NullInfo.isNull(fragmentManager.findFragmentByTag("mental_analytics_purchase"))) {
                PurchaseDialog purchaseDialog = new PurchaseDialog();
                purchaseDialog.setItem(ItemInfo.ItemType.MENTAL_ANALYTICS, mentalityResult, false);
                purchaseDialog.setOnPurchaseListener(new PurchaseDialog.OnPurchaseListener<MentalityResult>() {
                    @Override
                    public void onPurchased(MentalityResult mentalityResult) {
                        try {
                            replace(MainFragmentManager.MainPage.MENTAL_ANALYTICS, new Options().data(mentalityResult, upload, library, isCanvasClear()));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onMove(MoneyInfo.MoneyType purchaseLackMoneyType) {

                    }
                });
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(purchaseDialog, "mental_analytics_purchase");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shown on the activity's support manager under tag get, and only when no fragment with that
     * tag is found there.
     */
    private void showGetDialog(Reward reward) {
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        if (!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing()) {
            FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
            if (!NullInfo.isNull(fragmentManager) && NullInfo.isNull(fragmentManager.findFragmentByTag("get"))) {
                GetDialog getDialog = GetDialog.newInstance(reward, AppInfo.getString(R.string.slide_today_get_front_message));
                getDialog.show(fragmentManager, "get");
            }
        }
    }

    /**
     * Used when the run cannot start: it stops the sound, and any click on its single-button
     * dialog returns to painting with the library, canvas and publish data.
     */
    private void initError() {
        SoundManager.getInstance().stopResultProgress();
        MessageDialog.showSingle(getString(R.string.error_message), new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isPositive) {
                try {
                    replace(MainFragmentManager.MainPage.RESULT_TO_PAINT, new Options().data(library, canvas, publish));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After the upload response (isPublished) errors are not shown: if the bar already waits at
     * 90% the run finishes now, otherwise the SERVER bar's end callback finishes it. Before that,
     * a dialog offers a retry, which restarts from a zero bar, or a return to painting.
     */
    private void dataError() {
        if (isPublished) {
            if (isPublishDelay) {
                setProgressStep(ResultProgressStep.COMPLETE, 300);
            }
        } else {
            SoundManager.getInstance().stopResultProgress();
            MessageDialog.show(getString(R.string.error_retry_message), getString(R.string.return_page), getString(R.string.retry), new OnSimpleDialogClickListener() {
                @Override
                public void onClick(boolean isPositive) {
                    if (isPositive) {
                        initPointShowViewAndStartCalculate();
                    } else {
                        try {
                            replace(MainFragmentManager.MainPage.RESULT_TO_PAINT, new Options().data(library, canvas, publish));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the painting file with every score total and breakdown, the analysis values and
     * session parameters; the answer arrives in onResponse or onRequestError. mentalityResult is
     * read without a null check, and it is set in the analysis callback before scoring begins.
     */
    private void requestPublishToServer() {
        int uploadType = 0;
        Server.Options options = new Server().post(NetInfo.RequestAPI.USER_UPLOAD_COLORCURE);
        options.listener(this)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("canvas_seq", myWork.getCanvasSeq())
                .param("fill_rate", fillRate)
                .param("filter_seq", result.getUseFilterSeq(), result.isUseFilter())
                .param("file_4x", result.isUseQuadruple() ? 1 : 0)
                .param("basic_pnt", paintScoreManager.getBasicTotalScore())
                .param("filter_pnt", paintScoreManager.getFilterTotalScore())
                .param("color_pnt", paintScoreManager.getColorTotalScore())
                .param("file_pnt", paintScoreManager.totalScore())
                .fileParam("colorcure_file", imgFile.getAbsolutePath())
                .param("point_info", "basic_pnt", paintScoreManager.getBasicPoint())
                .param("point_info", "heart_pnt", paintScoreManager.getHeartPoint())
                .param("point_info", "heart_cnt", paintScoreManager.getHeartCount())
                .param("point_info", "jewel_pnt", paintScoreManager.getJewelPoint())
                .param("point_info", "jewel_cnt", paintScoreManager.getJewelCount())
                .param("point_info", "filter_pnt", paintScoreManager.getFilterPoint())
                .param("point_info", "filter_pay_pnt", paintScoreManager.getFilterPayPoint())
                .param("point_info", "normal_pnt", paintScoreManager.getNormalPoint())
                .param("point_info", "normal_cnt", paintScoreManager.getNormalCount())
                .param("point_info", "pattern_pnt", paintScoreManager.getPatternPoint())
                .param("point_info", "pattern_cnt", paintScoreManager.getPatternCount())
                .param("point_info", "abstruse_pnt", paintScoreManager.getAbstrusePoint())
                .param("point_info", "resected_pnt", paintScoreManager.getResectedPoint())
                .param("point_info", "simple_pnt", paintScoreManager.getSimplePoint())
                .param("point_info", "harmony_pnt", paintScoreManager.getHarmonyPoint())
                .param("point_info", "strong_pnt", paintScoreManager.getStrongPoint())
                .param("point_info", "strong_cnt", paintScoreManager.getStrongCount())
                .param("point_info", "creative_pnt", paintScoreManager.getCreativePoint())
                .param("openid", MsdkManager.getInstance().getOpenID())
                .param("openkey", MsdkManager.getInstance().getOpenKey())
                .param("pf", MsdkManager.getInstance().getPf())
                .param("pfkey", MsdkManager.getInstance().getPfKey())
                .param("pay_token", MsdkManager.getInstance().getPayToken())
                .param("session_id", MsdkManager.getInstance().getSessionId())
                .param("session_type", MsdkManager.getInstance().getSessionType());
        // Each color combination becomes entry i of point_info.color_pnt_list, with its count,
        // score, color set and combination sequence.
        ArrayList<ColorCombination> colorCombinationList = paintScoreManager.getCombinationColorList();
        for (int i = 0; i < colorCombinationList.size(); i++) {
            ColorCombination colorCombination = colorCombinationList.get(i);
            options.param("point_info.color_pnt_list", "use_cnt", i, colorCombination.getCount())
                    .param("point_info.color_pnt_list", "color_pnt", i, colorCombination.getScore())
                    .param("point_info.color_pnt_list", "color_seq_set", i, colorCombination.checkedColorSeqSet())
                    .param("point_info.color_pnt_list", "combination_set_seq", i, colorCombination.getCombinationSeq());
        }
        ArrayList paletteSeqList = paintScoreManager.getUsedPaletteSeqList();
        for (int i = 0; i < paletteSeqList.size(); i++) {
            // Palette sequences are sent under the keys palette_seqs:0, palette_seqs:1 and so on.
            options.param("palette_seqs:" + i, paletteSeqList.get(i));
        }
        // upload_type stays 0 for daily and contest canvases and for canvases without a publish
        // thumbnail path; otherwise it is 2 when the work is already published and 1 when it is
        // not.
        if (canvas instanceof TodayCanvas) {
            options.param("daily", 1);
        } else if (canvas instanceof ContestCanvas) {
            options.param("contest_seq", ((ContestCanvas) canvas).getContestSeq());
        } else if (!NullInfo.isNull(canvas.getPublishThumbPath())) {
            uploadType = myWork.isPublish() ? 2 : 1;
        }
        options.param("upload_type", uploadType);
        //mental param
        options.param("first_color_index", mentalityResult.getFirstColorIndex())
                .param("second_color_index", mentalityResult.getSecondColorIndex())
                .param("third_color_index", mentalityResult.getThirdColorIndex())
                .param("matter_color_index", mentalityResult.getMatterColorIndex())
                .param("stress_rate", mentalityResult.getStressRate())
                .param("first_color_rate", mentalityResult.getFirstColorRate())
                .param("second_color_rate", mentalityResult.getSecondColorRate())
                .param("third_color_rate", mentalityResult.getThirdColorRate())
                .param("first_keyword_id", mentalityResult.getFirstColorKeywordID())
                .param("second_keyword_id", mentalityResult.getSecondColorKeywordID())
                .param("third_keyword_id", mentalityResult.getThirdColorKeywordID())
                .param("position_keyword_id", mentalityResult.getPositionKeywordID());
        options.param("openid", MsdkManager.getInstance().getOpenID())
                .param("openkey", MsdkManager.getInstance().getOpenKey())
                .param("pf", MsdkManager.getInstance().getPf())
                .param("pfkey", MsdkManager.getInstance().getPfKey())
                .param("pay_token", MsdkManager.getInstance().getPayToken())
                .param("session_id", MsdkManager.getInstance().getSessionId())
                .param("session_type", MsdkManager.getInstance().getSessionType());
        options.returnParam("canvas", canvas);
        options.request();
    }

    /**
     * Only daily canvases ask for the reward; the answer goes through ServerManager.todayReward
     * into onResult, which shows the get dialog.
     */
    private void requestTodayRewardToServer() {
        if (canvas instanceof TodayCanvas) {
            Server.Options options = new Server().post(NetInfo.RequestAPI.USER_GET_REWARD_DAILYCANVAS);
            options.listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("canvas", canvas)
                    .request();
        }
    }

    private void moveLibrary() {
        try {
            replace(MainFragmentManager.MainPage.LIBRARY, new MainManageFragment.Options().money().useBottomTab().data(library));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the daily gallery type as the gallery tab's selection before replacing the page; an
     * exception from the switch is only logged.
     */
    private void moveGallery() {
        try {
            TabInfo.save(TabInfo.TabType.GALLERY, GalleryInfo.GalleryType.DAILY.ordinal());
            replace(MainFragmentManager.MainPage.GALLERY, new MainManageFragment.Options().title(getString(R.string.main_tab_gallery)).filter().useBottomTab());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
