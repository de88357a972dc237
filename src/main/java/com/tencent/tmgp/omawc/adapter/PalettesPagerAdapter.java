/*
 * Supplies a three-page palette ViewPager; every page is a BasicPalettesFragment created with the
 * same OnPalettesManageListener. A PalettePage ordinal is used as the page position. The update
 * and rect methods reach the matching page fragment through instantiateItem and forward the call.
 */
package com.tencent.tmgp.omawc.adapter;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.fragment.palette.BasicPalettesFragment;
import com.tencent.tmgp.omawc.fragment.palette.PalettesManageFragment;
import com.tencent.tmgp.omawc.info.PaletteInfo;

import java.util.ArrayList;

public class PalettesPagerAdapter extends FragmentStatePagerAdapter {

    private PalettesManageFragment.OnPalettesManageListener paletteListener;

    public PalettesPagerAdapter(FragmentManager fm, PalettesManageFragment.OnPalettesManageListener paletteListener) {
        super(fm);
        this.paletteListener = paletteListener;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is ignored, so every page starts as the same fragment type; pages differ only
        // in the data later passed to update.
        return BasicPalettesFragment.newInstance(this.paletteListener);
    }

    @Override
    public int getCount() {
        // The page count is fixed at 3, so every PalettePage ordinal passed in must be below 3.
        return 3;
    }

    public void update(ViewPager viewPager, PaletteInfo.PalettePage page, ArrayList<Palette> answerPalettesList) {
        // Only the page for the given PalettePage receives the answer palette list.
        final BasicPalettesFragment basicPalettesFragment = (BasicPalettesFragment) instantiateItem(viewPager, page.ordinal());
        basicPalettesFragment.update(page, answerPalettesList);
    }

    public void update(ViewPager viewPager, PaletteInfo.PalettePage page, WorkColor workColor) {
        // The color is selected on the given page and cleared with null on the other pages, so at
        // most one page shows a selection.
        for(int i = 0; i < getCount(); ++i) {
            final BasicPalettesFragment fragment = (BasicPalettesFragment) instantiateItem(viewPager, i);

            if(i == page.ordinal()) {
                fragment.selectWorkColor(workColor);
            } else {
                fragment.selectWorkColor(null);
            }
        }
    }

    /**
     * Asks the given page's fragment for the rectangle of the color at the position in its palette
     * list.
     */
    public Rect getColorRect(ViewPager viewPager, PaletteInfo.PalettePage page, int position) {
        final BasicPalettesFragment fragment = (BasicPalettesFragment) instantiateItem(viewPager, page.ordinal());
        return fragment.getColorRect(position);
    }

    /**
     * Asks the given page's fragment for the support rectangle at the position in that page.
     */
    public Rect getSupportRect(ViewPager viewPager, PaletteInfo.PalettePage page, int position) {
        final BasicPalettesFragment fragment = (BasicPalettesFragment) instantiateItem(viewPager, page.ordinal());
        return fragment.getSupportRect(position);
    }
}
