/*
 * Shows a colouring page as an image view and fills tapped regions with a colour on a background
 * task. load builds per-pixel state from a line-art bitmap and an optional sub-image: a mask of
 * fillable versus outline pixels, the ARGB fill pixels and a parallel array of colour sequence
 * numbers, each kept once for a main layer and once for a sub layer. paint and undo pick the layer
 * under the point, run a flood fill on an AsyncTask, then composite the fill layers and the
 * outline into one overlay bitmap. changeOutline recolours the lines the same way. A shared stats
 * flag set to WORKING blocks a second paint, undo or line change until the running task's
 * onPostExecute sets it back to NONE.
 */
package com.tencent.tmgp.omawc.util.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tmgp.omawc.common.basic.BasicImageView;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.GA;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.ColorPaint;
import com.tencent.tmgp.omawc.dto.Line;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.manager.ColorManager;
import com.tencent.tmgp.omawc.manager.UndoManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * stats, inherited from BasicImageView, is the only gate between the UI thread and the running
 * task, and the tasks read State fields from the background thread.
 */
public class PaintView extends BasicImageView {

    /**
     * Callbacks for paint results. A false return from onPaintPrev cancels the fill, and onPainted
     * is skipped when the fill comes from undo.
     */
    public interface OnPaintViewListener {

        public boolean onPaintPrev(ColorPaint colorPaint);

        public void onPaintError();

        /**
         * canUndo reports whether the undo stack holds an entry after this fill was recorded.
         */
        public void onPainted(ColorPaint colorPaint, boolean canUndo);

        /**
         * Called before the undo repaint runs, with whether more entries remain after the one just
         * taken.
         */
        public void onUndone(boolean canUndo);

        public void onLineChanged(Line line);

    }

    /**
     * load calls onLoadStart first, then onLoadComplete on success, or onLoadFail if any step
     * throws.
     */
    public interface OnPaintViewInitListener {

        public void onLoadStart();

        public void onLoadFail();

        public void onLoadComplete();

    }

    public static final int PAINT_LOAD_FAIL = 1002;

    public static final int PAINT_LOAD_COMPLETE = 1001;

    // 그리기 정보
    public static class State {

        // 캔버스 정보
        private int _width = 0;
        /**
         * Image size. Every pixel array below is indexed as y * _width + x and has _size = _width
         * * _height entries.
         */
        private int _height = 0;
        private int _size = 0;

        /**
         * _paintedBitmap holds the main fill layer, _outlineBitmap the recoloured line art, and
         * _overlayBitmap the composite shown on screen.
         */
        public Bitmap _paintedBitmap = null;
        public Bitmap _outlineBitmap = null;
        public Bitmap _overlayBitmap = null;

        /**
         * Fill layer for the sub-image. Pixels outside the sub area stay transparent, so the main
         * layer shows through in the overlay.
         */
        public Bitmap _subPaintedBitmap = null;

        /**
         * Main-layer arrays. The mask is 1 where fillable and 0 on outline, paint pixels are ARGB,
         * and work colours are colour sequence numbers, with 0 counted as unpainted by
         * getFillRate.
         */
        private byte[] _maskPixels = null;
        private int[] _paintPixels = null;
        private int[] _workColors = null;

        /**
         * The same three arrays for the sub layer. A sub mask of 1 marks pixels inside the
         * sub-image area, which paint and undo route to these arrays.
         */
        private byte[] _subMaskPixels = null;
        private int[] _subPaintPixels = null;
        private int[] _subWorkColors = null;

        /**
         * Number of completed fills, including undo repaints, because touchUp runs after every
         * successful paint task.
         */
        private int touchCount = 0;

