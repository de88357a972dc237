/*
 * Runs the app's entry screen. It plays a title, light and castle intro, checks storage
 * permission, server maintenance status and app version, and then either shows the QQ, WeChat and
 * guest login buttons or signs in on its own. After a platform or guest login it walks a fixed
 * chain of server calls: login, device update, user detail, game data, attendance, quests, three
 * shop catalogs, vote list and jewel balance. Each step starts the next from onResult or a manager
 * callback, while progress(0..12) advances a clipped progress bar. Server replies arrive in
 * onResponse, are parsed by ServerManager and return through onResult or onProcessError, and MSDK
 * login outcomes arrive through the OnMsdkManagerListener methods. Shared fields hold the intent
 * flags, the game-center wake-up state and the lists gathered on the way, which go to the main or
 * tutorial screen at the end.
 */
package com.tencent.tmgp.omawc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats.Stats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.Server.OnServerListener;
import com.tencent.tmgp.omawc.common.util.Server.Result;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.News;
import com.tencent.tmgp.omawc.dto.RankingRise;
import com.tencent.tmgp.omawc.dto.Vote;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.NetInfo.RequestAPI;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.info.ScrollInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.info.ShopInfo.OnShopInitListener;
import com.tencent.tmgp.omawc.info.StartPackInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.PermissionManager.OnPermissionListener;
import com.tencent.tmgp.omawc.manager.QuestManager;
import com.tencent.tmgp.omawc.manager.QuestManager.OnQuestManagerListener;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.manager.ServerManager.OnServerManagerListener;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager.OnMsdkManagerListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**-------------------------------------------------------------------------------------------------
 * 앱 실행 후 최초로 실행되는 액티비티 스플래시와 로그인 기능을 담당한다.
 *-----------------------------------------------------------------------------------------------*/
public class LoginActivity  extends BasicActivity implements OnClickListener, OnServerListener, OnServerManagerListener, OnMsdkManagerListener {

    /**-------------------------------------------------------------------------------------------------
     * 성 y 최종 위치.
     *-----------------------------------------------------------------------------------------------*/
    public static final float CASTLE_POSITION_Y                                 = 500;

    /**-------------------------------------------------------------------------------------------------
     * 프로그레스 변화 간격.
     *-----------------------------------------------------------------------------------------------*/
    private final int          PROGRESS_LEVEL                                   = 12;

    /**-------------------------------------------------------------------------------------------------
     * 스플래시 기본 시간.
     *-----------------------------------------------------------------------------------------------*/
    private final int          SPLASH_TIME                                      = 1800;

    /**-------------------------------------------------------------------------------------------------
     * UI Handle.
     *-----------------------------------------------------------------------------------------------*/
    private final int 		   HANDLE_MSG_SPLASH			                    = 0;
    /**
     * Message code posted by both progresUpdate overloads; handleMessage applies msg.arg1 as the
     * progress bar's clip level from the UI handler.
     */
    private final int 		   HANDLE_MSG_UPDATE_PROGRESS		                = 1;

    /**-------------------------------------------------------------------------------------------------
     * UI Handle.
     *-----------------------------------------------------------------------------------------------*/
    private final int 		   HANDLE_MSG_RESTART_REPEAT_ANI	                = 2;

    /**-------------------------------------------------------------------------------------------------
     * 계정 연동 인지 아닌지.
     *-----------------------------------------------------------------------------------------------*/
    private boolean          isAccountLinked;

    /**
     * Set from the intent or by wakeup(). While true, startSecondAnim skips its permission check
     * and endVersionCheck routes to the game-center flows instead of the normal login.
     */
    private boolean          isGameCenterOpenPlatform;
    /**
     * Process flag stored by wakeup(): 1 makes endVersionCheck call wakeupLogin, 2 makes it call
     * wakeupDiffLogin; every error reset puts it back to 0.
     */
    private int              gameCenterOpenProcessType;
    /**
     * Platform id stored by wakeup(), compared with WeGame.WXPLATID and WeGame.QQPLATID to choose
     * between WeChat and QQ.
     */
    private int              gameCenterOpenPlatformType;

    /**-------------------------------------------------------------------------------------------------
     * 스플래시 레이아웃.
     *-----------------------------------------------------------------------------------------------*/
    private FrameLayout        layoutSplash;

    /**-------------------------------------------------------------------------------------------------
     * 로그인 패널.
     *-----------------------------------------------------------------------------------------------*/
    private FrameLayout        frameLayoutLoginPanel;
    /**
     * Holds the castle and the cloud; initUISize sets its bottom margin, and startSecondAnim and
     * startRepeatAnim move it only through translationY and scale.
     */
    private FrameLayout        frameLayoutCastleCloudPanel;
    private FrameLayout        frameLayoutProgressBarPanel;
    private GradientView       gradientViewLoginBg;
    private GradientView       gradientViewTutorialBg;
    /**
     * imageViewLight first shows a ClipDrawable (clipDrawableLight) that the title animation
     * reveals; when that ends it is swapped for the plain drawableLight, and clear() releases
     * whichever one is set.
     */
    private ImageView          imageViewLight;
    private Drawable           drawableLight;
    private ClipDrawable       clipDrawableLight;

    private LoadImageView      loadImageViewTitle;
    private LoadImageView      loadImageViewBook;
    private LoadImageView      loadImageViewCloud;
    private LinearLayout       linearLayoutProgressPanel;
    private ImageView          imageViewProgressBar;
    /**
     * Clip level 0..10000 of the progress bar image, set by progress() and handleMessage; it
     * becomes null once clear() has run, so every setter checks it first.
     */
    private ClipDrawable       clipDrawableProgress;

    /**-------------------------------------------------------------------------------------------------
     * 로그인 패널.
     *-----------------------------------------------------------------------------------------------*/
    private LinearLayout        linearLayoutTencentLoginPanel;
    /**
     * The three buttons of the login panel; setEventListener sends all of them to onClick.
     */
    private IconView            buttonQQLogin;
    private IconView            buttonWeChatLogin;
    private IconView            buttonGuestLogin;

    /**-------------------------------------------------------------------------------------------------
     * 프로그레스 레벨.
     *-----------------------------------------------------------------------------------------------*/
    private int[]              progressLevels;

    /**-------------------------------------------------------------------------------------------------
     * 무한 반복 애니메이션.
     *-----------------------------------------------------------------------------------------------*/
    private ObjectAnimator castleAnim;


    /**-------------------------------------------------------------------------------------------------
     * 랭킹
     *-----------------------------------------------------------------------------------------------*/
    private ArrayList<RankingRise> rankingRises                               	= new ArrayList<RankingRise>();

    /**-------------------------------------------------------------------------------------------------
     * 공지사항
     *-----------------------------------------------------------------------------------------------*/
    private ArrayList<News> notices                               			= new ArrayList<News>();

    /**-------------------------------------------------------------------------------------------------
     * 이벤트
     *-----------------------------------------------------------------------------------------------*/
    private ArrayList<News> events                                  		= new ArrayList<News>();

    /**-------------------------------------------------------------------------------------------------
     * 투표
     *-----------------------------------------------------------------------------------------------*/
    private ArrayList<Vote> votes                                  			= new ArrayList<Vote>();

    /**-------------------------------------------------------------------------------------------------
     * 로그인 상태 변수
     *-----------------------------------------------------------------------------------------------*/

    private boolean isAttendance;
    private boolean isErrorSession                                              = false;
    /**
     * Index into MyUser.LoginType.values() taken from the intent extra "login_type", -1 when the
     * extra is absent; it is only indexed after a NullInfo.isNullInt check.
     */
    private int     loginTypeInt;
    /**
     * Guest id read from preferences in endVersionCheck when an account link is requested, then
     * sent as guest_id with the platform login; every error reset sets it back to null.
     */
    private String guestUserId;
    private String kakaoUserName;
    private boolean isPlatformOpen;
    /**
     * Set when endVersionCheck starts a guest or session-based sign-in without the user pressing a
     * button.
     */
    private boolean isAutoLogin;
    /**
     * Set by stopRepeatAnim; the delayed HANDLE_MSG_RESTART_REPEAT_ANI message restarts the castle
     * loop only while this is true, then clears it.
     */
    private boolean qqLoginAniStop                                              = false;
    private boolean isNotKakaoTalkUser;

    /**-------------------------------------------------------------------------------------------------
     * Constructor
     *-----------------------------------------------------------------------------------------------*/
    public LoginActivity() { }

