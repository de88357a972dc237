/*
 * Dialog that celebrates clearing a canvas step in a library. `init` asks `ImageManager` for two
 * bitmaps of the same library image, transformed for the previous step and for the current step.
 * Each load callback sets its own flag, and once both are set `startAnim` runs the progress bar
 * from 0 up to the cleared count. The bar's end callback calls `changeImg`, which fades the
 * current image in over the previous one while the panel wobbles, and its end triggers
 * `particleShow`. `setLibrary` must be called before the lifecycle reaches `initVariables` and
 * `init`, or nothing is loaded.
 */
package com.tencent.tmgp.omawc.widget.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.d.a.d;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.loadimage.LibraryLoadImage;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.util.LibraryTransformation;
import com.tencent.tmgp.omawc.widget.HexagonTextView;
import com.tencent.tmgp.omawc.widget.publish.CircleCloseIconView;

public class CanvasClearDialog extends BasicDialogFragment implements View.OnClickListener {

    /**
     * Supplied through `setLibrary`; when it is null, the dialog skips all image loading, the
     * title text and the progress text.
     */
    private Library library;
    private LibraryLoadImage libraryLoadImage;

    private CircleCloseIconView circleCloseIconViewClose;
    private HexagonTextView hexagonTextViewClose;
    private View viewParticle;

    /**
     * These two flags record which asynchronous load has finished, so the animation starts only
     * after both bitmaps are on screen, whichever arrives last.
     */
    private boolean isPrevImgLoaded;
    private boolean isCurrentImgLoaded;

    /**
     * The field holds the running set so that `clear` and `changeImg` can detach its end listener
     * before cancelling.
     */
    private AnimatorSet imgAnimSet;
    
    private CanvasClearLoadImageView canvasClearLoadImageViewPrevImg;
    private CanvasClearLoadImageView canvasClearLoadImageViewImg;
    private FrameLayout frameLayoutImgPanel;

    private ResizeTextView resizeTextViewTitle;

