/*
 * Shows a paged list of galleries for a type chosen by the subclass, with the category read from
 * preferences, plus an empty or retry view. load() creates a GalleryManager once and requests the
 * first page. The list's onLoad callback requests further pages. Both requests finish in
 * endGalleryToServer, which builds or refreshes the adapter, ends the list's loading state and
 * switches between the list and the empty view. Request errors go to connectError, whose retry
 * button calls reConnect, which runs reset() and then load(). onRefresh writes the current user's
 * latest profile data into entries already loaded, and isDetailOpened keeps at most one detail
 * dialog open.
 */
package com.tencent.tmgp.omawc.fragment.gallery;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.GalleryAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.LoadListView;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.GalleryWrapper;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.GalleryManager;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.EmptyView;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;

import java.util.ArrayList;

public abstract class GalleryManageFragment extends MainManageFragment {

    private EmptyView emptyView;
    private LoadListView loadListView;

    /**
     * Set by load() and cleared by reset(), so the manager is built and the first page requested
     * only once per reset.
     */
    private boolean isInitLoaded;

    private GalleryManager galleryManager;
    private GalleryAdapter galleryAdapter;

    /**
     * True from the moment the detail dialog is added until its dismiss listener runs, so a second
     * tap while it is open opens nothing.
     */
    private boolean isDetailOpened;

