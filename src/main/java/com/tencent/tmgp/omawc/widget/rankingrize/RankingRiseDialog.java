/*
 * Shows a ranking-rise dialog built from a list of RankingRise entries and lets the user boast to
 * the friend whose rank dropped. newInstance stores the list in the arguments, initVariables reads
 * it back, and init hands it to RankingRizeChangeView after its first layout so the swap animation
 * has real sizes. Tapping the boast panel opens a confirmation, then sendRankingRizeBoastMessage,
 * guarded by isRequesting. A server response goes to onResponse, which restyles the buttons and
 * passes the result to ServerManager.reward. That call reports back to onResult or onProcessError,
 * where endBoast closes the progress and a reward may be shown.
 */
package com.tencent.tmgp.omawc.widget.rankingrize;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.RankingRise;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.publish.CircleCloseIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own listener for clicks, for Server request callbacks (onResponse, onRequestError)
 * and for ServerManager reward callbacks (onResult, onProcessError).
 */
public class RankingRiseDialog extends BasicDialogFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {

    private CircleCloseIconView circleCloseIconViewClose;

    private IconView iconViewBoastReward;
    private LinearLayout linearLayoutBoastPanel;
    private ResizeTextView resizeTextViewClose;

    private RankingRizeChangeView rankingRizeChangeView;

    /**
     * Set when a boast starts and cleared only in endBoast; while true,
     * sendRankingRizeBoastMessage does nothing, so a second confirmation cannot overlap a running
     * request.
     */
    private boolean isRequesting;

    /**
     * Checked in onClick: when true, tapping the boast panel shows the already-boasted error
     * instead of the confirmation.
     */
    private boolean isRewardGet;

    // ----------------------------------------------------------------------------------------

    private ArrayList<RankingRise> rankingRises;

    // ----------------------------------------------------------------------------------------

    public static RankingRiseDialog newInstance(ArrayList<RankingRise> rankingRises) {
        // The "rank_change_info" key must match the one initVariables reads, or the list comes
        // back null.
        RankingRiseDialog rankingRiseDialog = new RankingRiseDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("rank_change_info", rankingRises);
        rankingRiseDialog.setArguments(bundle);

        return rankingRiseDialog;
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_ranking_rise;
    }

    // ----------------------------------------------------------------------------------------
    // Init
    // ----------------------------------------------------------------------------------------

    @Override
    public void init(View inflate) {
        super.init(inflate);

        // Logs the show event, sets the reward icon from the current limit, then defers filling
        // the change view until it is laid out. Both helpers use views that only initUI assigns,
        // so they must follow super.init.
        GA.event(GA.GACategory.BOAST, GA.GAAction.SHOW);
        checkLimit();
        updateRankingRise();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // The list must be non-null, because RankingRizeChangeView.update iterates it directly;
        // use newInstance to build this dialog.
        rankingRises = getArguments().getParcelableArrayList("rank_change_info");
    }

    @Override
    public void initUI(View inflate) {
        super.initUI(inflate);

        circleCloseIconViewClose = (CircleCloseIconView) inflate.findViewById(R.id.ranking_rise_circlecloseiconview_close);

        iconViewBoastReward = (IconView) inflate.findViewById(R.id.result_iconview_boast_reward);

        linearLayoutBoastPanel = (LinearLayout) inflate.findViewById(R.id.ranking_rise_linearlayout_boast_panel);

        rankingRizeChangeView = (RankingRizeChangeView) inflate.findViewById(R.id.ranking_rise_rankingrizechangeview);

        resizeTextViewClose = (ResizeTextView) inflate.findViewById(R.id.ranking_rise_resizetextview_close);
    }

