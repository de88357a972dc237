/*
 * Fills the purchase dialog for entering a contest, priced in in-game currency. The preview shows
 * the contest canvas, signed with its saved work's update value when both exist. The price button
 * and the decrease animation both load the currency icon from MoneyInfo, sized to the drawable's
 * own dimensions. The recommend area holds an inflated reward table listing the currency and
 * amount for ranks one to three. No close action, sub-title or purchase-time work is set here.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.dto.Contest;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.dto.loadimage.CanvasLoadImage;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

public class ContestPurchaseFragment extends PurchaseManageFragment<Contest> {

    private ResizeTextView resizeTextViewRank;
    private ResizeTextView resizeTextViewTypeAndValue;

    @Override
    protected void setClose(IconView iconViewClose) {
    }

    @Override
    protected void setImg(FrameLayout frameLayoutPreviewImgLayout, Contest purchaseData) {

        // The signature stays null unless both the contest canvas and its saved work exist. In
        // that case null is passed to signature.
        String signature = null;
        ContestCanvas contestCanvas = purchaseData.getContestCanvas();
        if (!NullInfo.isNull(contestCanvas)) {
            MyWork myWork = contestCanvas.getMyWork();
            if (!NullInfo.isNull(myWork)) {
                signature = myWork.getUpDate();
            }
        }

        PurchaseLoadImageView purchaseLoadImageView = new PurchaseLoadImageView(getContext());
        ContestCanvas contestCanvas1 = purchaseData.getContestCanvas();
        CanvasLoadImage loadImage = new CanvasLoadImage(contestCanvas1);
        // Same circle, stroke and 310 by 310 sizing as the other purchase previews.
        purchaseLoadImageView.load(loadImage.getPath(), loadImage.getLoadImageType())
                .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                .circle()
                .sameRatioSize(310, 310)
                .signature(signature)
                .useAnim()
                .show()
        ;

        frameLayoutPreviewImgLayout.addView(purchaseLoadImageView);
    }

    /**
     * No-op: this screen records nothing when the purchase completes.
     */
    @Override
    protected void purchased(Contest purchaseData, HashMap<String, Object> hashMapOther) {

    }

    @Override
    protected void setAD(RoundedCornerFrameLayout roundedCornerFrameLayoutAD, IconView iconViewAD, ResizeTextView resizeTextViewAD, Contest purchaseData) {

    }

    @Override
    protected int getAdColor(Contest purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    @Override
    protected boolean useDecreaseAnim(IconView iconViewMoney, ResizeTextView resizeTextViewMoney, Contest purchaseData) {
        // The icon resource comes from MoneyInfo for the contest's currency. Its width and height
        // are read from the drawable rather than hard-coded as on the canvas-set screen.
        MoneyInfo.MoneyType moneyType = purchaseData.getMoneyType();
        int iconResId = MoneyInfo.getPurchaseMoneyIcon(moneyType);

        // If reading the size throws, the icon load is skipped, but the price text below is still
        // set.
        try {
            int iconWidth = ImageManager.getResourceWidth(iconResId);
            int iconHeight = ImageManager.getResourceHeight(iconResId);
            iconViewMoney.load(iconResId)
                    .sameRatioSize(iconWidth, iconHeight)
                    .show()
            ;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Always opts into the decrease animation. For example, a buy price of 300 gives the text
        // -300.
        resizeTextViewMoney.setText("-" + purchaseData.getBuyPrice());
        return true;
    }

    @Override
    protected int getMoneyColor(Contest purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.contest_n);
    }

    @Override
    protected void setTitle(ResizeTextView resizeTextViewTitle, Contest purchaseData) {
        resizeTextViewTitle.setText(R.string.contest_purchase_title);
    }

    @Override
    protected int getTitleColor(Contest purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.contest_n);
    }

    @Override
    protected void setSubTitle(StrokeTextView strokeTextViewSubTitle, Contest purchaseData) {
        // This screen has no sub-title, so the view is hidden.
        strokeTextViewSubTitle.setVisibility(View.GONE);
    }

    @Override
    protected void setDescription(LoadImageView loadImageViewIcon, ResizeTextView resizeTextViewNoticeMsg, ResizeTextView resizeTextViewNoticeSubMsg, Contest purchaseData) {
        resizeTextViewNoticeMsg.setText(AppInfo.getString(R.string.contest_purchase_description));
    }

    @Override
    protected void setRecommend(FrameLayout frameLayoutRecommand, Contest purchaseData) {
        // The reward table is inflated without a parent, then attached centred at wrap-content
        // size.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_contest_ranker_reward, null);

        frameLayoutRecommand.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frameLayoutRecommand.setVisibility(View.VISIBLE);

        // Adjusts the reward panel and the spacing before the second and third reward images
        // through DisplayManager's same-ratio margin scaling.
        DisplayManager.getInstance().changeSameRatioMargin(frameLayout.findViewById(R.id.contest_ranker_reward_linearlayout_reward_panel), 10, 0, 10, 20);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayout.findViewById(R.id.contest_ranker_reward_loadimageview_reward_02), 4, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayout.findViewById(R.id.contest_ranker_reward_loadimageview_reward_03), 4, 0, 0, 0);

        //01
        ResizeTextView resizeTextViewRank = (ResizeTextView) frameLayout.findViewById(R.id.contest_ranker_reward_resizetestview_rank_01);
        // Each rank row repeats the same steps on views whose ids end in 01, 02 and 03. It sizes
        // the rank label to 46 by 46, writes the rank number through contest_rank_str_format, and
        // makes it bold.
        DisplayManager.getInstance().changeLayoutParam(resizeTextViewRank, 46, 46);
        resizeTextViewRank.setText(String.format(AppInfo.getString(R.string.contest_rank_str_format), StringTokenizerManager.changeNumberEn(getContext(), 1)));
        resizeTextViewRank.setBold();


        ResizeTextView resizeTextViewTypeAndValue = (ResizeTextView) frameLayout.findViewById(R.id.contest_ranker_reward_resizetestview_type_and_value_01);
        // The value label is given width -1 and height 44, then a same-ratio margin.
        DisplayManager.getInstance().changeLayoutParam(resizeTextViewTypeAndValue, -1, 44);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTypeAndValue, 6, 0, 0, 0);
        // The text is the reward 1 currency name joined, with no separator added here, to its
        // value formatted by price_format.
        resizeTextViewTypeAndValue.setText(MoneyInfo.getMultipleMoneyName(purchaseData.getReward1MoneyType()) + String.format(getString(R.string.price_format), purchaseData.getReward1Value()));

        //02
        resizeTextViewRank= (ResizeTextView) frameLayout.findViewById(R.id.contest_ranker_reward_resizetestview_rank_02);
        // Second row, using reward 2's currency and value.
        DisplayManager.getInstance().changeLayoutParam(resizeTextViewRank, 46, 46);
        resizeTextViewRank.setText(String.format(AppInfo.getString(R.string.contest_rank_str_format), StringTokenizerManager.changeNumberEn(getContext(), 2)));
        resizeTextViewRank.setBold();


        resizeTextViewTypeAndValue = (ResizeTextView) frameLayout.findViewById(R.id.contest_ranker_reward_resizetestview_type_and_value_02);
        DisplayManager.getInstance().changeLayoutParam(resizeTextViewTypeAndValue, -1, 44);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTypeAndValue, 6, 0, 0, 0);
        resizeTextViewTypeAndValue.setText(MoneyInfo.getMultipleMoneyName(purchaseData.getReward2MoneyType()) + String.format(getString(R.string.price_format), purchaseData.getReward2Value()));

        //03
        resizeTextViewRank = (ResizeTextView) frameLayout.findViewById(R.id.contest_ranker_reward_resizetestview_rank_03);
        // Third row, using reward 3's currency and value.
        DisplayManager.getInstance().changeLayoutParam(resizeTextViewRank, 46, 46);
        resizeTextViewRank.setText(String.format(AppInfo.getString(R.string.contest_rank_str_format), StringTokenizerManager.changeNumberEn(getContext(), 3)));
        resizeTextViewRank.setBold();


        resizeTextViewTypeAndValue = (ResizeTextView) frameLayout.findViewById(R.id.contest_ranker_reward_resizetestview_type_and_value_03);
        DisplayManager.getInstance().changeLayoutParam(resizeTextViewTypeAndValue, -1, 44);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTypeAndValue, 6, 0, 0, 0);
        resizeTextViewTypeAndValue.setText(MoneyInfo.getMultipleMoneyName(purchaseData.getReward3MoneyType()) + String.format(getString(R.string.price_format), purchaseData.getReward3Value()));
    }

    @Override
    protected void openAnimEnd() {
    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout roundedCornerFrameLayoutMoney, IconView iconViewMoney, ResizeTextView resizeTextViewMoney, FrameLayout frameLayoutSubMoney, ResizeTextView resizeTextViewSubMoney, Contest purchaseData) {
        // Made visible, then loaded the same way as in useDecreaseAnim.
        iconViewMoney.setVisibility(View.VISIBLE);
        MoneyInfo.MoneyType moneyType = purchaseData.getMoneyType();
        int iconResId = MoneyInfo.getPurchaseMoneyIcon(moneyType);

        // A failure reading the drawable size skips only the icon load.
        try {
            int iconWidth = ImageManager.getResourceWidth(iconResId);
            int iconHeight = ImageManager.getResourceHeight(iconResId);
            iconViewMoney.load(iconResId)
                    .sameRatioSize(iconWidth, iconHeight)
                    .show()
            ;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The button text fills purchase_mental_analytics_money with the JEWEL currency name and
        // the buy price.
        resizeTextViewMoney.setText(String.format(Locale.KOREA, getString(R.string.purchase_mental_analytics_money), MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.JEWEL), purchaseData.getBuyPrice()));
    }

}
