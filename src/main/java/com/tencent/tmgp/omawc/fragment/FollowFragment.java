/*
 * Shows one user's follower or following list. The list is fetched from the server when the
 * fragment initialises, sorted by name, and bound to a list adapter that is created once and then
 * refreshed with replace. Tapping a row sends a follow-toggle request; its response flips the
 * row's following flag, adjusts the signed-in user's following count and broadcasts a profile
 * update. The title panel starts a friend invite: guests are stopped with a message, and other
 * users may first request an invite reward, then share an image, with the reward dialog shown two
 * seconds later through uiHandler.
 */
package com.tencent.tmgp.omawc.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.FollowAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.ShareInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.widget.GetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends BasicFragment
        implements
        View.OnClickListener,
        Server.OnServerListener, ServerManager.OnServerManagerListener {

    /**
     * The rows being shown. They are cleared and refilled on each friend-list result and sorted in
     * place, and this same list object is handed to the adapter both on creation and on replace.
     */
    private ArrayList<Follow> follows = new ArrayList<>();
    /**
     * Stays null until the first setAdapterFollow call creates it. Every later call reuses it
     * through replace.
     */
    private FollowAdapter followAdapter;
    private BasicListView basicListView;

    private FrameLayout frameLayoutInviteButton;

    /**
     * FOLLOWER or FOLLOWING. It picks set_type 1 or 0 in the list request, and it picks which
     * cached count of the signed-in user gets corrected.
     */
    private Follow.TYPE_FOLLOW popupType;

    /**
     * The profile whose list is shown. Its userSeq is compared with MyUser to decide whether
     * target_seq is sent and whether the adapter is built in isMe mode.
     */
    private User user;

    /**
     * Set in sendHeartMessage and cleared only in endHeartSend. While it is true, further
     * sendHeartMessage calls do nothing.
     */
    private boolean isRequesting;

    /**
     * 0 sorts by name and 1 by total score. As an int field it starts at 0.
     */
    private int currentSortType;

    /**
     * Holds the invite reward for a guest login until the share-choice dialog button is pressed.
     * showGetDialog resets it to null.
     */
    private Reward guestReward;

    /**
     * True while an invite reward request is in flight. It is cleared on request or process
     * errors, and when the reward dialog gets scheduled.
     */
    private boolean isRewardRequesting;

    /**
     * Only the list type and the profile owner are kept; rows come later from the server response.
     */
    public FollowFragment(Follow.TYPE_FOLLOW popupType, ArrayList<Follow> follows, User user) {
        this.popupType = popupType;
        this.user = user;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_follow;
    }

    @Override
    public void initVariables() {
        super.initVariables();

    }

    @Override
    public void init(View view) {
        super.init(view);

        // Starts the list fetch. The parsed result comes back through onResponse, then
        // ServerManager, then onResult.
        requestGetFriendListToServer();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        basicListView = view.findViewById(R.id.follow_basiclistview);

        frameLayoutInviteButton = view.findViewById(R.id.follow_framelayout_title_panel);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutInviteButton, -1, 231);

        DisplayManager.getInstance().changeSameRatioMargin(basicListView
                , 28
                , 48
                , 28
                , 0);

        DisplayManager.getInstance().changeSameRatioPadding(basicListView
                , 0
                , 0
                , 0
                , 74);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.follow_outlinetextview_title)
                , 28, 0, 0, 28);

        // The divider height is scaled with the same ratio helper as the margins and padding
        // above.
        basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(2));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // Only the title panel is wired here; row taps reach requestFollowApplyToServer through
        // the adapter's OnSimpleListener.
        frameLayoutInviteButton.setOnClickListener(this);
    }

    @Override
    public void error(int i) {
        super.error(i);

    }

    @Override
    public void clear() {
        super.clear();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_framelayout_title_panel:
                // The guest check runs first, so a guest tap neither requests a reward nor opens a
                // share.
                if (MyUser.getInstance().getLoginType() == MyUser.LoginType.GUEST) {
                    MessageDialog.showSingle(AppInfo.getString(R.string.error_guest_share));
                    return;
                }

                // When isInviteRewardLimit is true, sharing starts at once with no reward request.
                // Otherwise the reward request goes first and the share starts from onResult.
                if (MyUser.getInstance().isInviteRewardLimit()) {
                    sendInviteMessage();

                } else {
                    requestRewardToServer();

                }
                break;
        }
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Raw results are handed to ServerManager, which parses them and calls back onResult or
        // onProcessError on this fragment.
        switch (requestAPI) {
            case USER_GET_FRIENDLIST:
                ServerManager.getFriendList(result, this);
                break;

            case USER_INVITE_USER:
                ServerManager.friendInviteReward(result, this);
                break;
        }
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        switch (requestAPI) {
            case USER_GET_FRIENDLIST:
                ErrorDialog.show(errorInfo);
                break;

            case USER_INVITE_USER:
                ErrorDialog.show(errorInfo);
                // Clearing the guard lets the next tap on the invite button send a new reward
                // request.
                isRewardRequesting = false;
                break;
        }
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> param) {
        switch (requestAPI) {
            case USER_GET_FRIENDLIST:
                try {
                    JSONArray myFriendList = (JSONArray) param.get("friend_list");

                    // The list is cleared before refilling so that a repeated fetch does not
                    // duplicate rows.
                    follows.clear();

                    // Each JSON object becomes one Follow. A JSONException stops the loop, but the
                    // rows already added are still bound, because setAdapterFollow runs after the
                    // catch.
                    for (int i = 0; i < myFriendList.length(); i++) {
                        Follow follow = new Follow(myFriendList.getJSONObject(i));
                        follows.add(follow);
                    }

                    // For the signed-in user's own list, the fetched list is the source of truth. When
                    // its size differs from the cached count, the count is corrected and the profile
                    // is told to refresh.
                    boolean isMyList = user.getUserSeq() == MyUser.getInstance().getUserSeq();

                    if (isMyList && popupType == Follow.TYPE_FOLLOW.FOLLOWER) {
                        if (follows.size() != MyUser.getInstance().getFollowerCount()) {
                            MyUser.getInstance().setFollowerCount(follows.size());

                            BroadcastInfo.sendBroadcastUpdateProfile();

                            Log.d("팔로워 카운트 맞지 않아서 업데이트");

                        }

                    } else if (isMyList && popupType == Follow.TYPE_FOLLOW.FOLLOWING) {
                        if (follows.size() != MyUser.getInstance().getFollowingCount()) {
                            MyUser.getInstance().setFollowingCount(follows.size());

                            BroadcastInfo.sendBroadcastUpdateProfile();

                            Log.d("팔로잉 카운트 맞지 않아서 업데이트");

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setAdapterFollow();
                break;

            case USER_INVITE_USER:
                Reward reward = null;

                // reward stays null when the response carries no reward; that null can still be
                // passed on to the dialog below.
                if (!NullInfo.isNull(param.get("reward"))) {
                    reward = (Reward) param.get("reward");
                }

                // A guest's reward is not scheduled here. It waits in guestReward for the button
                // callback inside sendInviteMessage.
                if (MyUser.getInstance().getLoginType() == MyUser.LoginType.GUEST) {
                    guestReward = reward;
                }

                sendInviteMessage();

                // For WECHAT and QQ logins, the reward dialog is posted to appear 2000 ms after
                // the share starts, and the guard is released. Other login types leave the guard
                // to the dialog callback in sendInviteMessage.
                if (MyUser.getInstance().getLoginType() == MyUser.LoginType.WECHAT
                        || MyUser.getInstance().getLoginType() == MyUser.LoginType.QQ) {
                    // The Reward travels in message.obj; uiHandler casts it back and passes it to
                    // showGetDialog.
                    Message message = new Message();
                    message.obj = reward;

                    uiHandler.sendMessageDelayed(message, 2000L);

                    isRewardRequesting = false;

                }
                break;

        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        // Handles parse-stage failures reported by ServerManager the same way as network errors in
        // onRequestError.
        switch (requestAPI) {
            case USER_GET_FRIENDLIST:
                ErrorDialog.show(errorInfo);
                break;

            case USER_INVITE_USER:
                ErrorDialog.show(errorInfo);
                isRewardRequesting = false;
                break;

        }
    }

    private void setAdapterFollow() {
        // Re-sorts by name before every bind.
        Collections.sort(follows, new NameCompare());

        Log.d("snstest setAdapterFollow followAdapter count : " +follows.size());

        try {

            // On the first call the adapter is built; isMe is true only when the shown profile has
            // the signed-in user's userSeq.
            if (NullInfo.isNull(followAdapter)) {
                boolean isMe = false;

                if (user.getUserSeq() == MyUser.getInstance().getUserSeq())
                    isMe = true;
                else
                    isMe = false;

                followAdapter = new FollowAdapter(follows, isMe);

                // A row tap sends the tapped Follow and its position to the follow-toggle request.
                followAdapter.setOnSimpleListener(new OnSimpleListener<Follow>() {
                    @Override
                    public void onItemClick(Follow item, int position) {
                        requestFollowApplyToServer(item, position);
                    }
                });
                basicListView.setAdapter(followAdapter);
            }
            else {
                // Later calls keep the same adapter and only hand it the list again.
                followAdapter.replace(follows);
            }
        }
        catch (Throwable throwable) {
            // Any failure while binding is logged and swallowed, so the screen keeps whatever it
            // showed before.
            throwable.printStackTrace();
        }
    }

    /**
     * Posts a follow toggle for the tapped row's user. The response is handled inline rather than
     * through this fragment's listener methods.
     */
    private void requestFollowApplyToServer(Follow item, int position) {
        new Server()
                .post(NetInfo.RequestAPI.USER_FOLLOW_REQUEST)
                .listener(new Server.OnServerListener() {

                    @Override
                    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                        JSONObject data = result.getData();

                        switch (requestAPI) {
                            case USER_FOLLOW_REQUEST:
                                try {
                                    // If follow_status is absent or null, nothing changes. A value
                                    // of 1 means now following; any other value means unfollowed.
                                    // Example: with a following count of 10, status 1 makes it 11
                                    // and status 0 makes it 9.
                                    if (!data.isNull("follow_status")) {
                                        if (data.getInt("follow_status") == 1) {
                                            // 팔로우 요청했을경우
                                            item.setFollowing(true);
                                            MyUser.getInstance().setFollowingCount(MyUser.getInstance().getFollowingCount() + 1);

                                        } else {
                                            // 팔로우 취소했을경우
                                            item.setFollowing(false);
                                            MyUser.getInstance().setFollowingCount(MyUser.getInstance().getFollowingCount() - 1);
                                        }

                                        // Rebinding redraws the changed row. The broadcast then
                                        // lets the profile screen show the new count.
                                        setAdapterFollow();

                                        BroadcastInfo.sendBroadcastUpdateProfile();
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {

                    }
                }).param("login_token", MyUser.getInstance().getLoginToken())
                .param("target_seq", item.getUserSeq())
                .request();
    }

    private void sendHeartMessage(Follow follow) {
        // The flag makes a second call a no-op until endHeartSend clears it.
        if (!isRequesting) {
            isRequesting = true;

            LoadProgress.start();
        }
    }

    private void requestGetFriendListToServer() {
        // When the profile is the signed-in user's, only the login token and set_type are sent.
        // For anyone else, target_seq names whose list to fetch. set_type is 0 for FOLLOWING and 1
        // for FOLLOWER, and any other popupType sends no request.
        if (this.user.getUserSeq() == MyUser.getInstance().getUserSeq()) {
            if (popupType == Follow.TYPE_FOLLOW.FOLLOWING) {
                new Server().get(NetInfo.RequestAPI.USER_GET_FRIENDLIST)
                        .listener(this)
                        .param("login_token", MyUser.getInstance().getLoginToken())
                        .param("set_type", 0)
                        .request();

            } else if (popupType == Follow.TYPE_FOLLOW.FOLLOWER) {
                new Server().get(NetInfo.RequestAPI.USER_GET_FRIENDLIST)
                        .listener(this)
                        .param("login_token", MyUser.getInstance().getLoginToken())
                        .param("set_type", 1)
                        .request();
            }
        }
        else {
            if (popupType == Follow.TYPE_FOLLOW.FOLLOWING) {
                new Server().get(NetInfo.RequestAPI.USER_GET_FRIENDLIST)
                        .listener(this)
                        .param("login_token", MyUser.getInstance().getLoginToken())
                        .param("set_type", 0)
                        .param("target_seq", this.user.getUserSeq())
                        .request();

            } else if (popupType == Follow.TYPE_FOLLOW.FOLLOWER) {
                new Server().get(NetInfo.RequestAPI.USER_GET_FRIENDLIST)
                        .listener(this)
                        .param("login_token", MyUser.getInstance().getLoginToken())
                        .param("set_type", 1)
                        .param("target_seq", this.user.getUserSeq())
                        .request();
            }

        }
    }

    private void endHeartSend() {
        // The progress is closed and the list redrawn before the flag is cleared.
        LoadProgress.close();
        refreshFriends();
        isRequesting = false;
    }

    private void refreshFriends() {
        // Sorts by the current sort type: 0 by name, 1 by score, and any other value leaves the
        // order as it is. setAdapterFollow then binds the list.
        if (currentSortType == 0) {
            Collections.sort(follows, new NameCompare());
        } else if (currentSortType == 1) {
            Collections.sort(follows, new TotalScoreCompare());
        }

        setAdapterFollow();
    }

    private void showGetDialog(Reward reward) {
        // The dialog is tagged "get". guestReward is then cleared, so a later share-dialog click
        // does not schedule the same reward again.
        FragmentInfo.showDialog(GetDialog.newInstance(reward), "get");

        guestReward = null;
    }

    private void changeSort(int sort) {
        // Picking the current sort again does nothing. Otherwise the list is re-sorted and
        // rebound.
        if (currentSortType != sort) {
            currentSortType = sort;

            if (currentSortType == 0) {
                ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_on);
                ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_off);

                Collections.sort(follows, new NameCompare());

            } else if (currentSortType == 1) {
                ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_off);
                ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_on);

                Collections.sort(follows, new TotalScoreCompare());
            }

            setAdapterFollow();
        }
    }

    private void sendInviteMessage() {
        try {
            // The bundled invite image is written out as a JPEG. The current time in the file name
            // gives each share a new file.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sns_invite_message);

            File file = FileManager.getAppExternalBitmapToJPEG(bitmap, "invite" + System.currentTimeMillis() + ".jpg");

            // Each branch logs a GA share event labelled with its target before handing over the
            // file path.
            if (MyUser.getInstance().getLoginType() == MyUser.LoginType.WECHAT) {
                GA.event(GA.GACategory.FRIEND_INVITE
                        , GA.GAAction.SHARE_TO
                        , "wechat");

                // 위쳇 공유하기
                MsdkManager.getInstance().shareWeChat((Activity) getContext(), file.getAbsolutePath());

            } else if (MyUser.getInstance().getLoginType() == MyUser.LoginType.QQ) {
                GA.event(GA.GACategory.FRIEND_INVITE
                        , GA.GAAction.SHARE_TO
                        , "qq");

                // QQ 공유하기
                ShareInfo.startShare(getContext(), ShareInfo.ShareAppType.QQ, file.getAbsolutePath());

            } else {
                GA.event(GA.GACategory.FRIEND_INVITE
                        , GA.GAAction.SHARE_TO
                        , "other");

                // Login types other than WECHAT and QQ get a two-button choice: isOk opens the
                // WeChat share, and the other button opens the QQ share.
                MessageDialog.show(AppInfo.getString(R.string.sns_friend_invite_messenger_select)
                        , AppInfo.getString(R.string.qq)
                        , AppInfo.getString(R.string.wechat)
                        , false
                        , new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                                // 게스트 유저 Dialog버튼 클릭시
                                if (!NullInfo.isNull(guestReward)) {
                                    Message message = new Message();
                                    message.obj = guestReward;

                                    uiHandler.sendMessageDelayed(message, 2000L);

                                    isRewardRequesting = false;

                                }

                                if (isOk) {
                                    GA.event(GA.GACategory.FRIEND_INVITE
                                            , GA.GAAction.SHARE_TO
                                            , "wechat");

                                    MsdkManager.getInstance().shareWeChat((Activity) getContext(), file.getAbsolutePath());

                                } else {
                                    GA.event(GA.GACategory.FRIEND_INVITE
                                            , GA.GAAction.SHARE_TO
                                            , "qq");

                                    ShareInfo.startShare(getContext(), ShareInfo.ShareAppType.QQ, file.getAbsolutePath());

                                }
                            }
                        });
            }
        } catch (Throwable throwable) {
            // A failure while decoding, writing or sharing is logged and swallowed;
            // isRewardRequesting keeps whatever value it had.
            throwable.printStackTrace();
        }
    }

    private void requestRewardToServer() {
        // The guard stops repeated taps from sending duplicate reward POSTs while one is pending;
        // onResult or the error callbacks release it.
        if (!isRewardRequesting) {
            isRewardRequesting = true;

            new Server().post(NetInfo.RequestAPI.USER_INVITE_USER)
                    .listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .request();
        }
    }

    /**
     * Built without a Looper argument, this Handler binds to the looper of the thread that
     * constructs the fragment. Every message it receives must carry a Reward, or null, in obj.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Reward reward = (Reward) msg.obj;

            showGetDialog(reward);
        }
    };

    /**
     * Orders rows by total score, highest first. Example: scores 30 and 50 give -1 for 50 against
     * 30, so 50 comes first. Ties return 0, and Collections.sort, being stable, keeps their
     * existing order.
     */
    static class TotalScoreCompare implements Comparator<Follow> {
        @Override
        public int compare(Follow lhs, Follow rhs) {
            if (lhs.getTotalScore() > rhs.getTotalScore()) {
                return -1;
            } else if (lhs.getTotalScore() < rhs.getTotalScore()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders rows by user name. A null name counts as an empty string and so sorts first.
     * String.compareTo compares UTF-16 code units and is case-sensitive, so "Bob" sorts before
     * "alice".
     */
    static class NameCompare implements Comparator<Follow> {
        @Override
        public int compare(Follow lhs, Follow rhs) {
            String lhsName = "";
            String rhsName = "";

            if (!NullInfo.isNull(lhs.getUserName())) {
                lhsName = lhs.getUserName();
            }

            if (!NullInfo.isNull(rhs.getUserName())) {
                rhsName = rhs.getUserName();
            }

            return lhsName.compareTo(rhsName);
        }
    }
}
