/*
 * Builds a 720x1280 wallpaper collage from the canvases of a CanvasSet, shows it, and lets the
 * user rebuild it, save it as a JPEG, or leave for the canvas page. setCanvasSet must be called
 * before the lifecycle starts, because initVariables reads the canvas count. setLibrary is read
 * when the exit dialog is confirmed. init starts one image download per canvas. downloadEnd waits
 * until bitmaps holds canvasCount images, then initWallpaperCreate shuffles the image order and
 * picks one of four mask layouts. wallpaperCreateStart then steps asynchronously, cutting one
 * image through one mask per step and drawing it onto a shared result bitmap. isRefreshing blocks
 * rebuilds while a build is running, and isSave chooses the exit prompt.
 */
package com.tencent.tmgp.omawc.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.widget.BasicToast;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.gradient.GradientFrameLayout;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.CanvasSet;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class WallpaperFragment extends MainManageFragment implements View.OnClickListener {

    private FrameLayout parent;

    private GradientFrameLayout gradientFrameLayoutNaviPanel;

    private IconView iconViewClose;
    private IconView iconViewRefresh;
    private IconView iconViewSave;
    private IconView iconViewExit;

    private LoadImageView loadImageViewImg;

    private LinearLayout linearLayoutActionPanel;

    private Library library;
    private CanvasSet canvasSet;

    /**
     * Holds the downloaded images in the order their downloads finished, not in canvas order. It
     * is filled once and reused by every rebuild.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Holds the current layout: each entry pairs a mask drawable with the offset where the cut-out
     * is drawn. The list is replaced on every build.
     */
    private ArrayList<Mask> masks;
    /**
     * Holds the indices 0 to canvasCount-1 into bitmaps. It is reshuffled on each build, so entry
     * i chooses which image goes under mask i.
     */
    private ArrayList<Integer> positions;

    /**
     * The running fade of the two panels. It is cancelled before a new fade starts and again in
     * clear.
     */
    private AnimatorSet animSet;

    /**
     * True while the navigation and action panels are faded in and their icons are clickable. Each
     * tap on the background flips it.
     */
    private boolean isFullscreen;
    /**
     * Starts true, so refresh does nothing until the first build has finished and
     * wallpaperCreateEnd clears the flag.
     */
    private boolean isRefreshing;
    /**
     * Becomes true after a save finishes without throwing. It only changes which message the exit
     * dialog shows.
     */
    private boolean isSave;

    private int canvasCount;
    /**
     * The index of the current build step. It is used for masks and positions together, and the
     * build ends when it equals canvasCount.
     */
    private int createCount;

    public WallpaperFragment() {
        bitmaps = new ArrayList<Bitmap>();
        masks = new ArrayList<Mask>();
        positions = new ArrayList<Integer>();

        isFullscreen = true;
        isRefreshing = true;
        isSave = false;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_wallpaper;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // If setCanvasSet was not called, canvasSet is null and this throws a
        // NullPointerException. With three canvases, positions becomes [0, 1, 2].
        canvasCount = canvasSet.getCanvases().size();
        for ( int i = 0 ; i < canvasCount ; i++ ) {
            positions.add(i);
        }
    }

    @Override
    public void init(View view) {
        super.init(view);

        GA.event(GA.GACategory.CANVAS, GA.GAAction.MAKE_BACKGROUND_CANVASSET_SEQ, canvasSet.getCanvasSetSeq());

        // The progress indicator stays up across all downloads and the whole first build. Only
        // wallpaperCreateEnd closes it.
        LoadProgress.start();

        // The downloads run side by side, so bitmaps fills in the order they finish. The pairing
        // of images to masks comes from positions, not from this loop.
        for( Canvas canvas : canvasSet.getCanvases() ) {
            downloadStart(canvas.getPublishOriginPath());
        }

        // The navigation panel fades from opaque black to transparent black.
        gradientFrameLayoutNaviPanel.drawGradient(ContextCompat.getColor(getContext(), R.color.black), ContextCompat.getColor(getContext(), R.color.black_transparent));

    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        parent = (FrameLayout) view.findViewById(R.id.wallpaper_parent);

        gradientFrameLayoutNaviPanel = (GradientFrameLayout) view.findViewById(R.id.wallpaper_gradientframelayout_navi_panel);

        iconViewClose = (IconView) view.findViewById(R.id.wallpaper_iconview_close);
        iconViewRefresh = (IconView) view.findViewById(R.id.wallpaper_iconview_refresh);
        iconViewSave = (IconView) view.findViewById(R.id.wallpaper_iconview_save);
        iconViewExit = (IconView) view.findViewById(R.id.wallpaper_iconview_exit);

        loadImageViewImg = (LoadImageView) view.findViewById(R.id.wallpaper_loadimageview_img);

        linearLayoutActionPanel = (LinearLayout) view.findViewById(R.id.wallpaper_linearlayout_action_panel);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // Sizes go through DisplayManager's same-ratio scaling: the close icon is 116 by 116, and
        // the action panel is 120 high.
        DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(linearLayoutActionPanel, -1, 120);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.wallpaper_linearlayout_title_panel), 0, 100, 0, 300);

        DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.wallpaper_resizetextview_description), 0, 10, 0, 0);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);
        // Tapping anywhere on the background toggles the panels through fullscreenAnim.
        parent.setOnClickListener(this);
        iconViewClose.setOnClickListener(this);
        iconViewRefresh.setOnClickListener(this);
        iconViewSave.setOnClickListener(this);
        iconViewExit.setOnClickListener(this);
    }

    @Override
    public void error(int numberExceptionCode) {
        super.error(numberExceptionCode);
    }

    @Override
    public void clear() {
        // The animation is cancelled and its listeners removed before the base cleanup, so it
        // stops changing the panels' alpha.
        if( !NullInfo.isNull(animSet) ) {
            animSet.removeAllListeners();
            animSet.cancel();
        }
        super.clear();
    }

    @Override
    public void onRefresh(int viewType) {

    }

    @Override
    public void onBackPressed() {
        // Back, close and exit all go through the confirm dialog instead of leaving at once.
        showExitDialog();
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }

    @Override
    public void onLike(int anxBoardSeq, int likeCount, boolean isLiked) {

    }

    @Override
    public void onUpdateWork(Work work) {

    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for every click handled here, including taps on the background.
        SoundManager.getInstance().playButtonTap();

        switch ( v.getId() ) {
            case R.id.wallpaper_parent:
                fullscreenAnim();
                break;
            case R.id.wallpaper_iconview_close:
                onBackPressed();
                break;
            case R.id.wallpaper_iconview_refresh:
                refresh();
                break;
            case R.id.wallpaper_iconview_save:
                // Saving needs write-storage permission. If it is missing, a dialog explains why,
                // and only if the user confirms is the permission requested. After the request,
                // the grant state is checked again, and the save runs only if the permission was
                // granted; otherwise the listener's message is shown as an error.
                if( PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE) ) {
                    wallpaperSave();
                } else {
                    MessageDialog.show(getString(R.string.wallpaper_permission_message), new OnSimpleDialogClickListener() {
                        @Override
                        public void onClick(boolean isConfirm) {
                            if (isConfirm) {
                                PermissionManager.getInstance().checkPermission(WallpaperFragment.this, PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE
                                        , new PermissionManager.OnPermissionListener() {
                                            @Override
                                            public void onResult(String message) {
                                                if (PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                                                    wallpaperSave();
                                                } else {
                                                    ErrorDialog.show(message);
                                                }
                                            }
                                        });
                            }
                        }
                    });
                }
                break;
            case R.id.wallpaper_iconview_exit:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 4 is forwarded to PermissionManager; every other code is ignored here.
        switch( requestCode ) {
            case 4 :
                PermissionManager.getInstance().resultPermission(requestCode, permissions, grantResults);
                break;
        }
    }

    /**********************************************************************************************
     Set, Get
     **********************************************************************************************/
    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setCanvasSet(CanvasSet canvasSet) {
        this.canvasSet = canvasSet;
    }

    /**********************************************************************************************
     내부 method
     **********************************************************************************************/
    //다운로드 시작
    private void downloadStart(String url) {
        try {
            // The image is requested from the URL at 720 by 720. Anything thrown while the request
            // is being started is printed and swallowed, and no bitmap is added for that canvas.
            ImageManager.makePathToBitmap(ImageInfo.LoadImageType.URL, url, 720, 720, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    // Each finished download adds its bitmap and then checks whether the set is
                    // complete.
                    bitmaps.add(resource);
                    downloadEnd();
                }
            });
        } catch( Throwable e ) {
            e.printStackTrace();
        }
    }

    // 다운로드된 비트맵 수가 캔버스 수와 같으면 생성 시작
    private void downloadEnd() {
        // The test is for equality, so the build starts only on the download that brings the count
        // to canvasCount, for example the third of three.
        if( bitmaps.size() == canvasCount ) {
            initWallpaperCreate();
        }
    }

    private void initWallpaperCreate() {

        // The step index resets so each build, the first one or a refresh, starts at the first
        // mask.
        createCount = 0;
        positionShuffle();
        maskShuffle();
        // Each build draws on a new white 720x1280 bitmap, so a rebuild never draws over the
        // wallpaper already on screen.
        Bitmap result = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.WHITE);

        wallpaperCreateStart(result);
    }

    private void positionShuffle() {
        Collections.shuffle(positions);
    }

    private void maskShuffle() {

        // nextInt(4) returns 0 to 3, which picks one of the four cases below. Each case fills five
        // masks, each with an offset in pixels of the result bitmap. A negative offset places part
        // of the mask outside the result, and that part is clipped when drawn.
        int s = new Random().nextInt(4);
        masks = new ArrayList<Mask>();

        switch ( s ) {
            case 0 :
                masks.add(new Mask(R.drawable.wallpaper_mask_01_01, 102, -22));
                masks.add(new Mask(R.drawable.wallpaper_mask_01_02, -104, -24));
                masks.add(new Mask(R.drawable.wallpaper_mask_01_03, -102, 584));
                masks.add(new Mask(R.drawable.wallpaper_mask_01_04, 104, 586));
                masks.add(new Mask(R.drawable.wallpaper_mask_01_05, 0, 280));
                break;
            case 1 :
                masks.add(new Mask(R.drawable.wallpaper_mask_02_01, -120, -105));
                masks.add(new Mask(R.drawable.wallpaper_mask_02_02, 0, -105));
                masks.add(new Mask(R.drawable.wallpaper_mask_02_03, 0, 152));
                masks.add(new Mask(R.drawable.wallpaper_mask_02_04, -119, 408));
                masks.add(new Mask(R.drawable.wallpaper_mask_02_05, 0, 664));
                break;
            case 2 :
                masks.add(new Mask(R.drawable.wallpaper_mask_03_01, 0, -142));
                masks.add(new Mask(R.drawable.wallpaper_mask_03_02, 0, 0));
                masks.add(new Mask(R.drawable.wallpaper_mask_03_03, 0, 280));
                masks.add(new Mask(R.drawable.wallpaper_mask_03_04, 0, 560));
                masks.add(new Mask(R.drawable.wallpaper_mask_03_05, 0, 724));
                break;
            case 3 :
                masks.add(new Mask(R.drawable.wallpaper_mask_04_01, 162, -80));
                masks.add(new Mask(R.drawable.wallpaper_mask_04_02, -90, -80));
                masks.add(new Mask(R.drawable.wallpaper_mask_04_03, -162, 640));
                masks.add(new Mask(R.drawable.wallpaper_mask_04_04, 90, 640));
                masks.add(new Mask(R.drawable.wallpaper_mask_04_05, 0, 280));
                break;
        }
    }

    // 마스크 모양으로 캔버스 이미지를 잘라 결과 비트맵에 차례로 합성
    private void wallpaperCreateStart(final Bitmap result) {
        try {
            // Each step loads the mask for the current createCount. The next step starts only from
            // inside this callback, so the steps run one after another and each one draws onto the
            // same result bitmap.
            ImageManager.makeResourceToBitmap(masks.get(createCount).getResId(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    // The scratch bitmap has the mask's size and config, so the image is cut to
                    // the mask's bounds.
                    Bitmap hover = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), resource.getConfig());
                    android.graphics.Canvas hoverCnv = new android.graphics.Canvas(hover);
                    // The image is drawn at the scratch bitmap's origin, so any part beyond the
                    // mask's size is cropped.
                    hoverCnv.drawBitmap(bitmaps.get(positions.get(createCount)), 0, 0, null);

                    Paint paint = new Paint();
                    // With DST_IN, the image pixels already in the scratch bitmap are kept only
                    // where the mask is opaque, weighted by the mask's alpha. The result is the
                    // image in the mask's shape.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    hoverCnv.drawBitmap(resource, 0, 0, paint);

                    android.graphics.Canvas cnv = new android.graphics.Canvas(result);
                    Mask mask = masks.get(createCount);
                    // The cut-out lands on the result at this mask's offset. For example, in
                    // layout 0 the first piece is drawn at x 102, y -22.
                    cnv.drawBitmap(hover, mask.getLeft(), mask.getTop(), null);

                    // With three canvases, steps 0, 1 and 2 draw; createCount then reaches 3 and
                    // the wallpaper is shown.
                    createCount++;
                    if( canvasCount == createCount ) {
                        wallpaperCreateEnd(result);
                    } else {
                        wallpaperCreateStart(result);
                    }
                }
            });
        } catch( Throwable e ) {
            e.printStackTrace();
        }
    }

    private void wallpaperCreateEnd(Bitmap result) {
        // The image view shows the finished bitmap with center crop, and this bitmap is what
        // wallpaperSave later writes.
        loadImageViewImg.load(result).centerCrop().show();

        LoadProgress.close();

        // Clearing the flag here lets the refresh icon start the next build.
        isRefreshing = false;
    }

    private void refresh() {
        // Taps during a running build or during the first download are ignored. The flag is set
        // before the build starts, so repeated taps cannot start parallel builds.
        if( !isRefreshing ) {
            isRefreshing = true;
            LoadProgress.start();
            initWallpaperCreate();
        }
    }

    private void fullscreenAnim() {
        // Clickability follows the new state, so icons that are faded out cannot be pressed.
        isFullscreen = !isFullscreen;

        iconViewClose.setClickable(isFullscreen);
        iconViewRefresh.setClickable(isFullscreen);
        iconViewSave.setClickable(isFullscreen);
        iconViewExit.setClickable(isFullscreen);

        if( !NullInfo.isNull(animSet) ) {
            animSet.removeAllListeners();
            animSet.cancel();
        }

        animSet = new AnimatorSet();
        // Each fade starts from the panel's current alpha, so a fade cancelled halfway continues
        // from where it stopped instead of jumping.
        animSet.playTogether(ObjectAnimator.ofFloat(gradientFrameLayoutNaviPanel, "alpha", new float[]{ViewHelper.getAlpha(gradientFrameLayoutNaviPanel), isFullscreen ? 1.0f : 0.0f})
                , ObjectAnimator.ofFloat(linearLayoutActionPanel, "alpha", new float[]{ViewHelper.getAlpha(linearLayoutActionPanel), isFullscreen ? 1.0f : 0.0f}));
        animSet.setDuration(200).start();
    }

    private void wallpaperSave() {
        try {
            // The file gets its name from the current time in milliseconds, so repeated saves do
            // not share a name. The bitmap comes from the image view, which is the last wallpaper
            // shown.
            FileManager.getPicturesBitmapToJPEG(loadImageViewImg.getBitmap(), "WALLPAPER_" + System.currentTimeMillis() + ".jpg");

            // This is set only after the write returns without throwing, so a failed save leaves
            // the exit dialog's warning text in place.
            isSave = true;

            BasicToast.show(getString(R.string.wallpaper_saved));

        } catch( Throwable e ) {
            e.printStackTrace();
            ErrorDialog.show(getString(R.string.error_message));
        }
    }

    private void showExitDialog() {
        // The prompt warns about an unsaved wallpaper until a save has succeeded. Only a confirm
        // leaves the screen.
        MessageDialog.show(isSave ? getString(R.string.exit_message) : getString(R.string.wallpaper_dont_save), new OnSimpleDialogClickListener() {
            @Override
            public void onClick(boolean isConfirm) {
                if( isConfirm ) {
                    try {
                        // The canvas page receives the library as its data and the library's
                        // gradation colour for its navigation bar. If library is null, the
                        // exception is printed and the page stays open.
                        replace(MainFragmentManager.MainPage.CANVAS, new Options()
                                .naviColor(library.getGradationColor())
                                .data(library)
                                .money()
                                .close()
                        );
                    } catch( Throwable e ) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**********************************************************************************************
     내부 class
     **********************************************************************************************/

    private class Mask {
        private int resId;
        private float left;
        private float top;

        /**
         * The offsets are taken as ints and stored as floats, because Canvas.drawBitmap takes
         * float coordinates.
         */
        Mask(int resId, int left, int top) {
            this.resId = resId;
            this.left = left;
            this.top = top;
        }

        public float getLeft() {
            return left;
        }

        public int getResId() {
            return resId;
        }

        public float getTop() {
            return top;
        }
    }

}
