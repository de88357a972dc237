/*
 * Supplies a ViewPager with one gallery tab per GalleryInfo.GalleryType value. It creates
 * BestGalleryFragment for BEST, FavoriteGalleryFragment for FAVORITE and DailyGalleryFragment for
 * any other type. The helper methods fetch each page through instantiateItem and forward a load,
 * refresh, like change or updated Work to it, so one change reaches all tabs.
 */
package com.tencent.tmgp.omawc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.gallery.BestGalleryFragment;
import com.tencent.tmgp.omawc.fragment.gallery.DailyGalleryFragment;
import com.tencent.tmgp.omawc.fragment.gallery.FavoriteGalleryFragment;
import com.tencent.tmgp.omawc.fragment.gallery.GalleryManageFragment;
import com.tencent.tmgp.omawc.info.GalleryInfo;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    public GalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A page's position equals the enum ordinal, so reordering GalleryType reorders the tabs.
        GalleryInfo.GalleryType galleryType = GalleryInfo.GalleryType.values()[position];
        GalleryManageFragment galleryManageFragment = null;

        switch (galleryType) {
            // default is written first, but Java still matches BEST and FAVORITE before falling
            // back to it, so any type other than those two gets the daily page.
            default:
                galleryManageFragment = DailyGalleryFragment.newInstance();
                break;
            case BEST:
                galleryManageFragment = BestGalleryFragment.newInstance();
                break;
            case FAVORITE:
                galleryManageFragment = FavoriteGalleryFragment.newInstance();
                break;
        }

        return galleryManageFragment;
    }

    @Override
    public int getCount() {
        return GalleryInfo.GalleryType.values().length;
    }

    public void initLoad(ViewPager viewPager, int position) {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // creates one through getItem. load therefore runs on the page the pager uses.
        GalleryManageFragment galleryManageFragment = (GalleryManageFragment) instantiateItem(viewPager, position);
        galleryManageFragment.load();
    }

    public void refresh(ViewPager viewPager, int type) {
        for (int i = 0; i < getCount(); i++) {
            GalleryManageFragment galleryManageFragment = (GalleryManageFragment) instantiateItem(viewPager, i);
            galleryManageFragment.onRefresh(type);
        }
    }

    public void updateLike(ViewPager viewPager, int galleryId, int like, boolean isUpdateBest) {
        int currentPosition = viewPager.getCurrentItem();

        for (int i = 0; i < getCount(); i++) {
            GalleryManageFragment galleryManageFragment = (GalleryManageFragment) instantiateItem(viewPager, i);

            // The FAVORITE tab, when it is not on screen, applies the like only if
            // isDetailOpened() is true and otherwise is reset. Every other tab, and FAVORITE while
            // it is the current one, applies the like directly.
            if (i == GalleryInfo.GalleryType.FAVORITE.ordinal() && currentPosition != GalleryInfo.GalleryType.FAVORITE.ordinal()) {
                if (galleryManageFragment.isDetailOpened()) {
                    galleryManageFragment.onLike(galleryId, like, isUpdateBest);
                } else {
                    galleryManageFragment.reset();
                }
            } else {
                galleryManageFragment.onLike(galleryId, like, isUpdateBest);
            }
        }
    }

    public void updateWork(ViewPager viewPager, Work work) {
        for (int i = 0; i < getCount(); i++) {
            GalleryManageFragment galleryManageFragment = (GalleryManageFragment) instantiateItem(viewPager, i);
            galleryManageFragment.onUpdateWork(work);
        }
    }
}
