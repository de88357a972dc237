/*
 * Shows the contest voting dialog: the embedded ContestVoteSelectView runs rounds of voting over
 * the list given to setVotes, while a mission panel tracks the user's vote total toward a goal of
 * 10. init fills the mission panel through checkMission and then hands the votes to the select
 * view, so setVotes must be called before the dialog is built. The select view's onNext refreshes
 * the mission, and its onEnd marks voting as finished. Once the total reaches 10, the reward panel
 * becomes tappable and posts a reward request; the reply goes to ServerManager.reward, and
 * onResult shows the reward and resets the count. The close buttons and the back key all go
 * through close(), which may ask for confirmation.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Vote;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.HexagonTextView;
import com.tencent.tmgp.omawc.widget.publish.CircleCloseIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ContestVoteDialog extends BasicDialogFragment
        implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {
    /**
     * Vote list handed straight to the select view, which removes entries from this same list as
     * it consumes rounds of four.
     */
    private ArrayList<Vote> votes;

    private boolean isRequesting;
    /**
     * Set when the select view reports that voting has ended; close() skips the confirmation
     * prompt only when this is true.
     */
    private boolean isVoteEnd;
    private boolean isRewardGet;

    private CircleCloseIconView circleCloseIconViewClose;
    private ContestVoteSelectView contestVoteSelectView;
    private HexagonTextView hexagonTextViewClose;
    private ImageView imageViewMissionProgressBar;
    /**
     * Drawable of the progress bar image, cast in initUI; its level, from 0 to 10000, sets how
     * much of the bar shows.
     */
    private ClipDrawable clipDrawableMissionProgress;
    private LoadImageView loadImageViewMissionReward;
    private FrameLayout frameLayoutMissionRewardPanel;
    private ResizeTextView resizeTextViewMissionRewardAmount;
    private ResizeTextView resizeTextViewMissionCount;

    // init -------------------------------------------------------------------------------------------------------------
    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_contest_vote;
    }

    @Override
    public void init(View inflate) {
        super.init(inflate);

        // The mission panel is filled first, then the select view receives the votes; update()
        // ends voting at once if the list is null or holds fewer than four votes.
        checkMission();
        contestVoteSelectView.update(votes);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initUI(View inflate) {
        super.initUI(inflate);

        circleCloseIconViewClose = inflate.findViewById(R.id.contest_vote_circlecloseiconview_close);
        contestVoteSelectView = inflate.findViewById(R.id.contest_vote_contestvoteselectview);
        frameLayoutMissionRewardPanel = inflate.findViewById(R.id.contest_vote_framelayout_mission_reward_panel);
        hexagonTextViewClose = inflate.findViewById(R.id.contest_vote_hexagontextview_close);
        imageViewMissionProgressBar = inflate.findViewById(R.id.contest_vote_imageview_mission_progress_bar);
        // The layout must give this image a ClipDrawable or the cast throws; checkMission still
        // guards against a null drawable.
        clipDrawableMissionProgress = (ClipDrawable) imageViewMissionProgressBar.getDrawable();
        loadImageViewMissionReward = inflate.findViewById(R.id.contest_vote_loadimageview_mission_reward);
        resizeTextViewMissionRewardAmount = inflate.findViewById(R.id.contest_vote_resizetextview_mission_reward_amount);
        resizeTextViewMissionCount = inflate.findViewById(R.id.contest_vote_resizetextview_mission_count);
    }

    @Override
    public void initUISize(View inflate) {
        super.initUISize(inflate);

        // size
        DisplayManager.getInstance().changeSameRatioLayoutParam(hexagonTextViewClose, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(inflate.findViewById(R.id.contest_vote_framelayout_mission_progress_bar_panel), ViewGroup.LayoutParams.MATCH_PARENT, 18);

        // margin
        DisplayManager.getInstance().changeSameRatioMargin(contestVoteSelectView, 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(circleCloseIconViewClose, 22, 22, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.contest_vote_framelayout_mission_reward_panel), 0, 0, 38, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hexagonTextViewClose, 0, 50, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.contest_vote_resizetextview_title), 0, 20, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.contest_vote_resizetextview_description), 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.contest_vote_resizetextview_sub_title), 0, 34, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewMissionRewardAmount, 0, 0, 0, 20);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewMissionCount, 0, 14, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.contest_vote_strokelinearlayout_mission_panel), 38, 12, 38, 0);
        DisplayManager.getInstance().changeSameRatioMargin(inflate.findViewById(R.id.contest_vote_twolinelinearlayout_content_panel), 34);

        // padding
        DisplayManager.getInstance().changeSameRatioPadding(inflate.findViewById(R.id.contest_vote_strokelinearlayout_mission_panel), 0, 38, 0, 0);
    }

    @Override
    public void setEventListener(View inflate) {
        super.setEventListener(inflate);

        circleCloseIconViewClose.setOnClickListener(this);
        hexagonTextViewClose.setOnClickListener(this);

        // onNext fires after each voted round, so the mission count and bar are refreshed from
        // MyUser; onEnd only records that voting is over, for close().
        contestVoteSelectView.setOnContestVoteSelectListener(new ContestVoteSelectView.OnContestVoteSelectListener() {
            @Override public void onNext() {
                checkMission();
            }

            @Override public void onEnd() {
                isVoteEnd = true;
            }
        });
    }

    // onClick --------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // The tap sound plays for any click routed here, before the id is checked.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.contest_vote_circlecloseiconview_close : case R.id.contest_vote_hexagontextview_close :
                close();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog is returned so the back key runs close() instead of dismissing directly,
        // which keeps the confirmation prompt on that path too.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                close();
            }
        };
    }

    // onServer ----------------------------------------------------------------------------------------------------------
    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // The raw result is passed to ServerManager.reward with this dialog as the manager
        // listener.
        ServerManager.reward(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        // The failure paths close the loading indicator opened by requestMissionRewardToServer and
        // leave the mission panel as it was.
        LoadProgress.close();
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMapResult) {
        // A reward dialog appears only when the result carries a non-null "reward" entry; the
        // count reset below happens either way.
        if (!NullInfo.isNull(hashMapResult.get("reward"))) {
            showGetDialog((Reward) hashMapResult.get("reward"));
        }

        // The local vote total is reset to 0 after a claim, so checkMission switches the panel
        // back to its off image, removes the click listener and empties the bar.
        MyUser.getInstance().setVoteTotalCount(0);
        checkMission();

        LoadProgress.close();
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        LoadProgress.close();
    }

    // custom ----------------------------------------------------------------------------------------------------
    public void setVotes(ArrayList<Vote> votes) {
        this.votes = votes;
    }

    private void checkMission() {
        // The total is capped at 10, the mission goal; for example, a total of 13 displays as 10
        // of 10 and enables the reward.
        int voteCount = Math.min(MyUser.getInstance().getVoteTotalCount(), 10);

        boolean isRewardGet = voteCount >= 10;
        if (isRewardGet) {
            // The panel is tappable only while the goal is met; the else branch clears the
            // listener so that a tap below the goal does nothing.
            frameLayoutMissionRewardPanel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    requestMissionRewardToServer();
                }
            });

            loadImageViewMissionReward.load(R.drawable.contest_vote_mission_reward_on).sameRatioSize(145, 144).useAnim().show();
        } else {
            frameLayoutMissionRewardPanel.setOnClickListener(null);

            loadImageViewMissionReward.load(R.drawable.contest_vote_mission_reward_off).sameRatioSize(145, 144).useAnim().show();
        }

        // Formats the capped count and the goal of 10 with the app's format string, using Korean
        // locale number formatting.
        resizeTextViewMissionCount.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.contest_vote_mission_count_format), voteCount, 10));

        // ClipDrawable levels run from 0 to 10000, so each vote adds a tenth of the bar: 4 votes
        // give level 4000, which shows 40%.
        int level = Math.min(voteCount * 1000, 10000);
        if (!NullInfo.isNull(clipDrawableMissionProgress)) {
            clipDrawableMissionProgress.setLevel(level);
        }
    }

    private void requestMissionRewardToServer() {
        // The loading indicator stays up until onRequestError, onResult or onProcessError closes
        // it.
        LoadProgress.start();

        // Posts the login token to the vote count reward endpoint, with this dialog receiving
        // onResponse or onRequestError.
        new Server().post(NetInfo.RequestAPI.PLAY_GET_VOTECOUNTREWARD)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .request();
    }

    private void showGetDialog(Reward reward) {
        FragmentInfo.showDialog(GetDialog.newInstance(reward), "get");
    }

    private void close() {
        // Uses the same cap as checkMission, so a total of 10 or more counts as a reward that has
        // not been claimed.
        int voteCount = Math.min(MyUser.getInstance().getVoteTotalCount(), 10);

        // The dialog closes without asking only when voting has finished and the goal is unmet; if
        // voting is still in progress or a reward is waiting, the user must confirm first.
        if (isVoteEnd && voteCount < 10) {
            try {
                // Any throwable from dismiss is printed and not rethrown.
                dismiss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            MessageDialog.show(AppInfo.getString(R.string.contest_vote_mission_pass_message), new OnSimpleDialogClickListener() {
                @Override public void onClick(boolean isYes) {
                    // Only a yes answer dismisses; a no leaves the dialog and its voting state
                    // untouched.
                    if (isYes) {
                        try {
                            dismiss();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
