/*
 * Binds NormalShop items into the shop rows whose holder and layout come from ShopAdapter. setItem
 * works out the discount from the original and current price, shows a sale panel with the percent
 * and the original price only for discounted set items, and fills in the price, item image, amount
 * and best or hot mark. A tap plays the button sound, runs a scale animation and then reports the
 * item to simpleListener.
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
import com.tencent.tmgp.omawc.dto.shop.NormalShop;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

public class NormalShopAdapter extends ShopAdapter<NormalShop> {

    public NormalShopAdapter(ArrayList<NormalShop> items) {
        super(items);
    }

    @Override
    public void setItem(final Context context, final Object object, final View view, final int position) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) object;
        // The item click reaches simpleListener only after the scale animation ends, and only if
        // scaleAnimListener exists.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().playButtonTap();

                if (NullInfo.isNull(scaleAnimListener)) {
                    return;
                }

                scaleAnimListener.startClickAnim(view, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                    @Override
                    public void onEnd(View view) {
                        if(simpleListener!=null) {
                            simpleListener.onItemClick(getItem(position), position);
                        }
                    }
                });
            }
        });

        // 아이템 설정
        final NormalShop item = getItem(position);

        // 가격과 할인율대로 레이블 설정.
        final int normalPrice = item.getOriginPrice();    // 일반 가격.
        final int salePrice = item.getPrice();            // 판매 가격.

        // The discount is rounded up to a whole percent: original 200 and price 90 give 110 / 200
        // * 100 = 55. With original 0 and price 0 the division is NaN, which casts to 0, so no
        // percent is shown.
        final int percent = (int) Math.ceil((float) (normalPrice - salePrice) / (float) normalPrice * 100.f);

        // 할인율이 있는 세트 아이템일 경우에만 세일 퍼센트를 표시한다.
        boolean showPercent = false;
        // A positive discount alone is not enough; the panel appears only when the item is also a
        // set item.
        if(percent > 0) {
            showPercent = item.isSetItem();
        }
        String salePriceText = "";
        // salePriceText receives the comma-grouped original price, which the sale panel shows next
        // to the sale line. If formatting throws, the error is printed and the text stays empty.
        try {
            salePriceText = StringTokenizerManager.addCharComma(normalPrice);
            StringTokenizerManager.addCharComma(salePrice);
        } catch(Throwable t) {
            t.printStackTrace();
        }

        if(showPercent) {
            // 아래쪽 표시
            viewHolderItem.outlineTextViewSalePercent.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.shop_sale_format), percent)); // -55%
            viewHolderItem.resizeTextViewOriginPrice.setText(String.format(Locale.KOREA, context.getString(R.string.price_str_format), salePriceText)); // 115,000

            // The sale line image is drawn at 116 by 7 units across the original price.
            viewHolderItem.loadImageViewSaleLine.load(R.drawable.sale_line_icon)
                    .sameRatioSize(116, 7)
                    .show();

            viewHolderItem.linearLayoutSalePanel.setVisibility(View.VISIBLE);
        } else {
            viewHolderItem.linearLayoutSalePanel.setVisibility(View.GONE);
        }
        // The price panel is tinted with the item's own color.
        viewHolderItem.basicLinearLayoutPricePanel.setColorFilter(item.getPricePanelColor());

        viewHolderItem.iconViewMoneyIcon.load(R.drawable.shop_price_money_icon).sameRatioSize(35, 30).show();
        viewHolderItem.iconViewMoneyIcon.setVisibility(View.VISIBLE);

        // The current price is passed as a plain int to the price_format string, without comma
        // grouping.
        viewHolderItem.resizeTextViewPrice.setText(String.format(Locale.KOREA, context.getString(R.string.price_format), item.getPrice()));

        viewHolderItem.shopLoadImageView.load(item.getImgId()).useAnim().show();

        if (item.isSetItem()) {
            // 세트 아이템이면 수량 표시안함
            viewHolderItem.titanOneTextViewAmount.setVisibility(View.GONE);
        } else {
            // 나머지는 셋팅한 수치대로 표시
            viewHolderItem.titanOneTextViewAmount.setVisibility(View.VISIBLE);
            // The amount text gets an outline in the item's money color, 3 units wide after screen
            // scaling.
            viewHolderItem.titanOneTextViewAmount.setText(String.format(Locale.KOREA, context.getString(R.string.amount_format), item.getItemIncrease()));
            viewHolderItem.titanOneTextViewAmount.setOutline(item.getMoneyOutlineColor(), DisplayManager.getInstance().getSameRatioResizeInt(3));
        }
        // Mark 1 shows the best icon and mark 2 the hot icon. Any other value clears and hides the
        // image, so a recycled row does not keep the previous item's mark.
        if (item.getMark() == 1) {
            viewHolderItem.loadImageViewMark.load(R.drawable.shop_best_icon).sameRatioSize(88, 94).show();
            viewHolderItem.loadImageViewMark.setVisibility(View.VISIBLE);
        } else if (item.getMark() == 2) {
            viewHolderItem.loadImageViewMark.load(R.drawable.shop_hot_icon).sameRatioSize(88, 94).show();
            viewHolderItem.loadImageViewMark.setVisibility(View.VISIBLE);
        } else {
            viewHolderItem.loadImageViewMark.clearImg();
            viewHolderItem.loadImageViewMark.setVisibility(View.GONE);
        }
    }
}
