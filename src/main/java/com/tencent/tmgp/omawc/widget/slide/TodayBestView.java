/*
 * Shows today's best gallery works in a grid, falls back to an empty-state view when there are
 * none, and opens a help dialog from a title icon. Setup runs through the base layout hooks:
 * initUI looks up the grid, empty view and help icon, initUISize scales spacing and margins, and
 * init then sets the empty-state image and text. update stores the list and hands it to a lazily
 * created TodayBestAdapter. updateLike and updateWork then change matching items in that same list
 * in place and rebind only the affected cells. Tapping an item opens GalleryDetailDialog over the
 * whole list, and its "start a new" callback switches the MainActivity to the paint page.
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
import com.tencent.tmgp.omawc.adapter.TodayBestAdapter;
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

/**
 * Vertical layout that listens only to its help icon; item taps come through the adapter's
 * OnSimpleListener instead.
 */
public class TodayBestView extends BasicLinearLayout implements View.OnClickListener
{
    /* ui */
    private ExpandHeightGridView expandHeightGridView;
    /**
     * Created on the first update call and reused afterwards, so the grid's adapter is set only
     * once.
     */
    private TodayBestAdapter todayBestAdapter;
    /**
     * Shown in place of the grid whenever the list is null or empty.
     */
    private EmptyView emptyView;
    /**
     * Only view registered with this click listener, so onEnd's switch has a single case.
     */
    private IconView iconViewHelp;

    /* common */
    private ScaleAnimListener scaleAnimListener;
    /**
     * Starts as an empty list; update replaces the reference, and the adapter and detail dialog
     * receive this same list, so in-place edits reach all of them.
     */
    private ArrayList<Gallery> todayBests = new ArrayList<>();

    /**
     * 생성자
     * 
     * @param context
     */
    public TodayBestView(Context context)
    {
        // Delegates with a null AttributeSet so both constructors share the same setup.
        this(context, null);
    }

    /**
     * 생성자
     * 
     * @param context
     * @param attr
     */
    public TodayBestView(Context context, AttributeSet attr)
    {
        // Setup is left entirely to the superclass, which then calls the overridden hooks.
        super(context, attr);

    }

    /**
     * 화면에 표시할 레이아웃 리소스 ID를 반환하는 메소드
     */
    @Override
    public int getInflateResourceId()
    {
        // The layout must declare the today_best_* ids used in initUI and initUISize.
        return R.layout.view_today_best;
    }

    /**
     * 최초 초기화를 위한 메소드
     */
    @Override
    public void init(AttributeSet attr)
    {
        /**
         * 상속함으로써 가지게 되는 super를 우선 호출한다.
         */
        super.init(attr);

        // vertical
        setOrientation(VERTICAL);

        // emptyview update
        this.emptyView.update(R.drawable.friend_invite_empty_img, getContext().getString(R.string.slide_today_best_empty_message));
    }

    /**
     * 데이터 초기화 메소드 (Ex. recyclerview adapter, View에 들어갈 가공된 list)
     */
    @Override
    public void initVariables()
    {
        // Used by onClick to animate the tapped view before acting.
        super.initVariables();

        // on simple scale anim listener
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    /**
     * XML의 속성을 init 할 경우에 사용되는 메소드
     */
    @Override
    public void initAttrs(AttributeSet attrs)
    {
        // No attributes of its own are read.
        super.initAttrs(attrs);
    }

    /**
     * View 리소스 초기화 메소드
     */
    @Override
    public void initUI()
    {
        // Each field is looked up here by id; init and update rely on them being non-null.
        super.initUI();

        /* UI 초기화 */

        // expand height grid view
        this.expandHeightGridView = (ExpandHeightGridView) findViewById(R.id.today_best_expandheightgridview);

        // empty view
        this.emptyView = (EmptyView) findViewById(R.id.today_best_emptyview);

        // help
        this.iconViewHelp = (IconView) findViewById(R.id.today_best_iconview_help);
    }

    /**
     * UI Size 처리를 위한 메소드
     */
    @Override
    public void initUISize()
    {
        // Numbers below are scaled by DisplayManager's same-ratio helpers before being applied.
        super.initUISize();

        /* ui 사이즈 조절 */

        // title panel
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.today_best_strokelinearlayout_title_panel), LayoutParams.MATCH_PARENT, 80);

        // expand height grid view
        DisplayManager.getInstance().changeSameRatioMargin(this.expandHeightGridView, 34, 0, 34, 42);

        // empty view margin bottom
        DisplayManager.getInstance().changeSameRatioMargin(this.emptyView, 0, 0, 0, 42);

