/*
 * Loads the signed-in user's feed notifications page by page and shows them in the shared list
 * from NotiManageFragment; tapping a like or follow entry opens the sender's profile. init sends
 * the first request. Each response goes to ServerManager.viewFeedback along with this fragment as
 * its listener. onResult then appends the page to feedbacks, saves the first entry's seq to
 * NotiInfo, and refreshes the list and its load state. Later pages are requested when the base
 * list calls nextLoad with the adapter's last item.
 */
package com.tencent.tmgp.omawc.fragment.noti;

import android.content.Intent;
import android.view.View;

import com.tencent.tmgp.omawc.activity.UserActivity;
import com.tencent.tmgp.omawc.adapter.FeedbackAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.dto.Feedback;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NotiFeedbackFragment extends NotiManageFragment<Feedback> implements Server.OnServerListener, ServerManager.OnServerManagerListener {

    /**
     * Backing list for the adapter, which receives it when created and again on every replace.
     * Pages are only ever appended, so earlier entries keep their positions.
     */
    private ArrayList<Feedback> feedbacks;
    private FeedbackAdapter feedbackAdapter;

    public NotiFeedbackFragment() {
        this.feedbacks = new ArrayList<>();
    }

    @Override
    public void init(View view) {
        super.init(view);

        // The first page is requested right after the base setup has run.
        requestFeedbackToServer();
    }


    @Override
    public void initUI(View view) {
        super.initUI(view);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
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
    protected void nextLoad(Feedback feedback) {
        // The seq of the last shown entry is the cursor for the next page.
        requestNextFeedbackToServer(feedback.getFeedSeq());
    }

    @Override
    protected FeedbackAdapter getAdapter() {
        // The adapter and its click listener are created only once. Later calls hand it the same
        // list again, which is how appended pages reach the screen.
        if (NullInfo.isNull(this.feedbackAdapter)) {
            this.feedbackAdapter = new FeedbackAdapter(this.feedbacks);
            this.feedbackAdapter.setOnSimpleListener(new OnSimpleListener<Feedback>() {
                @Override
                public void onItemClick(Feedback feedback, int position) {
                    //좋아요와, 팔로우를 클릭했을 경우 해당 유저 프로필 액티비티 뛰우기
                    if (feedback.getFeedType() == Feedback.FeedbackType.LIKE || feedback.getFeedType() == Feedback.FeedbackType.FOLLOW) {
                        Intent intent = new Intent(getActivity(), UserActivity.class);
                        intent.putExtra("user_seq", feedback.getFromSeq());
                        intent.putExtra("user_name", feedback.getPrintUserName());
                        intent.putExtra("profile_thumb", feedback.getProfileThumb());
                        intent.putExtra("private_profile", true);
                        startActivity(intent);
                        // Passing 0 for both animations makes the profile screen appear with no
                        // transition.
                        getActivity().overridePendingTransition(0, 0);

                    }
                }
            });
        } else {
            this.feedbackAdapter.replace(this.feedbacks);
        }
        return this.feedbackAdapter;
    }

    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Every response goes to the feed parser whatever its requestAPI, because this fragment
        // only ever sends USER_GET_FEED.
        ServerManager.viewFeedback(result, this);
    }

    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
    }

    @Override
    public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> resultInfo) {
        switch (requestAPI) {
            case USER_GET_FEED:
                // When feed_list is absent, nothing is appended, but the list is still refreshed
                // and its load state still set below.
                if (!NullInfo.isNull(resultInfo.get("feed_list"))) {
                    this.feedbacks.addAll((Collection<? extends Feedback>) resultInfo.get("feed_list"));
                }
                // list_is_last must be present in the map, because the cast Boolean is unboxed
                // into the boolean parameter.
                endFeedbackToServer((Boolean) resultInfo.get("list_is_last"));
                break;

        }
    }

    @Override
    public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo errorInfo) {
        ErrorDialog.show(errorInfo);
    }

    private void requestFeedbackToServer() {
        // -1 stands for "no cursor" and marks the first page.
        requestNextFeedbackToServer(-1);
    }

    private void requestNextFeedbackToServer(int feedSeq) {
        // The third argument of the feed_seq param is false only for the -1 first-page call.
        new Server().get(NetInfo.RequestAPI.USER_GET_FEED)
                .listener(this)
                .param("user_seq", MyUser.getInstance().getUserSeq())
                .param("feed_seq", feedSeq, feedSeq != -1)
                .param("app_version", AppInfo.getAppVersion())
                .request();
    }

    private void endFeedbackToServer(boolean isLastList) {
        // The first entry is saved, not the last. For seqs [57, 52, 40] it saves 57. Since pages
        // are appended, index 0 stays the same after the first non-empty page. An empty list saves
        // 0.
        int lastFeedbackSeq = this.feedbacks.size() > 0 ? this.feedbacks.get(0).getFeedSeq() : 0;
        NotiInfo.save(NotiInfo.NotiType.FEEDBACK, lastFeedbackSeq);

        // The list is refreshed before the load state is set, so the final state applies to the
        // updated adapter.
        setAdapter();
        setLoadState(isLastList);
    }

}
