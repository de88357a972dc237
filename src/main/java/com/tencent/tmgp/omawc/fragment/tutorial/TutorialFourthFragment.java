/*
 * Runs a tutorial copy of the painting result screen on the shared result layout: it loads the
 * saved canvas image, counts the score up in stages, fakes the server step and then hands over to
 * a tutorial chat that advances the activity. initVariables reads the Result given to setResult,
 * and init checks that canvas, score manager and pixels exist, otherwise it shows an error dialog.
 * Once the image view is laid out, scoring runs as a chain: calculate queues score items,
 * showScoreItemTextAnimation drains them one message at a time through handleMessage, and an empty
 * queue calls complete, which starts the next stage according to resultProgressStep. The progress
 * bar's end callback moves SERVER to COMPLETE, whose final UI ends in a confetti burst, a 300 ms
 * animator and the chat message.
 */
package com.tencent.tmgp.omawc.fragment.tutorial;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.TutorialActivity;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.Result;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.dto.Upload;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.confetti.CommonConfetti;
import com.tencent.tmgp.omawc.util.confetti.ConfettiSource;
import com.tencent.tmgp.omawc.widget.result.ResultFriendRankingView;
import com.tencent.tmgp.omawc.widget.result.ResultLoadImageView;
import com.tencent.tmgp.omawc.widget.result.ResultPointShowView;
import com.tencent.tmgp.omawc.widget.result.ResultProgressBar;
import com.tencent.tmgp.omawc.widget.result.ResultValueView;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;

import java.io.File;
import java.util.ArrayList;

public class TutorialFourthFragment extends BasicFragment implements ResultPointShowView.OnResultPointShowListener {
    /**
     * Stages of the result sequence in the order they run; setProgressStep maps each to a fixed
     * bar percentage and complete() dispatches on the current one to start the next.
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
     * Message codes posted through uiHandler with delays and dispatched in handleMessage.
     */
    private final int WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION = 100;
    private final int WHAT_SHOW_CONFETTI = 101;
    private final int WHAT_SHOW_FRIEND_RANKING = 102;
    /**
     * Parallel arrays read by showHue, which only ever uses index 0 of each.
     */
    private final int[] characters = new int[] { R.drawable.tutorial_chat_hue_character_icon_04 };
    private final int[] messages = new int[] { R.string.tutorial_message_19 };

    private Result result;
    private Canvas canvas;
    private View viewEmpty;
    private FrameLayout parent, frameLayoutConfettiPanel;
    private IconView iconViewMentalAnalyticsLock;
    private TutorialChat tutorialChat;
    private LinearLayout linearLayoutMentalAnalyticsPanel;
    private ResultLoadImageView resultLoadImageViewResultImg;
    private ResultPointShowView resultPointShowView;
    private ResizeTextView resizeTextViewDescription, resizeTextViewDone;
    private ResultProgressBar resultProgressBar;
    private ResultValueView resultValueView;
    private ResultFriendRankingView resultFriendRankingView;
    /**
     * Taken from publish and only checked for null in init.
     */
    private int[] pixels;
    private Publish publish;
    private MentalityResult mentalityResult;
    private PaintScoreManager paintScoreManager;
    /**
     * Queue of items still to be shown for the current stage; calculate appends a stage's items
     * and handleMessage removes them from the front.
     */
    private ArrayList<ScoreItem> scoreItems = new ArrayList<>();
    /**
     * isPublished is set when the color stage completes; the progress callback at the SERVER stage
     * reads it to decide whether to move on to COMPLETE.
     */
    private boolean isPublished, isPublishDelay;
    private Upload upload;
    /**
     * Current stage, read by complete() and by the progress bar's end callback to decide what
     * happens next.
     */
    private ResultProgressStep resultProgressStep = ResultProgressStep.NONE;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_result;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // If initVariables stopped early because result or publish was null, these stay null and
        // the screen shows the error dialog instead of starting.
        if (NullInfo.isNull(canvas) || NullInfo.isNull(paintScoreManager) || NullInfo.isNull(pixels)) {
            dataError();
            return;
        }

