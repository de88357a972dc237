/*
 * Lists the user's published works, fetched page by page by a GalleryManager on the publish-list
 * request. init starts the first load, and the grid's load-more trigger calls next; each finished
 * request goes through endPublishedWorksToServer to rebind the adapter and set the empty and last
 * state. The adapter is built on the manager's gallery list. Tapping an item opens a detail dialog
 * that is handed the same manager. The re-publish actions store the daily gallery tab and switch
 * to the gallery page. Reload type 3 rewrites the user's own name and thumbnail in the cached
 * items, and like and work updates go to the manager.
 */
package com.tencent.tmgp.omawc.fragment.mywork;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.MyWorkAdapter;
import com.tencent.tmgp.omawc.adapter.PublishedAdpater;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.GalleryWrapper;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.TabInfo;
import com.tencent.tmgp.omawc.manager.GalleryManager;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;

import java.util.ArrayList;

public class MyWorkPublishedFragment extends MyWorkManageFragment<Gallery> {
    /**
     * Created in initVariables; onRefresh, onLike and onUpdateWork still check it for null before
     * use.
     */
    private GalleryManager galleryManager;
    private PublishedAdpater publishedAdpater;

    public static MyWorkPublishedFragment newInstance() {
        return new MyWorkPublishedFragment();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        galleryManager = new GalleryManager(null, NetInfo.RequestAPI.USER_GET_PUBLISHLIST);
    }
    @Override
    public void init(View view) {
        super.init(view);
        // Errors and account removal are ignored, so a failed first load leaves the grid as it was
        // and never calls setLoadState.
        galleryManager.load(new GalleryManager.OnGalleryManagerListener() {
            @Override
            public void onRequestError() {}
            @Override
            public void onRequestEnd(boolean isLast) {
                endPublishedWorksToServer(isLast);
            }
            @Override
            public void onUserAccountRemoved() {}
        });
    }

