/*
 * Fills the shared GalleryManageFragment page with FAVORITE-type works and uses a
 * favorites-specific empty message; everything else is inherited from that class.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.info.GalleryInfo;

/**
 * 갤러리 > 좋아요(Favorite)
 */
public class FavoriteGalleryFragment extends GalleryManageFragment {


    /* Initialize */
    public static FavoriteGalleryFragment newInstance() {
        FavoriteGalleryFragment favoriteGalleryFragment = new FavoriteGalleryFragment();
        return favoriteGalleryFragment;
    }

    @Override
    protected GalleryInfo.GalleryType getGalleryType() {
        return GalleryInfo.GalleryType.FAVORITE;
    }

    @Override
    protected String getEmptyDescription() {
        return getString(R.string.gallery_favorite_empty_message);
    }
}
