/*
 * Turns a picture's colors into a personality-style reading stored in a MentalityResult. The
 * constructor fills fixed tables of eight colors, sixteen color pairs and nine canvas positions,
 * and both entry points read them. resultProcess with pixel arrays runs MentalityAsyncTask, which
 * sorts non-transparent pixels into hue buckets, ranks the buckets, draws random keyword numbers
 * and reports to the listener on the UI thread. resultProcess with a Work rebuilds a reading
 * synchronously from the color indices and keyword IDs already stored in it. All text comes from
 * string resources whose names are built from the table entries.
 */
package com.tencent.tmgp.omawc.manager;

import android.graphics.Color;
import android.os.AsyncTask;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.MentalityResult;
import com.tencent.tmgp.omawc.dto.MyWork;
import com.tencent.tmgp.omawc.dto.Work;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MentalityManager {

    /**
     * Each request that has a listener calls one of these two methods; onError covers a null Work,
     * a color index with no table entry, missing keyword IDs and a null pixel array or position.
     */
    public interface OnMentalityListener {
        void onResult(MentalityResult mentalityResult);
        void onError();
    }
    
    /**
     * Holds eight entries with index 1 to 8; that index is the shared key between hue bucket
     * numbers, MentalityResult color indices and the pair table.
     */
    private ArrayList<MentalityColor> mentalityColors = new ArrayList<>();
    /**
     * Each pair stores its lower color index first, and doubleColorFirstColor relies on that; pair
     * indices 9 to 24 continue after the single colors, so one matter color index can name either
     * kind.
     */
    private ArrayList<MentalityDoubleColor> mentalityDoubleColors = new ArrayList<>();
    /**
     * Order matters: the async path picks an entry by the first-position enum's ordinal minus one,
     * so this list must follow that enum's constants after its first; the Work path matches by
     * name instead.
     */
    private ArrayList<MentalityPosition> mentalityPositions = new ArrayList<>();
    
    public MentalityManager() {
        defalutSetting();
    }
    
    /**
     * The task keeps references to the arrays and reads them on a background thread, so they
     * should stay unchanged until the listener fires; subPixels may be null and is then skipped.
     */
    public void resultProcess(int[] pixels, final int[] subPixels, final MyWork.MyWorkFirstPosition firstPosition, final OnMentalityListener mentalityListener) {
        new MentalityAsyncTask(pixels, subPixels, firstPosition, mentalityListener).execute();
    }
    
    /**
     * Rebuilds a reading from a saved Work on the calling thread, and the listener runs before
     * this returns. Keyword numbers are parsed back from the stored IDs, so the same keywords
     * reappear, but the matter text is drawn again at random and no stress rate is computed here.
     */
    public void resultProcess(final Work work, final OnMentalityListener mentalityListener) {
        
        MentalityResult mentalityResult = null;
        
        if(NullInfo.isNull(work)) {
            if(!NullInfo.isNull(mentalityListener)) {
                mentalityListener.onError();
            }
            return;
        }
        
        mentalityResult = new MentalityResult(work);

        // Stored indices must be 1 to 8; any other value finds no table entry and ends in onError.
        MentalityColor firstMentalityColor = mentalityColorFromColorIndex(mentalityResult.getFirstColorIndex());
        MentalityColor secondMentalityColor = mentalityColorFromColorIndex(mentalityResult.getSecondColorIndex());
        MentalityColor thirdMentalityColor = mentalityColorFromColorIndex(mentalityResult.getThirdColorIndex());
        
        if(NullInfo.isNull(firstMentalityColor) || NullInfo.isNull(secondMentalityColor) || NullInfo.isNull(thirdMentalityColor)) {
            if(!NullInfo.isNull(mentalityListener)) {
                mentalityListener.onError();
            }
            return;
        }
        
        // Display colors come from the table, not from the Work.
        mentalityResult.setFirstColor(firstMentalityColor.color);
        mentalityResult.setSecondColor(secondMentalityColor.color);
        mentalityResult.setThirdColor(thirdMentalityColor.color);

        int personalIndex = 0;
        int matterIndex= 0;
        int adviceIndex = 0;
        int positionIndex = 0;
        
        // The IDs have the shape this class writes, such as 'red_p_03' or 'pos_lc_02', and the
        // part after the last underscore is the keyword number.
        String personalIndexString = mentalityResult.getFirstColorKeywordID();
        String matterIndexString = mentalityResult.getSecondColorKeywordID();
        String adviceIndexString = mentalityResult.getThirdColorKeywordID();
        String positionIndexString = mentalityResult.getPositionKeywordID();
        
        // The position ID is left out of this check because a reading may have no position; a null
        // position ID simply finds no entry in the lookup further down.
        if(NullInfo.isNull(personalIndexString) || NullInfo.isNull(matterIndexString) || NullInfo.isNull(adviceIndexString)) {
            if(!NullInfo.isNull(mentalityListener)) {
                mentalityListener.onError();
            }
            return;
        }

        try {
            
            // Example: 'ora_m_05' yields '05' and then 5, which matterKeyword formats back to
            // 'mental_keyword_orange_05_m'.
            personalIndex = AppInfo.parseInt(StringTokenizerManager.lastSplit(personalIndexString, "_"));
            matterIndex = AppInfo.parseInt(StringTokenizerManager.lastSplit(matterIndexString, "_"));
            adviceIndex = AppInfo.parseInt(StringTokenizerManager.lastSplit(adviceIndexString, "_"));
            positionIndex = AppInfo.parseInt(StringTokenizerManager.lastSplit(positionIndexString, "_"));
            
        } catch(Throwable e) {
            e.printStackTrace();
            positionIndex = 0;
        }

        mentalityResult.setPersonalDescription(firstMentalityColor.personalityDescription());
        mentalityResult.setFirstColorKeyword(firstMentalityColor.personalityKeyword(personalIndex));
        mentalityResult.setFirstColorKeywordID(firstMentalityColor.personalityKeywordID(personalIndex));
        mentalityResult.setSecondColorKeyword(secondMentalityColor.matterKeyword(matterIndex));
        mentalityResult.setSecondColorKeywordID(secondMentalityColor.matterKeywordID(matterIndex));

        // The candidates for the matter text are the second color alone plus each pair it forms
        // with the first or third color, if that pair is in the table. One candidate is chosen
        // uniformly, so when both pairs exist each candidate has a one-in-three chance.
        ArrayList<Object> tempObjectList = new ArrayList<>();
        tempObjectList.add(secondMentalityColor);

        MentalityDoubleColor tempFirstDoubleColor = doubleColorFirstColor(firstMentalityColor.index, secondMentalityColor.index);
        MentalityDoubleColor tempThirdDoubleColor = doubleColorFirstColor(thirdMentalityColor.index, secondMentalityColor.index);

        if(!NullInfo.isNull(tempFirstDoubleColor))  {
            tempObjectList.add(tempFirstDoubleColor);
        }

        if(!NullInfo.isNull(tempThirdDoubleColor))  {
            tempObjectList.add(tempThirdDoubleColor);
        }

        Object tempObject = tempObjectList.get((int)(Math.random() * tempObjectList.size()));
        // An identity comparison separates the MentalityColor candidate from the pair candidates
        // before the cast below.
        if(tempObject == secondMentalityColor) {
            mentalityResult.setMatterDescription(secondMentalityColor.matterDescription());
            mentalityResult.setMatterColorIndex(secondMentalityColor.index);
        } else {
            tempFirstDoubleColor = (MentalityDoubleColor)tempObject;
            mentalityResult.setMatterDescription(tempFirstDoubleColor.matterDescription());
            mentalityResult.setMatterColorIndex(tempFirstDoubleColor.index);
        }

        mentalityResult.setAdviceDescription(thirdMentalityColor.adviceDescription());
        mentalityResult.setThirdColorKeyword(thirdMentalityColor.adviceKeyword(adviceIndex));
        mentalityResult.setThirdColorKeywordID(thirdMentalityColor.adviceKeywordID(adviceIndex));
        
        // Position keywords are set here only when the stored ID names a known position.
        MentalityPosition mentalityPositionObject = mentalityPositionFromKeywordID(positionIndexString);
        if(!NullInfo.isNull(mentalityPositionObject)) {
            mentalityResult.setPositionKeyword(mentalityPositionObject.keyword(positionIndex));
            mentalityResult.setPositionKeywordID(mentalityPositionObject.keywordID(positionIndex));
        }

        if(!NullInfo.isNull(mentalityListener)) {
            mentalityListener.onResult(mentalityResult);
        }
    }
    
    /**
     * The lists are cleared first so that a repeat call rebuilds the tables instead of appending
     * duplicates. Color arguments are the name, the display color, the keyword counts for
     * personality, matter and advice, the index and the stress score.
     */
    private void defalutSetting() {
        
        mentalityColors.clear();
        mentalityDoubleColors.clear();
        mentalityPositions.clear();

        mentalityColors.add(new MentalityColor("red", AppInfo.getHexToColor("#df4554"), 4, 7, 3, 1, 3));
        mentalityColors.add(new MentalityColor("orange", AppInfo.getHexToColor("#ed5841"), 4, 6, 3, 2, 2));
        mentalityColors.add(new MentalityColor("yellow", AppInfo.getHexToColor("#f6ba46"), 7, 3, 3, 3, 1));
        mentalityColors.add(new MentalityColor("green", AppInfo.getHexToColor("#8dc050"), 10, 7, 3, 4, -1));
        mentalityColors.add(new MentalityColor("blue", AppInfo.getHexToColor("#4cc2ee"), 4, 7, 3, 5, -2));
        mentalityColors.add(new MentalityColor("indigo", AppInfo.getHexToColor("#5686c7"), 10, 3, 3, 6, -3));
        mentalityColors.add(new MentalityColor("purple", AppInfo.getHexToColor("#907aba"), 4, 7, 3, 7, -1));
        mentalityColors.add(new MentalityColor("pink", AppInfo.getHexToColor("#d96fae"), 10, 3, 5, 8, 1));

        // Each pair's string is a resource name; the two numbers are color indices with the lower
        // first, and the last number is the matter color index.
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_red_ora", 1, 2, 9));  // RED and ORANGE
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_red_gre", 1, 4, 10)); // RED and GREEN
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_red_blu", 1, 5, 11)); // RED and BLUE
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_pur_red", 1, 7, 12)); // PURPLE and RED
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_yel_ora", 2, 3, 13)); // YELLOW and ORANGE
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_ora_ind", 2, 6, 14)); // ORANGE and INDIGO
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_pin_ora", 2, 8, 15)); // PINK and ORANGE
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_gre_yel", 3, 4, 16)); // YELLOW and GREEN
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_blu_yel", 3, 5, 17)); // YELLOW and BLUE
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_pur_yel", 3, 7, 18)); // PURPLE and YELLOW
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_gre_blu", 4, 5, 19)); // GREEN and BLUE
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_gre_pin", 4, 8, 20)); // GREEN and PINK
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_ind_blu", 5, 6, 21)); // BLUE and INDIGO
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_pur_ind", 6, 7, 22)); // PURPLE and INDIGO
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_pin_ind", 6, 8, 23)); // PINK and INDIGO
        mentalityDoubleColors.add(new MentalityDoubleColor("mental_data_matter_pur_pin", 7, 8, 24)); // PURPLE and PINK

        // Each position takes a name, used in its keyword IDs and resource names, and the number
        // of keywords that exist for it.
        mentalityPositions.add(new MentalityPosition("lo", 4));
        mentalityPositions.add(new MentalityPosition("o", 2));
        mentalityPositions.add(new MentalityPosition("ro", 4));

        mentalityPositions.add(new MentalityPosition("lc", 4));
        mentalityPositions.add(new MentalityPosition("c", 3));
        mentalityPositions.add(new MentalityPosition("rc", 6));

        mentalityPositions.add(new MentalityPosition("lu", 4));
        mentalityPositions.add(new MentalityPosition("u", 2));
        mentalityPositions.add(new MentalityPosition("ru", 3));
    }
    
    /**
     * Linear search that returns null for an index outside 1 to 8, which both callers treat as an
     * error.
     */
    private MentalityColor mentalityColorFromColorIndex(int colorIndex) {
        for(MentalityColor mentalityColor : mentalityColors) {
            if(mentalityColor.index == colorIndex) {
                return mentalityColor;
            }
        }
        return null;
    }
    
    /**
     * Matching on 'pos_' plus the name plus '_' keeps short names apart: 'pos_c_01' matches only
     * 'c', not 'lc' or 'rc', and 'pos_lo_02' matches 'lo', not 'o'.
     */
    private MentalityPosition mentalityPositionFromKeywordID(String positionKeywordID) {
        if(NullInfo.isNull(positionKeywordID)) {
            return null;
        }
        for(MentalityPosition mentalityPosition : mentalityPositions) {
            if(positionKeywordID.startsWith("pos_" + mentalityPosition.positionName + "_")) {
                return mentalityPosition;
            }
        }
        return null;
    }
    
    /**
     * Argument order does not matter because min and max put the indices into the table's
     * lower-first form; (7, 1) and (1, 7) both find the purple-red pair with index 12. A
     * same-color pair or an unlisted pair such as red and yellow returns null.
     */
    private MentalityDoubleColor doubleColorFirstColor(int firstColorIndex, int secondColorIndex) {
        
        MentalityDoubleColor mentalityDoubleColor;
        int tempFirstColorIndex = Math.min(firstColorIndex, secondColorIndex);
        int tempSecondColorIndex = Math.max(firstColorIndex, secondColorIndex);
        
        for(int i=0; i<mentalityDoubleColors.size(); i++)  {
            mentalityDoubleColor = mentalityDoubleColors.get(i);
            if(mentalityDoubleColor.firstColorIndex == tempFirstColorIndex && mentalityDoubleColor.secondColorIndex == tempSecondColorIndex) {
                return mentalityDoubleColor;
            }
        }
        
        return null;
    }



    /**
     * One of the eight colors: the sizes bound its random keyword numbers, the index links it to
     * hue buckets and pairs, and the score feeds the stress rate.
     */
    private class MentalityColor {

        private String colorName;
        private int color;

        private int personalitySize;
        private int matterSize;
        private int adviceSize;

        private int index;

        /**
         * Signed score; the scores of the three ranked colors are summed and passed to
         * stressRateFromTotalScore.
         */
        private int score;

        public MentalityColor(String colorName, int color, int personalitySize, int matterSize, int adviceSize, int index, int score) {
            this.colorName = colorName;
            this.color = color;
            this.personalitySize = personalitySize;
            this.matterSize = matterSize;
            this.adviceSize = adviceSize;
            this.index = index;
            this.score = score;
        }

        /**
         * Resource names use the full color name, e.g. 'mental_data_personality_red'.
         */
        private String personalityDescription() {
            return AppInfo.getStringResourceNameToString("mental_data_personality_" + colorName);
        }
        
        private String matterDescription() {
            return AppInfo.getStringResourceNameToString("mental_data_matter_" + colorName);
        }
        
        private String adviceDescription() {
            return AppInfo.getStringResourceNameToString("mental_data_advice_" + colorName);
        }
        
        /**
         * Returns 1 to personalitySize inclusive: Math.random is below 1, so for size 4 the value
         * plus 1 lies in [1, 5) and truncates to 1 through 4.
         */
        private int personalityRandomIndex() {
            return (int)(Math.random() * personalitySize + 1);
        }

        private int matterRandomIndex() {
            return (int)(Math.random() * matterSize + 1);
        }

        private int adviceRandomIndex() {
            return (int)(Math.random() * adviceSize + 1);
        }

        /**
         * The number is zero-padded to two digits, e.g. 'mental_keyword_pink_08_p'; the fixed
         * locale keeps the digits ASCII whatever the device language.
         */
        private String personalityKeyword(int index) {
            return AppInfo.getStringResourceNameToString(String.format(Locale.KOREA, "mental_keyword_%1$s_%2$02d_p", colorName, index));
        }

        private String matterKeyword(int index) {
            return AppInfo.getStringResourceNameToString(String.format(Locale.KOREA, "mental_keyword_%1$s_%2$02d_m", colorName, index));
        }

        private String adviceKeyword(int index) {
            return AppInfo.getStringResourceNameToString(String.format(Locale.KOREA, "mental_keyword_%1$s_%2$02d_a", colorName, index));
        }

        /**
         * IDs use only the first three letters of the name, e.g. 'pur_p_03' for purple, while
         * resource names use the full name; the Work path reads the number back from the end of
         * this ID.
         */
        private String personalityKeywordID(int index) {
            String tempColorName = colorName.substring(0,3);
            return String.format(Locale.KOREA, "%1$s_p_%2$02d", tempColorName, index);
        }

        private String matterKeywordID(int index) {
            String tempColorName = colorName.substring(0,3);
            return String.format(Locale.KOREA, "%1$s_m_%2$02d", tempColorName, index);
        }

        private String adviceKeywordID(int index) {
            String tempColorName = colorName.substring(0,3);
            return String.format(Locale.KOREA, "%1$s_a_%2$02d", tempColorName, index);
        }
    }

    /**
     * A pair of colors with its own matter text; the stored string is a resource name that is
     * resolved on every call to matterDescription.
     */
    private class MentalityDoubleColor {
        private String matterDescription;
        private int firstColorIndex;
        private int secondColorIndex;
        private int index;

        public MentalityDoubleColor(String matterDescription, int firstColorIndex, int secondColorIndex, int index) {
            this.matterDescription = matterDescription;
            this.firstColorIndex = firstColorIndex;
            this.secondColorIndex = secondColorIndex;
            this.index = index;
        }

        private String matterDescription() {
            return AppInfo.getStringResourceNameToString(matterDescription);
        }
    }

    /**
     * One canvas region; keywordSize bounds randomIndex, which returns 1 to keywordSize in the
     * same way as MentalityColor.
     */
    private class MentalityPosition {
        private String positionName;
        private int keywordSize;

        public MentalityPosition(String positionName, int keywordSize) {
            this.positionName = positionName;
            this.keywordSize = keywordSize;
        }

        private int randomIndex() {
            return (int)(Math.random() * keywordSize + 1);
        }

        private String keyword(int index) {
            return AppInfo.getStringResourceNameToString(String.format(Locale.KOREA, "mental_keyword_%1$s_%2$02d", positionName, index));
        }

        /**
         * This is the ID format that mentalityPositionFromKeywordID matches, e.g. 'pos_rc_05'.
         */
        private String keywordID(int index) {
            return String.format(Locale.KOREA, "pos_%1$s_%2$02d", positionName, index);
        }
    }

    /**
     * Totals beyond ±3 are pulled 3 toward zero and then mapped to one of seven bands. For
     * example, red 3 + orange 2 + yellow 1 = 6 becomes 3 and falls in the 86-100 band, while a
     * total of 4 becomes 1 and shares the 58-71 band with a total of 1.
     */
    private int stressRateFromTotalScore(int totalScore) {
        int a1, a2;
        
        totalScore = (totalScore > 3) ? totalScore - 3 : totalScore;
        totalScore = (totalScore < -3) ? totalScore + 3 : totalScore;
        
        switch(totalScore) {
            case -3:
                a1 = 0;
                a2 = 14;
                break;
            case -2:
                a1 = 15;
                a2 = 29;
                break;
            case -1:
                a1 = 30;
                a2 = 43;
                break;
            case 0:
                a1 = 44;
                a2 = 57;
                break;
            case 1:
                a1 = 58;
                a2 = 71;
                break;
            case 2:
                a1 = 72;
                a2 = 85;
                break;
            case 3:
            default:
                a1 = 86;
                a2 = 100;
                break;
        }
        
        // random rate within the score's range
        return (int)((a2 - a1) * Math.random() + a1);
    }

    /**
     * Runs the pixel analysis off the UI thread and passes the result, or null on failure, to
     * onPostExecute, which calls the listener on the UI thread.
     */
    private class MentalityAsyncTask extends AsyncTask<Void, Void, MentalityResult> {
        
        int[] pixels;
        int[] subPixels;
        MyWork.MyWorkFirstPosition firstPosition;
        OnMentalityListener mentalityListener;
        
        public MentalityAsyncTask(int[] aPixels, final int[] aSubPixels, final MyWork.MyWorkFirstPosition aFirstPosition, final OnMentalityListener aMentalityListener) {
            pixels = aPixels;
            subPixels = aSubPixels;
            firstPosition = aFirstPosition;
            mentalityListener = aMentalityListener;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected MentalityResult doInBackground(Void... params) {

            MentalityResult mentalityResult = null;

            // Every null return here ends in onError through onPostExecute.
            if(isCancelled()) return null;

            if(NullInfo.isNull(pixels) || NullInfo.isNull(firstPosition))  return null;
            
            // Counts pixels per hue bucket 0 to 7 and in total across both arrays; fully
            // transparent pixels are ignored, so unpainted areas do not count.
            int colorEffCnt = 0;
            int[] colors = new int[8];
            for (int color : pixels) {
                if (Color.alpha(color) != 0) {
                    float[] floatColor = new float[3];
                    Color.colorToHSV(color, floatColor);

                    // Hue runs from 0 to 360 and is truncated to an int. Each bound is an
                    // inclusive upper limit, so hue 30 is orange and hues above 340 wrap back to
                    // red. Saturation and value are ignored.
                    int hue = (int) floatColor[0];
                    int colorCode = (hue <= 15) ? 0 :        // RED
                                   (hue <= 40) ? 1 :        // ORANGE
                                   (hue <= 70) ? 2 :        // YELLOW
                                   (hue <= 165) ? 3 :       // GREEN
                                   (hue <= 220) ? 4 :       // BLUE
                                   (hue <= 250) ? 5 :       // INDIGO
                                   (hue <= 290) ? 6 :       // PURPLE
                                   (hue <= 340) ? 7 : 0;    // PINK
                    colors[colorCode]++;
                    colorEffCnt++;
                }
            }

            // The second array is counted the same way into the same buckets and total.
            if(!NullInfo.isNull(subPixels)) {
                for (int color : subPixels) {
                    if (Color.alpha(color) != 0) {
                        float[] floatColor = new float[3];
                        Color.colorToHSV(color, floatColor);

                        int hue = (int) floatColor[0];
                        int colorCode = (hue <= 15) ? 0 :        // RED
                                       (hue <= 40) ? 1 :        // ORANGE
                                       (hue <= 70) ? 2 :        // YELLOW
                                       (hue <= 165) ? 3 :       // GREEN
                                       (hue <= 220) ? 4 :       // BLUE
                                       (hue <= 250) ? 5 :       // INDIGO
                                       (hue <= 290) ? 6 :       // PURPLE
                                       (hue <= 340) ? 7 : 0;    // PINK
                        colors[colorCode]++;
                        colorEffCnt++;
                    }
                }
            }

            // Bucket i becomes color index i + 1 to match MentalityColor.index, and empty buckets
            // are dropped.
            ArrayList<MentalityResult.MentalityColorCount> mentalityColorCounts = new ArrayList<>();
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] > 0) {
                    mentalityColorCounts.add(new MentalityResult.MentalityColorCount(i + 1, colors[i]));
                }
            }

            // Largest count comes first; Collections.sort is stable, so equal counts keep
            // ascending color order, e.g. red before blue on a tie.
            Collections.sort(mentalityColorCounts, new NoDescCompare());

            mentalityResult = new MentalityResult(mentalityColorCounts, colorEffCnt);

            MentalityColor firstMentalityColor = mentalityColorFromColorIndex(mentalityResult.getFirstColorIndex());
            MentalityColor secondMentalityColor = mentalityColorFromColorIndex(mentalityResult.getSecondColorIndex());
            MentalityColor thirdMentalityColor = mentalityColorFromColorIndex(mentalityResult.getThirdColorIndex());
            
            // If the ranking yields an index without a table entry, the task fails.
            if(NullInfo.isNull(firstMentalityColor) || NullInfo.isNull(secondMentalityColor) || NullInfo.isNull(thirdMentalityColor))  return null;
            
            mentalityResult.setFirstColor(firstMentalityColor.color);
            mentalityResult.setSecondColor(secondMentalityColor.color);
            mentalityResult.setThirdColor(thirdMentalityColor.color);

            // Example: red, orange and yellow sum to 3 + 2 + 1 = 6.
            int totalScore = firstMentalityColor.score + secondMentalityColor.score + thirdMentalityColor.score;
            mentalityResult.setStressRate(stressRateFromTotalScore(totalScore));
            
            // Keyword numbers are drawn at random on each run, so the same picture can give
            // different keywords; their IDs are stored so the Work path can show the same ones
            // again.
            int personalIndex = firstMentalityColor.personalityRandomIndex();
            mentalityResult.setPersonalDescription(firstMentalityColor.personalityDescription());
            mentalityResult.setFirstColorKeyword(firstMentalityColor.personalityKeyword(personalIndex));
            mentalityResult.setFirstColorKeywordID(firstMentalityColor.personalityKeywordID(personalIndex));

            int matterIndex = secondMentalityColor.matterRandomIndex();
            mentalityResult.setSecondColorKeyword(secondMentalityColor.matterKeyword(matterIndex));
            mentalityResult.setSecondColorKeywordID(secondMentalityColor.matterKeywordID(matterIndex));

            // Same matter selection as the Work path: the second color or a listed pair with the
            // first or third color.
            ArrayList<Object> tempObjectList = new ArrayList<>();
            tempObjectList.add(secondMentalityColor);
            
            MentalityDoubleColor tempFirstDoubleColor = doubleColorFirstColor(firstMentalityColor.index, secondMentalityColor.index);
            MentalityDoubleColor tempThirdDoubleColor = doubleColorFirstColor(thirdMentalityColor.index, secondMentalityColor.index);
            
            if(!NullInfo.isNull(tempFirstDoubleColor)) tempObjectList.add(tempFirstDoubleColor);
            if(!NullInfo.isNull(tempThirdDoubleColor)) tempObjectList.add(tempThirdDoubleColor);

            Object tempObject = tempObjectList.get((int)(Math.random() * tempObjectList.size()));
            if(tempObject == secondMentalityColor) {
                mentalityResult.setMatterDescription(secondMentalityColor.matterDescription());
                mentalityResult.setMatterColorIndex(secondMentalityColor.index);
            } else {
                tempFirstDoubleColor = (MentalityDoubleColor)tempObject;
                mentalityResult.setMatterDescription(tempFirstDoubleColor.matterDescription());
                mentalityResult.setMatterColorIndex(tempFirstDoubleColor.index);
            }

            int adviceIndex = thirdMentalityColor.adviceRandomIndex();
            mentalityResult.setAdviceDescription(thirdMentalityColor.adviceDescription());
            mentalityResult.setThirdColorKeyword(thirdMentalityColor.adviceKeyword(adviceIndex));
            mentalityResult.setThirdColorKeywordID(thirdMentalityColor.adviceKeywordID(adviceIndex));
            
            // Ordinal minus one maps the enum onto mentalityPositions, so ordinal 1 gives 'lo' and
            // ordinal 9 gives 'ru'; NONE skips the position keywords.
            if(MyWork.MyWorkFirstPosition.NONE != firstPosition) {
                MentalityPosition mentalityPositionObject = mentalityPositions.get(firstPosition.ordinal()-1);
                int positionIndex = mentalityPositionObject.randomIndex();
                mentalityResult.setPositionKeyword(mentalityPositionObject.keyword(positionIndex));
                mentalityResult.setPositionKeywordID(mentalityPositionObject.keywordID(positionIndex));
            }
            
            return mentalityResult;
        }

        /**
         * Runs on the UI thread; a null result becomes onError.
         */
        @Override
        protected void onPostExecute(MentalityResult result) {
            super.onPostExecute(result);

            if(!NullInfo.isNull(mentalityListener)) {
                if(NullInfo.isNull(result)) {
                    mentalityListener.onError();
                } else {
                    mentalityListener.onResult(result);
                }
            }
        }
    }

    /**
     * Orders counts from largest to smallest and reports equal counts as equal, leaving ties to
     * the sort's stability.
     */
    private class NoDescCompare implements Comparator<MentalityResult.MentalityColorCount> {
        @Override
        public int compare(MentalityResult.MentalityColorCount object1, MentalityResult.MentalityColorCount object2) {

            int res = 0;

            int tempCnt1 = object1.getCount();
            int tempCnt2 = object2.getCount();

            if(tempCnt1 > tempCnt2) {
                res = -1;
            } else if(tempCnt1 < tempCnt2) {
                res = 1;
            }

            return res;
        }
    }


}
