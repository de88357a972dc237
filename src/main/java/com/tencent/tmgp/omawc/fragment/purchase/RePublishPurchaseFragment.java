/*
 * Fills the shared purchase dialog for re-publishing a gallery entry. It uses fixed title and
 * detail images and a fixed description string. The price and currency come from the static
 * SystemInfo.rePublishPrice and SystemInfo.rePublishMoneyType, not from the Gallery item, so every
 * entry shows the same cost. purchased, setAD, setRecommend, setClose and openAnimEnd do nothing.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.Gallery;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

public class RePublishPurchaseFragment extends PurchaseManageFragment<Gallery> {
    @Override
    protected void setClose(IconView close) {

    }

    @Override
    protected void setImg(FrameLayout frameLayout, Gallery item) {
        // The title image has a 15-unit scaled stroke in the image background color and is sized
        // 310x310.
        PurchaseLoadImageView imageView = new PurchaseLoadImageView(getContext());
        imageView.load(R.drawable.re_publish_title_img).stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15)).sameRatioSize(310, 310).useAnim().show();
        frameLayout.addView(imageView);
    }

    @Override
    protected void setTitle(ResizeTextView title, Gallery item) {
        title.setText(R.string.re_publish);
    }

    @Override
    protected void setSubTitle(StrokeTextView subTitle, Gallery item) {
        subTitle.setVisibility(View.GONE);
    }

    @Override
    protected void setDescription(LoadImageView loadImageView, ResizeTextView descriptiton, ResizeTextView description2, Gallery item) {
        // The detail image is made visible here, which shows that this screen uses the image view
        // that the palette screen leaves untouched.
        loadImageView.load(R.drawable.re_publish_detail_img).sameRatioSize(556, 307).useAnim().show();
        loadImageView.setVisibility(View.VISIBLE);
        descriptiton.setText(AppInfo.getString(R.string.re_publish_description));
    }

    @Override
    protected void setAD(RoundedCornerFrameLayout adPanel, IconView adImg, ResizeTextView adName, Gallery item) {

    }

    /**
     * The icon comes from the configured re-publish currency, and its size is taken from that
     * drawable's own width and height, so any currency icon keeps its natural proportions without
     * size constants.
     */
    @Override
    protected void setMoney(RoundedCornerFrameLayout moneyPanel, IconView moneyImg, ResizeTextView moneyText, FrameLayout moneyPanelItemPanelAD, ResizeTextView moneyTextAD, Gallery item) {
        int resId = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.rePublishMoneyType);
        moneyImg.load(resId).sameRatioSize(ImageManager.getResourceWidth(resId), ImageManager.getResourceHeight(resId)).show();
        moneyImg.setVisibility(View.VISIBLE);
        // Only the price is formatted into the string resource; the currency is shown by the icon
        // alone.
        moneyText.setText(String.format(Locale.KOREA, getString(R.string.re_publish_do_format), SystemInfo.rePublishPrice));
    }

    @Override
    protected void setRecommend(FrameLayout frameLayout, Gallery item) {

    }

    /**
     * Uses the same icon as setMoney and shows the configured price with a minus sign, for example
     * "-50" for a price of 50. It always returns true.
     */
    @Override
    protected boolean useDecreaseAnim(IconView moneyImg, ResizeTextView moneyText, Gallery item) {
        int resId = MoneyInfo.getPurchaseMoneyIcon(SystemInfo.rePublishMoneyType);
        moneyImg.load(resId).sameRatioSize(ImageManager.getResourceWidth(resId), ImageManager.getResourceHeight(resId)).show();
        moneyText.setText("-" + SystemInfo.rePublishPrice);

        return true;
    }

    /**
     * No item state or database record is updated after a re-publish purchase here.
     */
    @Override
    protected void purchased(Gallery item, HashMap<String, Object> param) {

    }

    @Override
    protected int getAdColor(Gallery item) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    /**
     * Money and title share one color resource.
     */
    @Override
    protected int getMoneyColor(Gallery item) {
        return AppInfo.getColor(R.color.re_publish);
    }

    @Override
    protected int getTitleColor(Gallery item) {
        return AppInfo.getColor(R.color.re_publish);
    }

    @Override
    protected void openAnimEnd() {

    }
}
