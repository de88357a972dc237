/*
 * Main gallery page: a line tab strip bound to a ViewPager with one page per gallery type. init
 * builds the tabs from the gallery_tab string array, then attaches a GalleryPagerAdapter built on
 * the child fragment manager. Selecting a page saves its position and asks the adapter to load it.
 * Refresh, like and work-update events are passed to the adapter along with the pager, and clear
 * detaches the adapter so those calls do nothing afterwards. The right button opens the genre
 * picker.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.GalleryPagerAdapter;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.tab.GalleryLineTab;

/**
 * 갤러리 탭(중앙 하단) > 명예의 전당
 * */
public class GalleryFragment extends MainManageFragment {

    //UI
    private GalleryLineTab galleryLineTab;
    private ViewPager viewPager;

    //Data
    private GalleryPagerAdapter galleryPagerAdapter;


    /* Initialize */
    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Tabs are created before the adapter is attached.
        createGalleryTab();
        setGalleryPagerAdapter();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        galleryLineTab = (GalleryLineTab) view.findViewById(R.id.gallery_gallerylinetab);
        viewPager = (ViewPager) view.findViewById(R.id.gallery_viewpager);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        /* Size */
        DisplayManager.getInstance().changeSameRatioLayoutParam(galleryLineTab, -1, 92);

        /* Margin */
        DisplayManager.getInstance().changeSameRatioMargin(galleryLineTab, 0, 116, 0, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
    }

    @Override
    public void error(int requestID) {
        super.error(requestID);
    }

    @Override
    public void clear() {
        //ViewPager adapter clear
        viewPager.setAdapter(null);
        galleryPagerAdapter = null;

        super.clear();
    }


    @Override
    public void onRefresh(int tabPosition) {
        if (!NullInfo.isNull(galleryPagerAdapter)) {
            // The adapter uses the pager and tab position to find the page to refresh.
            galleryPagerAdapter.refresh(viewPager, tabPosition);
        }
    }

    @Override
    public void onBackPressed() {
        //Does not support back
    }

    @Override
    public void onClickLeft() {
        //Does not support 6X6
    }

    @Override
    public void onClickRight() {
        //Go to Category
        try {
            // Replaces this page with the genre picker, with a close option and the category
            // title.
            replace(MainFragmentManager.MainPage.GALLERY_CATEGORY, new MainManageFragment.Options()
                    .close()
                    .title(getString(R.string.gallery_category)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {
        //Does not 6X6
    }

    @Override
    public void onLike(int libarySeq, int fileSeq, boolean isLike) {
        if (!NullInfo.isNull(galleryPagerAdapter)) {
            galleryPagerAdapter.updateLike(viewPager, libarySeq, fileSeq, isLike);
        }
    }

    @Override
    public void onUpdateWork(Work resultWork) {
        if (!NullInfo.isNull(galleryPagerAdapter)) {
            galleryPagerAdapter.updateWork(viewPager, resultWork);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the gallery screen each time the fragment resumes, not just when it is created.
        GA.screen(GA.GAScreen.SCREEN_GALLERY);
    }

    /**
     * Tab(오늘의 작품, 인기작, 좋아요) 생성
     */
    private void createGalleryTab() {
        String[] tabArray = getResources().getStringArray(R.array.gallery_tab);
        galleryLineTab.create(viewPager,
                tabArray,
                ContextCompat.getColor(getContext(), R.color.gallery_tab_line));
    }

    /**
     * {@link GalleryPagerAdapter} 셋팅
     */
    private void setGalleryPagerAdapter() {
        // The child fragment manager keeps the page fragments owned by this fragment.
        galleryPagerAdapter = new GalleryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(galleryPagerAdapter);

        // One less than the number of gallery types; with three types the limit is 2, so every
        // page stays alive from any position.
        viewPager.setOffscreenPageLimit(GalleryInfo.GalleryType.values().length - 1);

        /* Change ViewPager Page Listener */
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The saved position is read back by TabInfo.load the next time the pager is set
                // up.
                TabInfo.save(TabInfo.TabType.GALLERY, position);
                galleryPagerAdapter.initLoad(viewPager, position);
            }
        });

        /* Load Last Page if Fist Time load will be setCurrentItem(If first tab position is GalleryType.DAILY it won't be called onPageSelected listener) */
        int lastChoiceGalleryTab = TabInfo.load(TabInfo.TabType.GALLERY);
        if (lastChoiceGalleryTab == 0) {
            // For example, a saved tab 0 is loaded directly, while a saved tab 2 goes through
            // setCurrentItem, which fires onPageSelected; that saves the position again and loads
            // the page.
            galleryPagerAdapter.initLoad(viewPager, lastChoiceGalleryTab);
        } else {
            viewPager.setCurrentItem(lastChoiceGalleryTab);
        }
    }

}
