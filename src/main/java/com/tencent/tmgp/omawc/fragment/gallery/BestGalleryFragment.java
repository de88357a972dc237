/*
 * Fills the shared GalleryManageFragment page with BEST-type works and uses the general gallery
 * empty message; everything else is inherited from that class.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.info.GalleryInfo;

/**
 * 갤러리 > 인기작(Best)
 */
public class BestGalleryFragment extends GalleryManageFragment {


    /* Initialize */
    public static BestGalleryFragment newInstance() {
        BestGalleryFragment bestGalleryFragment = new BestGalleryFragment();
        return bestGalleryFragment;
    }

    @Override
    protected GalleryInfo.GalleryType getGalleryType() {
        return GalleryInfo.GalleryType.BEST;
    }

    @Override
    protected String getEmptyDescription() {
        return getString(R.string.gallery_empty_message);
    }
}
