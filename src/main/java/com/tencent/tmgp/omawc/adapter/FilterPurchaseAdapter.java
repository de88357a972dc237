/*
 * Binds each FilterPurchaseFragment.FilterPurchase entry to a content_filter_purchase row showing
 * its icon, name, count, price icon, price and a check mark for whether it is picked for purchase.
 * initUI looks up the row's views once into a ViewHolderItem, initUISize sets their margins and
 * the content panel's padding through DisplayManager, and setItem fills those views for one
 * position. Tapping a row flips that item's purchase flag in the adapter's item list and calls
 * notifyDataSetChanged, so the list rebinds and the check mark follows the new state.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicAdapter;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.fragment.FilterPurchaseFragment;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;

public class FilterPurchaseAdapter extends BasicAdapter<FilterPurchaseFragment.FilterPurchase> {

  public FilterPurchaseAdapter(ArrayList<FilterPurchaseFragment.FilterPurchase> itemList) {
    super(itemList);
  }

  @Override
  public int getLayoutId(int position) {
    return R.layout.content_filter_purchase;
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
  public void init(Context context, Object object, View convertView) {
    super.init(context, object, convertView);
  }

  @Override
  public void initUI(final Context context, Object object, View convertView) {
    // The object is the ViewHolderItem made by createHolder; the views stored here are the ones
    // initUISize and setItem read, so this lookup must run before them or they would dereference
    // null fields.
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    viewHolder.iconViewPrice = (IconView)
            convertView.findViewById(R.id.content_filter_purchase_iconview_price);
    viewHolder.iconViewPurchase = (IconView)
            convertView.findViewById(R.id.content_filter_purchase_iconview_purchase);
    viewHolder.linearLayoutPricePanel = (LinearLayout)
            convertView.findViewById(R.id.content_filter_purchase_linearlayout_price_panel);

    viewHolder.loadImageViewIcon = (LoadImageView)
            convertView.findViewById(R.id.content_filter_purchase_loadimageview_icon);

    viewHolder.resizeTextViewName = (ResizeTextView)
            convertView.findViewById(R.id.content_filter_purchase_resizetextview_name);

    viewHolder.resizeTextViewCount = (ResizeTextView)
            convertView.findViewById(R.id.content_filter_purchase_resizetextview_count);

    viewHolder.resizeTextViewPrice = (ResizeTextView)
            convertView.findViewById(R.id.content_filter_purchase_resizetextview_price);

  }

  @Override
  public void initUISize(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.iconViewPrice, 0, 0, 8, 0);
    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.iconViewPurchase, 24, 0, 0, 0);
    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.linearLayoutPricePanel, 0, 12, 0, 0);
    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.loadImageViewIcon, 0, 0, 24, 0);
    DisplayManager.getInstance().changeSameRatioMargin(
            viewHolder.resizeTextViewCount, 0, 10, 0, 0);

    // The content panel is not kept in the holder, so it is looked up by id here; only its padding
    // is changed, with one value passed for all sides.
    DisplayManager.getInstance().changeSameRatioPadding(
            convertView.findViewById(R.id.content_filter_purchase_roundedcornerlinearlayout_content_panel),
            24
    );

  }

  @Override
  public void setEventListener(Context context, Object object, View convertView) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

  }

  @Override
  public void setItem(final Context context, Object object, View convertView, final int position) {
    ViewHolderItem viewHolder = (ViewHolderItem) object;

    // The listener is replaced on every bind so it captures the position being bound now; a
    // recycled row therefore toggles the item it currently shows, not the one it showed before.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SoundManager.getInstance().playButtonTap();

        // The item is read again at click time from the list, so the toggle applies to whatever
        // entry sits at this position when the row is tapped.
        FilterPurchaseFragment.FilterPurchase purchase = getItem(position);
        purchase.setPurchase(!purchase.isPurchase());

        // Rebinding the visible rows is what makes the check icon below switch between the on and
        // off drawables; without this call the flag changes but the row keeps its old image.
        FilterPurchaseAdapter.this.notifyDataSetChanged();
      }
    });

    FilterPurchaseFragment.FilterPurchase purchase = getItem(position);

    viewHolder.loadImageViewIcon
            .load(purchase.getIconId())
            .sameRatioSize(110, 110)
            .useAnim()
            .show();

    viewHolder.resizeTextViewName.setText(purchase.getName());

    viewHolder.resizeTextViewCount.setText(purchase.getCount());

    int priceIconId = purchase.getPriceIconId();
    // The price icon is sized from the resource's own width and height taken from ImageManager.
    // Any Throwable from that lookup or from loading is only printed, so the icon keeps whatever
    // it showed before while the rest of the row still binds.
    try {
      viewHolder.iconViewPrice
              .load(priceIconId)
              .sameRatioSize(
                      ImageManager.getResourceWidth(priceIconId),
                      ImageManager.getResourceHeight(priceIconId)
              )
              .show();
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // The drawable is chosen from the current purchase flag on each bind, so it always reflects
    // the latest toggle.
    viewHolder.iconViewPurchase
            .load(purchase.isPurchase() ? R.drawable.filter_purchase_check_on : R.drawable.filter_purchase_check_off)
            .sameRatioSize(63, 63)
            .show();

    // The numeric price is turned into decimal text before display; a price of 300 is shown as
    // "300".
    viewHolder.resizeTextViewPrice.setText(String.valueOf(purchase.getPrice()));

  }

  /**
   * Holds the row's views found once in initUI, so each later bind reuses them instead of
   * searching the view tree again.
   */
  public static class ViewHolderItem {
    public IconView iconViewPrice;
    public IconView iconViewPurchase;
    public LinearLayout linearLayoutPricePanel;

    public LoadImageView loadImageViewIcon;

    public ResizeTextView resizeTextViewName;
    public ResizeTextView resizeTextViewCount;
    public ResizeTextView resizeTextViewPrice;
  }
}
