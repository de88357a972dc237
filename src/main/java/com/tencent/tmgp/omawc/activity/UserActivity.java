/*
 * Shows another user's profile header above a paged grid of their published works, with a compact
 * name in the top bar that fades in as the content scrolls. initVariables builds a User from the
 * intent extras and wraps it in a GalleryManager. init renders the profile, asks the manager for
 * the first page and registers a receiver for profile and work updates. Each page result goes
 * through endUserToServer, which refreshes the user, rebinds the adapter and switches between the
 * grid and the empty view. Scrolling either the grid or the empty scroll view moves the header up
 * by the same rule.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.PublishedAdpater;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicScrollView;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadGridView;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.GalleryManager;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.EmptyView;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;
import com.tencent.tmgp.omawc.widget.user.UserProfileView;

/**
 * 유저 화면
 */
public class UserActivity extends MusicManageActivity implements View.OnClickListener {
    /* 개발 UI */
    private EmptyView emptyView;
    private FrameLayout frameLayoutNaviPanel;
    private IconView iconViewClose, iconViewMore;
    private ResizeTextView resizeTextViewNaviName;
    private UserProfileView userProfileView;
    /**
     * Grid of the user's works, shown when the manager holds at least one gallery and otherwise
     * hidden in favor of basicScrollViewEmpty.
     */
    private LoadGridView loadGridView;
    /**
     * Scroll container around emptyView, shown instead of the grid when there are no works so the
     * header can still scroll away.
     */
    private BasicScrollView basicScrollViewEmpty;

    /* 개발 데이터 */
    private User user;
    /**
     * Tracks whether the nav name is shown so each fade starts only on a change of state, not on
     * every scroll event.
     */
    private boolean isShowNaviName;

    // Adapter
    private PublishedAdpater publishedAdpater;

