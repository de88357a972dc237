/*
 * A section header row inflated from content_canvas_section, showing a canvas set's title, an icon
 * view and a bottom divider tinted with the library color. initUI looks up the three child views
 * by id, and initUISize sizes the title panel and divider and sets margins and paddings through
 * DisplayManager. update() fills the title and divider color from a CanvasWrap, so it needs initUI
 * to have run first.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.CanvasWrapper;

public class CanvasSectionView extends BasicLinearLayout {

    private IconView
        iconViewLock;

    private ResizeTextView
        resizeTextViewTitle;

    private View
        viewBottomDivider;

    public CanvasSectionView(Context context) {
        this(context, null);
    }

    public CanvasSectionView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /* Basic */
    @Override
    public int getInflateResourceId() {
        return R.layout.content_canvas_section;
    }

    @Override
    public void init(AttributeSet attr) {
        super.init(attr);
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void initAttrs(AttributeSet attr) {
        super.initAttrs(attr);
    }

    @Override
    public void initUI() {
        super.initUI();

        // The casts assume these ids exist in the inflated layout with these types; findViewById
        // returns null for a missing id.
        iconViewLock = (IconView)findViewById(R.id.content_canvas_section_iconview_lock);
        resizeTextViewTitle = (ResizeTextView)findViewById(R.id.content_canvas_section_resizetextview_title);
        viewBottomDivider = (View)findViewById(R.id.content_canvas_section_view_bottom_divider);
    }

    @Override
    public void initUISize() {
        super.initUISize();

            // 제목 영역
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.content_canvas_section_framelayout_title_panel), LayoutParams.MATCH_PARENT, 100);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewBottomDivider, LayoutParams.MATCH_PARENT, 2);

        // The divider is inset 34 on the left and right, the same value used below for the icon's
        // and title's horizontal padding.
        DisplayManager.getInstance().changeSameRatioMargin(viewBottomDivider, 34, 0, 34, 0);

            // 아이템
        DisplayManager.getInstance().changeSameRatioPadding(iconViewLock, 34, 0, 34, 0);
        DisplayManager.getInstance().changeSameRatioPadding(resizeTextViewTitle, 34, 0, 34, 0);

        // This padding of 98 is applied to the divider after its 34 margin, on the same left and
        // right sides.
        DisplayManager.getInstance().changeSameRatioPadding(viewBottomDivider, 98, 0, 98, 0);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
    }

    /* Draw */
    @Override
    public void drawSet(int w, int h) {
        super.drawSet(w, h);
    }

    @Override
    public void drawCanvas(Canvas canvas, int w, int h) {
        super.drawCanvas(canvas, w, h);
    }

    /* Biz Logic */
    public void update(CanvasWrapper.CanvasWrap canvasWrap) {
        // A null wrap leaves the previously shown title and divider color in place.
        if (NullInfo.isNull(canvasWrap))
            return;

        CanvasSet canvasSet = canvasWrap.getCanvasSet();

        // 제목
        resizeTextViewTitle.setText(canvasSet.getPrintCanvasSetName());
        // 하단 구분선
        viewBottomDivider.setBackgroundColor(canvasWrap.getLibraryColor());
    }

    @Override
    public void error(int error) {
        super.error(error);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
