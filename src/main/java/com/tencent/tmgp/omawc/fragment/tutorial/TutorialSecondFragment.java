/*
 * Runs the second tutorial painting step: a fixed canvas is loaded, a scripted chain of chat
 * bubbles and coach-mark dialogs walks the user through picking and painting colors, and then the
 * user paints freely a set number of times before publishing. InitAsyncTask builds the shared
 * ColorPaint, ColorManager and Line in the background, and its onPostExecute wires the palette
 * tab, pager, paint view and zoom attacher before loading the image. When the image finishes
 * loading, hueShow starts a chain in which each step's callback calls the next one, through
 * basicColorCoachMark, paintCoachMark, paletteOpenCoachMark, paletteChangeCoachMark,
 * patternColorCoachMark, showPalettePurchaseDialog, freePaintStart, onTap and publishCoachMark.
 * That chain ends with save(true), which snapshots the paint view into SaveAsyncTask and hands the
 * result to TutorialActivity.next.
 */
package com.tencent.tmgp.omawc.fragment.tutorial;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.animation.view.ViewAlphaHelper;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.TutorialActivity;
import com.tencent.tmgp.omawc.adapter.UsePalettePagerAdapter;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.ColorPaint;
import com.tencent.tmgp.omawc.dto.Line;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.Publish;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.canvas.TodayCanvas;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.fragment.LineFragment;
import com.tencent.tmgp.omawc.fragment.palette.PalettesFragment;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.CoachMarkInfo;
import com.tencent.tmgp.omawc.info.PaletteInfo;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.PaintScoreManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.manager.UndoManager;
import com.tencent.tmgp.omawc.util.paint.PaintView;
import com.tencent.tmgp.omawc.util.photoview.PhotoViewAttacher;
import com.tencent.tmgp.omawc.widget.coachmark.CoachMarkDialog;
import com.tencent.tmgp.omawc.widget.paint.PaintTopMenuView;
import com.tencent.tmgp.omawc.widget.palette.UsePaletteViewPager;
import com.tencent.tmgp.omawc.widget.tab.PaletteLineTab;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialChat;
import com.tencent.tmgp.omawc.widget.tutorial.TutorialPaletteDialog;

/**
 * Acts as its own paint-view listener, so painting results come back through onPaintPrev,
 * onPainted and onUndone. It becomes its own tap listener only while free painting is active.
 */
public class TutorialSecondFragment extends BasicFragment implements PaintView.OnPaintViewListener,PhotoViewAttacher.OnTapListener {
    /**
     * Only LINE and PALETTE have a fragment tag and a panel in show. NONE marks that no panel is
     * open and is the value hide restores.
     */
    public enum PaintType{
        UNDO,
        INSPIRE,
        LINE,
        PUBLISH,
        EXIT,
        PALETTE,
        NONE,
    }

    private Canvas canvas;
    private Publish publish;

    /**
     * Counts down once per onPainted call. Free painting ends when it reaches exactly zero.
     */
    private int freePaintCount = 5;
    private PaintType paintType = PaintType.NONE;

    /**
     * This page and selectedWorkColor record the user's current choice. selectColor overwrites
     * both, and the restore in InitAsyncTask can replace the page.
     */
    private PaletteInfo.PalettePage selectedPalettePage = PaletteInfo.PalettePage.HISTORY;
    private WorkColor selectedWorkColor;

    private Line selectLine;
    private ColorPaint colorPaint;
    private ColorManager colorManager;

    private FrameLayout parent;

    private PaintTopMenuView paintTopMenuView;
    private PaintView paintView;
    private PhotoViewAttacher photoViewAttacher;
    private PaletteLineTab paletteLineTab;
    private UsePaletteViewPager usePaletteViewPager;
    private UsePalettePagerAdapter usePalettePagerAdapter;

    private IconView iconViewUndo;
    private IconView iconViewPublish;
    private IconView iconViewInspire;
    private IconView iconViewLine;
    private IconView iconViewExit;

    private ResizeTextView resizeTextViewBottomDim;

    private TutorialChat tutorialChat;

    private View viewParticle;

