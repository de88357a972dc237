/*
 * A horizontal, centered row on a transparent background that shows one icon followed by a number.
 * initUI() looks up the two child views and initUISize() sizes them. setIconCount() then loads the
 * icon at its resource's own width and height and writes the count through
 * StringTokenizerManager.addCharComma(). Both fields are assigned only in initUI(), so
 * setIconCount() throws a NullPointerException if it runs before that lookup.
 */
package com.tencent.tmgp.omawc.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.roundedcorner.RoundedCornerLinearLayout;

public class GalleryDetailNaviIconCountView extends RoundedCornerLinearLayout {
    /**
     * View
     */
    private IconView iconViewIcon;
    /**
     * Both view fields are null until initUI() finds them in the layout named by
     * getInflateResourceId(). A field stays null if its id is missing from that layout.
     */
    private ResizeTextView resizeTextViewCount;


    public GalleryDetailNaviIconCountView(Context context) {
        this(context, null);
    }

    public GalleryDetailNaviIconCountView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public int getInflateResourceId() {
        return R.layout.view_gallery_detail_navi_icon_count;
    }

    public void init(AttributeSet attr) {
        super.init(attr);

        // Horizontal orientation is what places the icon before the count rather than above it.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void initVariables() {
        super.initVariables();

    }

    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);

    }

    public void initUI() {
        super.initUI();

        iconViewIcon = (IconView)findViewById(R.id.view_gallery_detail_navi_icon_count_iconview_icon);
        resizeTextViewCount = (ResizeTextView)findViewById(R.id.view_gallery_detail_navi_icon_count_resizetextview_count);
    }

    public void initUISize() {
        super.initUISize();

        // The row's padding and the icon's margin go through DisplayManager's same-ratio helpers,
        // not raw pixels. The icon's single nonzero value, 16, is the only spacing between icon
        // and count.
        DisplayManager.getInstance().changeSameRatioPadding(this, 20, 0, 20, 0);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewIcon, 0, 0, 16, 0);
    }

    public void setEventListener() {
        super.setEventListener();

    }

    public void drawSet(int nFroyo, int nJellyBeanMr2) {
        super.drawSet(nFroyo, nJellyBeanMr2);

    }

    public void drawCanvas(Canvas canvas, int nFroyo, int nJellyBeanMr2) {
        super.drawCanvas(canvas, nFroyo, nJellyBeanMr2);

    }

    public void error(int nErrorType) {
        super.error(nErrorType);

    }

    public void clear() {
        super.clear();

    }

    /**
     * The icon's size is read from the resource id itself, so each call can switch to an icon of a
     * different size without stretching it.
     */
    public void setIconCount(int nIconResourceId, int nCount) {
        iconViewIcon.load(nIconResourceId)
                .sameRatioSize(ImageManager.getResourceWidth(nIconResourceId), ImageManager.getResourceHeight(nIconResourceId))
                .show();
        resizeTextViewCount.setText(StringTokenizerManager.addCharComma(nCount));
    }

}
