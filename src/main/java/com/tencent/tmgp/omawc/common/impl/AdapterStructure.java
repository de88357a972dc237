/*
 * Declares the hooks a list adapter implements: a layout id and holder object for each view type,
 * setup calls given the context, holder and inflated view, binding by position for items and
 * headers, optional header and footer views, item replacement and teardown.
 */
package com.tencent.tmgp.omawc.common.impl;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public interface AdapterStructure<T> {
    int getLayoutId(int type);

    Object createHolder(int type);

    void init(Context context, Object object, View view);

    void initUI(Context context, Object object, View view);

    void initUISize(Context context, Object object, View view);

    void setEventListener(Context context, Object object, View view);

    void setItem(Context context, Object object, View view, int position);

    void setHeader(Context context, Object object, View view, int position);

    Class getHolderClass(int type);

    View getHeader();

    View getFooter();

    boolean isLast(int position);

    boolean isHeader();

    boolean isFooter();

    void replace(ArrayList<T> items);

    void clear();
}
