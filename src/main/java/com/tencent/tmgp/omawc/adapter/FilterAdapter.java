/*
 * Drives a RecyclerView of filter choices. Each row shows the filter icon, its name, a price or
 * usage line, and an indicator bar. Two pieces of adapter state decide the indicator:
 * selectedPosition for ordinary filters and useQuadruple for QUADRUPLE filters, so a quadruple
 * filter can be marked alongside another selected one. select and setQuadruple change that state
 * and redraw every row. setItem fills the texts and indicator, setImg loads the icons, and each
 * binds only holders that are ViewHolderItem.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicRecyclerAdapter;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.icon.SquareIconView;
import com.tencent.tmgp.omawc.dto.Filter;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

public class FilterAdapter extends BasicRecyclerAdapter<Filter> {

    /**
     * Index of the selected non-quadruple filter. As an int field it starts at 0, so the first row
     * shows its indicator until select is called.
     */
    private int selectedPosition;
    /**
     * Whether the indicator of quadruple filters is shown; false until setQuadruple(true).
     */
    private boolean useQuadruple;

    public FilterAdapter(ArrayList<Filter> list) {
        super(list);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.content_filter;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int position) {
        return new ViewHolderItem(view);
    }

    /**
     * Caches the row's child views, which are assigned in initUI.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        public ResizeTextView resizeTextViewPrice;
        public ResizeTextView resizeTextViewName;
        public IconView iconViewPrice;
        public SquareIconView squareIconViewFilterImg;
        public View viewIndicator;

        public ViewHolderItem(View v) {
            super(v);
        }
    }

    @Override
    public int getItemType(int position) {
        return super.getItemType(position);
    }

    @Override
    public void init(Context context, RecyclerView.ViewHolder holder, View position) {
        super.init(context, holder, position);
    }

    @Override
    public void initUI(Context context, RecyclerView.ViewHolder holder, View position) {
        // The instanceof checks here and in the hooks below skip any other holder type, leaving
        // those rows unbound.
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolder = (ViewHolderItem) holder;

            viewHolder.iconViewPrice = (IconView) position.findViewById(R.id.content_filter_iconview_price);
            viewHolder.resizeTextViewName = (ResizeTextView) position.findViewById(R.id.content_filter_resizetextview_name);
            viewHolder.resizeTextViewPrice = (ResizeTextView) position.findViewById(R.id.content_filter_resizetextview_price);
            viewHolder.squareIconViewFilterImg = (SquareIconView) position.findViewById(R.id.content_filter_squareiconview_filter_img);
            viewHolder.viewIndicator = position.findViewById(R.id.content_filter_view_indicator);
        }
    }

    @Override
    public void initUISize(Context context, RecyclerView.ViewHolder holder, View position) {
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolder = (ViewHolderItem) holder;
            final View view = position;
            View linearLayoutBottomPanel = position.findViewById(R.id.content_filter_linearlayout_price_panel);

            // -1: match parent
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayManager.getInstance().getSameRatioResizeInt(106), -1));
            // Rows are fixed at 106 scaled units wide and full height just above. The indicator is
            // full width and 6 units tall.
            DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.viewIndicator, -1, 6);
            DisplayManager.getInstance().changeSameRatioMargin(viewHolder.iconViewPrice, 0, 0, 6, 0);
            DisplayManager.getInstance().changeSameRatioMargin(linearLayoutBottomPanel,0, 12, 0, 12);
            DisplayManager.getInstance().changeSameRatioMargin(viewHolder.viewIndicator, 24, 0, 24, 0);

            DisplayManager.getInstance().changeSameRatioPadding(viewHolder.resizeTextViewName, 0, 6, 0, 6);
        }
    }

    @Override
    public void setEventListener(Context context, RecyclerView.ViewHolder holder, View position) {
    }

    @Override
    public void setItem(Context context, RecyclerView.ViewHolder holder, final View position, final int moreLoadPosition) {
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolder = (ViewHolderItem) holder;
            final View itemView = position;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance().playButtonTap();

                    if (!NullInfo.isNull(simpleListener)) {
                        simpleListener.onItemClick(getItem(moreLoadPosition), moreLoadPosition);
                    }
                }
            });

            Filter item = getItem(moreLoadPosition);

            // Free filters show the free label with no price icon. Paid ones show a usage count
            // while getExpiredCount is positive, otherwise the plain buy price; for example, count
            // 3 gives the usable format with 3, and count 0 gives the price number.
            if (item.isFree()) {
                viewHolder.iconViewPrice.setVisibility(View.GONE);
                viewHolder.resizeTextViewPrice.setText(AppInfo.getString(R.string.free));
            } else {
                int count = item.getExpiredCount();

                if (count > 0) {
                    viewHolder.resizeTextViewPrice.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.publish_filter_usable_format), count));
                } else {
                    viewHolder.resizeTextViewPrice.setText(String.valueOf(item.getBuyPrice()));
                }
            }

            viewHolder.resizeTextViewName.setText(FilterInfo.getFilterName(item));

            // Quadruple filters follow only the useQuadruple flag, and other filters show the bar
            // only at selectedPosition. INVISIBLE keeps the bar's space in the layout. For
            // example, after select(3) and setQuadruple(true), row 3 and every quadruple row show
            // the bar.
            if (item.getFilterType() == FilterInfo.FilterType.QUADRUPLE) {
                if (useQuadruple) {
                    viewHolder.viewIndicator.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewIndicator.setVisibility(View.INVISIBLE);
                }
            } else {
                if (moreLoadPosition == selectedPosition) {
                    viewHolder.viewIndicator.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setImg(Context context, RecyclerView.ViewHolder holder, View position, int moreLoadPosition) {
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolder = (ViewHolderItem) holder;

            final Filter filter = getItem(moreLoadPosition);

            if (filter.isFree()) {
                viewHolder.iconViewPrice.setVisibility(View.GONE);
            } else {
                // The price icon appears only for a paid filter with no remaining uses, matching
                // the rows where setItem prints the buy price.
                boolean usable = filter.getExpiredCount() > 0;

                if (usable) {
                    viewHolder.iconViewPrice.setVisibility(View.GONE);
                } else {
                    int priceIcon = FilterInfo.getFilterPriceIcon(filter);

                    // The icon is sized to its own resource width and height. If that load throws,
                    // the icon view is still made visible with whatever it held.
                    try {
                        viewHolder.iconViewPrice.load(priceIcon).
                                sameRatioSize(ImageManager.getResourceWidth(priceIcon), ImageManager.getResourceHeight(priceIcon))
                                .show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    viewHolder.iconViewPrice.setVisibility(View.VISIBLE);
                }
            }

            int filterIconId = FilterInfo.getFilterIcon(filter);

            viewHolder.squareIconViewFilterImg.load(filterIconId).show();
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, because both the old and the new selected rows must
     * update their indicators.
     */
    public void select(int position) {
        selectedPosition = position;

        notifyDataSetChanged();
    }

    /**
     * Also redraws all rows, because the indicator of every quadruple filter depends on this flag.
     */
    public void setQuadruple(boolean isQuadruple) {
        useQuadruple = isQuadruple;

        notifyDataSetChanged();
    }
}