        // title
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.today_best_resizetextview_title), 30, 0, 0, 0);

        // title panel margin bottom
        DisplayManager.getInstance().changeSameRatioMargin(findViewById(R.id.today_best_strokelinearlayout_title_panel), 0, 0, 0, 34);

        // help padding
        DisplayManager.getInstance().changeSameRatioPadding(this.iconViewHelp, 30, 0, 30, 0);

        // expand height grid view space
        this.expandHeightGridView.setHorizontalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(34));
        // Both spacings use the same 34 units as the grid's side margins, so gaps and edges line
        // up.
        this.expandHeightGridView.setVerticalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(34));
    }

    /**
     * 이벤트 리스너 설정을 위한 메소드
     */
    @Override
    public void setEventListener()
    {
        // Only the help icon is registered here; grid items are wired in update.
        super.setEventListener();

        /* 이벤트 리스너 */

        // help
        this.iconViewHelp.setOnClickListener(this);
    }

    /**
     * 기능상 Error 발생시 처리를 위한 메소드 (Ex. API를 처리가 도중 실패 했을경우)
     */
    @Override
    public void error(int whaterror)
    {
        // Keeps the superclass behaviour unchanged.
        super.error(whaterror);
    }

    /**
     * clear 설정
     */
    @Override
    public void clear()
    {
        // Nothing of this view's own is released.
        super.clear();
    }

    /* -------------------------------------------------------------------------------------------------------------------------------------------------- */
    /* Event Listener */
    /* ---------------------------------------------------------------------------------------------------------------------------------------------------- */

    @Override
    public void onClick(final View view)
    {
        // Sound plays immediately, while the action waits for the click animation to end.
        SoundManager.getInstance().playButtonTap();

        // Without an animation listener the tap does nothing beyond the sound.
        if (!NullInfo.isNull(scaleAnimListener))
        {
            // The switch runs inside onEnd, using the view handed back by the animation.
            scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener()
            {
                @Override
                public void onEnd(View view)
                {
                    // Only the help id has a case; any other view finishes its animation without
                    // further effect.
                    switch (view.getId())
                    {
                        // help
                        case R.id.today_best_iconview_help:

                            /* Help Dialog 표시 */
                            BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();

                            // Uses the application's current activity instead of this view's
                            // context, and skips the dialog if it is missing or finishing.
                            if (!NullInfo.isNull(basicActivity) && !basicActivity.isFinishing())
                            {
                                FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();

                                // Guard on the FragmentManager before looking up or showing
                                // fragments.
                                if (!NullInfo.isNull(fragmentManager))
                                {
                                    // The "help" tag check stops repeated taps from stacking
                                    // several help dialogs.
                                    if (NullInfo.isNull(fragmentManager.findFragmentByTag("help")))
                                    {
                                        // Title and description are the today-best strings read
                                        // through AppInfo.
                                        HelpDialog helpDialog = HelpDialog.newInstance(AppInfo.getString(R.string.slide_today_best), AppInfo.getString(R.string.slide_today_best_help_description));
                                        // Shown under the same "help" tag that the check above
                                        // looks for.
                                        helpDialog.show(fragmentManager, "help");
                                    }
                                }
                            }

                            // Leaves the switch after the help case.
                            break;
                    }
                }
            });
        }
    }

    /* -------------------------------------------------------------------------------------------------------------------------------------------------- */
    /* Etc Method */
    /* ---------------------------------------------------------------------------------------------------------------------------------------------------- */

    /**
     * 화면의 데이터 초기화를 위한 메소드
     */
    public void update(ArrayList<Gallery> todayBests)
    {
        // Keeps the caller's list itself, so later changes by the caller are seen by updateLike
        // and updateWork.
        this.todayBests = todayBests;

        // The first call builds the adapter and binds the item click; later calls only swap its
        // data.
        if (NullInfo.isNull(todayBestAdapter))
        {
            // The adapter is created with the same list reference held in todayBests.
            todayBestAdapter = new TodayBestAdapter(todayBests);
            todayBestAdapter.setOnSimpleListener(new OnSimpleListener<Gallery>()
            {
                @Override
                public void onItemClick(Gallery item, int position)
                {
                    // Forwards the tapped item to the detail dialog, which also gets the full
                    // list.
                    showGalleryDetailDialog(item);
                }
            });
            // The adapter is attached once here; the else branch never sets it again.
            expandHeightGridView.setAdapter(todayBestAdapter);
        }
        else
        {
            // Replaces the adapter's data with the new list on every later call.
            todayBestAdapter.replace(todayBests);
        }

        // Null and zero-size both count as empty, e.g. an empty list hides the grid and shows the
        // empty view.
        if (NullInfo.isNull(todayBests) || todayBests.size() <= 0)
        {
            this.expandHeightGridView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.expandHeightGridView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * like 상태 업데이트
     */
    public void updateLike(int fileSeq, int likeCount, boolean isLike)
    {
        // Does nothing before the first update, since the adapter is still null then.
        if (!NullInfo.isNull(todayBestAdapter) && !NullInfo.isNull(todayBests))
        {
            // The loop keeps going after a match, so every item with the same fileSeq is updated.
            for (int i = 0; i < todayBests.size(); i++)
            {
                Gallery item = todayBests.get(i);

                if (item.getFileSeq() == fileSeq)
                {
                    // The item is changed in place, and because the adapter holds the same list,
                    // it sees the change.
                    item.setLike(isLike);
                    item.setLikeCount(likeCount);

                    // firstLikeCount is derived from the new count: liked with likeCount 5 stores
                    // 4, unliked with likeCount 5 stores 5.
                    if (isLike)
                    {
                        item.setFirstLikeCount(likeCount - 1);
                    }
                    else
                    {
                        item.setFirstLikeCount(likeCount);
                    }

                    // Passing the existing child at index i as the convert view makes the adapter
                    // rebind that cell alone instead of refreshing the whole grid.
                    todayBestAdapter.getView(i, expandHeightGridView.getChildAt(i), expandHeightGridView);
                }
            }
        }
    }

    /**
     * 작품을 업데이트 해주는 메소드
     * 
     * @param work
     */
    public void updateWork(Work work)
    {
        // Skipped until update has built the adapter; work is dereferenced inside the loop, so it
        // must not be null.
        if (!NullInfo.isNull(todayBestAdapter) && !NullInfo.isNull(todayBests))
        {
            // Matches on fileSeq, updating every item with that value.
            for (int i = 0; i < todayBests.size(); i++)
            {
                Gallery gallery = todayBests.get(i);

                if (gallery.getFileSeq() == work.getFileSeq())
                {
                    // The Gallery copies from the Work itself; the grid cell is refreshed right
                    // after.
                    gallery.updateWork(work);

                    // Same single-cell rebind as in updateLike, reusing the child view at index i.
                    todayBestAdapter.getView(i, expandHeightGridView.getChildAt(i), expandHeightGridView);
                }
            }
        }
    }

    /**
     * 갤러리 상세 다이얼로그를 표시하는 메소드
     */
    private void showGalleryDetailDialog(Gallery enterGallery)
    {
        // A new dialog is built per tap; it receives the whole list and the tapped item as the
        // entry point.
        GalleryDetailDialog galleryDetailDialog = new GalleryDetailDialog();
        // ACTION is the detail type used for every dialog opened from this view.
        galleryDetailDialog.setGalleryDetailType(GalleryInfo.GalleryDetailType.ACTION);
        // Passes the shared list reference, so the dialog works on the same items the grid shows.
        galleryDetailDialog.setGalleries(todayBests);
        galleryDetailDialog.setEnterGallery(enterGallery);
        // Only onStartANew has behaviour here; the like, delete and republish callbacks leave this
        // view unchanged.
        galleryDetailDialog.setOnGalleryDetailListener(new OnGalleryDetailListener()
        {
            @Override
            public void onStartANew(Canvas canvas)
            {
                // Checks the context before casting it to MainActivity below.
                if (!NullInfo.isNull(getContext()))
                {
                    // The cast requires this view to live inside MainActivity; any other host
                    // throws ClassCastException.
                    MainFragmentManager mainFragmentManager = ((MainActivity) getContext()).getMainFragmentManager();

                    // Switches to the PAINT page only when a MainFragmentManager is available,
                    // passing the chosen canvas with a null first argument to data.
                    if (!NullInfo.isNull(mainFragmentManager))
                    {
                        ((MainActivity) getContext()).replace(mainFragmentManager.page(MainFragmentManager.MainPage.PAINT).data(null, canvas));
                    }
                }
            }

            // Empty handler; a like from the dialog does not touch this view through here.
            @Override
            public void onLike(Gallery gallery)
            {

            }

            // Empty handler; deletions are not removed from the grid through this path.
            @Override
            public void onDelete(Gallery gallery)
            {

            }

            // Empty handler for republish.
            @Override
            public void onRePublish()
            {

            }
        });

        // Added through a raw transaction instead of show, again requiring a MainActivity context.
        FragmentTransaction ft = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        // Tagged "today_best_detail"; no existing-tag check is made, so rapid taps can add more
        // than one.
        ft.add(galleryDetailDialog, "today_best_detail");
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity has saved its state, at the cost of losing this add if that state is restored.
        ft.commitAllowingStateLoss();
    }
}
