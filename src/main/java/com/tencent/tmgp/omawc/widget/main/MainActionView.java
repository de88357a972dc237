/*
 * Builds a main-screen action button from an inflated layout: a background image, an optional
 * title image, a text title and a "new" badge, with the images and title taken from XML
 * attributes. init relies on the fields that initAttrs fills and the views that initUI finds. It
 * loads the images and text, then calls the addOtherIcon and startAnim hooks, which are empty here
 * and meant for subclasses. The field up is extra height reserved above the 96-unit content, as
 * top padding, so that animated icons can rise into it.
 */
package com.tencent.tmgp.omawc.widget.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

/**
 * MainActionView
 */

public class MainActionView extends BasicFrameLayout {

    /* value */
    private int bgResId;
    private int titleImgResId;
    private String title;
    /**
     * Rise height: 24 design units, scaled. It sets both the top padding and the distance passed
     * to startAnim.
     */
    private float up;

    /* ui */
    private FrameLayout frameLayoutBgPanel;
    private FrameLayout frameLayoutIconPanel;
    private IconView iconViewBg;
    private IconView iconViewTitleImg;
    private IconView iconViewNew;
    private ResizeTextView resizeTextViewTitle;

    public MainActionView(Context context) {
        this(context, null);
    }

    public MainActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_main_action;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        up = DisplayManager.getInstance().getSameRatioResizeInt(24);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        iconViewBg.load(bgResId).show();
        // Any failure while loading or measuring the title image is printed and skipped, so the
        // title text, the extra icons and the animation are still set up.
        try {
            iconViewTitleImg.load(titleImgResId).sameRatioSize(ImageManager.getResourceWidth(titleImgResId),
                    ImageManager.getResourceHeight(titleImgResId)).show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        resizeTextViewTitle.setShadowLayer(
                DisplayManager.getInstance().getSameRatioResizeInt(1), 0, 0,
                ContextCompat.getColor(getContext(), R.color.shadow));
        resizeTextViewTitle.setText(title);
        addOtherIcon(frameLayoutIconPanel);
        // Subclass animation starts only after addOtherIcon has added its views.
        startAnim(up);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainActionView);
        // Indexes 0, 1 and 2 follow the attribute order in the MainActionView styleable; a missing
        // resource attribute yields 0.
        int tmpBgResId = typedArray.getResourceId(0, 0);
        int tmpTitleImgResId = typedArray.getResourceId(1, 0);
        String tmpTitle = null;
        // When the title attribute is absent, getText returns null and title stays null.
        if (!NullInfo.isNull(typedArray.getText(2))){
            tmpTitle = typedArray.getText(2).toString();
        }
        // recycle comes after the last read from typedArray, which must not be used once recycled.
        typedArray.recycle();
        bgResId = tmpBgResId;
        titleImgResId = tmpTitleImgResId;
        title = tmpTitle;
    }

    @Override
    public void initUI() {
        super.initUI();
        frameLayoutBgPanel = (FrameLayout) findViewById(R.id.main_action_framelayout_bg_panel);
        frameLayoutIconPanel = (FrameLayout) findViewById(R.id.main_action_framelayout_icon_panel);
        iconViewBg = (IconView) findViewById(R.id.main_action_iconview_bg);
        iconViewTitleImg = (IconView) findViewById(R.id.main_action_iconview_title_img);
        iconViewNew = (IconView) findViewById(R.id.main_action_iconview_new);
        resizeTextViewTitle = (ResizeTextView) findViewById(R.id.main_action_resizetextview_title);
    }

    @Override
    public void initUISize() {
        super.initUISize();
        int panelWidth = DisplayManager.getInstance().getSameRatioResizeInt(98);
        // The panels are 98 by (96 + up) scaled units, for example 98 by 120 with the default up
        // of 24. The top padding of up leaves 96 for the content.
        int panelHeight = DisplayManager.getInstance().getSameRatioResizeInt(96) + (int)up;
        DisplayManager.getInstance().changeNoneScaleLayoutParam(frameLayoutBgPanel, panelWidth, panelHeight);
        DisplayManager.getInstance().changeNoneScaleLayoutParam(frameLayoutIconPanel, panelWidth, panelHeight);
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewBg, 98, 96);
        DisplayManager.getInstance().changeSameRatioMargin(iconViewTitleImg, 0, 0, 0, 10);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewTitle, 0, 0, 0, 12);

        // Padding both panels by up pushes the background and icons down, leaving empty room above
        // them for the rise animation.
        DisplayManager.getInstance().changeNoneScalePadding(frameLayoutBgPanel, 0, (int)up, 0, 0);
        DisplayManager.getInstance().changeNoneScalePadding(frameLayoutIconPanel, 0, (int)up, 0, 0);

        // The pivot sits at the centre of the 96-unit content area below the padding (x = 48, y =
        // up + 48 scaled), so scaling or rotating the whole view centres on the visible button.
        ViewHelper.setPivotX(this, DisplayManager.getInstance().getSameRatioResizeInt(96) / 2f);
        ViewHelper.setPivotY(this,
                up + DisplayManager.getInstance().getSameRatioResizeInt(96) / 2f);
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
    public void error(int code) {
        super.error(code);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Add another icon
     */
    protected void addOtherIcon(FrameLayout frameLayout){

    }

    /**
     * Start animation
     */
    protected void startAnim(float up){

    }

    /**
     * Get up height
     * @return up height
     */
    public float getUp() {
        return up;
    }

    /**
     * Update new
     * @param isNew is new
     */
    public void updateNew(boolean isNew) {
        // GONE rather than INVISIBLE, so the badge takes no space in the layout when hidden.
        iconViewNew.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }
}
