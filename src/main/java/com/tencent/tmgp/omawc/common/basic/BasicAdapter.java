/*
 * A base list adapter that places optional header and footer rows around an item list and recycles
 * row views through holder objects. Each holder is stored in the view tag R.id.list_holder.
 * Subclasses supply a layout id, holder class and holder factory for item rows, and return
 * non-null views from getHeader or getFooter to enable those rows. getCount, getItem and
 * getItemViewType all shift positions by the header slot. getView builds a row only when no
 * matching holder can be reused, runs init once per new row, and calls setItem on every bind.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.impl.AdapterStructure;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.ArrayList;

public abstract class BasicAdapter<T> extends BaseAdapter implements AdapterStructure<T> {
    /**
     * View type values must stay in 0 to getViewTypeCount() - 1, which is 0 to 2 here.
     */
    private final int ITEM = 0;
    private final int HEADER = 1;
    private final int FOOTER = 2;

    protected ArrayList<T> items = new ArrayList<>();
    /**
     * Shared with subclasses, which forward clicks to it. clear drops it.
     */
    protected OnSimpleListener<T> simpleListener;

    /**
     * Empty marker type. Its presence in a view tag identifies a recycled header view.
     */
    public static class ViewHolderHeader {

    }

    public static class ViewHolderFooter {

    }

    public BasicAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Header and footer each take one slot. With a header, a footer and 3 items the count is
        // 5.
        int count = 0;
        if (isHeader()) {
            count++;
        }
        if (isFooter()) {
            count++;
        }
        if (!NullInfo.isNull(this.items)) {
            count += items.size();
        }
        return count;
    }

    @Override
    public T getItem(int position) {
        T item = null;
        int positionWithoutHeader = position;
        if (isHeader()) {
            // Position 0 is the header, so item indices start one lower.
            positionWithoutHeader--;
        }
        // Header and footer positions fall outside the list and return null. With a header and 3
        // items, position 0 gives index -1 and position 4 gives index 3, and both return null.
        if (positionWithoutHeader < 0 || positionWithoutHeader >= this.items.size() || this.items.size() <= 0) {
            return item;
        }
        return this.items.get(positionWithoutHeader);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public abstract void initUI(Context context, Object holder, View view);

    @Override
    public abstract void initUISize(Context context, Object holder, View view);

    @Override
    public abstract void setEventListener(Context context, Object holder, View view);

    @Override
    public abstract void setItem(Context context, Object holder, View view, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Context context = null;
        if (!NullInfo.isNull(parent)) {
            context = parent.getContext();
        }
        int type = getItemViewType(position);
        // A header view is reused only if its tag holds a ViewHolderHeader. Otherwise a new one
        // comes from getHeader.
        if (type == HEADER) {
            ViewHolderHeader viewHolderHeader;
            if (!NullInfo.isNull(view) && view.getTag(R.id.list_holder) instanceof ViewHolderHeader) {
                viewHolderHeader = (ViewHolderHeader) view.getTag(R.id.list_holder);
            } else {
                viewHolderHeader = new ViewHolderHeader();
                view = getHeader();
                view.setTag(R.id.list_holder, viewHolderHeader);
            }
            setHeader(context, viewHolderHeader, view, position);
        } else if (type == FOOTER) {
            ViewHolderFooter viewHolderFooter;
            if (!NullInfo.isNull(view) && view.getTag(R.id.list_holder) instanceof ViewHolderFooter) {
                viewHolderFooter = (ViewHolderFooter) view.getTag(R.id.list_holder);
            } else {
                viewHolderFooter = new ViewHolderFooter();
                // Footer rows are built or reused but never bound, since setHeader has no footer
                // counterpart.
                view = getFooter();
                view.setTag(R.id.list_holder, viewHolderFooter);
            }
        } else {
            Object holder;
            // An item view is reused when its holder class matches getHolderClass for this
            // position. Otherwise a new holder and view are made.
            if (!NullInfo.isNull(view) && view.getTag(R.id.list_holder).getClass().isAssignableFrom(getHolderClass(position))) {
                holder = view.getTag(R.id.list_holder);
            } else {
                holder = createHolder(position);
                // getLayoutId, createHolder and getHolderClass return 0 or null by default, so
                // item subclasses must override them.
                view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(position), null);
                // init runs only for newly inflated rows. setItem below runs on every bind.
                init(context, holder, view);
                view.setTag(R.id.list_holder, holder);
            }
            // The position tag is refreshed on each bind, so a recycled view always carries its
            // current position.
            view.setTag(R.id.list_position, position);
            setItem(context, holder, view, position);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader() && position == 0) {
            return HEADER;
        }
        // The last slot is the footer only when a footer exists. Otherwise it is a normal item.
        if (isFooter() && position == getCount() - 1) {
            return FOOTER;
        }
        return ITEM;
    }

    @Override
    public void init(Context context, Object holder, View view) {
        initUI(context, holder, view);
        initUISize(context, holder, view);
        setEventListener(context, holder, view);
    }

    @Override
    public void setHeader(Context context, Object holder, View view, int position) {

        // do nothing
    }

    @Override
    public void replace(ArrayList<T> items) {
        // The list reference is swapped, not copied, and the list view is told to redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        this.simpleListener = null;
    }

    @Override
    public Class getHolderClass(int position) {
        return null;
    }

    @Override
    public Object createHolder(int position) {
        return null;
    }

    @Override
    public int getLayoutId(int position) {
        return 0;
    }

    @Override
    public View getHeader() {
        return null;
    }

    @Override
    public View getFooter() {
        return null;
    }

    @Override
    public boolean isHeader() {
        // getHeader and getFooter are called again on every isHeader and isFooter check. getCount
        // and getItemViewType therefore call them on each use.
        View view = getHeader();
        if (NullInfo.isNull(view)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isFooter() {
        View view = getFooter();
        if (NullInfo.isNull(view)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLast(int position) {
        // Compares against the full count, so with a footer the footer slot is the last position.
        return (position >= getCount() - 1);
    }

    public void setOnSimpleListener(OnSimpleListener<T> listener) {
        this.simpleListener = listener;
    }

    /**
     * Counts only the items, excluding header and footer slots.
     */
    public int getRealCount() {
        return this.items.size();
    }

    public T getLastItem() {
        return getItem(getCount() - 1);
    }
}
