/*
 * A receipt view that lists an art package's products in canvas-set and palette sections, with a
 * pinned section header laid over the list. update flattens the shop's two product lists into one
 * list, puts a synthetic header row before each group and hands the list to the adapter. The first
 * call creates the adapter and installs a scroll listener, and later calls only replace the
 * adapter's data. On each scroll the listener takes the header title from the first visible row
 * and shifts the pinned header up as the next header row reaches it, so the new section pushes the
 * old one away.
 */
package com.tencent.tmgp.omawc.widget.purchase;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.ReceiptAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageDetailProduct;
import com.tencent.tmgp.omawc.dto.shop.ArtPackageShop;

import java.util.ArrayList;

public class ReceiptView extends BasicFrameLayout {

	// ##################################################
	// # Constructor
	// ##################################################
	/**
	* This instantiates the View for example in code.
	* @param context the context
	*/
	public ReceiptView(Context context) {
        this(context, null);
	}

    /**
    * This constructor is called when the View class is used in XML Layout.
    * @param context the context
    * @param attrs the attributes
    */
    public ReceiptView(Context context, AttributeSet attrs) {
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
        return R.layout.view_receipt;
    }

    /** Initialize the attribute of the View. */
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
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

        // Both views must be found before update runs, because setAdapterReceipt and its scroll
        // listener read them.
        basicListView = (BasicListView) findViewById(R.id.receipt_basiclistview);
        receiptSectionView = (ReceiptSectionView) findViewById(R.id.receipt_receiptsectionview);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioPadding(basicListView, 0, 0, 0, 12);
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
    private BasicListView basicListView;
    /**
     * The pinned header sits over the list, and the scroll listener changes its top margin and its
     * title.
     */
    private ReceiptSectionView receiptSectionView;

    /**
     * The adapter stays null until the first update, which is how setAdapterReceipt tells a first
     * call from a refresh.
     */
    private ReceiptAdapter receiptAdapter;
    /**
     * A flat list of header and product rows, rebuilt from nothing on each update, so no rows
     * carry over from an earlier shop.
     */
    private ArrayList<ArtPackageDetailProduct> artPackageDetailProducts;

    // ##################################################
    // # [M]
    // # Methods
    // ##################################################
    // **************************************************
    // [M-1] public method
    // **************************************************
    public void update(ArtPackageShop artPackageShop) {
        // A null shop does nothing, and the list keeps showing its current rows.
        if (!NullInfo.isNull(artPackageShop)) {
            artPackageDetailProducts = new ArrayList<ArtPackageDetailProduct>();

            // Canvas Set
            ArrayList<ArtPackageDetailProduct> canvasSets = artPackageShop.getCanvasSets();
            // A null or empty group adds no header, so a shop with only palettes shows a single
            // section.
            if (!NullInfo.isNull(canvasSets) && canvasSets.size() > 0) {
                // The synthetic header row carries the group type, the localized title for the
                // pinned header and the section flag (the boolean setSection) that the scroll
                // listener looks for.
                ArtPackageDetailProduct artPackageDetailProductCanvasSetSection = new ArtPackageDetailProduct();
                artPackageDetailProductCanvasSetSection.setArtPackageDetailType(ArtPackageDetailProduct.ArtPackageDetailType.CANVAS_SET);
                artPackageDetailProductCanvasSetSection.setSection(AppInfo.getString(R.string.receipt_canvas_set_section));
                artPackageDetailProductCanvasSetSection.setSection(true);

                artPackageDetailProducts.add(artPackageDetailProductCanvasSetSection);
                // Each header comes right before its own items, and canvas sets come before
                // palettes. The listener depends on this order to find where the next section
                // starts.
                artPackageDetailProducts.addAll(canvasSets);
            }

            // Palette
            ArrayList<ArtPackageDetailProduct> palettes = artPackageShop.getPalettes();
            if (!NullInfo.isNull(palettes) && palettes.size() > 0) {
                ArtPackageDetailProduct artPackageDetailProductPaletteSection = new ArtPackageDetailProduct();
                artPackageDetailProductPaletteSection.setArtPackageDetailType(ArtPackageDetailProduct.ArtPackageDetailType.PALETTE);
                artPackageDetailProductPaletteSection.setSection(AppInfo.getString(R.string.receipt_palette_section));
                artPackageDetailProductPaletteSection.setSection(true);

                artPackageDetailProducts.add(artPackageDetailProductPaletteSection);
                artPackageDetailProducts.addAll(palettes);
            }

            // This runs even when both groups were empty, and then the adapter gets an empty list.
            setAdapterReceipt();
        }
    }

    // **************************************************
    // [M-3] private method
    // **************************************************
    private void setAdapterReceipt() {
        // Only on the first call are the adapter and the scroll listener attached, so the listener
        // is never registered twice.
        if (NullInfo.isNull(receiptAdapter)) {
            receiptAdapter = new ReceiptAdapter(artPackageDetailProducts);
            basicListView.setAdapter(receiptAdapter);
            basicListView.setOnSimpleListener(new OnSimpleListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int targetPosition = 0;
                    boolean isSectionIsIncluded = false;
                    // The scan starts at 1 because the first visible row supplies the current
                    // title. It stops at the first header row below it and leaves targetPosition
                    // on that row.
                    for (int i=1;i<visibleItemCount;i++) {
                        targetPosition = firstVisibleItem + i;
                        ArtPackageDetailProduct artPackageDetailProduct = (ArtPackageDetailProduct) receiptAdapter.getItem(targetPosition);
                        if (artPackageDetailProduct.isSection()) {
                            isSectionIsIncluded = true;
                            break;
                        }
                    }

                    if (isSectionIsIncluded) {
                        int receiptSectionViewHeight = receiptSectionView.getHeight();
                        // getChildAt counts only the rows on screen, so the child index is
                        // targetPosition minus firstVisibleItem, which is the loop's i.
                        int basicListViewChildAtTop = basicListView.getChildAt(targetPosition - firstVisibleItem).getTop(); // 리스트 아이템의 y축 positon 가져오기
                        int value = receiptSectionViewHeight - basicListViewChildAtTop; // 값 차이 구하기

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) receiptSectionView.getLayoutParams();
                        // For example, with a header 60 px tall and the next header row's top at
                        // 40, value is 20 and topMargin becomes -20. The pinned header slides up
                        // by exactly the overlap, and once the top is at 60 or more it rests at 0.
                        if (basicListViewChildAtTop < receiptSectionViewHeight) {
                            params.topMargin = -value;
                        } else {
                            params.topMargin = 0;
                        }

                        receiptSectionView.setLayoutParams(params);
                    } else {
                        // No header row is visible below the first row, so the pinned header goes
                        // back to its resting position.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) receiptSectionView.getLayoutParams();
                        params.topMargin = 0;
                        receiptSectionView.setLayoutParams(params);
                    }

                    // The title comes from the first visible row, whether that row is a header or
                    // a product.
                    ArtPackageDetailProduct artPackageDetailProductToShow = (ArtPackageDetailProduct) receiptAdapter.getItem(firstVisibleItem);
                    receiptSectionView.update(artPackageDetailProductToShow);
                }
            });
        } else {
            // Later updates keep the existing adapter and listener and only swap in the newly
            // built list.
            receiptAdapter.replace(artPackageDetailProducts);
        }
    }
}
