/*
 * Fills the shared purchase dialog from the base class with the contents for buying a palette: a
 * preview of its colors with the usable time on top, a formatted description, and a price icon and
 * colors chosen by whether the palette costs hearts or another currency. setRecommend adds a
 * three-panel recommendation strip. Each panel starts its own store purchase and passes the
 * outcome to the inherited purchaseListener. It also stores the panels in fields so that
 * openAnimEnd can bounce them after the dialog's opening animation. After a successful buy,
 * purchased copies the returned dates onto the palette and into the database.
 */
package com.tencent.tmgp.omawc.fragment.purchase;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeTextView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.ShopInfo;
import com.tencent.tmgp.omawc.widget.purchase.PurchasePaletteView;

import java.util.HashMap;
import java.util.Locale;

public class PalettePurchaseFragment extends PurchaseManageFragment<Palette> {
    /**
     * These three fields are null until setRecommend inflates the recommendation layout;
     * openAnimEnd checks them before animating.
     */
    private FrameLayout frameLayoutItemPanel01;
    private FrameLayout frameLayoutItemPanel02;
    private FrameLayout frameLayoutItemPanel03;

    /**
     * Nothing is changed on the close icon for this dialog.
     */
    @Override
    protected void setClose(IconView close) {

    }

    /**
     * Stacks two children in the given frame: the palette preview split by the palette's work
     * colors, sized 340x340 in scaled units, and then the usable-time text centered over it, since
     * later children draw on top.
     */
    @Override
    protected void setImg(FrameLayout frameLayout, Palette item) {
        PurchasePaletteView purchaseImg = new PurchasePaletteView(getContext());
        purchaseImg.division(item.getWorkColors());
        frameLayout.addView(purchaseImg);

        DisplayManager.getInstance().changeSameRatioLayoutParam(purchaseImg, 340, 340);

        ResizeTextView useTime = new ResizeTextView(getContext());
        useTime.setTextColor(ContextCompat.getColor(getContext(), R.color.purchase_time));
        useTime.setTextSize(80f);
        useTime.setTextScaleX(0.9f);
        useTime.setText(DateInfo.convertTime2ToFormat(item.getUsableTime()));
        useTime.setBold();
        // Shadow offsets of 1,1 and blur radius 2 are scaled by the same ratio as the layout, so
        // the shadow keeps its proportions across screen sizes.
        useTime.setShadowLayer(DisplayManager.getInstance().getSameRatioResizeInt(1), DisplayManager.getInstance().getSameRatioResizeInt(1), DisplayManager.getInstance().getSameRatioResizeInt(2), ContextCompat.getColor(getContext(), R.color.shadow));
        frameLayout.addView(useTime, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void setTitle(ResizeTextView title, Palette item) {
        title.setText(R.string.purchase_paint_title);
    }

    @Override
    protected void setSubTitle(StrokeTextView subTitle, Palette item) {
        subTitle.setVisibility(View.GONE);
    }

    /**
     * Only the first description view is filled; the image view and the second description view
     * are not touched here.
     */
    @Override
    protected void setDescription(LoadImageView loadImageView, ResizeTextView descriptiton, ResizeTextView description2, Palette item) {
        // The format arguments go in this order: currency name, price, number of work colors,
        // print title and formatted usable time, so the string resource's placeholders must follow
        // the same order.
        String format = String.format(Locale.KOREA,
                AppInfo.getString(R.string.purchase_paint_description),
                MoneyInfo.getMultipleMoneyName(item.getMoneyType()),
                item.getBuyPrice(),
                item.getWorkColors().size(),
                item.getPrintTitle(),
                DateInfo.convertTime2ToFormat(item.getUsableTime()));

        // Html.fromHtml is used so the formatted resource string can carry inline markup such as
        // color or bold.
        descriptiton.setText(Html.fromHtml(format));
    }

    @Override
    protected void setAD(RoundedCornerFrameLayout adPanel, IconView adImg, ResizeTextView adName, Palette item) {

    }

    /**
     * Only the icon and text are set; the panel and the ad-related views are left as they are.
     */
    @Override
    protected void setMoney(RoundedCornerFrameLayout moneyPanel, IconView moneyImg, ResizeTextView moneyText, FrameLayout moneyPanelItemPanelAD, ResizeTextView moneyTextAD, Palette item) {
        // Only HEART gets the heart icon at 62x61; every other currency type falls through to the
        // jewel icon at 69x58.
        if (item.getMoneyType() == MoneyInfo.MoneyType.HEART) {
            moneyImg.load(R.drawable.purchase_heart_icon).sameRatioSize(62, 61).show();
        } else {
            moneyImg.load(R.drawable.purchase_jewel_icon).sameRatioSize(69, 58).show();
        }

        moneyText.setText(String.format(Locale.KOREA, getString(R.string.purchase_palette_money), MoneyInfo.getMultipleMoneyName(item.getMoneyType()), item.getBuyPrice()));
    }

    /**
     * Inflated with a null parent and then added to the frame with WRAP_CONTENT and center
     * gravity, so these layout params decide its placement. The frame is made visible and its
     * height fixed at 266 scaled units.
     */
    @Override
    protected void setRecommend(FrameLayout frameLayout, Palette item) {
        FrameLayout color_pass_recommend = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_color_pass_recommend, null);
        frameLayout.addView(color_pass_recommend, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frameLayout.setVisibility(View.VISIBLE);

        frameLayoutItemPanel01 = (FrameLayout) color_pass_recommend.findViewById(R.id.color_pass_framelayout_item_panel_01);
        frameLayoutItemPanel02 = (FrameLayout) color_pass_recommend.findViewById(R.id.color_pass_framelayout_item_panel_02);
        frameLayoutItemPanel03 = (FrameLayout) color_pass_recommend.findViewById(R.id.color_pass_framelayout_item_panel_03);

        DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayout, FrameLayout.LayoutParams.MATCH_PARENT, 266);

        // Panels two and three get a left margin of 14 scaled units so the three panels sit side
        // by side with a gap between them.
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutItemPanel02, 14, 0, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutItemPanel03, 14, 0, 0, 0);

        DisplayManager.getInstance().changeSameRatioMargin(color_pass_recommend.findViewById(R.id.color_pass_linearlayout_item_panel), 0, 96, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(color_pass_recommend.findViewById(R.id.color_pass_resizetextview_description), 0, 10, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(color_pass_recommend.findViewById(R.id.color_pass_resizetextview_item_name_01), 0, 0, 0, 8);
        DisplayManager.getInstance().changeSameRatioMargin(color_pass_recommend.findViewById(R.id.color_pass_resizetextview_item_name_02), 0, 0, 0, 8);
        DisplayManager.getInstance().changeSameRatioMargin(color_pass_recommend.findViewById(R.id.color_pass_resizetextview_item_name_03), 0, 0, 0, 8);

        DisplayManager.getInstance().changeSameRatioPadding(color_pass_recommend.findViewById(R.id.color_pass_linearlayout_title_panel), 16);
        DisplayManager.getInstance().changeSameRatioPadding(color_pass_recommend.findViewById(R.id.color_pass_linearlayout_item_panel), 16, 20, 16, 0);

        // All three click handlers run the same steps, differing only in the product id string:
        // resolve the id to a sequence number, log a view event, then call ShopInfo.purchase with
        // the inherited isShop flag.
        frameLayoutItemPanel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int productSeq = ShopInfo.getSeq("com.oma.colorus.colorpass01");
                GA.event(GA.GACategory.COLOR, GA.GAAction.SEE_COLOR_PASS_PRODUCT_SEQ, productSeq);
                // The listener forwards success to onPurchased, failure to onError, and a request
                // to move to a currency screen to onClose with that currency type. Each call is
                // skipped when purchaseListener is null.
                ShopInfo.purchase(productSeq, isShop, new ShopInfo.OnShopPurchaseListener() {
                    @Override
                    public void onComplete() {
                        // A second event with the same sequence number is logged only on
                        // completion, so the view and purchase counts can be compared.
                        GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_COLOR_PASS_PRODUCT_SEQ, productSeq);
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onPurchased();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onError();
                        }
                    }

                    @Override
                    public void onMove(MoneyInfo.MoneyType moneyType) {
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onClose(moneyType);
                        }
                    }
                });
            }
        });

        frameLayoutItemPanel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int productSeq = ShopInfo.getSeq("com.oma.colorus.colorpass02");
                GA.event(GA.GACategory.COLOR, GA.GAAction.SEE_COLOR_PASS_PRODUCT_SEQ, productSeq);
                ShopInfo.purchase(productSeq, isShop, new ShopInfo.OnShopPurchaseListener() {
                    @Override
                    public void onComplete() {
                        GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_COLOR_PASS_PRODUCT_SEQ, productSeq);
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onPurchased();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onError();
                        }
                    }

                    @Override
                    public void onMove(MoneyInfo.MoneyType moneyType) {
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onClose(moneyType);
                        }
                    }
                });
            }
        });

        frameLayoutItemPanel03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int productSeq = ShopInfo.getSeq("com.oma.colorus.colorpass03");
                GA.event(GA.GACategory.COLOR, GA.GAAction.SEE_COLOR_PASS_PRODUCT_SEQ, productSeq);
                ShopInfo.purchase(productSeq, isShop, new ShopInfo.OnShopPurchaseListener() {
                    @Override
                    public void onComplete() {
                        GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_COLOR_PASS_PRODUCT_SEQ, productSeq);
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onPurchased();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onError();
                        }
                    }

                    @Override
                    public void onMove(MoneyInfo.MoneyType moneyType) {
                        if (!NullInfo.isNull(purchaseListener)) {
                            purchaseListener.onClose(moneyType);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the same currency icon as setMoney, with the text set to the price with a minus sign
     * in front; for example, a price of 30 shows "-30". This method always returns true.
     */
    @Override
    protected boolean useDecreaseAnim(IconView moneyImg, ResizeTextView moneyText, Palette item) {
        if (item.getMoneyType() == MoneyInfo.MoneyType.HEART) {
            moneyImg.load(R.drawable.purchase_heart_icon).sameRatioSize(62, 61).show();
        } else {
            moneyImg.load(R.drawable.purchase_jewel_icon).sameRatioSize(69, 58).show();
        }
        moneyText.setText("-" + item.getBuyPrice());

        return true;
    }

    /**
     * Logs the purchase and then reads "buy_date" and "expired_date" from the result map. A value
     * that is not a String throws a ClassCastException here, while a missing key gives null, which
     * is stored as is.
     */
    @Override
    protected void purchased(Palette item, HashMap<String, Object> param) {
        GA.event(GA.GACategory.COLOR, GA.GAAction.PURCHASE_PALETTE_SEQ, item.getPaletteSeq());

        String buyDate = (String) param.get("buy_date");
        String endDate = (String) param.get("expired_date");

        // The item is updated before the database write, so the in-memory palette has the new
        // dates even if the write fails.
        item.setBuyDate(buyDate);
        item.setExpiredDate(endDate);

        // Any Throwable from the database update is caught and printed, so a storage failure does
        // not stop the purchase flow.
        try {
            Database.getInstance().updatePaletteUseTime(item.getPaletteSeq(), buyDate, endDate);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getAdColor(Palette item) {
        return ContextCompat.getColor(getContext(), R.color.ad_n);
    }

    /**
     * The money and title colors use the same rule as the icon: the heart palette color for HEART,
     * and the jewel palette color for any other type.
     */
    @Override
    protected int getMoneyColor(Palette item) {
        return item.getMoneyType() == MoneyInfo.MoneyType.HEART ? ContextCompat.getColor(getContext(), R.color.heart_palette_n) : ContextCompat.getColor(getContext(), R.color.jewel_palette_n);
    }

    @Override
    protected int getTitleColor(Palette item) {
        return item.getMoneyType() == MoneyInfo.MoneyType.HEART ? ContextCompat.getColor(getContext(), R.color.heart_palette_n) : ContextCompat.getColor(getContext(), R.color.jewel_palette_n);
    }

    /**
     * Returns early when setRecommend has not run yet, because the panel fields are still null
     * then.
     */
    @Override
    protected void openAnimEnd() {
        if (NullInfo.isNull(frameLayoutItemPanel01) || NullInfo.isNull(frameLayoutItemPanel02) || NullInfo.isNull(frameLayoutItemPanel03)) {
            return;
        }

        // The value is negative so that each panel rises 20 scaled units and then returns to 0.
        int ty = -DisplayManager.getInstance().getSameRatioResizeInt(20);

        // Bounce the three item panels one after another
        ObjectAnimator anim01 = ObjectAnimator.ofFloat(frameLayoutItemPanel01, "translationY", new float[]{ 0f, ty, 0f });
        anim01.setDuration(600L);
        anim01.start();

        ObjectAnimator anim02 = ObjectAnimator.ofFloat(frameLayoutItemPanel02, "translationY", new float[]{ 0f, ty, 0f });
        // The start delays of 600 and 1200 ms match the 600 ms duration, so each panel starts its
        // bounce just as the one before it lands; the whole sequence takes 1800 ms.
        anim02.setStartDelay(600L);
        anim02.setDuration(600L);
        anim02.start();

        ObjectAnimator anim03 = ObjectAnimator.ofFloat(frameLayoutItemPanel03, "translationY", new float[]{ 0f, ty, 0f });
        anim03.setStartDelay(1200L);
        anim03.setDuration(600L);
        anim03.start();
    }
}
