/*
 * Shows the friend invite screen: a row of four milestone reward views, an invited-count label
 * with a progress bar capped at 40, and a list of invitable friends. init builds the reward row,
 * fills it from the user's invite count and attaches the list adapter. Invite reward requests
 * report back to this fragment. A raw server response goes to ServerManager.inviteReward, which
 * calls onResult or onProcessError. Every outcome ends in endInvite, which closes the progress
 * dialog, refreshes the counters and clears isRequesting. On success, showGetDialog adds the
 * milestone reward for the current invite count and shows it.
 */
package com.tencent.tmgp.omawc.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.FriendInviteAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.LoadListView;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.OutlineTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.InvitableFriend;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.slide.FriendInviteRewardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FriendInviteFragment extends BasicFragment
        implements Server.OnServerListener,
                   ServerManager.OnServerManagerListener {

    /**
     * Backing list for the adapter; setFriendAdapter passes this same list both on creation and on
     * replace.
     */
    private ArrayList<InvitableFriend> invitableFriends = new ArrayList<>();
    private FriendInviteAdapter friendInviteAdapter;
    /**
     * Set when an invite starts and cleared in endInvite; while it is set, sendInviteMessage
     * returns at once.
     */
    private boolean isRequesting;

    private LinearLayout linearLayoutRewardPanel;
    private LoadListView loadListView;
    private OutlineTextView outlineTextViewCount;
    private ProgressBar progressBarCount;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_friend_invite;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Any Throwable from the database lookup is logged and swallowed, so view setup continues.
        try {
            Database.getInstance().getInvitedUUIDs();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void init(View view) {
        super.init(view);
        // createReward must run before showReward, which numbers the reward views it finds in the
        // panel.
        createReward();
        showReward();
        setFriendAdapter();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        linearLayoutRewardPanel = (LinearLayout) view.findViewById(R.id.friend_invite_linearlayout_reward_panel);
        loadListView = (LoadListView) view.findViewById(R.id.friend_invite_loadlistview);
        outlineTextViewCount = (OutlineTextView) view.findViewById(R.id.friend_invite_outlinetextview_count);
        progressBarCount = (ProgressBar) view.findViewById(R.id.friend_invite_progressbar_count);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.friend_invite_framelayout_count_panel), ViewGroup.LayoutParams.MATCH_PARENT, 58);
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutRewardPanel, 0, 22, 0, 12);
        DisplayManager.getInstance().changeSameRatioMargin(loadListView, 28, 42, 28, 0);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.friend_invite_gradientlinearlayout_reward_panel), 26);
        DisplayManager.getInstance().changeSameRatioPadding(loadListView, 0, 0, 0, 74);
        loadListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(2));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Hands the invite reward response to ServerManager for parsing; the result comes back
        // through onResult or onProcessError.
        ServerManager.inviteReward(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        endInvite();
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> data) {
        // A missing or null reward entry becomes null, and showGetDialog decides whether to build
        // one.
        Reward reward = NullInfo.isNull(data.get("reward")) ? null : (Reward)data.get("reward");
        endInvite();
        showGetDialog(reward);
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        endInvite();
    }

    /**
     * Builds four reward views separated by zero-width spacers with weight 1. The panel then holds
     * seven children (reward, spacer, reward, spacer, reward, spacer, reward), which spreads the
     * rewards evenly.
     */
    private void createReward() {
        View view;
        linearLayoutRewardPanel.removeAllViews();
        for (int i = 0; i < 4; ++i) {
            if (i > 0) {
                view = new View(getContext());
                linearLayoutRewardPanel.addView(view, new LinearLayout.LayoutParams(0, 1, 1.0f));
            }
            linearLayoutRewardPanel.addView(new FriendInviteRewardView(getContext()));
        }
    }

    private void setFriendAdapter() {
        // The first call creates and attaches the adapter; later calls hand it the current list
        // through replace.
        if (NullInfo.isNull(friendInviteAdapter)) {
            friendInviteAdapter = new FriendInviteAdapter(invitableFriends);
            friendInviteAdapter.setOnSimpleListener(new OnSimpleListener<InvitableFriend>() {
                @Override
                public void onItemClick(InvitableFriend data, int position) {
                }
            });
            loadListView.setAdapter(friendInviteAdapter);
        } else {
            friendInviteAdapter.replace(invitableFriends);
        }
    }

    private void sendInviteMessage(InvitableFriend invitableFriend) {
        if (isRequesting) {
            return;
        }

        isRequesting = true;
    }

    private void requestInviteRewardToServer() {
        new Server().post(NetInfo.RequestAPI.USER_INVITE_USER).listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .request();
    }

    private void endInvite() {
        LoadProgress.close();
        showReward();
        isRequesting = false;
    }

    /**
     * At 5, 10, 20 and 40 invites this adds 3, 5 or 10 jewels or a 7-day color package to the
     * reward and logs GA reward step 1 to 4. A null reward is replaced by an empty one only at
     * these counts; at other counts the reward passes through unchanged.
     */
    private void showGetDialog(Reward reward) {
        Money money;
        PackageItem packageItem;
        int inviteCount = MyUser.getInstance().getInviteCount();

        if (NullInfo.isNull(reward) && (inviteCount == 5 || inviteCount == 10 || inviteCount == 20 || inviteCount == 40)) {
            reward = new Reward();
        }

        if (inviteCount == 5) {
            GA.event(GA.GACategory.INVITE, GA.GAAction.REWARD_STEP, 1);
            money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.JEWEL);
            money.setAmount(3);
            reward.setMoney(money);
        } else if (inviteCount == 10) {
            GA.event(GA.GACategory.INVITE, GA.GAAction.REWARD_STEP, 2);
            money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.JEWEL);
            money.setAmount(5);
            reward.setMoney(money);
        } else if (inviteCount == 20) {
            GA.event(GA.GACategory.INVITE, GA.GAAction.REWARD_STEP, 3);
            money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.JEWEL);
            money.setAmount(10);
            reward.setMoney(money);
        } else if (inviteCount == 40) {
            GA.event(GA.GACategory.INVITE, GA.GAAction.REWARD_STEP, 4);
            packageItem = new PackageItem();
            packageItem.setColorFreeDay(7);
            packageItem.setPackageType(PackageInfo.PackageType.COLOR);
            reward.setPackageItem(packageItem);
        }

        // Requires the hosting context to be a BasicActivity, which supplies the support fragment
        // manager.
        FragmentManager fragmentManager = ((BasicActivity)getContext()).getSupportFragmentManager();
        GetDialog.newInstance(reward).show(fragmentManager, "get");
    }

    private void showReward() {
        // Starts at 1 so the reward views are numbered 1 to 4, skipping the spacer views between
        // them.
        int ratedIndex = 1;
        for (int index = 0; index < linearLayoutRewardPanel.getChildCount(); index++) {
            if (linearLayoutRewardPanel.getChildAt(index) instanceof FriendInviteRewardView) {
                FriendInviteRewardView rewardView = (FriendInviteRewardView) linearLayoutRewardPanel.getChildAt(index);
                rewardView.update(ratedIndex);
                ratedIndex += 1;
            }
        }
        outlineTextViewCount.setText(String.format(Locale.KOREA, getString(R.string.friend_invite_reward_invited_count_format), MyUser.getInstance().getInviteCount()));
        // Progress is clamped to the 40-invite maximum; for example, 45 invites shows a full bar
        // while the label still reads 45.
        progressBarCount.setMax(40);
        progressBarCount.setProgress(Math.min(MyUser.getInstance().getInviteCount(), 40));
    }
}
