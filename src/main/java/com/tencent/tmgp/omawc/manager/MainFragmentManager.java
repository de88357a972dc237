/*
 * Switches the main screen between pages, each a fragment stored under a per-page tag in the
 * activity's support fragment manager, and forwards UI events to whichever page is current. A
 * caller starts with page(), which resets the single shared Options object while remembering the
 * previous page. It then chains builder calls for navigation settings, animation and data, and
 * ends with into(), which runs replace. replace removes the previous page's fragment, then
 * re-shows a fragment already tagged for the new page or creates one, hands it the data and adds
 * it to the given container. Each transaction is committed allowing state loss and executed at
 * once, so the next lookup by tag sees its effect.
 */
package com.tencent.tmgp.omawc.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.Result;
import com.tencent.tmgp.omawc.dto.Upload;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.fragment.CanvasFragment;
import com.tencent.tmgp.omawc.fragment.LibraryFragment;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.fragment.PaintFragment;
import com.tencent.tmgp.omawc.fragment.PublishFragment;
import com.tencent.tmgp.omawc.fragment.ResultFragment;
import com.tencent.tmgp.omawc.fragment.WallpaperFragment;
import com.tencent.tmgp.omawc.fragment.contest.ContestFragment;
import com.tencent.tmgp.omawc.fragment.gallery.GalleryCategoryFragment;
import com.tencent.tmgp.omawc.fragment.gallery.GalleryFragment;
import com.tencent.tmgp.omawc.fragment.mentalanalytics.MentalAnalyticsFragment;
import com.tencent.tmgp.omawc.fragment.mywork.MyWorkFragment;
import com.tencent.tmgp.omawc.fragment.shop.ShopFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;

/**
 * Main page fragment manager
 *
 */
public class MainFragmentManager {

    /**
     * One Options instance is reused for every navigation, so page() mutates it in place and any
     * Options reference a caller kept from an earlier page() call reflects the latest request.
     */
    private Options options = new Options();
    /**
     * Reports the page chosen by the last page() call, even if into() has not run yet; the
     * event-forwarding methods below use the same value.
     */
    public MainPage getCurrentMainPage() {
        return NullInfo.isNull(options) ? null : options.mainPage;
    }

    /**
     * Plain int codes; refresh passes its type argument unchanged to the current fragment's
     * onRefresh, and that fragment decides what each code means.
     */
    public static final int LIMIT_ITEM_PURCHASED = 1;
    public static final int QUEST = 2;
    public static final int UPDATE_PROFILE = 3;
    public static final int CHANGE_PRIVATE_PROFILE = 4;

    /**
     * Fragment-manager tags, one per page; getTag maps the three paint-related pages to PAINT_TAG,
     * so they share one slot and at most one paint fragment is found by tag.
     */
    public static final String LIBRARY_TAG = "main_library";
    public static final String MY_WORK_TAG = "main_my_work";
    public static final String GALLERY_TAG = "main_gallery";
    public static final String PAINT_TAG = "main_paint";
    public static final String CONTEST_TAG = "main_contest";
    public static final String GALLERY_CATEGORY_TAG = "main_gallery_category";
    public static final String SHOP_TAG = "main_shop";
    public static final String CANVAS_TAG = "main_canvas";
    public static final String PUBLISH_TAG = "main_publish";
    public static final String RESULT_TAG = "main_result";
    public static final String MENTAL_ANALYTICS_TAG = "main_mental_analytics";
    public static final String WALLPAPER_TAG = "wallpaper_tag";

    /**
     * Returns null when the activity or page is null, or when no fragment is registered under that
     * page's tag (for example after hide removed it).
     */
    private Fragment getCurrentFragment(FragmentActivity fragmentActivity, MainPage mainPage) {
        return NullInfo.isNull(fragmentActivity) || NullInfo.isNull(mainPage) ? null : fragmentActivity.getSupportFragmentManager().findFragmentByTag(getTag(mainPage));
    }

