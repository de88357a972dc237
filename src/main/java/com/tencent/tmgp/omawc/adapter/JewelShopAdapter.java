/*
 * Binds one jewel shop row from the JewelShop at a position. A tap plays a sound and a click
 * animation, then reports the product. When the product has a single money price, the row shows
 * that price and the product image, and a best or hot badge is chosen from its mark. View lookup
 * and sizing come from ShopAdapter; this class only fills the holder's views.
 */
package com.tencent.tmgp.omawc.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.shop.JewelShop;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

public class JewelShopAdapter extends ShopAdapter<JewelShop> {

    public JewelShopAdapter(ArrayList<JewelShop> arrayList) {
        super(arrayList);
    }

    @Override
    public void setItem(Context context, Object holderItem, View view, final int position) {
        ViewHolderItem convertView = (ViewHolderItem) holderItem;

        // 터치효과
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap();
                // The item is reported only from the animation's end callback, so with a null
                // scaleAnimListener a tap plays the sound and nothing else.
                if (!NullInfo.isNull(scaleAnimListener))
                    scaleAnimListener.startClickAnim(v, new ScaleAnimListener.OnSimpleScaleAnimListener() {
                        @Override
                        public void onEnd(View v) {
                            if (simpleListener != null)
                                simpleListener.onItemClick(getItem(position), position);
                        }
                    });
            }
        });

        JewelShop jewelShop = getItem(position);

        // 가격
        MoneyInfo.MoneyType purchaseMoneyType;
        Money singleMoney = jewelShop.getSingleMoney();
        // The price, image and amount views are updated only when a single money price exists;
        // otherwise they keep whatever they showed before.
        if (!NullInfo.isNull(singleMoney)) {
            purchaseMoneyType = singleMoney.getMoneyType();
            // The price panel is tinted with the purchase money's color, and the amount text below
            // uses that money's outline color.
            convertView.basicLinearLayoutPricePanel.setColorFilter(MoneyInfo.getMoneyColor(purchaseMoneyType));
            convertView.iconViewMoneyIcon.load(R.drawable.shop_price_money_icon)
                    .sameRatioSize(35, 30)
                    .show();
            convertView.iconViewMoneyIcon.setVisibility(View.VISIBLE);
            convertView.resizeTextViewPrice.setText(String.format(Locale.KOREA, context.getString(R.string.price_format), jewelShop.getPrice()));

            convertView.shopLoadImageView.load(jewelShop.getImgId())
                    .useAnim()
                    .show();

            convertView.titanOneTextViewAmount.setText(String.format(Locale.KOREA, context.getString(R.string.amount_format), jewelShop.getIncrease()));
            convertView.titanOneTextViewAmount.setOutline(MoneyInfo.getMoneyOutlineColor(purchaseMoneyType),
                    DisplayManager.getInstance().getSameRatioResizeInt(3));
        }

        // 가중치
        if (jewelShop.getMark() == 1) {
            // Mark 1 shows the best badge and 2 the hot badge, both 88x94; any other value, such
            // as 0 or 3, clears the image and hides the view so a reused row drops an earlier
            // badge.
            convertView.loadImageViewMark.load(R.drawable.shop_best_icon)
                    .sameRatioSize(88, 94)
                    .show();
            convertView.loadImageViewMark.setVisibility(View.VISIBLE);
        } else if (jewelShop.getMark() == 2) {
            convertView.loadImageViewMark.load(R.drawable.shop_hot_icon)
                    .sameRatioSize(88, 94)
                    .show();
            convertView.loadImageViewMark.setVisibility(View.VISIBLE);
        } else {
            convertView.loadImageViewMark.clearImg();
            convertView.loadImageViewMark.setVisibility(View.GONE);
        }
    }
}
