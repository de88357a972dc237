/*
 * A vertical header strip for the receipt list that shows one section title over the receipt
 * background colour. initUI looks up the title text view and initUISize sets the divider and title
 * spacing through DisplayManager. update then copies a product's section string into that title.
 * update needs initUI to have stored the text view first, and a null product leaves the previous
 * title in place.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageDetailProduct;

public class ReceiptSectionView extends BasicLinearLayout {

	// ##################################################
	// # Constructor
	// ##################################################
	/**
	* This instantiates the View for example in code.
	* @param context the context
	*/
	public ReceiptSectionView(Context context) {
        this(context, null);
	}

    /**
    * This constructor is called when the View class is used in XML Layout.
    * @param context the context
    * @param attrs the attributes
    */
    public ReceiptSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ##################################################
    // # [I]
    // # Implements, Overriding & Callback
    // ##################################################
    // **************************************************
    // [I-2] Override
    // **************************************************
    @Override
    public int getInflateResourceId() {
        return R.layout.view_receipt_section;
    }

    /** Initialize the attribute of the View. */
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        // Vertical stacking puts the divider and the section title from view_receipt_section one
        // above the other, and the receipt colour fills the strip behind them.
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(AppInfo.getColor(R.color.receipt_bg));
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();

        // The title view is kept in a field because update writes to it each time the owning list
        // scrolls, and initUISize also sets its margins.
        resizeTextViewSection = (ResizeTextView) findViewById(R.id.receipt_section_resizetextview_section);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // Divider size and title margins are set in code through DisplayManager, so the strip's
        // spacing follows that manager's screen handling and not fixed layout values.
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.receipt_section_view_divider), -1, 2);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewSection, 0, 22, 0, 10);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    // ##################################################
    // # [D]
    // # View Member Variables
    // ##################################################
    private ResizeTextView resizeTextViewSection;

    // ##################################################
    // # [M]
    // # Methods
    // ##################################################
    // **************************************************
    // [M-1] public method
    // **************************************************
    public void update(ArtPackageDetailProduct artPackageDetailProduct) {
        // A null product is skipped, so the title is kept rather than cleared. For header rows
        // built by ReceiptView, getSection holds the localized section name.
        if (!NullInfo.isNull(artPackageDetailProduct)) {
            resizeTextViewSection.setText(artPackageDetailProduct.getSection());
        }
    }
}
