/*
 * Shows the library list read from the database for the default library type, keeps its scroll
 * position across visits through ScrollInfo, and opens the canvas page when an item is tapped.
 * Once initUI has looked up the views, init sets the start pack icon's visibility and the quest
 * badge, builds or refills the adapter, and then uses up any library passed in through setLibrary.
 * While the list scrolls, it moves the side scroll bar and shifts the adapter's background.
 * onRefresh codes 1 and 2 re-run the icon and badge updates, and clear saves the scroll position
 * and detaches the adapter.
 */
package com.tencent.tmgp.omawc.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.LibraryAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ScrollTrackingListView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.News;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.ScrollInfo;
import com.tencent.tmgp.omawc.info.StartPackInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.QuestManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.NewsDialog;
import com.tencent.tmgp.omawc.widget.main.LibraryScrollBar;
import com.tencent.tmgp.omawc.widget.main.LimitItemMainActionView;
import com.tencent.tmgp.omawc.widget.main.MainActionView;

import java.util.ArrayList;

public class LibraryFragment extends MainManageFragment implements View.OnClickListener {
    /**
     * Set by setLibrary before init runs; restore reads it once and then sets it back to null, so
     * a library handed in is acted on at most once.
     */
    private Library library;

    private LibraryScrollBar libraryScrollBar;
    private LimitItemMainActionView limitItemMainActionViewLimitItem;
    private MainActionView mainActionViewQuest;

    private ScrollTrackingListView basicListView;
    private LibraryAdapter libraryAdapter;

    /**
     * Built in initVariables; onClick checks it for null, so without it the two action buttons
     * only play the tap sound.
     */
    private ScaleAnimListener scaleAnimListener;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_library;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void init(View view) {
        super.init(view);
        // init uses views that initUI looked up, so initUI must already have run; setAdapterMap
        // runs before restore, so the list is filled before the handed-in library is checked.
        initLimitItem();
        initQuest();
        setAdapterMap();
        restore();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        libraryScrollBar = (LibraryScrollBar)view.findViewById(R.id.library_libraryscrollbar);
        limitItemMainActionViewLimitItem = (LimitItemMainActionView)view.findViewById(R.id.library_limititemmainactionview_limit_item);
        mainActionViewQuest = (MainActionView)view.findViewById(R.id.library_mainactionview_quest);
        basicListView = (ScrollTrackingListView)view.findViewById(R.id.library_basiclistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // DisplayManager scales these values the same way on every screen; only the right margin,
        // 34, is non-zero.
        DisplayManager.getInstance().changeSameRatioMargin(libraryScrollBar, 0, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.library_linearlayout_main_action_panel), 20, 24, 20, 24);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        basicListView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount) {
                // The list reports scroll position here, and the first visible item and visible
                // count move the side scroll bar.
                if(NullInfo.isNull(libraryScrollBar) == false)
                    libraryScrollBar.scroll(firstVisibleItem, visibleItemCount);
            }

