/*
 * Base for the notification tabs. It inflates a layout holding one LoadListView, and when that
 * list asks for more, it calls nextLoad with the adapter's last item so the subclass can request
 * the following page. Subclasses supply the adapter. After each page they call setAdapter and then
 * setLoadState with the server's list_is_last flag.
 */
package com.tencent.tmgp.omawc.fragment.noti;

import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.NotiAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.LoadListView;

public abstract class NotiManageFragment<T> extends BasicFragment {

    private LoadListView loadListView;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_noti_manage;
    }

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        this.loadListView = (LoadListView) view.findViewById(R.id.noti_manage_loadlistview);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The divider height is 2 scaled by DisplayManager's same-ratio sizing, so it matches the
        // other scaled views.
        this.loadListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(2));
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        this.loadListView.setOnSimpleListener(new OnSimpleListener() {
            @Override
            public void onLoad() {
                // This calls getAdapter as well. In the subclasses shown, that creates the adapter
                // if it is missing, or hands it the current list, before the last item is read.
                nextLoad(getAdapter().getLastItem());
            }
        });
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    protected void setLoadState(boolean isLastList) {
        if (isLastList) {
            this.loadListView.loadLast();
        } else {
            this.loadListView.loadFinish();
        }
    }

    protected abstract void nextLoad(T item);

    protected abstract NotiAdapter<T> getAdapter();

    protected void setAdapter() {
        // The first call attaches the adapter to the list. Later calls depend only on getAdapter
        // handing the existing adapter the current data.
        if (NullInfo.isNull(this.loadListView.getAdapter())) {
            this.loadListView.setAdapter(getAdapter());
        } else {
            // getAdapter() refreshes the existing adapter with the current list
            getAdapter();
        }
    }
}
