/*
 * Configures the tutorial recommended-purchase screen for a palette. Title and message follow the
 * same rules as the normal recommend screen. The rental button is hidden, and the permanent button
 * becomes a free-open button with no click handler and no extra margin. About one second after
 * setPermanent, a coach-mark dialog highlights that button and forwards a correct answer to the
 * registered tutorial listener. Purchase results are recorded by buy_type as on the normal screen,
 * and no price-decrease animation is shown.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;
import com.tencent.tmgp.omawc.info.FragmentInfo;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkDialog;

import java.util.HashMap;
import java.util.Locale;

public class TutorialRecommendPurchasePaletteFragment extends RecommendPurchaseManageFragment<Palette> {

    public interface OnTutorialRecommendPalettePurchaseListener {
        void onCurrect();
    }

    /**
     * Set through setOnTutorialRecommendPalettePurchaseListener. While null, a correct coach-mark
     * answer is ignored.
     */
    private OnTutorialRecommendPalettePurchaseListener tutorialRecommendPalettePurchaseListener;

    @Override
    protected void setTitle(ResizeTextView titleTextView, Palette palette) {
        titleTextView.setText(String.format(Locale.KOREA, AppInfo.getString(R.string.recommend_purchase_title), palette.getPrintTitle()));
    }

    @Override
    protected void setMessage(ResizeTextView messageTextView, Palette palette) {
        Palette.PaletteColorType paletteColorType = palette.getPaletteColorType();

        // A null color type keeps the existing text. IMAGE_PATTERN gets the pattern text and every
        // other type gets the color text.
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
        // Rental is never offered in the tutorial, whatever the palette's color type, and its
        // click listener is dropped as well.
        rental.setOnClickListener(null);
        rental.setVisibility(View.GONE);
    }

    @Override
    protected void setPermanent(RoundedCornerFrameLayout permanent, IconView moneyIconView, ResizeTextView permanentMoneyTextView, LinearLayout marginLayout, FrameLayout subFrameLayout, ResizeTextView subTextView, final Palette palette) {
        // No click listener of its own is set, so progress comes from the coach-mark dialog's
        // onCurrect.
        permanent.setOnClickListener(null);

        permanent.setVisibility(View.VISIBLE);
        // The money icon is hidden because the label reads as a free open instead of a price.
        moneyIconView.setVisibility(View.GONE);
        permanentMoneyTextView.setText(getString(R.string.tutorial_palette_free_open));

        permanent.setRoundedCorner(AppInfo.getColor(R.color.jewel_palette_n), DisplayManager.getInstance().getSameRatioResizeInt(10), true);

        // The margin is cleared because the rental button beside it is always hidden here.
        DisplayManager.getInstance().changeSameRatioMargin(marginLayout, 0);

        // The rectangle is read now, so the delayed dialog highlights this captured position of
        // the permanent button.
        final Rect rect = new Rect();
        permanent.getGlobalVisibleRect(rect);

        // The delay is 1000 ms before the coach mark appears.
        permanent.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                coachMarkDialog.roundRect(CoachMarkInfo.CoachMarkHand.NONE, rect, DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                    @Override
                    public void onCurrect() {
                        if(!NullInfo.isNull(tutorialRecommendPalettePurchaseListener)){
                            tutorialRecommendPalettePurchaseListener.onCurrect();
                        }
                    }
                });
                // Shown through FragmentInfo.showDialog on the child fragment manager under this
                // tag.
                FragmentInfo.showDialog(getChildFragmentManager(), coachMarkDialog, "tutorial_recommend_palette_purchase");
            }
        }, 1000);
    }

    @Override
    protected void purchased(Palette palette, HashMap<String, Object> resultHashMap) {
        // The unboxing cast runs before the try block, so a missing buy_type throws before the
        // palette changes. Value 0 is rental and 1 is permanent.
        int buyType = (int) resultHashMap.get("buy_type");
        String buyDate = (String) resultHashMap.get("buy_date");
        String expiredDate = (String) resultHashMap.get("expired_date");

        // Ownership is set before the database writes and stays set even if an update throws and
        // is only printed.
        palette.setHave(true);
        try{
            if(buyType == 0){
                GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_PALETTE_SEQ, new Object[] {palette.getPaletteSeq()}, GA.GALabel.RENTAL, null);
                palette.setBuyDate(buyDate);
                palette.setExpiredDate(expiredDate);
                Database.getInstance().updatePaletteUseTime(palette.getPaletteSeq(), buyDate, expiredDate);
            }else if(buyType == 1){
                GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_PALETTE_SEQ, new Object[] {palette.getPaletteSeq()}, GA.GALabel.PERMANENT, null);
                // A permanent purchase clears both dates before the whole palette is saved.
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
        // The tutorial never shows the spent price, whatever the purchase result.
        return false;
    }

    /**
     * Replaces any earlier listener, and passing null turns the callback off.
     */
    public void setOnTutorialRecommendPalettePurchaseListener(OnTutorialRecommendPalettePurchaseListener tutorialRecommendPalettePurchaseListener){
        this.tutorialRecommendPalettePurchaseListener = tutorialRecommendPalettePurchaseListener;
    }
}