        /**
         * Releases any previous bitmaps first, so a second load replaces the old state. For
         * example, 4 by 3 gives 12 entries per array.
         */
        private void create(int width, int height) {
            this.clear();

            this._width = width;
            this._height = height;

            this._size = this._width * this._height;

            // 이미지
            this._paintedBitmap = Bitmap.createBitmap(this._width, this._height, Bitmap.Config.ARGB_8888);
            // 흰색으로 초기화
            this._paintedBitmap.eraseColor(Color.WHITE);
            this._outlineBitmap = Bitmap.createBitmap(this._width, this._height, Bitmap.Config.ARGB_8888);

            this._subPaintedBitmap = Bitmap.createBitmap(this._width, this._height, Bitmap.Config.ARGB_8888);

            this._paintPixels = new int[this._size];
            // The main layer starts white to match the erased bitmap. The sub paint pixels stay 0
            // (transparent) until makeSubOutline whitens the sub area.
            Arrays.fill(this._paintPixels, Color.WHITE);
            this._subPaintPixels = new int[this._size];

            this._workColors = new int[this._size];
            this._subWorkColors = new int[this._size];

            // Masks start at 0 and the outline methods fill them. With no sub-image the sub mask
            // stays all 0, so every point falls to the main layer.
            this._maskPixels = new byte[this._size];
            this._subMaskPixels = new byte[this._size];
        }

        /**
         * Recycles all four bitmaps and drops the arrays. The State object itself can be reused by
         * create afterwards.
         */
        public void clear() {
            if (null != this._overlayBitmap) {
                this._overlayBitmap.recycle();
                this._overlayBitmap = null;
            }

            if (null != this._outlineBitmap) {
                this._outlineBitmap.recycle();
                this._outlineBitmap = null;
            }

            if (null != this._paintedBitmap) {
                this._paintedBitmap.recycle();
                this._paintedBitmap = null;
            }

            if (null != this._subPaintedBitmap) {
                this._subPaintedBitmap.recycle();
                this._subPaintedBitmap = null;
            }

            this._maskPixels = null;
            this._subMaskPixels = null;

            this._workColors = null;
            this._subWorkColors = null;

            this._paintPixels = null;
            this._subPaintPixels = null;
        }

    }

    /**
     * Static start timestamp. After each successful fill, the paint task logs the time elapsed
     * since it and the running average over TEST_TIME_LIST.
     */
    public static long TEST_TIME = 0;

    public static ArrayList<Long> TEST_TIME_LIST = new ArrayList<Long>();

    /**
     * Holds all per-image data. clear sets it to null, and the getters check for that before
     * reading it.
     */
    private State state = new State();

    private OnPaintViewListener paintViewListener;

    private ColorManager colorManager;
    // 실행 취소 관리자
    private UndoManager undoManager = new UndoManager();

    /**
     * Shared by all paint tasks. Only one task runs at a time because of the stats gate.
     */
    private FloodFill floodFill = new FloodFill();

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Tears the view down. Afterwards the state, flood fill and undo manager are null, so the view
     * is not meant to be loaded or painted again.
     */
    @Override
    public void clear() {
        setImageBitmap(null);

        if (!NullInfo.isNull(this.state)) {
            this.state.clear();
            this.state = null;
        }

        this.paintViewListener = null;

        this.floodFill = null;
        this.undoManager = null;

        System.gc();

        super.clear();
    }

