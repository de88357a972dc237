/*
 * Hosts one GalleryDetailView that shows a single work. newInstance stores the detail type,
 * gallery, color manager, private-profile flag and an outer listener in fields. init passes the
 * first four to the view in one update call. setEventListener forwards each of the view's four
 * callbacks to the outer listener and drops them when none is set. The data setters only take
 * effect if called before init, while the listener is read each time a callback fires.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailView;

/**
 * 작품 보기
 */
public class GalleryDetailFragment extends BasicFragment {

    //UI
    private GalleryDetailView galleryDetailView;

    //Data
    private Gallery gallery;
    /**
     * Passed through to the view unchanged.
     */
    private ColorManager colorManager;
    private GalleryInfo.GalleryDetailType galleryDetailType;
    /**
     * Passed to the view to control its private-profile check.
     */
    private boolean checkPrivateProfile;

    //Listener
    private OnGalleryDetailListener galleryDetailListener;


    public static GalleryDetailFragment newInstance(GalleryInfo.GalleryDetailType galleryDetailType,
                                                    Gallery gallery,
                                                    ColorManager colorManager,
                                                    boolean checkPrivateProfile,
                                                    OnGalleryDetailListener galleryDetailListener) {
        // Values are held in plain fields, not in fragment arguments.
        GalleryDetailFragment galleryDetailFragment = new GalleryDetailFragment();
        galleryDetailFragment.setGalleryDetailType(galleryDetailType);
        galleryDetailFragment.setGallery(gallery);
        galleryDetailFragment.setColorManager(colorManager);
        galleryDetailFragment.setCheckPrivateProfile(checkPrivateProfile);
        galleryDetailFragment.setOnGalleryDetailListener(galleryDetailListener);
        return galleryDetailFragment;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_gallery_detail;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // The view gets its data once here; later setter calls don't update it.
        galleryDetailView.update(galleryDetailType, gallery, colorManager, checkPrivateProfile);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        galleryDetailView = (GalleryDetailView) view.findViewById(R.id.gallery_detail_gallerydetailview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // Each callback checks galleryDetailListener when it fires, so the listener can be set or
        // replaced after the view is wired.
        galleryDetailView.setOnGalleryDetailListener(new OnGalleryDetailListener() {
            @Override
            public void onStartANew(Canvas canvas) {
                if (!NullInfo.isNull(galleryDetailListener)) {
                    galleryDetailListener.onStartANew(canvas);
                }
            }

            @Override
            public void onLike(Gallery gallery) {
                if (!NullInfo.isNull(galleryDetailListener)) {
                    galleryDetailListener.onLike(gallery);
                }
            }

            @Override
            public void onDelete(Gallery gallery) {
                if (!NullInfo.isNull(galleryDetailListener)) {
                    galleryDetailListener.onDelete(gallery);
                }
            }

            @Override
            public void onRePublish() {
                if (!NullInfo.isNull(galleryDetailListener)) {
                    galleryDetailListener.onRePublish();
                }
            }
        });
    }

    @Override
    public void error(int requestID) {
        super.error(requestID);
    }

    @Override
    public void clear() {
        super.clear();
    }


    /**
     * May be null, in which case the view's callbacks are dropped.
     */
    public void setOnGalleryDetailListener(OnGalleryDetailListener onGalleryDetailListener) {
        this.galleryDetailListener = onGalleryDetailListener;
    }

    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    public void setColorManager(ColorManager colorManager) {
        this.colorManager = colorManager;
    }

    public void setGalleryDetailType(GalleryInfo.GalleryDetailType galleryDetailType) {
        this.galleryDetailType = galleryDetailType;
    }

    public void setCheckPrivateProfile(boolean checkPrivateProfile) {
        this.checkPrivateProfile = checkPrivateProfile;
    }
}
