/*
 * Slide panel listing friends' gallery feeds in a grid, with an empty-state view and a help icon.
 * update swaps in a new list and chooses between showing the grid and the empty view. updateLike
 * and updateWork change one matching Gallery in that list and redraw its cell in place. Tapping a
 * cell opens a GalleryDetailDialog over the whole list. The help icon runs a click animation first
 * and opens a single help dialog when the animation ends.
 */
package com.tencent.tmgp.omawc.widget.slide;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.adapter.FriendFeedAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.impl.OnGalleryDetailListener;
import com.tencent.tmgp.omawc.info.GalleryInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.EmptyView;
import com.tencent.tmgp.omawc.widget.ExpandHeightGridView;
import com.tencent.tmgp.omawc.widget.HelpDialog;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;

import java.util.ArrayList;

public class FriendFeedView extends BasicLinearLayout implements View.OnClickListener {

    public FriendFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendFeedView(Context context) {
        this(context, null);
    }

    private ExpandHeightGridView expandHeightGridView;
    private FriendFeedAdapter friendFeedAdapter;
    private EmptyView emptyView;

    private IconView iconViewHelp;

    /**
     * Shared with the adapter and the detail dialog. update replaces this reference, and
     * updateLike and updateWork edit the items in it directly.
     */
    private ArrayList<Gallery> friendFeeds = new ArrayList<>();

    private ScaleAnimListener scaleAnimListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.view_friend_feed;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        setOrientation(VERTICAL);

        // emptyView is used here, so initUI has to have found it before init runs this line.
        emptyView.update(R.drawable.friend_invite_empty_img, getContext().getString(R.string.slide_friend_feed_empty_message));
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Built once. onClick checks it for null and does nothing without it.
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        expandHeightGridView = (ExpandHeightGridView) findViewById(R.id.friend_feed_expandheightgridview);
        emptyView = (EmptyView) findViewById(R.id.friend_feed_emptyview);