    /**
     * Consumes every touch without acting on it. Fills are started from outside by calling paint
     * with the touched coordinates.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnPaintViewListener(OnPaintViewListener paintViewListener) {
        this.paintViewListener = paintViewListener;
    }

    public void setColorManager(ColorManager colorManager) {
        this.colorManager = colorManager;
    }

    public UndoManager getUndoManager() {
        return this.undoManager;
    }

    // 이미지 읽기
    public void load(Bitmap bitmap, int[] paintPixels, int[] workColors,
                     Line line,
                     Bitmap subBitmap, int[] subPaintPixels, int[] subWorkColors, OnPaintViewInitListener paintViewInitListener) {

        // Runs synchronously on the calling thread. Any exception is caught and reported through
        // onLoadFail, including a null bitmap or saved arrays shorter than width * height, which
        // setPixels rejects.
        if (!NullInfo.isNull(paintViewInitListener)) paintViewInitListener.onLoadStart();

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // create allocates blank arrays first. Saved arrays then replace them by reference, so
            // later fills write straight into the caller's arrays.
            this.state.create(width, height);

            // Saved main data is used only when both pixels and colour numbers are given.
            // Otherwise the blank white layer from create stays.
            if (!NullInfo.isNull(paintPixels) && !NullInfo.isNull(workColors)) {
                this.state._paintPixels = paintPixels;
                this.state._workColors = workColors;

                this.state._paintedBitmap.setPixels(this.state._paintPixels, 0, this.state._width,
                        0, 0,
                        this.state._width, this.state._height);
            }

            // isEmptySubImage tells makeSubOutline whether to whiten the sub area, so saved sub
            // pixels are not overwritten.
            boolean isEmptySubImage = true;
            if (!NullInfo.isNull(subPaintPixels) && !NullInfo.isNull(subWorkColors)) {
                isEmptySubImage = false;

                this.state._subPaintPixels = subPaintPixels;
                this.state._subWorkColors = subWorkColors;

                this.state._subPaintedBitmap.setPixels(this.state._subPaintPixels, 0, this.state._width,
                        0, 0,
                        this.state._width, this.state._height);
            }

            // 윤곽 만들기 서브이미지가 없는 경우 넘겨준다.
            this.makeOutline(bitmap, line);
            // Outlines are built after the saved pixels are applied, and showImg runs last, so the
            // overlay reflects both layers and the lines.
            this.makeSubOutline(subBitmap, isEmptySubImage);

            this.showImg();

            if (!NullInfo.isNull(paintViewInitListener)) paintViewInitListener.onLoadComplete();

        } catch (Throwable tr) {
            tr.printStackTrace();

            if (!NullInfo.isNull(paintViewInitListener)) paintViewInitListener.onLoadFail();
        }

    }

    // 비동기로 동작 하도록
    public void paint(ColorPaint colorPaint) {
        // 초기화 확인
        if (NullInfo.isNull(colorPaint) || NullInfo.isNull(this.colorManager) || NullInfo.isNull(this.paintViewListener)) return;

        // x and y must lie inside the image, because they index the masks directly as y * width +
        // x.
        int x = colorPaint.getX();
        int y = colorPaint.getY();

        byte[] maskPixels = null;
        int[] paintPixels = null;
        int[] workColors = null;
        Bitmap paintedBitmap = null;

        // The sub layer wins when the point falls inside the sub-image area. Otherwise the main
        // layer's arrays and bitmap are used.
        if (!NullInfo.isNull(this.state._subMaskPixels)) {
            if (state._subMaskPixels[y * state._width + x] == 1) {
                maskPixels = this.state._subMaskPixels;
                paintPixels = this.state._subPaintPixels;
                workColors = this.state._subWorkColors;
                paintedBitmap = this.state._subPaintedBitmap;
            }
        }

        if (NullInfo.isNull(maskPixels)) {
            maskPixels = this.state._maskPixels;
            paintPixels = this.state._paintPixels;
            workColors = this.state._workColors;
            paintedBitmap = this.state._paintedBitmap;
        }

        // 윤곽 터치시 컬러 안 칠하기
        if (this.floodFill.isOutline(x, y, this.state._width, maskPixels)) {
            // A tap on a line pixel of the chosen layer's mask paints nothing.
            Log.e("선 터치");
            return;
        }

        // 페인트 전처리 이전 확인
        if (this.paintViewListener.onPaintPrev(colorPaint)) {
            // onPaintPrev lets the listener veto the fill, and a false return ends paint here.
            WorkColor color = null;
            if (colorPaint.isMagicWand()) {
                // 만약 마법봉이면 마법봉에서 색을 가져와 처리
                color = this.colorManager.getMagicWandColor();
                // With the magic wand, the colour comes from the colour manager and is written
                // back into colorPaint, so the task and onPainted both see the wand's colour.
                colorPaint.change(color);

            } else {
                color = colorPaint.getWorkColor();
            }

            // No colour to apply means no fill.
            if (NullInfo.isNull(color)) return;

            // 이미 칠해진 색과 동일한 색인지 확인
            int workColorSeq = this.getWorkColorSeq(workColors, x, y);

            // Filling with the colour already at the point would change nothing, so paint returns
            // without a task or an undo entry. For example, tapping a pixel whose work colour is 5
            // with colour 5 does nothing.
            if (workColorSeq == color.getColorSeq()) {
                Log.e("같은 색");
                return;
            }

            // 현재 동작 중인 상태값을 확인해서 페인트 상태 값으로 변경 한다.
            if (this.stats != ViewStats.Stats.WORKING) {
                // While a task is WORKING, further taps are dropped, not queued.
                this.stats = ViewStats.Stats.WORKING;

                // Records the colour currently at the point, at the same coordinates, as the undo
                // entry. Undoing refills from this point with that old colour.
                ColorPaint prevColorPaint = new ColorPaint();
                WorkColor prevWorkColor = this.colorManager.getWorkColor(workColorSeq);
                prevColorPaint.setXY(x, y);
                prevColorPaint.init(prevWorkColor);

                // Analytics event that sends the palette and colour sequence for palette fills,
                // and only the colour sequence for the magic wand.
                Object[] paletteSeq = {color.getPaletteSeq()};
                Object[] colorSeq = {color.getColorSeq()};

                if (colorPaint.isMagicWand()) {
                    GA.event(GA.GACategory.COLOR, GA.GAAction.USE_MAGIC_WAND, null, GA.GALabel.COLOR_SEQ, colorSeq);

                } else {
                    GA.event(GA.GACategory.COLOR, GA.GAAction.USE_PALETTE_SEQ, paletteSeq, GA.GALabel.COLOR_SEQ, colorSeq);
                }
                // The task gets the chosen layer's arrays and bitmap, and resets stats to NONE
                // when done.
                new PaintAsycTask(colorPaint, prevColorPaint, maskPixels, paintPixels, workColors, paintedBitmap).execute();
            }
        }
    }

    // 실행 취소
    public void undo() {
        // Ignored while a task runs. Otherwise undo takes the WORKING flag itself.
        if (NullInfo.isNull(this.undoManager) || this.stats == ViewStats.Stats.WORKING) return;

        this.stats = ViewStats.Stats.WORKING;

        // 가장 최근 동작을 가져와서 실행 한다.
        UndoManager.UndoItem undoItem = this.undoManager.undo();

        // The listener is told before the repaint, using canUndo after the entry was removed.
        if (!NullInfo.isNull(this.paintViewListener)) this.paintViewListener.onUndone(this.canUndo());

        if (!NullInfo.isNull(undoItem)) {
            // The stored entry holds the coordinates and the previous colour, so the layer is
            // chosen from those coordinates exactly as in paint.
            int x = undoItem.getColorPaint().getX();
            int y = undoItem.getColorPaint().getY();

            byte[] maskPixels = null;
            int[] paintPixels = null;
            int[] workColors = null;
            Bitmap paintedBitmap = null;

            if (!NullInfo.isNull(this.state._subMaskPixels)) {
                if (state._subMaskPixels[y * state._width + x] == 1) {
                    maskPixels = this.state._subMaskPixels;
                    paintPixels = this.state._subPaintPixels;
                    workColors = this.state._subWorkColors;
                    paintedBitmap = this.state._subPaintedBitmap;
                }
            }

            if (NullInfo.isNull(maskPixels)) {
                maskPixels = this.state._maskPixels;
                paintPixels = this.state._paintPixels;
                workColors = this.state._workColors;
                paintedBitmap = this.state._paintedBitmap;
            }

            // isUndo suppresses onPainted. This constructor leaves prevColorPaint null, so
            // saveUndo records nothing for the undo itself.
            new PaintAsycTask(undoItem.getColorPaint(), true, maskPixels, paintPixels, workColors, paintedBitmap).execute();
        } else {
            // An empty undo stack just releases the flag.
            this.stats = ViewStats.Stats.NONE;
        }

    }

    // 선 색상 변경
    public void changeOutline(Line line) {
        // Ignored for a null line or while a task runs.
        if (!NullInfo.isNull(line) && this.stats != ViewStats.Stats.WORKING) {
            this.stats = ViewStats.Stats.WORKING;

            GA.event(GA.GACategory.LINE_COLOR, GA.GAAction.CHANGE_LINE_COLOR_SEQ, Integer.valueOf(line.getLineSeq()));

            new OutlineAsycTask(line).execute();
        }
    }

    public int getImgWidth() {
        return NullInfo.isNull(this.state) ? 0 : this.state._width;
    }

    public int getImgHeight() {
        return NullInfo.isNull(this.state) ? 0 : this.state._height;
    }

    public Bitmap getImg() {
        // Returns the current overlay, which showImg replaces with a new bitmap after every fill
        // or line change.
        return NullInfo.isNull(this.state) || NullInfo.isNull(this.state._overlayBitmap) ? null : this.state._overlayBitmap;
    }

    // 현재 화면의 컬러 배열 반환
    public int[] getWorkColors() {
        // Returns the live array, so later fills keep changing what the caller holds.
        return NullInfo.isNull(this.state) ? null : this.state._workColors;
    }

    // 현재 화면의 픽셀값(ARGB)을 가진 배열 반환
    public int[] getPixels() { return NullInfo.isNull(this.state) ? null : this.state._paintPixels; }

    public int[] getSubWorkColors() {
        return NullInfo.isNull(this.state) ? null : this.state._subWorkColors;
    }

    public int[] getSubPixels() { return NullInfo.isNull(this.state) ? null : this.state._subPaintPixels; }

    // 터치/드로우 발생수 반환
    public int getTouchCount() {
        return NullInfo.isNull(this.state) ? 0 : this.state.touchCount;
    }

    public void setTouchCount(int touchCount) {
        if (!NullInfo.isNull(this.state)) this.state.touchCount = touchCount;
    }

    // 실행 취소를 등록한다.
    public void initUndoManager(UndoManager undoManager) {
        if (!NullInfo.isNull(undoManager)) {
            // Copies the given manager's undo list into this view's own manager instead of
            // replacing the manager.
            this.undoManager.setUndo(undoManager.getUndo());
        }
    }

    // 실행 취소 여부 반환
    public boolean canUndo() {
        return !NullInfo.isNull(this.undoManager) && this.undoManager.canUndo();
    }

    // 현재 채색된 비율을 반환 한다.
    public int getFillRate() {
        // Counts fillable main pixels with a non-zero work colour, plus sub-area pixels with a
        // non-zero sub colour, over all non-outline main pixels. For example, 100 pixels with 20
        // outline and 40 painted gives 40 / 80 * 100 = 50.
        int rate = 0;

        if (!NullInfo.isNull(this.state)) {
            int outlineCount = 0;
            int paintedCount = 0;
            int size = this.state._maskPixels.length;
            try {
                for (int i = 0; i < size; i++) {
                    if (this.state._maskPixels[i] == 0) {
                        outlineCount++;
                        continue;
                    }

                    if (this.state._workColors[i] != 0) paintedCount++;
                }

                // Sub-area pixels add to the numerator only, so the result is capped at 100 below.
                if (!NullInfo.isNull(this.state._subMaskPixels)) {
                    for (int i = 0; i < size; i++) {
                        if (this.state._subMaskPixels[i] == 0) {
                            continue;
                        }

                        if (this.state._subWorkColors[i] != 0) paintedCount++;
                    }
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // Exceptions in the loops are printed, and the partial counts are still used.
            float fRate = ((float) paintedCount / (size - outlineCount) * 100);
            // The cast truncates, so 66.7 becomes 66, and the two clamps keep the result within 0
            // to 100.
            rate = Math.min((int) fRate, 100);
            rate = Math.max(0, rate);
        }

        return rate;
    }

    // 윤곽 만들기
    private void makeOutline(Bitmap bitmap, Line line) {
        // The line-art bitmap is read with the state's size, which load took from this same
        // bitmap.
        int lineColor = line.getLineColor();

        int[] bitmapPixels = new int[this.state._size];
        bitmap.getPixels(bitmapPixels, 0, this.state._width,
                0,
                0,
                this.state._width, this.state._height);

        int size = bitmapPixels.length;

        for (int i = 0; i < size; i++) {
            // Sharpens the alpha: values above 100 are scaled by 1.2 up to 255, and the rest by
            // 0.8. For example, 200 becomes 240, 150 becomes 180 and 80 becomes 64.
            int alpha = ((bitmapPixels[i] >> 24) & 0xff);
            if (alpha > 100) {
                alpha *= 1.2;
                alpha = Math.min(alpha, 255);

            } else {
                alpha *= 0.8;
                alpha = Math.max(alpha, 0);
            }

            // 0: 윤곽, 1: 채색 가능
            this.state._maskPixels[i] = (alpha < 216 ? (byte) 1 : (byte) 0);
            // Pixels whose sharpened alpha reaches 216 become outline (mask 0), so 240 is a line
            // and 180 is fillable. Each pixel keeps the sharpened alpha and takes the line
            // colour's RGB, and the XOR acts as OR because the shifted alpha has no low 24 bits.
            bitmapPixels[i] = ((alpha << 24) ^ (lineColor & 0xffffff));
        }

        // The outline bitmap carries only the lines, and showImg draws it over the fill layers.
        this.state._outlineBitmap.setPixels(bitmapPixels, 0, this.state._width,
                0,
                0,
                this.state._width, this.state._height);
    }

    // 서브이미지 윤곽 만들기
    private void makeSubOutline(Bitmap subBitmap, boolean isEmpty) {
        // 서브 이미지가 없으면 아무것도 하지 않는다.
        if (NullInfo.isNull(subBitmap)) return;

        // The sub-image is read with the main width and height, so it must be the same size as the
        // main bitmap.
        int[] bitmapPixels = new int[this.state._size];
        subBitmap.getPixels(bitmapPixels, 0, this.state._width,
                0,
                0,
                this.state._width, this.state._height);

        int size = bitmapPixels.length;
        for (int i = 0; i < size; i++) {
            // Alpha below 40 means the pixel is outside the sub area: its mask is 0 and its sub
            // pixel is left untouched.
            int alpha = ((bitmapPixels[i] >> 24) & 0xff);
            // 알파값이 40 이상이면 사용
            if (alpha < 40) {
                this.state._subMaskPixels[i] = 0;
                continue;
            }

            // 1: 채색 가능
            this.state._subMaskPixels[i] = 1;

            // 새로 로딩한 서브 이미지라면
            if (isEmpty) {
                // For a fresh sub-image the sub area starts white, while pixels outside it stay
                // transparent from create.
                this.state._subPaintPixels[i] = Color.WHITE;
            }
        }

        // Runs even when load already applied saved sub pixels, so the bitmap ends up the same
        // either way.
        this.state._subPaintedBitmap.setPixels(this.state._subPaintPixels, 0, this.state._width,
                0,
                0,
                this.state._width, this.state._height);
    }

    // 채색 이미지와 윤곽을 합쳐서 보여준다.
    private void showImg() {
        // Builds a new composite each time, drawing the main fill, then the sub fill, then the
        // outline on top so lines cover the paint.
        this.state._overlayBitmap = Bitmap.createBitmap(this.state._width, this.state._height, this.state._paintedBitmap.getConfig());
        Canvas canvas = new Canvas(this.state._overlayBitmap);
        canvas.drawBitmap(this.state._paintedBitmap, new Matrix(), null);

        if (!NullInfo.isNull(this.state._subPaintedBitmap)) {
            canvas.drawBitmap(this.state._subPaintedBitmap, new Matrix(), null);
        }

        canvas.drawBitmap(this.state._outlineBitmap, 0.0F, 0.0F, null);

        this.setImageBitmap(this.state._overlayBitmap);
    }

    /**
     * Null entries are skipped, which keeps undo repaints from adding to the stack.
     */
    private void saveUndo(ColorPaint colorPaint) {
        // 실행취소 등록
        if (!NullInfo.isNull(this.undoManager) && !NullInfo.isNull(colorPaint)) {
            this.undoManager.add(colorPaint);
        }
    }

