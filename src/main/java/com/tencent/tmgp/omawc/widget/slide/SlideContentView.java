/*
 * Hosts the slide panel's content (profile, action row, today canvas, friend feed and today's best
 * gallery) and keeps it filled from two chained server requests. Either update, or a GlobalTimer
 * tick that finds the daily canvas has rolled over, sends the slide-info request. Its parsed
 * result updates the profile, today view and friend feed, then sends the best-gallery request,
 * whose result fills the best list. The isUpdateRequesting flag stays set from the first request
 * until the second finishes or either one fails, so only one chain runs at a time. Other callers
 * push like counts and work changes into both lists.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.util.GlobalTimer;

import java.util.ArrayList;
import java.util.HashMap;

public class SlideContentView extends BasicLinearLayout implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener, GlobalTimer.OnGlobalTimerListener {

    private SlideProfileView slideProfileView;
    private SlideActionView slideActionView;

    private FriendFeedView friendFeedView;
    private TodayView todayView;
    private TodayBestView todayBestView;

    /**
     * Daily canvas from the last slide-info result; while it is null, onRun never triggers a
     * refresh.
     */
    private TodayCanvas todayCanvas;

    private ArrayList<Gallery> todayBests = new ArrayList<>();
    private ArrayList<Gallery> friendFeeds = new ArrayList<>();

    /**
     * Guards against overlapping request chains. It is set before the first request and cleared in
     * the error callbacks and at the end of the gallery result.
     */
    private boolean isUpdateRequesting;

    public SlideContentView(Context context) {
        this(context, null);
    }

    public SlideContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_slide_content;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setClickable(true);
        setOrientation(VERTICAL);
        setFocusableInTouchMode(true);

        // removeListener in clear undoes this registration.
        GlobalTimer.getInstance().addListener(this, false);

        // Shows cached user data at once, before the server reply arrives.
        initUser();
        update();
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        friendFeedView = (FriendFeedView) findViewById(R.id.slide_content_friendsview);
        todayView = (TodayView) findViewById(R.id.slide_content_todayview);
        todayBestView = (TodayBestView) findViewById(R.id.slide_content_todaybestview);

        slideProfileView = (SlideProfileView) findViewById(R.id.slide_content_slideprofileview);
        slideActionView = (SlideActionView) findViewById(R.id.slide_content_slideactionview);
    }

    @Override
    public void initUISize() {
        super.initUISize();
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void error(int errorType) {
        super.error(errorType);
    }

    @Override
    public void clear() {
        GlobalTimer.getInstance().removeListener(this);

        super.clear();
    }

    @Override
    public void onRun() {
        // Called on each timer tick. A refresh starts only when none is pending, a canvas is known
        // and it reports isTomorrow; the flag then stops later ticks from sending duplicates while
        // the reply is outstanding.
        if (!isUpdateRequesting && !NullInfo.isNull(todayCanvas) && todayCanvas.isTomorrow()) {
            isUpdateRequesting = true;
            requestSlideToServer();
        }

        // Runs on every tick, whether or not a refresh started, so the remaining-time display
        // keeps counting.
        updateTodayRemainingTime();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onIncrease(ArrayList<MoneyInfo.MoneyType> types) {

    }

    @Override
    public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
        switch (api) {
            case USER_GET_SLIDEINFO:
                // Passes the raw result to ServerManager with this view as its listener, whose
                // callbacks are onResult and onProcessError below.
                ServerManager.slide(result, this);
                break;
            case USER_GET_GALLERY:
                ServerManager.gallery(result, this);
                break;
        }
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
        switch (api) {
            case USER_GET_SLIDEINFO:
                // A failed request ends the chain, so the flag is cleared to let update or the
                // next timer tick retry.
                isUpdateRequesting = false;
                break;
            case USER_GET_GALLERY:
                isUpdateRequesting = false;
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> result) {
        switch (api) {
            case USER_GET_SLIDEINFO:
                // Assigned even when the key is absent from the map, which leaves todayCanvas null
                // and stops timer refreshes.
                todayCanvas = (TodayCanvas) result.get("daily_canvas_info");

                updateUser();
                updateToday();

                // A missing feed_list keeps the previous friendFeeds rather than clearing them.
                if (!NullInfo.isNull(result.get("feed_list"))) {
                    friendFeeds = (ArrayList<Gallery>) result.get("feed_list");

                    for (int i = 0; i < friendFeeds.size(); i++) {
                        // Stores each item's list index, so a three-item feed gets positions 0, 1
                        // and 2.
                        friendFeeds.get(i).setPosition(i);
                    }
                }

                updateFriendFeed();
                // Chains the second request; the flag stays true until its outcome arrives.
                requestTodayBestToServer();
                break;
            case USER_GET_GALLERY:
                if (!NullInfo.isNull(result.get("gallery_list"))) {
                    todayBests = (ArrayList<Gallery>) result.get("gallery_list");

                    for (int i = 0; i < todayBests.size(); i++) {
                        todayBests.get(i).setPosition(i);
                    }
                }

                updateTodayBest();

                // Cleared here only on success, ending the chain started in update or onRun.
                isUpdateRequesting = false;
                break;
        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo) {
        switch (api) {
            case USER_GET_SLIDEINFO:
                isUpdateRequesting = false;
                break;
            case USER_GET_GALLERY:
                isUpdateRequesting = false;
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void update() {
        // Ignored while a chain is in flight, so repeated calls send no extra requests.
        if (!isUpdateRequesting) {
            isUpdateRequesting = true;
            requestSlideToServer();
        }
    }

    public void updateUser() {
        if (!NullInfo.isNull(slideProfileView)) {
            slideProfileView.update(MyUser.getInstance());
        }
    }

    public void updateNew() {
        slideActionView.updateNew();
    }

    public void updateToday() {
        if (!NullInfo.isNull(todayView)) {
            todayView.update(todayCanvas);
        }
    }

    /**
     * Forwards the same change to both lists, since one work may appear both in the friend feed
     * and in today's best.
     */
    public void updateLike(int seq, int favoriteCount, boolean favoriteYn) {
        if (!NullInfo.isNull(friendFeedView)) {
            friendFeedView.updateLike(seq, favoriteCount, favoriteYn);
        }

        if (!NullInfo.isNull(todayBestView)) {
            todayBestView.updateLike(seq, favoriteCount, favoriteYn);
        }
    }

    public void updateWork(Work work) {
        if (!NullInfo.isNull(friendFeedView)) {
            friendFeedView.updateWork(work);
        }

        if (!NullInfo.isNull(todayBestView)) {
            todayBestView.updateWork(work);
        }
    }

    private void initUser() {
        updateUser();
    }

    private void updateTodayRemainingTime() {
        if (!NullInfo.isNull(todayView)) {
            todayView.updateRemainingTime(todayCanvas);
        }
    }

    private void updateFriendFeed() {
        if (!NullInfo.isNull(friendFeedView)) {
            friendFeedView.update(friendFeeds);
        }
    }

    private void updateTodayBest() {
        if (!NullInfo.isNull(todayBestView)) {
            todayBestView.update(todayBests);
        }
    }

    private void requestSlideToServer() {
        new Server()
                .get(NetInfo.RequestAPI.USER_GET_SLIDEINFO)
                .listener(this)
                .param("user_seq", MyUser.getInstance().getUserSeq())
                .request();
    }

    private void requestTodayBestToServer() {
        // Asks for at most 10 entries, with select_type set to the BEST ordinal.
        new Server()
                .get(NetInfo.RequestAPI.USER_GET_GALLERY)
                .listener(this)
                .param("user_seq", MyUser.getInstance().getUserSeq())
                .param("limit", 10)
                .param("select_type", GalleryInfo.GalleryType.BEST.ordinal())
                .request();
    }
}