    /**
     * Becomes true only after the canvas image has loaded. save refuses to publish until then.
     */
    private boolean isInit;

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_paint;
    }

    @Override
    public void initVariables() {
        super.initVariables();

        // Builds the tutorial's own canvas at difficulty 5 from the named asset. loadImg later
        // reads it from the canvas/ asset folder.
        canvas = new Canvas();
        canvas.setDifficulty(5);
        canvas.setCanvasName("tutorial_01.png");
        canvas.init();
    }

    @Override
    public void init(View view) {
        super.init(view);

        // All models are built off the main thread. The views set up in initUI are only touched
        // again in the task's onPostExecute.
        new InitAsyncTask().execute();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        parent = (FrameLayout)view.findViewById(R.id.paint_parent);

        iconViewUndo = (IconView)view.findViewById(R.id.paint_iconview_undo);
        iconViewInspire = (IconView)view.findViewById(R.id.paint_iconview_inspire);
        iconViewLine = (IconView)view.findViewById(R.id.paint_iconview_line);
        iconViewPublish = (IconView)view.findViewById(R.id.paint_iconview_publish);
        iconViewExit = (IconView)view.findViewById(R.id.paint_iconview_exit);
        paintTopMenuView = (PaintTopMenuView)view.findViewById(R.id.paint_painttopmenuview);
        paintView = (PaintView)view.findViewById(R.id.paint_paintview);
        paletteLineTab = (PaletteLineTab)view.findViewById(R.id.paint_palettelinetab);
        paletteLineTab.setLock(true);
        usePaletteViewPager = (UsePaletteViewPager)view.findViewById(R.id.paint_usepaletteviewpager);
        usePaletteViewPager.setLock(true);

        viewParticle = view.findViewById(R.id.paint_view_particle);

        // Starts invisible and sits on top of the paint layout. Each tutorial step shows its
        // bubble through hue.
        tutorialChat = new TutorialChat(getContext());
        tutorialChat.setVisibility(View.INVISIBLE);
        parent.addView(tutorialChat);

        // This bottom overlay shows the remaining free-paint count in large bold white text over
        // 70% black, 274 same-ratio units tall. It stays GONE until freePaintStart shows it.
        resizeTextViewBottomDim = new ResizeTextView(getContext());
        resizeTextViewBottomDim.setVisibility(View.GONE);
        resizeTextViewBottomDim.setGravity(Gravity.CENTER);
        resizeTextViewBottomDim.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        resizeTextViewBottomDim.setTextSize(100.f);
        resizeTextViewBottomDim.setBold();
        resizeTextViewBottomDim.setBackgroundResource(R.color.black_70);
        parent.addView(resizeTextViewBottomDim,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,DisplayManager.getInstance().getSameRatioResizeInt(274), Gravity.BOTTOM));

        // Undo keeps full alpha, and the other four icons start dimmed to half alpha.
        // publishCoachMark raises only the publish icon back to full alpha.
        ViewAlphaHelper.setAlpha(iconViewInspire,0.5f);
        ViewAlphaHelper.setAlpha(iconViewLine,0.5f);
        ViewAlphaHelper.setAlpha(iconViewPublish,0.5f);
        ViewAlphaHelper.setAlpha(iconViewExit,0.5f);
    }

    @Override
    public void initUISize(View view) {
        super.initUISize(view);

        // The palette tab is 54 units tall, and the palette fragment panel gets the same 54 units
        // of bottom padding.
        DisplayManager.getInstance().changeSameRatioLayoutParam(paintTopMenuView,FrameLayout.LayoutParams.MATCH_PARENT,116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(paletteLineTab,FrameLayout.LayoutParams.MATCH_PARENT,54);
        DisplayManager.getInstance().changeSameRatioLayoutParam(view.findViewById(R.id.paint_view_top_menu_bottom_divider),FrameLayout.LayoutParams.MATCH_PARENT,1);
        DisplayManager.getInstance().changeSameRatioPadding(view.findViewById(R.id.paint_framelayout_palette_fragment_panel),0,0,0,54);
    }

    @Override
    public void setEventListener(View view) {
        super.setEventListener(view);

        paintView.setOnPaintViewListener(this);
    }

    @Override
    public void error(int message) {
        super.error(message);
    }
    @Override
    public void clear() {
        // A TodayCanvas triggers a broadcast on teardown. The tutorial's own Canvas does not,
        // unless setCanvas replaced it.
        if(!NullInfo.isNull(canvas)){
            if(canvas instanceof TodayCanvas) BroadcastInfo.sendBroadcastTodayCanvas();
        }

        // The attacher is cleaned up and nulled so that nothing uses it after teardown.
        if(!NullInfo.isNull(photoViewAttacher)) {
            photoViewAttacher.cleanup();
            photoViewAttacher = null;
        }

        if(!NullInfo.isNull(usePaletteViewPager)) {
            usePaletteViewPager.clearOnPageChangeListeners();
        }
        // The parent's clear runs last, after this fragment's own listeners and attacher are
        // released.
        super.clear();
    }

    @Override
    public void onTap(float x, float y, RectF srcRect, float destScale) {
        // Taps are ignored while a save is running, because save marks the fragment as working
        // before it starts SaveAsyncTask.
        if (!isWorking()) {
            try {
                float srcScale = paintView.getWidth();
                float maxImgWidth = paintView.getImgWidth();
                float maxImgHeight = paintView.getImgHeight();

                // The tap is converted from screen coordinates to image pixels through the zoom.
                // For an image 850 wide in a view 1080 wide at destScale 2, scale is 850 / 2160,
                // about 0.39, and a tap at x 540 with srcRect.left -540 maps to px (540 + 540) *
                // 0.39, about 425.
                float scale = maxImgWidth / (srcScale * destScale);

                int px = (int) ((x - srcRect.left) * scale);
                int py = (int) ((y - srcRect.top) * scale);

                // The bounds check excludes the image width and height themselves. Taps outside
                // the image return before the particle moves or anything is painted.
                if (px < 0 || px >= maxImgWidth || py < 0 || py >= maxImgHeight) return;

                ViewAlphaHelper.setX(viewParticle, x);
                ViewAlphaHelper.setY(viewParticle, y);
                savePaintLocation(px, py);
                // The particle view moves to the raw screen tap, while the paint call uses the
                // image-pixel point that savePaintLocation stored.
                paintView.paint(colorPaint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onPaintPrev(ColorPaint colorPaint) {
        // Each branch reached once a palette is found sets true, so the result is false only when
        // colorManager, the paint's WorkColor or its palette is null.
        boolean result = false;
        WorkColor workColor = colorPaint.getWorkColor();
        if(!NullInfo.isNull(colorManager) && !NullInfo.isNull(workColor)) {
            Palette palette = colorManager.getPalette(workColor.getPaletteSeq());
            if (!NullInfo.isNull(palette)){
                if(colorPaint.isMagicWand()) result = true;
                else if(palette.isFree() || palette.isPurchased()) result = true;
                else result = true;
            }
        }
        return result;
    }

    @Override
    public void onPainted(ColorPaint colorPaint,boolean canUndo) {
        // After each paint the color is added to the user's own palette, the HISTORY page is
        // refreshed from it, and the current selection is re-highlighted, because the refresh
        // rebuilds that page.
        updateUndo(canUndo);

        colorManager.addWorkColorToMyPalette(colorPaint.getWorkColor(),colorPaint.isMagicWand());
        updateUsePalette(PaletteInfo.PalettePage.HISTORY,colorManager.getMyPalette());

        selectUsePalette(selectedPalettePage,selectedWorkColor);

        // The label is clamped so it never shows a negative number, for example when it reaches -1
        // after six paints.
        freePaintCount--;
        resizeTextViewBottomDim.setText(String.valueOf(Math.max(freePaintCount,0)));
        // Only the exact transition to zero ends free painting and starts the publish coach mark.
        // freePaintEnd also removes the tap listener, so onTap stops producing further paints.
        if(freePaintCount == 0) {
            freePaintEnd();
            publishCoachMark();
        }
    }

    @Override
    public void onUndone(boolean canUndo) {
        updateUndo(canUndo);
    }

    @Override
    public void onLineChanged(Line line) {
        // The line is stored for the next image load and forwarded to the line panel only when
        // that panel is currently open.
        selectLine = line;
        Fragment fragment = getCurrentFragment(getTag(PaintType.LINE));
        if(!NullInfo.isNull(fragment)) ((LineFragment)fragment).update(line);
    }

    @Override
    public void onPaintError() {
    }

    /**
     * Replaces the canvas built in initVariables if it is called after it. getMyWork, loadImg and
     * SaveAsyncTask read whichever canvas is current.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * InitAsyncTask reads this once for its undo history and then clears the field.
     */
    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    /**
     * Indexed in step order together with messages: 0 for hueShow, 1 for paintCoachMark, 2 for
     * paletteOpenCoachMark, 3 for patternColorCoachMark and 4 for freePaintStart. Both arrays must
     * keep five entries.
     */
    private final int[] characters = new int[]{R.drawable.tutorial_chat_hue_character_icon_04,R.drawable.tutorial_chat_hue_character_icon_03,R.drawable.tutorial_chat_hue_character_icon_04,R.drawable.tutorial_chat_hue_character_icon_04,R.drawable.tutorial_chat_hue_character_icon_04};
    private final int[] messages = new int[]{R.string.tutorial_message_12,R.string.tutorial_message_13,R.string.tutorial_message_14,R.string.tutorial_message_15,R.string.tutorial_message_16};
    private final int FREE_PAINT_COUNT = 5;

    private MyWork getMyWork() {
        // Returns null when there is no canvas. Callers treat a null work as having nothing to
        // restore or save.
        return !NullInfo.isNull(canvas) ? canvas.getMyWork() : null;
    }

    private void initPaintView(ColorManager colorManager,UndoManager undoManager,int touchCount) {
        // undoManager is null and touchCount is 0 when InitAsyncTask found no MyWork.
        paintView.initUndoManager(undoManager);
        paintView.setColorManager(colorManager);
        paintView.setTouchCount(touchCount);
    }

    private void initUsePaletteTab() {
        String[] strings = getResources().getStringArray(R.array.palette_tab);
        // All three tabs use the same highlight color.
        int[] colors = new int[]{AppInfo.getHexToColor("#ea573f"),AppInfo.getHexToColor("#ea573f"),AppInfo.getHexToColor("#ea573f")};
        paletteLineTab.create(usePaletteViewPager,strings,colors);
        // The open lock is released only after the tab's first layout pass, and the listener
        // removes itself so that this happens once.
        paletteLineTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from Jelly Bean onward. Older versions only
                // have the removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    paletteLineTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    paletteLineTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                paletteLineTab.setOpenLock(false);
            }
        });
    }

    private void initUsePalettePager() {
        // Needs colorManager, so it must run after InitAsyncTask's background work. Later calls to
        // updateUsePalette and selectUsePalette depend on this adapter existing.
        usePalettePagerAdapter = new UsePalettePagerAdapter(getChildFragmentManager(),null);

        // With the three palette pages, a limit of 2 keeps every page alive whichever one is
        // current.
        usePaletteViewPager.setOffscreenPageLimit(2);
        usePaletteViewPager.setAdapter(usePalettePagerAdapter);
        // Pager positions match PalettePage ordinals, and the code relies on this in many places,
        // including hide and paletteOpenCoachMark.
        usePaletteViewPager.setCurrentItem(selectedPalettePage.ordinal());

        updateUsePalette(PaletteInfo.PalettePage.HISTORY,colorManager.getUsePalette(PaletteInfo.PalettePage.HISTORY));
        updateUsePalette(PaletteInfo.PalettePage.BASIC,colorManager.getUsePalette(PaletteInfo.PalettePage.BASIC));
        updateUsePalette(PaletteInfo.PalettePage.PATTERN,colorManager.getUsePalette(PaletteInfo.PalettePage.PATTERN));
    }

    private void attachPaintView() {
        try{
            // If construction throws, photoViewAttacher stays null, while loadImg's completion and
            // the free-paint steps call it directly.
            photoViewAttacher = new PhotoViewAttacher(paintView,false);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void savePaintLocation(int px,int py) {
        // Stores the point in image pixels. The next paintView.paint(colorPaint) call fills from
        // there.
        if(!NullInfo.isNull(colorPaint)) colorPaint.setXY(px,py);
    }

    private void showArrow(PaintType paintType){
        switch (paintType){
            case LINE:
                // Only LINE has an arrow, placed by its ordinal on the top menu. Every other type
                // shows none.
                paintTopMenuView.setArrow(paintType.ordinal());
                break;
            default:
                break;
        }
    }

    private void removeArrow() {
        paintTopMenuView.removeArrow();
    }

    private void updateUndo(boolean canUndo) {
        // The canUndo argument does not affect the result: every call disables undo and shows the
        // off icon at 46 by 46 units, so undo stays unavailable throughout this step.
        iconViewUndo.setEnabled(false);
        iconViewUndo.load(R.drawable.paint_undo_off).sameRatioSize(46,46).show();
    }

    private void loadImg() {
        try {
            // The Integer.MIN_VALUE sizes are Glide's original-size request, so the bitmap keeps
            // the asset's own dimensions. Any throw while starting the load is only printed, and
            // the tutorial then never starts.
            ImageManager.makePathToBitmap(ImageInfo.LoadImageType.ASSET,"canvas/"+canvas.getCanvasName(),new SimpleTarget<Bitmap>(Integer.MIN_VALUE,Integer.MIN_VALUE){
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    paintView.load(resource,null,null, selectLine,null,null,null,new PaintView.OnPaintViewInitListener() {
                        @Override
                        public void onLoadStart() { }

                        @Override
                        public void onLoadComplete() {
                            // The attacher must re-measure the newly loaded image before the view
                            // is shown, because later coach marks read its display rect.
                            photoViewAttacher.update();
                            paintView.setVisibility(View.VISIBLE);
                            // Marks the image as loaded, which unlocks publishing, and starts the
                            // first tutorial chat.
                            isInit = true;
                            hueShow();
                        }

                        @Override
                        public void onLoadFail() {

                        }
                    });
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private String getTag(PaintType paintType){
        String tag = "";
        switch (paintType){
            // Only LINE and PALETTE have tags. Other types get an empty string.
            case LINE:
                tag = "paint_line";
                break;
            case PALETTE:
                tag = "paint_palette";
                break;
            default:
                break;
        }
        return tag;
    }

    private void show(PaintType paintType,Object ...params){
        // The type and arrow are recorded even when the panel already exists. In that case no
        // transaction is committed and the existing fragment is not re-initialised.
        this.paintType = paintType;
        showArrow(paintType);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The transaction is committed with state loss allowed, so it can still run from dialog
        // callbacks near a saved-state point.
        if(NullInfo.isNull(getCurrentFragment(getTag(paintType)))){
            switch (paintType){
                case LINE:
                    fragmentTransaction.add(R.id.paint_framelayout_fragment_panel,new LineFragment(),getTag(paintType)).commitAllowingStateLoss();
                    break;
                case PALETTE:
                    fragmentTransaction.add(R.id.paint_framelayout_palette_fragment_panel,new PalettesFragment(),getTag(paintType)).commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
            // Running the pending transaction immediately makes the new fragment findable by tag
            // before initFragment looks it up.
            getChildFragmentManager().executePendingTransactions();
            initFragment(paintType,params);
        }
    }

    private void initFragment(PaintType paintType,Object ...params){
        // params[0] must be a Line for LINE and a PalettePage for PALETTE. The panel's listener is
        // set to null, so its callbacks do not reach this fragment during the tutorial.
        Fragment fragment = getCurrentFragment(getTag(paintType));
        if(!NullInfo.isNull(fragment)) {
            switch (paintType) {
                case LINE:
                    ((LineFragment) fragment).update((Line)params[0]);
                    ((LineFragment)fragment).setOnLineListener(null);
                    break;
                case PALETTE:
                    ((PalettesFragment) fragment).update((PaletteInfo.PalettePage)params[0],selectedPalettePage, colorManager, selectedWorkColor);
                    ((PalettesFragment) fragment).setOnPalettesListener(null);
                    break;
                default:
                    break;
            }
        }
    }

    private void hide() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getCurrentFragment(getTag(paintType));
        if(!NullInfo.isNull(fragment)) {
            switch (paintType) {
                case PALETTE:
                    // Before the palette panel closes, the bottom pager jumps without animation to
                    // the page the panel showed, or to page 0 if none. After the PATTERN steps
                    // this leaves the pager on PATTERN.
                    PaletteInfo.PalettePage currentPalettePage = ((PalettesFragment) fragment).getCurrentPalettePage();
                    usePaletteViewPager.setCurrentItem(!NullInfo.isNull(currentPalettePage) ? currentPalettePage.ordinal() : 0,false);
                    break;
                default:
                    break;
            }
            // The fragment is removed immediately, so a following show of the same type sees no
            // existing fragment and adds a fresh one.
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        // The arrow is cleared and the type reset even when no fragment was found.
        removeArrow();
        paintType = PaintType.NONE;
    }

    private Fragment getCurrentFragment(String tag) {
        // A null tag yields null without querying the manager.
        return !NullInfo.isNull(tag) ? getChildFragmentManager().findFragmentByTag(tag) : null;
    }

    private void updateUsePalette(PaletteInfo.PalettePage palettePage,Palette palette) {
        usePalettePagerAdapter.update(usePaletteViewPager,palettePage,palette);
    }

    private void selectUsePalette(PaletteInfo.PalettePage palettePage,WorkColor workColor) {
        usePalettePagerAdapter.update(usePaletteViewPager,palettePage,workColor);
    }

    private void selectColor(PaletteInfo.PalettePage palettePage,Palette palette,WorkColor workColor) {
        // Requires colorPaint and colorManager from InitAsyncTask and a non-null palette. The
        // brush color, the stored selection, the palette chosen for that page and the pager
        // highlight are all updated together.
        selectedPalettePage = palettePage;
        selectedWorkColor = workColor;
        colorPaint.init(workColor);
        colorManager.setUsePaletteSeq(palettePage,palette.getPaletteSeq());
        selectUsePalette(palettePage,workColor);
    }

    private void save(boolean isPublish){
        // Rejects overlapping saves, and refuses to publish before the canvas image has loaded.
        if(isWorking()) return;
        if(isPublish && !isInit) return;

        // The working state is set before the task starts, which makes onTap ignore taps and
        // blocks a second save, until SaveAsyncTask resets it.
        stats = ViewStats.Stats.WORKING;
        new SaveAsyncTask(isPublish).execute();
    }

    /**
     * Hands control to TutorialActivity, so the host activity must be that class. The publish
     * bundle is null for a plain save.
     */
    private void saveEnd(Publish publish, boolean isPublish) {
        ((TutorialActivity)getActivity()).next(publish);
    }

    private void hueShow() {
        // Shows the first message and, when the user advances, starts the basic-color coach mark.
        tutorialChat.hue(characters[0],getString(messages[0]),new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                basicColorCoachMark();
            }
        });
    }

    private void basicColorCoachMark() {
        // Targets color index 7 of the first basic palette. The highlight is read from the pager's
        // BASIC page, and the onCurrect callback selects the same index.
        final Palette palette = colorManager.getBasicPalettes().get(0);
        Rect rect = usePalettePagerAdapter.getColorRect(usePaletteViewPager,PaletteInfo.PalettePage.BASIC,7);
        // The coach-mark circle is centred on the color cell, for example x 150 for a cell from
        // left 100 to right 200.
        final float xPosition = rect.left + (rect.right - rect.left) / 2.f;
        final float yPosition = rect.top + (rect.bottom - rect.top) / 2.f;

        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
        // The circle radius is 55 same-ratio units, with the pointing hand on the right.
        coachMarkDialog.circle(CoachMarkInfo.CoachMarkHand.RIGHT,xPosition,yPosition, DisplayManager.getInstance().getSameRatioResizeInt(55),true);
        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
            @Override
            public void onCurrect() {
                SoundManager.getInstance().playButtonTap();
                // Only a tap that the dialog accepts as correct selects the color and moves on to
                // painting.
                selectColor(PaletteInfo.PalettePage.BASIC,palette,palette.getWorkColor(7));
                paintCoachMark();
            }
        });
        coachMarkDialog.show(getChildFragmentManager(),"tutorial_basic_color");
    }

    private void paintCoachMark() {
        // The 400 ms delay gives the previous coach-mark dialog time to go away before the next
        // chat appears.
        tutorialChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                CharSequence charSequence = null;
                try {
                    charSequence = StringTokenizerManager.htmlFormat(AppInfo.getString(messages[1]));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                tutorialChat.hue(characters[1],charSequence, new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        final Rect rect = new Rect();
                        paintView.getGlobalVisibleRect(rect);
                        final RectF rectF = photoViewAttacher.getDisplayRect();

                        // multipleValue scales design units to the view's real width.
                        // bitmapMultipleValue converts screen x to image pixels for an image 850
                        // wide that fills that width, so on a 1080-wide view x 540 maps to about
                        // 425.
                        final float multipleValue = (float)paintView.getWidth() / DisplayManager.getInstance().getSameRatioResizeInt(850);
                        final float bitmapMultipleValue = 850.f / (float)paintView.getWidth();
                        // The first target is just right of the horizontal centre and just below
                        // the vertical centre of the view's visible rect, with both offsets scaled
                        // by multipleValue.
                        final float xPosition = paintView.getWidth() / 2.f + DisplayManager.getInstance().getSameRatioResizeInt(1) * multipleValue;
                        final float yPosition = rect.top + (rect.bottom - rect.top) / 2.f + DisplayManager.getInstance().getSameRatioResizeInt(3) * multipleValue;

                        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                        coachMarkDialog.circle(CoachMarkInfo.CoachMarkHand.RIGHT,xPosition,yPosition,(int)(DisplayManager.getInstance().getSameRatioResizeInt(43) * multipleValue),true);
                        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                            @Override
                            public void onCurrect() {
                                SoundManager.getInstance().playButtonTap();

                                // The screen y is turned into image pixels by subtracting the
                                // view's top on screen and the image's top inside the view before
                                // scaling.
                                colorPaint.setXY((int)(xPosition * bitmapMultipleValue),
                                        (int)((yPosition - rect.top - rectF.top) * bitmapMultipleValue));
                                paintView.paint(colorPaint);

                                // The second target sits 100 scaled units in from the right edge
                                // and up from the bottom of the displayed image.
                                final float nextXPosition = paintView.getWidth() - DisplayManager.getInstance().getSameRatioResizeInt(100) * multipleValue;
                                final float nextYPosition = rect.top + rectF.bottom - DisplayManager.getInstance().getSameRatioResizeInt(100) * multipleValue;

                                CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                                coachMarkDialog.circle(CoachMarkInfo.CoachMarkHand.LEFT, nextXPosition, nextYPosition, (int)(DisplayManager.getInstance().getSameRatioResizeInt(43) * multipleValue), true);
                                coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                                    @Override
                                    public void onCurrect() {
                                        SoundManager.getInstance().playButtonTap();
                                        // This second coach paint uses the same conversion as the
                                        // first, then the flow moves on to opening the palette.
                                        colorPaint.setXY((int)(nextXPosition * bitmapMultipleValue), (int)((nextYPosition - rect.top - rectF.top) * bitmapMultipleValue));
                                        paintView.paint(colorPaint);
                                        paletteOpenCoachMark();
                                    }
                                });
                                coachMarkDialog.show(getChildFragmentManager(),"tutorial_paint");
                            }
                        });
                        // Both painting coach marks use the tag tutorial_paint. The second one is
                        // shown from the first one's callback, after the first was accepted.
                        coachMarkDialog.show(getChildFragmentManager(),"tutorial_paint");
                    }
                });
            }
        },400);
    }

    private void paletteOpenCoachMark(){
        CharSequence charSequence = null;
        try {
            charSequence = StringTokenizerManager.htmlFormat(AppInfo.getString(messages[2]));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tutorialChat.hue(characters[2],charSequence,new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                Rect rect = new Rect();
                usePaletteViewPager.getGlobalVisibleRect(rect);
                // The target area runs from the palette pager's top down to the bottom of the
                // display.
                rect.bottom = DisplayManager.getInstance().getDisplayHeight();

                CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                coachMarkDialog.motion(CoachMarkInfo.CoachMarkHand.TOP,rect);
                coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                    @Override
                    public void onCurrect() {
                        // The tab is locked open while the palette panel steps run.
                        // patternColorCoachMark unlocks it before hiding the panel.
                        paletteLineTab.setOpenLock(true);
                        // The panel opens on the page matching the bottom pager's current
                        // position, because pager positions equal PalettePage ordinals.
                        show(PaintType.PALETTE,PaletteInfo.PalettePage.values()[usePaletteViewPager.getCurrentItem()]);
                        paletteChangeCoachMark();
                    }
                });
                coachMarkDialog.show(getChildFragmentManager(),"tutorial_palette_open");
            }
        });
    }

    private void paletteChangeCoachMark() {
        Rect rect = new Rect();
        usePaletteViewPager.getGlobalVisibleRect(rect);
        // Uses the same pager-to-bottom area as the open step, but with a leftward swipe hand.
        rect.bottom = DisplayManager.getInstance().getDisplayHeight();

        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
        coachMarkDialog.motion(CoachMarkInfo.CoachMarkHand.LEFT,rect);
        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
            @Override
            public void onCurrect() {
                Fragment fragment = getCurrentFragment(getTag(PaintType.PALETTE));
                // Switches the open panel to the PATTERN page. If the panel is missing, the chain
                // still continues.
                if(!NullInfo.isNull(fragment)) ((PalettesFragment)fragment).selectPage(PaletteInfo.PalettePage.PATTERN.ordinal());
                patternColorCoachMark();
            }
        });
        coachMarkDialog.show(getChildFragmentManager(),"tutorial_palette_change");
    }

    private void patternColorCoachMark() {
        // Delayed like paintCoachMark, so the page change finishes before the next chat.
        tutorialChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                CharSequence charSequence = null;
                try {
                    charSequence = StringTokenizerManager.htmlFormat(AppInfo.getString(messages[3]));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                tutorialChat.hue(characters[3],charSequence,new TutorialChat.OnTutorialChatListener() {
                    @Override
                    public void onNext() {
                        Fragment fragment = getCurrentFragment(getTag(PaintType.PALETTE));
                        if (!NullInfo.isNull(fragment)) {
                            // Targets item 1 of the PATTERN page in the open palette panel and
                            // centres the circle on it.
                            Rect rect = ((PalettesFragment) fragment).getSupportRect(PaletteInfo.PalettePage.PATTERN, 1);
                            float xPosition = rect.left + (rect.right - rect.left) / 2.f;
                            float yPosition = rect.top + (rect.bottom - rect.top) / 2.f;

                            CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
                            coachMarkDialog.circle(CoachMarkInfo.CoachMarkHand.LEFT, xPosition, yPosition, DisplayManager.getInstance().getSameRatioResizeInt(55), true);
                            coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
                                @Override
                                public void onCurrect() {
                                    SoundManager.getInstance().playButtonTap();
                                    // Unlocks the tab and closes the panel before the purchase
                                    // dialog. hide also moves the bottom pager to PATTERN.
                                    paletteLineTab.setOpenLock(false);
                                    hide();
                                    showPalettePurchaseDialog();
                                }
                            });
                            coachMarkDialog.show(getChildFragmentManager(), "tutorial_pattern_color");
                        } else {
                            // If the panel is already gone, the pointing step is skipped but the
                            // same close and purchase steps run, so the tutorial cannot stall
                            // here.
                            paletteLineTab.setOpenLock(false);
                            hide();
                            showPalettePurchaseDialog();
                        }
                    }
                });
            }
        },400);
    }

    private void showPalettePurchaseDialog() {
        // Offers the first pattern palette. Accepting it selects color index 7 of that palette and
        // starts free painting.
        final Palette palette = colorManager.getPatternPalettes().get(0);

        TutorialPaletteDialog tutorialDialog = new TutorialPaletteDialog();
        tutorialDialog.setPalette(palette);
        tutorialDialog.setOnTutorialPaletteListener(new TutorialPaletteDialog.OnTutorialPaletteListener() {
            @Override
            public void onCurrect() {
                SoundManager.getInstance().playButtonTap();
                selectColor(PaletteInfo.PalettePage.PATTERN,palette,palette.getWorkColor(7));
                freePaintStart();
            }
        });

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The dialog is added through a transaction that allows state loss rather than through
        // show.
        fragmentTransaction.add(tutorialDialog,"tutorial_palette");
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void freePaintStart() {
        tutorialChat.hue(characters[4],getString(messages[4]),new TutorialChat.OnTutorialChatListener() {
            @Override
            public void onNext() {
                // The counter starts at the current freePaintCount, which is 5 unless something
                // painted before this point.
                resizeTextViewBottomDim.setText(String.valueOf(freePaintCount));
                resizeTextViewBottomDim.setVisibility(View.VISIBLE);
                // Zoom is enabled from 1x to 8x only for free painting. onTap converts taps
                // through this zoom.
                photoViewAttacher.setZoomable(true);
                photoViewAttacher.setMaximumScale(8.f);
                photoViewAttacher.setMinimumScale(1.f);
                // From here each accepted tap paints through onTap, and onPainted counts it down.
                photoViewAttacher.setOnTapListener(TutorialSecondFragment.this);
            }
        });
    }

    private void freePaintEnd() {
        // Hides the counter, turns zoom off and detaches the tap listener, so no further free
        // paints reach onTap.
        resizeTextViewBottomDim.setVisibility(View.GONE);
        photoViewAttacher.setZoomable(false);
        photoViewAttacher.setOnTapListener(null);
    }

    private void publishCoachMark() {
        // The publish icon is raised to full alpha so it stands out under the coach-mark
        // highlight.
        ViewAlphaHelper.setAlpha(iconViewPublish,1.f);

        Rect rect = new Rect();
        iconViewPublish.getGlobalVisibleRect(rect);

        CoachMarkDialog coachMarkDialog = new CoachMarkDialog();
        // A rounded rect with a 10-unit corner radius is drawn around the publish icon's on-screen
        // bounds.
        coachMarkDialog.roundRect(CoachMarkInfo.CoachMarkHand.LEFT,rect, DisplayManager.getInstance().getSameRatioResizeInt(10),true);
        coachMarkDialog.setOnCoachMarkListener(new CoachMarkDialog.OnCoachMarkListener() {
            @Override
            public void onCurrect() {
                SoundManager.getInstance().playButtonTap();
                // Publishing saves and moves to the next tutorial screen through saveEnd.
                save(true);
            }
        });
        coachMarkDialog.show(getChildFragmentManager(),"tutorial_publish");
    }

    /**
     * Results pass from doInBackground to onPostExecute through fields of this task and of the
     * fragment. The colorPaint, colorManager and selection are assigned here off the main thread
     * and first used by the UI in onPostExecute.
     */
    private class InitAsyncTask extends AsyncTask<Void,Void,Void> {
        UndoManager undoManager;
        int touchCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A cancelled task builds nothing, and onPostExecute then also returns early.
            if(isCancelled()) return null;

            // These are created whether or not a MyWork exists, so later UI steps can rely on them
            // being non-null.
            colorPaint = new ColorPaint();
            colorManager = new ColorManager();
            selectLine = new Line(1);

            MyWork myWork = getMyWork();
            if(!NullInfo.isNull(myWork)) {
                try {
                    // Recent colors are stored as ids joined by "|". Unknown ids are skipped, and
                    // a non-numeric entry throws, which skips the rest of this color and palette
                    // restoration.
                    String[] colors = StringTokenizerManager.split(myWork.getRecentColors(),"|");

                    for(String colorString : colors){
                        WorkColor workColor = colorManager.getWorkColor(Integer.parseInt(colorString));
                        if(!NullInfo.isNull(workColor)) colorManager.addWorkColorToMyPalette(workColor,false);
                    }

                    // Each entry i restores the palette for the page with ordinal i. An entry
                    // beyond the last page throws and is caught by the same handler.
                    String[] palettes = StringTokenizerManager.split(myWork.getRecentPalettes(),"|");
                    for(int i = 0; i < palettes.length; i++)
                        colorManager.setUsePaletteSeq(PaletteInfo.PalettePage.values()[i],Integer.parseInt(palettes[i]));

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // These assignments run even when the restore above failed.
                selectedPalettePage = myWork.getSelectPalettePage();

                selectLine.setLineSeq(myWork.getLineSeq());
                selectedWorkColor = colorManager.getWorkColor(myWork.getSelectColorSeq());
                // A selected color with seq 0 becomes a magic wand bound to the palette currently
                // chosen for the selected page.
                if(selectedWorkColor.getColorSeq() == 0){
                    Palette palette = colorManager.getUsePalette(selectedPalettePage);
                    selectedWorkColor.setPaletteSeq(palette.getPaletteSeq());
                    selectedWorkColor.setMagicWand(true);
                }

                colorPaint.init(selectedWorkColor);

                touchCount = myWork.getTouchCount();

                // The undo history is taken from a handed-in Publish only once, and the field is
                // cleared so the same history is not reused.
                if(!NullInfo.isNull(publish)){
                    undoManager = publish.getUndoManager();
                    publish = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(isCancelled()) {
                LoadProgress.close();
                return;
            }

            // The order matters: the pager adapter must exist before painting can refresh it, and
            // the attacher must exist before loadImg's completion calls update on it.
            initUsePaletteTab();
            initUsePalettePager();
            initPaintView(colorManager,undoManager,touchCount);
            // The attacher starts here with the setup from its constructor. Zoom and taps are
            // enabled only in freePaintStart.
            attachPaintView();
            updateUndo(paintView.canUndo());

            // Loading is asynchronous, and the tutorial chain starts only from its completion
            // callback.
            loadImg();
        }
    }

    private class SaveAsyncTask extends AsyncTask<Void,Void,Boolean> {
        boolean isPublish;
        boolean canUndo;
        int touchCount;
        int[] pixels;
        int[] subPixels;
        int[] workColors;
        int[] subWorkColors;
        MyWork myWork;
        UndoManager undoManager;
        Bitmap img;
        PaintScoreManager paintScoreManager;

        /**
         * The constructor runs on the thread that calls save, so the paint view's state is
         * captured before any work moves to the background.
         */
        public SaveAsyncTask(boolean isPublish) {
            LoadProgress.start();
            this.isPublish = isPublish;
            myWork = getMyWork();
            canUndo = paintView.canUndo();
            pixels = paintView.getPixels();
            workColors = paintView.getWorkColors();
            subPixels = paintView.getSubPixels();
            subWorkColors = paintView.getSubWorkColors();
            touchCount = paintView.getTouchCount();
            undoManager = paintView.getUndoManager();

            // The saved image is always scaled to 720 by 720 pixels, whatever the canvas image's
            // own size.
            img = Bitmap.createScaledBitmap(paintView.getImg(),720,720,true);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A missing MyWork makes the result false, which the publish path shows as the
            // not-found-canvas error.
            if(isCancelled()) return false;
            if(NullInfo.isNull(myWork)) return false;

            boolean result = false;

            try {
                // The JPEG is written at quality 90 under the canvas's name in internal storage.
                FileManager.getInternalBitmapToJPEG(img,canvas.getCanvasName(),90);

                // A score is computed only when publishing, from the captured touch count and
                // color arrays.
                if(isPublish){
                    paintScoreManager = new PaintScoreManager(colorManager,canvas,touchCount,workColors,subWorkColors);
                }

                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(isCancelled()) {
                LoadProgress.close();
                stats = ViewStats.Stats.NONE;
                return;
            }

            // Any open panel is closed first, so no child fragment remains when the activity moves
            // on.
            if(paintType != PaintType.NONE) hide();

            // A plain save always moves on with no Publish, even when writing the image failed.
            if(!isPublish) saveEnd(null,false);
            else {
                if (result) {
                    Publish publish = new Publish();
                    publish.setColorManager(colorManager);
                    publish.setPaintScoreManager(paintScoreManager);
                    publish.setUndoManager(undoManager);
                    publish.setCanvas(canvas);
                    publish.setMyWork(myWork);
                    publish.setPixels(pixels);
                    publish.setSubPixels(subPixels);
                    saveEnd(publish,true);
                } else {
                    // On failure the message depends on whether a MyWork existed. In both cases
                    // the progress is closed and the working state is reset below.
                    if(NullInfo.isNull(myWork)) ErrorDialog.show(getString(R.string.error_not_found_canvas_message));
                    else ErrorDialog.show(getString(R.string.paint_please_working_message));
                }
            }
            LoadProgress.close();
            stats = ViewStats.Stats.NONE;
        }
    }
}