    // 터치/드로우 발생 증가
    private void touchUp() {
        if (!NullInfo.isNull(this.state)) this.state.touchCount++;
    }

    // 색상 정보 반환
    private int getWorkColorSeq(int[] workColors, int x, int y) {
        // Returns 0, the unpainted value, when no state is loaded.
        if (NullInfo.isNull(this.state) || NullInfo.isNull(this.state._workColors)) return 0;

        int i = (y) * this.state._width + x;
        return workColors[i];
    }

    // 채색
    private class PaintAsycTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Application context used to resolve the fill colour, taken when the task is created.
         */
        private Context context;

        // 채색정보
        private ColorPaint colorPaint;
        /**
         * Undo entry to record on success, or null for undo repaints.
         */
        private ColorPaint prevColorPaint;

        private Bitmap bitmap;

        // 채색 가능 데이터
        private byte[] maskPixels;
        /**
         * Live arrays of the chosen layer, which the fill writes into directly.
         */
        private int[] pixels;
        private int[] workColors;

        // 실행취소
        private boolean isUndo;

        /*
         * @param colorPaint 채색정보
         * @param isUndo 실행취소
         * @param maskPixels 채색가능데이터
         * @param pixels 픽셀데이터
         * @param workColors 컬러배열
         * @param bitmap 이미지
         */
        public PaintAsycTask(ColorPaint colorPaint, boolean isUndo,
                             byte[] maskPixels, int[] pixels, int[] workColors, Bitmap bitmap) {
            // Delegates with a null previous entry, then marks the task as an undo.
            this(colorPaint, null, maskPixels, pixels, workColors, bitmap);
            this.isUndo = isUndo;
        }