        try {
            // The progress sound started here is stopped either at the COMPLETE stage or in
            // dataError.
            SoundManager.getInstance().playResultProgress();
            // 결과 이미지 로딩
            File file = FileManager.getInternalFile(canvas.getCanvasName());
            resultLoadImageViewResultImg.load(file.getAbsolutePath(), ImageInfo.LoadImageType.FILE).useAnim().signature(RealDateInfo.getDate()).show();

            initPointShowViewAndStartCalculate();
        } catch (Throwable e) {
            e.printStackTrace();
            dataError();
        }
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Early returns leave the remaining fields null, which init reports through dataError.
        if (NullInfo.isNull(result)) return;
        canvas = result.getCanvas();
        paintScoreManager = result.getPaintScoreManager();
        publish = result.getPublish();
        if (NullInfo.isNull(publish)) return;
        pixels = publish.getPixels();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        parent = (FrameLayout) view.findViewById(R.id.result_parent);
        frameLayoutConfettiPanel = (FrameLayout) view.findViewById(R.id.result_framelayout_confetti_panel);
        iconViewMentalAnalyticsLock = (IconView) view.findViewById(R.id.result_iconview_mental_analytics_lock);
        linearLayoutMentalAnalyticsPanel = (LinearLayout) view.findViewById(R.id.result_linearlayout_mental_analytics_panel);
        resultLoadImageViewResultImg = (ResultLoadImageView) view.findViewById(R.id.result_resultloadimageview_result_img);
        resultPointShowView = (ResultPointShowView) view.findViewById(R.id.result_resultpointshowview);
        resizeTextViewDescription = (ResizeTextView) view.findViewById(R.id.result_resizetextview_description);
        resizeTextViewDone = (ResizeTextView) view.findViewById(R.id.result_resizetextview_done);
        resultProgressBar = (ResultProgressBar) view.findViewById(R.id.result_resultprogressbar);
        resultValueView = (ResultValueView) view.findViewById(R.id.result_resultvalueview);
        resultFriendRankingView = (ResultFriendRankingView) view.findViewById(R.id.result_resultfriendrankingview);
        viewEmpty = (View) view.findViewById(R.id.result_view_empty);

