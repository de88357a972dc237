/*
 * An abstract base that implements the click, item-click, scroll and touch listener interfaces
 * with empty bodies. A caller subclasses it once, overrides only the callbacks it cares about, and
 * hands that single object to components such as BasicAdapter. Those components keep it as their
 * simple listener. The type parameter T fixes the item type passed to the typed onItemClick.
 */
package com.tencent.tmgp.omawc.common.abs;

import android.view.View;
import android.widget.AbsListView;

import com.tencent.tmgp.omawc.common.impl.OnSimpleClickListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleItemClickListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleScrollListener;
import com.tencent.tmgp.omawc.common.impl.OnSimpleTouchlListener;

public abstract class OnSimpleListener<T> implements OnSimpleClickListener, OnSimpleItemClickListener<T>,
        OnSimpleScrollListener, OnSimpleTouchlListener {
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View view) {

    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onDoubleTap() {

    }

    /**
     * The typed callback used by adapters. WorkingAdapter calls it with the clicked Canvas and its
     * position.
     */
    @Override
    public void onItemClick(T item, int position) {

    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStop() {

    }

    /**
     * The scroll overloads are separate callbacks. Overriding one does not make the others fire.
     */
    @Override
    public void onScroll(int verticalAmount) {

    }

    @Override
    public void onScroll(int verticalAmount, int duration) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onOverScroll(int amount) {

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onActionUp() {

    }
}
