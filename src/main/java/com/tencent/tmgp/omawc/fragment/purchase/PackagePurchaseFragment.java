/*
 * Fills the purchase dialog for a PackageItem, which is priced in real currency. The money icon is
 * hidden and no decrease step runs. The package type decides the colors and the description. COLOR
 * packages show plain detail text. MONEY packages show a detail image and a discount percentage.
 * Any other type gets an empty description. Nothing is recorded after purchase.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.PackageItem;
import com.tencent.tmgp.omawc.info.PackageInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

public class PackagePurchaseFragment extends PurchaseManageFragment<PackageItem> {
    @Override
    protected void setClose(IconView close) {

    }

    @Override
    protected void setImg(FrameLayout img, PackageItem item) {
        PurchaseLoadImageView icon = new PurchaseLoadImageView(getContext());
        icon.load(item.getImgId())
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .sameRatioSize(310, 310)
                .useAnim()
                .show();
        img.addView(icon);
    }

    @Override
    protected void setTitle(ResizeTextView title, PackageItem item) {
        title.setText(R.string.purchase_money_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView subTitle, PackageItem item) {
        try {
            subTitle.setText(getString(item.getTitleId()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDescription(LoadImageView descriptionLoadImage, ResizeTextView descriptionImage, ResizeTextView description, PackageItem item) {
        int price = item.getOriginPrice();
        // It is rounded up to a whole percent here, before the type is known: with an original
        // price of 5000 and a price of 3500 it gives 30. Only the MONEY branch uses it.
        int discPercent = (int) Math.ceil((float) (price - item.getPrice()) / (float) price * 100.0f);
        PackageInfo.PackageType packageType = item.getPackageType();

        try {
            // This stays empty for types that are neither COLOR nor MONEY, so those clear the
            // description image text.
            String detailMessage = "";

            // A null package type makes this switch throw. The broad catch below only prints that
            // error, which leaves the description image text unchanged.
            switch (packageType) {
                case COLOR:
                    descriptionLoadImage.setVisibility(View.GONE);
                    detailMessage = getString(item.getDetailId());
                    break;

                case MONEY:
                    int imgId = item.getDetailImgId();

                    // The detail image is sized to its drawable's own width and height and is
                    // shown only for MONEY packages.
                    descriptionLoadImage.load(imgId).sameRatioSize(ImageManager.getResourceWidth(imgId), ImageManager.getResourceHeight(imgId)).useAnim().show();
                    descriptionLoadImage.setVisibility(View.VISIBLE);
                    detailMessage = String.format(Locale.KOREA, getString(item.getDetailId()), discPercent);
                    break;
                default:
                    descriptionLoadImage.setVisibility(View.GONE);
                    break;
            }

            descriptionImage.setText(detailMessage);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        description.setVisibility(View.GONE);
    }

    @Override
    protected void setAD(RoundedCornerFrameLayout ad, IconView adIcon, ResizeTextView adText, PackageItem item) {
    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout money, IconView moneyIcon, ResizeTextView priceText, FrameLayout moneyPlus, ResizeTextView moneyPlusText, PackageItem item) {
        // Packages are bought with real currency, so no in-game money icon is shown.
        moneyIcon.setVisibility(View.GONE);

        // It starts empty, so if comma formatting throws, the monetary unit format still fills
        // priceText, with an empty amount.
        String price = "";
        try {
            price = StringTokenizerManager.addCharComma(item.getPrice());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        priceText.setText(String.format(Locale.KOREA, getString(R.string.monetary_unit_format), price));
    }

    @Override
    protected void setRecommend(FrameLayout recommend, PackageItem item) {
    }

    @Override
    protected int getTitleColor(PackageItem item) {
        // The title and the money panel share the package type's color.
        return PackageInfo.getPackageColor(item.getPackageType());
    }

    @Override
    protected int getMoneyColor(PackageItem item) {
        return PackageInfo.getPackageColor(item.getPackageType());
    }

    @Override
    protected int getAdColor(PackageItem item) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }
    @Override
    protected void openAnimEnd() {
    }

    @Override
    protected boolean useDecreaseAnim(IconView moneyIcon, ResizeTextView priceText, PackageItem item) {
        // It returns false without touching the icon or the price text, so packages never show the
        // "-price" step that jewel-paid items use.
        return false;
    }

    @Override
    protected void purchased(PackageItem item, HashMap<String, Object> result) {

    }

}
