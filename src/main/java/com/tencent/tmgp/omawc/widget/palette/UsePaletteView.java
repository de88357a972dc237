/*
 * Palette card with the title shown and both support slots in use. The left slot is an
 * always-clickable open button that yields OPEN. The right slot offers the magic wand, a purchase
 * icon or a purchased badge under the same rules as in PalettesPaletteView. When the wand is
 * switched on, the slot also pops with the shared scale animation. isMagicWand keeps the last wand
 * state so updates and ticks redraw the same icon.
 */
package com.tencent.tmgp.omawc.widget.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.PaletteInfo;

public class UsePaletteView extends PaletteView {
    // Default
    private IconView iconViewLeft;
    /**
     * Shows the wand, the purchase icon or the purchased badge; it is cleared for the user's own
     * palette.
     */
    private IconView iconViewRight;

    // My data
    private boolean isMagicWand;

    public UsePaletteView(Context context) {
        this(context, null);
    }

    public UsePaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PaletteInfo.PaletteDisplayType getPaletteDisplayType() {
        return PaletteInfo.PaletteDisplayType.TITLE;
    }

    @Override
    protected PaletteInfo.PaletteAction getSupportType(PaletteInfo.PaletteSupportType supportType, Palette palette) {
        PaletteInfo.PaletteAction paletteAction;
        switch (supportType) {
            case LEFT:
                // LEFT always maps to OPEN, whatever the palette.
                paletteAction = PaletteInfo.PaletteAction.OPEN;
                break;
            case RIGHT:
                if (palette.isMyPalette()) {
                    paletteAction = PaletteInfo.PaletteAction.NONE;
                } else {
                    // Same rule as the icon in updateSupport: a free palette gets the wand and any
                    // other gets PURCHASE, although a purchased slot has no listener and is never
                    // tapped.
                    paletteAction = palette.isFree() ? PaletteInfo.PaletteAction.MAGIC_WAND : PaletteInfo.PaletteAction.PURCHASE;
                }
                break;
            default:
                paletteAction = PaletteInfo.PaletteAction.NONE;
                break;
        }

        return paletteAction;
    }

    @Override
    protected FrameLayout createSupprot(PaletteInfo.PaletteSupportType supportType, Palette palette) {
        FrameLayout layoutSupport = new FrameLayout(getContext());

        // Each slot gets its own icon view, kept for later refreshes.
        if (supportType == PaletteInfo.PaletteSupportType.LEFT) {
            iconViewLeft = new IconView(getContext());
            layoutSupport.addView(iconViewLeft);
        } else if (supportType == PaletteInfo.PaletteSupportType.RIGHT) {
            iconViewRight = new IconView(getContext());
            layoutSupport.addView(iconViewRight);
        }

        return layoutSupport;
    }

    @Override
    protected void updateSupport(PaletteInfo.PaletteSupportType supportType, FrameLayout layoutSupport, Palette palette) {
        if (supportType == PaletteInfo.PaletteSupportType.LEFT) {
            // The open button is 86 square and gets the card as listener on each update.
            iconViewLeft.load(R.drawable.button_palette_open).sameRatioSize(86, 86).show();
            layoutSupport.setOnClickListener(this);
        } else if (supportType == PaletteInfo.PaletteSupportType.RIGHT) {
            if (!palette.isMyPalette()) {
                int res;
                int w = 86;
                int h = 86;
                // Sizes are in same-ratio units: 86 square for the wand, 45 by 44 for the
                // purchased badge, 34 by 39 for the purchase icon.
                if (palette.isFree()) {
                    res = isMagicWand ? R.drawable.paint_magic_wand_on : R.drawable.paint_magic_wand_off;
                    layoutSupport.setOnClickListener(this);
                } else {
                    // Purchased: only the badge shows, and the listener is removed so taps do
                    // nothing.
                    if (palette.isPurchased()) {
                        res = R.drawable.paint_palette_purchased_icon;
                        w = 45;
                        h = 44;
                        layoutSupport.setOnClickListener(null);
                    } else {
                        res = R.drawable.paint_palette_purchase_icon;
                        w = 34;
                        h = 39;
                        layoutSupport.setOnClickListener(this);
                    }
                }
                iconViewRight.load(res).sameRatioSize(w, h).show();
            } else {
                iconViewRight.clear();
            }
        }
    }

    @Override
    protected void selectSupport(FrameLayout layoutSupport, Palette palette, boolean isMw, ScaleAnimListener scaleAnimListener) {
        if (!palette.isMyPalette()) {
            if (palette.isFree()) {
                // Only turning the wand on pops the slot; turning it off redraws the icon without
                // animation.
                if (isMw) {
                    if (!NullInfo.isNull(scaleAnimListener)) {
                        scaleAnimListener.startReverseShortClickAnim(layoutSupport, null);
                    }
                }
                iconViewRight.load(isMw ? R.drawable.paint_magic_wand_on : R.drawable.paint_magic_wand_off).sameRatioSize(86, 86).show();
                this.isMagicWand = isMw;
            } else {
                // Non-free palettes and the user's own palette never keep the wand on, and their
                // icon is left unchanged here.
                this.isMagicWand = false;
            }
        } else {
            this.isMagicWand = false;
        }
    }

}
