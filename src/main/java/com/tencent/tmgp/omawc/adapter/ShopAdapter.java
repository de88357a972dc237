/*
 * Abstract base for shop grids that share one row layout: a product image, amount text, a price
 * panel with a money icon, and a sale panel with original price, sale line and percent. It creates
 * and caches the holder views in initUI and scales their sizes, margins and paddings through
 * DisplayManager in initUISize. setItem stays abstract, so each subclass fills these views for its
 * own item type T. Subclasses also inherit scaleAnimListener.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.OutlineTextView;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;
import com.tencent.tmgp.omawc.widget.shop.ShopLoadImageView;

import java.util.ArrayList;

public abstract class ShopAdapter<T> extends BasicAdapter<T> {

    /**
     * A single listener built with the builder's defaults, shared by every row of one adapter
     * instance.
     */
    protected ScaleAnimListener scaleAnimListener = new ScaleAnimListener.Builder().build();

    public ShopAdapter(ArrayList<T> items) {
        super(items);
    }

    @Override
    public ViewHolderItem createHolder(int type) {
        return new ViewHolderItem();
    }

    @Override
    public Class getHolderClass(int type) {
        return ViewHolderItem.class;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.content_shop;
    }

    @Override
    public void init(Context context, Object holder, View view) {
        super.init(context, holder, view);
    }

    @Override
    public void initUI(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        // All ten holder fields are looked up in content_shop here; an id absent from that layout
        // leaves its field null.
        viewHolder.basicLinearLayoutPricePanel = (BasicLinearLayout) view.findViewById(R.id.content_shop_basiclinearlayout_price_panel);
        viewHolder.iconViewMoneyIcon = (IconView) view.findViewById(R.id.content_shop_iconview_price_money_icon);
        viewHolder.linearLayoutSalePanel = (LinearLayout) view.findViewById(R.id.content_shop_linearlayout_sale_panel);
        viewHolder.loadImageViewMark = (LoadImageView) view.findViewById(R.id.content_shop_loadimageview_mark);
        viewHolder.loadImageViewSaleLine = (LoadImageView) view.findViewById(R.id.content_shop_loadimageview_sale_line);
        viewHolder.outlineTextViewSalePercent = (OutlineTextView) view.findViewById(R.id.content_shop_outlinetextview_sale_percent);
        viewHolder.resizeTextViewPrice = (ResizeTextView) view.findViewById(R.id.content_shop_resizetextview_price);
        viewHolder.resizeTextViewOriginPrice = (ResizeTextView) view.findViewById(R.id.content_shop_resizetextview_origin_price);
        viewHolder.shopLoadImageView = (ShopLoadImageView) view.findViewById(R.id.content_shop_shoploadimageview_img);
        viewHolder.titanOneTextViewAmount = (TitanOneTextView) view.findViewById(R.id.content_shop_titanonetextview_amount);
    }

    @Override
    public void initUISize(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        // The price and sale panels get the same scaled width of 251, so they line up with each
        // other.
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.basicLinearLayoutPricePanel, 251, 62);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewHolder.linearLayoutSalePanel, 251, 57);

        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.iconViewMoneyIcon, 0, 0, 10, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.linearLayoutSalePanel, 0, 0, 0, 46);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.outlineTextViewSalePercent, 4, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(viewHolder.titanOneTextViewAmount, 0, 60, 0, 0);

        DisplayManager.getInstance().changeSameRatioPadding(viewHolder.linearLayoutSalePanel, 0, 0, 0, 16);
        // The one-argument padding call gives the product image a padding of 15 through
        // DisplayManager.
        DisplayManager.getInstance().changeSameRatioPadding(viewHolder.shopLoadImageView, 15);
    }

    @Override
    public void setEventListener(Context context, Object holder, View view) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;
    }

    /**
     * Declared abstract again, so each shop subclass must bind its own item type; this base class
     * binds nothing.
     */
    @Override
    public abstract void setItem(Context context, Object holder, View view, final int position);

    /**
     * Holder shared by every shop subclass; all fields are looked up even if a subclass leaves
     * some unused.
     */
    public static class ViewHolderItem {
        public BasicLinearLayout basicLinearLayoutPricePanel;
        public IconView iconViewMoneyIcon;
        public LinearLayout linearLayoutSalePanel;
        public LoadImageView loadImageViewMark;
        public LoadImageView loadImageViewSaleLine;
        public OutlineTextView outlineTextViewSalePercent;
        public ResizeTextView resizeTextViewPrice;
        public ResizeTextView resizeTextViewOriginPrice;
        public ShopLoadImageView shopLoadImageView;
        public TitanOneTextView titanOneTextViewAmount;
    }

}
