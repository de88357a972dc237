/*
 * Keeps the app's palettes and colors in memory: the constructor loads the color and image-pattern
 * palettes from Database and indexes every WorkColor by colorSeq in one map. It also holds the
 * user's MyPalette, a history list, and the selected palette seq for each of three palette pages.
 * getPalette is the lookup that most other methods go through. The two magic-wand methods pick a
 * random color that MyPalette does not already hold. The string methods pipe-join seqs for
 * storage, and refreshPalettes reloads the lists from Database.
 */
package com.tencent.tmgp.omawc.manager;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.palette.MyPalette;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.PaletteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

public class ColorManager {
    /**
     * Color returned for colorSeq 0; it is never stored in workColors.
     */
    private WorkColor initWorkColor;
    /**
     * Every color from the basic and pattern palettes, keyed by colorSeq; a later palette with the
     * same seq overwrites an earlier entry.
     */
    private HashMap<Integer, WorkColor> workColors;
    private MyPalette myPalette;
    private ArrayList<Palette> historyPalettes;
    private ArrayList<Palette> basicPalettes;
    private ArrayList<Palette> patternPalettes;

    /**
     * Indexed by PalettePage.ordinal(), so the enum's order must match these three slots.
     */
    private int[] usePaletteSeqs; // 0:히스토리, 1:기본, 2:패턴

