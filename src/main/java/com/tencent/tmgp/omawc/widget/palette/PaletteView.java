/*
 * Displays one palette as a card: a title with an optional remaining-time progress bar, a
 * background image for locked palettes, a divider, and a two-row panel of nine color slots plus
 * two support slots whose content and actions subclasses supply. The panel is built once in init;
 * update binds a Palette to it. While that palette is purchased, a UIHandler ticks every 500 ms
 * through handleMessage to refresh the background, title and right slot, and the ticking stops
 * once it is no longer purchased. Taps on slots become OnPaletteListener calls, and
 * selectWorkColor highlights the current color or the magic wand.
 */
package com.tencent.tmgp.omawc.widget.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicFrameLayout;
import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.UIHandler;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.OutlineTextView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.PaletteInfo;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.HashMap;

/**
 * Subclasses fill in the five abstract hooks: the title mode, and how support slots are built,
 * refreshed, selected and mapped to actions.
 */
public abstract class PaletteView extends BasicFrameLayout implements View.OnClickListener, OnUIHandlerListener {
    // Default
    private View viewDivider;
    /**
     * Holds the two rows of color and support slots built by createColorView.
     */
    private LinearLayout linearLayoutColorPanel;
    /**
     * Visibility is set once by initTitle; text, color and outline are rewritten by setRemainTime
     * for each ownership state.
     */
    private OutlineTextView outlineTextViewTitle;
    /**
     * Shown only for an owned palette whose expiry date has not passed; handleMessage ignores
     * ticks while it is null.
     */
    private ProgressBar progressBar;
    /**
     * Visible only for palettes that are neither free nor purchased; its height is matched to the
     * card in onMeasure.
     */
    private LoadImageView loadImageViewBg;
    /**
     * Receives slot taps and state changes; while null, taps only play the sound.
     */
    private OnPaletteListener paletteListener;
    /**
     * Shared animator, used for the pop on a selected color slot and passed on to selectSupport.
     */
    private ScaleAnimListener scaleAnimListener;
    /**
     * Color slots keyed 0 to 8 in panel order (first row 0-3, second row 4-8); the key is also the
     * index passed to palette.getWorkColor.
     */
    private HashMap<Integer, ColorView> colorViews;
    /**
     * Support slots keyed by PaletteSupportType index, 0 and 1, the same value stored as the
     * list_position tag that onClick reads back.
     */
    private HashMap<Integer, FrameLayout> supportViews;