    @Override
    public void initUISize(View inflate) {
        super.initUISize(inflate);

        // The -2 and -1 passed here and below are the values of the LayoutParams WRAP_CONTENT and
        // MATCH_PARENT constants; the other numbers are design sizes scaled by DisplayManager.
        DisplayManager.getInstance().changeSameRatioLayoutParam(inflate.findViewById(R.id.ranking_rise_framelayout_process_panel), 440, -2);

        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutBoastPanel, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewClose, 196, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(inflate.findViewById(R.id.ranking_rise_stroketextview_sub_description), -1, 180);

        DisplayManager.getInstance().changeSameRatioMargin(circleCloseIconViewClose, 22, 22, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.result_iconview_boast_reward), 0, 0, 20, 0);

        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.ranking_rise_framelayout_process_panel), 0, 36, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(rankingRizeChangeView, 0, 40, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.ranking_rise_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.ranking_rise_resizetextview_sub_title), 0, 34, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.ranking_rise_stroketextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.ranking_rise_stroketextview_sub_description), 34, 12, 34, 0);

        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.ranking_rise_twolinelinearlayout_content_panel), 34);
    }

    @Override
    public void setEventListener(View inflate) {
        super.setEventListener(inflate);

        // The two close controls and the boast panel share this dialog as listener; onClick tells
        // them apart by view id.
        circleCloseIconViewClose.setOnClickListener(this);

        linearLayoutBoastPanel.setOnClickListener(this);
        resizeTextViewClose.setOnClickListener(this);
    }

    // ----------------------------------------------------------------------------------------
    // ClickListener
    // ----------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // The tap sound plays for every click, before the id is checked.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.ranking_rise_circlecloseiconview_close:
            case R.id.ranking_rise_resizetextview_close:
                dismiss();
                break;

            case R.id.ranking_rise_linearlayout_boast_panel:
                if (isRewardGet == true) {
                    ErrorDialog.show(getString(R.string.error_already_boast_message));
                } else {
                    // Works are read from the change view at tap time. If update left the friend
                    // view without a work, getFriendWork returns null and the tap does nothing
                    // beyond the sound.
                    final Work myWork = rankingRizeChangeView.getMyWork();
                    final Work friendWork = rankingRizeChangeView.getFriendWork();

                    if (NullInfo.isNull(friendWork) == false) {
                        // At the reward limit the message names only the friend; otherwise it also
                        // names the gold currency as the reward. Locale.KOREA fixes the formatting
                        // locale whatever the device setting.
                        String message = MyUser.getInstance().isBoastRewardLimit() ? String.format(Locale.KOREA, getString(R.string.ranking_rize_boast_no_reward_message), friendWork.getPrintUserName()) : String.format(Locale.KOREA, getString(R.string.ranking_rize_boast_message), friendWork.getPrintUserName(), MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.GOLD));
                        MessageDialog.show(message, new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                                // Only a confirmed dialog starts the boast; cancelling changes no
                                // state.
                                if (isOk == true) {
                                    sendRankingRizeBoastMessage(myWork, friendWork);
                                }
                            }
                        });
                    }
                }

                break;

        }
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // The local boast count rises by one but is clamped at 5, e.g. 4 becomes 5 and 5 stays 5.
        MyUser.getInstance().setBoastCount(Math.min(MyUser.getInstance().getBoastCount() + 1, 5));

        // After a successful boast, the close button is centered, widened to the boast panel's 285
        // width and given the panel's background, and the boast panel is hidden so it cannot be
        // tapped again.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resizeTextViewClose.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        resizeTextViewClose.setLayoutParams(layoutParams);

        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewClose, 285, 97);
        resizeTextViewClose.setBackgroundResource(R.drawable.process_left_hexagon_bg);
        linearLayoutBoastPanel.setVisibility(View.GONE);

        // ServerManager reports back through onResult or onProcessError, and endBoast runs there,
        // so isRequesting stays set until then.
        ServerManager.reward(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        // A failed request only ends the boast; unlike onProcessError, no error dialog is shown
        // here.
        endBoast();
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> result) {
        // reward stays null when the result has no non-null "reward" entry, and that null is then
        // passed to GetDialog.newInstance; the cast expects the entry to be a Reward.
        Reward reward = NullInfo.isNull(result.get("reward")) == false ? (Reward) result.get("reward") : null;

        // The progress indicator is closed before the GetDialog opens.
        endBoast();

        showGetDialog(reward);
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        endBoast();
    }

    // ----------------------------------------------------------------------------------------
    // Data
    // ----------------------------------------------------------------------------------------

    private void checkLimit() {
        // Also re-run from endBoast, so the icon hides once a boast brings the user to the limit.
        iconViewBoastReward.setVisibility(MyUser.getInstance().isBoastRewardLimit() ? View.GONE : View.VISIBLE);
    }

    // ----------------------------------------------------------------------------------------
    // LayoutListener
    // ----------------------------------------------------------------------------------------

    private void updateRankingRise() {
        // The change view sizes its work views in onMeasure, so the list is applied on the first
        // global layout. The listener removes itself so update and its animation run once;
        // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same call.
        rankingRizeChangeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rankingRizeChangeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rankingRizeChangeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                rankingRizeChangeView.update(rankingRises);
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Network
    // ----------------------------------------------------------------------------------------

    private void sendRankingRizeBoastMessage(Work myWork, Work friendWork) {
        if (isRequesting == false) {
            isRequesting = true;

            // The progress indicator started here is closed in endBoast.
            LoadProgress.start();

            int friendUserSeq = friendWork.getUserSeq();
            String url = "https://s3.cn-north-1.amazonaws.com.cn/example-bucket" + myWork.getThumbPath();
            int fileSeq = friendWork.getFileSeq();
        }
    }

    /**
     * Posts USER_GET_BOAST_REWARD with the login token and a file sequence; since this dialog is
     * the listener, the reply arrives in onResponse or onRequestError.
     */
    private void requestBoastRewardToServer(int fileSeq) {
        Server server = new Server();

        server.post(NetInfo.RequestAPI.USER_GET_BOAST_REWARD)
                .listener(this)
                .param("login_token", MyUser.getInstance().getLoginToken())
                .param("file_seq", fileSeq)
                .request();
    }

    // ----------------------------------------------------------------------------------------

    private void endBoast() {
        // Closes the progress, refreshes the reward icon from the possibly new limit, and clears
        // isRequesting so another boast can start.
        LoadProgress.close();
        checkLimit();
        isRequesting = false;
    }

    // ----------------------------------------------------------------------------------------
    // Dialog
    // ----------------------------------------------------------------------------------------

    private void showGetDialog(Reward reward) {
        // Needs the dialog to be attached to a BasicActivity, or the cast throws. The GetDialog is
        // shown with tag "get" on the activity's manager, not on this fragment's child manager.
        FragmentManager fragmentManager = ((BasicActivity) getContext()).getSupportFragmentManager();

        GetDialog getDialog = GetDialog.newInstance(reward);
        getDialog.show(fragmentManager, "get");
    }

}
