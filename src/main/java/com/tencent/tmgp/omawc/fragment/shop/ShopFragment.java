/*
 * Shows the shop as a swipeable pager with a line tab above it, one page per ShopType. The first
 * page shown comes from the money type passed to setMoneyType; if none was passed, it is the tab
 * position TabInfo saved on the last page change. Close and purchase events from the pages reach
 * OnShopListener through the OnShopManageListener built in setShopPagerAdapter. A page's onMove
 * and onClickMoney switch pages with the same money-to-page mapping.
 */
package com.tencent.tmgp.omawc.fragment.shop;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ShopPagerAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicViewPager;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.widget.tab.ShopLineTab;

public class ShopFragment extends MainManageFragment {
    private OnShopListener shopListener;

    private ShopLineTab shopLineTab;
    private BasicViewPager basicViewPager;
    private ShopPagerAdapter shopPagerAdapter;

    /**
     * Read once, in initVariables, to pick the first page. It has to be set before initVariables
     * runs; setting it later does not move the pager.
     */
    private MoneyInfo.MoneyType moneyType;
    private ShopType initShopType;

    /**
     * The ordinals are used directly as pager indices and as the saved tab positions. The order of
     * the constants must therefore match the page order, and reordering them changes which page a
     * saved position opens.
     */
    public enum ShopType {
        PACKAGE,
        CASH,
        JEWEL
    }

    public interface OnShopListener {
        void onClose();

        void onPurchased(boolean isSpecial);
    }

    public ShopFragment() {
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        initShopType = convertMoneyToShopType(moneyType);
    }

    @Override
    public void init(View view) {
        super.init(view);
        createShopTab();
        setShopPagerAdapter();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        basicViewPager = (BasicViewPager) view.findViewById(R.id.shop_basicviewpager);
        shopLineTab = (ShopLineTab) view.findViewById(R.id.shop_shoplinetab);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        DisplayManager.getInstance().changeSameRatioLayoutParam(shopLineTab, FrameLayout.LayoutParams.MATCH_PARENT, 92);
        DisplayManager.getInstance().changeSameRatioMargin(shopLineTab, 0, 116, 0, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int requestCode) {
        super.error(requestCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onRefresh(int requestCode) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClickLeft() {
    }

    @Override
    public void onClickRight() {
    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {
        // Has no effect until initUI has found the pager.
        if (!NullInfo.isNull(basicViewPager)) {
            basicViewPager.setCurrentItem(convertMoneyToShopType(moneyType).ordinal());
        }
    }

    @Override
    public void onLike(int requestCode, int like, boolean force) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onResume() {
        super.onResume();
        GA.screen(GA.GAScreen.SCREEN_SHOP);
    }

    public void setOnShopListener(OnShopListener shopListener) {
        this.shopListener = shopListener;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    private void setShopPagerAdapter() {
        // Each event from a page is passed on only when an OnShopListener is registered; onMove
        // instead switches this fragment's own pager.
        shopPagerAdapter = new ShopPagerAdapter(getChildFragmentManager(), new ShopManageFragment.OnShopManageListener() {
            @Override
            public void onClose() {
                if (!NullInfo.isNull(shopListener)) {
                    shopListener.onClose();
                }
            }

            @Override
            public void onPurchased(boolean isSpecial) {
                if (!NullInfo.isNull(shopListener)) {
                    shopListener.onPurchased(isSpecial);
                }
            }

            @Override
            public void onMove(MoneyInfo.MoneyType moneyType) {
                basicViewPager.setCurrentItem(convertMoneyToShopType(moneyType).ordinal());
            }
        });
        basicViewPager.setAdapter(shopPagerAdapter);
        // Keeping values().length - 1 pages offscreen (2 with three types) keeps every page other
        // than the current one alive, so switching tabs does not rebuild them.
        basicViewPager.setOffscreenPageLimit(ShopType.values().length - 1);
        basicViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Saves every page change, so a later shop opened without a money type reopens on
                // this page.
                TabInfo.save(TabInfo.TabType.SHOP, position);
            }
        });
        basicViewPager.setCurrentItem(initShopType.ordinal());
    }

    /**
     * Runs in init before setShopPagerAdapter, so the tab is bound to the pager before the pager
     * has an adapter.
     */
    private void createShopTab() {
        String[] title = getResources().getStringArray(R.array.shop_tab);
        shopLineTab.create(basicViewPager, title, ContextCompat.getColor(getContext(), R.color.shop_tab_line));
    }

    /**
     * A JEWEL money type maps to the CASH page, and any other non-null type maps to the JEWEL
     * page. A null type falls back to the saved SHOP tab index; for example, a saved 0 gives
     * PACKAGE.
     */
    private ShopType convertMoneyToShopType(MoneyInfo.MoneyType moneyType) {
        if (!NullInfo.isNull(moneyType)) {
            return moneyType == MoneyInfo.MoneyType.JEWEL ? ShopType.CASH : ShopType.JEWEL;
        } else {
            return ShopType.values()[TabInfo.load(TabInfo.TabType.SHOP)];
        }
    }
}
