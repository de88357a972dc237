/*
 * Fills the purchase dialog for a Money item, and the item's money type splits the behaviour in
 * two. A JEWEL item is priced in real currency: the icon is hidden, the price shows comma
 * grouping, and there is no decrease animation. Any other type is paid for in jewels, so it shows
 * the jewel icon and a "-price" decrease step. After purchase, the analytics event goes to the
 * cash or non-cash category according to the same type.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.TitanOneTextView;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

public class MoneyPurchaseFragment extends PurchaseManageFragment<Money> {
    @Override
    protected void setClose(IconView close) {

    }

    @Override
    protected void setImg(FrameLayout img, Money item) {
        //이미지
        PurchaseLoadImageView icon = new PurchaseLoadImageView(getContext());
        // The main image comes from the item, with the same 15-unit stroke and 310x310 ratio-kept
        // size as the other purchase screens.
        icon.load(item.getImgId())
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .sameRatioSize(310, 310)
                .useAnim()
                .show();
        img.addView(icon);

        //수량
        TitanOneTextView amount = new TitanOneTextView(getContext());
        amount.setTextColor(ContextCompat.getColor(getContext(), R.color.purchase_amount));
        amount.setTextSize(40f);
        amount.setText(String.format(Locale.KOREA, getString(R.string.amount_format), item.getAmount()));
        amount.setOutline(MoneyInfo.getMoneyOutlineColor(item.getMoneyType()), DisplayManager.getInstance().getSameRatioResizeInt(3));
        img.addView(amount, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        // The margin is applied after addView, once the label has its layout params, and moves it
        // 60 ratio-scaled units down from the top.
        DisplayManager.getInstance().changeSameRatioMargin(amount, 0, 60, 0, 0);
    }

    @Override
    protected void setTitle(ResizeTextView title, Money item) {
        title.setText(R.string.purchase_money_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView subTitle, Money item) {
        try {
            // The item's title string is filled in with the singular money name and the amount. If
            // the resource id is not found, the exception is only printed and the subtitle keeps
            // whatever text it had.
            subTitle.setText(String.format(Locale.KOREA, getString(item.getTitleId()), MoneyInfo.getMoneyName(item.getMoneyType()), item.getAmount()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDescription(LoadImageView descriptionLoadImage, ResizeTextView descriptionImage, ResizeTextView description, Money item) {
        //setting Description
        try {
            // A missing detail resource is caught the same way and leaves the description image
            // text unchanged.
            descriptionImage.setText(getString(item.getDetailId()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //hide
        if (item.getMoneyType() == MoneyInfo.MoneyType.JEWEL) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setAD(RoundedCornerFrameLayout ad, IconView adIcon, ResizeTextView adText, Money item) {
    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout money, IconView moneyIcon, ResizeTextView priceText, FrameLayout moneyPlus, ResizeTextView priceOriginText, Money item) {
        // A JEWEL item is bought with real currency, so no in-game money icon is shown.
        if (item.getMoneyType() == MoneyInfo.MoneyType.JEWEL) {
            moneyIcon.setVisibility(View.GONE);


            // It starts as an empty string, so if addCharComma throws, the unit format still
            // renders, with an empty amount.
            String price = "";
            try {
                price = StringTokenizerManager.addCharComma(item.getPrice());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            priceText.setText(String.format(Locale.KOREA, getString(R.string.monetary_unit_format), price));
        } else {
            // Any other type is paid in jewels: the jewel icon is shown at 69x58 and the price is
            // shown with the plural jewel name.
            moneyIcon.load(R.drawable.purchase_jewel_icon).sameRatioSize(69, 58).show();
            moneyIcon.setVisibility(View.VISIBLE);
            priceText.setText(String.format(Locale.KOREA, getString(R.string.purchase_shop_money), MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.JEWEL), item.getPrice()));
        }
    }

    @Override
    protected void setRecommend(FrameLayout recommend, Money item) {
    }

    @Override
    protected int getTitleColor(Money item) {
        // The title and the money panel both take the money type's color, so a jewel item and a
        // non-jewel item are told apart by color.
        return MoneyInfo.getMoneyColor(item.getMoneyType());
    }

    @Override
    protected int getMoneyColor(Money item) {
        return MoneyInfo.getMoneyColor(item.getMoneyType());
    }

    @Override
    protected int getAdColor(Money item) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }
    @Override
    protected void openAnimEnd() {
    }

    @Override
    protected boolean useDecreaseAnim(IconView moneyIcon, ResizeTextView priceText, Money item) {
        // The decrease step only applies to jewel-paid items; for example a price of 50 shows
        // "-50" next to the jewel icon and returns true, while a JEWEL item returns false
        // untouched.
        boolean isUpdateMoney = false;
        if (item.getMoneyType() == MoneyInfo.MoneyType.JEWEL)
            isUpdateMoney = false;
        else {
            isUpdateMoney = true;

            moneyIcon.load(R.drawable.purchase_jewel_icon).sameRatioSize(69, 58).show();

            priceText.setText("-" + item.getPrice());
        }

        return isUpdateMoney;
    }

    @Override
    protected void purchased(Money item, HashMap<String, Object> result) {
        int itemSeq = getItemSeq();

        // No event is sent when the item sequence is NullInfo's null marker. Otherwise JEWEL items
        // count as cash items and all other types as non-cash items.
        if (!NullInfo.isNullInt(itemSeq)) {
            if (item.getMoneyType() == MoneyInfo.MoneyType.JEWEL) {
                GA.event(GA.GACategory.CASH_ITEM, GA.GAAction.PURCHASE_PRODUCT_SEQ, itemSeq);
            } else {
                GA.event(GA.GACategory.NON_CASH_ITEM, GA.GAAction.PURCHASE_PRODUCT_SEQ, itemSeq);
            }
        }
    }

}
