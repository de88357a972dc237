/*
 * Reports the pattern page as this palette fragment's page; the static factory attaches the
 * caller's listener to the new instance before returning it.
 */
package com.tencent.tmgp.omawc.fragment.palette;

import com.tencent.tmgp.omawc.info.PaletteInfo;

public class UsePatternPaletteFragment extends UsePaletteManageFragment {

    public static UsePatternPaletteFragment newInstance(OnUsePaletteListener onUsePaletteListener) {
        UsePatternPaletteFragment fragment = new UsePatternPaletteFragment();
        fragment.setOnUsePaletteListener(onUsePaletteListener);
        return fragment;
    }

    @Override
    public PaletteInfo.PalettePage getPalettePage() {
        return PaletteInfo.PalettePage.PATTERN;
    }

}
