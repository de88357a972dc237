/*
 * Fills the purchase dialog for a NormalShop item, which is always paid for in jewels. Set items
 * and single items differ only in the subtitle and the description. A set item shows a plain
 * title, a detail image and its discount percentage. A single item shows a formatted title and a
 * plain detail text. The decrease step always runs, and the purchased hook logs a non-cash
 * analytics event when an item sequence is present.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.shop.NormalShop;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

public class NormalPurchaseFragment extends PurchaseManageFragment<NormalShop> {
    @Override
    protected void setClose(IconView close) {

    }

    @Override
    protected void setImg(FrameLayout img, NormalShop item) {
        PurchaseLoadImageView icon = new PurchaseLoadImageView(getContext());
        icon.load(item.getImgId())
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .sameRatioSize(310, 310)
                .useAnim()
                .show();
        img.addView(icon);
    }

    @Override
    protected void setTitle(ResizeTextView title, NormalShop item) {
        title.setText(R.string.purchase_money_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView subTitle, NormalShop item) {
        try {
            // A set item's title string is used as it is. A single item's title is filled in with
            // its money name and its increase amount.
            if (item.isSetItem())
                subTitle.setText(getString(item.getTitleId()));
            else
                subTitle.setText(String.format(Locale.KOREA, getString(item.getTitleId()), item.getMoneyName(), item.getItemIncrease()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDescription(LoadImageView descriptionLoadImage, ResizeTextView descriptionImage, ResizeTextView description, NormalShop item) {
        int price = item.getOriginPrice();
        // The discount is worked out from the original price and rounded up: with an original
        // price of 300 and a price of 199, (300-199)/300*100 = 33.67, which becomes 34.
        double discPercent = Math.ceil((float) (price - item.getPrice()) / (float) price * 100.0f);

        try {
            // For a set item, the detail image is loaded at the drawable's own size and the detail
            // string gets the discount as an int. Single items hide the image and use the detail
            // string without arguments.
            if (item.isSetItem()) {
                int imgId = item.getDetailImgId();

                descriptionLoadImage.load(imgId).sameRatioSize(ImageManager.getResourceWidth(imgId), ImageManager.getResourceHeight(imgId)).useAnim().show();
                descriptionLoadImage.setVisibility(View.VISIBLE);
                descriptionImage.setText(String.format(Locale.KOREA, getString(item.getDetailId()), (int) discPercent));
            } else {
                descriptionLoadImage.setVisibility(View.GONE);
                descriptionImage.setText(getString(item.getDetailId()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The plain description is hidden for every NormalShop item, whichever branch ran.
        description.setVisibility(View.GONE);
    }

    @Override
    protected void setAD(RoundedCornerFrameLayout ad, IconView adIcon, ResizeTextView adText, NormalShop item) {
    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout money, IconView moneyIcon, ResizeTextView priceText, FrameLayout moneyPlus, ResizeTextView moneyPlusText, NormalShop item) {
        // The price is always shown in jewels, so the icon is loaded and made visible on every
        // call.
        moneyIcon.load(R.drawable.purchase_jewel_icon).sameRatioSize(69, 58).show();
        moneyIcon.setVisibility(View.VISIBLE);
        priceText.setText(String.format(Locale.KOREA, getString(R.string.purchase_shop_money), MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.JEWEL), item.getPrice()));
    }

    @Override
    protected void setRecommend(FrameLayout recommend, NormalShop item) {
    }

    @Override
    protected int getTitleColor(NormalShop item) {
        // The title and the money panel both take the item's own panel color instead of a color
        // fixed per money type.
        return item.getPricePanelColor();
    }

    @Override
    protected int getMoneyColor(NormalShop item) {
        return item.getPricePanelColor();
    }

    @Override
    protected int getAdColor(NormalShop item) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }
    @Override
    protected void openAnimEnd() {
    }

    @Override
    protected boolean useDecreaseAnim(IconView moneyIcon, ResizeTextView priceText, NormalShop item) {
        // It returns true unconditionally, so the jewel icon and the "-price" text (for example
        // "-120") are set on every purchase.
        moneyIcon.load(R.drawable.purchase_jewel_icon).sameRatioSize(69, 58).show();
        priceText.setText("-" + item.getPrice());

        return true;
    }

    @Override
    protected void purchased(NormalShop item, HashMap<String, Object> result) {
        int itemSeq = getItemSeq();

        // The sequence is only logged when it is not NullInfo's null marker, and always under the
        // non-cash category.
        if (!NullInfo.isNullInt(itemSeq)) {
            GA.event(GA.GACategory.NON_CASH_ITEM, GA.GAAction.PURCHASE_PRODUCT_SEQ, itemSeq);
        }
    }

}
