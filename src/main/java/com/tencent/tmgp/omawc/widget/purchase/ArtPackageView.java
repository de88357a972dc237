/*
 * Shop card for one art package, showing a thumbnail, title, description, price icon and a colored
 * line on the left, plus a panel and a cover that appear once the package is owned. Views are
 * looked up in initUI and sized to the display ratio in initUISize. They are then filled from an
 * ArtPackageShop each time update is called.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerFrameLayout;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;

/**
 * 아트패키지 뷰
 */

public class ArtPackageView extends BasicFrameLayout {

    // UI
    private View                             viewLeftLine;
    /**
     * Shown together with the purchased panel when the package is owned, and hidden otherwise.
     */
    private View                             viewPurchaseCover;
    private LoadImageView                    loadImageViewImg;
    private LoadImageView                    loadImageViewPriceIcon;
    private ResizeTextView                   resizeTextViewProductTitle;
    private ResizeTextView                   resizeTextViewProductMessage;
    private RoundedCornerFrameLayout         roundedCornerFrameLayoutPurchasedPanel;

    public ArtPackageView(Context context) {
        this(context, null);
    }

    public ArtPackageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_art_package;
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attributeSet) {
        super.initAttrs(attributeSet);
    }

    @Override
    public void initUI() {
        super.initUI();

        loadImageViewImg = (LoadImageView) findViewById(R.id.product_info_loadimageview_img); // 썸네일
        loadImageViewPriceIcon = (LoadImageView) findViewById(R.id.product_info_loadimageview_price_icon); // 가격 아이콘
        resizeTextViewProductTitle = (ResizeTextView) findViewById(R.id.product_info_resizetextview_product_title); // 제목
        resizeTextViewProductMessage = (ResizeTextView) findViewById(R.id.product_info_resizetextview_product_message); // 내용

        // Panel that marks an owned package; update switches its visibility.
        roundedCornerFrameLayoutPurchasedPanel = (RoundedCornerFrameLayout) findViewById(R.id.product_info_roundedcornerframelayout_purchased_panel); // 구매 패널

        viewLeftLine = findViewById(R.id.product_info_view_left_line); // 왼쪽 컬러 라인
        viewPurchaseCover = findViewById(R.id.product_info_view_purchase_cover); // 구매 cover
    }

    @Override
    public void initUISize() {
        // After the base sizing, each part gets scaled sizes, margins and paddings. The -2 is the
        // value of LayoutParams.WRAP_CONTENT, passed the same way MATCH_PARENT is elsewhere, so
        // the purchased panel's width follows its content at a scaled height of 53. The left line
        // is an 8 by 80 strip.
        super.initUISize();

        // 구매 패널
        DisplayManager.getInstance().changeSameRatioLayoutParam(roundedCornerFrameLayoutPurchasedPanel, -2, 53);

        // 왼쪽 라인 색상 라인
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewLeftLine, 8, 80);

        // 가격 아이콘
        DisplayManager.getInstance().changeSameRatioMargin(loadImageViewPriceIcon, 0, 0, 22, 16);

        // 제품 내용
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewProductMessage, 0, 8, 0, 0);

        // 왼쪽 색상 라인
        DisplayManager.getInstance().changeSameRatioMargin(viewLeftLine, 0, 0, 16, 0);

        // 제품 설명 패널
        DisplayManager.getInstance().changeSameRatioPadding(findViewById(R.id.product_info_linearlayout_product_info_panel), 22, 14, 22, 30);

        // 구매 패널
        DisplayManager.getInstance().changeSameRatioPadding(roundedCornerFrameLayoutPurchasedPanel, 18, 0, 18, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int parentWidth, int parentHeight) {
        super.drawSet(parentWidth, parentHeight);
    }

    @Override
    public void drawCanvas(Canvas canvas, int parentWidth, int parentHeight) {
        super.drawCanvas(canvas, parentWidth, parentHeight);
    }

    @Override
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Fills every field from the DTO; a null argument changes nothing, so the card keeps whatever
     * it showed before.
     */
    public void update(ArtPackageShop artPackageShop) {
        if(!NullInfo.isNull(artPackageShop)) {
            // The thumbnail fills the width at a scaled height of 98, and the price icon is a
            // scaled 140 by 157; both animate when shown.
            loadImageViewImg.load(artPackageShop.getImgId()).sameRatioSize(LayoutParams.MATCH_PARENT, 98).useAnim().show(); // 섬네일 이미지 등록
            loadImageViewPriceIcon.load(artPackageShop.getDetailImgId()).sameRatioSize(140, 157).useAnim().show(); // 가격 아이콘

            // The title comes from a string resource id, while the description text is taken as is
            // from getPrintMessage.
            resizeTextViewProductTitle.setText(AppInfo.getString(artPackageShop.getTitleId())); // 제목
            resizeTextViewProductMessage.setText(artPackageShop.getPrintMessage()); // 제품 기본 설명
            // The color is resolved from the package's own color resource id, so each package gets
            // its own line color.
            viewLeftLine.setBackgroundColor(AppInfo.getColor(artPackageShop.getArtPackageColorId())); // 색상 라인

            // 구매된 Cover 처리
            roundedCornerFrameLayoutPurchasedPanel.setVisibility(artPackageShop.isHave() ? View.VISIBLE : View.GONE);
            // Uses the same isHave test as the purchased panel, so after update the cover and the
            // panel are either both visible or both gone.
            viewPurchaseCover.setVisibility(artPackageShop.isHave() ? View.VISIBLE : View.GONE);
        }
    }

}
