/*
 * Shows a titled dialog that previews a contest's result and claims the contest reward from the
 * server through its close button. setContest must come before the superclass builds the content,
 * since create hands the contest to the fragment at that moment. Once a request is posted, every
 * outcome (success, processing error or request error) ends by notifying the optional listener,
 * closing the progress indicator and dismissing the dialog.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.contest.ContestResultPreviewFragment;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.LargeTitleDialog;

import java.util.HashMap;
import java.util.Locale;

public class ContestResultPreviewDialog extends LargeTitleDialog {

    private Contest contest;
    /**
     * Optional; each notification is skipped when it is null.
     */
    private OnContestResultPreviewListener contestResultPreviewListener;

    @Override
    protected boolean isContentFullScreen() {
        return true;
    }

    @Override
    protected BasicFragment create() {
        ContestResultPreviewFragment contestResultPreviewFragment = new ContestResultPreviewFragment();
        contestResultPreviewFragment.setContest(contest);
        return contestResultPreviewFragment;
    }

    @Override
    protected boolean useFragmentPadding() {
        return true;
    }

    @Override
    protected int getTitleImgResId() {
        return R.drawable.contest_result_preview_title_img;
    }

    @Override
    protected String getTitle() {
        // A missing contest still produces a title, with null passed to the format in place of the
        // contest name.
        String title = null;
        if(!NullInfo.isNull(contest)) title = contest.getTitle();
        return String.format(Locale.KOREA, AppInfo.getString(R.string.contest_result_preview_title_format), title);
    }

    @Override
    protected int getTitleColorId() {
        return R.color.contest_result_preview_title_bg;
    }

    @Override
    protected int getCloseColorId() {
        return R.color.contest_result_preview_close_bg;
    }

    @Override
    protected boolean addCloseButton() {
        return true;
    }

    @Override
    protected boolean addDivider() {
        return false;
    }

    @Override
    protected void addOpenAnim() {

    }

    @Override
    protected void addCloseAnim() {

    }

    @Override
    protected String getCloseText() {
        return getString(R.string.contest_result_preview_my_ranking_check);
    }

    @Override
    protected View.OnClickListener addCloseListener() {
        // The close button does not just dismiss: it starts the reward request, and the dialog is
        // dismissed once that request finishes.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContestRewardToServer();
            }
        };
    }

    public void setOnContestResultPreviewListener(OnContestResultPreviewListener contestResultPreviewListener) {
        this.contestResultPreviewListener = contestResultPreviewListener;
    }

    public void setContest(Contest contest) {
        this.contest = contest;
    }

    private void requestContestRewardToServer() {

        // With no contest there is no sequence to send, so the dialog closes with no request and
        // no listener call.
        if(NullInfo.isNull(contest)) {
            dismiss();
            return;
        }

        // The WORKING state makes repeat clicks return early while a request is in flight, so only
        // one reward request is sent.
        if(isWorking()) return;
        stats = ViewStats.Stats.WORKING;

        LoadProgress.start();
        new Server().post(NetInfo.RequestAPI.PLAY_GET_CONTESTREWARD).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
                // ServerManager.reward interprets the raw result and reports either parsed params
                // or a processing error, which is handled the same way as a failed request.
                ServerManager.reward(result, new ServerManager.OnServerManagerListener() {
                    @Override
                    public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> params) {
                        Reward reward = null;
                        // A reward is passed on only when params hold a non-null "reward" entry;
                        // otherwise the listener receives null.
                        if(!NullInfo.isNull(params.get("reward"))) {
                            reward = (Reward) params.get("reward");
                        }
                        endContestReward(reward);
                    }
                    @Override
                    public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo) {
                        errorContestReward();
                    }
                });
            }
            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
                errorContestReward();
            }
        })
                .param("login_token", MyUser.getInstance().getLoginToken()) //로그인 토큰
                .param("contest_seq", contest.getContestSeq()) //콘테스트 시퀀스
                .request();
    }

    private void endContestReward(Reward reward) {

        // The listener is notified before the progress indicator closes and the dialog goes away.
        if(!NullInfo.isNull(contestResultPreviewListener)) contestResultPreviewListener.onResult(contest, reward);

        LoadProgress.close();
        dismiss();

    }

    private void errorContestReward() {

        if(!NullInfo.isNull(contestResultPreviewListener)) contestResultPreviewListener.onError();

        LoadProgress.close();
        dismiss();

    }

    /**
     * onResult may receive a null reward when the response carried none; onError covers both
     * request and processing failures.
     */
    public interface OnContestResultPreviewListener {
        void onResult(Contest contest, Reward reward);
        void onError();
    }

}
