/*
 * Hosts the two my-work pages in a pager under a line tab strip, and passes refresh, like and
 * work-update events on to the pager adapter. init builds the tab and then the adapter, and both
 * steps use the pager that initUI looks up, so initUI must have run first. Each page change is
 * saved with TabInfo under MY_WORK, and the saved index is read back when the adapter is set up.
 */
package com.tencent.tmgp.omawc.fragment.mywork;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.MyWorkPagerAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicViewPager;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.widget.tab.MyWorkLineTab;

public class MyWorkFragment extends MainManageFragment {
    public enum MyWorkType {
        PUBLISHED, WORKING
    }
    private MyWorkLineTab myWorkLineTab;
    /**
     * Assigned in initUI and used by both the tab and the adapter setup in init.
     */
    private BasicViewPager basicViewPager;
    /**
     * Stays null until setMyWorkPagerAdapter runs, so every event handler below checks it before
     * forwarding.
     */
    private MyWorkPagerAdapter myWorkPagerAdapter;

    // # 1-3. Fragment
    @Override
    public int getInflateResourceId() { return R.layout.fragment_my_work; }
    @Override
    public void init(View view) {
        super.init(view);

        // The tab is created before the pager gets its adapter, and both calls need basicViewPager
        // to be non-null already.
        createMyWorkTab();
        setMyWorkPagerAdapter();
    }
    @Override
    public void initUI(View view) {
        super.initUI(view);
        basicViewPager = (BasicViewPager) view.findViewById(R.id.my_work_basicviewpager);
        myWorkLineTab = (MyWorkLineTab) view.findViewById(R.id.my_work_myworklinetab);
    }
    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // Scales the tab's layout size and then its margin through DisplayManager's same-ratio
        // methods, using the fixed values given here.
        DisplayManager.getInstance().changeSameRatioLayoutParam(myWorkLineTab, -1, 92);
        DisplayManager.getInstance().changeSameRatioMargin(myWorkLineTab, 0, 116, 0, 0);
    }
    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }
    @Override
    public void error(int onErrorType) {
        super.error(onErrorType);
    }
    @Override
    public void clear() {
        super.clear();
    }

    // # 1-4. Event
    @Override
    public void onRefresh(int onReloadType) {
        if (!NullInfo.isNull(myWorkPagerAdapter)) {
            // The adapter gets the pager as well as the reload type, so it can pass the refresh to
            // the page fragments it holds.
            myWorkPagerAdapter.refresh(basicViewPager, onReloadType);
        }
    }
    @Override
    public void onBackPressed() {
        // # 1-개선 : 최상단 메뉴. 뒤로 버튼 처리하는 부분
    }
    @Override
    public void onClickLeft() {
        // # 1-개선 : 최상단 메뉴. 왼쪽 상단 버튼 처리하는 부분
    }
    @Override
    public void onClickRight() {
        // # 1-개선 : 최상단 메뉴. 오른쪽 상단 버튼 처리하는 부분
    }
    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {}
    @Override
    public void onLike(int workSeq, int likeCount, boolean isLike) {
        if (!NullInfo.isNull(myWorkPagerAdapter)) {
            // Like changes go through the adapter with the pager, so each page's list can update
            // its copy of the work.
            myWorkPagerAdapter.updateLike(basicViewPager, workSeq, likeCount, isLike);
        }
    }
    @Override
    public void onUpdateWork(Work work) {
        if (!NullInfo.isNull(myWorkPagerAdapter)) {
            myWorkPagerAdapter.updateWork(basicViewPager, work);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen reports the screen view again, not
        // only the first time it opens.
        GA.screen(GA.GAScreen.SCREEN_MYWORKS);
    }

    private void createMyWorkTab() {
        // The tab titles come from a string array resource and are bound to the pager together
        // with the line colour.
        String[] myWorkStrings = getResources().getStringArray(R.array.my_work_tab);
        myWorkLineTab.create(
                basicViewPager,
                myWorkStrings,
                ContextCompat.getColor(getContext(), R.color.my_work_tab_line));
    }
    private void setMyWorkPagerAdapter() {
        // Uses the child fragment manager because the page fragments belong to this fragment and
        // not to the activity.
        myWorkPagerAdapter = new MyWorkPagerAdapter(getChildFragmentManager());
        basicViewPager.setAdapter(myWorkPagerAdapter);
        basicViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Saves each newly selected page, so the value read a few lines below is the last
                // page the user chose.
                TabInfo.save(TabInfo.TabType.MY_WORK, position);
            }
        });

        int myWorkTabIndex = TabInfo.load(TabInfo.TabType.MY_WORK);
        // Index 0 is the pager's default first page, so setCurrentItem is only needed for another
        // index; for example, a saved 1 opens the second page.
        if (myWorkTabIndex != 0) {
            basicViewPager.setCurrentItem(myWorkTabIndex);
        }
    }
}
