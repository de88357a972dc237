/*
 * Bottom navigation bar of five MainTabView tabs. A click goes through onClick to startAnim, which
 * ignores the current tab and any click while stats is WORKING. Otherwise it plays the tap sound,
 * closes the old tab, opens the new one and reports the matching MainFragmentManager.MainPage to
 * the listener. selectTab instead switches the highlight through update, with no sound and no
 * listener call. Both paths share prevMainTabType and currentMainTabType, which initTab seeds with
 * LIBRARY.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * Main Bottom Tab View
 */

public class MainBottomTabView extends BasicFrameLayout
        implements View.OnClickListener {

    /* value */
    private MainTabView.MainTabType prevMainTabType;
    /**
     * Set to LIBRARY by initTab; prevMainTabType stays null until the first switch.
     */
    private MainTabView.MainTabType currentMainTabType;

    /* ui */
    private MainTabView mainTabViewLibrary;
    private MainTabView mainTabViewMyWork;
    private MainTabView mainTabViewContest;
    private MainTabView mainTabViewGallery;
    private MainTabView mainTabViewShop;
    /* others */
    private MainBottomTabView.OnMainBottomTabListener mainBottomTabListener;

    public MainBottomTabView(Context context) {
        this(context, null);
    }

    public MainBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_main_bottom_tab;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        initTab();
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
        mainTabViewLibrary = (MainTabView) findViewById(R.id.main_bottom_tab_maintabview_library);
        mainTabViewMyWork = (MainTabView) findViewById(R.id.main_bottom_tab_maintabview_my_work);
        mainTabViewContest = (MainTabView) findViewById(R.id.main_bottom_tab_maintabview_contest);
        mainTabViewGallery = (MainTabView) findViewById(R.id.main_bottom_tab_maintabview_gallery);
        mainTabViewShop = (MainTabView) findViewById(R.id.main_bottom_tab_maintabview_shop);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        DisplayManager.getInstance()
                .changeSameRatioPadding(findViewById(R.id.main_bottom_tab_linearlayout_button_panel), 0, 0, 0, 10);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        mainTabViewLibrary.setOnClickListener(this);
        mainTabViewMyWork.setOnClickListener(this);
        mainTabViewContest.setOnClickListener(this);
        mainTabViewGallery.setOnClickListener(this);
        mainTabViewShop.setOnClickListener(this);
    }

    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
        // The listener is dropped on clear, so the cleared view keeps no reference to it.
        mainBottomTabListener = null;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because setEventListener registers this listener only on the five
        // MainTabView tabs.
        MainTabView mainTabView = (MainTabView) v;
        this.startAnim(mainTabView.getMainTabType());
    }

    /**
     * Set OnMainBottomTabListener
     * @param mainBottomTabListener OnMainBottomTabListener
     */
    public void setOnMainBottomTabListener(OnMainBottomTabListener mainBottomTabListener) {
        this.mainBottomTabListener = mainBottomTabListener;
    }

    /**
     * MainBottomTabView Interface
     */
    public interface OnMainBottomTabListener {

        void onClick(MainFragmentManager.MainPage mainPage);
    }

    /**
     * Get MainTabView object
     * @param mainTabType MainTabType
     * @return MainTabView
     */
    public MainTabView getMainTabView(MainTabView.MainTabType mainTabType) {
        // Maps each of the five tab types to its view; null is returned only for a type outside
        // these cases.
        switch (mainTabType) {
            case LIBRARY:
                return mainTabViewLibrary;
            case MY_WORK:
                return mainTabViewMyWork;
            case CONTEST:
                return mainTabViewContest;
            case GALLERY:
                return mainTabViewGallery;
            case SHOP:
                return mainTabViewShop;
        }
        return null;
    }

    /**
     * Select specific tab
     * @param mainTabType MainTab Type
     */
    public void selectTab(MainTabView.MainTabType mainTabType) {
        // selectTab has no same-tab check; selecting the current tab updates it to false and then
        // true, so it ends up selected.
        prevMainTabType = currentMainTabType;
        currentMainTabType = mainTabType;
        getMainTabView(prevMainTabType).update(prevMainTabType, false);
        getMainTabView(currentMainTabType).update(currentMainTabType, true);
    }

    /**
     * Init Tab
     */
    private void initTab() {
        // Library starts selected, and currentMainTabType matches it, so a first tap on Library is
        // ignored by startAnim.
        mainTabViewLibrary.update(MainTabView.MainTabType.LIBRARY, true);
        mainTabViewMyWork.update(MainTabView.MainTabType.MY_WORK, false);
        mainTabViewContest.update(MainTabView.MainTabType.CONTEST, false);
        mainTabViewGallery.update(MainTabView.MainTabType.GALLERY, false);
        mainTabViewShop.update(MainTabView.MainTabType.SHOP, false);
        currentMainTabType = MainTabView.MainTabType.LIBRARY;
    }

    /**
     * Start MainTabView animation
     * @param mainTabType MainType
     */
    private void startAnim(MainTabView.MainTabType mainTabType) {
        //If tab is same as current tab, or now is working, should return
        if (currentMainTabType == mainTabType || isWorking()) {
            return;
        }

        // WORKING marks a switch in progress; isWorking is checked at the top, so a click handled
        // meanwhile is dropped.
        stats = ViewStats.Stats.WORKING;

        SoundManager.getInstance().playButtonTap();

        // For example, on LIBRARY, tapping SHOP sets prev to LIBRARY and current to SHOP. Library
        // closes, Shop opens, and the listener receives MainPage.SHOP.
        prevMainTabType = currentMainTabType;
        currentMainTabType = mainTabType;

        getMainTabView(prevMainTabType).close();
        getMainTabView(currentMainTabType).open();
        // The listener must be set before the first click on a different tab, since it is called
        // without a null check.
        switch (currentMainTabType) {
            case LIBRARY :
                mainBottomTabListener.onClick(MainFragmentManager.MainPage.LIBRARY);
                break;
            case MY_WORK :
                mainBottomTabListener.onClick(MainFragmentManager.MainPage.MY_WORK);
                break;
            case CONTEST :
                mainBottomTabListener.onClick(MainFragmentManager.MainPage.CONTEST);
                break;
            case GALLERY :
                mainBottomTabListener.onClick(MainFragmentManager.MainPage.GALLERY);
                break;
            case SHOP :
                mainBottomTabListener.onClick(MainFragmentManager.MainPage.SHOP);
                break;
        }
        // stats returns to NONE as soon as these calls return, whether or not open and close run
        // anything over time.
        stats = ViewStats.Stats.NONE;
    }
}
