/*
 * Extends the line tab so the moving indicator is sized to each title's text width instead of a
 * fixed inset from the tab edges. create measures every title once with a Paint styled like the
 * tab text and caches the widths. drawSet lets the base compute its geometry first and, once
 * widths are cached, replaces the line's width and horizontal position by interpolating between
 * the current and next tab using the scroll percent. Subclasses still supply line side, divider
 * side and bold setting, and titleTextSize must be set before create runs because measurement
 * reads it.
 */
package com.tencent.tmgp.omawc.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public abstract class AutoLineTab extends LineTab {

    //---------------------------------------------------------------------------------------------
    // Manager
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Variables
    //=============================================================================================
    protected float[] titleWidths;
    /**
     * Extra width added to each measured title width before the line is capped at the tab width;
     * nothing here assigns it, so it stays 0 unless a subclass sets it.
     */
    protected float addLineWidth;

    //---------------------------------------------------------------------------------------------
    // Constructors
    //=============================================================================================
    public AutoLineTab(Context context) {
        this(context, null);
    }

    public AutoLineTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //---------------------------------------------------------------------------------------------
    // Life Cycle
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Override
    //=============================================================================================
    @Override
    public void create(ViewPager viewPager, String[] titles, int[] lineColors, OnLineTabClickListener lineTabClickListener) {
        // The base create builds the tab views and registers with the pager first; the widths
        // below are measured afterwards from the same titles array, which must be non-null as in
        // the base.
        super.create(viewPager, titles, lineColors, lineTabClickListener);

        titleWidths = new float[titles.length];
        for (int i = 0; i < titles.length; i++) {
            titleWidths[i] = getTitleWidth(titles[i]);
        }
    }

    @Override
    public void drawSet(int width, int height) {
        // Runs the base layout first so the divider rectangles and a default line are set; the
        // lines below then overwrite only the line fields.
        super.drawSet(width, height);

        // titleWidths stays null until create runs, and in that case the base line geometry is
        // kept.
        if (!NullInfo.isNull(titleWidths)) {
            // Width of one tab after removing the title dividers between tabs, e.g. width 604,
            // divider width 2 and 3 tabs give (604 - 4) / 3 = 200.
            float tabWidth = (float) (width - titleDividerWidth * (tabCount - 1)) / tabCount;
            float leftLineWidth = Math.min(titleWidths[position] + addLineWidth, tabWidth);
            float rightLineWidth = Math.min(titleWidths[nextPosition] + addLineWidth, tabWidth);
            // The line width morphs between the two tabs: text widths 80 and 120 at percent 0.5
            // give 80 + 40 * 0.5 = 100; Math.min keeps each end no wider than its tab.
            lineWidth = leftLineWidth + (rightLineWidth - leftLineWidth) * percent;

            // Centres the line in its tab while counting the dividers to its left: tab 0 with text
            // 80 starts at (200 - 80) / 2 = 60, tab 1 with text 120 at 200 + 2 + 40 = 242, so
            // percent 0.5 gives lineLeft 151 and lineRight 251.
            float leftLineLeft = position * tabWidth + titleDividerWidth * position + (tabWidth - leftLineWidth) / 2;
            float rightLineLeft = nextPosition * tabWidth + titleDividerWidth * nextPosition + (tabWidth - rightLineWidth) / 2;
            lineLeft = leftLineLeft + (rightLineLeft - leftLineLeft) * percent;
            lineRight = lineLeft + lineWidth;

            // Repeats the base vertical placement so every line field is consistent after this
            // override.
            if (getLineType() == LineType.TOP) {
                lineTop = 0;
                lineBottom = lineHeight;
            } else {
                lineTop = height - lineHeight;
                lineBottom = height;
            }
        }
    }

    /**
     * Pass-through overrides; clear does not reset titleWidths, but drawing stops anyway because
     * the base drawCanvas returns once titles is null.
     */
    @Override
    public void drawCanvas(Canvas canvas, int width, int height) {
        super.drawCanvas(canvas, width, height);
    }

    @Override
    public void error(int errorCode) {
        super.error(errorCode);
    }

    @Override
    public void clear() {
        super.clear();
    }

    //---------------------------------------------------------------------------------------------
    // Interface
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Implement
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Util
    //=============================================================================================
    private int getTitleWidth(String text) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The typeface follows isBold so the measured width matches the weight used for the tab
        // text.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, isBold() ? Typeface.BOLD : Typeface.NORMAL));

        Rect bounds = new Rect();
        // The text size is scaled through the same DisplayManager ratio used for other layout
        // values before measuring.
        paint.setTextSize(DisplayManager.getInstance().getSameRatioResizeInt(titleTextSize));
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The result is an int, so any fractional width is dropped before it is stored in the
        // float array.
        return bounds.right + bounds.left;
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

    //---------------------------------------------------------------------------------------------
    // Listener
    //=============================================================================================

}