    /**
     * An unknown or null page gives the empty string rather than null, so findFragmentByTag
     * receives a string in either case.
     */
    private String getTag(MainPage mainPage) {
        String result = "";

        if(NullInfo.isNull(mainPage)) return result;

        switch(mainPage) {
            case LIBRARY:                  result = LIBRARY_TAG;               break;
            case CONTEST:                  result = CONTEST_TAG;               break;
            case MY_WORK:                  result = MY_WORK_TAG;               break;
            case GALLERY:                  result = GALLERY_TAG;               break;
            case GALLERY_CATEGORY:         result = GALLERY_CATEGORY_TAG;      break;
            case SHOP:                     result = SHOP_TAG;                  break;
            case CANVAS:                   result = CANVAS_TAG;                break;
            case PAINT:
            case PUBLISH_TO_PAINT:
            case RESULT_TO_PAINT:          result = PAINT_TAG;                 break;
            case PUBLISH:                  result = PUBLISH_TAG;               break;
            case RESULT:                   result = RESULT_TAG;                break;
            case MENTAL_ANALYTICS:         result = MENTAL_ANALYTICS_TAG;      break;
            case WALLPAPER:                result = WALLPAPER_TAG;             break;
        }

        return result;
    }
    /**
     * Keeps the outgoing page in prevMainPage, resets every other option through init and then
     * sets the new page. The result is the shared Options for chaining, e.g.
     * page(MainPage.SHOP).money().data(moneyType).into(activity, containerId). If options were
     * null it would return null.
     */
    public Options page(MainPage mainPage) {
        Options result = null;

        if(!NullInfo.isNull(options)) {
            MainPage prevMainPage = options.mainPage;
            options.init();
            options.prevMainPage = prevMainPage;
            options.mainPage = mainPage;
            result = options;
        }

        return result;
    }