            @Override
            public void onScroll(AbsListView view, int scrollState, int visibleItemCount, int deltaY) {
                // This second overload drives the adapter's background offset; the null check
                // covers scroll events after clear has set libraryAdapter to null.
                if(NullInfo.isNull(libraryAdapter) == false)
                    libraryAdapter.setBackgroundOffset(view, visibleItemCount);
            }
        });
        limitItemMainActionViewLimitItem.setOnClickListener(this);
        mainActionViewQuest.setOnClickListener(this);
    }

    @Override
    public void error(int requestCode) {
        super.error(requestCode);
    }

    @Override
    public void clear() {
        // The scroll position is saved before the adapter is detached, so the next setAdapterMap
        // can restore it; a failure while saving is only logged, so detaching still happens.
        if(NullInfo.isNull(basicListView) == false) {
            try {
                ScrollInfo.save(ScrollInfo.ScrollType.LIBRARY, basicListView);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            basicListView.setAdapter(null);
        }
        // Once the listener and the field are cleared, the next setAdapterMap builds a new adapter
        // instead of replacing data in this one.
        if(NullInfo.isNull(libraryAdapter) == false) {
            libraryAdapter.setOnSimpleListener(null);
            libraryAdapter = null;
        }
        super.clear();
    }

    @Override
    public void onRefresh(int requestCode) {
        // Code 1 rechecks whether the start pack icon should show and code 2 refreshes the quest
        // badge; any other code does nothing.
        switch (requestCode) {
            case 1: {
                initLimitItem();
            }
            break;
            case 2: {
                initQuest();
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole hosting activity instead of going to another main page.
        getActivity().finish();
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {
        try {
            // Opens the shop with the money navi and the bottom tab, and passes the tapped money
            // type as the only data item; any failure is logged and the page stays.
            replace(MainFragmentManager.MainPage.SHOP, new Options().money().useBottomTab().data(moneyType));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onLike(int requestCode, int workSeq, boolean isLike) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onClick(View view) {
        // The tap sound plays before the id check, so it plays for any view routed to this
        // listener.
        SoundManager.getInstance().playButtonTap();
        switch (view.getId()){
            case R.id.library_limititemmainactionview_limit_item:
                // The dialog opens only in onEnd, after the scale click animation has finished.
                if(NullInfo.isNull(scaleAnimListener) == false)
                    scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View view) {
                            showLimitItemDialog();
                        }
                    });
                break;
            case R.id.library_mainactionview_quest:
                if(NullInfo.isNull(scaleAnimListener) == false)
                    scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View view) {
                            // The analytics event is sent in the same onEnd callback, just before
                            // the quest screen opens.
                            GA.event(GA.GACategory.QUEST, GA.GAAction.CLICK_ICON);
                            QuestManager.getInstance().showQuest();
                        }
                    });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GA.screen(GA.GAScreen.SCREEN_LIBRARY);
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    private void initLimitItem(){
        // The icon shows only while StartPackInfo.canPurchase returns true; GONE also frees its
        // space in the action panel.
        limitItemMainActionViewLimitItem.setVisibility(StartPackInfo.canPurchase() ? View.VISIBLE : View.GONE);
    }

    private void initQuest(){
        mainActionViewQuest.updateNew(QuestManager.getInstance().isNew());
    }

    private void setAdapterMap() {
        try {
            // Data is reloaded on every call, so the list shows the database's current default
            // libraries.
            ArrayList<Library> arrayListLibrary = Database.getInstance().getLibraries(Library.LibraryType.DEFAULT);
            // On the first call the adapter is created, attached and scrolled to the saved spot;
            // later calls only swap in the new list and keep the current scroll.
            if (NullInfo.isNull(libraryAdapter)) {
                libraryAdapter = new LibraryAdapter(arrayListLibrary);
                libraryAdapter.setOnSimpleListener(new OnSimpleListener<Library>() {
                    @Override
                    public void onItemClick(Library library, int eventId) {
                        moveCanvas(library);
                    }
                });
                basicListView.setAdapter(libraryAdapter);
                int[] data = ScrollInfo.load(ScrollInfo.ScrollType.LIBRARY);
                // data[0] is the item to show and data[1] is its offset from the top, the two
                // arguments of setSelectionFromTop.
                basicListView.setSelectionFromTop(data[0], data[1]);
            } else {
                libraryAdapter.replace(arrayListLibrary);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 전 페이지에서 넘어온 라이브러리 정보 확인 후 초기화
     */
    private void restore(){
        // Whatever its type, the library passed in is set to null after this check, so a later
        // init will not check it again.
        if(NullInfo.isNull(library) == false){
            Library.LibraryType libraryType = library.getLibraryType();
            if(NullInfo.isNull(libraryType) == false && libraryType == Library.LibraryType.NAVER_WEBTOON){

            }
            library = null;
        }
    }

    private void moveCanvas(Library library){
        try {
            // The canvas page's saved scroll is removed first, so each library opens its canvas
            // from the top.
            ScrollInfo.remove(ScrollInfo.ScrollType.CANVAS);
            Library.LibraryType libraryType = library.getLibraryType();
            // NAVER_WEBTOON libraries open without a navi color, leaving Options' default 0; other
            // libraries use their gradation color. Both get a close button on the left and the
            // money navi.
            if(NullInfo.isNull(libraryType) == false && libraryType == Library.LibraryType.NAVER_WEBTOON)
                replace(MainFragmentManager.MainPage.CANVAS, new Options().data(library).money().close());
            else
                replace(MainFragmentManager.MainPage.CANVAS, new Options().naviColor(library.getGradationColor()).data(library).money().close());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void showLimitItemDialog(){
        BasicActivity basicActivity = GlobalApplication.getCurrentBasicActivity();
        // A missing or finishing activity makes this a no-op, since the dialog needs a live
        // fragment manager to be shown.
        if (NullInfo.isNull(basicActivity) == false && basicActivity.isFinishing() == false) {
            FragmentManager fragmentManager = basicActivity.getSupportFragmentManager();
            // Looking up the "news" tag first stops a second dialog from stacking on top when one
            // is already showing, for example after a quick double tap.
            if (NullInfo.isNull(fragmentManager) == false && NullInfo.isNull(fragmentManager.findFragmentByTag("news"))) {
                ArrayList<News> arrayListNews = new ArrayList<News>();
                // The dialog gets a one-item list holding only the start pack news.
                arrayListNews.add(StartPackInfo.news);
                NewsDialog newsDialog = new NewsDialog();
                newsDialog.setNewses(arrayListNews);
                newsDialog.setOnNewsPurchaseListener(new NewsDialog.OnNewsPurchaseListener() {
                    @Override
                    public void onPurchased() {
                        // After a purchase the icon is hidden at once, without waiting for
                        // onRefresh code 1.
                        limitItemMainActionViewLimitItem.setVisibility(View.GONE);
                    }
                });
                newsDialog.show(fragmentManager, "news");
            }
        }
    }

}