        // The chat view is created in code and added last, so the FrameLayout draws it above the
        // result layout's other children; it starts invisible.
        tutorialChat = new TutorialChat(getContext());
        tutorialChat.setVisibility(View.INVISIBLE);
        parent.addView(tutorialChat);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.result_framelayout_process_panel), 440, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutMentalAnalyticsPanel, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewDone, 196, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resultProgressBar, 285, 97);

        DisplayManager.getInstance().changeSameRatioMargin(iconViewMentalAnalyticsLock, 0, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.result_framelayout_process_panel), 0, 36, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.result_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.result_resizetextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resultLoadImageViewResultImg, 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.result_twolineframelayout_content_panel), 34, 34, 34, 32);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);

    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Left empty; the sequence goes on through the message queue rather than this callback.
     */
    @Override
    public void onPointShowEnd() {

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION:
                // This message is only posted while the queue is non-empty, so the head item
                // exists.
                ScoreItem scoreItem = scoreItems.get(0);
                // Only COLORS items get marks on the image; every item gets its title shown.
                if (scoreItem.getScoreItemType() == ScoreItem.ScoreItemType.COLORS) {
                    resultPointShowView.show(scoreItem, this);
                }
                showResultText(scoreItem.getTitle());
                // Each item is removed and the next is scheduled 200 ms later, matching the 200 ms
                // per item that calculate gives the bar and counter; e.g. 3 items show at 200, 400
                // and 600 ms while the bar and counter run for 600 ms.
                scoreItems.remove(scoreItem);
                showScoreItemTextAnimation();
                break;
            case WHAT_SHOW_CONFETTI:
                try {
                    SoundManager.getInstance().playResultComplete();
                    // Confetti starts at the center of the panel, so the panel must already be
                    // laid out for nonzero size.
                    ConfettiSource confettiSource = new ConfettiSource(frameLayoutConfettiPanel.getWidth() / 2, frameLayoutConfettiPanel.getHeight() / 2);
                    CommonConfetti confetti = CommonConfetti.rainingConfetti(frameLayoutConfettiPanel, confettiSource, new int[] { Color.RED, Color.YELLOW, Color.BLUE });
                    final int velocitySlow = getResources().getDimensionPixelOffset(R.dimen.default_velocity_slow);
                    final int velocityNormal = getResources().getDimensionPixelOffset(R.dimen.default_velocity_normal);
                    final int velocityFast = getResources().getDimensionPixelOffset(R.dimen.default_velocity_fast);
                    confetti.getConfettiManager()
                            .setVelocityX(0f, velocityNormal)
                            .setVelocityY(-velocityFast, velocityNormal)
                            .setAccelerationY(velocityFast, velocitySlow);
                    confetti.oneShot();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case WHAT_SHOW_FRIEND_RANKING:
                // The update listener does nothing, so this animator only serves as a 300 ms wait
                // before showHue.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, resultFriendRankingView.getHeight());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                    }
                });
                valueAnimator.addListener(new OnSimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showHue();
                    }
                });
                valueAnimator.setDuration(300).start();
                break;
        }
    }

    /**
     * Must be called before initVariables runs, since that is the only place the result is read.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    private void initPointShowViewAndStartCalculate() {
        // Waits for layout so the image rect and the view's top offset are real; the listener
        // removes itself so scoring starts only once.
        resultLoadImageViewResultImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before API 16 only the older, differently named removal method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    resultLoadImageViewResultImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    resultLoadImageViewResultImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The image rect is relative to the image view; adding the view's top moves it
                // into its parent's coordinates, e.g. rect top 10 in a view at top 120 becomes
                // 130. Left and right are not shifted.
                Rect rect = resultLoadImageViewResultImg.getImageViewRect();
                rect.top += resultLoadImageViewResultImg.getTop();
                rect.bottom += resultLoadImageViewResultImg.getTop();
                resultPointShowView.setRect(rect);
                calculateBasicScore();
            }
        });
    }

    /**
     * Stores the stage first, then animates the bar to that stage's percentage out of 100 over the
     * given duration.
     */
    private void setProgressStep(ResultProgressStep resultProgressStep, int duration) {
        this.resultProgressStep = resultProgressStep;
        int progress = 0;
        switch (resultProgressStep) {
            default:
            case NONE:
                break;
            case BASICSCORE:
                progress = 15;
                break;
            case FILTERSCORE:
                progress = 25;
                break;
            case COLORSCORE:
                progress = 60;
                break;
            case SERVER:
                progress = 90;
                break;
            case COMPLETE:
                progress = 100;
                break;
        }
        resultProgressBar.progress(progress, 100, duration, new ResultProgressBar.OnResultProgressListener() {
            @Override
            public void onEnd() {
                // Checks the field, not the argument, so only the stage current when the animation
                // ends counts. The BASICSCORE, FILTERSCORE and COLORSCORE ends do nothing here;
                // those stages advance when the score queue empties.
                if (TutorialFourthFragment.this.resultProgressStep == ResultProgressStep.SERVER) {
                    isPublishDelay = !isPublished;
                    if (isPublished) {
                        // Since the COLORSCORE case sets isPublished before entering SERVER, this
                        // branch runs and the bar finishes in 300 ms.
                        setProgressStep(ResultProgressStep.COMPLETE, 300);
                    }
                } else if (TutorialFourthFragment.this.resultProgressStep == ResultProgressStep.COMPLETE) complete();
            }
        });
    }

    /**
     * Duration is 200 ms per item, so the bar, the counter and the item queue end together; e.g. 4
     * items give 800 ms.
     */
    private void calculate(ResultProgressStep resultProgressStep, ArrayList<ScoreItem> scoreItems, int fromCount, int toCount) {
        this.scoreItems.addAll(scoreItems);
        final int duration = scoreItems.size() * 200;
        if (duration > 0) {
            setProgressStep(resultProgressStep, duration);
            showScoreItemTextAnimation();
            resultValueView.count(fromCount, toCount, duration);
        } else {
            // With no items there is nothing to animate, so the stage is stored and complete()
            // runs at once to start the next one; e.g. an empty filter list goes straight on to
            // the color score request.
            this.resultProgressStep = resultProgressStep;
            complete();
        }
    }

    private void calculateBasicScore() {
        // Flags are reset before the chain starts, and the counter starts from 0 up to the basic
        // total.
        isPublished = false;
        isPublishDelay = false;
        calculate(ResultProgressStep.BASICSCORE, paintScoreManager.basicScore(), 0, (int) paintScoreManager.getBasicTotalScore());
    }

    private void complete() {
        // Each case starts the stage after the current one. Counts are cumulative, e.g. basic 40
        // and filter 10 make the filter stage count from 40 to 50.
        switch (resultProgressStep) {
            case BASICSCORE:
                calculate(ResultProgressStep.FILTERSCORE, paintScoreManager.filterScore(), (int) paintScoreManager.getBasicTotalScore(), (int) (paintScoreManager.getBasicTotalScore() + paintScoreManager.getFilterTotalScore()));
                break;
            case FILTERSCORE:
                // The color score arrives asynchronously, and the next stage starts only inside
                // onResult.
                paintScoreManager.colorScore(new PaintScoreManager.OnColorScoreListener() {
                    @Override
                    public void onResult(ArrayList<ScoreItem> scoreItems) {
                        // Counts from basic plus filter total up to the overall total score.
                        calculate(ResultProgressStep.COLORSCORE, scoreItems, (int) (paintScoreManager.getBasicTotalScore() + paintScoreManager.getFilterTotalScore()), (int) paintScoreManager.totalScore());
                    }
                });
                break;
            case COLORSCORE:
                // The server result is simulated locally: fixed S grade, a ranking list holding
                // one null entry, and isPublished set before the SERVER step so its bar end leads
                // straight to COMPLETE.
                isPublished = true;
                resultValueView.update(WorkInfo.GradeType.S, null);
                ArrayList<Work> works = new ArrayList<>();
                works.add(null);
                resultFriendRankingView.update(works, 0);

                setProgressStep(ResultProgressStep.SERVER, 300);
                showResultText(getString(R.string.result_server_requesting));
                break;
            case SERVER:
                // Nothing to do here; the SERVER stage advances from the progress bar's end
                // callback.
                break;
            case COMPLETE:
                // Final stage: stops the progress sound, settles the counter, swaps the bar for
                // the analytics panel and done button, then queues confetti and the ranking step.
                SoundManager.getInstance().stopResultProgress();
                showResultText(getString(R.string.result_server_request_end));
                resultValueView.countEnd();
                showConfetti();
                linearLayoutMentalAnalyticsPanel.setVisibility(View.VISIBLE);
                resizeTextViewDone.setVisibility(View.VISIBLE);
                resultProgressBar.setVisibility(View.GONE);
                showFriendRanking();
                break;
        }
    }

    private void showScoreItemTextAnimation() {
        // An empty queue ends the current stage; otherwise the next item is shown after 200 ms.
        if (scoreItems.size() == 0) complete();
        else uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION, 200);
    }

    private void showResultText(String text) {
        resizeTextViewDescription.setText(text);
        // The text drops in: it starts transparent and raised by the view's current height, then
        // fades to opaque and slides to 0 over 200 ms.
        ViewHelper.setAlpha(resizeTextViewDescription, 0.0f);
        ViewHelper.setTranslationY(resizeTextViewDescription, -resizeTextViewDescription.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(resizeTextViewDescription, "alpha", 1.0f), ObjectAnimator.ofFloat(resizeTextViewDescription, "translationY", 0.0f));
        animatorSet.setDuration(200).start();
    }

    private void showConfetti() {
        // Confetti comes 800 ms after completion, while the ranking message is posted with a 300
        // ms delay.
        uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_CONFETTI, 800);
    }

    private void showFriendRanking() {
        uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_FRIEND_RANKING, 300);
    }

    private void dataError() {
        // Stops the progress sound; the dialog's button handler takes no further action.
        SoundManager.getInstance().stopResultProgress();
        ErrorDialog.show(AppInfo.getString(R.string.error_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void showHue() {
        // The chat appears one second after the ranking animator ends. onNext casts the host to
        // TutorialActivity, so this fragment must be hosted by that activity.
        tutorialChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                tutorialChat.hue(characters[0], getString(messages[0]), new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        ((TutorialActivity) getActivity()).next();
                    }
                });
            }
        }, 1000);
    }
}