    /**-------------------------------------------------------------------------------------------------
     * Activity Life Cycle :: onCreate
     *-----------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A second launch that lands inside an existing task, while other activities are already
        // tracked, closes at once without running init, so only one login flow runs.
        if(ActivityManager.getInstance().size() > 0 && !isTaskRoot()){
            Log.e("이미 실행되어 있음");
            finish();
        }else{
            // The extras from whoever started this screen decide which login path endVersionCheck
            // takes later; each falls back to false or -1 when absent.
            isAccountLinked                                                     = getIntent().getBooleanExtra("is_account_linked", false);
            isPlatformOpen = getIntent().getBooleanExtra("is_platform_open", false);
            loginTypeInt = getIntent().getIntExtra("login_type", -1);
            isGameCenterOpenPlatform = getIntent().getBooleanExtra("game_center_open_platform", false);
            Log.d("loginTest isGameCenterOpenPlatform OnCreate : " + isGameCenterOpenPlatform);
            // Linking an account first logs out of the current platform session, so the QQ or
            // WeChat login started later is a fresh one.
            if(isAccountLinked){
                WGPlatform.WGLogout();
            }
            // init() starts the MSDK and the intro animation; everything after that is driven by
            // animation and server callbacks.
            init();
        }
    }



    /**-------------------------------------------------------------------------------------------------
     * 변수 초기화
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void initVariables() {
        super.initVariables();

        // Thirteen clip levels, one for each login step 0..12. Step i below 12 gets (10000 / 13) *
        // i with integer division, so 769 * i: step 5 gives 3845 and step 11 gives 8459. The last
        // level is forced to the full 10000 because 769 * 12 = 9228 would never fill the bar.
        progressLevels                                                          = new int[PROGRESS_LEVEL + 1];
        for(int i = 0; i < progressLevels.length; i++){
            if(i == PROGRESS_LEVEL){
                progressLevels[i]                                               = 10000;
            }else{
                progressLevels[i]                                               = (10000 / (PROGRESS_LEVEL + 1)) * i;
            }
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 실행 명령
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void init() {
        super.init();

        // Logs the loading screen to the analytics helper, then hands this activity to the MSDK
        // manager before any platform login call is made.
        GA.screen(GA.GAScreen.SCREEN_LOADING);
        initTencentSDK();

        // The user, music, tab, scroll and start-pack singletons are reset so nothing from a
        // previous session carries into this login.
        MyUser.getInstance().clear();
        MusicInfo.getInstance().clear();
        TabInfo.init();
        ScrollInfo.init();
        StartPackInfo.init();

        // The intro animation chain ends in checkPermission, which starts the server checks.
        startFirstAnim();
    }

    /**-------------------------------------------------------------------------------------------------
     * UI 초기화
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void initUI() {
        super.initUI();
        frameLayoutLoginPanel                                                   = (FrameLayout) findViewById(R.id.login_framelayout_login_panel);
        frameLayoutCastleCloudPanel                                             = (FrameLayout) findViewById(R.id.login_framelayout_castle_cloud_panel);
        frameLayoutProgressBarPanel                                             = (FrameLayout) findViewById(R.id.login_framelayout_progress_bar_panel);
        gradientViewLoginBg                                                     = (GradientView) findViewById(R.id.login_gradientview_login_bg);
        gradientViewTutorialBg                                                  = (GradientView) findViewById(R.id.login_gradientview_tutorial_bg);
        imageViewLight                                                          = (ImageView) findViewById(R.id.login_imageview_light);

        loadImageViewTitle                                                      = (LoadImageView) findViewById(R.id.login_loadimageview_title);
        loadImageViewBook                                                       = (LoadImageView) findViewById(R.id.login_loadimageview_book);
        // The book image is shown right away, unlike the title, castle and cloud, which the
        // animations reveal.
        loadImageViewBook.setVisibility(View.VISIBLE);
        loadImageViewCloud                                                      = (LoadImageView) findViewById(R.id.login_loadimageview_cloud);

        linearLayoutProgressPanel                                               = (LinearLayout) findViewById(R.id.login_linearlayout_progress_panel);
        // Both clip drawables start at level 10000, fully drawn; startFirstAnim animates the light
        // from 0 back up, and progress(0) empties the bar when a login request starts.
        clipDrawableLight = (ClipDrawable) imageViewLight.getDrawable();
        clipDrawableLight.setLevel(10000);
        imageViewProgressBar                                                    = (ImageView) findViewById(R.id.login_imageview_progress_bar);
        clipDrawableProgress                                                    = (ClipDrawable) imageViewProgressBar.getDrawable();
        clipDrawableProgress.setLevel(10000);

        linearLayoutTencentLoginPanel                                           = (LinearLayout) findViewById(R.id.login_linearlayout_tencent_login_panel);
        buttonQQLogin                                                           = (IconView) findViewById(R.id.login_button_qq_login);
        buttonWeChatLogin                                                       = (IconView) findViewById(R.id.login_button_wechat_login);
        buttonGuestLogin                                                        = (IconView) findViewById(R.id.login_button_guest_login);
    }

    /**-------------------------------------------------------------------------------------------------
     * UI 사이즈 변경. DisplayManger 이용해서 해상도 별로 리사이즈 작업 진행.
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void initUISize() {
        super.initUISize();

        // Screen Width
        int screenWidth                                                         = DisplayManager.getInstance().getDisplayWidth();

        // Screen Safe Area
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.login_framelayout_health_panel), ViewGroup.LayoutParams.MATCH_PARENT, 402);

        // Login Framelayout Progress Bar Panel
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutProgressBarPanel, 606, 22);

        // Login Imageview Light Icon
        DisplayManager.getInstance().changeNoneScaleLayoutParam(imageViewLight, screenWidth, DisplayManager.getInstance().getSameRatioResizeInt(1004));
        DisplayManager.getInstance().changeSameRatioMargin(imageViewLight, 0, 0, 0, 50);

        // Init Castle Cloud Position
        float castleY                                                           = (DisplayManager.getInstance().getDisplayRatioValue() * 1.2f) + 1f;
        if(castleY < 0){
            castleY                                                             = 1f;
        }
        castleY                                                                 *= (float) 320;
        // Like the other fixed numbers in this method, the value is in design units and is passed
        // through changeSameRatioMargin.
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutCastleCloudPanel, 0, 0, 0, (int) castleY);

        // Login Safe Area
        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.login_framelayout_health_panel), 0, 0, 0, 36);

        // Title and Book Loadimageview
        DisplayManager.getInstance().changeSameRatioMargin(loadImageViewTitle, 0, 40, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(loadImageViewBook, 0, 0, 0, 50);

        // The progress panel sits 220 design units above the bottom and the login button panel
        // 102; startLogin and startSignup swap which of the two is visible.
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutProgressPanel, 0, 0, 0, 220);
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.login_resizetextview_progress_loading), 0, 14, 0, 0);

        // Tencent Login Panel
        DisplayManager.getInstance().changeSameRatioMargin(linearLayoutTencentLoginPanel, 0, 0, 0, 102);

        // Progress Bar Panel Padding
        DisplayManager.getInstance().changeSameRatioPadding(frameLayoutProgressBarPanel, 3);
    }

    /**-------------------------------------------------------------------------------------------------
     * 이벤트 리스너
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void setEventListener() {
        super.setEventListener();

        // All three buttons share this activity's onClick.
        buttonQQLogin.setOnClickListener(this);
        buttonWeChatLogin.setOnClickListener(this);
        buttonGuestLogin.setOnClickListener(this);
    }

    /**-------------------------------------------------------------------------------------------------
     * 에러 처리.
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void error(int errorCode) {
        super.error(errorCode);

    }

    /**-------------------------------------------------------------------------------------------------
     * 기존에 사용중인 데이터를 초기화 한다.
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void clear() {
        // The endless castle loop is cancelled after its listeners are removed, so no callback
        // touches views after teardown.
        if(!NullInfo.isNull(castleAnim)){
            castleAnim.removeAllListeners();
            castleAnim.removeAllUpdateListeners();
            castleAnim.cancel();
        }

        // Each drawable is detached from its ImageView before the field is dropped; the null
        // fields also make the animation and progress setters skip their work.
        if(!NullInfo.isNull(drawableLight)){
            imageViewLight.setImageDrawable(null);
            drawableLight                                                       = null;
        }

        if(!NullInfo.isNull(clipDrawableLight)){
            imageViewLight.setImageDrawable(null);
            clipDrawableLight                                                   = null;
        }

        if(!NullInfo.isNull(clipDrawableProgress)){
            imageViewProgressBar.setImageDrawable(null);
            clipDrawableProgress                                                = null;
        }

        // super.clear() runs last, after this class has released its own animator and drawables.
        super.clear();
    }

    /**-------------------------------------------------------------------------------------------------
     * UI 이벤트.
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void onClick(View view) {
        // Every tap plays the button sound, including taps on ids not handled below.
        SoundManager.getInstance().playButtonTap();
        switch (view.getId()){

            case R.id.login_button_qq_login:
                 loginQQ();
                break;

            case R.id.login_button_wechat_login:
                loginWeChat();
                break;

            case R.id.login_button_guest_login:
                loginGuest();
                break;
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 모든 네트워크 통신에서 성공값을 받는다.
     * @param requestAPI 요청한 API 정보
     * @param result Json String 결과값
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
        // Replies can arrive after finish(); they are ignored so that no dialog or next request
        // starts on a closing screen.
        if(isFinishing()){
            return;
        }

        // Each API's reply is parsed by ServerManager with this activity as listener, and the
        // parsed map comes back in onResult, which starts the next step, so the order of the chain
        // is set in onResult, not here.
        switch(requestAPI){
            case USER_LOGIN:
                ServerManager.login(result, this);
                break;

            case USER_GET_USERINFO_DETAIL:
                ServerManager.me(result, this);
            break;

            case USER_GET_DATA:
                ServerManager.updateColorCure(result, this);
                break;

            case USER_UPDATE_INFO:
                // USER_UPDATE_INFO needs no parsing: its success goes straight to the user detail
                // request.
                requestUserToServer();
                break;

            case USER_GET_ATTENDANCE:
                ServerManager.attendance(result, this);
                break;

            case PLAY_GET_VOTELIST:
                ServerManager.contestVoteWork(result, this);
                break;

            case USER_SET_BALANCEJEWEL:
                ServerManager.reward(result, this);
                break;

        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 모든 네트워크 통신에서 Error 발생시 결과값을 받는다.
     * @param requestAPI 요청한 API 정보
     * @param result Json String 결과값
     * @param errorInfo 에러 결과값
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo errorInfo) {
        if(isFinishing()){
            return;
        }
        // The last step, the jewel balance, never blocks entry: its failure still moves on to the
        // main or tutorial screen.
        switch(requestAPI){
            case USER_SET_BALANCEJEWEL:
                Log.d("loginTest USER_SET_BALANCEJEWEL error");
                finishMove();
                break;
            default:
                // For every other API the server's error code chooses the outcome.
                switch(errorInfo.getErrorCode()){
                    case 631:
                        // Code 631 wipes saved preferences, the user, the local database and music
                        // info; no further step or dialog is started from here.
                        PreferenceInfo.clear();
                        MyUser.getInstance().clear();
                        Database.getInstance().clear();
                        MusicInfo.getInstance().clear();
                        break;
                    case 655:
                        // Code 655 goes to the account-link error, which shows the already-linked
                        // message rather than the generic failure.
                        accountLinkError(655);
                        break;
                    case 802 :
                    // Codes 802 and 807 skip the remaining steps and jump to the jewel balance
                    // request, whose success and failure both end in finishMove.
                    case 807 :
                        requestGetBalanceToServer();
                        break;
                    default:
                        // Any other code resets the login state and asks whether to retry.
                        loginError();
                        break;
                }
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 모든 네트워크 통신에서 성공값을 받고 난 후 프로세스를 진행 하여 나온 결과.
     * @param requestAPI Server 요청.
     * @param results 결과값
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void onResult(RequestAPI requestAPI, HashMap<String, Object> results) {
        if(isFinishing()){
            return;
        }

        switch(requestAPI){
            case USER_LOGIN:
                // The casts rely on ServerManager.login having stored these keys with these types;
                // the rank changes are kept for the next screen.
                int userSeq = (int) results.get("user_seq");
                isAttendance = (boolean) results.get("is_attendance");
                rankingRises = (ArrayList<RankingRise>) results.get("rank_change_info");
                // For an account link, an analytics event records which platform was linked;
                // values()[loginTypeInt] needs the extra to be a valid MyUser.LoginType ordinal.
                if(isAccountLinked && !NullInfo.isNullInt(loginTypeInt)){
                    MyUser.LoginType lonType = MyUser.LoginType.values()[loginTypeInt];
                    switch(lonType){
                        case QQ:
                            GA.event(GA.GACategory.SETTING, GA.GAAction.ACCOUNT_LINKED, "qq");
                            break;
                        case WECHAT:
                            GA.event(GA.GACategory.SETTING, GA.GAAction.ACCOUNT_LINKED, "wechat");
                            break;
                    }
                }
                // Once linked, the saved guest id is removed; endVersionCheck treats a missing
                // guest id as a link error.
                if(isAccountLinked){
                    PreferenceInfo.saveGuestUserId(null);
                }
                // Next step: make sure the local database is in place, then update device info.
                checkDatabase();
                break;

            case USER_GET_USERINFO_DETAIL:
                // Notice and event lists are kept for the next screen before game data is
                // requested.
                notices = (ArrayList<News>) results.get("notice_list");
                events = (ArrayList<News>) results.get("event_list");
                requestColorCureDataToServer();
                break;

            case USER_GET_DATA:
                requestAttendanceToServer();
                break;

            case USER_GET_ATTENDANCE:
                requestQuestToServer();
                break;

            case PLAY_GET_VOTELIST:
                // The vote list is kept, and the jewel balance request is the final server step.
                votes = (ArrayList<Vote>) results.get("vote_list");
                requestGetBalanceToServer();
                break;

            case USER_SET_BALANCEJEWEL:
                finishMove();
                break;

        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 모든 네트워크 통신에서 성공값을 받고 난 후 프로세스를 진행 하다가 에러난 값
     * @param requestAPI Server 요청.
     * @param errorInfo Error Info. -> Hard Error For Stack Trace
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void onProcessError(RequestAPI requestAPI, ErrorInfo errorInfo) {
        if(isFinishing()){
            return;
        }

        // Any failure while processing a successful reply is handled like a failed request: reset
        // the state and offer a retry.
        loginError();
    }
    /**-------------------------------------------------------------------------------------------------
     * 액티비티 돌아왔을 시.
     *-----------------------------------------------------------------------------------------------*/
    @Override
    protected void onNewIntent(Intent intent) {
        // While stats is WORKING, or while the activity is in the game-center flow, the stored
        // flags are left unchanged. Otherwise they are read from the new intent before
        // super.onNewIntent.
        if(isWorking() || isGameCenterOpenPlatform) {
            super.onNewIntent(intent);
        }
        else{
            isPlatformOpen = intent.getBooleanExtra("is_platform_open", false);
            loginTypeInt = intent.getIntExtra("login_type", -1);
            isGameCenterOpenPlatform = intent.getBooleanExtra("game_center_open_platform", false);
            super.onNewIntent(intent);
        }
        Log.d("loginTest : LoginActivity onNewIntent");
        Log.d("onNewIntent isAccountLinked : " + isAccountLinked);
        Log.d("loginTest : isGameCenterOpenPlatform " + isGameCenterOpenPlatform);
    }

