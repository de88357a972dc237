/*
 * Lists Palette items, each drawn by one PalettesPaletteView in its row. The palette listener and
 * the selected WorkColor are stored on the adapter and passed to each row's view when setItem
 * binds it. A row tap reports only its position to simpleListener.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.widget.palette.PaletteView;
import com.tencent.tmgp.omawc.widget.palette.PalettesPaletteView;

import java.util.ArrayList;

public class PalettesAdapter extends BasicAdapter<Palette> {
    /**
     * Handed to every row's palette view on each bind; it can stay null if never set.
     */
    private PaletteView.OnPaletteListener paletteListener;

    /**
     * The color to mark as selected; every bound row receives it, and null can be passed to the
     * row.
     */
    private WorkColor workColor;

    public PalettesAdapter(ArrayList<Palette> items) {
        super(items);
    }

    @Override
    public Class getHolderClass(int position) {
        return ViewHolderItem.class;
    }

    @Override
    public ViewHolderItem createHolder(int position) {
        return new ViewHolderItem();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.content_palettes;
    }

    @Override
    public void init(Context context, Object object, View view) {
        super.init(context, object, view);
    }

    @Override
    public void initUI(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;
        holder.palettesPaletteView = (PalettesPaletteView) view.findViewById(R.id.content_palettes_palettespaletteview);
    }

    @Override
    public void initUISize(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;
    }

    @Override
    public void setEventListener(Context context, Object object, View view) {
        final ViewHolderItem holder = (ViewHolderItem) object;
    }

    /**
     * A row click reports only the position, not the Palette item.
     */
    @Override
    public void setItem(Context context, Object object, View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (simpleListener != null) {
                    simpleListener.onItemClick(position);
                }
            }
        });

        final ViewHolderItem viewHolderItem = (ViewHolderItem) object;
        final Palette item = getItem(position);

        // Any error while binding is printed and swallowed, so the row may be left partly updated
        // instead of the list failing.
        try {
            viewHolderItem.palettesPaletteView.setOnPaletteListener(paletteListener);
            // The second argument is true for every row except the last one.
            viewHolderItem.palettesPaletteView.update(item, position != getCount() - 1);
            viewHolderItem.palettesPaletteView.selectWorkColor(workColor);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Read at bind time in setItem, so a new listener reaches a row only when that row is bound
     * again.
     */
    public void setOnPaletteListener(PaletteView.OnPaletteListener paletteListener) {
        this.paletteListener = paletteListener;
    }

    /**
     * Like the listener, this is read only when a row is bound.
     */
    public void setWorkColor(WorkColor workColor) {
        this.workColor = workColor;
    }

    public static class ViewHolderItem {
        /**
         * Declared as PaletteView, while initUI stores the PalettesPaletteView it finds in the
         * layout.
         */
        public PaletteView palettesPaletteView;
    }
}
