/*
 * Shows the signed-in player's summary in a slide panel: avatar, name, profile message and five
 * counters, with taps that open the player's own page, the trophy dialog or the follower/following
 * dialogs. The base layout drives setup through the overridden hooks: initUI looks up the child
 * views into fields, initUISize scales their sizes, margins and paddings through DisplayManager,
 * and setEventListener routes four of them to onClick. update(User) fills the views afterwards and
 * can be called again whenever fresh user data arrives, so it relies on initUI having already
 * filled the fields. onClick always reads MyUser for navigation, not the User last passed to
 * update.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.UserActivity;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeLinearLayout;
import com.tencent.tmgp.omawc.dto.user.Follow;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.sns.FollowDialog;
import com.tencent.tmgp.omawc.widget.trophy.TrophyDialog;
import com.tencent.tmgp.omawc.widget.user.NewUserLoadImageView;

import java.util.ArrayList;

/**
 * Horizontal stroked panel that acts as its own click listener, so every registered child ends up
 * in the single switch of onClick.
 */
public class SlideProfileView extends StrokeLinearLayout implements View.OnClickListener
{
    /* common */
    private ScaleAnimListener scaleAnimListener;

    /* ui */
    private IconView iconViewTrophy;
    /**
     * Each view field below is set only in initUI; update, initUISize and setEventListener
     * dereference them without null checks.
     */
    private NewUserLoadImageView userLoadImageView;
    private ResizeTextView resizeTextViewName;
    private ResizeTextView resizeTextViewProfileMessage;
    private ResizeTextView resizeTextViewStatusTotal;
    private ResizeTextView resizeTextViewStatusBest;
    private ResizeTextView resizeTextViewStatusTrophy;
    private ResizeTextView resizeTextViewStatusFollower;
    private ResizeTextView resizeTextViewStatusFollowing;
    private View viewDivider1;
    private View viewDivider2;
    private LinearLayout linearLayoutFollowerButton;
    private LinearLayout linearLayoutFollowingButton;

    /**
     * 생성자
     * 
     * @param context
     */
    public SlideProfileView(Context context)
    {
        // Delegates with a null AttributeSet, so code creation goes through the same init path as
        // XML inflation.
        this(context, null);
    }

    /**
     * 생성자
     * 
     * @param context
     * @param attr
     */
    public SlideProfileView(Context context, AttributeSet attr)
    {
        // Everything else, including init and the other hooks, is left to the superclass to run.
        super(context, attr);

    }

    /**
     * 화면에 표시할 레이아웃 리소스 ID를 반환하는 메소드
     */
    @Override
    public int getInflateResourceId()
    {
        // The layout must contain every slide_profile_* id looked up in initUI, initUISize and
        // setEventListener, or those calls fail with a null view.
        return R.layout.view_slide_profile;
    }

    /**
     * 최초 초기화를 위한 메소드
     */
    @Override
    public void init(AttributeSet attr)
    {
        /**
         * 상속함으로써 가지게 되는 super를 우선 호출한다.
         */
        super.init(attr);

        // horizontal
        this.setOrientation(LinearLayout.HORIZONTAL);

        // stroke
        this.setStroke(ContextCompat.getColor(getContext(), R.color.slide_divider), DisplayManager.getInstance().getSameRatioResizeInt(2), DisplayManager.getInstance().getSameRatioResizeInt(30), 8);

        // init user
        this.initUser();
    }

