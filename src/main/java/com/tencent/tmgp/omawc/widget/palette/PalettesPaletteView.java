/*
 * Palette card with the title shown, where only the right support slot works. That slot offers the
 * magic wand for free palettes, a purchase icon for unpaid ones, and a purchased badge that does
 * not respond to taps; it is empty for the user's own palette. The left slot stays an empty frame
 * with no click listener, so its NONE action is never reached. isMagicWand keeps the last wand
 * state set by selectSupport, so updates and ticks redraw the same icon.
 */
package com.tencent.tmgp.omawc.widget.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.util.anim.ScaleAnimListener;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.PaletteInfo;

public class PalettesPaletteView extends PaletteView {
    // Default
    private IconView iconViewRight;

    // My data
    private boolean isMagicWand;

    public PalettesPaletteView(Context context) {
        this(context, null);
    }

    public PalettesPaletteView(Context context, AttributeSet attrs) {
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
                paletteAction = PaletteInfo.PaletteAction.NONE;
                break;
            case RIGHT:
                // 내팔레트 여부
                if (palette.isMyPalette()) {
                    paletteAction = PaletteInfo.PaletteAction.NONE;
                } else {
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
        // Only RIGHT gets an icon, which updateSupport and selectSupport reuse later.
        if (supportType == PaletteInfo.PaletteSupportType.RIGHT) {
            iconViewRight = new IconView(getContext());
            layoutSupport.addView(iconViewRight);
        }
        return layoutSupport;
    }

    @Override
    protected void updateSupport(PaletteInfo.PaletteSupportType supportType, FrameLayout layoutSupport, Palette palette) {
        // Sizes are in same-ratio units: 86 square for the wand, 45 by 44 for the purchased badge,
        // 34 by 39 for the purchase icon.
        if (supportType == PaletteInfo.PaletteSupportType.RIGHT) {
            if (!palette.isMyPalette()) {
                int res;
                int w = 86;
                int h = 86;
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
                // The user's own palette: the icon is cleared.
                iconViewRight.clear();
            }
        }
    }

    @Override
    protected void selectSupport(FrameLayout layoutSupport, Palette palette, boolean isMw, ScaleAnimListener scaleAnimListener) {
        // Only a free palette that is not the user's own shows the wand, without animation. Every
        // other case just resets isMagicWand to false and leaves the icon alone.
        if (!palette.isMyPalette()) {
            if (palette.isFree()) {
                iconViewRight.load(isMw ? R.drawable.paint_magic_wand_on : R.drawable.paint_magic_wand_off).sameRatioSize(86, 86).show();
                this.isMagicWand = isMw;
            } else {
                this.isMagicWand = false;
            }
        } else {
            this.isMagicWand = false;
        }
    }

}