    /**
     * Delivers the event to the fragment of the current page and does nothing if no fragment for
     * that page is attached. The cast assumes the tagged fragment extends MainManageFragment.
     */
    public void refresh(FragmentActivity fragmentActivity, int type) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onRefresh(type);
    }

    /**
     * Same lookup-and-forward pattern as refresh; the current page's fragment handles back
     * navigation itself.
     */
    public void backPressed(FragmentActivity fragmentActivity) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onBackPressed();
    }

    public void clickLeft(FragmentActivity fragmentActivity) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onClickLeft();
    }

    public void clickRight(FragmentActivity fragmentActivity) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onClickRight();
    }

    public void clickMoney(FragmentActivity fragmentActivity, MoneyInfo.MoneyType moneyType) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onClickMoney(moneyType);
    }

    /**
     * Passes the work id, new like count and like state straight through, so the current page can
     * update its own copy of that work.
     */
    public void like(FragmentActivity fragmentActivity, int workId, int likeCount, boolean isLike) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onLike(workId, likeCount, isLike);
    }

    public void updateWork(FragmentActivity fragmentActivity, Work work) {
        MainManageFragment mainManageFragment = (MainManageFragment)getCurrentFragment(fragmentActivity, options.mainPage);
        if(!NullInfo.isNull(mainManageFragment)) mainManageFragment.onUpdateWork(work);
    }

    /**
     * Order matters: the previous page's fragment is removed and executed first, and only then is
     * the new page looked up by tag. When the previous and new page share a tag (e.g. PAINT to
     * PUBLISH_TO_PAINT, or the same page twice), the lookup finds nothing, so a fresh fragment is
     * created instead of the old one being shown.
     */
    private void replace(FragmentActivity fragmentActivity) {
        this.hide(fragmentActivity, this.options);
        Fragment fragment = this.getCurrentFragment(fragmentActivity, this.options.mainPage);
        if(NullInfo.isNull(fragment)) this.add(fragmentActivity, this.options);
        else this.show(fragmentActivity, fragment, this.options);
    }

    /**
     * Builds the fragment for options.mainPage, gives it the request data before it is attached,
     * and adds it to containerViewId under the page's tag. If createFragment returns null (null
     * page), nothing is committed.
     */
    private void add(FragmentActivity fragmentActivity, Options options) {
        if(!NullInfo.isNull(fragmentActivity)) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            Fragment fragment = this.createFragment(options.mainPage);
            if(!NullInfo.isNull(fragment)) {
                this.setData(fragment, options.mainPage, options.data);
                this.showAnim(transaction, options.mainPageAnim);
                transaction.add(options.containerViewId, fragment, this.getTag(options.mainPage)).commitAllowingStateLoss();
                // Executing at once makes the new fragment findable by tag right away, which the
                // event-forwarding methods and the next replace rely on.
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Reuses a fragment already registered under the page's tag. setData runs again on it, so
     * setters can be called on an already-created fragment.
     */
    private void show(FragmentActivity fragmentActivity, Fragment fragment, Options options) {
        if(!NullInfo.isNull(fragmentActivity) && !NullInfo.isNull(fragment)) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            this.setData(fragment, options.mainPage, options.data);
            this.showAnim(transaction, options.mainPageAnim);
            transaction.show(fragment).commitAllowingStateLoss();
            fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Sets only the enter animation of the incoming fragment. ENTER slides it in from the right
     * and EXIT from the left. NONE or null leaves the transaction without custom animation.
     */
    private void showAnim(FragmentTransaction transaction, MainPageAnim mainPageAnim) {
        if(!NullInfo.isNull(transaction) && !NullInfo.isNull(mainPageAnim)) {
            if(mainPageAnim == MainPageAnim.ENTER) {
                transaction.setCustomAnimations(R.anim.slide_in_right, 0);
            } else if(mainPageAnim == MainPageAnim.EXIT) {
                transaction.setCustomAnimations(R.anim.slide_in_left, 0);
            }
        }
    }

    /**
     * Despite its name this removes, not hides, the previous page's fragment, so its state is
     * discarded. It uses its own transaction, separate from the add or show that follows. Nothing
     * happens if no fragment is tagged for prevMainPage.
     */
    private void hide(FragmentActivity fragmentActivity, Options options) {
        if(!NullInfo.isNull(fragmentActivity)) {
            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            Fragment fragment = this.getCurrentFragment(fragmentActivity, options.prevMainPage);
            if(!NullInfo.isNull(fragment)) {
                this.hideAnim(transaction, options.mainPageAnim);
                transaction.remove(fragment).commitAllowingStateLoss();
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Only the exit animation of the outgoing fragment is set, mirroring showAnim: ENTER slides
     * the old page out to the left and EXIT to the right, so both pages move in the same
     * direction.
     */
    private void hideAnim(FragmentTransaction transaction, MainPageAnim mainPageAnim) {
        if(!NullInfo.isNull(transaction) && !NullInfo.isNull(mainPageAnim)) {
            if(mainPageAnim == MainPageAnim.ENTER) {
                transaction.setCustomAnimations(0, R.anim.slide_out_left);
            } else if(mainPageAnim == MainPageAnim.EXIT) {
                transaction.setCustomAnimations(0, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Returns a new fragment per call, or null for a null page. PAINT, PUBLISH_TO_PAINT and
     * RESULT_TO_PAINT all build a PaintFragment and differ only in what setData gives it.
     */
    private Fragment createFragment(MainPage mainPage) {
        Fragment fragment = null;

        if(!NullInfo.isNull(mainPage)) {
            switch(mainPage) {
                case LIBRARY:                  fragment = new LibraryFragment();            break;
                case CONTEST:                  fragment = new ContestFragment();            break;
                case MY_WORK:                  fragment = new MyWorkFragment();             break;
                case GALLERY:                  fragment = new GalleryFragment();            break;
                case GALLERY_CATEGORY:         fragment = new GalleryCategoryFragment();    break;
                case SHOP:                     fragment = new ShopFragment();               break;
                case CANVAS:                   fragment = new CanvasFragment();             break;
                case PAINT:
                case PUBLISH_TO_PAINT:
                case RESULT_TO_PAINT:          fragment = new PaintFragment();              break;
                case PUBLISH:                  fragment = new PublishFragment();            break;
                case RESULT:                   fragment = new ResultFragment();             break;
                case MENTAL_ANALYTICS:         fragment = new MentalAnalyticsFragment();    break;
                case WALLPAPER:                fragment = new WallpaperFragment();          break;
            }
        }

        return fragment;
    }

    /**
     * Unpacks the positional data array by page, skipping null entries. The array must be long
     * enough for the page: PAINT reads indices 0 to 1, the two TO_PAINT pages and PUBLISH read 0
     * to 2, and MENTAL_ANALYTICS reads 0 to 3. For example, data(library, canvas) for PAINT calls
     * setLibrary and setCanvas. Pages without a case, such as CONTEST or GALLERY, ignore data. A
     * wrong element type fails the cast with ClassCastException.
     */
    private void setData(Fragment fragment, MainPage mainPage, Object[] data) {
        if(!NullInfo.isNull(fragment) && !NullInfo.isNull(mainPage) && !NullInfo.isNull(data)) {
            switch(mainPage) {
                case LIBRARY:
                    if(!NullInfo.isNull(data[0])) ((LibraryFragment)fragment).setLibrary((Library)data[0]);
                    break;
                case SHOP:
                    if(!NullInfo.isNull(data[0])) ((ShopFragment)fragment).setMoneyType((MoneyInfo.MoneyType)data[0]);
                    break;
                case CANVAS:
                    if(!NullInfo.isNull(data[0])) ((CanvasFragment)fragment).setLibrary((Library)data[0]);
                    break;
                case PAINT:
                    if(!NullInfo.isNull(data[0])) ((PaintFragment)fragment).setLibrary((Library)data[0]);
                    if(!NullInfo.isNull(data[1])) ((PaintFragment)fragment).setCanvas((Canvas)data[1]);
                    break;
                case PUBLISH_TO_PAINT:
                case RESULT_TO_PAINT:
                    if(!NullInfo.isNull(data[0])) ((PaintFragment)fragment).setLibrary((Library)data[0]);
                    if(!NullInfo.isNull(data[1])) ((PaintFragment)fragment).setCanvas((Canvas)data[1]);
                    if(!NullInfo.isNull(data[2])) ((PaintFragment)fragment).setPublish((Publish)data[2]);
                    break;
                case PUBLISH:
                    if(!NullInfo.isNull(data[0])) ((PublishFragment)fragment).setLibrary((Library)data[0]);
                    if(!NullInfo.isNull(data[1])) ((PublishFragment)fragment).setCanvas((Canvas)data[1]);
                    if(!NullInfo.isNull(data[2])) ((PublishFragment)fragment).setPublish((Publish)data[2]);
                    break;
                case RESULT:
                    if(!NullInfo.isNull(data[0])) ((ResultFragment)fragment).setResult((Result)data[0]);
                    break;
                case MENTAL_ANALYTICS:
                    if(!NullInfo.isNull(data[0])) ((MentalAnalyticsFragment)fragment).setMentalityResult((MentalityResult)data[0]);
                    if(!NullInfo.isNull(data[1])) ((MentalAnalyticsFragment)fragment).setUpload((Upload)data[1]);
                    if(!NullInfo.isNull(data[2])) ((MentalAnalyticsFragment)fragment).setLibrary((Library)data[2]);
                    if(!NullInfo.isNull(data[3])) ((MentalAnalyticsFragment)fragment).setCanvasClear((Boolean)data[3]);
                    break;
                case WALLPAPER:
                    if(!NullInfo.isNull(data[0])) ((WallpaperFragment)fragment).setLibrary((Library)data[0]);
                    if(!NullInfo.isNull(data[1])) ((WallpaperFragment)fragment).setCanvasSet((CanvasSet)data[1]);
                    break;
            }
        }
    }
    /**
     * Fluent request object for one navigation: each builder method sets a field and returns this,
     * and into() triggers the actual fragment switch. The navigation bar fields are set by the
     * builders and cleared again by init on the next page() call.
     */
    public class Options {
        public boolean isUseBottomTab;
        public String naviTitle = "";
        public int naviColor = 0;
        /**
         * Filled in only by into(), so it holds the container for the most recent switch.
         */
        public int containerViewId;
        public MainPage mainPage = MainPage.LIBRARY;
        /**
         * Set by page() from the previous mainPage; replace removes the fragment found for this
         * page before the new one is shown.
         */
        public MainPage prevMainPage = MainPage.LIBRARY;
        public MainPageAnim mainPageAnim = MainPageAnim.NONE;
        public MainNaviView.MainNaviLeftType mainNaviLeftType = MainNaviView.MainNaviLeftType.SLIDE;
        public MainNaviView.MainNaviRightType mainNaviRightType = MainNaviView.MainNaviRightType.NONE;
        public MainNaviView.MainNaviType mainNaviType = MainNaviView.MainNaviType.NONE;
        /**
         * Positional arguments for setData; their order and meaning depend on mainPage.
         */
        public Object[] data;

        public Options close() {
            mainNaviLeftType = MainNaviView.MainNaviLeftType.CLOSE; return this;
        }

        public Options money() {
            mainNaviType = MainNaviView.MainNaviType.MONEY; return this;
        }

        public Options title(String title) {
            mainNaviType = MainNaviView.MainNaviType.TITLE; naviTitle = title; return this;
        }

        public Options filter() {
            mainNaviRightType = MainNaviView.MainNaviRightType.FILTER; return this;
        }

        public Options useBottomTab() {
            isUseBottomTab = true; return this;
        }

        public Options anim(MainPageAnim mainPageAnim) {
            this.mainPageAnim = mainPageAnim; return this;
        }

        public Options naviColor(int naviColor) {
            this.naviColor = naviColor; return this;
        }

        /**
         * Varargs, so data() with no arguments stores an empty array, and any setData case that
         * reads index 0 would then fail.
         */
        public Options data(Object... data) {
            this.data = data; return this;
        }

        /**
         * Must be called after page() and the builder calls, since replace reads the whole shared
         * Options at this point.
         */
        public void into(FragmentActivity fragmentActivity, int containerViewId) {
            this.containerViewId = containerViewId;
            MainFragmentManager.this.replace(fragmentActivity);
        }

        /**
         * Restores the defaults the fields had when declared; page() then overwrites prevMainPage
         * and mainPage right after. The data array is handed to NullInfo.toNull instead of being
         * reassigned here.
         */
        private void init() {
            this.isUseBottomTab = false;
            this.naviTitle = "";
            this.naviColor = 0;
            this.mainPage = MainPage.LIBRARY;
            this.prevMainPage = MainPage.LIBRARY;
            this.mainPageAnim = MainPageAnim.NONE;
            this.mainNaviLeftType = MainNaviView.MainNaviLeftType.SLIDE;
            this.mainNaviRightType = MainNaviView.MainNaviRightType.NONE;
            this.mainNaviType = MainNaviView.MainNaviType.NONE;
            NullInfo.toNull(this.data);
        }
    }

    /**
     * PAINT, PUBLISH_TO_PAINT and RESULT_TO_PAINT share PaintFragment and PAINT_TAG. PAINT takes
     * library and canvas, while the two TO_PAINT variants also take a Publish as a third data
     * item.
     */
    public enum MainPage {
        LIBRARY,
        CONTEST,
        MY_WORK,
        GALLERY,
        GALLERY_CATEGORY,
        SHOP,
        CANVAS,
        PAINT,
        PUBLISH_TO_PAINT,
        PUBLISH,
        RESULT_TO_PAINT,
        RESULT,
        MENTAL_ANALYTICS,
        WALLPAPER
    }

    /**
     * Chooses the slide direction for both the removed and the shown fragment; NONE leaves both
     * transactions without custom animations.
     */
    public enum MainPageAnim {
        NONE,
        ENTER,
        EXIT
    }
}