    /**
     * 데이터 초기화 메소드 (Ex. recyclerview adapter, View에 들어갈 가공된 list)
     */
    @Override
    public void initVariables()
    {
        // The animation listener is kept for the trophy tap; onClick skips that branch entirely
        // while it is null.
        super.initVariables();

        // on simple scale anim listener
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    /**
     * XML의 속성을 init 할 경우에 사용되는 메소드
     */
    @Override
    public void initAttrs(AttributeSet attrs)
    {
        super.initAttrs(attrs);
    }

    /**
     * View 리소스 초기화 메소드
     */
    @Override
    public void initUI()
    {
        super.initUI();

        /* UI 초기화 */
        this.iconViewTrophy = (IconView) findViewById(R.id.slide_profile_iconview_trophy);
        // Casts assume the layout declares these ids with the matching widget types; a mismatch
        // throws ClassCastException here.
        this.resizeTextViewName = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_name);
        this.resizeTextViewProfileMessage = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_profile_message);
        this.userLoadImageView = (NewUserLoadImageView) findViewById(R.id.slide_profile_userloadimageview);
        this.resizeTextViewStatusTotal = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_status_total);
        this.resizeTextViewStatusBest = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_status_best);
        this.resizeTextViewStatusTrophy = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_status_trophy);
        this.resizeTextViewStatusFollower = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_status_follower);
        this.resizeTextViewStatusFollowing = (ResizeTextView) findViewById(R.id.slide_profile_resizetextview_status_following);
        this.linearLayoutFollowerButton = (LinearLayout) findViewById(R.id.slide_profile_linearlayout_follower);
        this.linearLayoutFollowingButton = (LinearLayout) findViewById(R.id.slide_profile_linearlayout_following);

        // The two dividers stay plain Views because only their height is changed later.
        this.viewDivider1 = findViewById(R.id.slide_profile_view_divider1);
        this.viewDivider2 = findViewById(R.id.slide_profile_view_divider2);
    }

    /**
     * UI Size 처리를 위한 메소드
     */
    @Override
    public void initUISize()
    {
        // All numbers below are passed to DisplayManager's same-ratio helpers, which scale them
        // for the current screen before applying them.
        super.initUISize();

        /* ui 사이즈 조절 */

        // user profile panel
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.slide_profile_linearlayout_user_info_panel), 0, 0, 0, 0);
        // Fixes the profile panel height at 186 scaled units with full width; the status panel
        // below gets 102.
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.slide_profile_framelayout_user_profile_panel), LayoutParams.MATCH_PARENT, 186);
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.slide_profile_linearlayout_user_status_panel), LayoutParams.MATCH_PARENT, 102);
        // The status panel receives both a fixed height and padding, so the padding eats into
        // those 102 units.
        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.slide_profile_linearlayout_user_status_panel), 20, 12, 20, 0);

        // profile message
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewProfileMessage, 0, 14, 0, 0);

        // user load image view
        DisplayManager.getInstance().changeSameRatioMargin(this.userLoadImageView, 0, 0, 26, 0);

        // user status margin bottom
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewStatusTotal, 0, 0, 0, 6);
        // Every counter gets the same 6-unit margin so the five values stay evenly spaced.
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewStatusBest, 0, 0, 0, 6);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewStatusTrophy, 0, 0, 0, 6);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewStatusFollower, 0, 0, 0, 6);
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewStatusFollowing, 0, 0, 0, 6);

        // view divider
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.viewDivider1, LayoutParams.MATCH_PARENT, 2);
        // Both dividers are 2 units tall, matching the 2-unit stroke width set in init.
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.viewDivider2, LayoutParams.MATCH_PARENT, 2);

        // padding profile panel
        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.slide_profile_framelayout_user_profile_panel), 26, 0, 26, 0);

        // trophy
        DisplayManager.getInstance().changeSameRatioMargin(this.iconViewTrophy, 0, 26, 0, 0);

        // name
        DisplayManager.getInstance().changeSameRatioMargin(this.resizeTextViewName, 0, 0, 50, 0);
    }

    /**
     * 이벤트 리스너 설정을 위한 메소드
     */
    @Override
    public void setEventListener()
    {
        // Exactly four views are registered here; onClick has a case for each of these ids and no
        // others.
        super.setEventListener();

        /* 이벤트 리스너 */

        // user profile panel
        findViewById(R.id.slide_profile_framelayout_user_profile_panel).setOnClickListener(this);

        // trophy
        this.iconViewTrophy.setOnClickListener(this);

        // follow
        this.linearLayoutFollowerButton.setOnClickListener(this);
        // Follower and following use their surrounding LinearLayouts as tap targets, not the count
        // text.
        this.linearLayoutFollowingButton.setOnClickListener(this);
    }

    /**
     * 기능상 Error 발생시 처리를 위한 메소드 (Ex. API를 처리가 도중 실패 했을경우)
     */
    @Override
    public void error(int whaterror)
    {
        // No extra error handling; the superclass behaviour is kept as is.
        super.error(whaterror);
    }

    /**
     * clear 설정
     */
    @Override
    public void clear()
    {
        // Nothing of this view's own is released here.
        super.clear();
    }

    /* -------------------------------------------------------------------------------------------------------------------------------------------------- */
    /* Event Listener */
    /* ---------------------------------------------------------------------------------------------------------------------------------------------------- */

    @Override
    public void onClick(View view)
    {
        // The tap sound plays before the switch, so it sounds for every registered view, including
        // the trophy whose action waits for an animation.
        SoundManager.getInstance().playButtonTap();

        // View ids are resource constants, which is what lets them be used as switch labels here.
        switch (view.getId())
        {
            // user profile panel
            case R.id.slide_profile_framelayout_user_profile_panel:

                // Navigation always uses the singleton MyUser, so the page opened is the signed-in
                // player's even if update was given another User.
                MyUser myUser = MyUser.getInstance();

                // UserActivity receives the player through five extras; their key names must match
                // what that activity reads.
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("user_seq", myUser.getUserSeq());
                intent.putExtra("user_name", myUser.getPrintUserName());
                intent.putExtra("profile_thumb", myUser.getProfileThumb());
                intent.putExtra("private_profile", myUser.isPrivateProfile());
                intent.putExtra("profile_bg_path", myUser.getProfileBGPath());
                // The next line casts the context to Activity to drop the transition animation, so
                // this view must be hosted directly in an Activity.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);

                // Nothing else runs after starting the activity; the panel itself is left
                // unchanged.
                break;

            // trophy
            case R.id.slide_profile_iconview_trophy:

                // When the listener is null the tap only plays the sound and no dialog opens.
                if (!NullInfo.isNull(this.scaleAnimListener))
                {
                    // The dialog is created in onEnd, so it appears only after the short click
                    // animation finishes.
                    this.scaleAnimListener.startShortClickAnim(this.iconViewTrophy, new ScaleAnimListener.OnSimpleScaleAnimListener()
                    {
                        @Override
                        public void onEnd(View view)
                        {
                            // Shown through FragmentInfo under the tag "trophy" rather than
                            // through this view's context.
                            FragmentInfo.showDialog(new TrophyDialog(), "trophy");
                        }
                    });
                }

                // Break is reached right away; the dialog comes later from the animation callback.
                break;

            // Follower
            case R.id.slide_profile_linearlayout_follower:

                // Debug log only; it does not affect the dialog.
                Log.d("button follower");

                // Casts the context to BasicActivity to reach the support FragmentManager; any
                // other host type throws ClassCastException.
                FragmentManager followerFragmentManager = ((BasicActivity) this.getContext()).getSupportFragmentManager();
                ArrayList<Follow> followers = new ArrayList<>();
                // The dialog gets the FOLLOWER type, a freshly created empty list and the MyUser
                // singleton.
                FollowDialog followerDialog = FollowDialog.newInstance(Follow.TYPE_FOLLOW.FOLLOWER, followers, MyUser.getInstance());
                // Tagged "follower"; unlike the help dialog elsewhere, no existing tag is checked,
                // so repeated taps can show it more than once.
                followerDialog.show(followerFragmentManager, "follower");

                // Ends the follower branch; the following branch mirrors it with the FOLLOWING
                // type and tag.
                break;

            // Following
            case R.id.slide_profile_linearlayout_following:

                Log.d("button following");

                // Same BasicActivity cast requirement as the follower branch.
                FragmentManager followingFragmentManager = ((BasicActivity) this.getContext()).getSupportFragmentManager();
                ArrayList<Follow> followings = new ArrayList<>();
                // FOLLOWING type with its own empty list and the MyUser singleton.
                FollowDialog followingDialog = FollowDialog.newInstance(Follow.TYPE_FOLLOW.FOLLOWING, followings, MyUser.getInstance());
                // Tagged "following"; shown without checking whether one is already open.
                followingDialog.show(followingFragmentManager, "following");

                // Any other id falls through the switch and only the sound has played.
                break;
        }
    }

    /* -------------------------------------------------------------------------------------------------------------------------------------------------- */
    /* Etc Method */
    /* ---------------------------------------------------------------------------------------------------------------------------------------------------- */

    /**
     * user 초기화 메소드
     */
    private void initUser()
    {

    }

    /**
     * 사용자의 화면을 update 하는 메소드
     */
    public void update(User user)
    {
        // set user load image view
        this.userLoadImageView.load(user, true).sameRatioSize(122, 122).show();

        // set resize text view
        this.resizeTextViewName.setText(user.getPrintUserName());
        // Name and message are set outside the try, so a failure in them propagates to the caller
        // instead of being swallowed.
        this.resizeTextViewProfileMessage.setText(user.getProfileMessage());

        // Only the counter formatting is guarded; if one changeSI call throws, the counters after
        // it keep their previous text.
        try
        {
            // Each count goes through changeSI before display, and the same formatting is applied
            // to all five counters.
            this.resizeTextViewStatusTotal.setText(StringTokenizerManager.changeSI(user.getTotalScore()));
            this.resizeTextViewStatusBest.setText(StringTokenizerManager.changeSI(user.getBestCount()));
            this.resizeTextViewStatusTrophy.setText(StringTokenizerManager.changeSI(user.getTotalMedalCount()));
            this.resizeTextViewStatusFollower.setText(StringTokenizerManager.changeSI(user.getFollowerCount()));
            this.resizeTextViewStatusFollowing.setText(StringTokenizerManager.changeSI(user.getFollowingCount()));
        }
        catch (Throwable t)
        {
            // The error is only printed; update returns normally with the counters partly
            // refreshed.
            t.printStackTrace();
        }
    }
}