    public ColorManager() {
        initWorkColor = new WorkColor();
        workColors = new HashMap<Integer, WorkColor>();
        historyPalettes = new ArrayList<Palette>();
        basicPalettes = new ArrayList<Palette>();
        patternPalettes = new ArrayList<Palette>();
        usePaletteSeqs = new int[3];

        try {
            initWorkColor.setColorSeq(0);
            initWorkColor.setPaletteColorType(Palette.PaletteColorType.COLOR);
            initWorkColor.setColorCode("#ffffff");
            initWorkColor.setMagicWand(true);

            myPalette = new MyPalette();
            // MyPalette is always the first history entry.
            historyPalettes.add(myPalette);

            // 컬러 팔레트
            basicPalettes = Database.getInstance().getPalettes(Palette.PaletteColorType.COLOR);
            for(Palette palette : basicPalettes) {
                for(WorkColor workColor : palette.getWorkColors()) {
                    workColors.put(workColor.getColorSeq(), workColor);
                }
            }

            // 패턴 팔레트
            patternPalettes = Database.getInstance().getPalettes(Palette.PaletteColorType.IMAGE_PATTERN);
            for(Palette palette : patternPalettes) {
                for(WorkColor workColor : palette.getWorkColors()) {
                    workColors.put(workColor.getColorSeq(), workColor);
                }
            }

            // If either loaded list is empty, get(0) throws, the catch swallows it, and the
            // remaining slots stay 0.
            usePaletteSeqs[0] = 0;
            usePaletteSeqs[1] = basicPalettes.get(0).getPaletteSeq();
            usePaletteSeqs[2] = patternPalettes.get(0).getPaletteSeq();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public ArrayList<Palette> getBasicPalettes() {
        return basicPalettes;
    }

    public MyPalette getMyPalette() {
        return myPalette;
    }

    public ArrayList<Palette> getPatternPalettes() {
        return patternPalettes;
    }

    public ArrayList<Palette> getHistoryPalettes() {
        return historyPalettes;
    }

    /**
     * Returns the fixed white initWorkColor for seq 0, otherwise the map entry, or null for an
     * unknown seq.
     */
    public WorkColor getWorkColor(int colorSeq) {
        if (colorSeq == 0) return initWorkColor;
        else return workColors.get(colorSeq);
    }

    /**
     * Searches basic palettes before pattern palettes and returns the first seq match. A miss
     * returns a new empty Palette rather than null.
     */
    public Palette getPalette(int paletteSeq) {
        ArrayList<Palette> palettes = new ArrayList<Palette>();
        palettes.addAll(basicPalettes);
        palettes.addAll(patternPalettes);

        for(Palette palette : palettes) {
            if (palette.getPaletteSeq() == paletteSeq) {
                return palette;
            }
        }

        return new Palette();
    }

    public Palette getUsePalette(PaletteInfo.PalettePage palettePage) {
        if (!NullInfo.isNull(palettePage)) {
            int paletteSeq = usePaletteSeqs[palettePage.ordinal()];
            // The HISTORY page ignores its stored seq and always shows MyPalette.
            if (palettePage == PaletteInfo.PalettePage.HISTORY) {
                return myPalette;
            } else return getPalette(paletteSeq);
        } else return new Palette();
    }

    public WorkColor getMagicWandColor() {
        WorkColor workColor = null;

        ArrayList<Palette> palettes1 = new ArrayList<Palette>();
        palettes1.add(getPalette(25));
        palettes1.add(getPalette(31));

        // 계절 팔레트
        ArrayList<Palette> palettes2 = new ArrayList<Palette>();
        palettes2.add(getPalette(3));
        palettes2.add(getPalette(4));
        palettes2.add(getPalette(5));
        palettes2.add(getPalette(6));

        // 기본 색상 팔레트
        ArrayList<Palette> palettes3 = new ArrayList<Palette>();
        palettes3.add(getPalette(1));
        palettes3.add(getPalette(2));

        Random generator = new Random();
        boolean isMainLoop = true;
        while(isMainLoop) {
            ArrayList<Palette> paletteList;
            do {
                // rate is in 0..99, so seasonal palettes are chosen 8% of the time and the basic
                // ones 92%.
                int rate = generator.nextInt(100);

                if (rate < 8) {
                    paletteList = palettes2;
                    Log.e("magicWand 계절 팔레트 : " + rate);
                } else {
                    paletteList = palettes3;
                    Log.e("magicWand 기본 팔레트 : " + rate);
                }
            } while(NullInfo.isNull(paletteList) || paletteList.size() == 0);

            int num = 0;
            boolean isExistMyPaletteColor = true;
            // Draws a random palette, then a random color from it, until that colorSeq is not in
            // MyPalette. Once num passes 10 (12 duplicate draws, num 0..11), this loop exits with
            // isMainLoop still true, and the outer loop rolls the rate again.
            while(isExistMyPaletteColor) {
                Palette palette = paletteList.get(generator.nextInt(paletteList.size()));

                int colorSeq = generator.nextInt(palette.getWorkColors().size());

                workColor = palette.getWorkColors().get(colorSeq);

                isExistMyPaletteColor = false;
                for(WorkColor color : myPalette.getWorkColors()) {
                    if (color.getColorSeq() == workColor.getColorSeq()) {
                        isExistMyPaletteColor = true;
                        Log.e("같은색깔 걸림 " + workColor.getColorSeq());
                        break;
                    }
                }

                // Only a color absent from MyPalette ends the outer loop.
                if (!isExistMyPaletteColor) {
                    isMainLoop = false;
                } else if (num > 10) {
                    isExistMyPaletteColor = false;
                }
                num++;
            }
        }

        // Falls back to colorSeq 1 only if no color was ever drawn.
        return NullInfo.isNull(workColor) ? getWorkColor(1) : workColor;
    }

    /**
     * Same draw-and-reject loop as getMagicWandColor, but it picks from whole lists instead of
     * fixed seqs.
     */
    public WorkColor getMagicWandColor2() {
        WorkColor workColor = null;

        Random generator = new Random();
        boolean isMainLoop = true;
        while(isMainLoop) {
            ArrayList<Palette> paletteList;
            do {
                int rate = generator.nextInt(100);

                // Rates 0..4 give pattern palettes (5%), 5..39 give basic palettes (35%), and
                // 40..99 give palettes holding MyPalette colors (60%).
                if (rate < 5) {
                    paletteList = patternPalettes;
                    Log.e("magicWand 패턴 팔레트 : " + rate);
                } else if (rate < 40) {
                    paletteList = basicPalettes;
                    Log.e("magicWand 기본 팔레트 : " + rate);
                } else {
                    paletteList = palettesContainedHistoryColors();
                    Log.e("magicWand 히스토리 팔레트 :" + rate);
                }
            } while(NullInfo.isNull(paletteList) || paletteList.size() == 0);

            int num = 0;
            boolean isExistMyPaletteColor = true;
            // A history palette is picked because it holds a MyPalette color, yet that color is
            // rejected below, so a sibling color from the same palette is returned.
            while(isExistMyPaletteColor) {
                Palette palette = paletteList.get(generator.nextInt(paletteList.size()));

                int colorSeq = generator.nextInt(palette.getWorkColors().size());

                workColor = palette.getWorkColors().get(colorSeq);

                isExistMyPaletteColor = false;
                for(WorkColor color : myPalette.getWorkColors()) {
                    if (color.getColorSeq() == workColor.getColorSeq()) {
                        isExistMyPaletteColor = true;
                        Log.e("같은색깔 걸림 " + workColor.getColorSeq());
                        break;
                    }
                }

                if (!isExistMyPaletteColor) {
                    isMainLoop = false;
                } else if (num > 10) {
                    isExistMyPaletteColor = false;
                }
                num++;
            }
        }

        return NullInfo.isNull(workColor) ? getWorkColor(1) : workColor;
    }

    /**
     * Does nothing when myPalette is null. The flag chooses between MyPalette's magic-wand add and
     * its normal add.
     */
    public void addWorkColorToMyPalette(WorkColor workColor, boolean isMagicWand) {
        if (!NullInfo.isNull(myPalette)) {
            if (isMagicWand) {
                myPalette.addMagicWandWorkColor(workColor);
            } else myPalette.addWorkColor(workColor);
        }
    }

    /**
     * A null page is ignored. Otherwise it overwrites the slot that getUsePalette and
     * getUsePalettes read.
     */
    public void setUsePaletteSeq(PaletteInfo.PalettePage palettePage, int paletteSeq) {
        if (!NullInfo.isNull(palettePage))
            usePaletteSeqs[palettePage.ordinal()] = paletteSeq;
    }

    /**
     * Joins MyPalette colorSeqs with "|", so seqs 12, 7, 30 become "12|7|30". An empty or null
     * color list gives "".
     */
    public String getMyPaletteColorSeqs() {
        ArrayList<WorkColor> workColors = myPalette.getWorkColors();
        if (NullInfo.isNull(workColors)) return "";
        else {
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0; i<workColors.size(); i++) {
                if (!(i == 0))
                    stringBuilder.append("|");
                stringBuilder.append(workColors.get(i).getColorSeq());
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Always yields three pipe-joined values in history, basic, pattern order, for example 0, 5,
     * 40 become "0|5|40".
     */
    public String getUsePalettes() {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i<usePaletteSeqs.length; i++) {
            if (i != 0) {
                stringBuilder.append("|");
            }
            stringBuilder.append(usePaletteSeqs[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * Creates the history list if it is null, and skips a palette whose paletteSeq is already
     * listed.
     */
    public void addHistoryPalette(Palette palette) {
        if (!NullInfo.isNull(palette)) {
            if (NullInfo.isNull(historyPalettes))
                historyPalettes = new ArrayList<Palette>();

            boolean isExistHistoryPalette = false;
            for(Palette historyPalette : historyPalettes) {
                if (palette.getPaletteSeq() == historyPalette.getPaletteSeq()) {
                    isExistHistoryPalette = true;
                    break;
                }
            }

            if (!isExistHistoryPalette) {
                historyPalettes.add(palette);
            }
        }
    }

    /**
     * Appends every given palette as is, with no paletteSeq check.
     */
    public void addHistoryPalettes(ArrayList<Palette> palettes) {
        if (!NullInfo.isNull(palettes)) {

            if (NullInfo.isNull(historyPalettes))
                historyPalettes = new ArrayList<Palette>();

            historyPalettes.addAll(palettes);
        }
    }

    /**
     * Collects purchased palettes from both lists (basic first), then orders them by DownCompare.
     */
    public ArrayList<Palette> purchasedPalettes() {
        ArrayList<Palette> purchasedPalettes = new ArrayList<Palette>();
        for(Palette palette : basicPalettes) {
            if (palette.isPurchased())
                purchasedPalettes.add(palette);
        }
        for(Palette palette : patternPalettes) {
            if (palette.isPurchased())
                purchasedPalettes.add(palette);
        }

        Collections.sort(purchasedPalettes, new DownCompare());

        return purchasedPalettes;
    }

    /**
     * Replaces both lists from Database and overwrites map entries by colorSeq. Entries whose seq
     * no longer appears stay in workColors, and usePaletteSeqs is not touched. If the pattern load
     * throws, basicPalettes is already new while patternPalettes keeps its old value.
     */
    public void refreshPalettes() {
        try {
            // 컬러 팔레트
            basicPalettes = Database.getInstance().getPalettes(Palette.PaletteColorType.COLOR);
            for(Palette palette : basicPalettes) {
                for(WorkColor workColor : palette.getWorkColors()) {
                    workColors.put(workColor.getColorSeq(), workColor);
                }
            }

            // 패턴 팔레트
            patternPalettes = Database.getInstance().getPalettes(Palette.PaletteColorType.IMAGE_PATTERN);
            for(Palette palette : patternPalettes) {
                for(WorkColor workColor : palette.getWorkColors()) {
                    workColors.put(workColor.getColorSeq(), workColor);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Maps each MyPalette color to its owning palette through getPalette, keeping one entry per
     * palette as judged by indexOf. A seq found in neither list contributes the empty Palette that
     * getPalette returns.
     */
    private ArrayList<Palette> palettesContainedHistoryColors() {
        ArrayList<Palette> purchasedPalettes = new ArrayList<Palette>();

        for(WorkColor workColor : myPalette.getWorkColors()) {
            int paletteSeq = workColor.getPaletteSeq();
            Palette palette = getPalette(paletteSeq);
            if (purchasedPalettes.indexOf(palette) == -1) {
                purchasedPalettes.add(palette);
            }
        }

        return purchasedPalettes;
    }

    /**
     * Orders palettes by buy time, earliest first, for example times 100 and 200 compare as -1.
     */
    static class DownCompare implements Comparator<Palette> {
        @Override
        public int compare(Palette entry1, Palette entry2) {
            long time1 = 0;
            long time2 = 0;
            // A null buy date, or one whose parse throws, counts as time 0, so such palettes sort
            // before all dated ones.
            if (!NullInfo.isNull(entry1.getBuyDate())) {
                try {
                    time1 = DateInfo.parseStringToLong(entry1.getBuyDate());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            if (!NullInfo.isNull(entry2.getBuyDate())) {
                try {
                    time2 = DateInfo.parseStringToLong(entry2.getBuyDate());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            return time1 < time2 ? -1 : time1 > time2 ? 1 : 0;
        }
    }
}
