/*
 * Download overlay that CanvasView fills through update and shows or hides by visibility. It holds
 * a download icon, an "index/total" progress text and a second text view. Margins of 40 above and
 * below push the two texts apart.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicRelativeLayout;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;

public class DownloadView extends BasicRelativeLayout {
    private IconView iconViewDownload;
    private ResizeTextView resizeTextViewProgress;
    private ResizeTextView resizeTextViewDownload;

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_download;
    }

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

        iconViewDownload = (IconView) findViewById(R.id.download_iconview_download);
        resizeTextViewProgress = (ResizeTextView) findViewById(R.id.download_resizetextview_progress);
        resizeTextViewDownload = (ResizeTextView) findViewById(R.id.download_resizetextview_download);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewProgress, 0, 0, 0, 40);
        DisplayManager.getInstance().changeSameRatioMargin(resizeTextViewDownload, 0, 40, 0, 0);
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
    public void error(int errorState) {
        super.error(errorState);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Reloads the icon on every call and writes the counts unchanged. There is no range check, so
     * 3 and 12 give "3/12", 0 and 0 give "0/0", and an index above the total is shown as is.
     */
    public void update(int index, int total) {
        iconViewDownload.load(R.drawable.canvas_download_icon).sameRatioSize(74, 73).show();
        resizeTextViewProgress.setText(index + "/" + total);
    }

}
