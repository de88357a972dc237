/*
 * Lists the user's app-registered friends from the local database and lets the user send a heart
 * to one of them. Tapping a row asks for confirmation in a MessageDialog, then posts
 * USER_SEND_HEART. The raw reply goes to ServerManager.heartSend with this fragment as its
 * listener, and onResult shows any returned Reward in a GetDialog. Success and every reported
 * error end in endHeartSend, which closes the progress indicator, reloads and re-sorts the friend
 * list, and clears isRequesting. Two buttons switch the list between name order and descending
 * total score.
 */
package com.tencent.tmgp.omawc.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.HeartSendAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.Friend;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.GetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class HeartSendFragment extends BasicFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener {

    private RoundedCornerTextView roundedCornerTextViewScoreSort, roundedCornerTextViewNameOrderSort;

    private BasicListView basicListView;

    private HeartSendAdapter heartSendAdapter;

    /**
     * Starts empty, so a failed database read still leaves a list for sorting and for the adapter.
     * Each reload replaces the list object.
     */
    private ArrayList<Friend> friends = new ArrayList<>();

    /**
     * 0 sorts by name and 1 by total score, highest first. The default of 0 matches the name sort
     * done in initVariables.
     */
    private int currentSortType;
    /**
     * Set while a send is in flight so that further confirmations are ignored until endHeartSend
     * clears it.
     */
    private boolean isRequesting;

    //===========================================================================================================
    // View Method
    //===========================================================================================================

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_heart_send;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        try {
            // If the read throws, friends keeps its previous list. It is then sorted by name to
            // match the default currentSortType of 0.
            friends = Database.getInstance().getAppRegisteredFriends();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Collections.sort(friends, new NameCompare());
    }

    @Override
    public void init(View view) {
        super.init(view);
        setAdapterFriend();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        basicListView = (BasicListView) view.findViewById(R.id.heart_send_basiclistview);
        roundedCornerTextViewScoreSort = (RoundedCornerTextView) view.findViewById(R.id.heart_send_roundedcornertextview_score_sort);
        roundedCornerTextViewNameOrderSort = (RoundedCornerTextView) view.findViewById(R.id.heart_send_roundedcornertextview_name_order_sort);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.heart_send_framelayout_title_panel), -1, 231);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.heart_send_linearlayout_sort_panel), -1, 66);
        DisplayManager.getInstance().changeSameRatioMargin(basicListView, 28, 48, 28, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.heart_send_linearlayout_sort_panel), 0, 16, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.heart_send_outlinetextview_title), 0, 26, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewScoreSort, 16, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioPadding(basicListView, 0, 0, 0, 74);
        basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(2));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        roundedCornerTextViewScoreSort.setOnClickListener(this);
        roundedCornerTextViewNameOrderSort.setOnClickListener(this);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    //===========================================================================================================
    // Event Method
    //===========================================================================================================

    @Override
    public void onClick(View view) {
        // The score button selects sort type 1 and the name button type 0. changeSort ignores a
        // press on the button that is already active.
        switch (view.getId()) {
            case R.id.heart_send_roundedcornertextview_score_sort : {
                changeSort(1);
                break;
            }
            case R.id.heart_send_roundedcornertextview_name_order_sort : {
                changeSort(0);
                break;
            }
        }
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Parsing is handed to ServerManager.heartSend, with this fragment passed as its
        // OnServerManagerListener.
        ServerManager.heartSend(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        // A request error still runs endHeartSend, so the progress indicator closes and another
        // send can start.
        ErrorDialog.show(errorInfo);
        endHeartSend();
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> result) {
        // Only USER_SEND_HEART is handled; any other API falls through and is ignored.
        switch (requestAPI) {
            case USER_SEND_HEART : {
                Reward reward = null;
                // reward stays null when the result has no reward entry, and that null is still
                // passed to showGetDialog.
                if(!NullInfo.isNull(result.get("reward"))) reward = (Reward) result.get("reward");

                // The progress indicator is closed and the list refreshed before the dialog opens.
                endHeartSend();

                showGetDialog(reward);
                break;
            }
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
        // The same clean-up as for a request error, so isRequesting is cleared after a processing
        // failure too.
        endHeartSend();
    }

    //===========================================================================================================
    // Display Method
    //===========================================================================================================

    private void setAdapterFriend() {
        try {
            // The adapter is created and attached only once. Later calls just hand it the current
            // list, which refreshFriends replaces and changeSort reorders.
            if(NullInfo.isNull(heartSendAdapter)) {
                heartSendAdapter = new HeartSendAdapter(friends);
                heartSendAdapter.setOnSimpleListener(new OnSimpleListener<Friend>() {
                    @Override
                    public void onItemClick(final Friend target, int position) {
                        MessageDialog.show(String.format(Locale.KOREA, getString(R.string.heart_send_message), target.getPrintUserName()), new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean dialogPositive) {
                                if (dialogPositive) sendHeartMessage(target);
                            }
                        });
                    }
                });
                basicListView.setAdapter(heartSendAdapter);
            } else {
                heartSendAdapter.replace(friends);
            }
        } catch (Throwable e) {
            // Any failure while building or updating the adapter is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    //===========================================================================================================
    // Action Method
    //===========================================================================================================

    private void showGetDialog(Reward reward) {
        // Requires the hosting context to be a BasicActivity. The dialog is shown under the tag
        // "get".
        FragmentManager fragmentManager = ((BasicActivity) getContext()).getSupportFragmentManager();
        GetDialog.newInstance(reward).show(fragmentManager, "get");
    }

    //===========================================================================================================
    // Server Method
    //===========================================================================================================

    private void sendHeartMessage(final Friend target) {
        // A second confirmation while a request is pending does nothing. The flag and the progress
        // indicator are released only in endHeartSend.
        if(!isRequesting) {
            isRequesting = true;

            LoadProgress.start();

            requestHeartSendToServer(target);
        }
    }

    private void requestHeartSendToServer(Friend target) {
        if(!NullInfo.isNull(target)) {
            Server server = new Server();
            // The target is identified by its user sequence number and the request carries the
            // current login token. This fragment is registered as the Server listener, so
            // onResponse and onRequestError receive the reply.
            server.post(NetInfo.RequestAPI.USER_SEND_HEART).listener(this)
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("target_seq", target.getUserSeq()).request();
        }
    }

    private void endHeartSend() {
        LoadProgress.close();
        refreshFriends();
        isRequesting = false;
    }

    //===========================================================================================================
    // Etc Method
    //===========================================================================================================

    private void refreshFriends() {
        try {
            // Reloaded from the database after each send. On failure, the list already held is
            // kept.
            friends = Database.getInstance().getAppRegisteredFriends();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Re-applies the active sort to the fresh list, which comes in whatever order the database
        // returned.
        if(currentSortType == 0) Collections.sort(friends, new NameCompare());
        else if(currentSortType == 1) Collections.sort(friends, new TotalScoreCompare());


        setAdapterFriend();
    }

    private void changeSort(int sortType) {
        // Pressing the already active sort button does nothing.
        if(currentSortType != sortType) {
            currentSortType = sortType;

            int nameOrderBg = 0;
            int scoreSortBg = 0;

            if(sortType == 0) {
                nameOrderBg = ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_on);
                scoreSortBg = ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_off);

                // Sorts friends in place, and setAdapterFriend then passes the reordered list to
                // the adapter.
                Collections.sort(friends, new NameCompare());
            } else if(sortType == 1) {
                nameOrderBg = ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_off);
                scoreSortBg = ContextCompat.getColor(getContext(), R.color.heart_send_sort_bg_on);

                Collections.sort(friends, new TotalScoreCompare());
            }

            // The chosen button gets the on color and the other the off color, both with the same
            // scaled corner radius.
            roundedCornerTextViewNameOrderSort.setRoundedCorner(nameOrderBg, DisplayManager.getInstance().getSameRatioResizeInt(10), true);
            roundedCornerTextViewScoreSort.setRoundedCorner(scoreSortBg, DisplayManager.getInstance().getSameRatioResizeInt(10), true);

            setAdapterFriend();
        }
    }

    /**
     * Orders friends by user name, ascending. A null name counts as "" and so sorts before any
     * non-empty name. String.compareTo compares character codes, so it is case-sensitive and "Zoe"
     * comes before "adam".
     */
    static class NameCompare implements Comparator<Friend> {
        @Override
        public int compare(Friend friend1, Friend friend2) {
            String name1, name2;

            if(!NullInfo.isNull(friend1.getUserName())) name1 = friend1.getUserName();
            else name1 = "";

            if(!NullInfo.isNull(friend2.getUserName())) name2 = friend2.getUserName();
            else name2 = "";

            return name1.compareTo(name2);
        }
    }

    /**
     * Orders friends by total score, highest first. For scores 900 and 500 it returns -1, which
     * puts 900 ahead. Equal scores return 0, and because Collections.sort is stable, such friends
     * keep their previous relative order.
     */
    static class TotalScoreCompare implements Comparator<Friend> {
        @Override
        public int compare(Friend friend1, Friend friend2) {
            return friend1.getTotalScore() > friend2.getTotalScore() ? -1 : friend1.getTotalScore() < friend2.getTotalScore() ? 1:0;
        }
    }
}
