/*
 * Configures the tutorial palette purchase screen. It shows the palette's colors in a 310 by 310
 * preview, hides the ad option, and turns the money button into a free-open button without its own
 * click handler. About one second after setMoney runs, a coach-mark dialog highlights that
 * button's area, and a correct answer there calls the registered tutorial listener's onCurrect. On
 * purchase, the result's buy and expiry dates are stored on the palette and in the database,
 * without reading a buy type.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkDialog;
import com.tencent.tmgp.omawc.widget.purchase.PurchasePaletteView;

import java.util.HashMap;

public class TutorialPalettePurchaseFragment extends PurchaseManageFragment<Palette> {

    public interface OnTutorialPalettePurchaseListener {
        void onCurrect();
    }

    /**
     * Set through setOnTutorialPalettePurchaseListener. While null, a correct coach-mark answer is
     * ignored.
     */
    private OnTutorialPalettePurchaseListener tutorialPalettePurchaseListener;

    @Override
    protected boolean useDecreaseAnim(IconView moneyIconView, ResizeTextView priceTextView, Palette palette) {
        // The tutorial purchase never plays the price-decrease animation.
        return false;
    }

    @Override
    protected void setImg(FrameLayout imgFrameLayout, Palette palette) {
        // The preview is split into the palette's work colors and sized in ratio-scaled units
        // after it has been added to the frame.
        PurchasePaletteView purchasePaletteView = new PurchasePaletteView(getContext());
        purchasePaletteView.division(palette.getWorkColors());

        imgFrameLayout.addView(purchasePaletteView);

        DisplayManager.getInstance().changeSameRatioLayoutParam(purchasePaletteView, 310, 310);
    }

    @Override
    protected void setClose(IconView closeIconView) {

    }

    @Override
    protected void setTitle(ResizeTextView titleTextView, Palette palette) {
        titleTextView.setText(R.string.purchase_paint_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView subTitleTextView, Palette palette) {
        subTitleTextView.setText(palette.getPrintTitle());
    }

    @Override
    protected void setDescription(LoadImageView paletteColorImageView, ResizeTextView descriptionTextView, ResizeTextView messageTextView, Palette palette) {

    }

    @Override
    protected void setAD(RoundedCornerFrameLayout ad, IconView moneyIconView, ResizeTextView adMoneyTextView, Palette palette) {
        // The tutorial offers no ad option, so the button is removed from view.
        ad.setVisibility(View.GONE);
    }

    @Override
    protected void setMoney(RoundedCornerFrameLayout money, IconView moneyIconView, ResizeTextView moneyTextView, FrameLayout subFrameLayout, ResizeTextView subTextView, final Palette palette) {
        // The button gets no click listener of its own, so progress comes from the coach-mark
        // dialog's onCurrect instead.
        money.setOnClickListener(null);

        moneyIconView.setVisibility(View.GONE);

        moneyTextView.setText(getString(R.string.tutorial_palette_free_open));

        // The rectangle is read now, so after the one-second delay the dialog highlights this
        // captured position, not one read later.
        final Rect rect = new Rect();
        money.getGlobalVisibleRect(rect);

        money.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                // There is no hand pointer, and the highlight uses 10 scaled by the screen ratio,
                // as on the button's rounded corner.
                coachMarkDialog.roundRect(CoachMarkInfo.CoachMarkHand.NONE, rect, DisplayManager.getInstance().getSameRatioResizeInt(10), true);
                coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                    @Override
                    public void onCurrect() {
                        if(!NullInfo.isNull(tutorialPalettePurchaseListener)){
                            tutorialPalettePurchaseListener.onCurrect();
                        }
                    }
                });
                // The dialog goes on the child fragment manager under this tag, tying it to this
                // fragment.
                coachMarkDialog.show(getChildFragmentManager(), "tutorial_palette_purchase");
            }
        }, 1000);
    }

    @Override
    protected void setRecommend(FrameLayout recommendFrameLayout, Palette palette) {

    }

    @Override
    protected void openAnimEnd() {
    }

    @Override
    protected int getAdColor(Palette palette) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    @Override
    protected int getMoneyColor(Palette palette) {
        // HEART palettes use the heart color. Any other money type, including null, falls to the
        // jewel color. getTitleColor applies the same rule.
        return (palette.getMoneyType() == MoneyInfo.MoneyType.HEART)? ContextCompat.getColor(getContext(), R.color.heart_palette_n) : ContextCompat.getColor(getContext(), R.color.jewel_palette_n);
    }

    @Override
    protected int getTitleColor(Palette palette) {
        return (palette.getMoneyType() == MoneyInfo.MoneyType.HEART)? ContextCompat.getColor(getContext(), R.color.heart_palette_n) : ContextCompat.getColor(getContext(), R.color.jewel_palette_n);
    }

    @Override
    protected void purchased(Palette palette, HashMap<String, Object> resultHashMap) {
        // Only the dates are copied and saved through updatePaletteUseTime. buy_type is not read
        // and setHave is not called here.
        String buyDate = (String)resultHashMap.get("buy_date");
        String expiredDate = (String)resultHashMap.get("expired_date");

        palette.setBuyDate(buyDate);
        palette.setExpiredDate(expiredDate);
        try{
            // A database failure is printed, and the dates already set on the palette stay.
            Database.getInstance().updatePaletteUseTime(palette.getPaletteSeq(), buyDate, expiredDate);
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public void setOnTutorialPalettePurchaseListener(OnTutorialPalettePurchaseListener tutorialPalettePurchaseListener){
        this.tutorialPalettePurchaseListener = tutorialPalettePurchaseListener;
    }
}
