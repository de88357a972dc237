/*
 * Fills the purchase dialog for a canvas set, with two pricing paths chosen by the product
 * sequence. Zero means an in-game currency purchase priced by getMoneyType and getBuyPrice. Any
 * other value means a cash product priced by getCash, compared against getOriginCash. The in-game
 * path shows a currency icon and opts into the decrease animation. The cash path shows a formatted
 * price, plus the original price and a recommend badge when discounted. The preview comes from an
 * optional "canvas" entry read through getOther. On purchase, analytics events are logged and the
 * set is flagged as owned and written to the database.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.loadimage.CanvasLoadImage;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchaseLoadImageView;

import java.util.HashMap;
import java.util.Locale;

public class CanvasSetPurchaseFragment extends PurchaseManageFragment<CanvasSet> {

    @Override
    protected void setAD(RoundedCornerFrameLayout roundedCornerFrameLayoutAD, IconView iconViewAD, ResizeTextView resizeTextViewAD, CanvasSet purchaseData) {

    }

    @Override
    protected int getAdColor(CanvasSet purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    @Override
    protected boolean useDecreaseAnim(IconView iconViewMoney, ResizeTextView resizeTextViewMoney, CanvasSet purchaseData) {
        // In-game currency only: loads the currency icon, sets a negative price and returns true.
        // For example, a buy price of 300 gives the text -300. Cash products return false and
        // leave both views untouched.
        if (purchaseData.getProductSeq() == 0) {
            MoneyInfo.MoneyType moneyType = purchaseData.getMoneyType();
            int iconResId = R.drawable.purchase_gold_icon;
            int iconWidth = 57;
            int iconHeigth = 61;
            // Gold is used for every currency type other than JEWEL. Each branch's width and
            // height pair is passed to sameRatioSize for its icon.
            switch (moneyType) {
                default:
                    iconResId = R.drawable.purchase_gold_icon;
                    iconWidth = 57;
                    iconHeigth = 61;
                    break;
                case JEWEL:
                    iconResId = R.drawable.purchase_jewel_icon;
                    iconWidth = 69;
                    iconHeigth = 58;
                    break;
            }
            iconViewMoney.load(iconResId)
                    .sameRatioSize(iconWidth, iconHeigth)
                    .show()
            ;
            resizeTextViewMoney.setText("-" + purchaseData.getBuyPrice());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getMoneyColor(CanvasSet purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.canvas_n);
    }

    @Override
    protected void setTitle(ResizeTextView resizeTextViewTitle, CanvasSet purchaseData) {
        resizeTextViewTitle.setText(R.string.purchase_canvas_title);
    }

    @Override
    protected int getTitleColor(CanvasSet purchaseData) {
        return ContextCompat.getColor(getContext(), R.color.canvas_n);
    }

    @Override
    protected void setSubTitle(StrokeTextView strokeTextViewSubTitle, CanvasSet purchaseData) {
        strokeTextViewSubTitle.setText(purchaseData.getPrintCanvasSetName());
    }

    @Override
    protected void setDescription(LoadImageView loadImageViewIcon, ResizeTextView resizeTextViewNoticeMsg, ResizeTextView resizeTextViewNoticeSubMsg, CanvasSet purchaseData) {
        if (purchaseData.getProductSeq() == 0) {
            MoneyInfo.MoneyType moneyType = purchaseData.getMoneyType();

            // The currency name is the first argument of the description template on this path.
            String moneyName = MoneyInfo.getMultipleMoneyName(moneyType);

            // Stays empty if formatting throws, so the message still renders, just without a
            // price.
            String price = "";
            try {
                // The leading space separates this part from the currency name in the message. The
                // buy price goes through addCharComma before being placed into price_str_format.
                price = " " + String.format(Locale.KOREA, AppInfo.getString(R.string.price_str_format),
                        StringTokenizerManager.addCharComma(purchaseData.getBuyPrice()));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Both branches fill the same description template with four arguments: two price
            // parts, the set name and the literal 5. Here the order is currency name, then price.
            resizeTextViewNoticeMsg.setText(
                    String.format(Locale.KOREA,
                            getString(R.string.purchase_canvas_description),
                            moneyName,
                            price,
                            purchaseData.getPrintCanvasSetName(),
                            5
                    )
            );

            // The sub message is hidden on both paths.
            resizeTextViewNoticeSubMsg.setVisibility(View.GONE);

        } else {
            // Stays empty if addCharComma throws, leaving only the unit in that slot.
            String price = "";
            try {
                price = StringTokenizerManager.addCharComma(purchaseData.getCash());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // On the cash path, the two price parts are the formatted cash amount followed by the
            // monetary unit string.
            resizeTextViewNoticeMsg.setText(String.format(Locale.KOREA,
                    getString(R.string.purchase_canvas_description),
                    price,
                    AppInfo.getString(R.string.monetary_unit),
                    purchaseData.getPrintCanvasSetName(),
                    5
            ));

            resizeTextViewNoticeSubMsg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setRecommend(FrameLayout frameLayoutRecommand, CanvasSet purchaseData) {
        // In-game purchases never show the recommend area.
        if (purchaseData.getProductSeq() == 0) {
            frameLayoutRecommand.setVisibility(View.GONE);
        } else {
            int originCash = purchaseData.getOriginCash();
            // The discount percent is rounded up. For example, origin 5000 and cash 4500 give
            // (5000 - 4500) / 5000 = 0.1, times 100 = 10.
            int percent = (int) Math.ceil((float) (((float) originCash - purchaseData.getCash()) / originCash) * 100);

            // Only a positive percent adds the centred image view and shows the area. A cash price
            // equal to or above the original price hides it.
            if (percent > 0) {
                frameLayoutRecommand.addView(new LoadImageView(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                frameLayoutRecommand.setVisibility(View.VISIBLE);
            } else
                frameLayoutRecommand.setVisibility(View.GONE);
        }
    }

    @Override
    protected void openAnimEnd() {
    }

    @Override
    protected void setClose(IconView iconViewClose) {
    }

    @Override
    protected void setImg(FrameLayout frameLayoutPreviewImgLayout, CanvasSet purchaseData) {
        // The view is added and sized to 310 by 310 before any load, so the slot keeps its size
        // even when no canvas is supplied.
        PurchaseLoadImageView purchaseLoadImageView = new PurchaseLoadImageView(getContext());
        frameLayoutPreviewImgLayout.addView(purchaseLoadImageView);
        DisplayManager.getInstance().changeSameRatioLayoutParam(purchaseLoadImageView, 310, 310);

        // The canvas is optional extra data under the key "canvas". Without it, the preview view
        // is left empty.
        if (!NullInfo.isNull(getOther("canvas"))) {
            Canvas canvas = (Canvas) getOther("canvas");
            CanvasLoadImage loadImage = new CanvasLoadImage(canvas);
            purchaseLoadImageView.load(loadImage.getPath(), loadImage.getLoadImageType())
                    .stroke(ContextCompat.getColor(getContext(), R.color.purchase_img_bg), DisplayManager.getInstance().getSameRatioResizeInt(15))
                    .circle()
                    .useAnim()
                    .show();
        }
    }

    @Override
    protected void purchased(CanvasSet purchaseData, HashMap<String, Object> hashMapOther) {
        // The set sequence is logged for every purchase. The product sequence is logged only for
        // cash products.
        GA.event(GA.GACategory.CANVAS, GA.GAAction.PURCHASE_CANVASSET_SEQ, purchaseData.getCanvasSetSeq());

        if (purchaseData.getProductSeq() != 0)
            GA.event(GA.GACategory.CASH_ITEM, GA.GAAction.PURCHASE_PRODUCT_SEQ, purchaseData.getProductSeq());

        // The in-memory set is marked owned before the database write. If that write throws, the
        // exception is only printed and the flag stays set.
        purchaseData.setHave(true);

        try {
            Database.getInstance().updatePurchaseCanvasSet(purchaseData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout roundedCornerFrameLayoutMoney, IconView iconViewMoney, ResizeTextView resizeTextViewMoney, FrameLayout frameLayoutSubMoney, ResizeTextView resizeTextViewSubMoney, CanvasSet purchaseData) {

        // Uses the same currency and icon choice as useDecreaseAnim. Here the icon is made visible
        // and the text fills purchase_money_use with the currency name and buy price.
        if (purchaseData.getProductSeq() == 0) {
            MoneyInfo.MoneyType moneyType = purchaseData.getMoneyType();
            int iconResId = R.drawable.purchase_gold_icon;
            int iconWidth = 57;
            int iconHeigth = 61;
            switch (moneyType) {
                default:
                    iconResId = R.drawable.purchase_gold_icon;
                    iconWidth = 57;
                    iconHeigth = 61;
                    break;
                case JEWEL:
                    iconResId = R.drawable.purchase_jewel_icon;
                    iconWidth = 69;
                    iconHeigth = 58;
                    break;
            }

            iconViewMoney.load(iconResId)
                    .sameRatioSize(iconWidth, iconHeigth)
                    .show()
            ;
            iconViewMoney.setVisibility(View.VISIBLE);
            resizeTextViewMoney.setText(
                    String.format(Locale.KOREA,
                            getString(R.string.purchase_money_use),
                            MoneyInfo.getMultipleMoneyName(moneyType),
                            purchaseData.getBuyPrice())
            );
            // The in-game path has no original price to show.
            frameLayoutSubMoney.setVisibility(View.GONE);

        } else {
            int originCash = purchaseData.getOriginCash();
            // Same discount formula as setRecommend, so the badge and the original price appear
            // together.
            int percent = (int) Math.ceil((float) (((float) originCash - purchaseData.getCash()) / originCash) * 100);

            // The original price shows only when discounted. For example, origin 5000 and cash
            // 4500 give 10 percent, so it is shown.
            frameLayoutSubMoney.setVisibility(percent > 0 ? View.VISIBLE : View.GONE);
            if (percent > 0) {
                String originPrice = "";
                try {
                    // Stays empty on formatting failure, leaving just the unit format text.
                    originPrice = StringTokenizerManager.addCharComma(purchaseData.getOriginCash());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                resizeTextViewSubMoney.setText(String.format(
                        Locale.KOREA,
                        AppInfo.getString(R.string.monetary_unit_format),
                        originPrice));
            }

            // Cash buttons show no currency icon. The price text carries the unit through
            // monetary_unit_format instead.
            iconViewMoney.setVisibility(View.GONE);
            String price = "";
            try {
                price = StringTokenizerManager.addCharComma(purchaseData.getCash());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            resizeTextViewMoney.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.monetary_unit_format), price));
        }
    }

}
