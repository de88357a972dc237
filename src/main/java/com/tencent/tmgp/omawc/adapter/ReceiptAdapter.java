/*
 * Binds ArtPackageDetailProduct entries to receipt rows, where each entry is either a section
 * header or a priced product line. Every row layout holds both a ReceiptSectionView and a
 * name/price panel. setItem hides both and then shows only the one that matches isSection().
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageDetailProduct;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.purchase.ReceiptSectionView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receipt adapter
 */
public class ReceiptAdapter extends BasicAdapter<ArtPackageDetailProduct>
{
    public ReceiptAdapter(ArrayList<ArtPackageDetailProduct> products)
    {
        super(products);
    }


    /**
     * Holds both row variants' widgets, because every position uses the same layout and holder
     * class.
     */
    public static class ViewHolderItem
    {
        public ResizeTextView resizeTextViewName;
        public ResizeTextView resizeTextViewPrice;

        public LinearLayout linearLayoutNamePricePanel;

        public ReceiptSectionView receiptSectionView;

        public ViewHolderItem()
        {
        }
    }


    @Override
    public ViewHolderItem createHolder(int position)
    {
        return new ViewHolderItem();
    }


    @Override
    public Class getHolderClass(int position)
    {
        return ViewHolderItem.class;
    }


    @Override
    public int getLayoutId(int position)
    {
        return R.layout.content_receipt;
    }


    @Override
    public void init(Context context, Object holder, View loadView)
    {
        super.init(context, holder, loadView);
    }


    @Override
    public void initUI(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        viewHolderItem.linearLayoutNamePricePanel = (LinearLayout) loadView.findViewById(R.id.content_receipt_linearlayout_name_price_panel);

        viewHolderItem.receiptSectionView = (ReceiptSectionView) loadView.findViewById(R.id.content_receipt_receiptsectionview);

        viewHolderItem.resizeTextViewName = (ResizeTextView) loadView.findViewById(R.id.content_receipt_resizetextview_name);

        viewHolderItem.resizeTextViewPrice = (ResizeTextView) loadView.findViewById(R.id.content_receipt_resizetextview_price);
    }


    @Override
    public void initUISize(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        // Only the name/price panel gets padding: 24 scaled units on top and 10 on the bottom.
        DisplayManager.getInstance().changeSameRatioPadding(viewHolderItem.linearLayoutNamePricePanel, 0, 24, 0, 10);
    }


    @Override
    public void setEventListener(Context context, Object holder, View loadView)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
    }


    @Override
    public void setItem(Context context, Object holder, final View loadView, final int position)
    {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        final ArtPackageDetailProduct artPackageDetailProduct = getItem(position);

        // Registering even an empty listener makes the row clickable in Android, so taps on a
        // receipt row are taken by the row and do nothing.
        loadView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        // Both variants are hidden first so a recycled row never shows a section header and a
        // price line at once.
        viewHolderItem.linearLayoutNamePricePanel.setVisibility(View.GONE);

        viewHolderItem.receiptSectionView.setVisibility(View.GONE);

        if(artPackageDetailProduct.isSection())
        {
            viewHolderItem.receiptSectionView.update(artPackageDetailProduct);

            viewHolderItem.receiptSectionView.setVisibility(View.VISIBLE);
        }

        else
        {
            viewHolderItem.resizeTextViewName.setText(artPackageDetailProduct.getPrintTitle());

            // The price text fills the name_amount_format resource with the money type's
            // multiple-money name and the buy price, using Locale.KOREA rather than the device's
            // default locale.
            viewHolderItem.resizeTextViewPrice.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.name_amount_format), MoneyInfo.getMultipleMoneyName(artPackageDetailProduct.getMoneyType()), artPackageDetailProduct.getBuyPrice()));

            viewHolderItem.linearLayoutNamePricePanel.setVisibility(View.VISIBLE);
        }
    }
}
