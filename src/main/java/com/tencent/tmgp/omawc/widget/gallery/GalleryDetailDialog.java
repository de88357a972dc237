/*
 * Dialog fragment showing a pager of gallery entries, with a navigation bar whose counters show
 * like or vote count and reply count for the page in view. init plays a sound, registers a
 * receiver for an update broadcast and runs InitAsyncTask, which builds a ColorManager off the UI
 * thread. It then either shows the caller's list directly or has the GalleryManager load one,
 * asking for further batches as the last page is reached. The counters are redrawn by updateLike
 * from page changes, resume, broadcasts and like replies, always for the entry getCurrentGallery
 * picks. Page callbacks from the adapter are forwarded to the outer listener before the dialog
 * closes.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.GalleryDetailPagerAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.basic.BasicViewPager;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.GalleryManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.TransparentEmptyView;
import com.tencent.tmgp.omawc.widget.reply.ReplyDialog;

import java.util.ArrayList;

public class GalleryDetailDialog extends BasicDialogFragment implements View.OnClickListener, OnGalleryDetailListener {

    /* Info */
    private Gallery enterGallery;
    /**
     * Defaults to empty so getCurrentGallery returns null before any data arrives. Replaced by the
     * caller's list or, after a manager load, by the manager's list.
     */
    private ArrayList<Gallery> galleries = new ArrayList<>();
    private GalleryInfo.GalleryDetailType galleryDetailType = GalleryInfo.GalleryDetailType.NONE;
    /**
     * Passed through to the pager adapter only.
     */
    private boolean checkPrivateProfile;

    /* Manager */
    private ColorManager colorManager;
    /**
     * When set, entries are loaded and paged by this manager. When null, the caller's galleries
     * list is shown as given.
     */
    private GalleryManager galleryManager;

    /* Flag */
    private boolean isLast;

    /* UI */
    private IconView iconViewClose;
    private ProgressWheel progressWheel;
    private TransparentEmptyView transparentEmptyView;
    private GalleryDetailNaviIconCountView galleryDetailNaviIconCountViewLike, galleryDetailNaviIconCountViewReply;
    private BasicViewPager basicViewPager;
    private GalleryDetailPagerAdapter galleryDetailPagerAdapter;

    /* Listener */
    private OnGalleryDetailListener galleryDetailListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_gallery_detail;
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void init(View view) {
        // The receiver registered here is unregistered in clear. The first updateLike shows counts
        // only if galleries already holds an entry for the current page.
        super.init(view);

        // Media
        SoundManager.getInstance().playDialogOpen();

        // Register
        registerReceiver();

        // Like
        updateLike();

        // Init
        new InitAsyncTask().execute();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        basicViewPager = (BasicViewPager)view.findViewById(R.id.gallery_detail_basicviewpager);
        iconViewClose = (IconView)view.findViewById(R.id.gallery_detail_iconview_close);
        progressWheel = (ProgressWheel)view.findViewById(R.id.gallery_detail_progresswheel);
        transparentEmptyView = (TransparentEmptyView)view.findViewById(R.id.gallery_detail_transparentemptyview);
        galleryDetailNaviIconCountViewLike = (GalleryDetailNaviIconCountView)view.findViewById(R.id.gallery_detail_gallerydetailnaviiconcountview_like);
        galleryDetailNaviIconCountViewReply = (GalleryDetailNaviIconCountView)view.findViewById(R.id.gallery_detail_gallerydetailnaviiconcountview_reply);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Navi
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.gallery_detail_relativeLayout_navi_panel), -1, 116);

        // UI
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, -1);
        DisplayManager.getInstance().changeSameRatioLayoutParam(galleryDetailNaviIconCountViewLike, -2, 60);
        DisplayManager.getInstance().changeSameRatioMargin(galleryDetailNaviIconCountViewLike, 0, 0, 12, 0);
        DisplayManager.getInstance().changeSameRatioLayoutParam(galleryDetailNaviIconCountViewReply, -2, 60);
        DisplayManager.getInstance().changeSameRatioMargin(galleryDetailNaviIconCountViewReply, 0, 0, 34, 0);
    }

    @Override
    public void setEventListener(View view){
        super.setEventListener(view);

        iconViewClose.setOnClickListener(this);
        galleryDetailNaviIconCountViewLike.setOnClickListener(this);
        galleryDetailNaviIconCountViewReply.setOnClickListener(this);
    }

    @Override
    public void clear(){
        super.clear();

        try {
            // Catching Throwable lets clear carry on when unregistering fails, for instance when
            // the receiver is not registered.
            getActivity().unregisterReceiver(receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Drops the page listeners added when the adapter was built, so page changes stop driving
        // updateLike and next-page loads.
        basicViewPager.clearOnPageChangeListeners();
    }

    @Override
    public void onResume() {
        // Redraws the counters from the current entry each time the dialog resumes.
        super.onResume();

        // Update
        updateLike();
    }

    @Override
    public void onClick(View view) {

        SoundManager.getInstance().playButtonTap();

        switch(view.getId()) {
            case R.id.gallery_detail_iconview_close:
                dismiss();
                break;
            case R.id.gallery_detail_gallerydetailnaviiconcountview_reply:
                // The time-based tag keeps each reply dialog's tag distinct.
                FragmentInfo.showDialog(getChildFragmentManager(), ReplyDialog.newInstance(getCurrentGallery()), "reply_" + System.currentTimeMillis());
                break;
            case R.id.gallery_detail_gallerydetailnaviiconcountview_like:
                like(getCurrentGallery());
                break;
        }
    }

    /**
     *
     *
     * OnGalleryDetailListener
     *
     *
     * */

    @Override
    public void onStartANew(Canvas canvas) {
        // Each forwarding callback notifies the outer listener, if any, then closes this dialog.
        if(!NullInfo.isNull(galleryDetailListener)) {
            galleryDetailListener.onStartANew(canvas);
        };
        dismiss();
    }

    @Override
    public void onLike(Gallery gallery) {
        like(gallery);
    }

    @Override
    public void onDelete(Gallery gallery) {
        // Without a manager, nothing is removed and the outer listener isn't told; the dialog
        // still closes.
        if(!NullInfo.isNull(galleryManager)) {
            galleryManager.removeGallery(gallery);

            if(!NullInfo.isNull(galleryDetailListener)) {
                galleryDetailListener.onDelete(gallery);
            };
        }
        dismiss();
    }

    @Override
    public void onRePublish() {
        if(!NullInfo.isNull(galleryDetailListener)) {
            galleryDetailListener.onRePublish();
        };
        dismiss();
    }

    /**
     *
     *
     * Connect
     *
     *
     * */

    private void like(Gallery gallery) {
        // Contest entries (getContest() == 1) send no request and only redraw the vote and reply
        // counts. Other entries send a like request and redraw at once, then again when the server
        // answers.
        if(!NullInfo.isNull(gallery)) {

            // Vote
            if(gallery.getContest() == 1) {
                galleryDetailNaviIconCountViewLike.setIconCount(R.drawable.gallery_detail_vote_icon, gallery.getVoteCount());

                galleryDetailNaviIconCountViewReply.setIconCount(R.drawable.gallery_detail_reply_icon, gallery.getReplyCount());
            }
            // Like
            else {
                gallery.requestLikeToServer(new Gallery.OnGalleryLikeListener() {
                    @Override
                    public void onComplete(int fileSeq) {

                        Gallery gallery = getCurrentGallery();

                        if(!NullInfo.isNull(gallery)) {
                            // The reply is applied only if the pager still shows the entry whose
                            // fileSeq was liked. A late reply for a page swiped away triggers no
                            // redraw.
                            if(fileSeq == gallery.getFileSeq()) {
                                updateLike();
                            }
                        }
                    }
                });

                // To Show UI Speed
                galleryDetailNaviIconCountViewLike.setIconCount(gallery.isLike()
                                ? R.drawable.gallery_detail_like_on
                                : R.drawable.gallery_detail_like_off
                        , gallery.getLikeCount());

                // Count
                galleryDetailNaviIconCountViewReply.setIconCount(R.drawable.gallery_detail_reply_icon, gallery.getReplyCount());
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // This action string must match the case handled in receiver.
        filter.addAction("BROADCAST_UPDATE_WORK");
        getActivity().registerReceiver(receiver, filter);
    }

    private void setGalleryDetailAdapter() {
        // The first call builds and attaches the adapter. Later calls only swap in the galleries
        // list.
        if(NullInfo.isNull(galleryDetailPagerAdapter)) {
            galleryDetailPagerAdapter = new GalleryDetailPagerAdapter(getChildFragmentManager());
            galleryDetailPagerAdapter.setGalleryDetailType(galleryDetailType);
            galleryDetailPagerAdapter.setGalleries(galleries);
            galleryDetailPagerAdapter.setColorManager(colorManager);
            galleryDetailPagerAdapter.setCheckPrivateProfile(checkPrivateProfile);
            galleryDetailPagerAdapter.setOnGalleryDetailListener(this);

            // The listener is added before setAdapter and setCurrentItem, so the jump to the
            // entry's page also refreshes the counters.
            basicViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // Update
                    updateLike();
                }
            });
            basicViewPager.setAdapter(galleryDetailPagerAdapter);

            if(!NullInfo.isNull(enterGallery)) {
                int position = enterGallery.getPosition();
                // A pager already on page 0 reports no page selection, so the counters are
                // refreshed directly. A position such as 3 instead goes through setCurrentItem and
                // the listener.
                if(position == 0) {
                    updateLike();
                } else {
                    basicViewPager.setCurrentItem(position);
                }
            } else {
                updateLike();
            }
        } else {
            galleryDetailPagerAdapter.replace(galleries);
        }
    }

    private void setUseManagerGalleryDetailAdapter() {
        if(NullInfo.isNull(galleryDetailPagerAdapter)) {
            galleryDetailPagerAdapter = new GalleryDetailPagerAdapter(getChildFragmentManager());
            galleryDetailPagerAdapter.setGalleryDetailType(galleryDetailType);
            // Unlike setGalleryDetailAdapter, the adapter reads the manager's list, and each page
            // change is also reported to the manager.
            galleryDetailPagerAdapter.setGalleries(galleryManager.getGalleries());
            galleryDetailPagerAdapter.setColorManager(colorManager);
            galleryDetailPagerAdapter.setCheckPrivateProfile(checkPrivateProfile);
            galleryDetailPagerAdapter.setOnGalleryDetailListener(this);

            basicViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // Position
                    galleryManager.setPosition(position);

                    // Update
                    updateLike();

                    // Gallery Page
                    if(!isLast) {
                        if (position == galleryManager.getGalleries().size() - 1) {
                            galleryManager.next(new GalleryManager.OnGalleryManagerListener() {
                                @Override
                                public void onUserAccountRemoved() {

                                }

                                @Override
                                public void onRequestError() {
                                    // A failed next-page request shows the poor-connection view.
                                    // The adapter already exists, so its refresh action only shows
                                    // the pager again.
                                    connectError();
                                }

                                @Override
                                public void onRequestEnd(boolean last) {
                                    isLast = last;
                                    setUseManagerGalleryDetailAdapter();
                                }
                            });
                        }
                    }
                }
            });
            basicViewPager.setAdapter(galleryDetailPagerAdapter);

            // The entry's index in the manager's list, not its own getPosition, picks the start
            // page here.
            int position = !NullInfo.isNull(galleryManager) ? galleryManager.getGalleryPosition(enterGallery) : 0;
            if(position == 0) {
                updateLike();
            } else {
                basicViewPager.setCurrentItem(position);
            }
        } else {
            galleryDetailPagerAdapter.replace(galleryManager.getGalleries());
        }
    }

    private void checkEmpty() {
        // Null and empty lists both show the empty view, whose action closes the dialog.
        if(NullInfo.isNull(galleries) || galleries.size() <= 0) {
            // Setting
            transparentEmptyView.update(R.drawable.gallery_transparent_empty_img,
                    AppInfo.getString(R.string.gallery_empty_message));

            // Event
            transparentEmptyView.setOnTransparentEmptyListener(AppInfo.getString(R.string.close),
                    new TransparentEmptyView.OnTransparentEmptyListener() {
                        @Override
                        public void onAction() {
                            dismiss();
                        }
                    });

            // Visible
            basicViewPager.setVisibility(View.GONE);
            transparentEmptyView.setVisibility(View.VISIBLE);
        } else {
            basicViewPager.setVisibility(View.VISIBLE);
            transparentEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh action shows the pager again, and reloads when the initial load failed.
     */
    private void connectError() {
        // Setting
        transparentEmptyView.update(R.drawable.gallery_transparent_empty_poor_connection_img,
                AppInfo.getString(R.string.empty_poor_connection_message));

        // Event
        transparentEmptyView.setOnTransparentEmptyListener(AppInfo.getString(R.string.empty_refresh),
                new TransparentEmptyView.OnTransparentEmptyListener() {
                    @Override
                    public void onAction() {
                        basicViewPager.setVisibility(View.VISIBLE);
                        transparentEmptyView.setVisibility(View.GONE);
                        // An existing adapter means the first load worked, so only a missing
                        // adapter leads to a new InitAsyncTask, which also rebuilds colorManager.
                        if(NullInfo.isNull(galleryDetailPagerAdapter)) {
                            progressWheel.setVisibility(View.VISIBLE);
                            new InitAsyncTask().execute();
                        }
                    }
                });

        // Visible
        basicViewPager.setVisibility(View.GONE);
        transparentEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     *
     *
     * Update
     *
     *
     * */

    public void setGalleryDetailType(GalleryInfo.GalleryDetailType galleryDetailType) {
        // The setters' values are read when InitAsyncTask finishes and the adapter is built, so
        // they only take effect if called before then.
        this.galleryDetailType = galleryDetailType;
    }

    public void setGalleries(ArrayList<Gallery> galleries) {
        this.galleries = galleries;
    }

    public void setGalleryManager(GalleryManager galleryManager) {
        this.galleryManager = galleryManager;
    }

    public void setEnterGallery(Gallery enterGallery) {
        this.enterGallery = enterGallery;
    }

    public void setCheckPrivateProfile(boolean checkPrivateProfile) {
        this.checkPrivateProfile = checkPrivateProfile;
    }

    public void setOnGalleryDetailListener(OnGalleryDetailListener galleryDetailListener) {
        this.galleryDetailListener = galleryDetailListener;
    }

    /**
     *
     *
     * Get
     *
     *
     * */

    private Gallery getCurrentGallery() {
        // Reads from galleries rather than from the adapter. An index past its end, as with an
        // empty list, gives null, and the callers then do nothing.
        int currentItem = basicViewPager.getCurrentItem();

        return currentItem < galleries.size() ? galleries.get(currentItem) : null;
    }

    /**
     *
     *
     * Receiver
     *
     *
     * */

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast of the update action redraws the counters for the page shown.
            if(!NullInfo.isNull(intent)) {
                switch (intent.getAction()) {
                    case "BROADCAST_UPDATE_WORK":
                        updateLike();
                        break;
                }
            }
        }
    };

    private void updateLike() {
        // Same drawing as like but without a request. Contest entries show the vote count with the
        // vote icon; others show the like count with an on or off icon from isLike. The reply
        // count is shown in both cases.
        Gallery gallery = getCurrentGallery();

        if(!NullInfo.isNull(gallery)) {
            // Vote
            if(gallery.getContest() == 1) {
                galleryDetailNaviIconCountViewLike.setIconCount(R.drawable.gallery_detail_vote_icon, gallery.getVoteCount());

                galleryDetailNaviIconCountViewReply.setIconCount(R.drawable.gallery_detail_reply_icon, gallery.getReplyCount());
            }
            else {
                galleryDetailNaviIconCountViewLike.setIconCount(gallery.isLike()
                                ? R.drawable.gallery_detail_like_on
                                : R.drawable.gallery_detail_like_off
                        , gallery.getLikeCount());

                galleryDetailNaviIconCountViewReply.setIconCount(R.drawable.gallery_detail_reply_icon, gallery.getReplyCount());
            }
        }
    }

    /**
     *
     *
     * Tasks
     *
     *
     * */

    private class InitAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The ColorManager is built off the UI thread. The adapter is given it, so adapters
            // are only built after this finishes.
            colorManager = new ColorManager();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no manager, the caller's list is shown at once and the wheel is hidden here.
            // Otherwise the manager loads first.
            if(NullInfo.isNull(galleryManager)) {
                setGalleryDetailAdapter();

                checkEmpty();

                progressWheel.setVisibility(View.GONE);
            } else {

                // The wheel is hidden in the load callbacks, once the request has finished.
                galleryManager.load(new GalleryManager.OnGalleryManagerListener() {
                    @Override
                    public void onUserAccountRemoved() {
                        // Only the wheel is hidden, and no adapter is built in this case.
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestError() {
                        progressWheel.setVisibility(View.GONE);
                        connectError();
                    }

                    @Override
                    public void onRequestEnd(boolean last) {
                        progressWheel.setVisibility(View.GONE);

                        isLast = last;

                        // galleries must point at the loaded list first: checkEmpty reads it
                        // directly, and the adapter's first updateLike reads it through
                        // getCurrentGallery.
                        galleries = galleryManager.getGalleries();

                        setUseManagerGalleryDetailAdapter();

                        checkEmpty();
                    }
                });
            }
        }
    }
}
