/*
 * Displays one contest entry's thumbnail and runs the vote sequence for it. Tapping the thumbnail
 * asks the listener to vote while the user's total vote count is under 10, and shows an error
 * dialog otherwise. vote() replaces the thumbnail with a spinning, scaling circle, and when that
 * scale-in ends it posts the vote to the server. A successful reply updates the user's vote total
 * and plays a shrink-then-pop reward animation ending in onNext; any failure calls onEnd.
 * update(Vote) must run first so the request has a join_seq, and the inherited stats field blocks
 * a second vote() while one is running.
 */
package com.tencent.tmgp.omawc.widget.contest;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.anim.OverBounceInterpolator;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Vote;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 대회 투표할 작품에 대한 상태를 처리하는 View
 */
public class ContestVoteWorkView extends BasicFrameLayout
{
    // 이벤트 리스너
    private OnContestVoteWorkListener contestVoteWorkListener;

    /**
     * Container shown in place of the thumbnail during a vote; showReward scales it to 0 and back
     * to 1.
     */
    private FrameLayout frameLayoutRewardPanel;
    /**
     * Amount and icon row, hidden by reset() and only made visible once the reward panel has
     * shrunk to zero.
     */
    private LinearLayout linearLayoutVoteRewardInfoPanel;

	private LoadImageView loadImageViewWorkImg;
	private LoadImageView loadImageViewVoteReward;
	/**
	 * Rotating circle; reset() loads one drawable into it and showReward swaps in another.
	 */
	private LoadImageView loadImageViewVoteRewardCircle;
	private ResizeTextView resizeTextViewVoteRewardAmount;

    // 보상 원형 애니메이션
    private ObjectAnimator circleAnim;

    // 투표할 작품 데이터
    private Vote vote;

    public ContestVoteWorkView(Context context)
    {
        this(context, null);
    }

