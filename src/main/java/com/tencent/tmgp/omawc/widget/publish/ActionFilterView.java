/*
 * Shows a horizontal, padded strip of filters loaded from the database and reports the chosen one
 * to a listener. update() reads the filters for the requested types and creates the adapter on the
 * first call or replaces its data afterwards. A click on a normal filter is dropped while the view
 * is working; otherwise it marks the view WORKING and highlights the item. The caller must call
 * selected() to accept further picks. QUADRUPLE items skip that busy check and are never
 * highlighted, but still reach the listener.
 */
package com.tencent.tmgp.omawc.widget.publish;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.adapter.FilterAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicRecyclerView;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.RecyclerItemDecoration;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.info.FilterInfo;

import java.util.ArrayList;

public class ActionFilterView extends BasicRecyclerView {

    private ArrayList<Filter> filters;
    private FilterAdapter filterAdapter;

    // 1. 기본 내용을 정의한다.

    public ActionFilterView(Context context) {
        this(context, null);
    }

    public ActionFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // (2) UI 설정을 수행한다.

        setClipToPadding(false);
        // Spacing between items is 24 design units, scaled by DisplayManager to the screen.
        addItemDecoration(new RecyclerItemDecoration(DisplayManager.getInstance().getSameRatioResizeInt(24)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // (1) 뷰의 크기를 조정한다.

        DisplayManager displayManager = DisplayManager.getInstance();
        // 14 scaled units on the left and right only; vertical padding stays zero.
        int padding = displayManager.getSameRatioResizeInt(14);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // 2. 내부 리스너를 정의한다.

    public interface OnFilterListener {
        void onSelect(Filter filter);
    }

    // 3. 위젯 커스터마이징을 위한 getter setter 함수를 정의한다.

    private OnFilterListener filterListener;

    public void setOnFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    // 4. 외부 요청 함수를 정의한다.

    public void update(FilterInfo.FilterType... filterTypes) {
        try {
            // If the query throws, the filters field keeps its previous value (null on the first
            // call) and the adapter is still built or refreshed with it.
            filters = Database.getInstance().getFilters(filterTypes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setFilterAdapter();
    }

    /**
     * Does nothing until update() has created the adapter.
     */
    public void setQuadruple(boolean isQuadruple) {
        if(!NullInfo.isNull(filterAdapter))
            filterAdapter.setQuadruple(isQuadruple);
    }

    /**
     * Returns the view to the NONE state so the click guard in setFilterAdapter accepts the next
     * normal filter.
     */
    public void selected() {
        stats = ViewStats.Stats.NONE;
    }

    // 5. 기타 함수를 정의한다.

    private void setFilterAdapter() {
        if (NullInfo.isNull(filterAdapter)) {
            filterAdapter = new FilterAdapter(filters);
            filterAdapter.setOnSimpleListener(new OnSimpleListener<Filter>() {
                @Override
                public void onItemClick(Filter filter, int position) {
                    // A QUADRUPLE item acts as a toggle: it bypasses the busy check and does not
                    // move the selection, so it can be pressed while a filter is being applied.
                    if(filter.getFilterType() != FilterInfo.FilterType.QUADRUPLE) {
                        if (isWorking()) {
                            return;
                        }
                        // Set before the listener runs, so repeated taps are ignored until
                        // selected() resets the state.
                        stats = ViewStats.Stats.WORKING;
                        filterAdapter.select(position);
                    }
                    if(!NullInfo.isNull(filterListener)) {
                        filterListener.onSelect(filter);
                    }
                }
            });
            setAdapter(filterAdapter);
        } else {
            // Later update() calls reuse the existing adapter and its click listener and only swap
            // the list.
            filterAdapter.replace(filters);
        }
    }
}
