/*
 * Runs the coloring screen for one canvas. It restores saved painting state, makes sure the line
 * art (and an optional second image) is in internal storage, loads it into a zoomable PaintView,
 * and turns taps into fill operations. InitAsyncTask builds color, line and undo state off the UI
 * thread, then sets up the palette tab and pager, attaches zoom and starts the download chain
 * (downloadImg, then downloadSubImg, then loadImg), whose success sets isInit. Each tap goes
 * through onTap, then the onPaintPrev purchase gate, then onPainted, which updates the history
 * palette. Line and palette panels are child fragments tracked by the single paintType field, so
 * at most one is open at a time. Saving snapshots the view, writes pixel arrays, a JPEG and the
 * work record, then moves to the publish page or back to a list page.
 */
package com.tencent.tmgp.omawc.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.bumptech.glide.request.target.SimpleTarget;
import com.d.a.d;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.UsePalettePagerAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleAnimatorListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.impl.OnSimpleDialogClickListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.MessageDialog;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.ColorPaint;
import com.tencent.tmgp.omawc.dto.Library;
import com.tencent.tmgp.omawc.dto.Line;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.dto.Work;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.loadimage.CanvasLoadImage;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.fragment.palette.PalettesFragment;
import com.tencent.tmgp.omawc.fragment.palette.UsePaletteManageFragment;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PaletteInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.GalleryManager;
import com.tencent.tmgp.omawc.manager.MainFragmentManager;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.manager.UndoManager;
import com.tencent.tmgp.omawc.util.paint.PaintView;
import com.tencent.tmgp.omawc.util.photoview.PhotoViewAttacher;
import com.tencent.tmgp.omawc.widget.gallery.GalleryDetailDialog;
import com.tencent.tmgp.omawc.widget.paint.PaintTopMenuView;
import com.tencent.tmgp.omawc.widget.paint.ZoomGuideDialog;
import com.tencent.tmgp.omawc.widget.palette.UsePaletteViewPager;
import com.tencent.tmgp.omawc.widget.purchase.RecommendPurchaseDialog;
import com.tencent.tmgp.omawc.widget.result.ResultPointDivisionView;
import com.tencent.tmgp.omawc.widget.result.ResultPointShowView;
import com.tencent.tmgp.omawc.widget.tab.LineTab;
import com.tencent.tmgp.omawc.widget.tab.PaletteLineTab;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

