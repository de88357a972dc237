/*
 * Shows the contest that is currently in voting. On init it asks the server for ranking data, and
 * the response fills the header texts, the user's own entry and a grid of ranked works. A shared
 * global timer then calls onRun on each tick to refresh the remaining time and shrink a clipped
 * progress bar. The fields contest, useTimer and remainingTimeLevel are shared between the server
 * callback and the timer ticks. All views must be bound by initUI before the response or a tick
 * arrives, because both write to them directly.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.graphics.drawable.ClipDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.adapter.ContestRankingAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.ContestInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.util.GlobalTimer;
import com.tencent.tmgp.omawc.widget.Mask;
import com.tencent.tmgp.omawc.widget.contest.ContestWorkView;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestRankingFragment extends MainManageFragment implements GlobalTimer.OnGlobalTimerListener{
    public static ContestRankingFragment newInstance() {
        ContestRankingFragment instance = new ContestRankingFragment();

        return instance;
    }

    private FrameLayout frameLayoutProgressBarPanel;
    private ImageView imageViewProgressBar;
    private ClipDrawable clipDrawableProgress;
    private Contest contest;
    private ResizeTextView resizeTextViewProgressInfoCount01, resizeTextViewProgressInfoCount02, resizeTextViewProgressInfoCount03, resizeTextViewProgressInfoCount04;
    private ContestWorkView contestWorkView;
    private Mask maskMyWork;
    private LoadImageView loadImageViewTrophyIcon;
    private ContestRankingAdapter contestRankingAdapter;
    private GridView gridView;
    /**
     * True only after openContestRanking has filled the views for a valid contest. Set back to
     * false by closeContestRanking, or by onRun once the current time falls outside the contest
     * window; while false, ticks do nothing.
     */
    private boolean useTimer;
    /**
     * Last level pushed to the clip drawable, kept so setLevel runs only when the value changes.
     * Starts at 0, the same value onRun uses when it cannot compute a level.
     */
    private int remainingTimeLevel;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_contest_ranking;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // The request is asynchronous, so the timer listener is registered before any contest
        // exists. Early ticks are ignored because useTimer is still false.
        requestContestRankingToServer();
        GlobalTimer.getInstance().addListener(this, false);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        contestWorkView = (ContestWorkView)view.findViewById(R.id.contest_ranking_contestworkview);
        contestWorkView.noRound();

        frameLayoutProgressBarPanel = (FrameLayout)view.findViewById(R.id.contest_ranking_framelayout_progress_bar_panel);
        gridView = (GridView)view.findViewById(R.id.contest_ranking_gridview);

        imageViewProgressBar = (ImageView)view.findViewById(R.id.contest_ranking_imageview_progress_bar);
        // The layout must give this image a ClipDrawable or the cast fails. Its level runs from 0
        // (nothing drawn) to 10000 (fully drawn), the range onRun produces.
        clipDrawableProgress = (ClipDrawable) imageViewProgressBar.getDrawable();
        loadImageViewTrophyIcon = (LoadImageView)view.findViewById(R.id.contest_ranking_loadimageview_trophy_icon);
        maskMyWork = (Mask)view.findViewById(R.id.contest_ranking_mask_my_work);

        resizeTextViewProgressInfoCount01 = (ResizeTextView) view.findViewById(R.id.contest_ranking_resizetextview_progress_info_count_01);
        resizeTextViewProgressInfoCount02 = (ResizeTextView) view.findViewById(R.id.contest_ranking_resizetextview_progress_info_count_02);
        resizeTextViewProgressInfoCount03 = (ResizeTextView) view.findViewById(R.id.contest_ranking_resizetextview_progress_info_count_03);
        resizeTextViewProgressInfoCount04 = (ResizeTextView) view.findViewById(R.id.contest_ranking_resizetextview_progress_info_count_04);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // Sizes, margins and paddings below are given in design units, and DisplayManager turns
        // them into screen values, including the grid spacing at the end.
        DisplayManager.getInstance().changeSameRatioLayoutParam(maskMyWork, 200, 200);

        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutProgressBarPanel, 310, 30);

        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewProgressInfoCount01, 310, 54);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewProgressInfoCount02, 310, 34);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewProgressInfoCount03, 310, 34);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewProgressInfoCount04, 310, 34);

        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.contest_ranking_gradientframelayout_progress_info), ViewGroup.LayoutParams.MATCH_PARENT, 246);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.contest_ranking_gradientview_bottom_shadow), ViewGroup.LayoutParams.MATCH_PARENT, 40);

        DisplayManager.getInstance().changeSameRatioMargin(maskMyWork, 50, 0, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.contest_ranking_contestshadowlinearlayout), 34);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutProgressBarPanel, 0, 14, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.contest_ranking_resizetextview_progress_info_count_panel), 0, 0, 24, 0);

        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.contest_ranking_contestshadowlinearlayout), 20);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.contest_ranking_framelayout_work_panel), 0, 12, 0, 12);
        DisplayManager.getInstance().changeSameRatioPadding(gridView, 0, 0, 0, 40);

        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewProgressInfoCount01, 16, 0, 16, 0);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewProgressInfoCount02, 16, 0, 16, 0);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewProgressInfoCount03, 16, 0, 16, 0);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewProgressInfoCount04, 16, 0, 16, 0);

        gridView.setHorizontalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(12));
        gridView.setVerticalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(12));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void onRefresh(int type) {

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
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        // Unregister before the base cleanup so the timer stops calling onRun on a fragment whose
        // views are being torn down.
        GlobalTimer.getInstance().removeListener(this);
        super.clear();
    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }

    @Override
    public void onLike(int index, int fileSeq, boolean like) {

    }

    @Override
    public void onUpdateWork(Work work) {
        // Nothing to update without a loaded work list or an incoming work.
        if(NullInfo.isNull(contest) || NullInfo.isNull(contest.getWorks()) || NullInfo.isNull(work)) {
            return;
        }

        // Only the first entry with a matching file sequence is updated. The whole list is then
        // handed to the adapter again, so the grid redraws with the changed item.
        for(Gallery item : contest.getWorks()) {
            if(item.getFileSeq() == work.getFileSeq()) {
                item.updateWork(work);
                break;
            }
        }

        setContestRankingAdapter();
    }

    @Override
    public void onRun() {
        // Runs on every global timer tick but only acts after a contest has been opened and while
        // its window is still active.
        if(NullInfo.isNull(contest) == false && useTimer) {
            String remainTimeStr = "";
            int level = 0;

            try {
                String nowDate = RealDateInfo.getDate();
                // The remaining time is split into parts, and the format below reads them in
                // reverse index order. For example, parts {9, 5, 3} at indexes 0, 1 and 2 print as
                // "03:05:09".
                long[] remainTimes = DateInfo.getDifferenceToLongs(nowDate, contest.getEndDate(), DateInfo.TimeType.HOU);

                remainTimeStr = String.format(Locale.KOREA, "%02d:%02d:%02d", remainTimes[2],remainTimes[1],remainTimes[0]);

                long startDate = contest.getStartDateLong();
                long endDate = contest.getEndDateLong();
                // The contest length and the elapsed time are in the same units, as returned by
                // the contest's long dates and by DateInfo for the current date.
                long contestDate = endDate - startDate;
                long contestTime = DateInfo.parseStringToLong(nowDate) - startDate;

                // Before the start or after the end the timer is switched off, level stays 0, and
                // the view is closed at the end of this tick.
                if(contestTime < 0 || contestTime > contestDate) {
                    useTimer = false;
                }
                else {
                    // The elapsed share is scaled to 0..10000 and subtracted, so the bar empties
                    // as the contest runs. For a length of 100000 and 25000 elapsed: 10000 /
                    // 100000 × 25000 = 2500, giving level 7500, a bar three quarters full. The min
                    // and max keep the result inside 0..10000.
                    level = (int)Math.max(10000 - Math.min((10000f / contestDate) * contestTime, 10000f), 0);
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            resizeTextViewProgressInfoCount04.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_remain_time_format), remainTimeStr));

            // The drawable is touched only when the level really changed, avoiding a redraw on
            // every tick.
            if(remainingTimeLevel != level) {
                remainingTimeLevel = level;

                if(NullInfo.isNull(clipDrawableProgress) == false) {
                    clipDrawableProgress.setLevel(level);
                }
            }

            // Closing comes after the text update, so the last tick's text is replaced by the
            // reset values from closeContestRanking.
            if(useTimer == false) {
                closeContestRanking();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onIncrease(ArrayList<MoneyInfo.MoneyType> cashTypes) {

    }

    private void requestContestRankingToServer() {
        // Asks only for contests whose status is VOTE, sending the status as its ordinal together
        // with the user's login token.
        new Server().get(NetInfo.RequestAPI.PLAY_GET_CONTESTRANK).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI requestAPI, final Server.Result result) {
                try {
                    JSONObject response = result.getData();

                    // A missing contest_info leaves contest as it was, null on first load, and
                    // endContestRanking then shows the empty state. A JSON error skips
                    // endContestRanking, so the views keep their layout defaults.
                    if(response.isNull("contest_info") == false) {
                        contest = new Contest(response.getJSONObject("contest_info"));
                    }

                    endContestRanking();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI requestAPI, final Server.Result result, ErrorInfo errorInfo) {

            }
        }).param("login_token", MyUser.getInstance().getLoginToken())
                .param("contest_status", ContestInfo.ContestStatus.VOTE.ordinal())
                .request();
    }

    private void endContestRanking() {
        // A contest with sequence 0 is treated the same as no contest.
        if(NullInfo.isNull(contest) || contest.getContestSeq() == 0) {
            closeContestRanking();
        }
        else {
            openContestRanking();
        }
    }

    private void openContestRanking() {
        if(NullInfo.isNull(contest) == false) {
            // The contest's own work, if present, is the user's entry. It is shown in rank mode in
            // place of the trophy icon; otherwise only the trophy is visible.
            Work myWork = contest.getWork();

            if(NullInfo.isNull(myWork) == false) {
                contestWorkView.update(myWork, myWork.isLike(), false);
                contestWorkView.rank();

                loadImageViewTrophyIcon.setVisibility(View.GONE);
                maskMyWork.setVisibility(View.VISIBLE);
            }
            else {
                loadImageViewTrophyIcon.setVisibility(View.VISIBLE);
                maskMyWork.setVisibility(View.GONE);
            }

            resizeTextViewProgressInfoCount01.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_title_format), contest.getTitle()));
            resizeTextViewProgressInfoCount02.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_work_count_format), contest.getCanvasCount()));
            resizeTextViewProgressInfoCount03.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_vote_count_format), contest.getVoteCount()));
            // The remaining time starts at zero until the first timer tick after useTimer is set
            // replaces it.
            resizeTextViewProgressInfoCount04.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_remain_time_format), "00:00:00"));

            setContestRankingAdapter();

            // The timer is enabled last, after every view has been filled, so the first tick sees
            // a complete screen.
            useTimer = true;
        }
        else {
            closeContestRanking();
        }
    }

    /**
     * Resets every header text to the empty state with zero counts and hides the user's entry.
     * Turning off the timer here also makes later ticks do nothing.
     */
    private void closeContestRanking() {
        loadImageViewTrophyIcon.setVisibility(View.VISIBLE);
        maskMyWork.setVisibility(View.GONE);

        resizeTextViewProgressInfoCount01.setText(AppInfo.getString(R.string.contest_ranking_title_none));
        resizeTextViewProgressInfoCount02.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_work_count_format), 0));
        resizeTextViewProgressInfoCount03.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_vote_count_format), 0));
        resizeTextViewProgressInfoCount04.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_ranking_remain_time_format), "00:00:00"));

        useTimer = false;
    }

    private void setContestRankingAdapter() {
        // The adapter is created once and then reused, with later calls only swapping in the
        // current list. Both callers reach this only with a non-null contest, which
        // contest.getWorks() needs.
        if(NullInfo.isNull(contestRankingAdapter)) {
            contestRankingAdapter = new ContestRankingAdapter(contest.getWorks());
            contestRankingAdapter.setOnSimpleListener(new OnSimpleListener<Gallery>() {
                @Override
                public void onItemClick(Gallery gallery, int position) {
                    showGalleryDetailDialog(gallery);
                }
            });
            gridView.setAdapter(contestRankingAdapter);
        }
        else {
            contestRankingAdapter.replace(contest.getWorks());
        }
    }

    /**
     * The dialog receives the full list plus the tapped item, so it can open on that item and
     * likely move through the others.
     */
    private void showGalleryDetailDialog(Gallery gallery) {
        GalleryDetailDialog galleryDetailDialog = new GalleryDetailDialog();
        galleryDetailDialog.setGalleries(contest.getWorks());
        galleryDetailDialog.setEnterGallery(gallery);
        galleryDetailDialog.setCheckPrivateProfile(true);

        // Assumes the hosting activity is MainActivity; any other host would fail the cast.
        FragmentManager fragmentManager = ((MainActivity)getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(galleryDetailDialog, "contest_ranking_detail");
        // The state-loss commit lets the dialog open even after the activity has saved its state,
        // at the cost of the transaction not being restored later.
        transaction.commitAllowingStateLoss();
    }
}
