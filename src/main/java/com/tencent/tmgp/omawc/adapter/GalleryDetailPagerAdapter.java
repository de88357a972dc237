/*
 * Supplies a ViewPager with one GalleryDetailFragment page per Gallery in its list. The setters
 * store the listener, color manager, detail type and private-profile flag, and these values are
 * passed into each page when it is created. Set them before the pager first asks for pages; a
 * later change affects only pages created afterwards.
 */
package com.tencent.tmgp.omawc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.fragment.gallery.GalleryDetailFragment;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;

import java.util.ArrayList;

public class GalleryDetailPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Gallery> galleries = new ArrayList<>();
    private OnGalleryDetailListener galleryDetailListener;
    /**
     * The page count is kept separately from the list. It starts at 0, so the pager is empty until
     * setGalleries or replace runs, and only those two methods update it.
     */
    private int count;
    private ColorManager colorManager;
    private GalleryInfo.GalleryDetailType galleryDetailType;
    private boolean checkPrivateProfile;

    public GalleryDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GalleryDetailFragment.newInstance(galleryDetailType, galleries.get(position), colorManager, checkPrivateProfile, galleryDetailListener);
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setOnGalleryDetailListener(OnGalleryDetailListener galleryDetailListener) {
        this.galleryDetailListener = galleryDetailListener;
    }

    /**
     * Sets the list and count without notifying the pager, which suits the first fill. replace
     * does the same and also calls notifyDataSetChanged. A null list throws on size().
     */
    public void setGalleries(ArrayList<Gallery> galleries) {
        this.galleries = galleries;
        count = galleries.size();
    }

    public void setColorManager(ColorManager colorManager) {
        this.colorManager = colorManager;
    }

    public void setGalleryDetailType(GalleryInfo.GalleryDetailType galleryDetailType) {
        this.galleryDetailType = galleryDetailType;
    }

    public void setCheckPrivateProfile(boolean check) {
        this.checkPrivateProfile = check;
    }

    public void replace(final ArrayList<Gallery> galleries) {
        this.galleries = galleries;
        count = galleries.size();
        notifyDataSetChanged();
    }
}
