/*
 * Fills the slots of the shared purchase dialog for buying a mental analysis, using the money type
 * and price held in SystemInfo. Whether the user still has free analyses left (MyUser's free
 * count) decides both what the price panel shows and whether the decrease step has anything to
 * show. The user's money is not touched here. The purchased hook only sends an analytics event.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

/**
 * Nothing here depends on the MentalityResult passed to each hook, so every mental analysis
 * purchase looks the same.
 */
public class MentalAnalyticsPurchaseFragment extends PurchaseManageFragment<MentalityResult> {
    @Override
    protected void setClose(IconView close) {

    }

    @Override
    protected void setImg(FrameLayout img, MentalityResult item) {
        // Uses a fixed drawable instead of one taken from the item, with a stroke 15 units wide
        // scaled to the screen and a 310x310 size that keeps the ratio, animated on show.
        PurchaseLoadImageView icon = new PurchaseLoadImageView(getContext());
        icon.load(R.drawable.purchase_mental_analytics_title_icon)
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .sameRatioSize(310, 310)
                .useAnim()
                .show();
        img.addView(icon);
    }

    @Override
    protected void setTitle(ResizeTextView title, MentalityResult item) {
        title.setText(R.string.purchase_mental_analytics_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView sub, MentalityResult item) {
        sub.setText(R.string.purchase_mental_analytics_sub_title);
    }

    @Override
    protected void setDescription(LoadImageView descriptionLoadImage, ResizeTextView descriptionImage, ResizeTextView description, MentalityResult item) {
        // Only the text beside the description image is filled, using the plural money name and
        // the price; the other two description views keep their state. Locale.KOREA fixes how the
        // number is formatted whatever the device locale is.
        descriptionImage.setText(String.format(Locale.KOREA, getString(R.string.purchase_mental_analytics_description), MoneyInfo.getMultipleMoneyName(SystemInfo.mentalAnalyticsMoneyType), SystemInfo.mentalAnalyticsPrice));
    }

    @Override
    protected void setAD(RoundedCornerFrameLayout ad, IconView adIcon, ResizeTextView adText, MentalityResult item) {

    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout money, IconView moneyIcon, ResizeTextView priceText, FrameLayout moneyPlus, ResizeTextView priceOriginText, MentalityResult item) {
        // A free count above zero wins over the price: with 2 free uses left the panel shows only
        // the free label, and at 0 it shows the money icon and the price.
        if (MyUser.getInstance().getMentalAnalyticsFreeCount() > 0) {
            moneyIcon.setVisibility(View.GONE);

            priceText.setText(AppInfo.getString(R.string.purchase_mental_analytics_free));
        }
        else {
            // The icon depends on the configured money type and is sized to that drawable's own
            // width and height, so it keeps its shape whichever currency is set.
            int moneyIconResourceId = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.mentalAnalyticsMoneyType);

            // The icon is set visible explicitly, whatever its visibility was before, because the
            // free branch hides it.
            moneyIcon.setVisibility(View.VISIBLE);
            moneyIcon.load(moneyIconResourceId)
                    .sameRatioSize(ImageManager.getResourceWidth(moneyIconResourceId), ImageManager.getResourceHeight(moneyIconResourceId))
                    .show();

            priceText.setText(String.format(Locale.KOREA, getString(R.string.purchase_mental_analytics_money), MoneyInfo.getMultipleMoneyName(SystemInfo.mentalAnalyticsMoneyType), SystemInfo.mentalAnalyticsPrice));
        }
    }

    @Override
    protected void setRecommend(FrameLayout recommend, MentalityResult item) {

    }

    @Override
    protected int getTitleColor(MentalityResult item) {
        // The title and the money panel use the same color, so the two always match for this
        // purchase.
        return ContextCompat.getColor(getContext(), R.color.mental_analytics_n);
    }

    @Override
    protected int getMoneyColor(MentalityResult item) {
        return ContextCompat.getColor(getContext(), R.color.mental_analytics_n);
    }

    @Override
    protected int getAdColor(MentalityResult item) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    @Override
    protected void openAnimEnd() {

    }

    @Override
    protected boolean useDecreaseAnim(IconView moneyIcon, ResizeTextView priceText, MentalityResult item) {
        // Repeats the free-count check from setMoney. When an analysis is free it returns false
        // and leaves the icon and text as they are. Otherwise it shows the price as a negative
        // figure, so a price of 30 becomes "-30", and returns true.
        boolean isUpdateMoney = true;
        if (MyUser.getInstance().getMentalAnalyticsFreeCount() > 0)
            isUpdateMoney = false;
        else {
            int moneyIconResourceId = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.mentalAnalyticsMoneyType);

            moneyIcon.load(moneyIconResourceId)
                    .sameRatioSize(ImageManager.getResourceWidth(moneyIconResourceId), ImageManager.getResourceHeight(moneyIconResourceId))
                    .show();

            priceText.setText("-" + SystemInfo.mentalAnalyticsPrice);
        }
        return isUpdateMoney;
    }

    @Override
    protected void purchased(MentalityResult item, HashMap<String, Object> mentalityResultResultList) {
        // Records the paid purchase under the mental category; the item and the result map are not
        // read.
        GA.event(GA.GACategory.MENTAL, GA.GAAction.PURCHASE_MENTAL, null, GA.GALabel.PAY, null);
    }

}
