/*
 * Binds one cash-shop entry into a row. It resets the optional panels, tints the price panel by
 * item kind, computes a rounded-up discount percentage, and fills the price texts and a corner
 * badge. A tap plays the tap sound; when a scale animation listener is set, it runs the click
 * animation and reports the item and its position to the simple listener only after the animation
 * ends. Whether a sale can show depends on the kind: money items and money packages can show one,
 * colour packages never do.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.shop.CashShop;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

public class CashShopAdapter extends ShopAdapter<CashShop> {

    public CashShopAdapter(ArrayList<CashShop> list) {
        super(list);
    }

    @Override
    public void setItem(final Context context, Object holder, View position, final int moreLoadPosition) {
        final ViewHolderItem viewHolder = (ViewHolderItem) holder;
        final View itemView = position;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();

                // With no scaleAnimListener the tap only plays the sound. The item click is
                // delivered from the animation's end callback, never directly.
                if (!NullInfo.isNull(scaleAnimListener)) {
                    scaleAnimListener.startClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View v) {
                            if (simpleListener != null) {
                                simpleListener.onItemClick(getItem(moreLoadPosition), moreLoadPosition);
                            }
                        }
                    });
                }
            }
        });

        // Each bind first hides the sale panel, badge and amount, so only the branches below
        // re-show what applies to this entry.
        viewHolder.linearLayoutSalePanel.setVisibility(View.GONE);
        viewHolder.loadImageViewMark.setVisibility(View.GONE);
        viewHolder.titanOneTextViewAmount.setVisibility(View.GONE);

        boolean isSale = false;

        CashShop shop = getItem(moreLoadPosition);

        int originPrice = shop.getOriginPrice();
        int price = shop.getPrice();
        // The discount is the share of the original price removed, in percent, rounded up on the
        // next line. For example, original 3000 and price 2000 give about 33.33, which becomes 34;
        // equal prices give 0 and no sale.
        double ratioDouble = ((float)(originPrice - price) / (float)originPrice) * 100;
        int ratio = (int)(Math.ceil(ratioDouble));

        ItemInfo.ItemType itemType = shop.getItemType();

        if (itemType == ItemInfo.ItemType.PACKAGE) {
            int amount = shop.getMoneys().size();
            int amountColor = shop.getColorFreeDay();

            boolean isMoney = amount > 0;
            boolean isColorFreeDay = amountColor > 0;

            // Defaults to MONEY, so a package with neither money entries nor colour-free days is
            // still tinted and treated as a money package.
            PackageInfo.PackageType packageType = PackageInfo.PackageType.MONEY;

            if (isMoney) {
                packageType = PackageInfo.PackageType.MONEY;
            } else if( isColorFreeDay) {
                packageType = PackageInfo.PackageType.COLOR;
            }

            int color = PackageInfo.getPackageColor(packageType);

            viewHolder.basicLinearLayoutPricePanel.setColorFilter(color);

            // Only money packages can be marked on sale; a colour package with a lower price still
            // shows just the current price.
            if (packageType == PackageInfo.PackageType.MONEY) {
                if (ratio > 0) {
                    isSale = true;
                }
            }
        } else if (itemType == ItemInfo.ItemType.MONEY) {
            ArrayList<Money> moneys = shop.getMoneys();

            viewHolder.basicLinearLayoutPricePanel.setColorFilter(MoneyInfo.getMoneyColor(MoneyInfo.MoneyType.JEWEL));
            // Reads only the first money entry, so a MONEY item needs a non-empty money list or
            // this line throws.
            viewHolder.titanOneTextViewAmount.setText(String.format(Locale.KOREA, context.getString(R.string.amount_format), moneys.get(0).getAmount()));
            viewHolder.titanOneTextViewAmount.setOutline(MoneyInfo.getMoneyOutlineColor(MoneyInfo.MoneyType.JEWEL), DisplayManager.getInstance().getSameRatioResizeInt(3));
            viewHolder.titanOneTextViewAmount.setVisibility(View.VISIBLE);

            if (ratio > 0) {
                isSale = true;
            }
        }

        viewHolder.shopLoadImageView.load(shop.getImgId()).useAnim().show();

        String originPriceStr = "";
        String priceStr = "";

        // If comma formatting throws, both strings stay empty and the price texts show the format
        // with no number.
        try {
            originPriceStr = StringTokenizerManager.addCharComma(originPrice);
            priceStr = StringTokenizerManager.addCharComma(price);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        viewHolder.resizeTextViewPrice.setText(String.format(Locale.KOREA, context.getString(R.string.monetary_unit_format), priceStr));

        if (isSale) {
            viewHolder.outlineTextViewSalePercent.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.shop_sale_format), ratio));
            viewHolder.resizeTextViewOriginPrice.setText(String.format(Locale.KOREA, context.getString(R.string.monetary_unit_format), originPriceStr));
            viewHolder.linearLayoutSalePanel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayoutSalePanel.setVisibility(View.GONE);
        }

        // Mark 1 shows the best badge and 2 the hot badge, both at 88 by 94 scaled. Any other
        // value clears the image, and the badge stays hidden from the reset above.
        if (shop.getMark() == 1) {
            viewHolder.loadImageViewMark.load(R.drawable.shop_best_icon).sameRatioSize(88, 94).show();

            viewHolder.loadImageViewMark.setVisibility(View.VISIBLE);
        } else if (shop.getMark() == 2) {
            viewHolder.loadImageViewMark.load(R.drawable.shop_hot_icon).sameRatioSize(88, 94).show();

            viewHolder.loadImageViewMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.loadImageViewMark.clearImg();
        }
    }
}
