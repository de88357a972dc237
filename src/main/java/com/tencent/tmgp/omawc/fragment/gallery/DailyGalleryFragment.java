/*
 * Fills the shared GalleryManageFragment page with DAILY-type works and uses the general gallery
 * empty message; everything else is inherited from that class.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.info.GalleryInfo;

/**
 * 갤러리 > 오늘의 작품(Daily)
 */
public class DailyGalleryFragment extends GalleryManageFragment {


    /* Initialize */
    public static DailyGalleryFragment newInstance() {
        DailyGalleryFragment dailyGalleryFragment = new DailyGalleryFragment();
        return dailyGalleryFragment;
    }

    @Override
    protected GalleryInfo.GalleryType getGalleryType() {
        return GalleryInfo.GalleryType.DAILY;
    }

    @Override
    protected String getEmptyDescription() {
        return getString(R.string.gallery_empty_message);
    }
}
