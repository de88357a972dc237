/*
 * Square canvas thumbnail with a stroked border, a corner state icon and a download overlay.
 * load(canvasSet, canvas, isPublish) picks the image source and decides which state icon to show.
 * The other load overloads pass the source straight to the square image view with animation.
 * showDownload fills and shows the child DownloadView and hides the state icon. hideDownload hides
 * the overlay only, so the icon stays hidden until the next canvas load sets it again. showStroke
 * and hideStroke switch the border on and off.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.SquareLoadImageView;
import com.tencent.tmgp.omawc.common.widget.stroke.StrokeFrameLayout;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.loadimage.CanvasLoadImage;

public class CanvasView extends StrokeFrameLayout {
    private DownloadView downloadView;
    private IconView iconViewState;
    private SquareLoadImageView squareLoadImageViewCanvasImg;

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_canvas;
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

        downloadView = (DownloadView) findViewById(R.id.canvas_downloadview);
        iconViewState = (IconView) findViewById(R.id.canvas_iconview_state);
        squareLoadImageViewCanvasImg = (SquareLoadImageView) findViewById(R.id.canvas_squareloadimageview_canvas_img);
    }

    @Override
    public void initUISize() {
        super.initUISize();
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
     * Loads with no set and non-publish mode, so the state icon always ends up hidden.
     */
    public void load(com.tencent.tmgp.omawc.dto.canvas.Canvas canvas) {
        load(null, canvas, false);
    }

    public void load(CanvasSet canvasSet, com.tencent.tmgp.omawc.dto.canvas.Canvas canvas, boolean isPublish) {
        // A canvas without a MyWork is ignored entirely, leaving the previous image and icon in
        // place.
        if (NullInfo.isNull(canvas) == true || NullInfo.isNull(canvas.getMyWork()) == true) {
            return;
        }

        MyWork myWork = canvas.getMyWork();
        CanvasLoadImage canvasLoadImage = new CanvasLoadImage(canvas);

        // FILE images use the work's update value as their signature, so the same path is treated
        // as a new image after the work changes. Other load types load without a signature.
        if (canvasLoadImage.getLoadImageType() == ImageInfo.LoadImageType.FILE) {
            load(canvasLoadImage.getPath(), canvasLoadImage.getLoadImageType(), myWork.getUpDate());
        } else {
            load(canvasLoadImage.getPath(), canvasLoadImage.getLoadImageType());
        }

        // In publish mode, a canvas with a publish thumbnail path gets the published icon, size 43
        // with margins 24. Without one it gets the lock icon when locked, or no icon. Outside
        // publish mode the icon is always hidden.
        if (isPublish == true) {
            if (NullInfo.isNull(canvas.getPublishThumbPath()) == true) {
                // When a set is given, the set's lock flag decides the lock icon. Without a set,
                // the lock icon shows when the canvas is not owned.
                if (NullInfo.isNull(canvasSet) == false) {
                    if (canvasSet.isLock() == true) {
                        iconViewState.load(R.drawable.canvas_lock_icon).sameRatioSize(30, 33).show();
                        DisplayManager.getInstance().changeSameRatioMargin(iconViewState, 30, 0, 0, 30);
                        iconViewState.setVisibility(View.VISIBLE);
                    } else {
                        iconViewState.setVisibility(View.GONE);
                    }
                } else {
                    if (canvas.isHave() == false) {
                        iconViewState.load(R.drawable.canvas_lock_icon).sameRatioSize(30, 33).show();
                        DisplayManager.getInstance().changeSameRatioMargin(iconViewState, 30, 0, 0, 30);
                        iconViewState.setVisibility(View.VISIBLE);
                    } else {
                        iconViewState.setVisibility(View.GONE);
                    }
                }
            } else {
                iconViewState.load(R.drawable.canvas_published_icon).sameRatioSize(43, 43).show();
                DisplayManager.getInstance().changeSameRatioMargin(iconViewState, 24, 0, 0, 24);
                iconViewState.setVisibility(View.VISIBLE);
            }
        } else {
            iconViewState.setVisibility(View.GONE);
        }
    }

    public void load(int drawableResourceId) {
        squareLoadImageViewCanvasImg.load(drawableResourceId).useAnim().show();
    }

    public void load(Uri uri) {
        squareLoadImageViewCanvasImg.load(uri).useAnim().show();
    }

    public void load(String path, ImageInfo.LoadImageType loadImageType) {
        squareLoadImageViewCanvasImg.load(path, loadImageType).useAnim().show();
    }

    public void load(String path, ImageInfo.LoadImageType loadImageType, String signatureKey) {
        squareLoadImageViewCanvasImg.load(path, loadImageType).signature(signatureKey).useAnim().show();
    }

    public void load(Bitmap bitmap) {
        squareLoadImageViewCanvasImg.load(bitmap).useAnim().show();
    }

    /**
     * Passes the counts to DownloadView, for example 2 and 10 shown as "2/10". The state icon is
     * hidden so it does not overlap the overlay.
     */
    public void showDownload(int index, int total) {
        downloadView.update(index, total);
        downloadView.setVisibility(View.VISIBLE);
        iconViewState.setVisibility(View.GONE);
    }

    public void hideDownload() {
        downloadView.setVisibility(View.GONE);
    }

    /**
     * The third setStroke argument is fixed at 15 here. hideStroke passes 0 for all three
     * arguments.
     */
    public void showStroke(int strokeColor, int strokeSize) {
        setStroke(strokeColor, strokeSize, 15);
    }

    public void hideStroke() {
        setStroke(0, 0, 0);
    }
}
