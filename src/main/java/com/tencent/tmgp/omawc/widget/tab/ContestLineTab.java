/*
 * Configures a line tab for contest screens: a thin bottom indicator, a full-width bottom divider
 * and thin vertical dividers between titles. initVariables first lets LineTab set its defaults and
 * then overwrites text size, colours and sizes. The three abstract hooks fix the line at the
 * bottom, the divider at the bottom and regular-weight text. Building tabs, following a ViewPager
 * and drawing all come from LineTab.
 */
package com.tencent.tmgp.omawc.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class ContestLineTab extends LineTab {

    //---------------------------------------------------------------------------------------------
    // Manager
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Variables
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Constructors
    //=============================================================================================
    public ContestLineTab(Context context) {
        this(context, null);
    }

    public ContestLineTab(Context context, AttributeSet attrs) {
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
        // Only defers to the base; no background colour is set here, unlike the gallery and
        // my-work variants.
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        // Base defaults are applied first so every value assigned below replaces them; calling
        // super afterwards would let the base values win.
        super.initVariables();

        // Passed to the tab text views as is; unlike the pixel sizes below it is not run through
        // getSameRatioResizeInt here.
        titleTextSize = 30;

        // titleColorN is applied to unselected tabs and titleColorS to the selected one.
        titleColorN = ContextCompat.getColor(getContext(), R.color.contest_tab_n);
        titleColorS = ContextCompat.getColor(getContext(), R.color.contest_tab_s);

        // A non-zero titleDividerWidth makes addTitle insert a divider view before every tab
        // except the first; the margin shortens it at top and bottom.
        titleDividerWidth = DisplayManager.getInstance().getSameRatioResizeInt(2);
        titleDividerMargin = DisplayManager.getInstance().getSameRatioResizeInt(34);
        titleDividerColor = ContextCompat.getColor(getContext(), R.color.contest_tab_title_divider);

        lineHeight = DisplayManager.getInstance().getSameRatioResizeInt(2);
        lineMargin = DisplayManager.getInstance().getSameRatioResizeInt(34);

        // Same thickness as the line, so the line, drawn after the divider on the same bottom
        // rows, covers the divider under the current tab.
        dividerHeight = DisplayManager.getInstance().getSameRatioResizeInt(2);
        dividerColor = ContextCompat.getColor(getContext(), R.color.contest_tab_divider);
    }

    //---------------------------------------------------------------------------------------------
    // Interface
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Implement
    //=============================================================================================
    @Override
    protected LineType getLineType() {
        // Puts the line on rows height - lineHeight through height.
        return LineType.BOTTOM;
    }

    @Override
    protected DividerType getDividerType() {
        // Only the bottom divider rectangle is painted; the top one is skipped.
        return DividerType.BOTTOM;
    }

    @Override
    protected boolean isBold() {
        // Regular weight for the tab text views built in addTitle.
        return false;
    }

    //---------------------------------------------------------------------------------------------
    // Util
    //=============================================================================================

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