    // My data
    private boolean isDividerShow;
    /**
     * Bound by update and set to null by clear, which makes any queued tick do nothing.
     */
    private Palette palette;
    /**
     * Created lazily by update; message 0 is the only one it sends or removes.
     */
    private UIHandler uiHandler;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.view_palette;
    }

    /**
     * Runs after super.init; the title mode and the slot panel are built once here, so the slot
     * maps are full before any update.
     */
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        initTitle();
        createColorView();
    }

    /**
     * These maps stay empty until createColorView fills them.
     */
    @Override
    public void initVariables() {
        super.initVariables();
        colorViews = new HashMap<>();
        supportViews = new HashMap<>();
        scaleAnimListener = new ScaleAnimListener.Builder().build();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
        loadImageViewBg = (LoadImageView) findViewById(R.id.palette_loadimageview_bg);
        linearLayoutColorPanel = (LinearLayout) findViewById(R.id.palette_linearlayout_color_panel);
        outlineTextViewTitle = (OutlineTextView) findViewById(R.id.palette_outlinetextview_title);
        progressBar = (ProgressBar) findViewById(R.id.palette_progressbar);
        viewDivider = findViewById(R.id.palette_view_divider);
    }

    /**
     * Sizes are in DisplayManager's same-ratio units: a title panel 54 tall, a divider 2 tall, and
     * 24 of padding above and below the color panel.
     */
    @Override
    public void initUISize() {
        super.initUISize();
        DisplayManager.getInstance().changeSameRatioLayoutParam(findViewById(R.id.palette_framelayout_title_panel), -1, 54);
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewDivider, -1, 2);
        DisplayManager.getInstance().changeSameRatioPadding(linearLayoutColorPanel, 0, 24, 0, 24);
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
    public void drawCanvas(Canvas canvas, int left, int top) {
        super.drawCanvas(canvas, left, top);
    }

    @Override
    public void error(int status) {
        super.error(status);
    }

    /**
     * Drops the palette and listener and removes the handler's messages before the base cleanup; a
     * later update creates a new handler.
     */
    @Override
    public void clear() {
        palette = null;
        paletteListener = null;
        if (!NullInfo.isNull(uiHandler)) {
            uiHandler.remove();
            uiHandler = null;
        }
        super.clear();
    }


    //========================================================================================
    // 동작
    //========================================================================================
    @Override
    public void onClick(View v) {
        // The sound plays before the listener check, so it sounds even when no listener is set.
        SoundManager.getInstance().playButtonTap();
        // ColorView is tested before FrameLayout, so a color slot is never handled as a support
        // slot.
        if (v instanceof ColorView) {
            if (NullInfo.isNull(paletteListener)) {
                return;
            }
            ColorView colorView = (ColorView) v;
            // A slot holding a work color selects it; an empty slot asks the listener to add a
            // color.
            if (!NullInfo.isNull(colorView.getWorkColor())) {
                // 체크
                paletteListener.onSelectColor(palette, colorView.getWorkColor());
            } else {
                // + 클릭
                paletteListener.onAddColor();
            }
        } else if (v instanceof FrameLayout) {
            if (NullInfo.isNull(paletteListener)) {
                return;
            }

            // The tag is the index addSupport used with values(), so it maps back to the same
            // support type.
            int pos = (int) v.getTag(R.id.list_position);
            PaletteInfo.PaletteSupportType supportType = PaletteInfo.PaletteSupportType.values()[pos];
            PaletteInfo.PaletteAction paletteAction = getSupportType(supportType, palette);
            // The magic wand is not sent as an action: it goes out as a WorkColor tagged with this
            // palette's seq, which selectWorkColor later recognises by isMagicWand plus a matching
            // palette seq.
            if (paletteAction == PaletteInfo.PaletteAction.MAGIC_WAND) {
                WorkColor workColor = new WorkColor(palette.getPaletteSeq());
                workColor.setMagicWand(true);
                paletteListener.onSelectColor(palette, workColor);
            } else {
                paletteListener.onAction(paletteAction, palette);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Returning here also ends the tick loop, because nothing is rescheduled.
        if (NullInfo.isNull(progressBar) || NullInfo.isNull(palette)) {
            return;
        }

        setBg();
        setRemainTime();
        updateSupport(PaletteInfo.PaletteSupportType.RIGHT, supportViews.get(PaletteInfo.PaletteSupportType.RIGHT.ordinal()), palette);

        // Reschedules only while purchased. When the purchase lapses, the last tick redraws the
        // unpurchased state, and for a palette that is not the user's own setRemainTime reports
        // onStateChange; then the loop ends.
        if (palette.isPurchased()) {
            uiHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stretches the background image to the card's measured height so it covers the whole
        // card.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        Log.e("height : " + height);
        if (!NullInfo.isNull(loadImageViewBg)) {
            DisplayManager.getInstance().changeNoneScaleLayoutParam(loadImageViewBg, -1, height);
        }
    }

    /**
     * 리스너 설정
     *
     * @param paletteListener
     */
    public void setOnPaletteListener(OnPaletteListener paletteListener) {
        this.paletteListener = paletteListener;
    }

    /**
     * update 값 설정
     *
     * @param isDividerShow
     */
    public void update(boolean isDividerShow) {
        // Rebinds the current palette with a new divider flag; does nothing if no palette has been
        // bound yet.
        update(palette, isDividerShow);
    }

    /**
     * 업데이트
     *
     * @param palette
     * @param isDividerShow 나누는 구분선
     */
    public void update(Palette palette, boolean isDividerShow) {
        // A null palette is ignored and the previous binding stays.
        if (NullInfo.isNull(palette)) {
            return;
        }

        this.palette = palette;
        this.isDividerShow = isDividerShow;

        if (NullInfo.isNull(uiHandler)) {
            uiHandler = new UIHandler(this);
        }

        // Removing message 0 first keeps repeated updates from starting a second 500 ms loop; for
        // an unpurchased palette it just stops any loop that is running.
        if (palette.isPurchased()) {
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            uiHandler.removeMessages(0);
        }

        // The background is loaded on every update, even when setBg then hides it.
        loadImageViewBg.load(palette.getPrintBgPath(), ImageInfo.LoadImageType.ASSET).useAnim().show();

        setBg();
        setRemainTime();

        // Slot i shows palette.getWorkColor(i) for i from 0 to 8; the click listener and position
        // tag are applied again on each update.
        for (int i = 0; i < colorViews.size(); i++) {
            ColorView colorView = getColorView(i);
            if (!NullInfo.isNull(colorView)) {
                colorView.color(palette.getWorkColor(i));
                colorView.setTag(R.id.list_position, i);
                colorView.setOnClickListener(this);
            }
        }

        // Index i picks values()[i], matching the keys addSupport stored, so each support slot is
        // refreshed through the subclass.
        for (int i = 0; i < supportViews.size(); i++) {
            PaletteInfo.PaletteSupportType supportType = PaletteInfo.PaletteSupportType.values()[i];
            FrameLayout supportView = supportViews.get(i);
            updateSupport(supportType, supportView, palette);
        }
    }

    /**
     * 선택
     *
     * @param workColg
     */
    public void selectWorkColor(WorkColor workColg) {
        // No selection: the wand is turned off and, with isChange false, every color slot is
        // cleared.
        if (NullInfo.isNull(workColg)) {
            selectSupport(supportViews.get(PaletteInfo.PaletteSupportType.RIGHT.ordinal()), palette, false, scaleAnimListener);
            selectColorView(-1, false);
        } else {
            // The wand lights only when the selection is a magic wand from this same palette, so a
            // wand from another palette turns it off here. Color slots are then matched on
            // colorSeq.
            selectSupport(supportViews.get(PaletteInfo.PaletteSupportType.RIGHT.ordinal()), palette, (workColg.isMagicWand() && palette.getPaletteSeq() == workColg.getPaletteSeq() ? true : false), scaleAnimListener);
            selectColorView(workColg.getColorSeq(), true);
        }
    }

    /**
     * 컬러 Rect 반환
     *
     * @param pos
     * @return
     */
    public Rect getColorRect(int pos) {
        // pos must be a key stored by addColor (0 to 8); any other value leaves colorView null.
        // The result is the slot's visible area in global coordinates.
        Rect rect = new Rect();
        ColorView colorView = colorViews.get(pos);
        colorView.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Support Rect 반환
     *
     * @param pos
     * @return
     */
    public Rect getSupportRect(int pos) {
        // pos is a support index, 0 or 1, as stored by addSupport.
        Rect rect = new Rect();
        FrameLayout supportView = supportViews.get(pos);
        supportView.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Only TITLE shows the title; NONE and any other type hide it.
     */
    private void initTitle() {
        PaletteInfo.PaletteDisplayType displayType = getPaletteDisplayType();
        switch (displayType) {
            case TITLE:
                outlineTextViewTitle.setVisibility(View.VISIBLE);
                break;
            case NONE:
                outlineTextViewTitle.setVisibility(View.GONE);
                break;
            default:
                outlineTextViewTitle.setVisibility(View.GONE);
                break;
        }
    }

    private void createColorView() {
        // Rebuilding overwrites map entries under the same keys.
        linearLayoutColorPanel.removeAllViews();

        // Row 0 takes colors 0-3 and row 1 takes colors 4-8, with a margin between neighbours. Row
        // 0 then gets a margin and support 0, each inserted at index 0, plus an appended margin
        // and support 1. The result is [support0, margin, c0, m, c1, m, c2, m, c3, m, support1].
        int[] colors = {4, 5};
        int start = 0;
        for (int i = 0; i < colors.length; i++) {
            LinearLayout lay = new LinearLayout(getContext());
            lay.setGravity(Gravity.CENTER_HORIZONTAL);
            lay.setOrientation(LinearLayout.HORIZONTAL);
            // end is exclusive: start 0 gives 0..3, then start 4 gives 4..8.
            int end = start + colors[i];

            for (int j = start; j < end; j++) {
                if (j != start) {
                    addMargin(lay);
                }
                addColor(lay, j);
            }
            if (i == 0) {
                addMargin(lay, 0);
                addSupport(lay, 0);
                addMargin(lay);
                addSupport(lay, 1);
            }

            start = start + colors[i];
            linearLayoutColorPanel.addView(lay);
        }
    }

    private void addSupport(LinearLayout lay, int pos) {
        // pos serves as both the enum index and the map key, so it must be within values().
        PaletteInfo.PaletteSupportType supportType = PaletteInfo.PaletteSupportType.values()[pos];
        FrameLayout layoutSupport = createSupprot(supportType, palette);
        layoutSupport.setTag(R.id.list_position, pos);
        // Support 0 goes to the start of the row; any other is appended.
        if (pos == 0) {
            lay.addView(layoutSupport, pos);
        } else {
            lay.addView(layoutSupport);
        }

        // The same 86 by 86 square as a color slot.
        DisplayManager.getInstance().changeSameRatioLayoutParam(layoutSupport, 86, 86);
        supportViews.put(pos, layoutSupport);
    }

    private void addColor(LinearLayout lay, int pos) {
        ColorView colorView = new ColorView(getContext());
        lay.addView(colorView);
        DisplayManager.getInstance().changeSameRatioLayoutParam(colorView, 86, 86);
        // pos is the color index that update later passes to palette.getWorkColor.
        colorViews.put(pos, colorView);
    }

    private void addMargin(LinearLayout lay) {
        addMargin(lay, -1);
    }

    /**
     * pos 0 inserts the spacer at the start of the row, ahead of support 0; the one-argument form
     * passes -1 so the spacer is appended.
     */
    private void addMargin(LinearLayout lay, int pos) {
        View viewMargin = new View(getContext());
        if (NullInfo.isNullInt(pos)) {
            lay.addView(viewMargin);
        } else {
            lay.addView(viewMargin, pos);
        }
        // A 28-unit-wide spacer.
        DisplayManager.getInstance().changeSameRatioLayoutParam(viewMargin, 28, -1);
    }

    /**
     * With isChange false every slot is cleared. Otherwise a slot is selected when its colorSeq
     * equals colorSeq, and empty slots are always cleared; if several slots share that seq, all of
     * them are selected.
     */
    private void selectColorView(int colorSeq, boolean isChange) {
        for (int i = 0; i < colorViews.size(); i++) {
            ColorView colorView = colorViews.get(i);
            WorkColor workColg = colorView.getWorkColor();
            if (NullInfo.isNull(workColg) || !isChange) {
                colorView.select(false);
                continue;
            }

            boolean isSelect = false;
            if (colorSeq == workColg.getColorSeq()) {
                isSelect = true;
            }

            // The pop runs on each call for every matching slot, even one already selected.
            if (isSelect && !NullInfo.isNull(scaleAnimListener)) {
                scaleAnimListener.startReverseShortClickAnim(colorView, null);
            }

            colorView.select(isSelect);
        }
    }

    /**
     * Bounds-checked lookup: pos at or past the slot count returns null, and a negative pos also
     * yields null because no negative key exists.
     */
    private ColorView getColorView(int pos) {
        if (!NullInfo.isNull(colorViews) && pos < colorViews.size()) {
            return colorViews.get(pos);
        }
        return null;
    }


    //========================================================================================
    // 세팅
    //========================================================================================
    private void setBg() {
        // Free and purchased palettes hide the background image; only locked ones show it.
        if (palette.isFree() || palette.isPurchased()) {
            loadImageViewBg.setVisibility(View.GONE);
        } else {
            loadImageViewBg.setVisibility(View.VISIBLE);
        }
    }

    private void setRemainTime() {
        // Upper bound for the progress bar maximum.
        int max = 86400;

        // Reported on each call for a palette that is neither the user's own nor purchased,
        // including the tick on which a purchase lapses.
        if (!palette.isMyPalette()) {
            if (!palette.isPurchased()) {
                if (!NullInfo.isNull(paletteListener)) {
                    paletteListener.onStateChange(palette);
                }
            }
        }

        boolean isHave = palette.isHave();
        boolean isFree = palette.isFree();
        if (isHave) {
            // Owned with an expiry date: a timed palette that has either expired or is counting
            // down.
            if (!NullInfo.isNull(palette.getExpiredDate())) {
                if (palette.isExpired()) {
                    outlineTextViewTitle.setTextColor(AppInfo.getColor(R.color.palette_title));
                    viewDivider.setBackgroundColor(AppInfo.getColor(R.color.palette_divider));
                    outlineTextViewTitle.setText(palette.getPrintTitle());
                    outlineTextViewTitle.hideOutline();
                    progressBar.setVisibility(View.GONE);
                    viewDivider.setVisibility(isDividerShow ? View.VISIBLE : View.GONE);
                } else {
                    outlineTextViewTitle.setTextColor(AppInfo.getColor(R.color.palette_title_purchased));
                    long remainTime = palette.getRemainTime();
                    DateInfo.TimeType timeType = DateInfo.getTimeType2(remainTime);
                    String time = DateInfo.convertTime2ToFormat(remainTime);
                    outlineTextViewTitle.setText(palette.getPrintTitle() + " - " + getContext().getString(R.string.palette_remain_time) + ": " + time);
                    outlineTextViewTitle.showOutline();

                    // When the remaining time falls in DAY2, the bar is drawn full with the day
                    // drawable instead of showing remaining against usable time.
                    if (timeType == DateInfo.TimeType.DAY2) {
                        progressBar.setMax(1);
                        progressBar.setProgress(1);
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progressbar_palette_day));
                    } else {
                        // The maximum is the palette's usable time when the user is not color free
                        // and that time is at most 86400; otherwise it is 86400. For example,
                        // usable 3600 gives a max of 3600, while usable 100000 or a color-free
                        // user gives 86400.
                        int usableTime = !MyUser.getInstance().isColorFree() && palette.getUsableTime() <= max ? palette.getUsableTime() : max;
                        progressBar.setMax(usableTime);
                        progressBar.setProgress(palette.getRemainTime());
                        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progressbar_palette_default));
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // The divider is hidden while the bar shows, whatever isDividerShow says.
                    viewDivider.setVisibility(View.GONE);

                }
            } else {
                // Owned without an expiry date: shown in the purchased colors with no bar.
                outlineTextViewTitle.setTextColor(AppInfo.getColor(R.color.palette_title_purchased));
                viewDivider.setBackgroundColor(AppInfo.getColor(R.color.palette_purchased_divider));
                outlineTextViewTitle.setText(palette.getPrintTitle());
                outlineTextViewTitle.hideOutline();
                progressBar.setVisibility(View.GONE);
                viewDivider.setVisibility(isDividerShow ? View.VISIBLE : View.GONE);

            }
        } else {
            // Not owned: free palettes use the purchased colors and the rest use the locked ones.
            if (isFree) {
                outlineTextViewTitle.setTextColor(AppInfo.getColor(R.color.palette_title_purchased));
                viewDivider.setBackgroundColor(AppInfo.getColor(R.color.palette_purchased_divider));
            } else {
                outlineTextViewTitle.setTextColor(AppInfo.getColor(R.color.palette_title));
                viewDivider.setBackgroundColor(AppInfo.getColor(R.color.palette_divider));
            }

            outlineTextViewTitle.setText(palette.getPrintTitle());
            outlineTextViewTitle.hideOutline();
            progressBar.setVisibility(View.GONE);
            viewDivider.setVisibility(isDividerShow ? View.VISIBLE : View.GONE);
        }
    }


    //========================================================================================
    // 인터페이스
    //========================================================================================
    public interface OnPaletteListener {
        /**
         * Receives both real colors and the WorkColor that onClick creates for the magic wand.
         */
        void onSelectColor(Palette palette, WorkColor workColor);

        /**
         * Called when an empty color slot is tapped.
         */
        void onAddColor();

        /**
         * Sent from setRemainTime when a palette is neither the user's own nor purchased.
         */
        void onStateChange(Palette palette);

        /**
         * Receives every support action except MAGIC_WAND.
         */
        void onAction(PaletteInfo.PaletteAction action, Palette palette);
    }


    //========================================================================================
    // 추상 메소드
    //========================================================================================
    protected abstract PaletteInfo.PaletteDisplayType getPaletteDisplayType();

    /**
     * Maps a tapped support slot to an action. onClick turns MAGIC_WAND into a color selection and
     * sends every other action to onAction.
     */
    protected abstract PaletteInfo.PaletteAction getSupportType(PaletteInfo.PaletteSupportType supportType, Palette palette);

    /**
     * Builds a support slot's content once while init lays out the panel.
     */
    protected abstract FrameLayout createSupprot(PaletteInfo.PaletteSupportType supportType, Palette palette);

    /**
     * Refreshes a slot's icon and clickability on each update and, for the RIGHT slot, on each
     * tick. A slot reaches onClick only if this sets the card as its listener.
     */
    protected abstract void updateSupport(PaletteInfo.PaletteSupportType supportType, FrameLayout layoutSupport, Palette palette);

    /**
     * Shows the wand as on or off according to isMw; called from selectWorkColor with the RIGHT
     * slot.
     */
    protected abstract void selectSupport(FrameLayout layoutSupport, Palette palette, boolean isMw, ScaleAnimListener scaleAnimListener);
}