        /*
         * @param colorPaint 채색정보
         * @param prevColorPaint 사전 채색정보
         * @param maskPixels 채색가능데이터
         * @param pixels 픽셀데이터
         * @param workColors 컬러배열
         * @param bitmap 이미지
         */
        public PaintAsycTask(ColorPaint colorPaint, ColorPaint prevColorPaint,
                             byte[] maskPixels, int[] pixels, int[] workColors, Bitmap bitmap) {
            if (!NullInfo.isNull(getContext())) this.context = getContext().getApplicationContext();

            this.colorPaint = colorPaint;
            this.prevColorPaint = prevColorPaint;
            this.bitmap = bitmap;

            this.maskPixels = maskPixels;
            this.pixels = pixels;
            this.workColors = workColors;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isError = false;
            try {
                // Fills against a copy of the mask, so the shared layer mask is not changed by the
                // fill.
                byte[] maskPixels = new byte[state._width * state._height];
                System.arraycopy(this.maskPixels, 0, maskPixels, 0, state._width * state._height);

                // fillRaw writes the new ARGB colour into pixels and reports each filled run to
                // onFillRow.
                floodFill.fillRaw(colorPaint.getX(), colorPaint.getY(), state._width, state._height,
                        maskPixels, this.pixels, colorPaint.getColor(this.context), new FloodFill.OnFloodFillListener() {

                    @Override
                    public void onFillRow(int fromX, int toX) {
                        // fromX and toX are used as flat indices into workColors, with toX
                        // exclusive, so the colour sequence is stored for every pixel the run
                        // covered.
                        Arrays.fill(PaintAsycTask.this.workColors, fromX, toX, colorPaint.getColorSeq());
                    }

                });

                // 채색 완료된 픽셀값을 설정한다. 이미지의 픽셀이 변경 된다.
                this.bitmap.setPixels(this.pixels, 0, state._width, 0, 0,
                        state._width, state._height);

            } catch (Throwable tr) {
                tr.printStackTrace();

                isError = true;
            }

            // Returns true on failure, not on success.
            return isError;
        }

