/*
 * Declares the hooks a RecyclerView adapter implements: mapping a position to a view type and a
 * type to a layout, building a RecyclerView.ViewHolder for an inflated view, setup calls on that
 * holder, item and image binding by position, item replacement and lookup, optional header and
 * footer views, and teardown.
 */
package com.tencent.tmgp.omawc.common.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public interface RecycleAdapterStructure<T> {
    int getItemType(int position);
    int getLayoutId(int type);
    RecyclerView.ViewHolder createHolder(View view, int viewType);
    void init(final Context context, RecyclerView.ViewHolder holder, View view);
    void initUI(Context context, RecyclerView.ViewHolder holder, View view);
    void initUISize(Context context, RecyclerView.ViewHolder holder, View view);
    void setEventListener(Context context, RecyclerView.ViewHolder holder, View view);
    void setItem(Context context, RecyclerView.ViewHolder holder, View view, int position);
    void setImg(Context context, RecyclerView.ViewHolder holder, View view, int position);
    void replace(ArrayList<T> items);
    T getItem(int position);
    View getHeader();
    View getFooter();
    boolean isHeader();
    boolean isFooter();
    void clear();
}
