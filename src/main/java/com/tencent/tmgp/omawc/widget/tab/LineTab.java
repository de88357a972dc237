/*
 * Draws a row of equally weighted text tabs with a coloured indicator line and optional divider
 * rules, and keeps them in step with an optional ViewPager. Every create overload ends in the
 * four-argument form, which stores titles, colours, pager and click listener, rebuilds the tab
 * views in addTitle and registers this view as the pager's page change listener. Pager scrolling
 * feeds position, nextPosition and percent; drawSet turns them into line and divider rectangles
 * and drawCanvas paints those, so the geometry from drawSet must be current before drawCanvas
 * reads it. Subclasses choose sizes and colours in initVariables and answer the line side, divider
 * side and bold setting. clear drops the listener, views and arrays, after which drawing and pager
 * callbacks do nothing.
 */
package com.tencent.tmgp.omawc.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicLinearLayout;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.manager.SoundManager;

import java.util.HashMap;

public abstract class LineTab extends BasicLinearLayout implements ViewPager.OnPageChangeListener {

    //---------------------------------------------------------------------------------------------
    // Manager
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Variables
    //=============================================================================================
    protected ViewPager viewPager;

    /**
     * Tab labels; their count sets tabCount and the number of tab views.
     */
    protected String[] titles;
    /**
     * Indicator colour per tab index, blended by scroll percent; it must be at least as long as
     * titles because position indexes it directly.
     */
    protected int[] lineColors;
    protected int tabCount;
    /**
     * Index of the page the line starts from, set by onPageScrolled or by a click when no pager is
     * stored.
     */
    protected int position;
    /**
     * Index of the page the line moves toward, clamped to the last title.
     */
    protected int nextPosition;
    /**
     * Fraction from 0 to 1 of the move from position to nextPosition, taken from the pager's
     * positionOffset.
     */
    protected float percent;

    protected int titleTextSize;
    /**
     * titleColorN is applied to unselected tabs and titleColorS to the selected one.
     */
    protected int titleColorN, titleColorS;
    /**
     * A titleDividerWidth of 0, the default, means addTitle adds no divider views; the margin goes
     * above and below each divider.
     */
    protected int titleDividerMargin, titleDividerWidth, titleDividerColor;
    /**
     * Maps each tab index to its text view; filled by addTitle and read by selectTitle.
     */
    protected HashMap<Integer, ResizeTextView> tabs;

    /**
     * Indicator rectangle in view pixels, written by drawSet and read by drawLine.
     */
    protected float lineLeft, lineRight, lineTop, lineBottom;
    protected float lineWidth, lineHeight;
    /**
     * Inset of the line from each tab edge in the base geometry.
     */
    protected float lineMargin;

    /**
     * Edges of the top and bottom divider rectangles, both spanning the full view width.
     */
    protected float dividerTopTop, dividerTopBottom, dividerBottomTop, dividerBottomBottom;
    protected float dividerWidth, dividerHeight;
    protected int dividerColor;

    protected OnLineTabClickListener lineTabClickListener;

    //---------------------------------------------------------------------------------------------
    // Constructors
    //=============================================================================================
    public LineTab(Context context) {
        this(context, null);
    }

