/*
 * Runs the main screen: it swaps fragment pages described by MainFragmentManager.Options into one
 * panel, and keeps the top navi bar, the bottom tab bar and a left slide drawer in step with
 * whichever page is current. Startup flags and the news, vote and ranking lists come from intent
 * extras in initVariables, and init then opens the LIBRARY page. If the tutorial flag is set, a
 * slide-in animation plays, a reward is requested from the server and two chat messages follow.
 * After that, or at once otherwise, a chain of dialogs runs in which each dismissal opens the next
 * step: news, attendance, quest, contest vote and finally an ad. A broadcast receiver registered
 * in init and unregistered in clear pushes likes, profile, quest and work updates into the slide
 * panel and the fragment manager.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.tencent.singlegame.adsdk.AdSDK;
import com.tencent.singlegame.adsdk.AdSDKInner;
import com.tencent.singlegame.adsdk.PauseADListener;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.News;
import com.tencent.tmgp.omawc.dto.RankingRise;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.Vote;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.info.ScrollInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.MusicManager;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.msdk.MsdkManager;
import com.tencent.tmgp.omawc.msdk.WeiboSDKManager;
import com.tencent.tmgp.omawc.util.GlobalTimer;
import com.tencent.tmgp.omawc.util.photoview.HackyDrawerLayout;
import com.tencent.tmgp.omawc.widget.GetDialog;
import com.tencent.tmgp.omawc.widget.NewsDialog;
import com.tencent.tmgp.omawc.widget.attendance.AttendanceDialog;
import com.tencent.tmgp.omawc.widget.contest.ContestVoteDialog;
import com.tencent.tmgp.omawc.widget.main.MainBottomTabView;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;
import com.tencent.tmgp.omawc.widget.main.MainTabView;
import com.tencent.tmgp.omawc.widget.quest.QuestDialog;
import com.tencent.tmgp.omawc.widget.slide.SlideContentView;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

//----------------------------------------------------------
// 메인 Activity
//----------------------------------------------------------
public class MainActivity extends MusicManageActivity {

    /**
     * Character icons for the two tutorial chat messages, paired by index with messages: index 0
     * goes with the reward message, index 1 with the closing message.
     */
    private final int[] characters = new int[] {
            R.drawable.tutorial_chat_hue_character_icon_03,
            R.drawable.tutorial_chat_hue_character_icon_03
    };
    /**
     * Index 0 is a format string that receives the joined reward money text in tutorialReward;
     * index 1 is used as is in tutorialFinish.
     */
    private final int[] messages = new int[] {
            R.string.tutorial_message_20,
            R.string.tutorial_message_21
    };

    /**
     * True when the activity is rebuilt from saved state. initVariables then skips the intent
     * extras, so the tutorial flag and attendance flag stay false and the dialog lists stay null;
     * the dialog chain therefore passes straight through to the ad step.
     */
    private boolean isReCreate;
    /**
     * Read from the is_tutorial_progress extra; init uses it to choose between the tutorial
     * animation and showing the content panel right away.
     */
    private boolean isTutorialProgress;

    /**
     * Holds the page content. It stays hidden during the tutorial until the slide-up animation
     * starts, and it also hosts the tutorial's touch-blocking view and chat view.
     */
    private FrameLayout frameLayoutContentPanel;
    private GradientView gradientViewBg;
    private HackyDrawerLayout hackyDrawerLayout;
    private MainNaviView mainNaviView;
    private MainBottomTabView mainBottomTabView;
    private SlideContentView slideContentView;

    private View viewTutorial;
    private TutorialChat tutorialChat;

    /**
     * Builds the Options that replace() applies and handles back, navi and money clicks for the
     * current page; several callbacks null-check it before use.
     */
    private MainFragmentManager mainFragmentManager;
    /**
     * From the is_attendance extra; gates both the attendance dialog and the quest dialog in the
     * startup chain.
     */
    private boolean isAttendance;
    /**
     * Notices and events not yet checked, in that order, which the news dialog shows at the start
     * of the chain.
     */
    private ArrayList<News> newses;
    private ArrayList<RankingRise> rankingRises;
    /**
     * Contest vote entries; the vote dialog is shown only when there are at least four.
     */
    private ArrayList<Vote> votes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the flag is already set when initVariables decides
        // whether to read the intent.
        isReCreate = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The layout is inflated first because the setup steps look up its views by id.
        init();

        // WeiboSDKManager receives the same saved state so it can restore itself alongside the
        // activity.
        WeiboSDKManager.getInstance().onCreate(MainActivity.this, savedInstanceState);
    }

    @Override
    public void init() {
        super.init();

        // Stores the logged-in flag in preferences each time the main screen is built.
        PreferenceInfo.saveLogin(true);
        // Must come before anything that can send the listed broadcasts to this screen; clear()
        // unregisters the same receiver.
        registerReceiver();
        createNavi();
        createBottomTab();

        // 시작 메뉴 보이기
        replace(mainFragmentManager.page(MainFragmentManager.MainPage.LIBRARY).money().useBottomTab());

        // The LIBRARY page has already been placed in both branches. The tutorial branch keeps the
        // panel hidden and starts the dialog chain only after the tutorial ends. The normal branch
        // shows the panel and starts the chain now.
        if (isTutorialProgress) { // 튜토리얼 진행 처리
            continueTutorialProgress();
        } else { // 정상 처리
            frameLayoutContentPanel.setVisibility(View.VISIBLE);
            checkDialog();
        }
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Created before the restore check so a rebuilt activity still has a manager for
        // navigation and back handling.
        mainFragmentManager = new MainFragmentManager();

        // On restore the intent extras are not read again, so the startup dialogs and the tutorial
        // are not repeated.
        if (isReCreate) return;

        isTutorialProgress = getIntent().getBooleanExtra("is_tutorial_progress", false);
        isAttendance = getIntent().getBooleanExtra("is_attendance", false);
        // Either list may be absent from the intent; the NullInfo checks below treat that as
        // empty.
        ArrayList<News> news = getIntent().getParcelableArrayListExtra("notice_list");
        ArrayList<News> events = getIntent().getParcelableArrayListExtra("event_list");

        newses = new ArrayList<>();
        // Only items whose isCheck() is false are kept, so notices the user has already checked
        // are not shown again.
        if (!NullInfo.isNull(news)) {
            for (News _news : news) {
                if (!_news.isCheck()) {
                    newses.add(_news);
                }
            }
        }
        if (!NullInfo.isNull(events)) {
            for (News event : events) {
                if (!event.isCheck()) {
                    // The event with sequence 1 is kept only while the start pack is unpurchased.
                    // For example, unchecked events with sequences 1, 5 and 7 for a buyer of the
                    // pack leave only 5 and 7.
                    if (event.getNewsSeq() == 1) {
                        if (!MyUser.getInstance().isStartPackPurchased()) {
                            newses.add(event);
                        }
                    } else {
                        newses.add(event);
                    }
                }
            }
        }
        // Stored without filtering and may be null when the extra is missing.
        rankingRises = getIntent().getParcelableArrayListExtra("rank_change_info");
        votes = getIntent().getParcelableArrayListExtra("vote_list");
    }

    @Override
    public void initUI() {
        super.initUI();

        frameLayoutContentPanel = (FrameLayout) findViewById(R.id.main_framelayout_content_panel);
        gradientViewBg = (GradientView) findViewById(R.id.main_gradientview_bg);
        hackyDrawerLayout = (HackyDrawerLayout) findViewById(R.id.main_hackydrawerlayout);
        mainNaviView = (MainNaviView) findViewById(R.id.main_mainnaviview);
        mainBottomTabView = (MainBottomTabView) findViewById(R.id.main_mainbottomtab);
        slideContentView = (SlideContentView) findViewById(R.id.main_slidecontentview);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Sizes the navi bar to height 116 and the slide panel to width 600 through
        // DisplayManager's same-ratio scaling, with the other side filling the parent.
        DisplayManager.getInstance().changeSameRatioLayoutParam(mainNaviView, LayoutParams.MATCH_PARENT, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(slideContentView, 600, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        // Only the opened event does anything: each time the drawer finishes opening, the slide
        // content is reloaded through updateSlide.
        hackyDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                updateSlide();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void error(int resultCode) {
        super.error(resultCode);
    }

    @Override
    public void clear() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // the call is wrapped to let clear() finish in any case.
        super.clear();
        try {
            unregisterReceiver(receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters here: an open drawer is closed first, and only when it is closed does the
        // back press act on the current page.
        MainFragmentManager.MainPage mainPage = getCurrentMainPage();

        if (isOpenDrawerLayout()) { // 슬라이드 창이 열려있는 경우 닫기
            toggleDrawerLayout(false);
        } else if (!NullInfo.isNull(mainPage)) { // 현재 화면이 결정된 상태
            if (!NullInfo.isNull(mainFragmentManager)) { // 뒤로가기가 준비된 상태
                switch (mainPage) {
                    case LIBRARY: // 라이브러리에서 뒤로가기는 종료하기 처리
                        showExitDialog();
                        break;
                    case MY_WORK: case CONTEST: case GALLERY: case SHOP: // 라이브러리 탭에 각각 [나의 작품, 콘테스트, 갤러리, 상점] 은 두번째 뎁스임으로 영향을 받는다
                        // 라이브러리로 화면을 이동하고 하단 tab 선택상태를 라이브러리로 변경
                        replace(mainFragmentManager.page(MainFragmentManager.MainPage.LIBRARY).money().useBottomTab());
                        break;
                    // Pages outside the bottom tabs let the fragment manager decide where back
                    // goes.
                    default: { // 그외는 메뉴관리
                        mainFragmentManager.backPressed(MainActivity.this);
                    }
                    break;
                }
            } else {
                // No manager means no page navigation is possible, so the platform's default back
                // handling runs.
                super.onBackPressed();
            }
        } else {
            // When no page is known yet, the default back handling runs as well.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The global timer runs only while the screen is in the foreground; onPause and onDestroy
        // cancel it.
        GlobalTimer.getInstance().start();

        if (!NullInfo.isNull(slideContentView)) {
            // Refreshes the slide panel's today section each time the screen comes back, with a
            // null guard in case the view is not yet bound.
            slideContentView.updateToday();
        }

        // Keeps the ad SDK's resumed and paused state in step with this activity's lifecycle.
        AdSDK.setResumed();
    }

    @Override
    protected void onPause() {
        GlobalTimer.getInstance().cancel();
        super.onPause();
        AdSDK.setPaused();
    }

    @Override
    public void finish() {
        // Music is stopped in finish() so it stops however the activity is closed, including
        // through the exit dialog.
        MusicManager.getInstance().stop();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        GlobalTimer.getInstance().cancel();
        super.onDestroy();
        // Releases the ad SDK that showTencentAD initialises.
        AdSDK.uninit();
    }

    public MainFragmentManager getMainFragmentManager() {
        return mainFragmentManager;
    }

    private MainFragmentManager.MainPage getCurrentMainPage() {
        // Null-safe accessor used by back handling and the receiver; it returns null when the
        // manager has not been created.
        return NullInfo.isNull(mainFragmentManager) ? null : mainFragmentManager.getCurrentMainPage();
    }

    /**
     * These action strings must match the ones used by the senders; each one has a case in
     * receiver.onReceive.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_NOTI");
        filter.addAction("BROADCAST_TODAY_CANVAS");
        filter.addAction("BROADCAST_LIKE");
        filter.addAction("BROADCAST_QUEST");
        filter.addAction("BROADCAST_UPDATE_PROFILE");
        filter.addAction("BROADCAST_CHANGE_PRIVATE_PROFILE");
        filter.addAction("BROADCAST_UPDATE_WORK");

        registerReceiver(receiver, filter);
    }

    /**
     * Dispatches each registered action to the slide panel, the navi bar or the fragment manager;
     * actions with no matching case are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored before the action switch.
            if (NullInfo.isNull(intent)) return;

            switch (intent.getAction()) {
                case "BROADCAST_NOTI": {
                    MainFragmentManager.MainPage mainPage = getCurrentMainPage();

                    slideContentView.updateNew();
                    // The new-item marker on the navi bar is shown only when the current page is
                    // LIBRARY, MY_WORK, GALLERY or SHOP. With no current page it is turned off.
                    mainNaviView.updateNew(NullInfo.isNull(mainPage) ? false : (mainPage == MainFragmentManager.MainPage.LIBRARY
                            || mainPage == MainFragmentManager.MainPage.MY_WORK || mainPage == MainFragmentManager.MainPage.GALLERY
                            || mainPage == MainFragmentManager.MainPage.SHOP));
                    break;
                }
                case "BROADCAST_TODAY_CANVAS":
                    slideContentView.updateToday();
                    break;
                case "BROADCAST_LIKE": {
                    // A missing file_seq falls back to -1, and the like update runs only when
                    // NullInfo.isNullInt does not flag the sequence.
                    int fileSeq = intent.getIntExtra("file_seq", -1);
                    int likeCount = intent.getIntExtra("like_cnt", 0);
                    boolean isLike = intent.getBooleanExtra("is_like", false);

                    if (!NullInfo.isNullInt(fileSeq)) {
                        slideContentView.updateLike(fileSeq, likeCount, isLike);
                        if (!NullInfo.isNull(mainFragmentManager)) {
                            // The same like count and state go to both the slide panel and the
                            // fragment manager so that both show the same numbers.
                            mainFragmentManager.like(MainActivity.this, fileSeq, likeCount, isLike);
                        }
                    }
                    break;
                }
                case "BROADCAST_QUEST":
                    if (!NullInfo.isNull(mainFragmentManager)) {
                        // Asks the fragment manager to refresh with code 2, the code this receiver
                        // uses for quest broadcasts.
                        mainFragmentManager.refresh(MainActivity.this, 2);
                    }
                    break;
                case "BROADCAST_UPDATE_PROFILE": {
                    // A profile change updates the user shown in the slide panel first, then
                    // refreshes the fragments with code 3.
                    updateSlideUser();
                    if (!NullInfo.isNull(mainFragmentManager)) {
                        mainFragmentManager.refresh(MainActivity.this, 3);
                    }
                    break;
                }
                case "BROADCAST_CHANGE_PRIVATE_PROFILE": {
                    if (!NullInfo.isNull(mainFragmentManager)) {
                        // A change to profile privacy refreshes the fragments with code 4.
                        mainFragmentManager.refresh(MainActivity.this, 4);
                    }
                    break;
                }
                case "BROADCAST_UPDATE_WORK": {
                    // The updated work travels as a Parcelable extra; if it is missing, neither
                    // view is touched.
                    Work work = intent.getParcelableExtra("work");

                    if (!NullInfo.isNull(work)) {
                        slideContentView.updateWork(work);

                        if (!NullInfo.isNull(mainFragmentManager)) {
                            mainFragmentManager.updateWork(MainActivity.this, work);
                        }
                    }
                    break;
                }
            }
        }
    };

    // 메인 상단
    private void createNavi() {
        // A left click on SLIDE opens the drawer, and every left click, SLIDE included, is then
        // also passed to the fragment manager. Right clicks and money clicks go only to the
        // manager.
        mainNaviView.setOnMainNaviListener(new MainNaviView.OnMainNaviListener() {
            @Override
            public void onClickLeft(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviLeftType mainNaviLeftType) {
                switch (mainNaviLeftType) {
                    case SLIDE: { // 좌측 슬라이드
                        toggleDrawerLayout(true);
                        break;
                    }
                }

                if (!NullInfo.isNull(mainFragmentManager)) {
                    mainFragmentManager.clickLeft(MainActivity.this);
                }
            }

            @Override
            public void onClickRight(MainNaviView.MainNaviType mainNaviType, MainNaviView.MainNaviRightType mainNaviRightType) {
                if (!NullInfo.isNull(mainFragmentManager)) {
                    mainFragmentManager.clickRight(MainActivity.this);
                }
            }

            @Override
            public void onClickMoney(MoneyInfo.MoneyType moneyType) {
                if (!NullInfo.isNull(mainFragmentManager)) {
                    mainFragmentManager.clickMoney(MainActivity.this, moneyType);
                }
            }
        });
        // Called once the listener is attached, so the navi bar starts from current data.
        mainNaviView.update();
    }

    // 하단 탭
    private void createBottomTab() {
        // Without a manager the tabs get no listener, and tapping them does nothing.
        if (NullInfo.isNull(mainFragmentManager)) return;

        // Each tab builds its Options differently. LIBRARY, CONTEST and SHOP show the money bar,
        // MY_WORK and GALLERY get a string title, and GALLERY also gets the filter. All of them
        // keep the bottom tab visible.
        mainBottomTabView.setOnMainBottomTabListener(new MainBottomTabView.OnMainBottomTabListener() {
            @Override
            public void onClick(MainFragmentManager.MainPage mainPage) {
                switch (mainPage) {
                    case LIBRARY: // 라이브러리
                        replace(mainFragmentManager.page(MainFragmentManager.MainPage.LIBRARY).money().useBottomTab());
                        break;
                    case MY_WORK: // 나의 작품
                        replace(mainFragmentManager.page(MainFragmentManager.MainPage.MY_WORK)
                                .title(getString(R.string.main_tab_my_work))
                                .useBottomTab());
                        break;
                    case CONTEST: // 콘테스트
                        replace(mainFragmentManager.page(MainFragmentManager.MainPage.CONTEST).money().useBottomTab());
                        break;
                    case GALLERY: // 갤러리
                        replace(mainFragmentManager.page(MainFragmentManager.MainPage.GALLERY)
                                .title(getString(R.string.main_tab_gallery))
                                .filter()
                                .useBottomTab());
                        break;
                    case SHOP: // 상점
                        replace(mainFragmentManager.page(MainFragmentManager.MainPage.SHOP).money().useBottomTab());
                        break;
                }
            }
        });
    }

    /**
     * Entry point of the startup dialog chain. The order is news, attendance, ranking, friend
     * invite, quest, contest vote and ad, and each step moves on from the previous dialog's
     * dismiss listener.
     */
    private void checkDialog() {
        showNewsDialog();
    }

    /**
     * Shortcut that builds default Options for a page; it does nothing while there is no manager.
     */
    public void replace(MainFragmentManager.MainPage mainPage) {
        if (!NullInfo.isNull(mainFragmentManager)) {
            replace(mainFragmentManager.page(mainPage));
        }
    }

    /**
     * Side effects depend on the target page. LIBRARY runs a notification check, and GALLERY
     * reached from RESULT or MENTAL_ANALYTICS may trigger the review step. showUI then updates the
     * navi bar, tabs and margins before options.into places the fragment in the fragment panel.
     */
    public void replace(MainFragmentManager.Options options) {
        if (options.mainPage == MainFragmentManager.MainPage.LIBRARY) {
            NotiInfo.check(); // 알림 상태 확인
        }
        if (options.mainPage == MainFragmentManager.MainPage.GALLERY
                && (options.prevMainPage == MainFragmentManager.MainPage.RESULT || options.prevMainPage == MainFragmentManager.MainPage.MENTAL_ANALYTICS)) {
            if (MyUser.getInstance().reviewShowCheck()) {
                showReviewDialog();
            }
        }

        showUI(options);
        options.into(MainActivity.this, R.id.main_framelayout_fragment_panel);
    }

    /**
     * Applies every visual setting for the target page: drawer lock, navi color, visibility and
     * title, new marker, selected tab, bottom margin and library scroll reset.
     */
    private void showUI(MainFragmentManager.Options options) {
        // Drawer Layout Lock mode
        switch (options.mainPage) {
            case GALLERY_CATEGORY: // 갤러리 카테고리
            case MENTAL_ANALYTICS: // 성격 분석
            case PAINT: // 페인팅 선택
            case PUBLISH:
            case PUBLISH_TO_PAINT:
            case RESULT: // 결과
            case WALLPAPER: { // 벽지
                // Slide layout 이 열려있을 경우 닫는다
                if (isOpenDrawerLayout()) {
                    // The drawer is closed without animation before locking, so the locked closed
                    // state applies to a drawer that is already shut.
                    toggleDrawerLayout(false, false);
                }
                // The pages in this group cannot open the slide drawer; every other page sets the
                // lock back to undefined.
                hackyDrawerLayout.setDrawerLockMode(HackyDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            default: {
                hackyDrawerLayout.setDrawerLockMode(HackyDrawerLayout.LOCK_MODE_UNDEFINED);
                break;
            }
        }

        // Navi bar 색 (canvas의 경우 색상설정이 별도이기 때문에 예외처리를 해줘야 한다)
        switch (options.mainPage) {
            case CANVAS: { // 그림
                // For CANVAS, a Library in options.data whose type is null or not DEFAULT turns
                // the navi bar transparent. For example, data holding one DEFAULT Library keeps
                // naviColor, while one with a null type gives transparent.
                int color = options.naviColor;

                if (!NullInfo.isNull(options.data)) {
                    for (Object data : options.data) {
                        if (data instanceof Library) {
                            // 일반이 아니면 투명하게 설정되어야 한다.
                            Library.LibraryType libraryType = ((Library) data).getLibraryType();
                            if (NullInfo.isNull(libraryType) || libraryType != Library.LibraryType.DEFAULT) {
                                color = AppInfo.getColor(R.color.transparent);
                            }
                        }
                    }
                }
                mainNaviView.setBackgroundColor(color);
                break;
            }
            default: {
                mainNaviView.setBackgroundColor(options.naviColor);
                break;
            }
        }

        // visible
        mainNaviView.setVisibility(options.mainNaviType == MainNaviView.MainNaviType.NONE ? View.GONE : View.VISIBLE);

        // gallery에서 선택된 카테고리가 있는경우 title 을 설정해준다
        if (options.mainPage == MainFragmentManager.MainPage.GALLERY) {
            // 갤러리 카테고리 seq 처리
            int galleryCategorySeq = PreferenceInfo.loadGalleryCategory();
            // A stored category of 0 means none is selected, so the title passed in with the
            // options is used.
            if (galleryCategorySeq == 0)  {
                mainNaviView.updateTitle(options.naviTitle);
            } else {
                // 시퀀스가 있으면 DB에서 타이틀을 가져오고 없으면 보낸 타이틀을 사용해야 한다
                String galleryCategoryTitle = null;
                try {
                    // A failed or empty database lookup leaves the title null, and the branch
                    // below then falls back to the passed title.
                    galleryCategoryTitle = Database.getInstance().getLibraryTitle(galleryCategorySeq);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (!NullInfo.isNull(galleryCategoryTitle)) {
                    mainNaviView.updateTitle(galleryCategoryTitle);
                } else {
                    mainNaviView.updateTitle(options.naviTitle);
                }
            }
        } else {
            mainNaviView.updateTitle(options.naviTitle);
        }

        // Shows the navi bar's left and right controls for this page; when the type is NONE the
        // bar was already hidden above.
        mainNaviView.show(options.mainNaviType, options.mainNaviLeftType, options.mainNaviRightType);
        // Here the new marker covers all five bottom-tab pages, CONTEST included; every other page
        // turns it off.
        mainNaviView.updateNew(NullInfo.isNull(options.mainPage) ? false : (options.mainPage == MainFragmentManager.MainPage.LIBRARY
                || options.mainPage == MainFragmentManager.MainPage.MY_WORK || options.mainPage == MainFragmentManager.MainPage.CONTEST
                || options.mainPage == MainFragmentManager.MainPage.GALLERY || options.mainPage == MainFragmentManager.MainPage.SHOP));

        // select tab
        switch (options.mainPage) {
            case LIBRARY: // 라이브러리
                mainBottomTabView.selectTab(MainTabView.MainTabType.LIBRARY);
                break;
            case MY_WORK: // 나의 작품
                mainBottomTabView.selectTab(MainTabView.MainTabType.MY_WORK);
                break;
            case CONTEST: // 콘테스트
                mainBottomTabView.selectTab(MainTabView.MainTabType.CONTEST);
                break;
            case GALLERY: // 갤러리
                mainBottomTabView.selectTab(MainTabView.MainTabType.GALLERY);
                break;
            case SHOP: // 상점
                mainBottomTabView.selectTab(MainTabView.MainTabType.SHOP);
                break;
        }

        // When the bottom tab is shown, the fragment panel gets a bottom margin of 112 through
        // DisplayManager's same-ratio scaling so content is not hidden behind the tab. Otherwise
        // every margin is set to 0.
        if (options.isUseBottomTab) {
            DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.main_framelayout_fragment_panel), 0, 0, 0, 112);
            mainBottomTabView.setVisibility(View.VISIBLE);
        } else {
            DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.main_framelayout_fragment_panel), 0);
            mainBottomTabView.setVisibility(View.GONE);
        }

        // library 인 경우 리스트 스크롤을 삭제해주어야 한다.
        if (options.mainPage == MainFragmentManager.MainPage.LIBRARY
                && (options.prevMainPage == MainFragmentManager.MainPage.MY_WORK
                || options.prevMainPage == MainFragmentManager.MainPage.CONTEST
                || options.prevMainPage == MainFragmentManager.MainPage.GALLERY
                || options.prevMainPage == MainFragmentManager.MainPage.SHOP)) {
            // The saved library scroll position is dropped only when coming back from another
            // bottom tab, so the list reopens at the top. Returning from any other page keeps the
            // position.
            ScrollInfo.remove(ScrollInfo.ScrollType.LIBRARY);
        }
    }

    // 튜토리얼 진행현황
    private void continueTutorialProgress() {
        // Any exception during setup is only printed, so a failure here leaves the tutorial flow
        // unfinished.
        try {
            // 메뉴 처리
            hackyDrawerLayout.setDrawerLockMode(HackyDrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // gradient bg 색깔 설정
            gradientViewBg.setVisibility(View.VISIBLE);
            // The background gradient runs from the tutorial end color to the gradation color of
            // the first library in the database.
            gradientViewBg.drawGradient(ContextCompat.getColor(MainActivity.this, R.color.tutorial_end_bg),
                    Database.getInstance().getFirstLibraryGradationColor());

            // 하부 터치 막기위해 view를 삽입해 준다
            viewTutorial = new View(MainActivity.this);
            // A clickable blank view on top of the content absorbs touches, so the page underneath
            // cannot be used while the tutorial chat runs.
            viewTutorial.setClickable(true);
            frameLayoutContentPanel.addView(viewTutorial);

            tutorialChat = new TutorialChat(MainActivity.this);
            // The chat view is added hidden and shows nothing until hue is called on it.
            tutorialChat.setVisibility(View.INVISIBLE);
            frameLayoutContentPanel.addView(tutorialChat);

            // Runs 100 ms later. The panel is moved one display height down, then shown and
            // animated back up.
            frameLayoutContentPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With a display height of 1920, an animated value of 960 puts the background
                    // at -960 and the panel at 960. At the end the background sits at -1920 and
                    // the panel at 0.
                    final int move = DisplayManager.getInstance().getDisplayHeight();

                    ViewHelper.setTranslationY(frameLayoutContentPanel, move);
                    frameLayoutContentPanel.setVisibility(View.VISIBLE);

                    // 배경은 위로, 콘텐트는 아래에서 올라오도록 이동
                    ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, move});
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int value = (Integer) valueAnimator.getAnimatedValue();
                            ViewHelper.setTranslationY(gradientViewBg, -value);
                            ViewHelper.setTranslationY(frameLayoutContentPanel, move - value);
                        }
                    });
                    animator.addListener(new OnSimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the slide finishes, the background is hidden and the reward
                            // request starts; that request leads to tutorialFinish on every path.
                            gradientViewBg.setVisibility(View.GONE);
                            requestTutorialRewardToServer();
                        }
                    });
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(500L).start();
                }
            }, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 튜토리얼 보상 요청
    private void requestTutorialRewardToServer() {
        // The progress indicator is closed in each of the three callbacks below.
        LoadProgress.start();
        new Server()
                .post(NetInfo.RequestAPI.USER_GET_TUTORIAL_REWARD)
                .listener(new Server.OnServerListener() {
                    @Override
                    public void onResponse(NetInfo.RequestAPI requestAPI, Server.Result result) {
                        // Both tutorial analytics events are sent as soon as any response arrives,
                        // before the reward is parsed.
                        GA.event(GA.GACategory.TUTORIAL, GA.GAAction.END);
                        GA.event(GA.GACategory.TUTORIAL, GA.GAAction.FIX_QUEST, "start", 1);

                        ServerManager.reward(result, new ServerManager.OnServerManagerListener() {
                            @Override
                            public void onResult(NetInfo.RequestAPI requestAPI, HashMap<String, Object> hashMap) {
                                LoadProgress.close();

                                // With no reward under the "reward" key, the reward message is
                                // skipped and the closing message comes next.
                                Reward reward = NullInfo.isNull(hashMap.get("reward")) ? null : ((Reward) hashMap.get("reward"));
                                if (NullInfo.isNull(reward)) {
                                    tutorialFinish();
                                } else {
                                    tutorialReward(reward);
                                }
                            }

                            @Override
                            public void onProcessError(NetInfo.RequestAPI requestAPI, ErrorInfo error) {
                                LoadProgress.close();
                                BasicToast.show(error.getError());

                                // A processing error still ends the tutorial, so the overlay is
                                // removed and the dialog chain starts.
                                tutorialFinish();
                            }
                        });
                    }

                    @Override
                    public void onRequestError(NetInfo.RequestAPI requestAPI, Server.Result result, ErrorInfo error) {
                        LoadProgress.close();
                        BasicToast.show(error.getError());

                        // A request error is handled the same way: a toast, then the closing
                        // tutorial message.
                        tutorialFinish();
                    }
                })
                .param("login_token", MyUser.getInstance().getLoginToken())
                .request();
    }

    // 튜토리얼 보상 안내
    private void tutorialReward(final Reward reward) {
        // Joins each reward money as its name, a space and its amount formatted with price_format,
        // separated by ", ". For two entries the text reads "name1 amount1, name2 amount2".
        StringBuilder moneyText = new StringBuilder();
        ArrayList<Money> moneyList = reward.getMoneys();
        for (int i = 0; i < moneyList.size(); i++) {
            if (i > 0) {
                moneyText.append(", ");
            }

            Money money = moneyList.get(i);
            moneyText.append(MoneyInfo.getMultipleMoneyName(money.getMoneyType())).append(" ")
                    .append(String.format(Locale.KOREA, getString(R.string.price_format), money.getAmount()));
        }

        // The joined money text is put into the first tutorial message using the Korean locale.
        String message = String.format(Locale.KOREA, getString(messages[0]), moneyText.toString());

        tutorialChat.hue(characters[0], message, new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                // Tapping next shows the reward dialog and at once replaces the chat with the
                // closing message.
                showGetDialog(reward);

                tutorialFinish();
            }
        });
    }

    // 튜토리얼 마지막
    private void tutorialFinish() {
        // Closing step: tapping next removes both overlay views, clears their references, unlocks
        // the drawer and only then starts the startup dialog chain.
        tutorialChat.hue(characters[1], getString(messages[1]), new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                frameLayoutContentPanel.removeView(tutorialChat);
                frameLayoutContentPanel.removeView(viewTutorial);

                tutorialChat = null;
                viewTutorial = null;

                hackyDrawerLayout.setDrawerLockMode(HackyDrawerLayout.LOCK_MODE_UNDEFINED);

                checkDialog();
            }
        });
    }

    // GetDialog 보여주기
    private void showGetDialog(Reward reward) {
        GetDialog dialog = GetDialog.newInstance(reward);
        // The dialog is added only while the fragment manager is alive. commitAllowingStateLoss
        // lets the commit go through even after the activity state has been saved.
        if (!getSupportFragmentManager().isDestroyed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "get");
            ft.commitAllowingStateLoss();
        }
    }

    // 슬라이드 업데이트
    private void updateSlide() {
        // Called each time the drawer opens, so the slide panel shows current data.
        slideContentView.update();
    }

    private boolean isOpenDrawerLayout() {
        // False when either view has not been bound yet.
        return !NullInfo.isNull(hackyDrawerLayout) && !NullInfo.isNull(slideContentView) && hackyDrawerLayout.isDrawerOpen(slideContentView);
    }

    private void toggleDrawerLayout(boolean isOpen) {
        toggleDrawerLayout(isOpen, true);
    }

    /**
     * Does nothing unless both the drawer and its content view exist; the one-argument form always
     * animates.
     */
    private void toggleDrawerLayout(boolean isOpen, boolean animation) {
        if (NullInfo.isNull(hackyDrawerLayout)) return;
        if (NullInfo.isNull(slideContentView)) return;

        if (isOpen) hackyDrawerLayout.openDrawer(slideContentView, animation);
        else hackyDrawerLayout.closeDrawer(slideContentView, animation);
    }

    public void updateSlideUser() {
        slideContentView.updateUser();
    }

    //------------------------------[dialog 처리]------------------------------
    private boolean isTencentAD;

    //----------------------------------------------------------
    // 새소식 지정 다이얼로그 보여주기
    //----------------------------------------------------------
    private void showNewsDialog() {
        // Shown only for a non-empty list. A purchase inside it refreshes the fragments with code
        // 1, and dismissing it moves on to attendance. If the fragment manager is destroyed, the
        // dialog is not added and the chain stops here.
        if (!NullInfo.isNull(newses) && newses.size() > 0) {
            NewsDialog dialog = new NewsDialog();
            dialog.setNewses(newses);
            dialog.setOnNewsPurchaseListener(new NewsDialog.OnNewsPurchaseListener() {
                @Override
                public void onPurchased() {
                    if (!NullInfo.isNull(mainFragmentManager)) {
                        mainFragmentManager.refresh(MainActivity.this, 1);
                    }
                }
            });
            dialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showAttendanceRewardDialog();
                }
            });
            if (!getSupportFragmentManager().isDestroyed()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "news");
                ft.commitAllowingStateLoss();
            }
        } else {
            showAttendanceRewardDialog();
        }
    }

    //----------------------------------------------------------
    // 출석보상 다이얼로그 보여주기
    //----------------------------------------------------------
    private void showAttendanceRewardDialog() {
        // Without the attendance flag this step is skipped and the chain goes on to the ranking
        // step.
        if (!isAttendance) {
            showRankingRiseDialog();
        } else {
            AttendanceDialog dialog = new AttendanceDialog();
            dialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showRankingRiseDialog();
                }
            });
            if (!getSupportFragmentManager().isDestroyed()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "attendance");
                ft.commitAllowingStateLoss();
            }
        }
    }

    //----------------------------------------------------------
    // 랭킹 상승 안내 단계 (다음 단계로 넘김)
    //----------------------------------------------------------
    private void showRankingRiseDialog() {
        // This step passes straight on to the friend invite step.
        showFriendInviteDialog();
    }

    //----------------------------------------------------------
    // 파트너 초대 안내 단계 (다음 단계로 넘김)
    //----------------------------------------------------------
    final void showFriendInviteDialog() {
        // This step passes straight on to the quest step.
        showQuest();
    }

    //----------------------------------------------------------
    // 퀘스트 다이얼로그 보여주기
    //----------------------------------------------------------
    public void showQuest() {
        // The quest dialog shares the attendance gate; without the flag the chain goes directly to
        // the contest vote.
        if (!isAttendance) {
            showContestVote();
        } else {
            QuestDialog dialog = new QuestDialog();
            dialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showContestVote();
                }
            });
            if (!getSupportFragmentManager().isDestroyed()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "quest_dialog");
                ft.commitAllowingStateLoss();
            }
        }
    }

    //----------------------------------------------------------
    // 투표 다이얼로그 보여주기
    //----------------------------------------------------------
    public void showContestVote() {
        // Needs at least four votes; with three or fewer, or none, the chain goes directly to the
        // ad. Unlike the other steps, this dialog is shown through FragmentInfo.showDialog.
        if (!NullInfo.isNull(votes) && votes.size() >= 4) {
            ContestVoteDialog dialog = new ContestVoteDialog();
            dialog.setVotes(votes);
            dialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showTencentAD();
                }
            });
            FragmentInfo.showDialog(getSupportFragmentManager(), dialog, "contest_vote_dialog");
        } else {
            showTencentAD();
        }
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    //----------------------------------------------------------
    // 광고(텐센트) 보여주기
    //----------------------------------------------------------
    public void showTencentAD() {
        // The flag makes the ad setup run at most once per activity instance, even if the chain
        // reaches this step again.
        if (isTencentAD) return;

        // The flag is set before setup; the ad SDK is initialised here with the app version, and
        // onDestroy releases it with uninit.
        isTencentAD = true;

        // 텐센트 광고초기화
        AdSDK.init(this, AppInfo.getAppVersion(), "1", 2);
        // Passes the user's login to the ad SDK through MsdkManager before any ad is requested.
        MsdkManager.getInstance().AdSDKSetLogin();

        // 일시정지
        AdSDKInner.getInstance().mInGame = false;

        // mInGame is set true when the pause ad appears, and closing the ad clears the start-ad
        // listener.
        AdSDK.setPauseADListener(new PauseADListener() {

            @Override
            public void onPauseADShow() {
                AdSDKInner.getInstance().mInGame = true;
            }

            @Override
            public void onPauseADClose() {
                AdSDK.setStartADListener(null);
            }
        });

        // Requests the pause ad once the flag, initialisation and listener are all in place.
        AdSDK.showPauseAdView();
    }

    private void showReviewDialog() {
    }

    //------------------------------[back 관련 처리]------------------------------
    private void showExitDialog() {
        // The activity finishes only when the dialog reports check as true; otherwise the user
        // stays on the library.
        MessageDialog.show(getString(R.string.exit_message), new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean check) {
                if (check) {
                    finish();
                }
            }
        });
    }
}
