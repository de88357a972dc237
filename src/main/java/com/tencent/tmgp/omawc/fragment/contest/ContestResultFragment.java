/*
 * Plays an animated results sequence for a contest entry. Once contest and work are available, it
 * loads the entry image, runs a progress bar and a vote counter, and shows one point animation per
 * vote, up to twenty. It then reveals the rank, the reward values and confetti. Setup runs through
 * the BasicFragment hooks, and initVariables must derive work and the counts before init starts
 * the sequence. The shared step field moves from NONE to SCORE (bar to 90) to COMPLETE (bar to
 * 100), and complete() branches on it. Timed stages are posted to uiHandler and handled in
 * handleMessage; the host hears onShowEnd at the end and onClose on dismissal.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.confetti.CommonConfetti;
import com.tencent.tmgp.omawc.util.confetti.ConfettiSource;
import com.tencent.tmgp.omawc.widget.contest.ContestResultLoadImageView;
import com.tencent.tmgp.omawc.widget.contest.ContestResultPointShowView;
import com.tencent.tmgp.omawc.widget.contest.ContestResultValueView;
import com.tencent.tmgp.omawc.widget.result.ResultPointShowView;
import com.tencent.tmgp.omawc.widget.result.ResultProgressBar;

import java.util.Locale;

public class ContestResultFragment extends BasicFragment implements View.OnClickListener, ResultPointShowView.OnResultPointShowListener{

    /**
     * Host callbacks: onShowEnd fires when the COMPLETE step finishes, and onClose fires when the
     * done button is tapped or setup fails.
     */
    public interface OnContestResultListener{
        public void onShowEnd();
        public void onClose();
    }

    /**
     * setProgressStep maps SCORE to 90 and COMPLETE to 100 out of 100; NONE maps to 0.
     */
    private enum ResultProgressStep{
        NONE, SCORE, COMPLETE;
    }

    /**
     * Message codes posted to uiHandler; handleMessage dispatches each one to a single delayed
     * stage of the sequence.
     */
    private final int WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION = 100;
    private final int WHAT_COMPLETE_DELAY = 101;
    private final int WHAT_SHOW_CONFETTI = 102;

    private Contest contest;
    private Reward reward;
    private Work work;

    private ContestResultLoadImageView contestResultLoadImageView;
    private ContestResultPointShowView contestResultPointShowView;
    private ContestResultValueView contestResultValueView;
    private FrameLayout frameLayoutConfettiPanel;

    private ResizeTextView resizeTextViewTitle;
    private ResizeTextView resizeTextViewDescription;
    private ResizeTextView resizeTextViewDone;
    private ResultProgressBar resultProgressBar;

    /**
     * Full vote count of the work; the value counter runs from 0 up to this number.
     */
    private int likeCount;
    /**
     * Point animations still to show. It starts at min(likeCount, 20) and drops by one per
     * animation, so 7 votes give 7 animations and 350 votes give 20.
     */
    private int showLikeCount;

    /**
     * Set once the global-layout listener has fired, so a later run measures the image directly
     * instead of waiting again.
     */
    private boolean isLayoutCreatedResultImg;
    private Library.LibraryStep prevLibraryStep;

    /**
     * Shared by setProgressStep, its onEnd callback and complete(); complete() reads it to choose
     * between scheduling COMPLETE and finishing.
     */
    private ResultProgressStep resultProgressStep = ResultProgressStep.NONE;
    private OnContestResultListener contestResultListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_contest_result;
    }

    @Override
    public void init(View parentView) {
        super.init(parentView);
        // work comes from contest in initVariables, so a contest without a work also ends in
        // initError.
        if (!NullInfo.isNull(contest) && !NullInfo.isNull(work)) {
            try {
                SoundManager.getInstance().playResultProgress();

                resizeTextViewTitle.setText(String.format(Locale.KOREA,
                        AppInfo.getString(R.string.contest_result_title_format),
                        contest.getTitle()));
                contestResultLoadImageView.load(work.getFilePath(), ImageInfo.LoadImageType.URL).useAnim().show();
                contestResultLoadImageView.setRank(work.getRank());

                initPointShowViewAndStartCalculate();
            } catch (Throwable e) {
                e.printStackTrace();
                initError();
            }
        } else {
            initError();
        }
    }

    @Override
    public void initVariables() {
        super.initVariables();
        if (!NullInfo.isNull(contest)) {
            work = contest.getWork();
            if (!NullInfo.isNull(work)) {
                likeCount = work.getVoteCount();
                showLikeCount = Math.min(likeCount, 20);
            }
        }
    }

    @Override
    public void initUI(View parentView) {
        super.initUI(parentView);

        contestResultLoadImageView = (ContestResultLoadImageView) parentView.findViewById(R.id.result_contestresultloadimageview_result_img);
        contestResultPointShowView = (ContestResultPointShowView) parentView.findViewById(R.id.result_contestresultpointshowview);
        contestResultValueView = (ContestResultValueView) parentView.findViewById(R.id.result_contestresultvalueview);
        frameLayoutConfettiPanel = (FrameLayout) parentView.findViewById(R.id.result_framelayout_confetti_panel);

        resizeTextViewTitle = (ResizeTextView) parentView.findViewById(R.id.result_resizetextview_title);
        resizeTextViewDescription = (ResizeTextView) parentView.findViewById(R.id.result_resizetextview_description);
        resizeTextViewDone = (ResizeTextView) parentView.findViewById(R.id.result_resizetextview_done);
        resultProgressBar = (ResultProgressBar) parentView.findViewById(R.id.result_resultprogressbar);
    }

    @Override
    public void initUISize(View parentView) {
        super.initUISize(parentView);

        // The done text and progress bar get the same scaled size because they are shown
        // alternately.
        DisplayManager.getInstance().changeSameRatioLayoutParam(parentView.findViewById(R.id.result_framelayout_process_panel), 440, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewDone, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resultProgressBar, 285, 97);

        DisplayManager.getInstance().changeSameRatioMargin(parentView.findViewById(R.id.result_framelayout_process_panel), 0, 36, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTitle, 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(parentView.findViewById(R.id.result_resizetextview_description), 0, 12, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(contestResultLoadImageView, 0, 40, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(parentView.findViewById(R.id.result_twolineframelayout_content_panel), 34, 34, 34, 32);
    }

    @Override
    public void setEventListener(View parentView) {
        super.setEventListener(parentView);
        resizeTextViewDone.setOnClickListener(this);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();
        switch (v.getId()){
            case R.id.result_resizetextview_done: {
                // Ends the value counter's progress before notifying the host through close().
                contestResultValueView.progressEnd();
                close();
                break;
            }
        }
    }

    @Override
    public void onPointShowEnd() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Shows one point and decrements the count, then showScoreItemTextAnimation either
            // posts the next one or ends the chain at zero.
            case WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION: {
                contestResultPointShowView.show();
                showLikeCount--;
                showScoreItemTextAnimation();
                break;
            }
            // Arrives 1000 ms after the point animations end. It moves the bar to 100 over 200 ms,
            // and that animation's end runs the COMPLETE branch of complete().
            case WHAT_COMPLETE_DELAY: {
                setProgressStep(ResultProgressStep.COMPLETE, 200);
                break;
            }
            case WHAT_SHOW_CONFETTI: {
                try {
                    SoundManager.getInstance().playResultComplete();

                    // The source is the panel's centre, computed from its current size; a panel of
                    // zero size would put it at the top-left corner.
                    ConfettiSource confettiSource = new ConfettiSource(frameLayoutConfettiPanel.getWidth() / 2, frameLayoutConfettiPanel.getHeight() / 2);
                    CommonConfetti rainingConfetti =
                            CommonConfetti.rainingConfetti(frameLayoutConfettiPanel, confettiSource, new int[]{Color.RED, Color.YELLOW, Color.BLUE});
                    int defaultVelocitySlow = getResources().getDimensionPixelOffset(R.dimen.default_velocity_slow);
                    int defaultVelocityNormal = getResources().getDimensionPixelOffset(R.dimen.default_velocity_normal);
                    int defaultVelocityFast = getResources().getDimensionPixelOffset(R.dimen.default_velocity_fast);

                    // The initial Y velocity is negative (upward on screen) and the Y acceleration
                    // is positive, so pieces rise from the centre and then fall.
                    rainingConfetti.getConfettiManager()
                            .setVelocityX(0F, defaultVelocityNormal)
                            .setVelocityY(-defaultVelocityFast, defaultVelocityNormal)
                            .setAccelerationY(defaultVelocityFast, defaultVelocitySlow);

                    rainingConfetti.oneShot();
                } catch (Throwable e){
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 4 is forwarded to PermissionManager; other codes are ignored.
            case 4: {
                PermissionManager.getInstance().resultPermission(requestCode, permissions, grantResults);

                break;
            }
        }
    }

    public void setOnContestResultListener(OnContestResultListener onContestResultListener) {
        this.contestResultListener = onContestResultListener;
    }

    /**
     * Must be set before init runs, because initVariables reads it to derive work and the vote
     * counts.
     */
    public void setContest(Contest contest) {
        this.contest = contest;
    }

    /**
     * Passed to contestResultValueView.update when the COMPLETE step runs.
     */
    public void setReward(Reward reward) {
        this.reward = reward;
    }

    /**
     * Resets the sequence so it starts from the beginning; dataError's retry path uses it too. It
     * hides the done button, shows the bar, and runs the bar and counter to 0 over 200 ms before
     * scoring starts.
     */
    private void initPointShowViewAndStartCalculate(){
        resultProgressStep = ResultProgressStep.NONE;

        resizeTextViewDone.setVisibility(View.GONE);
        resultProgressBar.setVisibility(View.VISIBLE);

        contestResultValueView.count(0, 200);

        resultProgressBar.progress(0, 100, 200, new ResultProgressBar.OnResultProgressListener() {
            @Override
            public void onEnd() {
                // Either branch sets the point view's bounds from the image before scoring. The
                // direct branch is used once the layout flag is set or the view reports it is laid
                // out.
                if (isLayoutCreatedResultImg || ViewCompat.isLaidOut(contestResultLoadImageView)) {
                    Rect rect = contestResultLoadImageView.getImageViewRect();
                    // The image rect's top is offset by the view's top, and its bottom is replaced
                    // by the view's bottom.
                    rect.top += contestResultLoadImageView.getTop();
                    rect.bottom = contestResultLoadImageView.getBottom();
                    contestResultPointShowView.setRect(rect);
                    calculateBasicScore();
                } else {
                    // Wait for the image view to be laid out before measuring its bounds
                    contestResultLoadImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so it runs only once. Below API 16 it
                            // uses the older removal method.
                            isLayoutCreatedResultImg = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                contestResultLoadImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                contestResultLoadImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            Rect rect = contestResultLoadImageView.getImageViewRect();
                            rect.top += contestResultLoadImageView.getTop();
                            rect.bottom = contestResultLoadImageView.getBottom();
                            contestResultPointShowView.setRect(rect);

                            calculateBasicScore();
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the step first, so the bar's onEnd callback sees the new value.
     */
    private void setProgressStep(ResultProgressStep resultProgressStep, int duration){
        this.resultProgressStep = resultProgressStep;

        int progress = 0;
        switch (resultProgressStep){
            case SCORE:
                progress = 90;
                break;
            case COMPLETE:
                progress = 100;
                break;
        }

        resultProgressBar.progress(progress, 100, duration, new ResultProgressBar.OnResultProgressListener() {
            @Override
            public void onEnd() {
                // Reads the field when the animation ends rather than the argument. This way the
                // SCORE animation leaves completion to showScoreItemTextAnimation.
                if (ResultProgressStep.COMPLETE == ContestResultFragment.this.resultProgressStep) {
                    complete();
                }
            }
        });
    }

    private void calculate(ResultProgressStep resultProgressStep, int startPoint, int endPoint) {
        // One 200 ms slot per point animation, with a floor of 200 ms. Twenty animations give 4000
        // ms and zero votes give 200 ms; the bar and counter share this duration.
        int duration = Math.max((showLikeCount * 200), 200);
        setProgressStep(resultProgressStep, duration);

        // With showLikeCount at 0 this calls complete() immediately.
        showScoreItemTextAnimation();

        contestResultValueView.count(startPoint, endPoint, duration);
    }

    private void calculateBasicScore(){
        // Counts to the full likeCount even when only 20 animations are shown.
        calculate(ResultProgressStep.SCORE, 0, likeCount);
    }

    private void complete(){
        // Called twice per run. After the SCORE animations it only schedules COMPLETE 1000 ms
        // later; on COMPLETE it reveals the final results.
        switch (resultProgressStep) {
            case SCORE: {
                uiHandler.sendEmptyMessageDelayed(WHAT_COMPLETE_DELAY, 1000);
                break;
            }
            case COMPLETE: {
                SoundManager.getInstance().stopResultProgress();

                contestResultLoadImageView.showRank();

                contestResultValueView.update(work, reward);
                contestResultValueView.countEnd();

                // Confetti appears 800 ms after the results are revealed.
                showConfetti();

                resizeTextViewDone.setVisibility(View.VISIBLE);
                resultProgressBar.setVisibility(View.GONE);

                // The listener is optional; without it the sequence still finishes on screen.
                if (!NullInfo.isNull(contestResultListener)) {
                    contestResultListener.onShowEnd();
                }

                break;
            }
        }
    }

    /**
     * Between calls, handleMessage decrements showLikeCount, so the chain runs once per remaining
     * animation.
     */
    private void showScoreItemTextAnimation(){
        if (showLikeCount == 0){
            complete();
        } else {
            uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_SCORE_ITEM_TEXT_ANIMATION, 200);
        }
    }

    private void showConfetti(){
        uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_CONFETTI, 800);
    }

    /**
     * Stops the progress sound started in init, then asks the host to close.
     */
    private void initError(){
        SoundManager.getInstance().stopResultProgress();

        close();
    }

    /**
     * Retry restarts the bar and counter sequence without reloading the image; the other button
     * closes.
     */
    private void dataError(){
        SoundManager.getInstance().stopResultProgress();

        MessageDialog.show(getString(R.string.error_retry_message), getString(R.string.return_page), getString(R.string.retry), new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isOk) {
                if (isOk) {
                    initPointShowViewAndStartCalculate();
                } else {
                    close();
                }
            }
        });
    }

    /**
     * Closing is left to the host; with no listener set, nothing happens.
     */
    private void close(){
        if (!NullInfo.isNull(contestResultListener)){
            contestResultListener.onClose();
        }
    }
}