    private CanvasClearProgressBar canvasClearProgressBar;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_canvas_clear;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        if (!NullInfo.isNull(library)) {
            // One `LibraryLoadImage` is shared by both loads and both image views, so they read
            // the same path and load type.
            libraryLoadImage = new LibraryLoadImage(library);
        }
    }

    @Override
    public void init(View v) {
        super.init(v);

        if (!NullInfo.isNull(library)) {
            Library.LibraryStep step = library.getLibraryStep();
            // The previous step is the ordinal minus one, clamped at 0. For step ordinal 3 it is
            // step 2, while at ordinal 0 both images use step 0 and look the same.
            Library.LibraryStep prevStep = Library.LibraryStep.values()[Math.max(0, step.ordinal() - 1)];
            try {
                // Both requests use the same path and differ only in the transformation's step, so
                // each bitmap shows the same artwork at a different stage.
                ImageManager.makePathToBitmap(
                        libraryLoadImage.getLoadImageType(),
                        libraryLoadImage.getPath(),
                        new LibraryTransformation(getContext(), prevStep),
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                canvasClearLoadImageViewPrevImg.load(libraryLoadImage, resource).show();

                                // The flag is set after the image is shown, so `startAnim` never
                                // runs before this view has its bitmap.
                                isPrevImgLoaded = true;
                                if (isImgLoaded()) {
                                    startAnim();
                                }
                            }
                        }
                );
                ImageManager.makePathToBitmap(
                        libraryLoadImage.getLoadImageType(),
                        libraryLoadImage.getPath(),
                        new LibraryTransformation(getContext(), step),
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                canvasClearLoadImageViewImg.load(libraryLoadImage, resource).show();

                                isCurrentImgLoaded = true;
                                if (isImgLoaded()) {
                                    startAnim();
                                }
                            }
                        }
                );
            } catch (Throwable e) {
                // A failure in either request is only printed; the title and the "0/total" text
                // below are still set, but the animation never starts because a flag stays false.
                e.printStackTrace();
            }

            resizeTextViewTitle.setText(library.getPrintTitle());
            // The text starts at zero to match the progress bar's starting value in `startAnim`.
            canvasClearProgressBar.setText("0/" + library.getTotalCanvasCount());
        }
    }

    @Override
    public void initUI(View v) {
        super.initUI(v);

        circleCloseIconViewClose = (CircleCloseIconView) v.findViewById(R.id.canvas_clear_circlecloseiconview_close);
        canvasClearLoadImageViewPrevImg = (CanvasClearLoadImageView) v.findViewById(R.id.canvas_clear_canvasclearloadimageview_prev_img);
        canvasClearLoadImageViewImg = (CanvasClearLoadImageView) v.findViewById(R.id.canvas_clear_canvasclearloadimageview_img);
        canvasClearProgressBar = (CanvasClearProgressBar) v.findViewById(R.id.canvas_clear_canvasclearprogressbar);
        frameLayoutImgPanel = (FrameLayout) v.findViewById(R.id.canvas_clear_framelayout_img_panel);
        hexagonTextViewClose = (HexagonTextView) v.findViewById(R.id.canvas_clear_hexagontextview_close);
        resizeTextViewTitle = (ResizeTextView) v.findViewById(R.id.canvas_clear_resizetextview_title);

        viewParticle = v.findViewById(R.id.canvas_clear_view_particle);
    }

    @Override
    public void initUISize(View v) {
        super.initUISize(v);

        // These values are in design units that `DisplayManager` scales to the screen;
        // MATCH_PARENT is passed through as the width.
        DisplayManager.getInstance().changeSameRatioLayoutParam(canvasClearProgressBar, LinearLayout.LayoutParams.MATCH_PARENT, 50);
        DisplayManager.getInstance().changeSameRatioLayoutParam(hexagonTextViewClose, 285, 97);
        DisplayManager.getInstance().changeSameRatioLayoutParam(
                v.findViewById(R.id.canvas_clear_stroketextview_sub_description),
                ScrollView.LayoutParams.MATCH_PARENT,
                180
        );

        DisplayManager.getInstance().changeSameRatioMargin(circleCloseIconViewClose, 22, 22, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(frameLayoutImgPanel, 38, 40, 38, 0);
        DisplayManager.getInstance().changeSameRatioMargin(canvasClearProgressBar, 38, 34, 38, 0);
        DisplayManager.getInstance().changeSameRatioMargin(hexagonTextViewClose, 0, 36, 0, 0);
        DisplayManager.getInstance().changeSameRatioMargin(
                v.findViewById(R.id.canvas_clear_resizetextview_title),
                0, 20, 0, 0
        );
        DisplayManager.getInstance().changeSameRatioMargin(
                v.findViewById(R.id.canvas_clear_resizetextview_description),
                0, 12, 0, 0
        );
        DisplayManager.getInstance().changeSameRatioMargin(
                v.findViewById(R.id.canvas_clear_stroketextview_sub_description),
                38, 12, 38, 0
        );
        // A single value is applied as the margin of the content panel.
        DisplayManager.getInstance().changeSameRatioMargin(
                v.findViewById(R.id.canvas_clear_twolinelinearlayout_content_panel),
                34
        );
    }

    @Override
    public void setEventListener(View v) {
        super.setEventListener(v);

        circleCloseIconViewClose.setOnClickListener(this);
        hexagonTextViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for any click, before the id check.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.canvas_clear_circlecloseiconview_close:
            case R.id.canvas_clear_hexagontextview_close:
                dismiss();
                break;
        }
    }

    @Override
    public void clear() {
        // The end listener is removed before `cancel` because cancelling still dispatches
        // `onAnimationEnd`, which would otherwise call `particleShow` on a dismissed dialog.
        if (!NullInfo.isNull(imgAnimSet)) {
            imgAnimSet.removeAllListeners();
            imgAnimSet.cancel();
        }

        super.clear();
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    private boolean isImgLoaded() {
        return isPrevImgLoaded && isCurrentImgLoaded;
    }

    private void startAnim() {
        // The flags are reset first, so a later pair of completed loads would be needed to start
        // the sequence again.
        isPrevImgLoaded = false;
        isCurrentImgLoaded = false;
        // The bar animates from 0 to the library's cleared count out of the total, with 500 passed
        // as the timing argument; when it ends, the image swap begins.
        canvasClearProgressBar.progress(
                0,
                library.getClearCanvasCount(),
                library.getTotalCanvasCount(),
                500,
                new CanvasClearProgressBar.OnResultProgressListener() {
                    @Override
                    public void onEnd() {
                        changeImg();
                    }
                }
        );
    }

    private void changeImg() {
        // The current image starts transparent and is made visible on top of the previous one, so
        // the fade reveals the new step over the old.
        ViewHelper.setAlpha(canvasClearLoadImageViewImg, 0f);
        canvasClearLoadImageViewImg.setVisibility(View.VISIBLE);

        if (!NullInfo.isNull(imgAnimSet)) {
            imgAnimSet.removeAllListeners();
            imgAnimSet.cancel();
        }
        imgAnimSet = new AnimatorSet();
        // Both animators share the set's 1200 ms duration. The rotation keyframes swing the panel
        // between -1 and 1 degree eight times, then return it to 0 so the panel ends upright.
        imgAnimSet.playTogether(
                ObjectAnimator.ofFloat(
                        canvasClearLoadImageViewImg,
                        "alpha",
                        0f, 1f
                ),
                ObjectAnimator.ofFloat(
                        frameLayoutImgPanel,
                        "rotation",
                        0f, -1f, 1f, -1f, 1f, -1f, 1f, -1f, 1f, 0f
                )
        );
        imgAnimSet.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                particleShow();
            }
        });
        imgAnimSet.setDuration(1200L).start();
    }

    private void particleShow() {
        // The effect is limited to Honeycomb and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Rect rect = new Rect();
            // The global visible rect places the anchor in screen coordinates. For example, a
            // panel whose rect left is 40 and width 300 puts the anchor at x = 40 + 150 = 190,
            // with integer division of the width.
            frameLayoutImgPanel.getGlobalVisibleRect(rect);

            ViewHelper.setTranslationX(viewParticle, rect.left + frameLayoutImgPanel.getWidth() / 2);
            ViewHelper.setTranslationY(viewParticle, rect.top + frameLayoutImgPanel.getHeight() / 2);

            d ps = new d(getActivity(), 20, R.drawable.particle_01, 500L);
            ps.a((ViewGroup) getView());
            ps.b(0.8f, 1.4f);
            ps.a(0.1f, 0.25f);
            ps.a(400L, new AccelerateInterpolator());
            ps.a(viewParticle, 20, 500);

            // The same configuration is repeated for each of the three drawables, with the count
            // 10 and the duration 600 in place of 20 and 500, plus an extra `c` call.
            for (int particleResId : new int[] {R.drawable.particle_02, R.drawable.particle_03, R.drawable.particle_04}) {
                d ps1 = new d(getActivity(), 10, particleResId, 600L);
                ps1.a((ViewGroup) getView());
                ps1.b(0.8f, 1.4f);
                ps1.a(0.1f, 0.25f);
                ps1.c(90f, 180f);
                ps1.a(500L, new AccelerateInterpolator());
                ps1.a(viewParticle, 10, 500);
            }
        }
    }
}
