/*
 * Base for the my-work pages, which show either a grid that loads more items on demand or an empty
 * view. Subclasses supply the empty message, the adapter and the next-page request through the
 * three abstract methods. They call setAdapter when their data changes and setLoadState when a
 * load ends; setLoadState decides which of the two views is visible and tells the grid whether it
 * is on its last page. The empty view's action button switches the main page to the library.
 */
package com.tencent.tmgp.omawc.fragment.mywork;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.MyWorkAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.LoadGridView;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.fragment.MainManageFragment;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.widget.EmptyView;

public abstract class MyWorkManageFragment<T> extends MainManageFragment {
    private EmptyView emptyView;
    private LoadGridView loadGridView;

    // # 1-3. Fragment
    @Override
    public int getInflateResourceId() { return R.layout.fragment_my_work_manage; }
    @Override
    public void init(View view) {
        super.init(view);
        // getEmptyDescription is the subclass's message, and this call needs emptyView, which
        // initUI assigns.
        emptyView.update(R.drawable.common_empty_img, getEmptyDescription());
    }
    @Override
    public void initVariables() {
        super.initVariables();
    }
    @Override
    public void initUI(View view) {
        super.initUI(view);
        emptyView = (EmptyView) view.findViewById(R.id.my_work_manage_emptyview);
        loadGridView = (LoadGridView) view.findViewById(R.id.my_work_manage_loadgridview);
    }
    @Override
    public void initUISize(View view) {
        super.initUISize(view);
        // The padding and both grid spacings are scaled through DisplayManager's same-ratio
        // methods.
        DisplayManager.getInstance().changeSameRatioPadding(loadGridView, 34);

        loadGridView.setVerticalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(32));
        loadGridView.setHorizontalSpacing(DisplayManager.getInstance().getSameRatioResizeInt(32));
    }
    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        emptyView.setOnEmptyListener(
                AppInfo.getString(R.string.empty_start),
                new EmptyView.OnEmptyListener() {
                    @Override
                    public void onAction() {
                        try {
                            // Replaces the current main page with LIBRARY, with the money display
                            // and the bottom tab. Any throwable is caught and printed, so the
                            // button press cannot crash the fragment.
                            replace(MainFragmentManager.MainPage.LIBRARY, (new MyWorkManageFragment.Options()).money().useBottomTab());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
        loadGridView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onLoad() {
                // Passes the adapter's last item so that a subclass can page from it; in the
                // subclasses shown, getAdapter on an existing adapter also reloads its list before
                // the last item is read.
                nextLoad(getAdapter().getLastItem());
            }
        });
    }
    @Override
    public void error(int onErrorType) {
        super.error(onErrorType);
    }
    @Override
    public void clear() {
        super.clear();
    }

    // # 1-4. Event
    @Override
    public void onRefresh(int onReloadType) {}
    @Override
    public void onBackPressed() {
        // # 1-개선 : 최상단 메뉴. 뒤로 버튼 처리하는 부분
    }
    @Override
    public void onClickLeft() {
        // # 1-개선 : 최상단 메뉴. 왼쪽 상단 버튼 처리하는 부분
    }
    @Override
    public void onClickRight() {
        // # 1-개선 : 최상단 메뉴. 오른쪽 상단 버튼 처리하는 부분
    }
    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {}
    @Override
    public void onLike(int workSeq, int likeCount, boolean isLike) {}
    @Override
    public void onUpdateWork(Work work) {}

    protected abstract String getEmptyDescription();
    protected abstract MyWorkAdapter<T> getAdapter();
    protected abstract void nextLoad(T lastT);
    /**
     * Call after each load. The grid is put in its last state or its finished state, and exactly
     * one of the empty view and the grid is left visible. For example, isEmpty true with isLast
     * true shows only the empty view.
     */
    protected void setLoadState(boolean isEmpty, boolean isLast) {
        if (isLast) {
            loadGridView.loadLast();
        } else {
            loadGridView.loadFinish();
        }
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        loadGridView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    /**
     * Attaches the adapter only once. Later calls use getAdapter only for its side effect, which
     * in both subclasses is replacing the existing adapter's items with the current list.
     */
    protected void setAdapter() {
        if (NullInfo.isNull(loadGridView.getAdapter())) {
            loadGridView.setAdapter(getAdapter());
        } else {
            getAdapter();
        }
    }
}
