/*
 * Base class for main-page fragments: a subclass describes the target page's navi bar with an
 * Options chain, and replace turns that into a MainFragmentManager.Options and passes it to
 * MainActivity. It also declares the callbacks the activity sends to the current page: back, the
 * left and right navi buttons, money, like, work update and refresh. Both replace overloads cast
 * the activity to MainActivity, so these fragments must be hosted by it.
 */
package com.tencent.tmgp.omawc.fragment;

import com.tencent.tmgp.omawc.activity.MainActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.main.MainNaviView;

public abstract class MainManageFragment extends BasicFragment {

    /**
     * Switches page by name only, with no navi, animation or data settings; it does nothing while
     * detached.
     */
    protected void replace(MainFragmentManager.MainPage mainPage){
        if(NullInfo.isNull(getActivity()) == false)
            ((MainActivity)getActivity()).replace(mainPage);
    }

    protected void replace(MainFragmentManager.MainPage mainPage, Options options){
        // Does nothing while detached or when MainActivity has no MainFragmentManager.
        if(NullInfo.isNull(getActivity()) == false) {
            MainFragmentManager mainFragmentManager = manager();
            if(NullInfo.isNull(mainFragmentManager) == false) {
                // Navi color, animation and data are always copied; the switches below call
                // builder methods only for values that differ from the defaults.
                MainFragmentManager.Options _options = mainFragmentManager.page(mainPage)
                        .naviColor(options.naviColor)
                        .anim(options.mainPageAnim)
                        .data(options.data);
                switch (options.mainNaviLeftType) {
                    // Only CLOSE is passed on; the default SLIDE calls nothing on the manager's
                    // options.
                    case CLOSE: {
                        _options.close();
                    }
                    break;
                    default: {

                    }
                    break;
                }
                switch (options.mainNaviRightType) {
                    case FILTER: {
                        _options.filter();
                    }
                    break;
                    default: {

                    }
                    break;
                }
                // money() and title() both write mainNaviType, so the last call wins:
                // title("x").money() ends as MONEY, and the title is kept but not passed on.
                switch (options.mainNaviType) {
                    case MONEY: {
                        _options.money();
                    }
                    break;
                    case TITLE: {
                        _options.title(options.naviTitle);
                    }
                    break;
                    default: {

                    }
                    break;
                }
                // The bottom tab is only turned on here, never off, so leaving isUseBottomTab
                // false keeps the manager's default.
                if (options.isUseBottomTab) {
                    _options.useBottomTab();
                }
                ((MainActivity) getActivity()).replace(_options);
            }
        }
    }

    private MainFragmentManager manager(){
        // Returns null while detached; the cast needs the host to be MainActivity.
        return NullInfo.isNull(getActivity()) ? null : ((MainActivity)getActivity()).getMainFragmentManager();
    }

    public abstract void onBackPressed();

    public abstract void onClickLeft();
    public abstract void onClickRight();
    public abstract void onClickMoney(MoneyInfo.MoneyType moneyType);

    public abstract void onLike(int requestCode, int workSeq, boolean isLike);
    public abstract void onUpdateWork(Work work);
    public abstract void onRefresh(int requestCode);

    /**
     * An inner class, so a subclass creates it with new Options(); each setter returns this so
     * calls can be chained.
     */
    public class Options {
        /**
         * 0 is passed to naviColor as is when no color is set.
         */
        public int naviColor = 0;
        public String naviTitle = "";
        public boolean isUseBottomTab;
        public MainFragmentManager.MainPageAnim mainPageAnim = MainFragmentManager.MainPageAnim.NONE;
        public MainNaviView.MainNaviLeftType mainNaviLeftType = MainNaviView.MainNaviLeftType.SLIDE;
        public MainNaviView.MainNaviRightType mainNaviRightType = MainNaviView.MainNaviRightType.NONE;
        public MainNaviView.MainNaviType mainNaviType = MainNaviView.MainNaviType.NONE;
        /**
         * Stays null unless data is called; it is passed to the manager unchanged.
         */
        public Object[] data;

        public Options(){}

        public Options close(){
            mainNaviLeftType = MainNaviView.MainNaviLeftType.CLOSE;
            return this;
        }

        public Options filter(){
            mainNaviRightType = MainNaviView.MainNaviRightType.FILTER;
            return this;
        }

        public Options money(){
            mainNaviType = MainNaviView.MainNaviType.MONEY;
            return this;
        }

        public Options title(String naviTitle){
            this.naviTitle = naviTitle;
            mainNaviType = MainNaviView.MainNaviType.TITLE;
            return this;
        }

        public Options useBottomTab(){
            isUseBottomTab = true;
            return this;
        }

        public Options naviColor(int naviColor){
            this.naviColor = naviColor;
            return this;
        }

        public Options anim(MainFragmentManager.MainPageAnim mainPageAnim){
            this.mainPageAnim = mainPageAnim;
            return this;
        }

        /**
         * Varargs wraps the arguments: data(moneyType) gives a one-item array and data() gives an
         * empty one.
         */
        public Options data(Object... objects){
            this.data = objects;
            return this;
        }

    }

}