    @Override
    protected void nextLoad(Gallery lastT) {
        galleryManager.next(new GalleryManager.OnGalleryManagerListener() {
            @Override
            public void onRequestError() {}
            @Override
            public void onRequestEnd(boolean isLast) {
                endPublishedWorksToServer(isLast);
            }
            @Override
            public void onUserAccountRemoved() {}
        });
    }
    @Override
    protected MyWorkAdapter<Gallery> getAdapter() {
        // The first call wraps the manager's current gallery list. Later calls hand the adapter
        // the manager's list again through replace, so items loaded since then appear.
        if (NullInfo.isNull(publishedAdpater)) {
            publishedAdpater = new PublishedAdpater(galleryManager.getGalleries(), true);
            publishedAdpater.setOnSimpleListener(new OnSimpleListener<Gallery>() {
                @Override
                public void onItemClick(Gallery item, int position) {
                    showDialogGalleryDetail(item);
                }
            });
            publishedAdpater.setOnPublishedListener(new PublishedAdpater.OnPublishedListener() {
                @Override
                public void onRePublish() {
                    try {
                        // Stores the DAILY ordinal as the gallery tab selection before switching,
                        // so the gallery page can read that tab from TabInfo.
                        TabInfo.save(TabInfo.TabType.GALLERY, GalleryInfo.GalleryType.DAILY.ordinal());
                        replace(MainFragmentManager.MainPage.GALLERY, (new Options()).title(getString(R.string.main_tab_gallery)).filter().useBottomTab());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            publishedAdpater.replace(galleryManager.getGalleries());
        }
         return publishedAdpater;
    }
    @Override
    public void onRefresh(int onReloadType) {
        switch (onReloadType) {
            // Only reload type 3 is handled; any other value does nothing.
            case 3 : {
                if (!NullInfo.isNull(galleryManager)) {
                    ArrayList<GalleryWrapper.GalleryWrap> galleryWraps = galleryManager.getGalleryWraps();

                    // The current user's sequence, name and thumbnail are read once and used for
                    // every match in both loops.
                    int MySeq = MyUser.getInstance().getUserSeq();
                    String myName = MyUser.getInstance().getUserName();
                    String myProfileThumb = MyUser.getInstance().getProfileThumb();

                    // Both the wrapped items and the flat gallery list are patched, skipping null
                    // entries. Any Gallery whose userSeq equals the current user's sequence gets
                    // the current name and thumbnail; for example, with MySeq 42 only items with
                    // userSeq 42 change.
                    for (GalleryWrapper.GalleryWrap galleryWrap : galleryWraps) {
                        if (!NullInfo.isNull(galleryWrap)) {
                            for (GalleryWrapper.GalleryItem galleryItem : galleryWrap.getGalleryItems()) {
                                if (!NullInfo.isNull(galleryItem)) {
                                    Gallery gallery = galleryItem.getGallery();
                                    if (!NullInfo.isNull(gallery) && gallery.getUserSeq() == MySeq) {
                                        gallery.setUserName(myName);
                                        gallery.setProfileThumb(myProfileThumb);
                                    }
                                }
                            }
                        }
                    }
                    for (Gallery gallery : galleryManager.getGalleries()) {
                        if (!NullInfo.isNull(gallery) && gallery.getUserSeq() == MySeq) {
                            gallery.setUserName(myName);
                            gallery.setProfileThumb(myProfileThumb);
                        }
                    }
                    // Pushes the patched list into the adapter, or attaches the adapter if the
                    // grid has none yet.
                    setAdapter();
                }
            } break;
        }
    }
    @Override
    public void onLike(int workSeq, int likeCount, boolean isLike) {
        if (!NullInfo.isNull(galleryManager)) {
            galleryManager.updateLike(workSeq, likeCount, isLike);
        }
    }
    @Override
    public void onUpdateWork(Work work) {
        if (!NullInfo.isNull(galleryManager)) {
            // The cast requires the Work passed here to be a Gallery; any other Work subtype
            // throws ClassCastException.
            galleryManager.updateGallery((Gallery) work);
        }
    }

    @Override
    protected String getEmptyDescription() {
        return getString(R.string.my_work_published_empty_message);
    }
    private void endPublishedWorksToServer(boolean isLast) {
        // Empty means the manager is null, its list is null, or the list has no items.
        boolean isEmpty = (NullInfo.isNull(galleryManager) || NullInfo.isNull(galleryManager.getGalleries()) || galleryManager.getGalleries().size() <= 0);
        // The adapter is rebound before setLoadState so the grid already holds the current items
        // when it becomes visible.
        setAdapter();
        setLoadState(isEmpty, isLast);
    }
    private void showDialogGalleryDetail(Gallery gallery) {
        BasicActivity currentBasicActivity = GlobalApplication.getCurrentBasicActivity();
        // Returns without showing anything if there is no current activity or it is finishing.
        if (NullInfo.isNull(currentBasicActivity) || currentBasicActivity.isFinishing()) { return; }
        FragmentManager fragmentManager = currentBasicActivity.getSupportFragmentManager();
        if (NullInfo.isNull(fragmentManager)) { return; }

        String tag = "gallery_detail";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // If a fragment with this tag already exists, no second dialog opens; for example, a quick
        // double tap shows one dialog.
        if (!NullInfo.isNull(fragment)) { return; }

        GalleryDetailDialog newFragment = new GalleryDetailDialog();
        // The dialog gets the same manager, so changes it makes there act on the list this page's
        // adapter shows.
        newFragment.setGalleryManager(galleryManager);
        newFragment.setEnterGallery(gallery);
        newFragment.setGalleryDetailType(GalleryInfo.GalleryDetailType.PUBLISHED_ACTION);
        newFragment.setOnGalleryDetailListener(new OnGalleryDetailListener() {
            @Override
            public void onDelete(Gallery gallery) {
                // Rebinds after a delete; passing false leaves the grid in its finished state, not
                // its last state, so more pages can still be loaded.
                endPublishedWorksToServer(false);
            }

            @Override
            public void onRePublish() {
                try {
                    TabInfo.save(TabInfo.TabType.GALLERY, GalleryInfo.GalleryType.DAILY.ordinal());
                    replace(MainFragmentManager.MainPage.GALLERY, (new Options()).title(getString(R.string.main_tab_gallery)).filter().useBottomTab());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onStartANew(Canvas canvas) {
                try {
                    // Opens the paint page with the canvas from the dialog; the first data
                    // argument is null.
                    replace(MainFragmentManager.MainPage.PAINT, (new Options()).data(null, canvas));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLike(Gallery gallery) {}
        });
        newFragment.show(fragmentManager, tag);
    }
}
