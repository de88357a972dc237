/*
 * Fills a recommended-purchase screen for one Palette through overrides of the generic manage
 * fragment. Each setter receives the views to fill plus the palette, and chooses text, icons,
 * colors and margins from the palette's color type and money types. The rental button appears only
 * for COLOR palettes. Any other type collapses it and drops the permanent button's extra margin.
 * After a purchase, the result map's buy_type (0 rental, 1 permanent) decides which dates are kept
 * and which database update runs, and useDecreaseAnim reads the same key to show the price spent.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.HashMap;
import java.util.Locale;

public class RecommendPurchasePaletteFragment extends RecommendPurchaseManageFragment<Palette>{

    @Override
    protected void setTitle(ResizeTextView titleTextView, Palette palette) {
        // The palette's print title is the only format argument, and Locale.KOREA fixes the
        // formatting whatever the device locale.
        titleTextView.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.recommend_purchase_title), palette.getPrintTitle()));
    }

    @Override
    protected void setMessage(ResizeTextView messageTextView, Palette palette) {
        Palette.PaletteColorType paletteColorType = palette.getPaletteColorType();

        // With a null color type the message view keeps whatever text it already had.
        // IMAGE_PATTERN gets the pattern text and every other type gets the color text.
        if(!NullInfo.isNull(paletteColorType)){
            if(paletteColorType == Palette.PaletteColorType.IMAGE_PATTERN){
                messageTextView.setText(AppInfo.getString(R.string.recommend_purchase_pattern_content));
            }else {
                messageTextView.setText(AppInfo.getString(R.string.recommend_purchase_color_content));
            }
        }
    }

    @Override
    protected void setRental(RoundedCornerFrameLayout rental, IconView moneyIconView, ResizeTextView rentalMoneyTextView, Palette palette) {
        Palette.PaletteColorType paletteColorType = palette.getPaletteColorType();

        // Only COLOR palettes offer rental. For a null or any other type the button is hidden and
        // its margin cleared.
        if(NullInfo.isNull(paletteColorType) || !(paletteColorType == Palette.PaletteColorType.COLOR)){
            DisplayManager.getInstance().changeSameRatioMargin(rental, 0);
            rental.setVisibility(View.GONE);
            return;
        }

        // Rental uses getMoneyType and getBuyPrice, while the permanent button uses the Inf
        // variants. A money type that is neither HEART nor JEWEL leaves the icon view as it was.
        MoneyInfo.MoneyType rentalMoneyType = palette.getMoneyType();
        if(!NullInfo.isNull(rentalMoneyType)){
            if(rentalMoneyType == MoneyInfo.MoneyType.HEART){
                // Heart and jewel icons use the same 62 by 61 and 69 by 58 ratio sizes on both
                // buttons.
                moneyIconView.load(R.drawable.purchase_heart_icon)
                        .sameRatioSize(62, 61)
                        .show();
            }else if(rentalMoneyType == MoneyInfo.MoneyType.JEWEL){
                moneyIconView.load(R.drawable.purchase_jewel_icon)
                        .sameRatioSize(69, 58)
                        .show();
            }
        }

        rentalMoneyTextView.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.purchase_money_use_short), palette.getBuyPrice()));

        // Rental is drawn in the heart palette color and the permanent button in the jewel color,
        // each with 10 scaled by getSameRatioResizeInt.
        rental.setRoundedCorner(AppInfo.getColor(R.color.heart_palette_n), DisplayManager.getInstance().getSameRatioResizeInt(10), true);

        // These margins apply only when rental is visible, and pair with the 24 that setPermanent
        // puts on marginLayout for COLOR palettes.
        DisplayManager.getInstance().changeSameRatioMargin(rental, 0, 0, 18, 0);
        rental.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setPermanent(RoundedCornerFrameLayout permanent, IconView moneyIconView, ResizeTextView permanentMoneyTextView, LinearLayout marginLayout, FrameLayout subFrameLayout, ResizeTextView subTextView, final Palette palette) {
        MoneyInfo.MoneyType permanentMoneyType = palette.getInfMoneyType();
        if(!NullInfo.isNull(permanentMoneyType)){
            if(permanentMoneyType == MoneyInfo.MoneyType.HEART){
                moneyIconView.load(R.drawable.purchase_heart_icon)
                        .sameRatioSize(62, 61)
                        .show();
            }else if(permanentMoneyType == MoneyInfo.MoneyType.JEWEL){
                moneyIconView.load(R.drawable.purchase_jewel_icon)
                        .sameRatioSize(69, 58)
                        .show();
            }
        }

        permanentMoneyTextView.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.purchase_money_use_short), palette.getInfBuyPrice()));

        permanent.setRoundedCorner(AppInfo.getColor(R.color.jewel_palette_n), DisplayManager.getInstance().getSameRatioResizeInt(10), true);

        Palette.PaletteColorType paletteColorType = palette.getPaletteColorType();
        // This matches the rental rule, so the extra margin is added only when the rental button
        // is shown beside the permanent one.
        if(!NullInfo.isNull(paletteColorType) && paletteColorType == Palette.PaletteColorType.COLOR){
            DisplayManager.getInstance().changeSameRatioMargin(marginLayout, 24, 0, 0, 0);
        }else {
            DisplayManager.getInstance().changeSameRatioMargin(marginLayout, 0);
        }
    }

    @Override
    protected void purchased(Palette palette, HashMap<String, Object> resultHashMap) {
        // The unboxing cast runs before the try block, so a missing buy_type throws before any
        // state changes. Value 0 is rental and 1 is permanent. Any other value only marks the
        // palette owned.
        int buyType = (int) resultHashMap.get("buy_type");
        String buyDate = (String) resultHashMap.get("buy_date");
        String expiredDate = (String) resultHashMap.get("expired_date");

        // Ownership is set before the database writes, so the in-memory palette stays owned even
        // if an update below throws and is only printed.
        palette.setHave(true);
        try{
            if(buyType == 0){
                GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_PALETTE_SEQ, new Object[] {palette.getPaletteSeq()}, GA.GALabel.RENTAL, null);
                palette.setBuyDate(buyDate);
                palette.setExpiredDate(expiredDate);
                Database.getInstance().updatePaletteUseTime(palette.getPaletteSeq(), buyDate, expiredDate);
            }else if(buyType == 1){
                GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_PALETTE_SEQ, new Object[] {palette.getPaletteSeq()}, GA.GALabel.PERMANENT, null);
                // A permanent purchase clears both dates before saving the whole palette, unlike
                // rental, which stores the dates from the result.
                palette.setBuyDate(null);
                palette.setExpiredDate(null);
                Database.getInstance().updatePurchasePalette(palette);
            }
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    protected boolean useDecreaseAnim(IconView moneyIconView, ResizeTextView priceTextView, Palette palette, HashMap<String, Object> resultHashMap) {
        // The same buy_type key chooses which money type and price to show: rental fields for 0,
        // Inf fields for 1.
        int buyType = (int) resultHashMap.get("buy_type");

        int moneyIconID = 0;
        int price = 0;

        if(buyType == 0){
            moneyIconID = MoneyInfo.getPurchaseMoneyIcon(palette.getMoneyType());
            price = palette.getBuyPrice();
        }else if(buyType == 1){
            moneyIconID = MoneyInfo.getPurchaseMoneyIcon(palette.getInfMoneyType());
            price = palette.getInfBuyPrice();
        }

        boolean moneyShow = false;
        // Returns true only for a positive price. For example, a rental at price 30 loads its
        // money icon and shows "-30". Price 0 or an unknown buy_type returns false and leaves both
        // views untouched.
        if(price > 0){
            // An icon load failure is printed and does not stop the price text from being set.
            try{
                moneyIconView.load(moneyIconID)
                        .sameRatioSize(ImageManager.getResourceWidth(moneyIconID), ImageManager.getResourceHeight(moneyIconID))
                        .show();
            }catch(Throwable throwable){
                throwable.printStackTrace();
            }

            priceTextView.setText("-" + price);

            moneyShow = true;
        }

        return moneyShow;
    }
}