    public LineTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //---------------------------------------------------------------------------------------------
    // Life Cycle
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Override
    //=============================================================================================
    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    /**
     * Defaults that subclasses overwrite after calling this; titleTextSize is a raw size while the
     * line and divider heights are scaled through DisplayManager.
     */
    @Override
    public void initVariables() {
        super.initVariables();

        titleTextSize = 24;

        lineHeight = DisplayManager.getInstance().getSameRatioResizeInt(6);
        dividerHeight = DisplayManager.getInstance().getSameRatioResizeInt(2);

        titleColorN = ContextCompat.getColor(getContext(), R.color.black_30);
        titleColorS = ContextCompat.getColor(getContext(), R.color.black);
        dividerColor = ContextCompat.getColor(getContext(), R.color.black_50);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initUI() {
        super.initUI();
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
    public void drawSet(int width, int height) {
        super.drawSet(width, height);

        float calcTabWidth = (float) width / tabCount;
        lineWidth = calcTabWidth - (lineMargin * 2);

        float left = calcTabWidth * position;
        lineLeft = left + calcTabWidth * percent + lineMargin;
        lineRight = lineLeft + lineWidth;

        // TOP takes rows 0 to lineHeight; any other type takes the last lineHeight rows.
        if (getLineType() == LineType.TOP) {
            lineTop = 0;
            lineBottom = lineHeight;
        } else {
            lineTop = height - lineHeight;
            lineBottom = height;
        }

        // The top divider covers rows 0 to dividerHeight and the bottom one the last dividerHeight
        // rows; drawDivider decides which are painted.
        dividerWidth = width;
        dividerTopTop = 0;
        dividerTopBottom = dividerHeight;
        dividerBottomTop = height - dividerHeight;
        dividerBottomBottom = height;
    }

    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);

        // Nothing is drawn before create or after clear.
        if (NullInfo.isNull(titles) || NullInfo.isNull(lineColors)) {
            return;
        }

        // Divider first and line second, so where they overlap the line is on top.
        drawDivider(canvas);
        drawLine(canvas);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();

        // Unregisters so the pager stops calling back into a cleared tab.
        if (!NullInfo.isNull(viewPager)) {
            viewPager.removeOnPageChangeListener(this);
        }

        // Views are dropped from the map; onPageSelected checks tabs for null, so later selections
        // are ignored.
        if (!NullInfo.isNull(tabs)) {
            tabs.clear();
            tabs = null;
        }

        lineColors = null;
        titles = null;

        lineTabClickListener = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Skips updates after clear. With 3 titles at position 2, nextPosition clamps to 2, so the
        // line and colour stay on the last tab.
        if (lineColors != null) {
            this.position = position;
            this.nextPosition = Math.min(position + 1, titles.length - 1);
            this.percent = positionOffset;
            // Schedules a redraw that uses the new position and percent.
            this.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only recolours titles; the line's position comes from onPageScrolled.
        if (tabs != null) {
            selectTitle(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //---------------------------------------------------------------------------------------------
    // Interface
    //=============================================================================================
    protected abstract LineType getLineType();
    /**
     * Chooses which divider rectangles drawDivider paints; NONE paints neither.
     */
    protected abstract DividerType getDividerType();

    /**
     * Read in addTitle to make the tab text bold, and by AutoLineTab when measuring titles.
     */
    protected abstract boolean isBold();

    //---------------------------------------------------------------------------------------------
    // Implement
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Util
    //=============================================================================================
    public void create(String[] titles, int lineColor) {
        // Single-colour overloads fill an array with that colour, so blending between tabs always
        // returns the same colour.
        int[] lineColors = new int[titles.length];

        for (int i = 0; i < lineColors.length; i++) {
            lineColors[i] = lineColor;
        }

        create(titles, lineColors, null);
    }

    public void create(String[] titles, int[] lineColors) {
        // With no pager, clicks move the selection and the line locally.
        create(titles, lineColors, null);
    }

    public void create(String[] titles, int[] lineColors, OnLineTabClickListener lineTabClickListener) {
        // Every pagerless overload ends here, with a null pager.
        create(null, titles, lineColors, lineTabClickListener);
    }

    public void create(ViewPager viewPager, String[] titles, int lineColor) {
        int[] lineColors = new int[titles.length];

        for (int i = 0; i < lineColors.length; i++) {
            lineColors[i] = lineColor;
        }

        create(viewPager, titles, lineColors, null);
    }

    public void create(ViewPager viewPager, String[] titles, int[] lineColors) {
        create(viewPager, titles, lineColors, null);
    }

    public void create(ViewPager viewPager, String[] titles, int lineColor, OnLineTabClickListener lineTabClickListener) {
        int[] lineColors = new int[titles.length];

        for (int i = 0; i < lineColors.length; i++) {
            lineColors[i] = lineColor;
        }

        create(viewPager, titles, lineColors, lineTabClickListener);
    }

    public void create(ViewPager viewPager, String[] titles, int[] lineColors, OnLineTabClickListener lineTabClickListener) {
        // titles must be non-null since its length is read; calling again replaces every stored
        // value and rebuilds the views.
        this.viewPager = viewPager;

        this.lineTabClickListener = lineTabClickListener;

        this.titles = titles;
        this.lineColors = lineColors;

        this.tabCount = this.titles.length;

        // addTitle reads titleTextSize, the colours and isBold, so initVariables must already have
        // run.
        addTitle();
        if (!NullInfo.isNull(viewPager)) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Only registers the listener and leaves the viewPager field unchanged, so clicks and
     * getCurrentItem still act as if there were no pager.
     */
    public void addPager(ViewPager viewPager) {
        if (!NullInfo.isNull(viewPager)) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public int getCurrentItem() {
        // Returns 0 when no pager was passed to create.
        return NullInfo.isNull(viewPager) == false ? viewPager.getCurrentItem() : 0;
    }

    private void addTitle() {
        if (titles == null) return;

        if (NullInfo.isNull(tabs)) {
            tabs = new HashMap<>();
        }
        // Clears the old map and views so repeated create calls do not pile up tabs.
        tabs.clear();

        removeAllViews();

        for (int i = 0; i < titles.length; i++) {
            ResizeTextView tab = new ResizeTextView(getContext());
            // The index is kept in the view tag so the shared click handler can tell which tab was
            // hit.
            tab.setTag(R.id.list_position, i);
            tab.setText(titles[i]);
            tab.setTextSize(titleTextSize);
            if (isBold()) {
                tab.setBold();
            }
            tab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Tab 0 starts in the selected colour whatever page the pager currently shows.
            if (i == 0) {
                tab.setTextColor(titleColorS);
            } else {
                tab.setTextColor(titleColorN);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance().playButtonTap();

                    final int position = (int) view.getTag(R.id.list_position);

                    // Without a pager, the position and colours change here and percent keeps its
                    // last value; with a pager, setCurrentItem leads to the pager's scroll and
                    // selection callbacks, which update the line and colours.
                    if (NullInfo.isNull(viewPager)) {
                        LineTab.this.position = position;
                        selectTitle(position);
                        invalidate();
                    } else {
                        viewPager.setCurrentItem(position);
                    }

                    // The listener receives the tapped index in both modes.
                    if (lineTabClickListener != null) {
                        lineTabClickListener.onClick(position);
                    }
                }
            });
            // Placed before each tab after the first, so children run tab, divider, tab; the
            // dividers keep a fixed width and the weight-1 tabs share what is left.
            if (titleDividerWidth > 0 && i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(titleDividerColor);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleDividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                addView(divider, lp);

                DisplayManager.getInstance().changeNoneScaleMargin(divider, 0, titleDividerMargin, 0, titleDividerMargin);
            }
            tabs.put(i, tab);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            addView(tab, lp);
        }
    }

    private void selectTitle(int position) {
        // Recolours every tab so exactly the given index has the selected colour; callers make
        // sure tabs is non-null first.
        for (Integer index : tabs.keySet()) {
            ResizeTextView tab = tabs.get(index);
            if (position == index) {
                tab.setTextColor(titleColorS);
            } else {
                tab.setTextColor(titleColorN);
            }
        }
    }

    private void drawDivider(Canvas canvas) {
        // A new Paint is created for each draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(dividerColor);

        // ALL paints both rectangles, TOP or BOTTOM paints one, NONE paints neither.
        if (getDividerType() == DividerType.ALL || getDividerType() == DividerType.TOP) {
            canvas.drawRect(0, dividerTopTop, dividerWidth, dividerTopBottom, paint);
        }

        if (getDividerType() == DividerType.ALL || getDividerType() == DividerType.BOTTOM) {
            canvas.drawRect(0, dividerBottomTop, dividerWidth, dividerBottomBottom, paint);
        }
    }

    private void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Colour follows the same position and percent as the line geometry.
        paint.setColor(getPercentLineColor(position, percent));

        canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, paint);
    }

    /**
     * Blends each RGB channel linearly between this tab's colour and the next. Pure red to pure
     * blue at percent 0.5 gives red 255 + (0 - 255) * 0.5 = 127 after truncation and blue 127, so
     * the colour is rgb(127, 0, 127).
     */
    private int getPercentLineColor(int position, float percent) {
        int startColor, endColor, color = Color.WHITE;

        // Falls back to white when no colours are stored.
        if (lineColors != null && lineColors.length > 0) {
            startColor = lineColors[position];
            // Clamped like nextPosition, so the last tab blends with itself.
            endColor = lineColors[Math.min(position + 1, lineColors.length - 1)];

            int redStart = (startColor >> 16) & 0xff;
            int greenStart = (startColor >> 8) & 0xff;
            int blueStart = (startColor >> 0) & 0xff;

            int redEnd = (endColor >> 16) & 0xff;
            int greenEnd = (endColor >> 8) & 0xff;
            int blueEnd = (endColor >> 0) & 0xff;

            int red = (int) (redStart + (redEnd - redStart) * percent);
            int green = (int) (greenStart + (greenEnd - greenStart) * percent);
            int blue = (int) (blueStart + (blueEnd - blueStart) * percent);

            // Color.rgb sets full opacity, so any alpha in lineColors is ignored.
            color = Color.rgb(red, green, blue);
        }

        return color;
    }

    //---------------------------------------------------------------------------------------------
    // Data
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Setter
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Callback
    //=============================================================================================
    public enum LineType {
        /**
         * TOP puts the line at the top edge; BOTTOM at the bottom edge.
         */
        TOP,
        BOTTOM
    }

    /**
     * Selects which full-width divider rules drawDivider paints.
     */
    public enum DividerType {
        NONE,
        TOP,
        BOTTOM,
        ALL
    }

    /**
     * Called with the tapped index after the tab has handled the click itself.
     */
    public interface OnLineTabClickListener {
        void onClick(int position);
    }

    //---------------------------------------------------------------------------------------------
    // Listener
    //=============================================================================================

}
