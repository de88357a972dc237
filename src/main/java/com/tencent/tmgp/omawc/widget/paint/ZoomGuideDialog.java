/*
 * Shows the zoom guide layout as a dialog with the half-transparent theme and closes it on any tap
 * on the root frame.
 */
package com.tencent.tmgp.omawc.widget.paint;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

/**
 * @description 放大的提式对话框
 */

public class ZoomGuideDialog extends BasicDialogFragment implements View.OnClickListener {
    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_zoom_guide;
    }

    @Override
    public void initVariables() {
        super.initVariables();
    }

    @Override
    public void init(View inflateView) {
        super.init(inflateView);
    }

    @Override
    public void initUI(View inflateView) {
        super.initUI(inflateView);
        // The root frame is kept in a field because setEventListener later attaches the click
        // listener to it.
        this.parent = (FrameLayout) inflateView.findViewById(R.id.zoom_guide_parent);
    }

    @Override
    public void initUISize(View inflateView) {
        super.initUISize(inflateView);
        final View zoomGuideIconviewTitleImg = inflateView.findViewById(R.id.zoom_guide_iconview_title_img);
        // Offsets the title image with a margin of 80 in the last slot, scaled through
        // DisplayManager's same-ratio resize like the other sizes.
        DisplayManager.getInstance().changeSameRatioMargin(zoomGuideIconviewTitleImg, 0, 0, 0, 80);
    }

    @Override
    public void setEventListener(View inflateView) {
        super.setEventListener(inflateView);
        this.parent.setOnClickListener(this);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected int getThemeId() {
        return R.style.HalfTransparentDialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private FrameLayout parent;
}