//============================================================
// @android PaintFragment
//============================================================
public class PaintFragment extends MainManageFragment
        implements
            View.OnClickListener,
            LineFragment.OnLineListener,
            PalettesFragment.OnPalettesListener,
            UsePaletteManageFragment.OnUsePaletteListener,
            PaintView.OnPaintViewListener,
            PhotoViewAttacher.OnTapListener,
            UsePaletteViewPager.OnUsePaletteOpenListener,
            ResultPointShowView.OnResultPointShowListener
{
    //============================================================
    // @Member Variables
    //============================================================
    private ScaleAnimListener scaleAnimListener;

    /**
     * The five toolbar icons all route through onClick, which dispatches on the view id.
     * iconViewUndo is also enabled or disabled by updateUndo so that it follows the paint view's
     * undo stack.
     */
    private IconView iconViewUndo;
    private IconView iconViewInspire;
    private IconView iconViewLine;
    private IconView iconViewPublish;
    private IconView iconViewExit;

    private PaintTopMenuView paintTopMenuView;
    private PaintView paintView;
    /**
     * Created in attachPaintView once InitAsyncTask has finished its background step. loadImg's
     * completion callbacks call update() on it, and clear() cleans it up and sets it to null.
     */
    private PhotoViewAttacher photoViewAttacher;
    private PaletteLineTab paletteLineTab;
    private UsePalettePagerAdapter usePalettePagerAdapter;
    private UsePaletteViewPager usePaletteViewPager;
    /**
     * onTap moves this view to the screen point of each accepted tap, so showParticle works from
     * the last touched spot.
     */
    private View viewParticle;
    private ResultPointShowView resultPointShowView;
    private ResultPointDivisionView resultPointDivisionView;
    private ProgressBar progressBarPaintPoint;


    /**
     * Set to true only when PaintView reports that loading is complete. Until then save writes
     * nothing and simply leaves the screen through saveEnd.
     */
    private boolean isInit;
    /**
     * Records which child panel is open, with NONE meaning none. show refuses to open a second
     * panel. hide resets this for the line panel and hidePalette resets it for the palette.
     */
    private PaintType paintType = PaintType.NONE;
    /**
     * The outline choice. It starts as Line(1) in InitAsyncTask and is replaced by the saved line
     * seq, then by onLineChanged. It is written back to the work on save and compared there to
     * decide whether anything changed.
     */
    private Line selectLine;
    /**
     * The pager page the current color was picked from. It defaults to HISTORY, is restored from
     * the saved work, is changed by selectColor, and is stored with the work on save.
     */
    private PaletteInfo.PalettePage selectedPalettePage = PaletteInfo.PalettePage.HISTORY;
    /**
     * The fill request handed to paintView.paint. It carries the selected WorkColor, set through
     * init, and the image-space tap point set by savePaintLocation.
     */
    private ColorPaint colorPaint;
    /**
     * Holds every palette, the history palette ("my palette") and the palette chosen for each
     * pager page. It is shared with PaintView, the palette panels and the score calculation done
     * at publish time.
     */
    private ColorManager colorManager;
    /**
     * Created only when a canvas is present. showDialogGalleryDetail returns early while this is
     * null.
     */
    private GalleryManager galleryManager;
    /**
     * The color currently chosen. Its colorSeq is stored in the work on save so the same color can
     * be reselected next time.
     */
    private WorkColor selectedWorkColor;

    /**
     * Remote path of the main image. fileName is its last "/"-separated token and names the local
     * copy in internal storage.
     */
    private String originPath;
    private String fileName;
    /**
     * Remote path of the optional second image. When it is null there is no sub download,
     * subFileName stays unset and loadImg takes its single-image branch.
     */
    private String subPath;
    private String subFileName;

    /**
     * Set through setCanvas before the fragment initializes. Its concrete type (TodayCanvas,
     * ContestCanvas or another) picks the analytics category, the publish touch threshold and
     * where saveEnd navigates.
     */
    private Canvas canvas;
    /**
     * Passed on to the publish page or back to the canvas page in saveEnd. When it is null, a
     * plain exit goes to the library page instead.
     */
    private Library library;
    /**
     * Brings an UndoManager in from the publish screen. InitAsyncTask takes it out and clears this
     * field, so the hand-off happens once.
     */
    private Publish publish;

    //============================================================
    // @Override Functions
    //============================================================
    @Override
    public int getInflateResourceId() {
        // Layout inflated by the base fragment for this screen.
        return R.layout.fragment_paint;
    }
    /**
     * Derives the local file names from the canvas's remote paths before any view exists. For a
     * path ending "/art/cat.jpg" the last token "cat.jpg" becomes fileName. Any exception is only
     * printed and leaves the names unset.
     */
    @Override
    public void initVariables() {
        super.initVariables();

        //------------------------------------------------------------
        // @TAG 이미지를 내부 폴더에 다운로드 하기 위해 이미지 파일명과 얻음
        //------------------------------------------------------------
        if (!NullInfo.isNull(canvas)) {
            try {
                originPath = canvas.getOriginPath();
                // The last element of the split path is the file name. An empty result would make
                // the index negative and end in the catch below.
                String[] split = StringTokenizerManager.split(originPath, "/");
                fileName = split[split.length-1];

                subPath = canvas.getSubImagePath();
                // subFileName is derived only when the canvas has a sub image, so it stays null
                // otherwise.
                if (!NullInfo.isNull(subPath)) {
                    split = StringTokenizerManager.split(subPath, "/");
                    subFileName = split[split.length-1];
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs an entry event whose category follows the canvas subtype (today, contest or plain),
     * then starts InitAsyncTask. All palette, zoom and image setup happens from that task, not
     * here.
     */
    @Override
    public void init(View view) {
        super.init(view);

        if (!NullInfo.isNull(canvas)) {
            if (canvas instanceof TodayCanvas) {
                GA.event(GA.GACategory.TODAY_CANVAS, GA.GAAction.ENTER_CANVAS_SEQ, canvas.getCanvasSeq());
            } else if (canvas instanceof ContestCanvas) {
                GA.event(GA.GACategory.CONTEST_CANVAS, GA.GAAction.ENTER_CANVAS_SEQ, canvas.getCanvasSeq());
            } else {
                GA.event(GA.GACategory.CANVAS, GA.GAAction.ENTER_CANVAS_SEQ, canvas.getCanvasSeq());
            }
        }

        // colorManager, the pager adapter and photoViewAttacher are not ready until this task has
        // run. Anything that uses them, such as taps, palette callbacks or saving, depends on its
        // completion.
        new InitAsyncTask().execute();
    }

    /**
     * Rebuilds painting state from the saved MyWork in the background. Then, on the UI thread, it
     * builds the palette UI, configures the paint view and starts the image download chain. Its
     * two fields carry values from doInBackground to onPostExecute.
     */
    private class InitAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set only from an incoming Publish. It stays null in a normal session and is passed to
         * paintView.initUndoManager either way.
         */
        UndoManager undoManager;
        /**
         * Restored touch count. It stays 0 when the canvas has no saved work.
         */
        int touchCount;

        /**
         * The constructor runs on the thread that creates the task, so the loading indicator is up
         * before execute() schedules the background work. A successful onPostExecute does not
         * close it; loadImg's callbacks or loadError do.
         */
        public InitAsyncTask() {
            LoadProgress.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A task already cancelled returns without building any state.
            if (isCancelled()) return null;

            //------------------------------------------------------------
            // @TAG UI 변수 및 기타 변수 초기화
            //------------------------------------------------------------
            scaleAnimListener = new ScaleAnimListener.Builder()
                    .build();

            if (!NullInfo.isNull(canvas)) {
                // Built from the current canvas seq; it backs the inspiration dialog opened from
                // the toolbar.
                galleryManager = new GalleryManager(3, canvas.getCanvasSeq());
            }

            //------------------------------------------------------------
            // @TAG 칠하기 중에 사용되는 변수 초기화
            //------------------------------------------------------------
            colorPaint = new ColorPaint();
            colorManager = new ColorManager();
            // Users without free colors get their purchased palettes added to the history page
            // first. Recent colors from the saved work are appended after them below.
            if (!MyUser.getInstance().isColorFree()) {
                colorManager.addHistoryPalettes(colorManager.purchasedPalettes());
            }

            // Default outline seq 1. It is overwritten below only when saved work exists.
            selectLine = new Line(1);

            //------------------------------------------------------------
            // @TAG 이미 칠한 적이 있는 그림일 경우 칠한 정보를 얻음
            //------------------------------------------------------------
            MyWork myWork = getMyWork();
            // Only a canvas that already has a MyWork restores recent colors, page palettes, line,
            // selected color, touch count and undo history. Otherwise the field defaults stay as
            // they are.
            if (!NullInfo.isNull(myWork)) {
                try {
                    //------------------------------------------------------------
                    // @TAG 최근에 사용한 색상으로 내 팔레트를 채운다.
                    //------------------------------------------------------------
                    String[] recentColors = StringTokenizerManager.split(myWork.getRecentColors(), "|");
                    // Recent colors are stored as a "|"-joined list of color seqs, for example
                    // "12|7|30". Each seq with a known WorkColor goes into the history palette
                    // without the magic-wand flag, and unknown seqs are skipped. A non-numeric
                    // token throws into the catch and ends the rest of this try block.
                    for (String recentColor : recentColors) {
                        WorkColor workColor = colorManager.getWorkColor(Integer.parseInt(recentColor));
                        if (!NullInfo.isNull(workColor)) {
                            colorManager.addWorkColorToMyPalette(workColor, false);
                        }
                    }

                    //------------------------------------------------------------
                    // @TAG 최근 사용한 팔레트를 가져온다.
                    //------------------------------------------------------------
                    String[] recentUsePalettes = StringTokenizerManager.split(myWork.getRecentPalettes(), "|");
                    // Token i is the palette seq for PalettePage.values()[i], so the stored order
                    // must follow the enum order: the first token goes to the first constant, and
                    // so on. More tokens than constants throws ArrayIndexOutOfBoundsException,
                    // which the catch below absorbs.
                    for (int i = 0; i < recentUsePalettes.length; i++) {
                        colorManager.setUsePaletteSeq(PaletteInfo.PalettePage.values()[i], Integer.parseInt(recentUsePalettes[i]));
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //------------------------------------------------------------
                // @TAG 마지막에 사용한 팔레트를 가져온다.
                //------------------------------------------------------------
                selectedPalettePage = myWork.getSelectPalettePage();
                selectLine.setLineSeq(myWork.getLineSeq());
                // A saved color seq that no longer resolves falls back to the WorkColor for seq 0,
                // which the next block handles.
                selectedWorkColor = colorManager.getWorkColor(myWork.getSelectColorSeq());
                if (NullInfo.isNull(selectedWorkColor)) {
                    selectedWorkColor = colorManager.getWorkColor(0);
                }

                //------------------------------------------------------------
                // @TAG 선택된 색상이 없으면(colorSeq = 0) 사용 팔레트의 마법봉으로 설정
                //------------------------------------------------------------
                if (selectedWorkColor.getColorSeq() == 0) {
                    // Seq 0 stands for no real color. The selection becomes the magic wand of the
                    // palette used on the restored page, because its palette seq is set here and
                    // the magic-wand flag is turned on.
                    Palette palette = colorManager.getUsePalette(selectedPalettePage);
                    selectedWorkColor.setPaletteSeq(palette.getPaletteSeq());
                    selectedWorkColor.setMagicWand(true);
                }

                //------------------------------------------------------------
                // @TAG 선택된 색상으로 colorPaint 초기화
                //------------------------------------------------------------
                colorPaint.init(selectedWorkColor);

                //------------------------------------------------------------
                // @TAG 터치한 횟수 설정
                //------------------------------------------------------------
                touchCount = myWork.getTouchCount();

                //------------------------------------------------------------
                // @TAG publish로 넘어온 undoManager를 가져온다.
                //------------------------------------------------------------
                if (!NullInfo.isNull(publish)) {
                    // The undo history arrives only through a Publish given to setPublish, and
                    // only when saved work exists. Clearing the field makes the hand-off a
                    // one-time step.
                    undoManager = publish.getUndoManager();
                    publish = null;
                }
            }

            return null;
        }
        /**
         * The order below matters. initUsePalettePager creates usePalettePagerAdapter, which every
         * later updateUsePalette or selectUsePalette call needs. attachPaintView creates
         * photoViewAttacher, which loadImg's completion calls update() on. So downloadImg has to
         * run last.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // If the task was cancelled, closes the indicator opened in the constructor and skips
            // all UI setup.
            if (isCancelled()) {
                LoadProgress.close();
                return;
            }

            // Shown only once per device, controlled by a saved preference flag.
            showZoomGuideDialog();

            //------------------------------------------------------------
            // @TAG 팔레트 탭 초기화
            //------------------------------------------------------------
            initUsePaletteTab();

            //------------------------------------------------------------
            // @TAG 팔레트 페이저 초기화
            //------------------------------------------------------------
            initUsePalettePager();

            //------------------------------------------------------------
            // @TAG 페인트 뷰에 추가 정보 삽입
            //------------------------------------------------------------
            initPaintView(colorManager, undoManager, touchCount);

            //------------------------------------------------------------
            // @TAG 페인트 뷰에 줌을 적용
            //------------------------------------------------------------
            attachPaintView();

            //------------------------------------------------------------
            // @TAG undo 버튼 설정
            //------------------------------------------------------------
            updateUndo(paintView.canUndo());

            //------------------------------------------------------------
            // @TAG 이미지 다운로드 시작
            //------------------------------------------------------------
            downloadImg();
        }
    }

    /**
     * Binds the toolbar, paint, palette and score-animation views by id. setEventListener and the
     * init task use these fields without null checks.
     */
    @Override
    public void initUI(View view) {
        super.initUI(view);

        iconViewUndo = (IconView) view.findViewById(R.id.paint_iconview_undo);
        iconViewInspire = (IconView) view.findViewById(R.id.paint_iconview_inspire);
        iconViewLine = (IconView) view.findViewById(R.id.paint_iconview_line);
        iconViewPublish = (IconView) view.findViewById(R.id.paint_iconview_publish);
        iconViewExit = (IconView) view.findViewById(R.id.paint_iconview_exit);
        paintTopMenuView = (PaintTopMenuView) view.findViewById(R.id.paint_painttopmenuview);
        paintView = (PaintView) view.findViewById(R.id.paint_paintview);
        paletteLineTab = (PaletteLineTab) view.findViewById(R.id.paint_palettelinetab);
        usePaletteViewPager = (UsePaletteViewPager) view.findViewById(R.id.paint_usepaletteviewpager);
        viewParticle = view.findViewById(R.id.paint_view_particle);
        resultPointShowView = (ResultPointShowView) view.findViewById(R.id.result_resultpointshowview);
        resultPointDivisionView = (ResultPointDivisionView) view.findViewById(R.id.paint_color_guide_resultpointdivisionview);
        progressBarPaintPoint = (ProgressBar) view.findViewById(R.id.paint_color_guide_progress);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The tab strip height and the palette panel's bottom padding are both 54 in
        // DisplayManager's same-ratio units, so the two stay matched across screen sizes.
        DisplayManager.getInstance().changeSameRatioLayoutParam(paintTopMenuView, -1, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(paletteLineTab, -1, 54);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.paint_view_top_menu_bottom_divider), -1, 1);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.paint_framelayout_palette_fragment_panel), 0, 0, 0, 54);
    }

    /**
     * Registers this fragment for toolbar clicks, paint-view callbacks and pager open requests.
     * The tap listener for zooming is attached later, in attachPaintView.
     */
    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        iconViewUndo.setOnClickListener(this);
        iconViewInspire.setOnClickListener(this);
        iconViewLine.setOnClickListener(this);
        iconViewPublish.setOnClickListener(this);
        iconViewExit.setOnClickListener(this);
        paintView.setOnPaintViewListener(this);
        usePaletteViewPager.setOnUsePaletteOpenListener(this);
    }

    /**
     * Error handling is left entirely to the base fragment.
     */
    @Override
    public void error(int errorStatus) {
        super.error(errorStatus);
    }

    /**
     * Teardown. A TodayCanvas session broadcasts on leaving, the zoom attacher is released, pager
     * listeners are dropped and any running guide animation is stopped. Then the base class clears
     * the rest.
     */
    @Override
    public void clear() {
        if (!NullInfo.isNull(canvas)) {
            if (canvas instanceof TodayCanvas) {
                BroadcastInfo.sendBroadcastTodayCanvas();
            }
        }

        // The attacher may still be null if the init task never reached attachPaintView or if
        // attaching threw.
        if (!NullInfo.isNull(photoViewAttacher)) {
            photoViewAttacher.cleanup();
            photoViewAttacher = null;
        }

        if (!NullInfo.isNull(usePaletteViewPager)) {
            usePaletteViewPager.clearOnPageChangeListeners();
        }

        // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
        // onAnimationEnd, which is not wanted during teardown.
        if (anim != null) {
            anim.removeAllListeners();
            anim.cancel();
        }

        super.clear();
    }

    /**
     * This screen reacts to no refresh result codes.
     */
    @Override
    public void onRefresh(int resultCode) {

    }

    /**
     * Back first closes an open panel. With no panel open, it saves and leaves without publishing.
     */
    @Override
    public void onBackPressed() {
        //------------------------------------------------------------
        // @Check Show Fragment
        //------------------------------------------------------------
        if (paintType != PaintType.NONE) {
            // When the palette is the open panel, hide only asks the palette fragment to close, so
            // this press may not reset paintType by itself.
            hide();
        }

        //------------------------------------------------------------
        // @Check Save And Close
        //------------------------------------------------------------
        else {
            // Saving without publishing; for a contest canvas, save asks for confirmation first.
            save(false);
        }
    }

    /**
     * The navigation bar's left action only closes a panel. Unlike back, it never saves.
     */
    @Override
    public void onClickLeft() {
        //------------------------------------------------------------
        // @Check Show Fragment
        //------------------------------------------------------------
        if (paintType != PaintType.NONE) {
            hide();
        }
    }
    /**
     * The right navigation action does nothing on this screen.
     */
    @Override
    public void onClickRight() {
    }

    //============================================================
    // @UserFunctions
    //============================================================
    @Override
    public void onClickMoney(MoneyInfo.MoneyType moneyType) {

    }

    /**
     * Likes and work updates from other screens are not handled here.
     */
    @Override
    public void onLike(int likeSeq, int likeCount, boolean isLike) {

    }

    @Override
    public void onUpdateWork(Work updateWork) {
    }

    /**
     * Every toolbar button plays the short reverse scale animation and the tap sound before its
     * own action. The animation runs only once the init task has created scaleAnimListener.
     */
    @Override
    public void onClick(View view) {
        if (!NullInfo.isNull(scaleAnimListener)) scaleAnimListener.startReverseShortClickAnim(view, null);

        SoundManager.getInstance().playButtonTap();

        switch (view.getId()) {
            case R.id.paint_iconview_undo :
                undo();
                break;
            case R.id.paint_iconview_inspire :
                showDialogGalleryDetail();
                break;
            case R.id.paint_iconview_line :
                toggleLine();
                break;
            case R.id.paint_iconview_publish :
                // The publish button always asks to publish. save can still refuse for today or
                // contest canvases with too few touches.
                save(true);
                break;
            case R.id.paint_iconview_exit :
                // Exit publishes only after enough strokes. With ALWAYS_PUBLISH_TOUCH_COUNT at 20,
                // 19 touches saves and leaves, while 20 or more goes to the publish flow.
                save(paintView.getTouchCount() >= ALWAYS_PUBLISH_TOUCH_COUNT);
                break;
        }
    }

    /**
     * Converts a tap from screen coordinates to image pixels and paints there. Worked example:
     * drawableRect left 40 and right 1040 give a width of 1000. With a 500-pixel-wide image, a tap
     * at x 540 maps to 500 / 1000 × (540 − 40) = 250.
     */
    @Override
    public void onTap(float x, float y, RectF drawableRect, float scale) {
        // Taps are ignored while the fragment reports it is working, for example during a save.
        if (isWorking()) return;

        try {
            //------------------------------------------------------------
            // @TAG 칠하기 시작 시간 기록
            //------------------------------------------------------------
            PaintView.TEST_TIME = System.currentTimeMillis();
            Log.d("TEST_TIME = " + PaintView.TEST_TIME);

            //------------------------------------------------------------
            // @TAG drawableRect : 이미지가 화면에 그려지는 좌표와 끝 사이즈
            //------------------------------------------------------------
            float width = drawableRect.right - drawableRect.left;
            float height = drawableRect.bottom - drawableRect.top;

            //------------------------------------------------------------
            // @TAG paintView.getImgWidth() : 원본 이미지 크기값
            //------------------------------------------------------------
            float imgWidth = paintView.getImgWidth();
            float imgHeight = paintView.getImgHeight();

            //------------------------------------------------------------
            // @TAG x : 화면상 터치 좌표 - drawableRect.left : 이미지의 시작 좌표
            //------------------------------------------------------------
            float scaledX = imgWidth / width * (x - drawableRect.left);
            float scaledY = imgHeight / height * (y - drawableRect.top);
            // The cast truncates toward zero. A scaledX of −0.4 becomes 0, so a tap within one
            // pixel left of or above the image still passes the bounds check.
            int imgX = (int) scaledX;
            int imgY = (int) scaledY;

            //------------------------------------------------------------
            // @TAG 실 좌표가 이미지 크기를 벗어난 경우 리턴
            //------------------------------------------------------------
            if (imgX < 0 || imgY < 0 || imgX >= imgWidth || imgY >= imgHeight) {
                return;
            }

            //------------------------------------------------------------
            // @TAG 터치된 좌표에 파티클 배치
            //------------------------------------------------------------
            ViewHelper.setTranslationX(viewParticle, x);
            ViewHelper.setTranslationY(viewParticle, y);

            //------------------------------------------------------------
            // @TAG 방향 세팅
            //------------------------------------------------------------
            saveFirstPosition(imgWidth, imgHeight, imgX, imgY);

            //------------------------------------------------------------
            // @TAG colorPaint에 터치 좌표 저장
            //------------------------------------------------------------
            savePaintLocation(imgX, imgY);

            //------------------------------------------------------------
            // @TAG 그림 칠하기
            //------------------------------------------------------------
            paintView.paint(colorPaint);
        } catch (Throwable e) {
            // Any failure during mapping or painting is only printed, and that tap is lost.
            e.printStackTrace();
        }
    }
    /**
     * PaintView calls this before each fill and paints only if it returns true. The color's
     * palette must be found first. The magic wand then always passes, other colors need a free or
     * purchased palette, and otherwise the purchase dialog opens and nothing is painted.
     */
    @Override
    public boolean onPaintPrev(ColorPaint colorPaint) {
        boolean isPaint = false;

        WorkColor workColor = colorPaint.getWorkColor();

        if (!NullInfo.isNull(colorManager) && !NullInfo.isNull(workColor)) {
            // The palette is looked up live from colorManager, so a purchase made earlier in the
            // session is seen here.
            Palette palette = colorManager.getPalette(workColor.getPaletteSeq());
            if (!NullInfo.isNull(palette)) {
                //------------------------------------------------------------
                // @TAG 마법봉은 구매 확인 없이 칠함
                //------------------------------------------------------------
                if (colorPaint.isMagicWand()) {
                    isPaint = true;
                }
                //------------------------------------------------------------
                // @TAG 아직 구매 하지 않은 팔레트의 색을 칠하려는 경우 구매 다이얼로그 표시
                //------------------------------------------------------------
                else if (palette.isFree() || palette.isPurchased()){
                    isPaint = true;
                } else {
                    // The current page goes with the dialog so a later purchase can restore the
                    // selection on that page.
                    showDialogPurchase(selectedPalettePage, palette, workColor);
                }
            }
        }

        // Also false when colorManager, the color or its palette is missing.
        return isPaint;
    }
    /**
     * Runs after a fill. Magic-wand fills start particles, the undo button follows canUndo, and
     * the used color is pushed into the history palette. The history page is then redrawn and the
     * current selection highlighted again on its own page.
     */
    @Override
    public void onPainted(ColorPaint colorPaint, boolean canUndo) {
        if (colorPaint.isMagicWand()) {
            showParticle();
        }

        updateUndo(canUndo);

        //------------------------------------------------------------
        // @TAG 사용한 색을 내 팔레트에 추가
        //------------------------------------------------------------
        colorManager.addWorkColorToMyPalette(colorPaint.getWorkColor(), colorPaint.isMagicWand());
        // Only the history page is refreshed, since the other pages' palettes do not change when a
        // color is used.
        updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getMyPalette());
        selectUsePalette(selectedPalettePage, selectedWorkColor);
    }
    /**
     * Keeps the undo button in step after each undo.
     */
    @Override
    public void onUndone(boolean canUndo) {
        updateUndo(canUndo);
    }
    /**
     * Records the new outline and refreshes an open line panel so its selection matches.
     */
    @Override
    public void onLineChanged(Line line) {
        selectLine = line;

        // If the line panel is closed, only selectLine changes.
        Fragment fragment = getCurrentFragment(getTag(PaintType.LINE));
        if (!NullInfo.isNull(fragment)) {
            ((LineFragment) fragment).update(line);
        }
    }
    /**
     * Paint errors are only logged; the screen carries on.
     */
    @Override
    public void onPaintError() {
        Log.e("색칠작업 중 에러");
    }

    //============================================================
    // @PalettesFragmentCallback
    //============================================================
    @Override
    public void onPaletteRefresh() {
        // A refresh from the palette panel reloads every palette without restoring a selection,
        // then closes the panel.
        palettePurchased(null, null);
        hide();
    }
    /**
     * Picking a color in the full palette panel first puts that palette on the matching pager
     * page, then selects the color, then closes the panel.
     */
    @Override
    public void onSelectColor(PaletteInfo.PalettePage palettePage, Palette palette, WorkColor workColor) {
        updateUsePalette(palettePage, palette);
        selectColor(palettePage, palette, workColor);
        hide();
    }
    /**
     * Purchases started inside the palette panel use the same dialog as taps on an unpaid color.
     */
    @Override
    public void onPalettePurchase(PaletteInfo.PalettePage palettePage, Palette palette, WorkColor workColor) {
        showDialogPurchase(palettePage, palette, workColor);
    }
    /**
     * Returns the pager to the page it showed before the panel opened. A null page falls back to
     * index 0.
     */
    @Override
    public void onPrevPaletteClose(PaletteInfo.PalettePage palettePage) {
        usePaletteViewPager.setCurrentItem(!NullInfo.isNull(palettePage) ? palettePage.ordinal() : 0, false);
    }
    /**
     * The palette panel reports it has closed; hidePalette removes it and resets the panel state.
     */
    @Override
    public void onPaletteClose() {
        hidePalette();
    }
    /**
     * Looks up the live Palette for a color's palette seq so the panel sees current purchase
     * state. Returns null when either input is missing.
     */
    @Override
    public Palette getRealPalette(WorkColor workColor) {
        return !NullInfo.isNull(colorManager) && !NullInfo.isNull(workColor) ? colorManager.getPalette(workColor.getPaletteSeq()) : null;
    }
    /**
     * Lets the palette panel reach the tab strip, whose open lock this fragment also controls.
     */
    @Override
    public PaletteLineTab getPaletteLineTab() {
        return paletteLineTab;
    }

    //============================================================
    // @UsePaletteCallback
    //============================================================
    @Override
    public void onUsePaletteSelectColor(PaletteInfo.PalettePage palettePage, Palette palette, WorkColor workColor) {
        // A pick on the pager goes straight to selectColor. Unlike onSelectColor, no panel needs
        // closing.
        selectColor(palettePage, palette, workColor);
    }
    @Override
    public void onUsePaletteOpen(PaletteInfo.PalettePage palettePage) {
        togglePalette(palettePage);
    }
    /**
     * The same lookup as getRealPalette, used by the pager pages.
     */
    @Override
    public Palette getUsePaletteRealPalette(WorkColor workColor) {
        return !NullInfo.isNull(colorManager) && !NullInfo.isNull(workColor) ? colorManager.getPalette(workColor.getPaletteSeq()) : null;
    }
    /**
     * Purchase requests from pager pages open the same dialog.
     */
    @Override
    public void onUsePalettePurchase(PaletteInfo.PalettePage palettePage, Palette palette, WorkColor workColor) {
        showDialogPurchase(palettePage, palette, workColor);
    }
    /**
     * Adding a color jumps the pager to the BASIC page. The page index is the enum ordinal.
     */
    @Override
    public void onUsePaletteAddColor() {
        if (!NullInfo.isNull(usePaletteViewPager)) {
            usePaletteViewPager.setCurrentItem(PaletteInfo.PalettePage.BASIC.ordinal());
        }
    }
    /**
     * Only logged; the magic wand is chosen through the normal color selection path.
     */
    @Override
    public void onUsePaletteMagicWand() {
        Log.e("onUsePaletteMagicWand");
    }

    //============================================================
    // @LineFragmentCallback
    //============================================================
    @Override
    public void onSelect(Line line) {
        // A line chosen in the line panel is applied to the paint view through changeOutline.
        changeOutline(line);
    }

    //============================================================
    // @UsePaletteViewPagerCallback
    //============================================================
    @Override
    public void onOpen() {
        // The pager position is used as a PalettePage ordinal, so the pager pages must follow the
        // enum's order.
        int position = usePaletteViewPager.getCurrentItem();
        togglePalette(PaletteInfo.PalettePage.values()[position]);
    }

    /**
     * Records a screen view every time the fragment resumes, not only on first entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        GA.screen(GA.GAScreen.SCREEN_PAINT);
    }

    //============================================================
    // {@ 조건부 컬러 지급 화면
    //============================================================
    private ArrayList<ScoreItem> scoreItems = new ArrayList<>();
    /**
     * Running value shown on progressBarPaintPoint. showGetPointTest adds 10 per call.
     */
    private int paintPoint = 0;
    /**
     * The single guide-color animation. showAnimationGuideColor replaces it and clear stops it.
     */
    AnimatorSet anim;
    /**
     * Message codes sent through uiHandler and dispatched in handleMessage.
     */
    private final int WHAT_SHOW_GET_SCORE_ANIMATION = 100;
    private final int WHAT_SHOW_GUIDE_COLOR_ANIMATION = 101;

    /**
     * Shows the zoom guide only once. The flag is saved before the dialog is added, so it stays
     * set even if the dialog is dismissed right away.
     */
    private void showZoomGuideDialog() {
        //------------------------------------------------------------
        // @Check Load & Save Are Already Zoom Guide View
        //------------------------------------------------------------
        boolean isZoomGuideView = PreferenceInfo.loadIsZoomGuideView();
        if (!isZoomGuideView) {
            PreferenceInfo.saveIsZoomGuideView(true);

            ZoomGuideDialog zoomGuideDialog = new ZoomGuideDialog();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(zoomGuideDialog, "paint_zoom_guide");
            // commitAllowingStateLoss allows the add even after the host's state has been saved.
            // The trade-off is that the dialog may not be restored after a process restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    //============================================================
    // @SetData
    //============================================================
    public void setLibrary(Library library) {
        // These setters must be called before the fragment initializes, because initVariables,
        // init and InitAsyncTask read canvas and publish.
        this.library = library;
    }
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    //============================================================
    // @private
    //============================================================
    private MyWork getMyWork() {
        // Null when there is no canvas or the canvas has no saved work. Many steps treat that as a
        // fresh work and skip restoring or saving.
        return !NullInfo.isNull(canvas) ? canvas.getMyWork() : null;
    }

    //============================================================
    // @Init
    //============================================================
    private void initPaintView(ColorManager colorManager, UndoManager undoManager, int touchCount) {
        //------------------------------------------------------------
        // @TAG 터치했던 좌표를 복구하기 위해 페인트 뷰에 UndoManager 정보 삽입
        //------------------------------------------------------------
        paintView.initUndoManager(undoManager);

        //------------------------------------------------------------
        // @TAG 페인트 뷰에 ColorManager 설정
        //------------------------------------------------------------
        paintView.setColorManager(colorManager);

        //------------------------------------------------------------
        // @TAG 발행 가능 여부 판단용 터치 횟수 설정
        //------------------------------------------------------------
        paintView.setTouchCount(touchCount);
    }

    /**
     * Builds the tab strip, bound to the pager, from the palette_tab string array. Tab clicks also
     * switch the page inside an open palette panel.
     */
    private void initUsePaletteTab() {
        //------------------------------------------------------------
        // @TAG Palette Tab 초기화
        //------------------------------------------------------------
        String[] strings = getResources().getStringArray(R.array.palette_tab);

        //------------------------------------------------------------
        // @TAG 탭 생성
        //------------------------------------------------------------
        paletteLineTab.create(usePaletteViewPager, strings, ContextCompat.getColor(getContext(), R.color.palette_tab_line), new LineTab.OnLineTabClickListener() {
            @Override
            public void onClick(int position) {
                // Acts only while the palette panel is open; otherwise the tab strip drives the
                // pager alone.
                Fragment fragment = getCurrentFragment(getTag(PaintType.PALETTE));
                if (!NullInfo.isNull(fragment)) {
                    ((PalettesFragment) fragment).selectPage(position);
                }
            }
        });

        //------------------------------------------------------------
        // @TAG 탭에 선 초기화
        //------------------------------------------------------------
        paletteLineTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, using the older method name
                // below Jelly Bean. Only then does it unlock opening, so the palette cannot open
                // before the tab strip has been laid out.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    paletteLineTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    paletteLineTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                //------------------------------------------------------------
                // @TAG 팔레트 탭 열기 잠금 해제
                //------------------------------------------------------------
                paletteLineTab.setOpenLock(false);
            }
        });
    }

    /**
     * Creates the pager adapter, which must exist before any updateUsePalette or selectUsePalette
     * call. Then it fills each page and highlights the restored color.
     */
    private void initUsePalettePager() {
        //------------------------------------------------------------
        // @TAG 팔레트 페이저 생성
        //------------------------------------------------------------
        usePalettePagerAdapter = new UsePalettePagerAdapter(getChildFragmentManager(), this);

        //------------------------------------------------------------
        // @TAG 페이저 설정
        //------------------------------------------------------------
        usePaletteViewPager.setOffscreenPageLimit(2);
        usePaletteViewPager.setAdapter(usePalettePagerAdapter);

        //------------------------------------------------------------
        // @TAG 페이저를 마지막에 선택된 팔레트로 선택
        //------------------------------------------------------------
        usePaletteViewPager.setCurrentItem(selectedPalettePage.ordinal());

        //------------------------------------------------------------
        // @TAG 선택된 팔레트를 업데이트
        //------------------------------------------------------------
        updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getUsePalette(PaletteInfo.PalettePage.HISTORY));
        updateUsePalette(PaletteInfo.PalettePage.BASIC, colorManager.getUsePalette(PaletteInfo.PalettePage.BASIC));
        updateUsePalette(PaletteInfo.PalettePage.PATTERN, colorManager.getUsePalette(PaletteInfo.PalettePage.PATTERN));
        // selectedWorkColor and selectedPalettePage come from the restored work when one exists.
        selectUsePalette(selectedPalettePage, selectedWorkColor);
    }

    /**
     * Wraps the paint view with pinch zoom from 1x to 8x, using FIT_CENTER, and routes taps to
     * onTap. Failures are only printed, which leaves photoViewAttacher null.
     */
    private void attachPaintView() {
        try {
            photoViewAttacher = new PhotoViewAttacher(paintView);
            photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoViewAttacher.setMaximumScale(8.0f);
            photoViewAttacher.setMinimumScale(1.0f);
            photoViewAttacher.setOnTapListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the main image is in internal storage, then continues to downloadSubImg. It
     * downloads when the canvas has no recorded file, when the recorded name differs from the
     * current remote name, or when the recorded file is missing. For example, a recorded "cat.jpg"
     * with a remote path ending "cat_v2.jpg" forces a download. Every error path ends in
     * loadError.
     */
    private void downloadImg() {
        try {
            //------------------------------------------------------------
            // @TAG 파일명으로 디바이스에 파일이 존재하는지 확인
            //------------------------------------------------------------
            boolean isDownload;
            if (NullInfo.isNull(canvas.getFilePath())) {
                Log.e("다운로드 이미지 파일이 없음");
                isDownload = true;
            } else if (!canvas.getFilePath().equals(fileName)) {
                Log.e("다운로드 할 파일명과 이미 다운로드한 파일명이 다름 (업데이트)");
                isDownload = true;
            } else {
                File internalFile = FileManager.getInternalFile(canvas.getFilePath());
                // The download is skipped only when the file object is non-null and exists.
                isDownload = !NullInfo.isNull(internalFile) && internalFile.exists() ? false : true;
                Log.e("파일 존재 여부 확인");
            }

            //------------------------------------------------------------
            // @TAG 디바이스에 파일이 존재하지 않는 경우 다운로드
            //------------------------------------------------------------
            if (isDownload) {
                // The file is written under the name derived from the remote path, not under the
                // previously recorded one.
                File internalFile = FileManager.getInternalFile(fileName);
                // The canvas points at the new name before the download starts, so onComplete can
                // store it. The database learns the name only after the file has been written.
                canvas.setFilePath(fileName);
                FileManager.createPathToJPEG(internalFile, originPath, new FileManager.FileManagerListener() {
                    @Override
                    public void onComplete() {
                        try {
                            //------------------------------------------------------------
                            // @TAG 파일명을 이미지 저장이 완료된 후에 데이터베이스에 저장
                            //------------------------------------------------------------
                            Database.getInstance().updateCanvasFilePath(canvas.getCanvasSeq(), canvas.getFilePath());

                            //------------------------------------------------------------
                            // @TAG 이미지 다운로드 완료 후 서브 이미지 다운로드
                            //------------------------------------------------------------
                            downloadSubImg();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            loadError();
                        }
                    }
                    @Override
                    public void onError() {
                        // A failed download goes through loadError, which also deletes any partial
                        // file.
                        loadError();
                    }
                });
            } else {
                // Already present locally, so go straight on to the sub image.
                downloadSubImg();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            loadError();
        }
    }

    /**
     * Same check-then-download as downloadImg, but for the optional sub image, using the sub path
     * fields and updateCanvasSubFilePath. With no sub image it goes straight to loadImg.
     */
    private void downloadSubImg() {
        try {
            //------------------------------------------------------------
            // @TAG 서브 이미지가 없으면 바로 이미지 로드
            //------------------------------------------------------------
            if (NullInfo.isNull(subPath)) {
                // No sub image, so the main image alone is loaded.
                loadImg();
                return;
            }

            //------------------------------------------------------------
            // @TAG 파일명으로 디바이스에 파일이 존재하는지 확인
            //------------------------------------------------------------
            boolean isDownload;
            if (NullInfo.isNull(canvas.getSubFilePath())) {
                Log.e("다운로드 이미지 파일이 없음");
                isDownload = true;
            } else if (!canvas.getSubFilePath().equals(subFileName)) {
                Log.e("다운로드 할 파일명과 이미 다운로드한 파일명이 다름 (업데이트)");
                isDownload = true;
            } else {
                File internalFile = FileManager.getInternalFile(canvas.getSubFilePath());
                isDownload = !NullInfo.isNull(internalFile) && internalFile.exists() ? false : true;
                Log.e("파일 존재 여부 확인");
            }

            //------------------------------------------------------------
            // @TAG 디바이스에 파일이 존재하지 않는 경우 다운로드
            //------------------------------------------------------------
            if (isDownload) {
                File internalFile = FileManager.getInternalFile(subFileName);
                // As with the main image, the name is recorded on the canvas first and written to
                // the database only after the file exists.
                canvas.setSubFilePath(subFileName);
                FileManager.createPathToJPEG(internalFile, subPath, new FileManager.FileManagerListener() {
                    @Override
                    public void onComplete() {
                        try {
                            //------------------------------------------------------------
                            // @TAG 파일명을 이미지 저장이 완료된 후에 데이터베이스에 저장
                            //------------------------------------------------------------
                            Database.getInstance().updateCanvasSubFilePath(canvas.getCanvasSeq(), canvas.getSubFilePath());

                            //------------------------------------------------------------
                            // @TAG 이미지 다운로드 완료 후 이미지 로드
                            //------------------------------------------------------------
                            loadImg();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            loadError();
                        }
                    }
                    @Override
                    public void onError() {
                        loadError();
                    }
                });
            } else {
                // Both images are already local.
                loadImg();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            loadError();
        }
    }

    /**
     * Decodes the main image from internal storage, reads any saved pixel and color arrays, and
     * loads them into PaintView. With a sub image, it first decodes that too and passes it as the
     * extra bitmap. isInit becomes true only in onLoadComplete.
     */
    private void loadImg() {
        try {
            //------------------------------------------------------------
            // @TAG 이미지 불러오기
            //------------------------------------------------------------
            CanvasLoadImage canvasLoadImage = new CanvasLoadImage(canvas);

            //------------------------------------------------------------
            // @TAG 우선 이미지를 다운로드 한 후 로컬에 File로 이미지를 불러와 아트웍을 로딩
            //------------------------------------------------------------
            File internalFile = FileManager.getInternalFile(canvasLoadImage.getPaintPath());
            // No local file for the paint path means the download chain did not produce one, so
            // the load error is shown.
            if (!NullInfo.isNull(internalFile)) {

                // Integer.MIN_VALUE for both sizes asks Glide for the bitmap unscaled, so pixel
                // coordinates in onTap match the stored arrays.
                ImageManager.makePathToBitmap(ImageInfo.LoadImageType.FILE, internalFile.getAbsolutePath(), new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        //------------------------------------------------------------
                        // @TAG 서브 이미지가 없는 경우
                        //------------------------------------------------------------
                        if (NullInfo.isNull(subPath)) {
                            // Single-image path. The sub arrays stay null because the sub-path
                            // check below cannot pass inside this branch.
                            MyWork myWork = getMyWork();

                            int[] pixels = null;
                            int[] workColors = null;
                            int[] subPixels = null;
                            int[] subWorkColors = null;
                            if (!NullInfo.isNull(myWork)) {
                                // Saved arrays are read only when both file names exist, with
                                // ".srl" appended; a pixel name "abc" reads "abc.srl".
                                if (!NullInfo.isNull(myWork.getPixelFileName()) && !NullInfo.isNull(myWork.getWorkColorsName())) {
                                    pixels = FileManager.readIntArray(myWork.getPixelFileName() + ".srl");
                                    workColors = FileManager.readIntArray(myWork.getWorkColorsName() + ".srl");
                                }
                                if (!NullInfo.isNull(subPath) && !NullInfo.isNull(myWork.getSubPixelFileName()) && !NullInfo.isNull(myWork.getSubWorkColorsName())) {
                                    subPixels = FileManager.readIntArray(myWork.getSubPixelFileName() + ".srl");
                                    subWorkColors = FileManager.readIntArray(myWork.getSubWorkColorsName() + ".srl");
                                }
                            }

                            // null in the fifth argument means there is no sub bitmap.
                            paintView.load(resource, pixels, workColors, selectLine, null, subPixels, subWorkColors, new PaintView.OnPaintViewInitListener() {
                                @Override
                                public void onLoadStart() {
                                    LoadProgress.start();
                                }

                                @Override
                                public void onLoadComplete() {
                                    // update() recomputes the zoom for the newly loaded image
                                    // before the view becomes visible.
                                    photoViewAttacher.update();

                                    paintView.setVisibility(View.VISIBLE);

                                    // From here on, save will write the work instead of just
                                    // leaving.
                                    isInit = true;

                                    LoadProgress.close();

                                    Log.e("이미지 불러오기 성공");
                                }

                                @Override
                                public void onLoadFail() {
                                    // A failed load closes the indicator but leaves isInit false,
                                    // so a later save leaves without writing.
                                    LoadProgress.close();

                                    Log.e("이미지 불러오기 실패");
                                }
                            });
                        } else {
                            try {
                                // Sub-image path: both bitmaps must decode before PaintView loads.
                                // resource is the main image and drawable is the sub image.
                                File subFile = FileManager.getInternalFile(canvasLoadImage.getSubPaintPath());
                                if (!NullInfo.isNull(subFile)) {
                                    ImageManager.makePathToBitmap(ImageInfo.LoadImageType.FILE, subFile.getAbsolutePath(), new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                        @Override
                                        public void onResourceReady(Bitmap drawable, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                            MyWork myWork = getMyWork();

                                            int[] pixels = null;
                                            int[] workColors = null;
                                            int[] subPixels = null;
                                            int[] subWorkColors = null;
                                            if (!NullInfo.isNull(myWork)) {
                                                if (!NullInfo.isNull(myWork.getPixelFileName()) && !NullInfo.isNull(myWork.getWorkColorsName())) {
                                                    pixels = FileManager.readIntArray(myWork.getPixelFileName() + ".srl");
                                                    workColors = FileManager.readIntArray(myWork.getWorkColorsName() + ".srl");
                                                }
                                                if (!NullInfo.isNull(subPath) && !NullInfo.isNull(myWork.getSubPixelFileName()) && !NullInfo.isNull(myWork.getSubWorkColorsName())) {
                                                    subPixels = FileManager.readIntArray(myWork.getSubPixelFileName() + ".srl");
                                                    subWorkColors = FileManager.readIntArray(myWork.getSubWorkColorsName() + ".srl");
                                                }
                                            }

                                            // Same arguments as the single-image call, except that
                                            // the sub bitmap and any saved sub arrays are filled
                                            // in.
                                            paintView.load(resource, pixels, workColors, selectLine, drawable, subPixels, subWorkColors, new PaintView.OnPaintViewInitListener() {
                                                @Override
                                                public void onLoadStart() {
                                                    LoadProgress.start();
                                                }

                                                @Override
                                                public void onLoadComplete() {
                                                    photoViewAttacher.update();

                                                    paintView.setVisibility(View.VISIBLE);

                                                    isInit = true;

                                                    LoadProgress.close();

                                                    Log.e("이미지 불러오기 성공");
                                                }

                                                @Override
                                                public void onLoadFail() {
                                                    LoadProgress.close();

                                                    Log.e("이미지 불러오기 실패");
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // A missing sub file is treated as a load failure, even though
                                    // the main image decoded.
                                    loadError();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                loadError();
                            }
                        }
                    }
                });
            } else {
                loadError();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            loadError();
        }
    }

    /**
     * Deletes both local files so a partially written download cannot pass the existence check
     * next time. Then it shows an error and closes the indicator.
     */
    private void loadError() {
        //------------------------------------------------------------
        // @TAG 이미지 다운로드 중간에 팅긴 이미지가 있을 경우
        //------------------------------------------------------------
        FileManager.removeInternalFile(fileName);
        // subFileName is null when the canvas has no sub image.
        FileManager.removeInternalFile(subFileName);

        String message = AppInfo.getString(R.string.error_paint_load_fail_message);
        ErrorDialog.show(message);

        LoadProgress.close();
    }

    //============================================================
    // @Location
    //============================================================
    private void savePaintLocation(int x, int y) {
        //------------------------------------------------------------
        // @TAG 컬러 페인트에 좌표 저장
        //------------------------------------------------------------
        if (!NullInfo.isNull(colorPaint)) {
            // Stores image-space coordinates, not screen ones, for the next paintView.paint call.
            // Nothing is stored before the init task has created colorPaint.
            colorPaint.setXY(x, y);
        }
    }

    //============================================================
    // @Arrow
    //============================================================
    private void showArrow(PaintType paintType) {
        // Only LINE shows an arrow, placed by the enum ordinal of the panel type. Other types
        // leave the menu as it is.
        switch (paintType) {
            case LINE :
                paintTopMenuView.setArrow(paintType.ordinal());
                break;
        }
    }
    /**
     * Called on every close, whether or not an arrow was shown.
     */
    private void removeArrow() {
        paintTopMenuView.removeArrow();
    }

    //============================================================
    // @Anim
    //============================================================
    private void showParticle() {
        //------------------------------------------------------------
        // @TAG 하단 팔레트 > 별가루 나오기 (API 11레벨 이상)
        //------------------------------------------------------------
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;

        //------------------------------------------------------------
        // @TAG 메인 파티클
        //------------------------------------------------------------
        d mParticle = new d(getActivity(), 20, R.drawable.particle_01, 500L);
        // The particle_01 object is configured through several calls and given viewParticle, which
        // onTap has moved to the tap point.
        mParticle.b(0.8f, 1.4f);
        mParticle.a(0.1f, 0.25f);
        mParticle.a(400L, new AccelerateInterpolator());
        mParticle.a(viewParticle, 20, 500);

        //------------------------------------------------------------
        // @TAG 보조 파티클
        //------------------------------------------------------------
        int[] path = new int[] {
                R.drawable.particle_02,
                R.drawable.particle_03,
                R.drawable.particle_04,
        };
        // The same setup is repeated for each of the three drawables in path, each again given
        // viewParticle.
        for (int i = 0; i < path.length; i++) {
            d subParticle = new d(getActivity(), 10, path[i], 600L);
            subParticle.b(0.8f, 1.4f);
            subParticle.a(0.1f, 0.25f);
            subParticle.c(90f, 180f);
            subParticle.a(500L, new AccelerateInterpolator());
            subParticle.a(viewParticle, 10, 500);
        }
    }

    //============================================================
    // @Palette GetPoint Animation
    //============================================================
    private void showGetPointTest() {
        // Copies the view's current layout bounds into a Rect for the score view. The bounds are
        // meaningful only after layout.
        Rect getRect = new Rect();
        getRect.left = resultPointShowView.getLeft();
        getRect.top = resultPointShowView.getTop();
        getRect.right = resultPointShowView.getRight();
        getRect.bottom = resultPointShowView.getBottom();
        resultPointShowView.setRect(getRect);

        // Queues a fixed ScoreItem with two magic-wand colors. Then it starts both animations and
        // advances the progress bar by 10.
        ArrayList<WorkColor> workColors = new ArrayList<>();
        workColors.add(colorManager.getMagicWandColor());
        workColors.add(colorManager.getMagicWandColor());
        ScoreItem scoreItem = new ScoreItem("테스트", 999, workColors);
        scoreItems.add(scoreItem);

        showScoreItemTextAnimation();
        showAnimationGuideColor(workColors);

        paintPoint += 10;
        Log.d("progressBarPaintPoint : " + progressBarPaintPoint.getProgress());
        progressBarPaintPoint.setProgress(paintPoint);
    }

    /**
     * Handles messages from uiHandler. A score message takes queued ScoreItems in FIFO order: the
     * first one is shown and then removed. A guide message hides the division view.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SHOW_GET_SCORE_ANIMATION:
                Log.d("getPoint : " + scoreItems.size());
                // get(0) needs a non-empty list; showScoreItemTextAnimation posts only when the
                // list has items.
                ScoreItem scoreItem = scoreItems.get(0);
                resultPointShowView.show(scoreItem, this);
                // Removing the shown item lets the next post show the next queued one.
                scoreItems.remove(scoreItem);
                break;
            case WHAT_SHOW_GUIDE_COLOR_ANIMATION:
                resultPointDivisionView.setVisibility(View.GONE);
                break;
        }
    }

    private void showScoreItemTextAnimation() {
        // An empty queue posts nothing.
        if (scoreItems.size() == 0) return;

        // Even with zero delay, the show runs on a later pass of the UI thread's message queue,
        // not inside this call.
        uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_GET_SCORE_ANIMATION, 0);
    }

    /**
     * Fills the division view with the given colors and plays a 2200 ms pop animation. A running
     * one is cancelled first, after its listeners are removed, so only one plays at a time.
     */
    private void showAnimationGuideColor(ArrayList<WorkColor> workColors) {
        resultPointDivisionView.division(workColors);
        resultPointDivisionView.reDraw();
        resultPointDivisionView.setVisibility(View.VISIBLE);

        if (anim != null) {
            anim.removeAllListeners();
            anim.cancel();
        }

        // Six keyframes over 2200 ms give five 440 ms segments. The view fades and grows in during
        // the first 440 ms, holds at full size for 1320 ms, then shrinks and fades out over the
        // last 440 ms.
        anim = new AnimatorSet();
        anim.playTogether(
                ObjectAnimator.ofFloat(resultPointDivisionView, "alpha", new float[] {0f, 1f, 1f, 1f, 1f, 0f}),
                ObjectAnimator.ofFloat(resultPointDivisionView, "scaleX", new float[] {0f, 1f, 1f, 1f, 1f, 0f}),
                ObjectAnimator.ofFloat(resultPointDivisionView, "scaleY", new float[] {0f, 1f, 1f, 1f, 1f, 0f})
        );
        // A linear interpolator keeps the five keyframe segments equal in length.
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new OnSimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("onAnimationEnd");
            }
        });
        // 1800 + 400 gives 2200 ms in total. The view stays VISIBLE after the animation, at alpha
        // 0.
        anim.setDuration(1800 + 400).start();
    }

    @Override
    public void onPointShowEnd() {
    }

    //============================================================
    // @Undo
    //============================================================
    private void undo() {
        // The new undo state comes back through onUndone.
        paintView.undo();
    }
    /**
     * Loads the on or off drawable at a 46×46 same-ratio size so the icon's look matches whether
     * it can be pressed.
     */
    private void updateUndo(boolean canUndo) {
        iconViewUndo.setEnabled(canUndo);
        iconViewUndo.load(canUndo ? R.drawable.paint_undo_on : R.drawable.paint_undo_off).sameRatioSize(46, 46).show();
    }

    //============================================================
    // @Fragment
    //============================================================
    private void show(PaintType paintType, Object... extras) {
        //------------------------------------------------------------
        // @Check
        //------------------------------------------------------------
        if (this.paintType != PaintType.NONE) return;
        // Reached only when no panel was open. An open panel makes show a no-op, which is why
        // toggleLine and togglePalette call hide first.
        this.paintType = paintType;

        //------------------------------------------------------------
        // @Add
        //------------------------------------------------------------
        showArrow(paintType);
        // The transaction is created even when a fragment with this tag already exists; in that
        // case it is never committed.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getCurrentFragment(getTag(paintType));

        // A fragment already registered under the tag is kept as is and not initialized again.
        // Only a newly added one goes through initFragment.
        if (NullInfo.isNull(fragment)) {
            switch (paintType) {
                case LINE :
                    fragment = new LineFragment();
                    // LINE goes into the general fragment panel and PALETTE into its own palette
                    // panel container.
                    fragmentTransaction.add(R.id.paint_framelayout_fragment_panel, fragment, getTag(paintType)).commitAllowingStateLoss();
                    break;
                case PALETTE :
                    fragment = new PalettesFragment();
                    fragmentTransaction.add(R.id.paint_framelayout_palette_fragment_panel, fragment, getTag(paintType)).commitAllowingStateLoss();
                    break;
            }

            // Runs the add immediately so initFragment can find the new fragment by its tag.
            getChildFragmentManager().executePendingTransactions();

            initFragment(paintType, extras);
        }
    }

    //============================================================
    // @initFragment
    //============================================================
    private void initFragment(PaintType paintType, Object[] extras) {
        // extras[0] must be a Line for LINE and a PalettePage for PALETTE. A missing or wrongly
        // typed extra throws here.
        Fragment fragment = getCurrentFragment(getTag(paintType));

        if (!NullInfo.isNull(fragment)) {
            switch (paintType) {
                case LINE :
                    ((LineFragment) fragment).update((Line) extras[0]);
                    ((LineFragment) fragment).setOnLineListener(this);
                    break;
                case PALETTE :
                    ((PalettesFragment) fragment).update((PaletteInfo.PalettePage) extras[0], selectedPalettePage, colorManager, selectedWorkColor);
                    ((PalettesFragment) fragment).setOnPalettesListener(this);
                    break;
            }
        }
    }

    /**
     * Closes the open panel. The line panel is removed at once and the state reset. The palette
     * panel is only asked to close, unless it reports it is busy, and the method returns without
     * touching paintType or the arrow. hidePalette, reached through onPaletteClose, is where this
     * class resets them for the palette.
     */
    private void hide() {
        //------------------------------------------------------------
        // @Remove
        //------------------------------------------------------------
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getCurrentFragment(getTag(paintType));

        if (!NullInfo.isNull(fragment)) {
            switch (paintType) {
                case PALETTE :
                    //------------------------------------------------------------
                    // @TAG 현재 팔레트가 작업중이면 팔레트 닫기를 방지
                    //------------------------------------------------------------
                    if (!((PalettesFragment) fragment).isWorking()) {
                        ((PalettesFragment) fragment).close();
                    }
                    // Leaves paintType as PALETTE. A show call right after this hide is therefore
                    // ignored.
                    return;
                default :
                    fragmentTransaction.remove(fragment).commitAllowingStateLoss();
                    // Run synchronously so a following show finds the tag free and can add a new
                    // fragment.
                    getChildFragmentManager().executePendingTransactions();
                    break;
            }
        }

        //------------------------------------------------------------
        // @TAG Remove Arrow & init paint type
        //------------------------------------------------------------
        removeArrow();
        // Reached for every type except PALETTE, including when no fragment was found.
        paintType = PaintType.NONE;
    }

    //============================================================
    // @getCurrentFragment
    //============================================================
    private Fragment getCurrentFragment(String tag) {
        // Panels are looked up in the child fragment manager, where show adds them.
        return NullInfo.isNull(tag) ? null : getChildFragmentManager().findFragmentByTag(tag);
    }

    //============================================================
    // @getTag
    //============================================================
    private String getTag(PaintType paintType) {
        // Maps panel types to fragment tags. Only LINE and PALETTE get their own tags; every other
        // type gets an empty one.
        String tag = "";

        switch (paintType) {
            case LINE :
                tag = "paint_line";
                break;
            case PALETTE :
                tag = "paint_palette";
                break;
        }

        return tag;
    }

    //============================================================
    // @toggleLine
    //============================================================
    private void toggleLine() {
        //------------------------------------------------------------
        // @Toggle
        //------------------------------------------------------------
        if (paintType == PaintType.LINE) {
            hide();
        } else {
            // Any other open panel is closed first, because show ignores calls while a panel is
            // open.
            hide();
            show(PaintType.LINE, selectLine);
        }
    }

    //============================================================
    // @changeOutline
    //============================================================
    private void changeOutline(Line selectLine) {
        //------------------------------------------------------------
        // @Check Exists Line & Canvas
        //------------------------------------------------------------
        if (NullInfo.isNull(selectLine) || NullInfo.isNull(getMyWork())) return;
        // Outline changes need saved work. Without a MyWork, the selection is not applied to the
        // paint view.
        paintView.changeOutline(selectLine);
    }

    //============================================================
    // @togglePalette
    //============================================================
    private void togglePalette(PaletteInfo.PalettePage palettePage) {
        //------------------------------------------------------------
        // @TAG 팔레트 열기를 취소
        //------------------------------------------------------------
        if (paintType == PaintType.PALETTE) {
            // A second open request for the open palette closes it instead.
            hide();
        }
        //------------------------------------------------------------
        // @TAG open
        //------------------------------------------------------------
        else {
            hide();
            // Locks the tab strip while the panel is open; hidePalette unlocks it.
            paletteLineTab.setOpenLock(true);
            show(PaintType.PALETTE, palettePage);
        }
    }

    //============================================================
    // @hidePalette
    //============================================================
    private void hidePalette() {
        // Reached through onPaletteClose. It unlocks the tab strip, removes the palette fragment
        // synchronously and resets the panel state that hide leaves untouched for palettes.
        paletteLineTab.setOpenLock(false);

        //------------------------------------------------------------
        // @Remove
        //------------------------------------------------------------
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getCurrentFragment(getTag(PaintType.PALETTE));

        if (!NullInfo.isNull(fragment)) {
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }

        //------------------------------------------------------------
        // @TAG Remove Arrow & init paint type
        //------------------------------------------------------------
        removeArrow();
        // After this, show can open a panel again.
        paintType = PaintType.NONE;
    }

    //============================================================
    // @updateUsePalette
    //============================================================
    private void updateUsePalette(PaletteInfo.PalettePage page, Palette palette) {
        // Replaces the palette shown on one pager page.
        usePalettePagerAdapter.update(usePaletteViewPager, page, palette);
    }

    //============================================================
    // @selectUsePalette
    //============================================================
    private void selectUsePalette(PaletteInfo.PalettePage page, WorkColor workColor) {
        // The same adapter call with a WorkColor marks that color as selected on the page.
        usePalettePagerAdapter.update(usePaletteViewPager, page, workColor);
    }

    //============================================================
    // @selectColor
    //============================================================
    private void selectColor(PaletteInfo.PalettePage selectedPalettePage, Palette palette, WorkColor workColor) {
        // Makes a color current. It remembers the page, re-initializes colorPaint, records the
        // palette as that page's choice and highlights the color.
        this.selectedPalettePage = selectedPalettePage;
        this.selectedWorkColor = workColor;

        colorPaint.init(workColor);

        // The page's palette choice is what the save step stores through getUsePalettes.
        colorManager.setUsePaletteSeq(selectedPalettePage, palette.getPaletteSeq());

        //------------------------------------------------------------
        // @TAG 팔레트에 없는 색으로 선택된 경우 팔레트에 색상 추가
        //------------------------------------------------------------
        if (selectedPalettePage == PaletteInfo.PalettePage.HISTORY && !palette.isMyPalette()) {
            // On the history page, picking a color from a palette other than my palette adds that
            // color to my palette and redraws the history page.
            colorManager.addWorkColorToMyPalette(colorPaint.getWorkColor(), colorPaint.isMagicWand());
            updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getMyPalette());
        }

        // The highlight is applied on the given page, not necessarily the page the pager is
        // showing.
        selectUsePalette(selectedPalettePage, workColor);
    }

    //============================================================
    // @Dialog
    //============================================================
    private void showDialogGalleryDetail() {
        // Opens the inspiration gallery dialog at the gallery manager's current position. It is
        // skipped when there is no live activity, the activity is finishing, or there is no
        // gallery manager.
        BasicActivity activity = GlobalApplication.getCurrentBasicActivity();

        //------------------------------------------------------------
        // @TAG 액티비티 확인
        //------------------------------------------------------------
        if (NullInfo.isNull(activity) || activity.isFinishing()) return;
        if (NullInfo.isNull(galleryManager)) return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        //------------------------------------------------------------
        // @TAG 다이얼로그 프래그먼트 확인
        //------------------------------------------------------------
        if (NullInfo.isNull(fragmentManager)) return;
        // Opens only if no fragment tagged paint_inspire is found, so repeated taps do not stack
        // dialogs.
        if (NullInfo.isNull(fragmentManager.findFragmentByTag("paint_inspire"))) {
            GalleryDetailDialog galleryDetailDialog = new GalleryDetailDialog();
            galleryDetailDialog.setGalleryManager(galleryManager);
            galleryDetailDialog.setEnterGallery(galleryManager.getGallery(galleryManager.getPosition()));
            galleryDetailDialog.setCheckPrivateProfile(true);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(galleryDetailDialog, "paint_inspire");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Offers the palette for purchase. The page and color are stored in returnExtra so that a
     * successful purchase can restore that exact selection in palettePurchased. Only one dialog
     * with this tag is added at a time.
     */
    private void showDialogPurchase(final PaletteInfo.PalettePage palettePage, final Palette palette, final WorkColor workColor) {
        BasicActivity activity = GlobalApplication.getCurrentBasicActivity();

        //------------------------------------------------------------
        // @TAG 액티비티 확인
        //------------------------------------------------------------
        if (NullInfo.isNull(activity) || activity.isFinishing()) return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        //------------------------------------------------------------
        // @TAG 다이얼로그 프래그먼트 확인
        //------------------------------------------------------------
        if (NullInfo.isNull(fragmentManager)) return;
        if (NullInfo.isNull(fragmentManager.findFragmentByTag("canvas_set_recommend_purchase"))) {
            RecommendPurchaseDialog recommendPurchaseDialog = new RecommendPurchaseDialog<Palette>();
            recommendPurchaseDialog.setItem(RecommendPurchaseDialog.PurchasePage.PURCHASE_PALETTE, palette, false);
            HashMap<String, Object> returnExtra = new HashMap<>();
            returnExtra.put("palette_page", palettePage);
            returnExtra.put("work_color", workColor);
            recommendPurchaseDialog.setOnRecommendPurchaseReturnListener(returnExtra, new RecommendPurchaseDialog.OnRecommendPurchaseReturnListener<Palette>() {
                @Override
                public void onPurchased(Palette palette, HashMap<String, Object> returnExtra, boolean changePage) {
                    // After a purchase the new palette state is applied, then any open panel is
                    // closed.
                    palettePurchased(palette, returnExtra);
                    hide();
                }
                @Override
                public void onError() {
                }
                @Override
                public void onClose() {
                    // Closing without buying still refreshes the palettes, but restores no
                    // selection.
                    palettePurchased(null, null);
                    hide();
                }
                @Override
                public void onMove(MoneyInfo.MoneyType moneyType) {

                }
            });

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(recommendPurchaseDialog, "canvas_set_recommend_purchase");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    //============================================================
    // @Purchase
    //============================================================
    private void palettePurchased(Palette palette, HashMap<String, Object> returnExtra) {
        //------------------------------------------------------------
        // @TAG 모든 팔레트 업데이트
        //------------------------------------------------------------
        colorManager.refreshPalettes();

        //------------------------------------------------------------
        // @TAG param valid
        //------------------------------------------------------------
        if (NullInfo.isNull(palette) ||
                NullInfo.isNull(returnExtra) ||
                NullInfo.isNull(returnExtra.get("work_color")) ||
                NullInfo.isNull(returnExtra.get("palette_page"))) {
            // With no purchase details, all three pager pages are refreshed from colorManager and
            // the current selection is kept.
            updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getMyPalette());
            updateUsePalette(PaletteInfo.PalettePage.BASIC, colorManager.getUsePalette(PaletteInfo.PalettePage.BASIC));
            updateUsePalette(PaletteInfo.PalettePage.PATTERN, colorManager.getUsePalette(PaletteInfo.PalettePage.PATTERN));

            return;
        }

        //------------------------------------------------------------
        // @TAG 복원
        //------------------------------------------------------------
        WorkColor workColor = (WorkColor) returnExtra.get("work_color");
        // The page and color come back from the map that showDialogPurchase filled in.
        PaletteInfo.PalettePage palettePage = (PaletteInfo.PalettePage) returnExtra.get("palette_page");
        Palette newPalette = null;

        // The history page uses my palette. Other pages use the refreshed palette found by the
        // bought palette's seq, so the selection points at colorManager's current object rather
        // than the one the dialog held.
        if (palettePage == PaletteInfo.PalettePage.HISTORY) {
            newPalette = colorManager.getMyPalette();
        } else {
            newPalette = colorManager.getPalette(palette.getPaletteSeq());
        }

        //------------------------------------------------------------
        // @TAG 업데이트
        //------------------------------------------------------------
        if (palettePage == PaletteInfo.PalettePage.HISTORY) {
            // Each branch refreshes all three pages, gives newPalette to the page the purchase
            // came from, then selects the stored color on that page.
            updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getMyPalette());
            updateUsePalette(PaletteInfo.PalettePage.BASIC, colorManager.getUsePalette(PaletteInfo.PalettePage.BASIC));
            updateUsePalette(PaletteInfo.PalettePage.PATTERN, colorManager.getUsePalette(PaletteInfo.PalettePage.PATTERN));
            selectColor(palettePage, colorManager.getMyPalette(), workColor);
         } else if (palettePage == PaletteInfo.PalettePage.BASIC) {
            updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getMyPalette());
            updateUsePalette(PaletteInfo.PalettePage.BASIC, newPalette);
            updateUsePalette(PaletteInfo.PalettePage.PATTERN, colorManager.getUsePalette(PaletteInfo.PalettePage.PATTERN));
            selectColor(palettePage, newPalette, workColor);
        } else {
            updateUsePalette(PaletteInfo.PalettePage.HISTORY, colorManager.getMyPalette());
            updateUsePalette(PaletteInfo.PalettePage.BASIC, colorManager.getUsePalette(PaletteInfo.PalettePage.BASIC));
            updateUsePalette(PaletteInfo.PalettePage.PATTERN, newPalette);
            selectColor(palettePage, newPalette, workColor);
        }
    }


    //============================================================
    // @First Position
    //============================================================
    private void saveFirstPosition(float imgWidth, float imgHeight, int imgX, int imgY) {
        // Records which ninth of the image the first tap of a work landed in, once. It returns
        // when there is no work or when a position other than NONE is already set. Worked example:
        // a 900×600 image has thirds of 300 and 200, so a tap at (450, 100) is in the middle
        // column and the top row, giving O.
        MyWork myWork = getMyWork();

        //------------------------------------------------------------
        // @TAG 예외 처리
        //------------------------------------------------------------
        if (NullInfo.isNull(myWork)) return;
        if (NullInfo.isNull(myWork.getFirstPosition())) return;
        // A null position is also left alone; only NONE is replaced.
        if (myWork.getFirstPosition() != MyWork.MyWorkFirstPosition.NONE) return;

        //------------------------------------------------------------
        // @TAG 이미지 전체 면적을 3등분
        //------------------------------------------------------------
        float xDivision = imgWidth/3;
        // The thirds are floats and the tests are strict. In a 900-wide image x = 300 is not below
        // 300, so it falls into the middle column.
        float yDivision = imgHeight/3;

        //------------------------------------------------------------
        // @TAG 라운드중 어디를 터치 했는지에 따라 LC, LO, LU, C, O, U, RC, RO, RU 결정
        //------------------------------------------------------------
        if (imgX < xDivision) {
            //------------------------------------------------------------
            // @TAG 왼쪽 라운드
            //------------------------------------------------------------
            if (imgY < yDivision) {
                //------------------------------------------------------------
                // @TAG 상
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.LO);
            } else if (imgY < yDivision*2) {
                //------------------------------------------------------------
                // @TAG 중
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.LC);
            } else {
                //------------------------------------------------------------
                // @TAG 하
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.LU);
            }
        } else if (imgX < xDivision*2) {
            //------------------------------------------------------------
            // @TAG 중간 라운드
            //------------------------------------------------------------
            if (imgY < yDivision) {
                //------------------------------------------------------------
                // @TAG 상
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.O);
            } else if (imgY < yDivision*2) {
                //------------------------------------------------------------
                // @TAG 중
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.C);
            } else {
                //------------------------------------------------------------
                // @TAG 하
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.U);
            }
        } else {
            //------------------------------------------------------------
            // @TAG 오른쪽 라운드
            //------------------------------------------------------------
            if (imgY < yDivision) {
                //------------------------------------------------------------
                // @TAG 상
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.RO);
            } else if (imgY < yDivision*2) {
                //------------------------------------------------------------
                // @TAG 중
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.RC);
            } else {
                //------------------------------------------------------------
                // @TAG 하
                //------------------------------------------------------------
                myWork.setFirstPosition(MyWork.MyWorkFirstPosition.RU);
            }
        }
    }

    //============================================================
    // @Save
    //============================================================
    private void save(boolean canPublish) {
        //------------------------------------------------------------
        // @TAG 예외처리
        //------------------------------------------------------------
        if (isWorking() || paintView.isWorking()) return;

        //------------------------------------------------------------
        // @TAG 이미지 로드가 완료되지 않았음
        //------------------------------------------------------------
        if (!isInit) {
            // Before the image has loaded there is nothing to save, so the screen is left as a
            // non-publish exit.
            saveEnd(null, false);
            return;
        }

        //------------------------------------------------------------
        // @TAG 오늘의 캔버스, 콘테스트 캔버스 예외 처리
        //------------------------------------------------------------
        if (canPublish && (canvas instanceof TodayCanvas || canvas instanceof ContestCanvas) && paintView.getTouchCount() < TODAY_PUBLISH_TOUCH_COUNT) {
            // Today and contest canvases need at least TODAY_PUBLISH_TOUCH_COUNT (15) touches to
            // publish. At 14 the error shows and the user stays on the screen.
            String message = AppInfo.getString(R.string.paint_today_please_working_message);
            ErrorDialog.show(message);
            return;
        }

        //------------------------------------------------------------
        // @TAG 콘테스트 캔버스 예외 처리
        //------------------------------------------------------------
        if (!canPublish && canvas instanceof ContestCanvas) {
            // Leaving a contest canvas without publishing needs the user to confirm. Declining
            // keeps them on the screen with stats unchanged.
            String message = AppInfo.getString(R.string.contest_please_publish_message);
            MessageDialog.show(message, new OnSimpleDialogClickListener() {
                @Override
                public void onClick(boolean isConfirmed) {
                    if (isConfirmed) {
                        // stats is set to WORKING before the task starts and set back to NONE in
                        // its onPostExecute.
                        stats = ViewStats.Stats.WORKING;
                        new SaveAsyncTask(canPublish).execute();
                    }
                }
            });
        } else {
            //------------------------------------------------------------
            // @Init
            //------------------------------------------------------------
            stats = ViewStats.Stats.WORKING;
            new SaveAsyncTask(canPublish).execute();
        }
    }

    /**
     * Saves the current work. The constructor snapshots PaintView state on the UI thread.
     * doInBackground writes the files and the work record. onPostExecute closes panels and then
     * leaves, hands off to publishing, or explains why publishing was refused.
     */
    private class SaveAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Decides between the publish hand-off and a plain exit in onPostExecute.
         */
        boolean isPublish;

        MyWork myWork;
        boolean canUndo;
        int[] pixels;
        int[] workColors;
        int[] subPixels;
        int[] subWorkColors;
        int touchCount;
        int fillRate;
        Bitmap img;
        UndoManager undoManager;

        /**
         * Created only when publishing, and passed on inside the Publish.
         */
        PaintScoreManager paintScoreManager;

        /**
         * All PaintView data is read here rather than in doInBackground, so the view is only
         * touched on the thread that creates the task. The saved image is scaled to exactly
         * 720×720 whatever its aspect ratio. An exception leaves the later fields unset and is
         * only printed.
         */
        SaveAsyncTask(boolean canPublish) {
            // Closed again at the end of onPostExecute for every result.
            LoadProgress.start();

            try {
                myWork = getMyWork();
                canUndo = paintView.canUndo();
                pixels = paintView.getPixels();
                workColors = paintView.getWorkColors();
                subPixels = paintView.getSubPixels();
                subWorkColors = paintView.getSubWorkColors();
                touchCount = paintView.getTouchCount();
                fillRate = paintView.getFillRate();
                img = Bitmap.createScaledBitmap(paintView.getImg(), 720, 720, true);
                undoManager = paintView.getUndoManager();
                isPublish = canPublish;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (isCancelled()) return false;

            // No work record means nothing to save. The false result shows the not-found message
            // only when publishing.
            if (NullInfo.isNull(myWork)) return false;

            try {
                //------------------------------------------------------------
                // @Check
                //------------------------------------------------------------
                boolean isUpdate = !canUndo && myWork.getLineSeq() == selectLine.getLineSeq() && (myWork.getMyWorkSeq() == 0 || NullInfo.isNull(myWork.getImageKey())) ? false : true;
                // Nothing is written only when all of these hold: no undo history, an unchanged
                // outline, and a work that is either unsaved (seq 0) or has no image key. For
                // example, canUndo false, the same line and seq 0 return false, so an exit just
                // leaves and a publish shows the keep-working message.
                if (!isUpdate) return false;

                //------------------------------------------------------------
                // @Write File
                //------------------------------------------------------------
                if (NullInfo.isNull(myWork.getPixelFileName())) {
                    // A missing pixel file name gets a random UUID so the arrays have a stable
                    // file to be written to and read back from.
                    myWork.setPixelFileName(DeviceInfo.getRandomUUID());
                }
                // Each array goes to its own ".srl" file named by the work, matching the names
                // loadImg reads.
                FileManager.writeIntArray(pixels, myWork.getPixelFileName() + ".srl");
                FileManager.writeIntArray(workColors, myWork.getWorkColorsName() + ".srl");
                FileManager.writeIntArray(subPixels, myWork.getSubPixelFileName() + ".srl");
                FileManager.writeIntArray(subWorkColors, myWork.getSubWorkColorsName() + ".srl");

                //------------------------------------------------------------
                // @TAG 결과물은 90 퀄리티로 저장
                //------------------------------------------------------------
                if (NullInfo.isNull(myWork.getImageKey())) {
                    // A missing image key gets a random UUID before the JPEG is written.
                    myWork.setImageKey(DeviceInfo.getRandomUUID());
                }
                // The 720×720 snapshot is stored as JPEG at quality 90.
                FileManager.getInternalBitmapToJPEG(img, myWork.getImageFileName(), 90);

                //------------------------------------------------------------
                // @TAG 발행 시 작품 점수 계산
                //------------------------------------------------------------
                if (isPublish) {
                    // Only publishing computes a score, from the touch count and both color
                    // arrays. On a plain save paintScoreManager stays null.
                    paintScoreManager = new PaintScoreManager(colorManager, canvas, touchCount, workColors, subWorkColors);
                }

                //------------------------------------------------------------
                // @myWork 정보 설정
                //------------------------------------------------------------
                myWork.setCanvasSeq(canvas.getCanvasSeq());
                // Stored as not published at this point.
                myWork.setPublish(false);

                //------------------------------------------------------------
                // @내 팔레트의 최근 사용 색상 시퀀스 저장
                //------------------------------------------------------------
                myWork.setRecentColors(colorManager.getMyPaletteColorSeqs());

                //------------------------------------------------------------
                // @페이지별 사용 팔레트 저장
                //------------------------------------------------------------
                myWork.setRecentPalettes(colorManager.getUsePalettes());

                //------------------------------------------------------------
                // @마지막에 선택한 아웃라인, 팔레트(3개중에 하나), 선택한 컬러
                //------------------------------------------------------------
                myWork.setLineSeq(selectLine.getLineSeq());
                myWork.setFirstPosition(myWork.getFirstPosition());
                // Touch count, selected page and color seq are stored so InitAsyncTask can restore
                // them next time.
                myWork.setTouchCount(touchCount);
                myWork.setSelectPalettePage(selectedPalettePage);
                myWork.setSelectColorSeq(selectedWorkColor.getColorSeq());

                //------------------------------------------------------------
                // @Check
                //------------------------------------------------------------
                Database.getInstance().checkMyWork(myWork);
            } catch (Throwable e) {
                // A failure partway through writing returns false. A publish then shows the
                // keep-working message, while a plain exit still leaves.
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // A cancelled task only clears the indicator and the working state, without
            // navigating.
            if (isCancelled()) {
                LoadProgress.close();
                stats = ViewStats.Stats.NONE;
                return;
            }
            //------------------------------------------------------------
            // @TAG 열려있는 프래그먼트를 닫음
            //------------------------------------------------------------
            if (paintType != PaintType.NONE) {
                // Any open panel is closed before leaving.
                hide();
            }

            if (!isPublish) {
                // Plain saves leave whether or not anything was written.
                saveEnd(null, false);
            }
            else if (aBoolean) {
                // Bundles colors, score, undo history, work and pixel data for the publish page.
                Publish publish = new Publish();
                publish.setColorManager(colorManager);
                publish.setPaintScoreManager(paintScoreManager);
                publish.setUndoManager(undoManager);
                publish.setMyWork(myWork);
                publish.setPixels(pixels);
                publish.setSubPixels(subPixels);
                publish.setFillRate(fillRate);

                // The library and canvas go along with the Publish through saveEnd.
                saveEnd(publish, true);
            } else {
                // A failed publish keeps the user on the screen with one of two messages,
                // depending on whether a work record existed.
                if (NullInfo.isNull(myWork)) {
                    ErrorDialog.show(getString(R.string.error_not_found_canvas_message));
                } else {
                    ErrorDialog.show(getString(R.string.paint_please_working_message));
                }
            }

            // Closes the indicator for every outcome, including refused publishes where the screen
            // stays.
            LoadProgress.close();

            stats = ViewStats.Stats.NONE;
        }
    }

    /**
     * Navigation after saving. Publishing goes to the publish page with library, canvas and
     * publish data. Otherwise contest canvases return to the contest page, a known library goes to
     * its canvas page, and everything else goes to the library page. Errors are only printed.
     */
    private void saveEnd(Publish publish, boolean isPublish) {
        try {
            //------------------------------------------------------------
            // @Move
            //------------------------------------------------------------
            if (isPublish) {
                replace(MainFragmentManager.MainPage.PUBLISH, new MainManageFragment.Options()
                        .data(library, canvas, publish));
            } else {
                // Contest canvases always return to the contest page, even when a library was set.
                if (!NullInfo.isNull(canvas) && canvas instanceof ContestCanvas) {
                    replace(MainFragmentManager.MainPage.CONTEST, new MainManageFragment.Options()
                            .money().useBottomTab());
                } else {
                    // The canvas page takes its navigation color from the library's gradation
                    // color.
                    if (!NullInfo.isNull(library)) {
                        //------------------------------------------------------------
                        // @TAG 라이브러리가 있으면 캔버스 페이지로 이동
                        //------------------------------------------------------------
                        replace(MainFragmentManager.MainPage.CANVAS, new MainManageFragment.Options()
                                .naviColor(library.getGradationColor()).data(library).money().close());
                    } else {
                        // Here library is null, so the data call passes null along.
                        replace(MainFragmentManager.MainPage.LIBRARY, new MainManageFragment.Options()
                                .money().useBottomTab().data(library));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //============================================================
    // @enum
    //============================================================
    public enum PaintType {
        /**
         * NONE marks that no panel is open. show, hide and getTag handle only LINE and PALETTE as
         * panels.
         */
        UNDO, INSPIRE, LINE, PUBLISH, EXIT
        , PALETTE, NONE
    }

    /**
     * Touch thresholds: exit publishes at 20 or more touches, and today and contest canvases need
     * 15 or more to publish at all.
     */
    private final int ALWAYS_PUBLISH_TOUCH_COUNT = 20;
    private final int TODAY_PUBLISH_TOUCH_COUNT = 15;
}