    /**-------------------------------------------------------------------------------------------------
     * 퍼미션 설정 후 동작 Override
     * @param requestCode 요청한 권한 값
     * @param permissions 요청 하는 권한.
     * @param grantResults Boolean 값 배열.
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is passed on to PermissionManager; results for other codes are not
        // handled here.
        switch(requestCode){
            case 4:
                PermissionManager.getInstance().resultPermission(requestCode, permissions, grantResults);
                break;
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * Message Handling
     *-----------------------------------------------------------------------------------------------*/
    @Override
    public void handleMessage(android.os.Message msg) {
        switch(msg.what){

            // Fires SPLASH_TIME (1800 ms) after splashStart posts it.
            case HANDLE_MSG_SPLASH:
                stopSplash();
                break;

            case HANDLE_MSG_UPDATE_PROGRESS :
                int progress                                                    = msg.arg1;
                // The bar drawable is null after clear(), so late download updates are dropped.
                if(!NullInfo.isNull(clipDrawableProgress)){
                    Log.d("SaveUpdate progress : " + progress);
                    clipDrawableProgress.setLevel(progress);

                }
                break;

            case HANDLE_MSG_RESTART_REPEAT_ANI:
                // Restarts the castle loop only if stopRepeatAnim stopped it; the flag is cleared
                // so that a second message does nothing.
                if(qqLoginAniStop){
                    startRepeatAnim();
                    qqLoginAniStop                                              = false;
                }
                break;
        }
    }

    /**
     * MSDK login failure. A linked-account attempt becomes a link error; otherwise a toast and a
     * reset back to the login buttons follow, except that error code -1 during a game-center flow
     * is ignored and leaves the screen as it is.
     */
    @Override
    public void onLoginError(int errorCode)
    {
        if(isAccountLinked){
            accountLinkError(999);
        }else {
            if (!isGameCenterOpenPlatform || errorCode != -1) {
                BasicToast.show(AppInfo.getString(R.string.error_login_fail));
                loginErrorNoneMessage();
            }
        }
    }

    /**
     * MSDK login succeeded: switch to the progress panel and send the login request to the game
     * server. This returns true, while the session-check listener in endVersionCheck returns
     * false; how the value is used is decided inside MsdkManager.
     */
    @Override
    public boolean onLoginSuccess()
    {
        Log.d("loginTest onLoginSuccess");
        startSignup();
        return true;
    }