        iconViewHelp = (IconView) findViewById(R.id.friend_feed_iconview_help);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // The title panel height of 80 and the margins below are design sizes, scaled by
        // DisplayManager at the same ratio.
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.friend_feed_strokelinearlayout_title_panel), LayoutParams.MATCH_PARENT, 80);

        DisplayManager.getInstance().changeSameRatioMargin(expandHeightGridView, 34, 0, 34, 42);
        DisplayManager.getInstance().changeSameRatioMargin(emptyView, 0, 0, 0, 42);

        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.friend_feed_resizetextview_title), 30, 0, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.friend_feed_strokelinearlayout_title_panel), 0, 0, 0, 34);

        DisplayManager.getInstance().changeSameRatioPadding(iconViewHelp, 30, 0, 30, 0);

        // Grid spacing is scaled by the same ratio as the 34 margins, so cell gaps match the outer
        // gutters.
        expandHeightGridView.setHorizontalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(34));
        expandHeightGridView.setVerticalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(34));
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        iconViewHelp.setOnClickListener(this);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View view) {
        // The tap sound plays immediately. The action itself waits until the scale animation ends.
        SoundManager.getInstance().playButtonTap();

        if (NullInfo.isNull(scaleAnimListener) == false) {
            scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                @Override
                public void onEnd(View view) {
                    switch (view.getId()) {
                        case R.id.friend_feed_iconview_help: {
                            BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
                            // The help dialog is skipped when there is no current activity or it
                            // is finishing.
                            if (NullInfo.isNull(basicActivity) == false && basicActivity.isFinishing() == false) {
                                FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
                                if (NullInfo.isNull(fragmentManager) == false) {
                                    // A fragment tagged "help" is opened only if none exists yet,
                                    // so several quick taps do not stack duplicate help dialogs.
                                    if (NullInfo.isNull(fragmentManager.findFragmentByTag("help")) == true) {
                                        HelpDialog.newInstance(AppInfo.getString(R.string.sns_newsfeed), AppInfo.getString(R.string.sns_newsfeed_info)).show(fragmentManager, "help");
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            });
        }
    }

    public void update(ArrayList<Gallery> friendFeeds) {
        // The field takes the caller's list itself, so later like and work updates edit that same
        // list.
        this.friendFeeds = friendFeeds;

        // The adapter is created and attached on the first call only. Later calls hand the new
        // list to replace, and the grid keeps the same adapter.
        if (NullInfo.isNull(friendFeedAdapter) == true) {
            friendFeedAdapter = new FriendFeedAdapter(friendFeeds);
            friendFeedAdapter.setOnSimpleListener(new OnSimpleListener<Gallery>() {
                @Override
                public void onItemClick(Gallery gallery, int position) {
                    showGalleryDetailDialog(gallery);
                }
            });

            expandHeightGridView.setAdapter(friendFeedAdapter);
        } else {
            friendFeedAdapter.replace(friendFeeds);
        }

        // A null or empty list hides the grid and shows the empty view. For example, zero feeds
        // gives grid GONE and emptyView VISIBLE.
        if (NullInfo.isNull(friendFeeds) == false && friendFeeds.size() > 0) {
            expandHeightGridView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            expandHeightGridView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void updateLike(int fileSeq, int likeCount, boolean isLike) {
        // Does nothing before the first update, because there is no adapter yet.
        if (NullInfo.isNull(friendFeedAdapter) == false) {
            for (int ii = 0; ii < friendFeeds.size(); ii++) {
                Gallery gallery = friendFeeds.get(ii);
                // Only the first gallery with a matching fileSeq is changed, because the loop
                // breaks after it.
                if (gallery.getFileSeq() == fileSeq) {
                    gallery.setLike(isLike);
                    gallery.setLikeCount(likeCount);
                    // The first like count leaves out the viewer's own like. For example, 5 likes
                    // with isLike true gives 4, and 5 likes with isLike false gives 5.
                    gallery.setFirstLikeCount(isLike == true ? likeCount - 1 : likeCount);

                    // Calls getView with the cell's current child view so that one cell is rebound
                    // in place, without notifying the whole adapter. The child index is treated as
                    // equal to the list position.
                    friendFeedAdapter.getView(ii, expandHeightGridView.getChildAt(ii), expandHeightGridView);
                    break;
                }
            }
        }
    }

    public void updateWork(Work work) {
        if (NullInfo.isNull(friendFeedAdapter) == false) {
            for (int ii = 0; ii < friendFeeds.size(); ii++) {
                Gallery gallery = friendFeeds.get(ii);
                if (gallery.getFileSeq() == work.getFileSeq()) {
                    // Work data is merged into the matching gallery by fileSeq, then that cell is
                    // redrawn the same way as in updateLike.
                    gallery.updateWork(work);

                    friendFeedAdapter.getView(ii, expandHeightGridView.getChildAt(ii), expandHeightGridView);
                    break;
                }
            }
        }
    }

    // private

    private void showGalleryDetailDialog(Gallery gallery) {
        // The dialog gets the whole feed list and the tapped entry, with ACTION as its detail
        // type. Only onStartANew has a body, so liking, republishing or deleting from this dialog
        // does nothing in this view.
        GalleryDetailDialog statisticsDetailDialog = new GalleryDetailDialog();
        statisticsDetailDialog.setGalleryDetailType(GalleryInfo.GalleryDetailType.ACTION);
        statisticsDetailDialog.setGalleries(friendFeeds);
        statisticsDetailDialog.setEnterGallery(gallery);
        statisticsDetailDialog.setOnGalleryDetailListener(new OnGalleryDetailListener() {
            @Override
            public void onStartANew(Canvas canvas) {
                if (!NullInfo.isNull(getContext())) {
                    // Assumes the context is MainActivity. Starting a new painting replaces the
                    // main page with PAINT, with the chosen canvas as data.
                    MainFragmentManager mainFragmentManager = ((MainActivity) getContext()).getMainFragmentManager();
                    if (!NullInfo.isNull(mainFragmentManager)) {
                        ((MainActivity) getContext()).replace(mainFragmentManager.page(MainFragmentManager.MainPage.PAINT).data(null, canvas));
                    }
                }
            }

            @Override
            public void onLike(Gallery gallery) {
            }

            @Override
            public void onRePublish() {

            }

            @Override
            public void onDelete(Gallery gallery) {

            }
        });

        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added as a fragment tagged "friend_feed_detail" through a transaction.
        // commitAllowingStateLoss lets this run even after the activity's state was saved.
        fragmentTransaction.add(statisticsDetailDialog, "friend_feed_detail");
        fragmentTransaction.commitAllowingStateLoss();
    }
}