    // Manager
    private GalleryManager galleryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        init();
    }

    @Override
    public void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        // A missing user_seq falls back to -1 and a missing private_profile flag to true, so the
        // profile is treated as private unless the intent says otherwise.
        int userSeq = intent.getIntExtra("user_seq", -1);
        String userName = intent.getStringExtra("user_name");
        String profileThumb = intent.getStringExtra("profile_thumb");
        String profileBgPath = intent.getStringExtra("profile_bg_path");
        boolean isPrivateProfile = intent.getBooleanExtra("private_profile", true);
        // This local User is not the field of the same name; the field is set later through
        // updateUser.
        User user = new User();
        user.setUserSeq(userSeq);
        user.setUserName(userName);
        user.setProfileThumb(profileThumb);
        user.setProfileBGPath(profileBgPath);
        user.setIsPrivateProfile(isPrivateProfile);
        // The manager holds the user and the gallery list from here on, and the rest of the
        // activity reads both through it.
        galleryManager = new GalleryManager(user, NetInfo.RequestAPI.USER_GET_USERINFO_PROFILE);
    }

    @Override
    public void init() {
        super.init();
        GA.screen(GA.GAScreen.SCREEN_USERPAGE);
        // Without a manager or a usable user sequence nothing is loaded or registered, and the
        // error dialog closes the activity.
        if (NullInfo.isNull(galleryManager) || NullInfo.isNullInt(galleryManager.getUser().getUserSeq())) {
            dataError();
        } else {
            // 네비게이션 유저 이름 초기 숨김
            ViewHelper.setAlpha(resizeTextViewNaviName, 0.0f);

            // 화면 설정
            updateUser(galleryManager.getUser(), true);
            emptyView.update(R.drawable.common_empty_img, getString(R.string.user_page_me_empty_message));

            // 갤러리 리스트 요청
            galleryManager.load(new GalleryManager.OnGalleryManagerListener() {
                @Override
                public void onRequestError() {
                }

                @Override
                public void onRequestEnd(boolean isLast) {
                    // The first page and every later page end here, so the screen and grid state
                    // are refreshed the same way each time. Request errors are ignored and leave
                    // the grid as it was.
                    endUserToServer(isLast);
                }

                @Override
                public void onUserAccountRemoved() {
                    // 유저 계정이 탈퇴된 경우
                    MessageDialog.showSingle(AppInfo.getString(R.string.error_already_account_remove_message), new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isPositive) {
                            // Closes the screen once the user dismisses the notice that this
                            // account was removed.
                            finish();
                        }
                    });
                }
            });

            // Registered only on this success path; clear copes with the missing registration when
            // init took the error branch.
            registerReceiver();
        }
    }

    @Override
    public void clear() {
        super.clear();
        try {
            // Unregistering a receiver that was never registered throws, so the exception is
            // caught for activities that ended in dataError.
            unregisterReceiver(receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        basicScrollViewEmpty = (BasicScrollView) findViewById(R.id.user_basicscrollview_empty);
        emptyView = (EmptyView) findViewById(R.id.user_emptyview);
        frameLayoutNaviPanel = (FrameLayout) findViewById(R.id.user_framelayout_navi_panel);
        iconViewClose = (IconView) findViewById(R.id.user_iconview_close);
        iconViewMore = (IconView) findViewById(R.id.user_iconview_more);
        loadGridView = (LoadGridView) findViewById(R.id.user_loadgridview);
        resizeTextViewNaviName = (ResizeTextView) findViewById(R.id.user_resizetextview_navi_name);
        userProfileView = (UserProfileView) findViewById(R.id.user_userprofileview);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        // Sizes are given in design units and scaled by DisplayManager; the nav bar is 116 tall
        // and the profile header 630.
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutNaviPanel, -1, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(userProfileView, -1, 630);

        // The 664 top padding leaves room for the header drawn over the top of the grid.
        DisplayManager.getInstance().changeSameRatioPadding(loadGridView, 34, 664, 34, 34);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewClose, 34, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioPadding(iconViewMore, 34, 0, 34, 0);

        // The padding needs the measured height of emptyView, so it is computed after the first
        // layout pass.
        emptyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int versionCheck = Build.VERSION.SDK_INT;
                if (versionCheck >= 16) {
                    // The listener removes itself so the padding is set once; API 16 and above use
                    // the newer method name, older versions the deprecated one.
                    emptyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    emptyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The bottom padding makes the empty content tall enough to scroll past the
                // header. Traced where getSameRatioResizeInt returns its input: display 1920 and
                // view height 400 give 1920 + 384 - (400 + 790) = 1114, so the bottom padding is
                // 1194; a view taller than 1514 clamps to 0 and gets 80.
                int paddingTop = DisplayManager.getInstance().getDisplayHeight() + DisplayManager.getInstance().getSameRatioResizeInt(384) - (emptyView.getHeight() + DisplayManager.getInstance().getSameRatioResizeInt(790));
                paddingTop = Math.max(paddingTop, 0);
                DisplayManager.getInstance().changeNoneScalePadding(emptyView, 0, DisplayManager.getInstance().getSameRatioResizeInt(710), 0, paddingTop + DisplayManager.getInstance().getSameRatioResizeInt(80));
            }
        });

        loadGridView.setVerticalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(32));
        loadGridView.setHorizontalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(32));
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        basicScrollViewEmpty.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onScroll(int scrollY) {
                // Furthest the header may move up. With getSameRatioResizeInt returning its input
                // and a 630 header, that is 630 - 130 - 116 = 384; past it the header stops while
                // the content keeps scrolling.
                int maxMoveHeight = userProfileView.getHeight() - DisplayManager.getInstance().getSameRatioResizeInt(130) - DisplayManager.getInstance().getSameRatioResizeInt(116);
                // Past 180 units the large profile image and name fade out and the nav bar name
                // fades in; scrolling back reverses both.
                if (scrollY > DisplayManager.getInstance().getSameRatioResizeInt(180)) {
                    // 일정 이상 스크롤된 경우
                    userProfileView.hideAnimImgAndName();
                    showAnimNaviName();
                } else {
                    userProfileView.showAnimImgAndName();
                    hideAnimNaviName();
                }

                // The header follows the scroll one to one until it reaches -maxMoveHeight.
                if (scrollY > maxMoveHeight) {
                    ViewHelper.setTranslationY(userProfileView, -maxMoveHeight);
                } else {
                    ViewHelper.setTranslationY(userProfileView, -scrollY);
                }
            }
        });

        iconViewClose.setOnClickListener(this);
        iconViewMore.setOnClickListener(this);

        loadGridView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onLoad() {
                // Requests the next page; its result goes through the same endUserToServer path as
                // the first page.
                galleryManager.next(new GalleryManager.OnGalleryManagerListener() {
                    @Override
                    public void onRequestError() {
                    }

                    @Override
                    public void onRequestEnd(boolean isLast) {
                        endUserToServer(isLast);
                    }

                    @Override
                    public void onUserAccountRemoved() {
                        // 유저 계정이 탈퇴된 경우
                        MessageDialog.showSingle(AppInfo.getString(R.string.error_already_account_remove_message), new OnSimpleDialogClickListener() {
                            @Override
                            public void onClick(boolean isPositive) {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // There is nothing to measure while the grid has no items.
                if (totalItemCount > 0) {
                    int maxMoveHeight = userProfileView.getHeight() - DisplayManager.getInstance().getSameRatioResizeInt(130) - DisplayManager.getInstance().getSameRatioResizeInt(116);
                    // The scroll offset is taken as how far the first visible child has moved
                    // above the grid's top padding, then fed to the same threshold and clamp as
                    // the empty view.
                    int scrollY = loadGridView.getPaddingTop() - loadGridView.getChildAt(0).getTop();
                    if (scrollY > DisplayManager.getInstance().getSameRatioResizeInt(180)) {
                        userProfileView.hideAnimImgAndName();
                        showAnimNaviName();
                    } else {
                        userProfileView.showAnimImgAndName();
                        hideAnimNaviName();
                    }

                    if (scrollY > maxMoveHeight) {
                        ViewHelper.setTranslationY(userProfileView, -maxMoveHeight);
                    } else {
                        ViewHelper.setTranslationY(userProfileView, -scrollY);
                    }
                }
            }
        });
    }

    @Override
    public void error(int step) {
        super.error(step);
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for any clicked view, and both icons close the screen.
        SoundManager.getInstance().playButtonTap();
        switch (v.getId()) {
            case R.id.user_iconview_close:
                finish();
                break;
            case R.id.user_iconview_more:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 5 is forwarded to PermissionManager; other codes are dropped
            // without calling the base class.
            case 5:
                PermissionManager.getInstance().resultPermission(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 네비게이션 영역의 유저 이름을 보이게 함
     */
    private void showAnimNaviName() {
        if (!isShowNaviName) {
            isShowNaviName = true;
            // Starts from the current alpha so a fade interrupted midway continues from where it
            // is.
            ObjectAnimator.ofFloat(resizeTextViewNaviName, "alpha", ViewHelper.getAlpha(resizeTextViewNaviName), 1.0f)
                    .setDuration(200L)
                    .start();
        }
    }

    /**
     * 네비게이션 영역의 유저 이름을 숨기게 함
     */
    private void hideAnimNaviName() {
        // Mirror of showAnimNaviName, fading to 0 from the current alpha over the same 200 ms.
        if (isShowNaviName) {
            isShowNaviName = false;
            ObjectAnimator.ofFloat(resizeTextViewNaviName, "alpha", ViewHelper.getAlpha(resizeTextViewNaviName), 0.0f)
                    .setDuration(200L)
                    .start();
        }
    }

    /**
     * 유저 화면 설정
     *
     * @param user   : 설정될 유저
     */
    private void updateUser(User user, boolean isLoad) {
        // A null user is ignored. Storing it in the field lets the receiver check whether this
        // page shows the signed-in user.
        if (!NullInfo.isNull(user)) {
            this.user = user;
            // isLoad is true only for the first render in init and false for refreshes after
            // requests or broadcasts.
            userProfileView.update(user, isLoad);
            resizeTextViewNaviName.setText(user.getPrintUserName());
        }
    }

    private void setUserAdapter() {
        // The adapter is built once on the first result and afterwards only handed the manager's
        // current list.
        if (NullInfo.isNull(publishedAdpater)) {
            publishedAdpater = new PublishedAdpater(galleryManager.getGalleries(), false);
            publishedAdpater.setOnSimpleListener(new OnSimpleListener<Gallery>() {
                @Override
                public void onItemClick(Gallery gallery, int position) {
                    showGalleryDetailDialog(gallery);
                }
            });
            loadGridView.setAdapter(publishedAdpater);
        } else {
            publishedAdpater.replace(galleryManager.getGalleries());
        }
    }

    /**
     * is is true when the manager reports the last page, which puts the grid in its final load
     * state instead of allowing more paging.
     */
    private void endUserToServer(boolean is) {
        // Starts as empty and becomes non-empty only when the manager holds at least one gallery,
        // so a null manager or list shows the empty view.
        boolean isEmpty = true;
        if (!NullInfo.isNull(galleryManager)) {
            updateUser(galleryManager.getUser(), false);
            if (!NullInfo.isNull(galleryManager.getGalleries()) && galleryManager.getGalleries().size() > 0) {
                isEmpty = false;
            }
        }
        setUserAdapter();

        if (is) {
            loadGridView.loadLast();
        } else {
            loadGridView.loadFinish();
        }

        // Exactly one of the empty scroll view and the grid is visible.
        basicScrollViewEmpty.setVisibility((isEmpty) ? View.VISIBLE : View.GONE);
        loadGridView.setVisibility((isEmpty) ? View.GONE : View.VISIBLE);
    }

    /* ############################################## Register Receiver ############################################## */

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NullInfo.isNull(intent)) {
                switch (intent.getAction()) {
                    case "BROADCAST_UPDATE_PROFILE":
                        // Profile broadcasts matter only when this page shows the signed-in user,
                        // whose data is then taken from MyUser.
                        if (!NullInfo.isNull(user) && user.getUserSeq() == MyUser.getInstance().getUserSeq()) {
                            updateUser(MyUser.getInstance(), false);
                        }
                        break;

                    case "BROADCAST_UPDATE_WORK":
                        // The changed work replaces its entry in the manager's list, and the
                        // adapter is refreshed from that list.
                        Work work = intent.getParcelableExtra("work");
                        if (!NullInfo.isNull(galleryManager) && !NullInfo.isNull(work)) {
                            galleryManager.updateGallery((Gallery) work);
                            setUserAdapter();
                        }
                        break;
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These two action strings are the ones matched in onReceive.
        intentFilter.addAction("BROADCAST_UPDATE_PROFILE");
        intentFilter.addAction("BROADCAST_UPDATE_WORK");
        registerReceiver(receiver, intentFilter);
    }

    /* ############################################## Show Dialog ############################################## */

    private void showGalleryDetailDialog(Gallery gallery) {
        GalleryDetailDialog galleryDetailDialog = new GalleryDetailDialog();
        // The dialog shares this manager so it works on the same gallery list and user, opening at
        // the tapped gallery.
        galleryDetailDialog.setGalleryManager(galleryManager);
        galleryDetailDialog.setEnterGallery(gallery);
        galleryDetailDialog.setCheckPrivateProfile(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(galleryDetailDialog, "gallery_detail");
        // The state-loss commit lets the dialog open even if the activity state has already been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /* ############################################## Data Error ############################################## */

    private void dataError() {
        // Closing the error dialog closes the activity, since there is no user to show.
        ErrorDialog.show(AppInfo.getString(R.string.error_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

}