    /**
     * A closed platform session ends the current attempt the same way as a login failure, but
     * without the toast.
     */
    @Override
    public void onSessionClosed()
    {
        if(isAccountLinked){
            accountLinkError(999);
        }else{
            loginErrorNoneMessage();
        }
    }

    /**
     * Returning from another activity, such as the QQ login screen, posts a restart of the castle
     * loop 200 ms later; handleMessage acts only if the loop had been stopped.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("LoginTest login onActivityResult");

        android.os.Message msg                                                  = new android.os.Message();
        msg.what                                                                = HANDLE_MSG_RESTART_REPEAT_ANI;
        uiHandler.sendMessageDelayed(msg, 200);
    }


    /**-------------------------------------------------------------------------------------------------
     * Splash
     *-----------------------------------------------------------------------------------------------*/
    private void splashStart(){
        // Skipped when the activity is already closing; otherwise the splash stays up for
        // SPLASH_TIME, after which HANDLE_MSG_SPLASH calls stopSplash.
        if(!isFinishing()){
            layoutSplash														= (FrameLayout) findViewById(R.id.login_framelayout_splash);
            layoutSplash.setVisibility(View.VISIBLE);
            if(!NullInfo.isNull(uiHandler)){
                uiHandler.sendEmptyMessageDelayed(HANDLE_MSG_SPLASH, SPLASH_TIME);
            }
        }
    }

    /**
     * Hides the splash and starts the server status check, the same entry point that
     * checkPermission reaches once access is granted.
     */
    private void stopSplash(){
        layoutSplash.setVisibility(View.INVISIBLE);
        requestServerStatusToServer();
    }

    /**-------------------------------------------------------------------------------------------------
     * Tencent SDK Init
     *-----------------------------------------------------------------------------------------------*/
    private void initTencentSDK(){
        MsdkManager.getInstance().onCreate(this); // Activity Life Cycle 반드시 얻을것.
        Log.d("initTencentSDK");
    }