    /**
     * Read again from preferences on every first load, so a reload after reset() picks up a
     * changed category.
     */
    private int category;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_gallery_manage;
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        emptyView = (EmptyView) view.findViewById(R.id.gallery_manage_emptyview);
        loadListView = (LoadListView) view.findViewById(R.id.gallery_manage_loadlistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // Scales a one-unit divider with the same ratio used across the screen, so it stays a
        // hairline on any density.
        loadListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(1));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        // Paging is ignored until load() has created a manager; after that, each load-more request
        // asks the manager for the next page and ends the same way as the first page.
        loadListView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onLoad() {
                if(!NullInfo.isNull(galleryManager)){
                    galleryManager.next(new GalleryManager.OnGalleryManagerListener() {
                        @Override
                        public void onUserAccountRemoved() {

                        }

                        @Override
                        public void onRequestError() {
                            connectError();
                        }

                        @Override
                        public void onRequestEnd(boolean isMax) {
                            endGalleryToServer(isMax);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void error(int type) {
        super.error(type);
    }

    @Override
    public void clear() {
        // Detaches the adapter and drops it, so the next setGalleryAdapter builds a new adapter
        // instead of calling replace on one that is no longer shown.
        loadListView.setAdapter(null);
        galleryAdapter = null;

        super.clear();
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }

    @Override
    public void onRefresh(int subPage) {
        // Other subPage values are ignored. Case 3 copies the user's current name and thumbnail
        // into loaded entries, and case 4 copies the private-profile flag. Neither case does
        // anything before load().
        switch (subPage){
            case 3 :
                if(!NullInfo.isNull(galleryManager)){
                    ArrayList<GalleryWrapper.GalleryWrap> galleryWraps = galleryManager.getGalleryWraps();

                    int userSeq = MyUser.getInstance().getUserSeq();
                    String userName = MyUser.getInstance().getUserName();
                    String profileThumb = MyUser.getInstance().getProfileThumb();

                    // Walks every row the adapter shows and skips null rows, items and galleries.
                    // Only galleries whose userSeq equals the current user's are changed.
                    for(GalleryWrapper.GalleryWrap galleryWrap : galleryWraps){
                        if(!NullInfo.isNull(galleryWrap)){
                            for(GalleryWrapper.GalleryItem galleryItem : galleryWrap.getGalleryItems()){
                                if(!NullInfo.isNull(galleryItem)){
                                    Gallery gallery = galleryItem.getGallery();
                                    if(!NullInfo.isNull(gallery)){
                                        if(gallery.getUserSeq() == userSeq){
                                            gallery.setUserName(userName);
                                            gallery.setProfileThumb(profileThumb);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The flat gallery list is patched as well, because it is a separate
                    // collection held by the manager.
                    ArrayList<Gallery> galleries = galleryManager.getGalleries();
                    for(Gallery gallery : galleries){
                        if(!NullInfo.isNull(gallery)){
                            if(gallery.getUserSeq() == userSeq){
                                gallery.setUserName(userName);
                                gallery.setProfileThumb(profileThumb);
                            }
                        }
                    }

                    // Rebinds so visible rows redraw with the patched values.
                    setGalleryAdapter();
                }
                break;

            case 4 :
                if(!NullInfo.isNull(galleryManager)){
                    ArrayList<GalleryWrapper.GalleryWrap> galleryWraps = galleryManager.getGalleryWraps();

                    int userSeq = MyUser.getInstance().getUserSeq();
                    boolean privateProfile = MyUser.getInstance().isPrivateProfile();
                    String userName = MyUser.getInstance().getUserName();

                    for(GalleryWrapper.GalleryWrap galleryWrap : galleryWraps){
                        if(!NullInfo.isNull(galleryWrap)){
                            for(GalleryWrapper.GalleryItem galleryItem : galleryWrap.getGalleryItems()){
                                if(!NullInfo.isNull(galleryItem)){
                                    Gallery gallery = galleryItem.getGallery();
                                    if(!NullInfo.isNull(gallery)){
                                        if(gallery.getUserSeq() == userSeq){
                                            gallery.setPrivateProfile(privateProfile);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    ArrayList<Gallery> galleries = galleryManager.getGalleries();
                    for(Gallery gallery : galleries){
                        if(!NullInfo.isNull(gallery)){
                            if(gallery.getUserSeq() == userSeq){
                                gallery.setPrivateProfile(privateProfile);
                            }
                        }
                    }

                    // Same rebind as in case 3, here for the changed privacy flag.
                    setGalleryAdapter();
                }
                break;
        }
    }

    @Override
    public void onLike(final int workSeq, int checkUserSeq, boolean like) {
        // Like changes are forwarded only once a manager exists and are dropped before load().
        if(!NullInfo.isNull(galleryManager)){
            galleryManager.updateLike(workSeq, checkUserSeq, like);
        }
    }

    @Override
    public void onUpdateWork(Work work) {
        if(!NullInfo.isNull(galleryManager)){
            // The cast requires that the Work passed here is a Gallery; any other subtype throws
            // ClassCastException.
            galleryManager.updateGallery((Gallery)work);
        }
    }

    @Override
    public void onBackPressed() {

    }

    public boolean isDetailOpened() {
        return isDetailOpened;
    }

    public void load() {
        if (!isInitLoaded){
            isInitLoaded = true;

            category = PreferenceInfo.loadGalleryCategory();

            // The subclass supplies the gallery type. The manager owns the loaded pages, which the
            // adapter and the detail dialog then read.
            galleryManager = new GalleryManager(getGalleryType(), category);
            galleryManager.load(new GalleryManager.OnGalleryManagerListener() {
                @Override
                public void onUserAccountRemoved() {

                }

                @Override
                public void onRequestError() {
                    connectError();
                }

                @Override
                public void onRequestEnd(boolean isMax) {
                    endGalleryToServer(isMax);
                }
            });
        }
    }

    /**
     * Does nothing unless a load happened. Otherwise it clears the flag and drops the adapter and
     * manager, so the next load() starts from an empty first page.
     */
    public void reset() {
        if (isInitLoaded) {
            isInitLoaded = false;

            loadListView.setAdapter(null);
            galleryAdapter = null;
            galleryManager = null;
        }
    }

    /**
     * galleryManager must be non-null here because it is dereferenced in both branches. The first
     * call creates and attaches the adapter with its click handler, and later calls only hand it
     * the manager's current rows.
     */
    private void setGalleryAdapter() {
        if (NullInfo.isNull(galleryAdapter)) {
            galleryAdapter = new GalleryAdapter(galleryManager.getGalleryWraps());

            galleryAdapter.setOnSimpleListener(new OnSimpleListener<GalleryWrapper.GalleryWrap>() {
                @Override
                public void onItemClick(GalleryWrapper.GalleryWrap data, int position) {
                    // position indexes the items inside the tapped row rather than the list. For
                    // example, position 2 opens the third gallery of that row.
                    Gallery gallery = data.getGalleryItems().get(position).getGallery();
                    showDialogGalleryDetail(gallery);
                }
            });

            loadListView.setAdapter(galleryAdapter);
        } else {
            galleryAdapter.replace(galleryManager.getGalleryWraps());
        }
    }

    private void endGalleryToServer(boolean isMax) {
        // Computed before the adapter update. It is true with no manager, a null list or zero
        // galleries, so a first page of 0 items shows the empty view and hides the list.
        boolean isEmpty = (NullInfo.isNull(galleryManager) || NullInfo.isNull(galleryManager.getGalleries()) || galleryManager.getGalleries().size() <= 0);

        if (!NullInfo.isNull(galleryManager)) {
            setGalleryAdapter();
        }

        // isMax true tells the list it has reached the last page. Otherwise the list only ends the
        // current load and can page again.
        if (isMax) {
            loadListView.loadLast();
        } else {
            loadListView.loadFinish();
        }

        if (isEmpty) {
            emptyView.update(R.drawable.gallery_empty_img, getEmptyDescription());
            // Passing nulls removes any refresh button left over from connectError, so the plain
            // empty state has no action.
            emptyView.setOnEmptyListener(null, null);
        }
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        loadListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    protected abstract GalleryInfo.GalleryType getGalleryType();
    protected abstract String getEmptyDescription();

    private void showDialogGalleryDetail(Gallery currentEnterGallery) {
        if (!isDetailOpened) {
            isDetailOpened = true;

            // The dialog shares this fragment's manager, so it works on the same loaded galleries,
            // and it is opened in ACTION mode with private-profile checking on.
            final GalleryDetailDialog galleryDetailDialog = new GalleryDetailDialog();
            galleryDetailDialog.setGalleryDetailType(GalleryInfo.GalleryDetailType.ACTION);
            galleryDetailDialog.setGalleryManager(galleryManager);
            galleryDetailDialog.setEnterGallery(currentEnterGallery);
            galleryDetailDialog.setCheckPrivateProfile(true);
            galleryDetailDialog.setOnGalleryDetailListener(new OnGalleryDetailListener() {
                @Override
                public void onStartANew(Canvas currentEnterCanvas) {
                    try {
                        // Opens the paint page with the selected canvas as data. Any failure
                        // during replace is caught and printed, and the dialog is left as it is.
                        replace(MainFragmentManager.MainPage.PAINT, new Options().data(null, currentEnterCanvas));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onRePublish() {

                }

                @Override
                public void onLike(Gallery currentEnterGallery) {

                }

                @Override
                public void onDelete(Gallery currentEnterGallery) {

                }
            });

            galleryDetailDialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isDetailOpened = false;
                }
            });

            // Added through the child fragment manager under a fixed tag. commitAllowingStateLoss
            // lets the add go through even after the state has been saved, instead of throwing.
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.add(galleryDetailDialog, "gallery_detail");
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Each view is checked first because this can run from a request callback. It shows the
     * poor-connection image with a refresh action that calls reConnect.
     */
    private void connectError(){
        if(!NullInfo.isNull(emptyView)){
            emptyView.update(R.drawable.gallery_empty_poor_connection_img, AppInfo.getString(R.string.empty_poor_connection_message));
            emptyView.setOnEmptyListener(AppInfo.getString(R.string.empty_refresh), new EmptyView.OnEmptyListener() {
                @Override
                public void onAction() {
                    reConnect();
                }
            });
            emptyView.setVisibility(View.VISIBLE);
        }

        if(!NullInfo.isNull(loadListView)){
            loadListView.setVisibility(View.GONE);
            // Ends the list's loading state so a later scroll can request a page again.
            loadListView.loadFinish();
        }
    }

    private void reConnect(){
        // reset() clears isInitLoaded, which is what lets load() build a new manager and request
        // the first page again.
        reset();
        load();

        emptyView.setVisibility(View.GONE);
        loadListView.setVisibility(View.VISIBLE);
    }
}
