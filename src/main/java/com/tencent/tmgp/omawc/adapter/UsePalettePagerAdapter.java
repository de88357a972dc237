/*
 * Supplies the three pages of a palette ViewPager and forwards palette changes to them. getItem
 * builds a history, basic or pattern palette fragment, chosen by matching the position against
 * PalettePage ordinals, and hands each the same listener. The update, getColorRect and
 * getSupportRect methods get page fragments through instantiateItem and cast them to
 * UsePaletteManageFragment. Each page must therefore be that type.
 */
package com.tencent.tmgp.omawc.adapter;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.fragment.palette.UseBasicPaletteFragment;
import com.tencent.tmgp.omawc.fragment.palette.UseHistoryPaletteFragment;
import com.tencent.tmgp.omawc.fragment.palette.UsePaletteManageFragment;
import com.tencent.tmgp.omawc.fragment.palette.UsePatternPaletteFragment;
import com.tencent.tmgp.omawc.info.PaletteInfo;

/**
 * Extends FragmentStatePagerAdapter, so pages that go off screen can be destroyed and rebuilt
 * through getItem, with their saved state restored.
 */
public class UsePalettePagerAdapter extends FragmentStatePagerAdapter {
    private UsePaletteManageFragment.OnUsePaletteListener usePaletteListener;

    /**
     * The listener is kept for the adapter's lifetime and passed to every page fragment that
     * getItem creates.
     */
    public UsePalettePagerAdapter(FragmentManager fm, UsePaletteManageFragment.OnUsePaletteListener usePaletteListener) {
        super(fm);
        this.usePaletteListener = usePaletteListener;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == PaletteInfo.PalettePage.HISTORY.ordinal()) {
            return UseHistoryPaletteFragment.newInstance(usePaletteListener);
        } else if (position == PaletteInfo.PalettePage.BASIC.ordinal()) {
            return UseBasicPaletteFragment.newInstance(usePaletteListener);
        } else if (position == PaletteInfo.PalettePage.PATTERN.ordinal()) {
            return UsePatternPaletteFragment.newInstance(usePaletteListener);
        }
        // A position matching no PalettePage ordinal gets an empty Fragment. The casts in the
        // update methods would fail on it.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // Fixed page count. update loops over exactly these positions.
        return 3;
    }

    /**
     * Gives the new palette to the page whose position equals paletteType's ordinal, and calls the
     * no-argument update on every other page. With ordinal 1, page 1 gets update(palette) and
     * pages 0 and 2 get update().
     */
    public void update(ViewPager viewPager, PaletteInfo.PalettePage paletteType, Palette palette) {
        for (int i = 0; i < getCount(); i++) {
            // instantiateItem returns the fragment already held for this position, or creates one
            // through getItem, so this works for pages not yet shown.
            UsePaletteManageFragment fragment = (UsePaletteManageFragment) instantiateItem(viewPager, i);
            if (i == paletteType.ordinal()) {
                fragment.update(palette);
            } else {
                fragment.update();
            }
        }
    }

    /**
     * Selects workColor only on the page for paletteType and passes null to the others, so at most
     * one page shows a selection.
     */
    public void update(ViewPager viewPager, PaletteInfo.PalettePage paletteType, WorkColor workColor) {
        for (int i = 0; i < getCount(); i++) {
            UsePaletteManageFragment fragment = (UsePaletteManageFragment) instantiateItem(viewPager, i);
            if (i == paletteType.ordinal()) {
                fragment.selectWorkColor(workColor);
            } else {
                fragment.selectWorkColor(null);
            }
        }
    }

    /**
     * Both rect lookups touch only the page for paletteType and leave the index meaning to the
     * fragment.
     */
    public Rect getColorRect(ViewPager viewPager, PaletteInfo.PalettePage paletteType, int index) {
        UsePaletteManageFragment fragment = (UsePaletteManageFragment) instantiateItem(viewPager, paletteType.ordinal());
        return fragment.getColorRect(index);
    }

    public Rect getSupportRect(ViewPager viewPager, PaletteInfo.PalettePage paletteType, int index) {
        UsePaletteManageFragment fragment = (UsePaletteManageFragment) instantiateItem(viewPager, paletteType.ordinal());
        return fragment.getSupportRect(index);
    }
}
