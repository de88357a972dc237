/*
 * Shows one user's profile header: avatar, name, message, five stat counters, background image and
 * a follow button, and lets the viewer open follower lists, follow or unfollow, or edit their own
 * profile. The view's init hooks find and size the child views and wire the listeners;
 * update(User, boolean) then fills everything in and stores the user. Both the follower/following
 * dialogs and the follow request read that stored user. A follow tap plays a sound and a scale
 * animation, then POSTs to the server. The reply sets the follow state, adjusts MyUser's following
 * count, re-runs update and broadcasts a profile refresh.
 */
package com.tencent.tmgp.omawc.widget.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.ProfileEditActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerStrokeTextView;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.sns.FollowDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileView extends BasicLinearLayout implements View.OnClickListener {
    private LinearLayout linearlayoutValuePanel;
    private LoadImageView loadImageViewProfileBG;
    private ResizeTextView resizeTextViewName;
    private ResizeTextView resizeTextViewProfileText;
    private UserLoadImageView userLoadImageView;
    private ResizeTextView resizeTextViewStatusTotal;
    private ResizeTextView resizeTextViewStatusBest;
    private ResizeTextView resizeTextViewStatusTrophy;
    private ResizeTextView resizeTextViewStatusFollower;
    private ResizeTextView resizeTextViewStatusFollowing;
    private FrameLayout frameLayoutSettingProfile;
    private FrameLayout frameLayoutProfile;
    private RoundedCornerStrokeTextView roundedCornerTextViewFollowButton;
    private LinearLayout linearLayoutFollowerButton;
    private LinearLayout linearLayoutFollowingButton;
    private View viewUnderBg;

    /**
     * Set only by update; the follow request and the follower/following dialogs read it, so update
     * must run before any of those clicks.
     */
    private User user;

    /**
     * Built in init; if it were null, a follow tap would only play the sound and never send the
     * request.
     */
    private ScaleAnimListener scaleAnimListener;

    /**
     * True once viewUnderBg has been faded to opaque. The two anim methods check it so that
     * repeated calls in the same direction start no new animation.
     */
    private boolean isShowImgAndName;

    public UserProfileView(Context context) {
        this(context, null);
    }

    public UserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_user_profile;
    }

    @Override
    public void init(AttributeSet attrs) {
        // viewUnderBg is read a few lines below, so super.init must already have run initUI to
        // assign it.
        super.init(attrs);

        scaleAnimListener = new ScaleAnimListener.Builder().build();

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);

        // Starting fully transparent matches isShowImgAndName starting as false, so the first
        // hideAnimImgAndName call is the one that fades it in.
        ViewHelper.setAlpha(viewUnderBg, 0f);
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

        linearlayoutValuePanel = (LinearLayout) findViewById(R.id.user_profile_linearlayout_user_status_panel);
        resizeTextViewName = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_name);
        resizeTextViewProfileText = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_profile_text);
        userLoadImageView = (UserLoadImageView) findViewById(R.id.user_profile_userloadimageview);

        resizeTextViewStatusTotal = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_status_total);
        resizeTextViewStatusBest = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_status_best);
        resizeTextViewStatusTrophy = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_status_trophy);
        resizeTextViewStatusFollower = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_status_follower);
        resizeTextViewStatusFollowing = (ResizeTextView) findViewById(R.id.user_profile_resizetextview_status_following);

        viewUnderBg = findViewById(R.id.user_profile_view_under_bg);
        frameLayoutSettingProfile = (FrameLayout) findViewById(R.id.user_profile_setting_profile_panel);
        frameLayoutProfile = (FrameLayout) findViewById(R.id.user_profile_framelayout_profile_edit_panel);
        loadImageViewProfileBG = (LoadImageView) findViewById(R.id.user_profile_iconview_profile_bg);

        roundedCornerTextViewFollowButton = (RoundedCornerStrokeTextView) findViewById(R.id.user_profile_roundedcornertextview_follower_apply);
        linearLayoutFollowerButton = (LinearLayout) findViewById(R.id.user_profile_linearlayout_follower);
        linearLayoutFollowingButton = (LinearLayout) findViewById(R.id.user_profile_linearlayout_following);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Sizes and margins in this method are in fixed design units that DisplayManager scales to
        // the screen while keeping their ratio.
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.user_profile_framelayout_profile_panel), -1, 524);

        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.user_profile_framelayout_profile_edit_panel), 0, 30, 0, 0);

        DisplayManager.getInstance().changeSameRatioLayoutParam(userLoadImageView, 354, 354);
        DisplayManager.getInstance().changeSameRatioLayoutParam(linearlayoutValuePanel, -1, 102);

        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.user_profile_linearlayout_user_status_panel), 36, 0, 36, 0);

        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.user_profile_view_divider1), -1, 2);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.user_profile_view_divider2), -1, 2);

        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewName, 34, 2, 34, 0);

        DisplayManager.getInstance().changeSameRatioLayoutParam(resizeTextViewProfileText, -1, 88);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewProfileText, 30, 16, 30, 32);

        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutSettingProfile, 80, 80);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutSettingProfile, 0, 0, 56, 56);

        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerTextViewFollowButton, 118, 52);
        DisplayManager.getInstance().changeSameRatioMargin(roundedCornerTextViewFollowButton, 0, 264, 32, 0);

        DisplayManager.getInstance().changeSameRatioLayoutParam(loadImageViewProfileBG, -1, 235);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        // This button gets its own listener instead of the shared onClick, so the request is sent
        // only in the animation's onEnd callback, after the reverse scale finishes.
        roundedCornerTextViewFollowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                SoundManager.getInstance().playButtonTap();

                if(!NullInfo.isNull(scaleAnimListener)) {
                    scaleAnimListener.startReverseShortClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View target) {
                            requestFollowApplyToServer();
                        }
                    });
                }
            }
        });

        linearLayoutFollowerButton.setOnClickListener(this);
        linearLayoutFollowingButton.setOnClickListener(this);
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
    public void error(int resId) {
        super.error(resId);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Handles three views: the edit panel, which update registers only on the viewer's own
     * profile, and the follower and following panels.
     */
    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.user_profile_framelayout_profile_edit_panel: {
                openUserProfileEdit();
                break;
            }

            case R.id.user_profile_linearlayout_follower: {
                // The cast requires this view to sit inside a BasicActivity; any other host
                // context would throw ClassCastException here.
                FragmentManager fm = ((BasicActivity) getContext()).getSupportFragmentManager();
                // A new empty list is built on each tap, so nothing carries over from an earlier
                // opening of the dialog.
                ArrayList<Follow> followers = new ArrayList<>();

                // The tag passed to show is the name the FragmentManager stores this dialog under.
                FollowDialog.newInstance(Follow.TYPE_FOLLOW.FOLLOWER, followers, user).show(fm, "follower");
                break;
            }

            case R.id.user_profile_linearlayout_following: {
                FragmentManager fm = ((BasicActivity) getContext()).getSupportFragmentManager();
                ArrayList<Follow> followers = new ArrayList<>();

                FollowDialog.newInstance(Follow.TYPE_FOLLOW.FOLLOWING, followers, user).show(fm, "following");
                break;
            }
        }
    }

    /**
     * Can be called again for another user or after a follow change; each branch below sets or
     * clears state, so the view does not keep the previous user's settings. skip only affects the
     * default background.
     */
    public void update(final User user, boolean skip) {
        this.user = user;

        userLoadImageView.loadPrivate(user, 8).show();

        resizeTextViewName.setText(user.getPrintUserName());
        resizeTextViewProfileText.setText(user.getProfileMessage());

        // One catch covers all five counters. If changeSI throws on the best count, the trophy,
        // follower and following fields keep their old text, while total has already been updated.
        try {
            resizeTextViewStatusTotal.setText(StringTokenizerManager.changeSI(user.getTotalScore()));
            resizeTextViewStatusBest.setText(StringTokenizerManager.changeSI(user.getBestCount()));
            resizeTextViewStatusTrophy.setText(StringTokenizerManager.changeSI(user.getTotalMedalCount()));
            resizeTextViewStatusFollower.setText(StringTokenizerManager.changeSI(user.getFollowerCount()));
            resizeTextViewStatusFollowing.setText(StringTokenizerManager.changeSI(user.getFollowingCount()));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The viewer owns this profile only when the sequence numbers match. In the other case the
        // edit listener is removed, so a view reused for another user cannot open the editor.
        if(user.getUserSeq() == MyUser.getInstance().getUserSeq()) {
            frameLayoutSettingProfile.setVisibility(VISIBLE);
            frameLayoutProfile.setOnClickListener(this);
        } else {
            frameLayoutSettingProfile.setVisibility(GONE);
            frameLayoutProfile.setOnClickListener(null);
        }

        String bgPath = user.getProfileBGPath();

        // With a non-empty path the image is loaded from the URL. With no path, skip decides
        // whether to reload the default drawable. When skip is true the background already on
        // screen stays as it is.
        if(bgPath != null && !bgPath.equals("")) {
            loadImageViewProfileBG.load(bgPath, ImageInfo.LoadImageType.URL).centerCrop().useAnim().show();
        } else {
            if(!skip) {
                loadImageViewProfileBG.load(R.drawable.user_profile_bg_default).useAnim().show();
            }
        }

        // The viewer cannot follow themselves, so the button is hidden on their own profile.
        if(user.getUserSeq() == MyUser.getInstance().getUserSeq()) {
            roundedCornerTextViewFollowButton.setVisibility(GONE);
        } else {
            roundedCornerTextViewFollowButton.setVisibility(VISIBLE);

            // Already following: the button shows the "following" text and the off colours.
            // Otherwise it shows "follow" with the on colours. In both cases the third colour
            // argument is the on background.
            if(user.isFollowing()) {
                roundedCornerTextViewFollowButton.setText(getContext().getText(R.string.sns_following));
                roundedCornerTextViewFollowButton.setTextColor(ContextCompat.getColor(getContext(), R.color.sns_follow_button_off_text));
                roundedCornerTextViewFollowButton.setRoundedCorner(ContextCompat.getColor(getContext(), R.color.sns_follow_button_off_bg), 10, ContextCompat.getColor(getContext(), R.color.sns_follow_button_on_bg), 4);
            } else {
                roundedCornerTextViewFollowButton.setText(getContext().getText(R.string.sns_follow));
                roundedCornerTextViewFollowButton.setTextColor(ContextCompat.getColor(getContext(), R.color.sns_follow_button_on_text));
                roundedCornerTextViewFollowButton.setRoundedCorner(ContextCompat.getColor(getContext(), R.color.sns_follow_button_on_bg), 10, ContextCompat.getColor(getContext(), R.color.sns_follow_button_on_bg), 4);
            }
        }
    }

    /**
     * Animates the overlay's alpha from its current value up to 1 over 200 ms. Starting from the
     * current value means an interrupted showAnimImgAndName fade continues without a jump.
     */
    public void hideAnimImgAndName() {
        if(!isShowImgAndName) {
            isShowImgAndName = true;

            ObjectAnimator.ofFloat(viewUnderBg, "alpha", new float[]{ViewHelper.getAlpha(viewUnderBg), 1f}).setDuration(200L).start();
        }
    }

    /**
     * Reverse of hideAnimImgAndName: runs only if the overlay was raised, and fades it from its
     * current alpha back to 0 over 200 ms.
     */
    public void showAnimImgAndName() {
        if(isShowImgAndName) {
            isShowImgAndName = false;

            ObjectAnimator.ofFloat(viewUnderBg, "alpha", new float[]{ViewHelper.getAlpha(viewUnderBg), 0f}).setDuration(200L).start();
        }
    }

    /**
     * Starts the editor from the application context instead of the hosting activity.
     */
    public void openUserProfileEdit() {
        Intent intent = new Intent(GlobalApplication.getGlobalApplicationContext(), ProfileEditActivity.class);

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called with a non-activity
        // context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        GlobalApplication.getGlobalApplicationContext().startActivity(intent);
    }

    /**
     * Sends the viewer's login token and the shown user's sequence number. The new follow state
     * comes from the server reply rather than from flipping the local flag, so the button matches
     * what the server recorded.
     */
    private void requestFollowApplyToServer() {
        new Server().post(NetInfo.RequestAPI.USER_FOLLOW_REQUEST).listener(new Server.OnServerListener() {
            @Override
            public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
                JSONObject j = result.getData();

                switch (api) {
                    case USER_FOLLOW_REQUEST:
                        try {
                            // If follow_status is missing, nothing changes: no flag, no count, no
                            // redraw, no broadcast.
                            if(!j.isNull("follow_status")) {
                                // A status of 1 means following, and the viewer's following count
                                // goes up by one (5 becomes 6). Any other value means not
                                // following, and the count goes down by one (5 becomes 4).
                                if(j.getInt("follow_status") == 1) {
                                    user.setFollowing(true);
                                    // >> 마이페이지에서 팔로잉을 +1 해준다.
                                    MyUser.getInstance().setFollowingCount(MyUser.getInstance().getFollowingCount() + 1);
                                } else {
                                    user.setFollowing(false);
                                    // >> 마이페이지에서 팔로잉을 -1 해준다.
                                    MyUser.getInstance().setFollowingCount(MyUser.getInstance().getFollowingCount() - 1);
                                }

                                // Re-renders the button in its new state. Passing false lets the
                                // default background be reloaded if the user has no background
                                // path.
                                update(user, false);

                                // Lets other screens that show profile data, such as the viewer's
                                // own following count, refresh after the change.
                                BroadcastInfo.sendBroadcastUpdateProfile();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }

            // Errors are ignored, so after a failed request the button and the counts stay as they
            // were.
            @Override
            public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {

            }
        }).param("login_token", MyUser.getInstance().getLoginToken())
                .param("target_seq", user.getUserSeq()).request();
    }
}
