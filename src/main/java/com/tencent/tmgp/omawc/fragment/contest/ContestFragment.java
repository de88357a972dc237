/*
 * Shows a tabbed contest screen: a line tab is bound to a ViewPager whose pages come from a
 * ContestPagerAdapter on the child fragment manager. After the base init, init builds the tab and
 * then the adapter, and both steps use the contestLineTab and viewPager fields that initUI looks
 * up. The pager saves the selected page index under the CONTEST tab type on every page change and
 * restores it when the adapter is set, so the screen reopens on the last tab used. Money clicks
 * move to the shop page, and clear detaches the adapter before the base cleanup.
 */
package com.tencent.tmgp.omawc.fragment.contest;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ContestPagerAdapter;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.ContestInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.tab.ContestLineTab;

public class ContestFragment extends MainManageFragment {
    private ContestLineTab contestLineTab;
    private ViewPager viewPager;

    private ContestPagerAdapter contestPagerAdapter;

    public ContestFragment() {
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_contest;
    }

    @Override
    public void init(View contentView) {
        super.init(contentView);

        // The tab is created with the pager before the pager has an adapter, and the saved page is
        // restored only after both exist.
        createContestTab();
        setContestPagerAdapter();
    }

    // ================================================== init implement start ==================================================

    @Override
    public void initUI(View contentView) {
        super.initUI(contentView);
        contestLineTab = (ContestLineTab) contentView.findViewById(R.id.contest_contestlinetab);
        viewPager = (ViewPager) contentView.findViewById(R.id.contest_viewpager);
    }

    @Override
    public void initUISize(View contentView) {
        super.initUISize(contentView);

        // Sizes are in DisplayManager same-ratio units: the tab gets a height of 92 and margins of
        // 34, 116, 34 and 0. The width is passed as -1.
        DisplayManager.getInstance().changeSameRatioLayoutParam(contestLineTab, -1, 92);
        DisplayManager.getInstance().changeSameRatioMargin(contestLineTab, 34, 116, 34, 0);
    }

    @Override
    public void setEventListener(View contentView) {
        super.setEventListener(contentView);
    }

    // ================================================== init implement end ==================================================

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        // Detaching the adapter before dropping the reference and calling the base clear means the
        // pager no longer refers to the adapter or to the child pages it created.
        viewPager.setAdapter(null);
        contestPagerAdapter = null;

        super.clear();
    }

    @Override
    public void onRefresh(int position) {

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
        try {
            // Opens the SHOP page with the money option, the bottom tab and the clicked money type
            // as data. Any failure is only printed, so this screen stays shown.
            replace(MainFragmentManager.MainPage.SHOP, new Options().money().useBottomTab().data(moneyType));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLike(int workNo, int likeCnt, boolean isLike) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    // ================================================== viewpager start ==================================================

    private void createContestTab() {
        String[] tabNames = getResources().getStringArray(R.array.contest_tab);
        contestLineTab.create(viewPager, tabNames, AppInfo.getColor(R.color.contest_tab_line));
    }

    private void setContestPagerAdapter() {
        contestPagerAdapter = new ContestPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(contestPagerAdapter);
        // One less than the number of contest types. With three types the limit is 2, so from page
        // 0 both other pages stay created while the user swipes.
        viewPager.setOffscreenPageLimit(ContestInfo.ContestType.values().length - 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Saves the index on every selection, so the value restored below is the last page
                // the user reached.
                TabInfo.save(TabInfo.TabType.CONTEST, position);
            }
        });

        int position = TabInfo.load(TabInfo.TabType.CONTEST);

        // Page 0 is the pager's default, so only a nonzero saved index needs setCurrentItem.
        // Because the listener is already added, the jump saves the same index again.
        if (position != 0) {
            viewPager.setCurrentItem(position);
        }
    }

    // ================================================== viewpager end ==================================================

}
