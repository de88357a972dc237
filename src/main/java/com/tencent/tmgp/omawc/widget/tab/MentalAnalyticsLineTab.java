/*
 * Configures a line tab with white titles in two opacities, an indicator along the bottom and a
 * bottom divider. initVariables lets LineTab set its defaults first and then changes only the text
 * size, colours and line margin. The line height, divider height and title divider width therefore
 * keep the LineTab values, and with a title divider width of 0 no vertical dividers are inserted
 * between titles. Tab creation, pager tracking and drawing come from LineTab.
 */
package com.tencent.tmgp.omawc.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

public class MentalAnalyticsLineTab extends LineTab {

    //---------------------------------------------------------------------------------------------
    // Manager
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Variables
    //=============================================================================================

    //---------------------------------------------------------------------------------------------
    // Constructors
    //=============================================================================================
    public MentalAnalyticsLineTab(Context context) {
        this(context, null);
    }

    public MentalAnalyticsLineTab(Context context, AttributeSet attrs) {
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
        // Only defers to the base; no background colour is set here.
        super.init(attrs);
    }

    @Override
    public void initVariables() {
        // Base defaults come first so the four values below replace them and everything else stays
        // as LineTab set it.
        super.initVariables();

        // Passed to the tab text views unscaled; smaller than the 30 used by the contest, gallery
        // and my-work variants.
        titleTextSize = 22;

        // Unselected tabs get white_30 and the selected tab white; addTitle gives tab 0 the
        // selected colour at creation.
        titleColorN = ContextCompat.getColor(getContext(), R.color.white_30);
        titleColorS = ContextCompat.getColor(getContext(), R.color.white);
        // Used for the bottom divider rule, which keeps the base thickness of 2 scaled units.
        dividerColor = ContextCompat.getColor(getContext(), R.color.white_50);

        lineMargin = DisplayManager.getInstance().getSameRatioResizeInt(24);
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
        // Only the bottom divider rectangle is painted.
        return DividerType.BOTTOM;
    }

    @Override
    protected boolean isBold() {
        // Regular weight for the tab text views.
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