    /**-------------------------------------------------------------------------------------------------
     * 처음 연출 1. 타이틀 등장.
     *-----------------------------------------------------------------------------------------------*/
    private void startFirstAnim(){
        // Sizes the title view to the drawable's own pixel size; a failure only logs, and the view
        // keeps its layout size.
        try {
            DisplayManager.getInstance().changeSameRatioLayoutParam(loadImageViewTitle, ImageManager.getResourceWidth(R.drawable.intro_titie_icon), ImageManager.getResourceHeight(R.drawable.intro_titie_icon));
        }catch(Throwable e){
            e.printStackTrace();
        }
        // The slide needs the title's laid-out bottom, so the animations start on the first global
        // layout, and the listener removes itself so it runs once; the removal method was renamed
        // in API 16, hence the version check.
        loadImageViewTitle.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() { // 이미지 완전히 로드했을시.
                if (Build.VERSION.SDK_INT >= 16){
                    loadImageViewTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    loadImageViewTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                    // The light reveal animates the ClipDrawable level from 0 to 10000 over 800
                    // ms.
                    ValueAnimator titleLightAnim  = ValueAnimator.ofInt(new int[]{0, 10000});
                titleLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                            int progressLevel                                   = (int) animation.getAnimatedValue();
                        if(!NullInfo.isNull(clipDrawableLight)){
                            clipDrawableLight.setLevel(progressLevel);
                        }
                    }
                });
                titleLightAnim.addListener(new OnSimpleAnimatorListener() {
                    // At the end the clip drawable is replaced by the plain light image, so the
                    // clip no longer needs updating, and the castle animation follows.
                    @Override public void onAnimationEnd(Animator animation) {
                        if(!NullInfo.isNull(clipDrawableLight)){
                            imageViewLight.setImageDrawable(null);
                            clipDrawableLight                                   = null;
                        }
                        drawableLight                                           = ContextCompat.getDrawable(LoginActivity.this, R.drawable.intro_light_icon);
                        imageViewLight.setImageDrawable(drawableLight);
                        startSecondAnim();
                    }
                });
                titleLightAnim.setDuration(800L).start();
                    // Moving the title up by its own bottom puts it just above the top edge (a
                    // bottom at 300 px gives translationY -300). It then slides back to 0 over 600
                    // ms after a 200 ms delay, while the light reveal runs.
                    ViewHelper.setTranslationY(loadImageViewTitle, -loadImageViewTitle.getBottom());
                loadImageViewTitle.setVisibility(View.VISIBLE);
                ObjectAnimator titleSlideAnim                                  = ObjectAnimator.ofFloat(loadImageViewTitle, "translationY", 0f);
                titleSlideAnim.setStartDelay(200L);
                titleSlideAnim.setDuration(600L).start();
            }
        });
    }

    /**-------------------------------------------------------------------------------------------------
     * 처음 연출 2. 성 등장 후 반복 애니메이션.
     *-----------------------------------------------------------------------------------------------*/
    private void startSecondAnim(){
        Log.d("CASTLE_POSITION_Y : " + CASTLE_POSITION_Y);
        // castleY is CASTLE_POSITION_Y (500 design units) scaled to the screen; the panel starts
        // that far below its place and at scale 0.
        float castleY                                                           = DisplayManager.getInstance().getSameRatioResizeInt((int) CASTLE_POSITION_Y);
        ViewHelper.setScaleX(frameLayoutCastleCloudPanel, 0f);
        ViewHelper.setScaleY(frameLayoutCastleCloudPanel, 0f);
        ViewHelper.setTranslationY(frameLayoutCastleCloudPanel, castleY);
        frameLayoutCastleCloudPanel.setVisibility(View.VISIBLE);
        AnimatorSet castleAnimatorSet                                           = new AnimatorSet();
        // All three animators share five keyframes over 1000 ms. With castleY = 500 the vertical
        // path is 500, -150, 100, -50, 25, an overshoot that settles near its place, while the
        // scale reaches 1 at the second keyframe and holds.
        castleAnimatorSet.playTogether(ObjectAnimator.ofFloat(frameLayoutCastleCloudPanel,     "translationY",     castleY, castleY - (castleY * 1.3f), castleY - (castleY * 0.8f), castleY - (castleY * 1.1f), castleY - (castleY * 0.95f)),
                ObjectAnimator.ofFloat(frameLayoutCastleCloudPanel,                 "scaleX",            0f, 1.0f, 1.0f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(frameLayoutCastleCloudPanel,                 "scaleY",            0f, 1.0f, 1.0f, 1.0f, 1.0f));
        castleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        castleAnimatorSet.addListener(new OnSimpleAnimatorListener() {
            // After the castle lands, the cloud fades in over 1.5 s and the bobbing loop starts at
            // the same time.
            @Override public void onAnimationEnd(Animator animation) {
                ViewHelper.setAlpha(loadImageViewCloud, 0f);
                loadImageViewCloud.setVisibility(View.VISIBLE);
                ObjectAnimator loadImageViewCloudAlpha                                 = ObjectAnimator.ofFloat(loadImageViewCloud, "alpha", 1f);
                loadImageViewCloudAlpha.addListener(new OnSimpleAnimatorListener(){
                    @Override public void onAnimationEnd(Animator animation) {
                        // In the game-center flow wakeup() runs checkPermission itself, so the
                        // check is not started a second time here.
                        if(!isGameCenterOpenPlatform) {
                            checkPermission();
                        }
                    }
                });
                loadImageViewCloudAlpha.setDuration(1500L).start();
                startRepeatAnim();
            }
        });
        castleAnimatorSet.setDuration(1000L).start();
    }

    /**-------------------------------------------------------------------------------------------------
     * 성 반복 애니메이션 시작.
     *-----------------------------------------------------------------------------------------------*/
    private void startRepeatAnim(){
        // Loops between castleY - castleY * 0.95, the end point of the entry animation (25 for an
        // unscaled castleY of 500), and 30 design units above the rest position, reversing every
        // 1400 ms without end. Each call stores a new animator in castleAnim, and stopRepeatAnim,
        // clear and tutorialMove cancel whichever one is stored.
        float castleY                                                           = DisplayManager.getInstance().getSameRatioResizeInt((int) CASTLE_POSITION_Y);
        castleAnim                                                              = ObjectAnimator.ofFloat(frameLayoutCastleCloudPanel, "translationY", castleY - (castleY * 0.95f), -DisplayManager.getInstance().getSameRatioResizeInt(30));
        castleAnim.setRepeatCount(Animation.INFINITE);
        castleAnim.setRepeatMode(Animation.REVERSE);
        castleAnim.setDuration(1400L).start();
    }

    /**-------------------------------------------------------------------------------------------------
     * 성 반복 애니메이션 정지.
     *-----------------------------------------------------------------------------------------------*/
    private void stopRepeatAnim(){
        // Does nothing if the loop never started; otherwise it marks the loop as stopped so that
        // onActivityResult's delayed message can restart it.
        if(!NullInfo.isNull(castleAnim)){
            qqLoginAniStop                                                      = true;
            Log.d("LoginTest stopRepeatAnim");
            castleAnim.removeAllListeners();
            castleAnim.removeAllUpdateListeners();
            castleAnim.cancel();
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 퍼미션 요청
     *-----------------------------------------------------------------------------------------------*/
    private void checkPermission(){
        // Asks for external storage write access and continues only when it is granted. A refusal
        // shows a dialog: yes runs this method again and no closes the screen, so the server
        // checks never start without the permission.
        PermissionManager.getInstance().checkPermission(LoginActivity.this, PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE, new OnPermissionListener() {
            @Override public void onResult(String permissionType) {
                if(PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE)){ // 권한 있음.
                    requestServerStatusToServer(); // 서버 점검 체크 후 버전 체크
                }else{
                    MessageDialog.show(AppInfo.getString(R.string.error_deny_permission_message), new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isPositive) {
                            if(isPositive){
                                checkPermission();
                            }else{
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**-------------------------------------------------------------------------------------------------
     * 로그인 버튼 패널 표시.
     *-----------------------------------------------------------------------------------------------*/
    private void startLogin(){
        // Swaps the progress panel for the login buttons; every error reset ends here, directly or
        // through a retry dialog.
        Log.e("startLogin");
        linearLayoutProgressPanel.setVisibility(View.GONE);
        linearLayoutTencentLoginPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a successful platform login: the progress panel returns, the buttons are
     * hidden, then the server login request is sent.
     */
    private void startSignup(){
        linearLayoutProgressPanel.setVisibility(View.VISIBLE);
        linearLayoutTencentLoginPanel.setVisibility(View.GONE);
        requestSignupToServer();

    }

    /**-------------------------------------------------------------------------------------------------
     * QQ 로그인
     *-----------------------------------------------------------------------------------------------*/
    public void loginQQ(){

        // The castle loop is paused while the QQ login screen is in front; onActivityResult
        // restarts it.
        stopRepeatAnim();
        linearLayoutTencentLoginPanel.setVisibility(View.GONE);

        // This activity becomes the MSDK listener, so the result arrives in onLoginSuccess,
        // onLoginError or onSessionClosed.
        MsdkManager.getInstance().setOnMsdkManagerListener(this);
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
    }

    /**-------------------------------------------------------------------------------------------------
     * We Chat 로그인
     *-----------------------------------------------------------------------------------------------*/
    public void loginWeChat(){
        Log.d("loginTest : loginWeChat");
        linearLayoutTencentLoginPanel.setVisibility(View.GONE);

        MsdkManager.getInstance().setOnMsdkManagerListener(this);
        // When the WeChat app is not installed, a QR code login is used instead.
        if (WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
            WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
        }else{
            WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 게스트 로그인
     *-----------------------------------------------------------------------------------------------*/
    public void loginGuest(){
        // A guest login first shows a warning; only confirming hides the buttons and signs in,
        // while cancelling leaves the buttons in place.
        MessageDialog.show( AppInfo.getString(R.string.guest_login_warning_message), new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isPositive) {
                if(isPositive){
                    linearLayoutTencentLoginPanel.setVisibility(View.GONE);
                    startGuestSignup();
                }
            }
        });
    }

    private void startGuestSignup(){
        linearLayoutProgressPanel.setVisibility(View.VISIBLE);
        linearLayoutTencentLoginPanel.setVisibility(View.GONE);
        requestGuestSignupToServer();
    }

    /**
     * Guest sign-in uses the USER_LOGIN API with login_type 2 and the guest id saved on the
     * device; the reply then follows the same chain as a platform login.
     */
    private void requestGuestSignupToServer(){
        progress(0);

        Server server																= new Server();
        server.post(RequestAPI.USER_LOGIN).listener(this)
                .param("guest_id",           PreferenceInfo.loadGuestUserId())
                .param("login_type",         2)
                .request();
    }

    /**
     * Builds USER_LOGIN from the MSDK login type: 0 sends the QQ open id, token and this device's
     * IP, and 1 sends the WeChat open id and access token. guest_id is passed with isAccountLinked
     * as the extra argument. Any other type sends nothing and leaves the bar at step 0.
     */
    private void requestSignupToServer(){
        progress(0);

        if(MsdkManager.getInstance().getLoginType() == 0){ // QQ Login
            String hostAddress = checkAvailableConnection();
            Server server																= new Server();
            server.post(RequestAPI.USER_LOGIN).listener(this)
                    .param("openid",             MyUser.getInstance().getOpenID())
                    .param("openkey",            MyUser.getInstance().getTencentLoginToken())
                    .param("userip",             hostAddress)
                    .param("login_type",         0)
                    .param("guest_id",          guestUserId, isAccountLinked)
                    .request();

        }else if(MsdkManager.getInstance().getLoginType() == 1){ // WeChat Login
            Server server																= new Server();
            server.post(RequestAPI.USER_LOGIN).listener(this)
                    .param("openid",             MyUser.getInstance().getOpenID())
                    .param("login_type",         1)
                    .param("access_token",       MyUser.getInstance().getAccessToken())
                    .param("guest_id",           guestUserId, isAccountLinked)
                    .request();
        }
    }

    /**
     * Returns a text IP for the QQ login. When Wi-Fi is available it is WifiManager's int address
     * in dotted form; otherwise, when mobile data is available, it is the first non-loopback
     * interface address; otherwise it is an empty string. Any exception returns the error text
     * instead of stopping the login.
     */
    private String checkAvailableConnection(){

        String ipAddress;
        try {
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			/* checking if WiFi is available or not in the device */
            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            if(wifi.isAvailable()){
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int ipNum = wifiManager.getConnectionInfo().getIpAddress();
                ipAddress = Formatter.formatIpAddress(ipNum);
            }else if(mobile.isAvailable()){
                ipAddress = getLocalIpAddress();
            }else{
                ipAddress = "";
            }


        } catch(Throwable e){
            e.printStackTrace();
            ipAddress = "ERROR Obtaining IP";
        }

        return ipAddress;
    }

    /**
     * Walks every network interface and returns the first address that is not loopback, which can
     * be IPv4 or IPv6 depending on the order of the enumeration; when there is no such address it
     * returns "No IP Available", and on an exception it returns the error text.
     */
    private String getLocalIpAddress() {
        String local_ip_address ="";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
            local_ip_address = "No IP Available";
        }catch (Throwable e){
            local_ip_address = "ERROR Obtaining IP";
        }
        return local_ip_address;
    }

    /**
     * Step 1. If the copy-complete flag is not set, the database is cleared before checkDatabase
     * runs; the flag is set only after a successful check. A failure stops the chain with the
     * retry dialog, and update info is never sent.
     */
    private void checkDatabase(){
        Log.e("데이터베이스 생성 여부 : " + PreferenceInfo.loadDatabaseCopyComplete());
        progress(1);
        if(PreferenceInfo.loadDatabaseCopyComplete() == false){
            Database.getInstance().clear();
        }
        try {
            Database.getInstance().checkDatabase();
            PreferenceInfo.saveDatabaseCopyComplete(true);
        } catch (Throwable e) {
            e.printStackTrace();
            loginError();
            return;
        }

        // update user
        requestUpdateUserToServer();
    }

    /**
     * Step 2. Sends the saved login token, device language, model and kind "A"; push_id and
     * app_version are passed with a not-null flag as the third argument. Success goes through
     * onResponse straight to requestUserToServer.
     */
    private void requestUpdateUserToServer(){
        progress(2);
        Server server																= new Server();
        server.post(RequestAPI.USER_UPDATE_INFO).listener(this)
                .param("login_token",           PreferenceInfo.loadLoginToken())
                .param("device_lang",           DeviceInfo.getLanguage())
                .param("device_model",          DeviceInfo.getModelName())
                .param("device_kind",           "A")
                .param("push_id",               MsdkManager.getInstance().getPushId(),  !NullInfo.isNull(MsdkManager.getInstance().getPushId()))
                .param("app_version",           DeviceInfo.getAppVersion(),             !NullInfo.isNull(DeviceInfo.getAppVersion()))
                .request();
    }

    /**
     * Step 3. Needs a saved login token; without one the chain stops with the retry dialog.
     */
    private void requestUserToServer(){
        progress(3);
        if(!NullInfo.isNull(PreferenceInfo.loadLoginToken())){
            Server server																= new Server();
            server.get(RequestAPI.USER_GET_USERINFO_DETAIL).listener(this)
                    .param("login_token",         PreferenceInfo.loadLoginToken())
                    .request();
        }else{
            loginError();
        }
    }

    /**
     * Step 4. Game data for the user's sequence number; the parsed reply in onResult leads to the
     * attendance request.
     */
    private void requestColorCureDataToServer() {
        progress(4);
        Server server = new Server();
        server.get(RequestAPI.USER_GET_DATA).listener(this)
                .param("user_seq",           MyUser.getInstance().getUserSeq())
                .param("app_type",           "A")
                .param("app_version",        DeviceInfo.getAppVersion(),             !NullInfo.isNull(DeviceInfo.getAppVersion()))
                .request();
    }

    /**
     * Step 5. Attendance check; its result leads to the quest list.
     */
    private void requestAttendanceToServer(){
        progress(5);
        Server server																=  new Server();
        server.get(RequestAPI.USER_GET_ATTENDANCE).listener(this)
                .param("user_seq",            MyUser.getInstance().getUserSeq())
                .request();
    }

    /**
     * Steps 6 to 9 do not go through onResponse: the quest manager and the three shop initialisers
     * each take their own listener, whose success calls the next step and whose failure shows the
     * retry dialog.
     */
    private void requestQuestToServer(){
        progress(6);
        QuestManager.getInstance().requestUserGetQuestList(new OnQuestManagerListener() {

            @Override
            public void onRequestEnd() {
                requestShopToServer();
            }

            @Override
            public void onError() {
                loginError();
            }
        });
    }

    /**
     * Step 7. Art package catalog, then the cash items.
     */
    private void requestShopToServer(){
        progress(7);
        ShopInfo.initArtPackage(new OnShopInitListener() {
            @Override
            public void onComplete() {
                requestCashToServer();
            }

            @Override
            public void onFail() {
                loginError();
            }
        });
    }

    /**
     * Step 8. Cash items, then the normal items.
     */
    private void requestCashToServer(){
        progress(8);
        ShopInfo.initCash(new OnShopInitListener() {
            @Override
            public void onComplete() {
                requestJewelToServer();
            }

            @Override
            public void onFail() {
                loginError();
            }
        });
    }

    /**
     * Step 9. Normal items, after which the vote list request goes through onResponse again.
     */
    private void requestJewelToServer(){
        progress(9);
        ShopInfo.initNormalItem(new OnShopInitListener() {
            @Override
            public void onComplete() {
                requestContestVoteToServer();
            }

            @Override
            public void onFail() {
                loginError();
            }
        });
    }

    /**
     * Step 10. Vote list with ignore_limit 0, using the login token held by MyUser.
     */
    private void requestContestVoteToServer(){
        progress(10);
        Server server																=  new Server();
        server.get(RequestAPI.PLAY_GET_VOTELIST).listener(this)
                .param("login_token",        MyUser.getInstance().getLoginToken())
                .param("ignore_limit",       0)
                .request();
    }

    /**
     * Step 11. Sends the MSDK session values for the jewel balance; both success and failure of
     * this request end in finishMove.
     */
    private void requestGetBalanceToServer() {
        progress(11);
        Server server =  new Server();
        server.post(RequestAPI.USER_SET_BALANCEJEWEL).listener(this)
                .param("login_token",           MyUser.getInstance().getLoginToken())
                .param("openid",                MsdkManager.getInstance().getOpenID())
                .param("openkey",               MsdkManager.getInstance().getOpenKey())
                .param("pf",                    MsdkManager.getInstance().getPf())
                .param("pfkey",                 MsdkManager.getInstance().getPfKey())
                .param("pay_token",             MsdkManager.getInstance().getPayToken())
                .param("session_id",            MsdkManager.getInstance().getSessionId())
                .param("session_type",          MsdkManager.getInstance().getSessionType())
                .request();
    }

    /**
     * Step 12 fills the bar. A completed tutorial leads to the main screen, otherwise the tutorial
     * transition runs; nothing happens if the activity is already finishing.
     */
    private void finishMove(){
        if(!isFinishing()) {
            progress(12);

            if(MyUser.getInstance().isTutorialComplete()){
                mainMove();
            }else{
                tutorialMove();
            }
        }
    }

    /**
     * Passes the attendance flag, rank changes, notices, events and votes gathered during login as
     * extras, then finishes this screen; the zero transition makes the switch instant.
     */
    private void mainMove(){
        Intent intent                                                           = new Intent(this, MainActivity.class);
        intent.putExtra("is_tutorial_progress",    false);
        intent.putExtra("is_attendance",     isAttendance);
        // Lists whose step was skipped, as with codes 802 and 807, are sent as they stand, which
        // can be the empty lists created with the fields.
        intent.putParcelableArrayListExtra("rank_change_info", rankingRises);
        intent.putParcelableArrayListExtra("notice_list", notices);
        intent.putParcelableArrayListExtra("event_list", events);
        intent.putParcelableArrayListExtra("vote_list", votes);
        startActivity(intent);
        finish();
        overridePendingTransition(0,0);

    }

    /**
     * Stops the castle loop, then runs two 500 ms linear slides of one screen height each before
     * opening the tutorial screen.
     */
    private void tutorialMove(){
        SoundManager.getInstance().playTutorialStart();

        if(!NullInfo.isNull(castleAnim)){
            castleAnim.removeAllListeners();
            castleAnim.removeAllUpdateListeners();
            castleAnim.cancel();
        }

        // Both gradient backgrounds start one display height below the screen.
        final int move                                                          = DisplayManager.getInstance().getDisplayHeight();
        ViewHelper.setTranslationY(gradientViewLoginBg, move);
        ViewHelper.setTranslationY(gradientViewTutorialBg, move);
        gradientViewLoginBg.setVisibility(View.VISIBLE);
        gradientViewTutorialBg.setVisibility(View.VISIBLE);
        ValueAnimator loginOffsetAnimator                                 = ValueAnimator.ofInt(new int[] { 0, move });
        // First slide: the login panel moves up by offsetY while the login background rises from
        // move to 0. With move = 1920, halfway (offsetY 960) puts the panel at -960 and the
        // background at 960.
        loginOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offsetY                                                     = (int) animation.getAnimatedValue();
                ViewHelper.setTranslationY(frameLayoutLoginPanel, -offsetY);
                ViewHelper.setTranslationY(gradientViewLoginBg, move - offsetY);
            }
        });
        loginOffsetAnimator.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                frameLayoutLoginPanel.setVisibility(View.GONE);

                // Second slide, after the login panel is hidden: the login background leaves
                // upward while the tutorial background rises from move to 0 and covers the screen.
                ValueAnimator tutorialOffsetAnimator                      = ValueAnimator.ofInt(new int[] { 0, move });
                tutorialOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int offsetY                                             = (int) animation.getAnimatedValue();
                        ViewHelper.setTranslationY(gradientViewLoginBg, -offsetY);
                        ViewHelper.setTranslationY(gradientViewTutorialBg, move - offsetY);
                    }
                });
                tutorialOffsetAnimator.addListener(new OnSimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                            // The tutorial screen gets the same lists as the main screen, plus
                            // user_name.
                            Intent intent                                       = new Intent(LoginActivity.this, TutorialActivity.class);
                            intent.putExtra("user_name", kakaoUserName);
                            intent.putExtra("is_attendance",     isAttendance);
                            intent.putParcelableArrayListExtra("rank_change_info", rankingRises);
                            intent.putParcelableArrayListExtra("notice_list", notices);
                            intent.putParcelableArrayListExtra("event_list", events);
                            intent.putParcelableArrayListExtra("vote_list", votes);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(0,0);
                    }
                });
                tutorialOffsetAnimator.setInterpolator(new LinearInterpolator());
                tutorialOffsetAnimator.setDuration(500L).start();
            }
        });
        loginOffsetAnimator.setInterpolator(new LinearInterpolator());
        loginOffsetAnimator.setDuration(500L).start();
    }

    /**
     * Maps a step index to its clip level in progressLevels; the index must lie in 0..12, the
     * array's range.
     */
    private void progress(int progress){
        int level                                                           = progressLevels[progress];
        if(!NullInfo.isNull(clipDrawableProgress)){
            clipDrawableProgress.setLevel(level);
        }
    }

    // 전체 크기 대비 진행 크기로 프로그레스 갱신
    public void progresUpdate(long downloadSize, long totalSize) {
        // Turns a byte count into a clip level: 10000 * downloaded / total, computed in long
        // before the cast, so 3 MB of 12 MB gives 2500. The message hands the value to
        // handleMessage through the UI handler.
        int progress                                                        = (int) (10000L * downloadSize / totalSize);
        android.os.Message msg                                                  = new android.os.Message();
        msg.what                                                                = HANDLE_MSG_UPDATE_PROGRESS;
        msg.arg1                                                                = progress;
        uiHandler.sendMessage(msg);
    }

    // 퍼센트 값으로 프로그레스 갱신
    public void progresUpdate(int progress) {
        android.os.Message msg                                                  = new android.os.Message();
        msg.what                                                                = HANDLE_MSG_UPDATE_PROGRESS;
        // A percent from 0 to 100 times 100 gives the clip level range 0..10000; for example 45
        // gives 4500.
        msg.arg1                                                                = progress*100;
        uiHandler.sendMessage(msg);
    }

    /**
     * Resets the login state without a message: stats goes back to NONE so the isWorking() guards
     * allow a new attempt, the link and game-center fields are cleared, and the login buttons
     * return.
     */
    private void loginErrorNoneMessage(){
        stats                                                                   = Stats.NONE;
        guestUserId                                                             = null;
        isAccountLinked                                                         = false;
        isGameCenterOpenPlatform                                                = false;
        gameCenterOpenProcessType                                               = 0;
        gameCenterOpenPlatformType                                              = 0;
        startLogin();
    }

    /**
     * Same reset as loginErrorNoneMessage, followed by a retry dialog: yes shows the login buttons
     * and no closes the screen.
     */
    private void loginError(){
        stats                                                                   = Stats.NONE;
        guestUserId                                                             = null;
        isAccountLinked                                                         = false;
        isGameCenterOpenPlatform                                                = false;
        gameCenterOpenProcessType                                               = 0;
        gameCenterOpenPlatformType                                              = 0;
        MessageDialog.show(getString(R.string.error_retry_message), new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isPositive) {
                if(isPositive){
                    startLogin();
                }else{
                    finish();
                }
            }
        });

    }

    /**
     * Same reset, then a toast: 655 shows the already-linked message and any other code the link
     * failure message, and the login buttons return.
     */
    private void accountLinkError(int msgCode){
        stats                                                                   = Stats.NONE;
        guestUserId                                                             = null;
        isAccountLinked                                                         = false;
        isGameCenterOpenPlatform                                                = false;
        gameCenterOpenProcessType                                               = 0;
        gameCenterOpenPlatformType                                              = 0;

        switch(msgCode){
            case 655:
                BasicToast.show(AppInfo.getString(R.string.account_linked_message));
                break;
            default:
                BasicToast.show(AppInfo.getString(R.string.account_linked_fail));
                break;
        }
        startLogin();
    }

	/*-----------------------------------------------------------------------------------------------
	 * 버전 체크 API 호출
	 *-----------------------------------------------------------------------------------------------*/

    /**-------------------------------------------------------------------------------------------------
     * 버전 체크 요청 API
     *-----------------------------------------------------------------------------------------------*/
    private void requestVersionCheckToServer(){
        // Sends the app version; the reply's update_yn and the MSDK update status decide between a
        // forced update, an optional update and continuing to login.
        Server server																= new Server();
        server.post(RequestAPI.GET_APPLECATION_VERSION).listener(new OnServerListener() {
            @Override
            public void onResponse(RequestAPI requestAPI, Result result) {
                String update                                                   = null;
                JSONObject data                                                 = result.getData();
                try {
                    // A missing or unreadable update_yn leaves update null, which falls through to
                    // endVersionCheck.
                    if(!data.isNull("update_yn")){
                        update                                                  = data.getString("update_yn");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("loginTest versionCheck : " + update);

            /*
             * Y : 강제 업데이트 S : 선택 업데이트
             */
                if("Y".equals(update) && MsdkManager.getInstance().getUpdateStatus() != 0){
                    // A forced update is offered only when MSDK reports an update status other
                    // than 0: confirming empties the bar, shows the progress panel and starts the
                    // client download, while declining closes the screen.
                    MessageDialog.show(AppInfo.getString(R.string.required_update_message) + MsdkManager.getInstance().getUpdateSizeText(), AppInfo.getString(R.string.cancel), AppInfo.getString(R.string.confirm), false, new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isPositive) {
                            if(isPositive){
                                clipDrawableProgress.setLevel(0);
                                linearLayoutProgressPanel.setVisibility(View.VISIBLE);
                                MsdkManager.getInstance().updateClient();
                            }else{
                                finish();
                            }
                        }
                    });
                }else if("S".equals(update) && MsdkManager.getInstance().getUpdateStatus() != 0){
                    // Optional update: declining continues to endVersionCheck instead of closing.
                    MessageDialog.show(AppInfo.getString(R.string.select_update_message) + MsdkManager.getInstance().getUpdateSizeText(), AppInfo.getString(R.string.later), AppInfo.getString(R.string.confirm), false, new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isPositive) {
                            if(isPositive){
                                clipDrawableProgress.setLevel(0);
                                linearLayoutProgressPanel.setVisibility(View.VISIBLE);
                                MsdkManager.getInstance().updateClient();
                            }else{
                                endVersionCheck();
                            }
                        }
                    });
                }else{ // Start Login
                    Log.d("loginTest versionCheck else");
                    endVersionCheck();
                }
            }

            @Override
            public void onRequestError(RequestAPI requestAPI, Result result, ErrorInfo errorInfo) {
                // A failed version request offers to retry this same request or to close the
                // screen.
                MessageDialog.show(getString(R.string.error_retry_message), new OnSimpleDialogClickListener() {
                    @Override
                    public void onClick(boolean isPositive) {
                        if (isPositive) {
                            requestVersionCheckToServer();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }).param("app_type",     "A")
                .param("app_version",  AppInfo.getAppVersion())
                .request();
    }

    /**
     * Picks the login path after the version check, at most once per attempt: it is guarded by
     * isWorking(), and the normal branch sets stats to WORKING before doing anything else. The
     * game-center flags take precedence, then a pending account link, then a platform-open
     * request, then automatic login from the saved login type.
     */
    private void endVersionCheck(){
        if(!isWorking()){
            Log.d("loginTest isGameCenterOpenPlatform : " + isGameCenterOpenPlatform);
            Log.d("loginTest gameCenterOpenProcessType : " + gameCenterOpenProcessType);
            Log.d("loginTest gameCenterOpenPlatformType : " + gameCenterOpenPlatformType);
            // Process types 1 and 2 come from wakeup(); those two methods set WORKING themselves.
            if(isGameCenterOpenPlatform && gameCenterOpenProcessType == 1){ // 게임센터로 로그인 유도 플로우
                wakeupLogin(gameCenterOpenPlatformType);
            }else if(isGameCenterOpenPlatform && gameCenterOpenProcessType == 2){ // 이종 충돌 처리 플로우
                wakeupDiffLogin(gameCenterOpenPlatformType);
            }else {
                stats                                                           = Stats.WORKING;
                if(isAccountLinked){
                    // Linking needs the guest id saved on the device and a login type from the
                    // intent; if either is missing, or the type is neither QQ nor WeChat, the
                    // result is accountLinkError(999).
                    guestUserId                                                 = PreferenceInfo.loadGuestUserId();
                    if(NullInfo.isNull(guestUserId) || guestUserId.equals("") || NullInfo.isNullInt(loginTypeInt)){
                        accountLinkError(999);
                    }else{
                        MyUser.LoginType logType = MyUser.LoginType.values()[loginTypeInt];
                        switch(logType){
                            case QQ:
                                loginQQ();
                                break;
                            case WECHAT:
                                loginWeChat();
                                break;
                            default:
                                accountLinkError(999);
                                break;
                        }
                    }
                }else if(isPlatformOpen){
                    // Opened for a specific platform: the intent's login type chooses QQ or
                    // WeChat, and anything else leads to the retry dialog.
                    Log.d("loginTest isPlatformOpen : " + loginTypeInt);
                    if(NullInfo.isNullInt(loginTypeInt)){
                        loginError();
                    }else{
                        MyUser.LoginType logType = MyUser.LoginType.values()[loginTypeInt];
                        switch(logType){
                            case QQ:
                                loginQQ();
                                break;
                            case WECHAT:
                                loginWeChat();
                                break;
                            default:
                                loginError();
                                break;
                        }
                    }
                }else{
                    Log.d("UserLogin : " + PreferenceInfo.loadMyUserSeq());
                    // A saved guest login type signs in as a guest again without the warning
                    // dialog.
                    if(PreferenceInfo.loadLoginType() == MyUser.LoginType.GUEST.ordinal()){
                        isAutoLogin                                             = true;
                        startGuestSignup();
                    }else{
                        Log.d("loginTest checkSession");
                        // For platform users the MSDK session is checked. A valid session runs
                        // autoLogin with this activity; an error or closed session resets to the
                        // login buttons and makes this activity the MSDK listener again.
                        MsdkManager.getInstance().checkSession(new OnMsdkManagerListener() {

                            @Override
                            public boolean onLoginSuccess()
                            {
                                isAutoLogin                                     = true;
                                MsdkManager.getInstance().autoLogin(LoginActivity.this);
                                return false;
                            }

                            @Override
                            public void onLoginError(int errorCode)
                            {
                                Log.d("loginTest checkSession onLoginError");
                                loginErrorNoneMessage();
                                MsdkManager.getInstance().setOnMsdkManagerListener(LoginActivity.this);
                            }

                            @Override
                            public void onSessionClosed()
                            {
                                Log.d("loginTest checkSession onSessionClosed");
                                loginErrorNoneMessage();
                                MsdkManager.getInstance().setOnMsdkManagerListener(LoginActivity.this);
                            }});
                    }
                }
            }
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 안드로이드 마켓 호출.
     * @param loginTyp
     *-----------------------------------------------------------------------------------------------*/
    private void moveMarket(int loginTyp){
        // loginTyp 1 launches another installed app by its package name, and any other value opens
        // a web page built from a fixed prefix and the MSDK's QQ app id; both paths then finish
        // this screen.
        Intent intent                                                           = null;
        switch(loginTyp){
            case 1:
                PackageManager pm                                               = this.getPackageManager();
                intent                                                          = pm.getLaunchIntentForPackage("com.tencent.mm");
                startActivity(intent);
                finish();
                break;
            default:
                String url_h = "http://m.gamecenter.qq.com/directout/detail/";
                String url_f = MsdkManager.getInstance().qqAppId;
                intent                                                          = new Intent(Intent.ACTION_VIEW ,Uri.parse(url_h+url_f));

                intent.putExtra("is_other_activity", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * WeGame Wake up 함수.
     * @param wakeupPlatform 플랫폼 타입.
     *-----------------------------------------------------------------------------------------------*/
    public void wakeup(int wakeupPlatform, int processFlag){
        // Entry from a platform wake-up. The MSDK listener is cleared, the platform and process
        // flag are stored and the game-center flag is set; the permission check then starts the
        // server and version checks that end in endVersionCheck, which reads these fields.
        Log.d("loginTest : loginActivity wakeup " + wakeupPlatform + " / " + processFlag);
        MsdkManager.getInstance().setOnMsdkManagerListener(null);
        gameCenterOpenPlatformType                                              = wakeupPlatform;
        gameCenterOpenProcessType                                               = processFlag;
        isGameCenterOpenPlatform                                                = true;
        checkPermission();
    }

    /**-------------------------------------------------------------------------------------------------
     * WeGame 로그인 플로우
     * @param wakeupPlatform 플랫폼 타입
     *-----------------------------------------------------------------------------------------------*/
    public void wakeupLogin(int wakeupPlatform){
        // Process type 1, run once per attempt behind isWorking(). WeChat is chosen when the
        // platform id equals WeGame.WXPLATID, and any other id logs in with QQ.
        Log.d("loginTest : wakeupLogin 111");
        if(!isWorking()){
            stats                                                               = Stats.WORKING;
            Log.d("loginTest : wakeupLogin 222");
            if(WeGame.WXPLATID == wakeupPlatform){
                Log.d("loginTest : wakeupLogin wechat");
                if (WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
                    WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                }else{
                    WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
                }
            }else{
                Log.d("loginTest : wakeupLogin qq");
                WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
            }

            // The listener is registered after the login call. Its error handling matches
            // onLoginError, except that error code -1 is always ignored, since this path is only
            // reached in the game-center flow.
            MsdkManager.getInstance().setOnMsdkManagerListener(new OnMsdkManagerListener() {
                @Override
                public boolean onLoginSuccess() {
                    startSignup();
                    return true;
                }

                @Override
                public void onLoginError(int errorCode) {
                    Log.d("loginTest onLoginError " + errorCode);
                    if(isAccountLinked){
                        accountLinkError(999);
                    } else {
                        if (errorCode != -1) {
                            BasicToast.show(AppInfo.getString(R.string.error_login_fail));
                            loginErrorNoneMessage();
                        }
                    }
                }

                @Override
                public void onSessionClosed() {
                    if(isAccountLinked){
                        accountLinkError(999);
                    }else{
                        loginErrorNoneMessage();
                    }
                }});
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * WeGame 이종 플로우
     * @param wakeupPlatform 플랫폼 타입
     *-----------------------------------------------------------------------------------------------*/
    private void wakeupDiffLogin(final int wakeupPlatform){
        // Process type 2: the woken account differs from the local one, so a dialog lets the user
        // choose. The title depends on whether the stored login type and the woken platform match.
        Log.d("loginTest : showDiffLogin 111");
        if(!isWorking()){
            stats                                                               = Stats.WORKING;
            Log.d("loginTest : showDiffLogin 222");
            int localType = PreferenceInfo.loadLoginType();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if(localType == MyUser.LoginType.QQ.ordinal() && wakeupPlatform == WeGame.QQPLATID
                    || localType == MyUser.LoginType.WECHAT.ordinal() && wakeupPlatform == WeGame.WXPLATID){
                builder.setTitle("异账号提示");
            }else{
                builder.setTitle("异平台提示");
            }

            builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登录：");

            // add the buttons
            builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                // Local account: every game-center field is reset and endVersionCheck runs again,
                // this time taking the normal login path.
                public void onClick(DialogInterface dialog, int id) {
                    stats                                                       = Stats.NONE;
                    isAccountLinked                                             = false;
                    isGameCenterOpenPlatform                                    = false;
                    gameCenterOpenProcessType                                   = 0;
                    gameCenterOpenPlatformType                                  = 0;
                    endVersionCheck();
                }
            });
            builder.setNegativeButton("拉起账号", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Woken account: when WGSwitchUser(true) returns false, the current session is
                    // logged out and the woken platform's login starts, or the state is reset if
                    // the platform is neither WeChat nor QQ; a true return starts nothing here.
                    if(!WGPlatform.WGSwitchUser(true))
                    {
                        WGPlatform.WGLogout();
                        if (wakeupPlatform == WeGame.WXPLATID) {
                            loginWeChat();
                        } else {
                            if(wakeupPlatform == WeGame.QQPLATID) {
                                loginQQ();
                            }else{
                                loginErrorNoneMessage();
                            }
                        }
                    }
                }
            });

            // create and show the alert dialog
            builder.show();
        }
    }

    /**-------------------------------------------------------------------------------------------------
     * 업데이트 클라이언트 다운로드 성공
     *-----------------------------------------------------------------------------------------------*/
    public void endUpdateClient() {
        // Download finished: the only button shows the progress panel and hands over to MSDK to
        // complete the update.
        MessageDialog.showSingle(AppInfo.getString(R.string.new_client_install_message), false, new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isPositive) {
                linearLayoutProgressPanel.setVisibility(View.VISIBLE);
                MsdkManager.getInstance().completeUpdate();

            }
        });
    }

    /**-------------------------------------------------------------------------------------------------
     * 업데이트 클라이언트 다운로드 실패
     *-----------------------------------------------------------------------------------------------*/
    public void failUpdateClient() {
        // Download failed: the only button shows the progress panel and starts the download again.
        MessageDialog.showSingle(AppInfo.getString(R.string.error_network_cunnection), false, new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isPositive) {
                linearLayoutProgressPanel.setVisibility(View.VISIBLE);
                MsdkManager.getInstance().updateClient();
            }
        });
    }

    /**-------------------------------------------------------------------------------------------------
     * 점검 체크 API 서버 통신
     *-----------------------------------------------------------------------------------------------*/
    private void requestServerStatusToServer(){
        // First server call of the flow. A server_status of 0 inside system_param means the server
        // is stopped: the server's message, or the default error text when that message is empty,
        // is shown and the screen closes. Any other status, a missing field or a parse error
        // continues to the version check.
        Server server																=  new Server();
        server.get(RequestAPI.GET_SERVER_STATUS).listener(new OnServerListener() {
            @Override
            public void onResponse(RequestAPI requestAPI, Result result) {
                boolean isServer											    = false;
                String message												    = AppInfo.getString(R.string.error_message);
                try {
                    JSONObject data												= result.getData();
                    if(!data.isNull("system_param")){
                        JSONObject info									    = data.getJSONObject("system_param");
                        // System parameters are stored from this reply before the status is read.
                        SystemInfo.init(info);
                        if(!info.isNull("server_status")){
                            isServer									    = info.getInt("server_status") == 0 ? true : false;
                        }
                        if(!info.isNull("server_msg")){
                            message									        = info.getString("server_msg");
                            if(NullInfo.isNull(message) || "".equals(message)){
                                message										= AppInfo.getString(R.string.error_message);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if(isServer){// stop
                    ErrorDialog.show(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }else{
                    requestVersionCheckToServer();
                }
            }

            @Override
            public void onRequestError(RequestAPI requestAPI, Result result, ErrorInfo errorInfo) {
                // Error code 104 closes the screen after an error dialog; any other error offers a
                // retry that continues with the version check, or closes the screen.
                if(errorInfo.getErrorCode() == 104){
                    ErrorDialog.show(AppInfo.getString(R.string.error_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }else{
                    MessageDialog.show(getString(R.string.error_network_cunnection), new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean isPositive) {
                                if (isPositive) {
                                    requestVersionCheckToServer();
                                } else {
                                    finish();
                                }
                            }
                    });
                }
            }
        }).request();
    }
}
