/*
 * Shows one gallery work as a white stroked card with its thumbnail, grade icon, author profile
 * image and name, comma-formatted score, an optional rank and a like or vote icon. update binds a
 * Work and records the like baseline, resize scales the child views from a 262-unit standard, and
 * a tap on the like panel runs requestLikeToServer. A like is flipped on the Work at once and then
 * confirmed by a server post. Only one post is in flight per view; taps made during it change only
 * local state, and the response handler posts again when the server's state differs from the
 * user's latest choice. Settled results are broadcast and passed to a listener, which rebinds the
 * view if it still shows that work.
 */
package com.tencent.tmgp.omawc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeFrameLayout;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;
import com.tencent.tmgp.omawc.manager.QuestManager;
import com.tencent.tmgp.omawc.widget.result.FriendRankTextView;
import com.tencent.tmgp.omawc.widget.user.UserLoadImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkView extends StrokeFrameLayout {

    /**
     * Reference edge length of the card; resize(int) divides the wanted pixel size by
     * DisplayManager's same-ratio resize of this value.
     */
    public static final int STANDARD_SIZE = 262;

    private FriendRankTextView friendRankTextView;
    private IconView iconViewGrade, iconViewLikeCheck;
    private LoadImageView loadImageViewCanvasImg;
    private ResizeTextView resizeTextViewName, resizeTextViewScore;
    private UserLoadImageView userLoadImageViewProfileImg;
    private LinearLayout linearLayoutLikeButton;

    private Work work;

    /**
     * isLastLike is the like state last confirmed by update or by a server answer;
     * isLikeRequesting stays true while a like post, including any resend, is outstanding.
     */
    private boolean isLastLike, isLikeRequesting;
    /**
     * Like count without the current user's like, so the shown count is always either this value
     * or this value plus one.
     */
    private int firstLikeCount;

    public WorkView(Context context) {
        this(context, null);
    }

    public WorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_change_work;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The stroke width is one unit passed through DisplayManager's same-ratio resize, and its
        // colour comes from the change_work_stroke resource.
        setStroke(ContextCompat.getColor(getContext(), R.color.change_work_stroke), DisplayManager.getInstance().getSameRatioResizeInt(1), 15);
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

        friendRankTextView = (FriendRankTextView) findViewById(R.id.change_work_friendranktextview);
        iconViewGrade = (IconView) findViewById(R.id.change_work_iconview_grade);
        iconViewLikeCheck = (IconView) findViewById(R.id.change_work_iconview_like_check);
        loadImageViewCanvasImg = (LoadImageView) findViewById(R.id.change_work_loadimageview_canvas_img);
        resizeTextViewName = (ResizeTextView) findViewById(R.id.change_work_resizetextview_name);
        resizeTextViewScore = (ResizeTextView) findViewById(R.id.change_work_resizetextview_point);
        userLoadImageViewProfileImg = (UserLoadImageView) findViewById(R.id.change_work_userloadimageview_profile_img);
        linearLayoutLikeButton = (LinearLayout) findViewById(R.id.change_work_linearlayout_like_check_button);

    }

    @Override
    public void initUISize() {
        super.initUISize();

    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        linearLayoutLikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test OnClickListener ");
                // Works with contest equal to 1 show a vote icon instead, and a tap on them sends
                // nothing.
                if (work.getContest() != 1)
                    requestLikeToServer(new Gallery.OnGalleryLikeListener() {
                        @Override
                        public void onComplete(int fileSeq) {
                            // The callback runs after the answer arrives, so it rechecks the bound
                            // work and refreshes only if the view still shows the same file;
                            // update then takes a new baseline from the settled like state.
                            if (NullInfo.isNull(work) == false) {
                                if(work.getContest()!=1) {
                                    if (fileSeq == work.getFileSeq()) {
                                        update(work);
                                    }
                                }
                            }
                        }
                    });
            }
        });
    }

    @Override
    public void drawSet(int width, int height) {
        super.drawSet(width, height);

    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

    }

    @Override
    public void error(int currentState) {
        super.error(currentState);

    }

    @Override
    public void clear() {
        super.clear();

    }

    public Work getWork() {
        return work;
    }

    /**
     * Binds work to the views and takes a new like baseline. Example: a work the user already
     * likes with count 10 gives isLastLike true and firstLikeCount 9, so toggling off shows 9 and
     * toggling back on shows 10.
     */
    public void update(Work work) {
        this.work = work;

        iconViewGrade.load(WorkInfo.getIcon(work.getGradeType())).show();
        loadImageViewCanvasImg.load(work.getThumbPath(), ImageInfo.LoadImageType.URL).centerCrop().useAnim().show();
        userLoadImageViewProfileImg.load(work).show();
        resizeTextViewName.setText(work.getPrintUserName());
        // If formatting the score throws anything, the score shows 0 instead of keeping stale text
        // from a previously bound work.
        try {
            resizeTextViewScore.setText(StringTokenizerManager.addCharComma(work.getFileScore()));
        } catch (Throwable e) {
            e.printStackTrace();
            resizeTextViewScore.setText(String.valueOf(0));
        }

        isLastLike = work.isLike();
        firstLikeCount = isLastLike ? work.getLikeCount() - 1 : work.getLikeCount();
    }

    /**
     * Also sets the like icon: for ordinary works isMyLike picks the on or off image at 40 by 38,
     * while contest works always get the vote image at 43 by 40.
     */
    public void update(Work work, boolean isMyLike) {
        update(work);

        if (work.getContest() == 1) {
            iconViewLikeCheck.load(R.drawable.gallery_detail_vote_icon).sameRatioSize(43, 40).show();
        } else {
            iconViewLikeCheck.load(isMyLike ? R.drawable.slide_friend_feed_like_on : R.drawable.slide_friend_feed_like_off).sameRatioSize(40, 38).show();
        }
        iconViewLikeCheck.setVisibility(VISIBLE);
    }

    public void resize(int size) {
        // Example: if the same-ratio resize of 262 gives 262 pixels, a size of 131 yields scale
        // 0.5, so the profile image is requested at 36 by 36 and the name text at size 11.
        float scale = size / (float) DisplayManager.getInstance().getSameRatioResizeInt(STANDARD_SIZE);
        resize(scale);
    }

    public void resize(float scale) {
        DisplayManager.getInstance().changeSameRatioLayoutParam(friendRankTextView, (int) (52 * scale), (int) (52 * scale));
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewGrade, (int) (19 * scale), (int) (19 * scale));
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewLikeCheck, (int) (54* scale), (int) (50 * scale));
        DisplayManager.getInstance().changeSameRatioLayoutParam(userLoadImageViewProfileImg, (int) (72 * scale), (int) (72 * scale));

        DisplayManager.getInstance().changeSameRatioMargin(friendRankTextView, (int) (10 * scale), (int) (10 * scale), 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewLikeCheck, (int) (10 * scale), 0, (int) (10 * scale), 0);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.change_work_linearlayout_name_like_panel), 0, 0, (int) (10 * scale), 0);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.change_work_linearlayout_like_panel), 0, (int) (6 * scale), 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewScore, (int) (4 * scale), 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(userLoadImageViewProfileImg, (int) (10 * scale));

        friendRankTextView.setTextSize(36 * scale);
        resizeTextViewName.setTextSize(22 * scale);
        resizeTextViewScore.setTextSize(18 * scale);
    }

    /**
     * Needs a bound work, as the rank is read from it.
     */
    public void rank(){
        friendRankTextView.setText(String.valueOf(work.getRank()));
        friendRankTextView.setVisibility(VISIBLE);
    }

    public void noRank(){
        friendRankTextView.setVisibility(GONE);
    }

    /**
     * Flips the work's like flag before any answer so the change is visible at once; the count is
     * rebuilt from firstLikeCount rather than incremented, so repeated taps stay between the
     * baseline and the baseline plus one.
     */
    public void requestLikeToServer(Gallery.OnGalleryLikeListener onGalleryLikeListener) {
        work.setLike(!work.isLike());
        work.setLikeCount(work.isLike() ? firstLikeCount + 1 : firstLikeCount);

        requestLikeToServer(false, onGalleryLikeListener);
    }

    private void requestLikeToServer(boolean immediate, final Gallery.OnGalleryLikeListener onGalleryLikeListener) {
        // Without immediate, a tap during an outstanding post sends nothing; its flipped local
        // state is picked up when that post's answer arrives. Resends from the response handler
        // pass immediate true and keep the flag set.
        if (immediate || isLikeRequesting == false) {
            isLikeRequesting = true;
            // The handlers act on the work this request was sent for, as the view may be rebound
            // to another work before the answer arrives.
            final Work requestWork = work;
            final int requestFirstLikeCount = firstLikeCount;
            final boolean requestLastLike = isLastLike;

            new Server().post(NetInfo.RequestAPI.USER_LIKE_COLORCURE)
                    .listener(new Server.OnServerListener() {
                        @Override
                        public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                            // Without like_status in the answer, the state from before the request
                            // is taken as the server's state.
                            boolean lastLike = requestLastLike;
                            try {
                                JSONObject jsonObject = result.getData();
                                if (jsonObject.isNull("like_status") == false) {
                                    lastLike = jsonObject.getInt("like_status") == 1;
                                    GA.event(GA.GACategory.GALLERY, GA.GAAction.LIKE, lastLike ? "on" : "off");
                                }
                                if (jsonObject.isNull("goal_info") == false) {
                                    QuestManager.getInstance().updateGoalInfo(jsonObject);
                                }
                            } catch (JSONException e) {
                                // A parse error leaves lastLike at the value it had and still
                                // finishes the request below.
                                e.printStackTrace();
                            }
                            // If the view now shows another work, the answer is written straight
                            // into the requested work, with its count rebuilt from the baseline
                            // captured at send time; otherwise only the confirmed state is
                            // recorded and the user's latest choice stays on the work.
                            boolean isRebound = work != requestWork;
                            if (isRebound) {
                                requestWork.setLike(lastLike);
                                requestWork.setLikeCount(lastLike ? requestFirstLikeCount + 1 : requestFirstLikeCount);
                            } else {
                                isLastLike = lastLike;
                            }

                            Gallery.OnGalleryLikeListener onGalleryLikeListener = (Gallery.OnGalleryLikeListener) result.getValue("listener");
                            // A mismatch means the user tapped again while the post was in flight,
                            // so another post goes out at once with the same listener. Example:
                            // unliked, tap (post sent), tap again; the server reports 1 while the
                            // work says not liked, so one more post is sent. A rebound work never
                            // resends.
                            if (isRebound == false && lastLike != requestWork.isLike()) {
                                requestLikeToServer(true, onGalleryLikeListener);
                            } else {
                                // Only a settled state is broadcast, using the file seq, count and
                                // like flag of the requested work.
                                BroadcastInfo.sendBroadcastLike(requestWork.getFileSeq(), requestWork.getLikeCount(), requestWork.isLike());

                                if (NullInfo.isNull(onGalleryLikeListener) == false) {
                                    onGalleryLikeListener.onComplete(requestWork.getFileSeq());
                                }

                                isLikeRequesting = false;
                            }
                        }

                        @Override
                        public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo error) {
                            // Rolls back to the last confirmed state. The count is rebuilt from
                            // the firstLikeCount taken at request time, so repeated toggles cannot make it drift.
                            requestWork.setLike(requestLastLike);
                            requestWork.setLikeCount(requestLastLike ? requestFirstLikeCount + 1 : requestFirstLikeCount);

                            Gallery.OnGalleryLikeListener onGalleryLikeListener = (Gallery.OnGalleryLikeListener) result.getValue("listener");
                            if (NullInfo.isNull(onGalleryLikeListener) == false) {
                                // The listener is still called so the caller can redraw the
                                // rolled-back state; no broadcast is sent for a failed request.
                                onGalleryLikeListener.onComplete(requestWork.getFileSeq());
                            }

                            isLikeRequesting = false;
                        }
                    })
                    .param("login_token", MyUser.getInstance().getLoginToken())
                    .param("file_seq", requestWork.getFileSeq())
                    .param("listener", onGalleryLikeListener)
                    .request();
        }
    }

}