        @Override
        protected void onPostExecute(Boolean error) {
            super.onPostExecute(error);

            if (error) { // 에러가 발생하면 이벤트 전달
                if (!NullInfo.isNull(paintViewListener)) paintViewListener.onPaintError();

            } else { // 채색 성공
                try {
                    // On success, the touch count rises, the undo entry is stored, the overlay is
                    // rebuilt, and then the listener learns whether undo is now possible.
                    touchUp();

                    saveUndo(this.prevColorPaint); // 실행취소 데이터

                    showImg(); // 화면 설정

                    // 실행 취소할때는 채색 이벤트를 전달하지 않는다.
                    if (!this.isUndo && !NullInfo.isNull(paintViewListener)) {
                        paintViewListener.onPainted(this.colorPaint, canUndo());
                    }

                    {// 테스트
                        // Logs the elapsed time since TEST_TIME and the average over all fills so
                        // far.
                        long test_time = System.currentTimeMillis() - TEST_TIME;
                        Log.d("TEST_TIME END = " + test_time);

                        TEST_TIME_LIST.add(test_time);

                        long avr = 0;
                        for (int i = 0; i < TEST_TIME_LIST.size(); i++) {
                            avr += TEST_TIME_LIST.get(i);
                        }

                        Log.d("TEST_TIME AVR" + TEST_TIME_LIST.size() + " = " + (avr / TEST_TIME_LIST.size()));
                    }

                } catch (Throwable tr) {
                    tr.printStackTrace();
                    // 에러가 발생하면 에러 이벤트 전달
                    if (!NullInfo.isNull(paintViewListener)) paintViewListener.onPaintError();
                }
            }

            // Reset on every path, including errors, so the view accepts the next action.
            stats = ViewStats.Stats.NONE;
        }

    }

    // 선 수정
    private class OutlineAsycTask extends AsyncTask<Void, Void, Boolean> {

        Line line;
        int lineColor;

        public OutlineAsycTask(Line line) {
            this.line = line;
            // The line colour is read once at creation, and only its RGB bits are used.
            this.lineColor = line.getLineColor();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isError = false;

            try {
                int width = state._width;
                int height = state._height;
                int size = width * height;

                // Recolours by reading back the existing outline bitmap, so the alpha sharpened by
                // makeOutline stays and the mask stays valid.
                int[] overlayPixels = new int[size];
                state._outlineBitmap.getPixels(overlayPixels, 0, width,
                        0, 0,
                        width, height);

                int length = overlayPixels.length;

                // 선 색상 변경은 변경되는 색상만 수정한다.
                for (int i = 0; i < length; i++) {
                    // 선 색깔은 색상 정보 + 기존 알파값
                    overlayPixels[i] = ((lineColor & 0xffffff) ^ (((overlayPixels[i] >> 24) & 0xff) << 24));
                }

                state._outlineBitmap.setPixels(overlayPixels, 0, width,
                        0, 0,
                        width, height);

            } catch (Throwable tr) {
                tr.printStackTrace();
                isError = true;
            }

            return isError;
        }

        @Override
        protected void onPostExecute(Boolean error) {
            super.onPostExecute(error);

            // On error nothing is redrawn and onLineChanged is not called, but the flag is still
            // released.
            if (!error) {
                try {
                    // 색을 변경한 선을 적용한다.
                    showImg();

                    if (!NullInfo.isNull(paintViewListener)) paintViewListener.onLineChanged(this.line);

                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }

            stats = ViewStats.Stats.NONE;
        }

    }

}