    public ContestVoteWorkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.view_contest_work_vote;
    }

    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);
    }

    @Override
    public void initVariables()
    {
        super.initVariables();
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

        frameLayoutRewardPanel = (FrameLayout)findViewById(R.id.contest_work_vote_framelayout_reward_panel);
        linearLayoutVoteRewardInfoPanel = (LinearLayout)findViewById(R.id.contest_work_vote_linearlayout_vote_reward_info_panel);

        loadImageViewWorkImg = (LoadImageView)findViewById(R.id.contest_work_vote_loadimageview_work_img);
        loadImageViewVoteReward = (LoadImageView)findViewById(R.id.contest_work_vote_loadimageview_vote_reward);
        loadImageViewVoteRewardCircle = (LoadImageView)findViewById(R.id.contest_work_vote_loadimageview_vote_reward_circle);

        resizeTextViewVoteRewardAmount = (ResizeTextView)findViewById(R.id.contest_work_vote_resizetextview_vote_reward_amount);
    }

    @Override
    public void initUISize()
    {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewVoteRewardAmount, 0, 12, 0, 0);
        DisplayManager.getInstance().changeSameRatioPadding(frameLayoutRewardPanel, 20);
    }

    @Override
    public void setEventListener()
    {
        super.setEventListener();

        loadImageViewWorkImg.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The clamp gives the same result as count < 10: a count of 9 asks the listener to
                // vote, while 10 or 15 both clamp to 10 and show the dialog. The listener decides
                // whether to call vote().
                if(Math.min(MyUser.getInstance().getVoteTotalCount(), 10) < 10)
                {
                    if(!NullInfo.isNull(contestVoteWorkListener))
                        contestVoteWorkListener.onVote();
                }
                else
                    ErrorDialog.show(AppInfo.getString(R.string.contest_vote_mission_complete_message));
            }
        });
    }

    @Override
    public void drawSet(int width, int height)
    {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height)
    {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int errorCode)
    {
        super.error(errorCode);
    }

    @Override
    public void clear()
    {
        // The rotation repeats without end, so it is cancelled before the base clear runs.
        endCircleAnim();

        super.clear();
    }

    /**
     * 이벤트 리스너를 설정한다
     */
    public void setOnContestVoteWorkListener(OnContestVoteWorkListener listener)
    {
        contestVoteWorkListener = listener;
    }

    /**
     * 투표할 작품을 변경한다
     */
    public void update(Vote vote)
    {
        // A null vote is ignored, leaving the previous vote and the current UI unchanged.
        if(!NullInfo.isNull(vote))
        {
            this.vote = vote;

            // Resetting first cancels any running rotation and returns stats to NONE before the
            // new thumbnail loads.
            reset();

            loadImageViewWorkImg.load(vote.getThumbPath(), ImageInfo.LoadImageType.URL).useAnim().show();
        }
    }

    /**
     * 작품을 투표한다
     */
    public void vote()
    {
        // Repeated calls while WORKING do nothing, so one vote request is sent per pass.
        if(!isWorking())
        {
            stats = ViewStats.Stats.WORKING;

            loadImageViewWorkImg.setVisibility(View.GONE);
            frameLayoutRewardPanel.setVisibility(View.VISIBLE);

            // The server request is chained to the end of the circle's 1000 ms scale-in, so it
            // starts about one second after this call.
            startCircleAnim();
        }
    }

    private void reset()
    {
        endCircleAnim();

        linearLayoutVoteRewardInfoPanel.setVisibility(View.GONE);

        loadImageViewWorkImg.setVisibility(View.VISIBLE);
        frameLayoutRewardPanel.setVisibility(View.GONE);

        // Restores the default circle image, because showReward replaces it with the reward
        // circle.
        loadImageViewVoteRewardCircle.load(R.drawable.result_value_circle_bg).sameRatioSize(80, 80).show();

        stats = ViewStats.Stats.NONE;
    }

    private void showReward(Reward reward)
    {
        // With a null reward nothing is shown and onNext never fires.
        if(!NullInfo.isNull(reward))
        {
            // Only the first money entry of the reward is displayed.
            Money money = reward.getMoney(0);
            if(!NullInfo.isNull(money))
            {
                // Any Throwable from the type lookup or image loading is only printed, including a
                // null type, which makes the switch throw; the amount text below is still set.
                try
                {
                    MoneyInfo.MoneyType moneyType = money.getMoneyType();
                    // Gold is the icon for every money type other than HEART and JEWEL.
                    int moneyImgId = R.drawable.contest_vote_reward_gold_icon;
                    switch(moneyType)
                    {
                        case HEART:
                            moneyImgId = R.drawable.contest_vote_reward_heart_icon;
                            break;
                        case JEWEL:
                            moneyImgId = R.drawable.contest_vote_reward_jewel_icon;
                            break;
                        default:
                            break;
                    }

                    // The layout is sized to the drawable's own width and height so the icon keeps
                    // its proportions.
                    DisplayManager.getInstance().changeSameRatioLayoutParam(loadImageViewVoteReward, ImageManager.getResourceWidth(moneyImgId), ImageManager.getResourceHeight(moneyImgId));
                    loadImageViewVoteReward.load(moneyImgId).sameRatioSize(ImageManager.getResourceWidth(moneyImgId), ImageManager.getResourceHeight(moneyImgId)).useAnim().show();
                }
                catch(Throwable e)
                {
                    e.printStackTrace();
                }

                // An amount of 50, for example, is shown as "+50".
                resizeTextViewVoteRewardAmount.setText("+"+money.getAmount());
            }

            // Phase one: each single-value animator runs from the panel's current scale to 0 over
            // 200 ms. The info row is revealed and the circle image swapped only when the panel is
            // fully shrunk.
            AnimatorSet voteRewardInfoPanelAnimatorSet = new AnimatorSet();
            voteRewardInfoPanelAnimatorSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRewardPanel, "scaleX", new float[]{0f}), ObjectAnimator.ofFloat(frameLayoutRewardPanel, "scaleY", new float[]{0f}));
            voteRewardInfoPanelAnimatorSet.addListener(new OnSimpleAnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    linearLayoutVoteRewardInfoPanel.setVisibility(View.VISIBLE);

                    loadImageViewVoteRewardCircle.load(R.drawable.contest_vote_reward_circle_bg).show();

                    AnimatorSet rewardScaleAnimatorSet = new AnimatorSet();
                    rewardScaleAnimatorSet.playTogether(ObjectAnimator.ofFloat(frameLayoutRewardPanel, "scaleX", new float[]{0f, 1f}),
                            ObjectAnimator.ofFloat(frameLayoutRewardPanel, "scaleY", new float[]{0f, 1f}));
                    // Phase two: scale 0 to 1 with a 1.1 over-bounce, a 400 ms delay and a 1000 ms
                    // duration, so onNext fires about 1400 ms after the shrink ends.
                    rewardScaleAnimatorSet.setInterpolator(new OverBounceInterpolator(1.1f));
                    rewardScaleAnimatorSet.setStartDelay(400L);
                    rewardScaleAnimatorSet.setDuration(1000L).start();
                    rewardScaleAnimatorSet.addListener(new OnSimpleAnimatorListener()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            if(!NullInfo.isNull(contestVoteWorkListener))
                                contestVoteWorkListener.onNext();
                        }
                    });
                }
            });
            voteRewardInfoPanelAnimatorSet.setDuration(200L).start();
        }
    }

    /**
     * 서버로 투표내역을 전송한다
     */
    private void requestVoteToServer()
    {
        // A vote that was never set is treated like a server failure, so the listener still gets
        // onEnd.
        if(NullInfo.isNull(vote))
        {
            errorVoteToServer();
            return;
        }

        Server server = new Server();
        // The request sends the user's login_token and the vote's join_seq. Both request and
        // processing errors go to errorVoteToServer.
        server.post(NetInfo.RequestAPI.PLAY_VOTE_CONTEST).listener(new Server.OnServerListener()
        {
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result)
            {
                // 데이터 업데이트
                try
                {
                    // sum_vote_cnt replaces the user's total, which the thumbnail click checks
                    // against 10. A missing key leaves the total unchanged, and a JSONException is
                    // only printed before reward handling continues.
                    JSONObject jsonObject = result.getData();
                    if(!jsonObject.isNull("sum_vote_cnt"))
                        MyUser.getInstance().setVoteTotalCount(jsonObject.getInt("sum_vote_cnt"));
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

                ServerManager.reward(result, new ServerManager.OnServerManagerListener()
                {
                    @Override
                    public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> hashMap)
                    {
                        // When the reply holds no reward, neither success nor failure handling
                        // runs: no listener callback fires and stats stays WORKING.
                        if(!NullInfo.isNull(hashMap.get("reward")))
                        {
                            Reward reward = (Reward)hashMap.get("reward");

                            endVoteToServer(reward);
                        }
                    }

                    @Override
                    public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo)
                    {
                        errorVoteToServer();
                    }
                });
            }

            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo)
            {
                errorVoteToServer();
            }
        }).param("login_token", MyUser.getInstance().getLoginToken()).param("join_seq", Integer.valueOf(vote.getJoinSeq())).request();
    }

    /**
     * 투표내역이 서버로 전송이 성공할 경우
     */
    private void endVoteToServer(Reward reward)
    {
        showReward(reward);
    }

    /**
     * 투표내역이 서버로 전송이 실패할 경우
     */
    private void errorVoteToServer()
    {
        // Only stats is reset here; the thumbnail stays hidden and the reward panel stays visible
        // until update() calls reset().
        if(!NullInfo.isNull(contestVoteWorkListener))
            contestVoteWorkListener.onEnd();

        stats = ViewStats.Stats.NONE;
    }

    // 원형 애니메이션 시작
    private void startCircleAnim()
    {
        // Cancels any earlier rotation so two animators never drive the same view.
        endCircleAnim();

        // With a single target value the rotation runs from the current angle to 360. Repeat count
        // -1 repeats it without end, and the linear interpolator keeps each 9000 ms turn at a
        // steady speed.
        circleAnim = ObjectAnimator.ofFloat(loadImageViewVoteRewardCircle, "rotation", new float[]{360f});
        // 무한 반복
        circleAnim.setRepeatCount(-1);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.setDuration(9000L).start();

        // Scale is zeroed before the set starts so the circle does not flash at full size for a
        // frame.
        ViewHelper.setScaleX(loadImageViewVoteRewardCircle, 0f);
        ViewHelper.setScaleY(loadImageViewVoteRewardCircle, 0f);

        AnimatorSet rewardScaleAnimatorSet = new AnimatorSet();
        // Six values give five equal 200 ms steps: the circle grows to 1.2 by 200 ms, settles to 1
        // by 400 ms, then holds for 600 ms.
        rewardScaleAnimatorSet.playTogether(ObjectAnimator.ofFloat(loadImageViewVoteRewardCircle, "scaleX", new float[]{0f, 1.2f, 1f, 1f, 1f, 1f}),
                ObjectAnimator.ofFloat(loadImageViewVoteRewardCircle, "scaleY", new float[]{0f, 1.2f, 1f, 1f, 1f, 1f}));
        rewardScaleAnimatorSet.setDuration(1000L).start();
        rewardScaleAnimatorSet.addListener(new OnSimpleAnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The vote is sent only after the entrance animation completes.
                requestVoteToServer();
            }
        });
    }

    // 원형 애니메이션 종료
    private void endCircleAnim()
    {
        if(!NullInfo.isNull(circleAnim))
        {
            // The field is not cleared, so a later call cancels the same animator again, which has
            // no effect once it has stopped.
            circleAnim.removeAllListeners();
            circleAnim.cancel();
        }
    }

    /**
     * onVote fires on a tap while under the vote limit, onNext after the reward animation, and
     * onEnd when the vote fails.
     */
    public interface OnContestVoteWorkListener
    {
        void onNext();
        void onVote();
        void onEnd();
    }
}
