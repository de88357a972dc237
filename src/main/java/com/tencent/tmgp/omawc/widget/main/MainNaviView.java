/*
 * Builds the top navigation bar of the main screens: a left button, an optional right filter
 * button, and either a money panel or a title. The mode is picked by show(). Clicks on the left
 * panel, right icon or any money view play the tap sound and go to one OnMainNaviListener, along
 * with the types last passed to show(). The view registers with the shared GlobalTimer in init()
 * and removes itself in clear(). While registered, each timer tick refreshes the heart counter,
 * and onRefresh/onIncrease update or animate the jewel, gold and heart counters.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.GlobalTimer;
import com.tencent.tmgp.omawc.widget.money.GoldMoneyView;
import com.tencent.tmgp.omawc.widget.money.HeartMoneyView;
import com.tencent.tmgp.omawc.widget.money.JewelMoneyView;

import java.util.ArrayList;
import java.util.HashSet;

public class MainNaviView extends BasicFrameLayout implements View.OnClickListener, GlobalTimer.OnGlobalTimerListener
{
    /**
     * Stored by show() and passed back in click callbacks; null until show() is first called.
     */
    private MainNaviType mainNaviType;
    private MainNaviLeftType mainNaviLeftType;
    private MainNaviRightType mainNaviRightType;
    /**
     * May stay null; every click path checks it through NullInfo before calling it.
     */
    private OnMainNaviListener mainNaviListener;

    private IconView iconViewLeft;
    private IconView iconViewNew;
    private GoldMoneyView goldMoneyView;
    private HeartMoneyView heartMoneyView;
    private IconView iconViewRight;
    private JewelMoneyView jewelMoneyView;
    private FrameLayout frameLayoutLeftPanel;
    private LinearLayout linearLayoutMoneyPanel;
    private ResizeTextView resizeTextViewTitle;
    private View viewEmpty;

    public MainNaviView(Context context)
    {
        this(context, null);
    }

    public MainNaviView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId()
    {
        return R.layout.view_main_navi;
    }

    @Override
    public void init(AttributeSet attrs)
    {
        // Registers for timer ticks; the listener stays in the shared timer until clear() removes
        // it.
        super.init(attrs);

        setClickable(true);

        GlobalTimer.getInstance().addListener(this, true);
    }

    @Override
    public void initVariables()
    {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs)
    {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI()
    {
        super.initUI();

        frameLayoutLeftPanel = findViewById(R.id.main_navi_framelayout_left_panel);
        goldMoneyView = findViewById(R.id.main_navi_goldmoneyview);
        heartMoneyView = findViewById(R.id.main_navi_heartmoneyview);
        iconViewLeft = findViewById(R.id.main_navi_iconview_left);
        iconViewRight = findViewById(R.id.main_navi_iconview_right);
        iconViewNew = findViewById(R.id.main_navi_iconview_new);
        jewelMoneyView = findViewById(R.id.main_navi_jewelmoneyview);
        linearLayoutMoneyPanel = findViewById(R.id.main_navi_linearlayout_money_panel);
        resizeTextViewTitle = findViewById(R.id.main_navi_resizetextview_title);
        viewEmpty = findViewById(R.id.main_navi_view_empty);
    }

    @Override
    public void initUISize()
    {
        super.initUISize();

        // The left panel and the right icon get the same size values (116 by MATCH_PARENT). The
        // three money views share a height value of 50.
        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutLeftPanel, 116, RelativeLayout.LayoutParams.MATCH_PARENT);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewRight, 116, RelativeLayout.LayoutParams.MATCH_PARENT);
        DisplayManager.getInstance().changeSameRatioLayoutParam(goldMoneyView, 0, 50);
        DisplayManager.getInstance().changeSameRatioLayoutParam(heartMoneyView, 0, 50);
        DisplayManager.getInstance().changeSameRatioLayoutParam(jewelMoneyView, 0, 50);
        DisplayManager.getInstance().changeSameRatioMargin(goldMoneyView, 0, 0, 14, 0);
        // The heart view gets a larger margin value (34) than gold and jewel (14).
        DisplayManager.getInstance().changeSameRatioMargin(heartMoneyView, 0, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioMargin(jewelMoneyView, 0, 0, 14, 0);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewNew, 20, 0, 0, 20);

    }

    @Override
    public void setEventListener()
    {
        super.setEventListener();

        // Relies on initUI having already assigned these fields; the title and the new-badge get
        // no click handler.
        frameLayoutLeftPanel.setOnClickListener(this);
        iconViewRight.setOnClickListener(this);
        jewelMoneyView.setOnClickListener(this);
        goldMoneyView.setOnClickListener(this);
        heartMoneyView.setOnClickListener(this);
    }

    @Override
    public void drawSet(int width, int height)
    {
        super.drawSet(width, height);
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height)
    {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int error)
    {
        super.error(error);
    }

    @Override
    public void clear()
    {
        // Removed before super.clear() so the shared timer stops calling onRun on a view being
        // torn down.
        GlobalTimer.getInstance().removeListener(this);

        super.clear();
    }

    @Override
    public void onRun()
    {
        // Only the heart counter is refreshed per tick; jewel and gold change only through
        // update() or onIncrease.
        heartMoneyView.update();
    }

    @Override
    public void onRefresh()
    {
        update();
    }

    @Override
    public void onIncrease(ArrayList<MoneyInfo.MoneyType> increaseArrayList)
    {
        // Duplicates are dropped, so each money type animates at most once per call. For example,
        // [GOLD, GOLD, JEWEL] runs goldMoneyView.increase() once and jewelMoneyView.increase()
        // once.
        HashSet<MoneyInfo.MoneyType> hashSet = new HashSet<>(increaseArrayList);

        for(MoneyInfo.MoneyType moneyType : hashSet)
        {
            switch (moneyType)
            {
                case JEWEL:
                    jewelMoneyView.increase();
                    break;
                case GOLD:
                    goldMoneyView.increase();
                    break;
                case HEART:
                    heartMoneyView.increase();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The tap sound plays for every click, even when no listener is set.
        SoundManager.getInstance().playButtonTap();

        switch (view.getId())
        {
            case R.id.main_navi_framelayout_left_panel:
                if(!NullInfo.isNull(mainNaviListener))
                    mainNaviListener.onClickLeft(mainNaviType, mainNaviLeftType);
                break;
            case R.id.main_navi_jewelmoneyview:
                if(!NullInfo.isNull(mainNaviListener))
                    mainNaviListener.onClickMoney(MoneyInfo.MoneyType.JEWEL);
                break;
            case R.id.main_navi_goldmoneyview:
                if(!NullInfo.isNull(mainNaviListener))
                    mainNaviListener.onClickMoney(MoneyInfo.MoneyType.GOLD);
                break;
            case R.id.main_navi_heartmoneyview:
                if(!NullInfo.isNull(mainNaviListener))
                    mainNaviListener.onClickMoney(MoneyInfo.MoneyType.HEART);
                break;
            case R.id.main_navi_iconview_right:
                if(!NullInfo.isNull(mainNaviListener))
                    mainNaviListener.onClickRight(mainNaviType, mainNaviRightType);
                break;
        }
    }

    public void setOnMainNaviListener(OnMainNaviListener mainNaviListener)
    {
        this.mainNaviListener = mainNaviListener;
    }

    public void show(MainNaviType mainNaviType, MainNaviLeftType mainNaviLeftType, MainNaviRightType mainNaviRightType)
    {
        // Stored before the switches so later clicks report this configuration. A null type would
        // throw in its switch, so all three must be non-null.
        this.mainNaviType = mainNaviType;
        this.mainNaviLeftType = mainNaviLeftType;
        this.mainNaviRightType = mainNaviRightType;

        switch (mainNaviType)
        {
            case NONE:
                // NONE leaves the money panel, title and spacer visibility as the previous call
                // left it.
                break;
            case MONEY:
                linearLayoutMoneyPanel.setVisibility(View.VISIBLE);
                resizeTextViewTitle.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.GONE);
                break;
            case TITLE:
                linearLayoutMoneyPanel.setVisibility(View.GONE);
                resizeTextViewTitle.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.VISIBLE);
                break;
        }

        switch (mainNaviLeftType)
        {
            case SLIDE:
                iconViewLeft.load(R.drawable.main_navi_slide_icon).sameRatioSize(48, 39).show();
                break;
            case CLOSE:
                iconViewLeft.load(R.drawable.common_black_close_icon).sameRatioSize(42, 41).show();
                break;
        }

        switch (mainNaviRightType)
        {
            case NONE:
                // The image is cleared as well as hidden, so a later FILTER call reloads it from
                // scratch.
                iconViewRight.clearImg();
                iconViewRight.setVisibility(View.GONE);
                break;
            case FILTER:
                iconViewRight.load(R.drawable.main_navi_filter_icon).sameRatioSize(47, 49).show();

                try {
                    // Tints the filter icon with the library colour of the gallery category saved
                    // in preferences.
                    iconViewRight.setColorFilter(Database.getInstance().getLibraryColor(PreferenceInfo.loadGalleryCategory()));
                } catch (Throwable throwable) {
                    // A failed lookup is only logged; the icon is still shown below, just without
                    // this tint.
                    throwable.printStackTrace();
                }

                iconViewRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void update()
    {
        updateMoney();
    }

    public void updateMoney()
    {
        // Jewel and gold take their counts from MyUser; heartMoneyView.update() takes no argument.
        jewelMoneyView.update(MyUser.getInstance().getJewelCount());
        goldMoneyView.update(MyUser.getInstance().getGoldCount());
        heartMoneyView.update();
    }

    public void updateTitle(String title)
    {
        resizeTextViewTitle.setText(title);
    }

    public void updateNew(boolean show)
    {
        // The badge shows only when the caller asks for it and NotiInfo also reports a new slide;
        // otherwise it is GONE and takes no space.
        iconViewNew.setVisibility(show && NotiInfo.isNewSlide() ? View.VISIBLE : View.GONE);
    }

    public enum MainNaviType
    {
        NONE,
        MONEY,
        TITLE
    }

    public enum MainNaviLeftType
    {
        SLIDE,
        CLOSE
    }

    public enum MainNaviRightType
    {
        NONE,
        FILTER
    }

    /**
     * Implemented by the screen that hosts the bar; each method matches one clickable area handled
     * in onClick.
     */
    public interface OnMainNaviListener
    {
        void onClickLeft(MainNaviType mainNaviType, MainNaviLeftType mainNaviLeftType);
        void onClickRight(MainNaviType mainNaviType, MainNaviRightType mainNaviRightType);
        void onClickMoney(MoneyInfo.MoneyType moneyType);
    }
}
