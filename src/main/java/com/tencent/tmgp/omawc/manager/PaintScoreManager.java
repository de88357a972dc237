/*
 * Scores a finished painting in three independent parts and keeps each part's total and display
 * items in fields for the result screen. The basic part uses touch count, canvas difficulty and
 * hearts or jewels spent. The filter part uses two flags that callers must set first. The color
 * part runs on an AsyncTask: it analyses every applied color sequence, matches the colors against
 * database combinations, rates how spread out the colors are, finds opposite intense hues and adds
 * a creativity bonus. The task hands its items to a listener on the main thread. totalScore only
 * sums the three stored totals, so it is complete only after basicScore, filterScore and the color
 * task have all finished.
 */
package com.tencent.tmgp.omawc.manager;

import android.os.AsyncTask;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.ColorCombination;
import com.tencent.tmgp.omawc.dto.ScoreItem;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

public class PaintScoreManager {
    private ColorManager colorManager;
    private Canvas canvas;
    private int touchCount;
    /**
     * Arrays of color sequence values applied to the canvas; the color task ignores null arrays
     * and zero entries.
     */
    private int[] workColorData, subWorkColorData;

    private int basicPoint, heartPoint, jewelPoint;
    private int normalPoint, patternPoint;
    private int filterPoint, filterPayPoint;

    private int abstrusePoint, resectedPoint, simplePoint, harmonyPoint, strongPoint, creativePoint;

    /**
     * Per-part totals that totalScore adds together; each stays 0 until its scoring method has
     * run.
     */
    private long basicTotalScore, colorTotalScore, filterTotalScore;
    private int normalCount, patternCount, heartCount, jewelCount, strongCount;

    private ArrayList<ScoreItem> basicScoreItems, colorScoreItems, filterScoreItems;

    /**
     * Loaded once in the constructor; the color task passes every distinct used color to each of
     * these objects and then asks each for its count and score.
     */
    private ArrayList<ColorCombination> majorCombinations;

    private ArrayList<ColorCombination> combinationColorList;
    private ArrayList<Integer> usedPaletteSeqList;

    /**
     * Read only by filterScore, so they must be set before it is called.
     */
    private boolean checkImageFilter, check4XFilter;
    private OnColorScoreListener colorScoreListener;

    public PaintScoreManager(ColorManager colorManager, Canvas canvas, int touchCount, int[] workColorData, int[] subWorkColorData) {
        this.colorManager = colorManager;
        this.canvas = canvas;

        this.touchCount = touchCount;
        this.workColorData = workColorData;
        this.subWorkColorData = subWorkColorData;

        // If loading fails, an empty list lets color scoring go on with no combinations, which
        // also leaves the creative bonus reachable.
        try {
            majorCombinations = Database.getInstance().getCombinations();
        } catch (Throwable tr) {
            tr.printStackTrace();
            majorCombinations = new ArrayList<>();
        }
    }

    public long getBasicTotalScore() {
        return basicTotalScore;
    }

    public long getColorTotalScore() {
        return colorTotalScore;
    }

    public int getAbstrusePoint() {
        return abstrusePoint;
    }

    public int getBasicPoint() {
        return basicPoint;
    }

    public ArrayList<ScoreItem> getBasicScoreItems() {
        return basicScoreItems;
    }

    public ArrayList<ScoreItem> getColorScoreItems() {
        return colorScoreItems;
    }

    public ArrayList<ColorCombination> getCombinationColorList() {
        return combinationColorList;
    }

    public ArrayList<Integer> getUsedPaletteSeqList() {
        return usedPaletteSeqList;
    }

    public int getCreativePoint() {
        return creativePoint;
    }

    public int getFilterPayPoint() {
        return filterPayPoint;
    }

    public int getFilterPoint() {
        return filterPoint;
    }

    public ArrayList<ScoreItem> getFilterScoreItems() {
        return filterScoreItems;
    }

    public long getFilterTotalScore() {
        return filterTotalScore;
    }

    public int getHarmonyPoint() {
        return harmonyPoint;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public int getHeartPoint() {
        return heartPoint;
    }

    public int getJewelCount() {
        return jewelCount;
    }

    public int getJewelPoint() {
        return jewelPoint;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public int getNormalPoint() {
        return normalPoint;
    }

    public int getPatternCount() {
        return patternCount;
    }

    public int getPatternPoint() {
        return patternPoint;
    }

    public int getResectedPoint() {
        return resectedPoint;
    }

    public int getSimplePoint() {
        return simplePoint;
    }

    public int getStrongCount() {
        return strongCount;
    }

    public int getStrongPoint() {
        return strongPoint;
    }

    public int getTouchCount() {
        return touchCount;
    }

    public int[] getWorkColorData() {
        return workColorData;
    }

    public int[] getSubWorkColorData() {
        return subWorkColorData;
    }

    public boolean isCheck4XFilter() {
        return check4XFilter;
    }

    public void setCheck4XFilter(boolean check4XFilter) {
        this.check4XFilter = check4XFilter;
    }

    public void setCheckImageFilter(boolean checkImageFilter) {
        this.checkImageFilter = checkImageFilter;
    }

    public ArrayList<ScoreItem> basicScore() {
        Log.e("==================================================\n기본 점수");
        ArrayList<ScoreItem> list = new ArrayList<>();
        long totalScore = 0;

        // Five points per touch, capped at 5000: 300 touches give 1500, while 1000 or more touches
        // give 5000.
        basicPoint = Math.min(touchCount * 5, 5000);

        Log.e("터치 카운트 : " + basicPoint);
        totalScore += basicPoint;

        list.add(new ScoreItem(AppInfo.getString(R.string.score_basic_point) + " +" + basicPoint, basicPoint));

        int diffPoint;
        // Difficulty 1 to 5 gives 1000 points per level and any other value gives 0; this amount
        // goes into the total, but no ScoreItem is listed for it.
        int mapLevel = canvas.getDifficulty();

        switch (mapLevel) {
            case 1:
                diffPoint = 1000;
                break;

            case 2:
                diffPoint = 2000;
                break;

            case 3:
                diffPoint = 3000;
                break;

            case 4:
                diffPoint = 4000;
                break;

            case 5:
                diffPoint = 5000;
                break;

            default:
                diffPoint = 0;
                break;
        }

        Log.e("도안 난이도 점수 : " + diffPoint);
        totalScore += diffPoint;


        heartCount = canvas.getMyWork().getUseHeartCount();
        // Each heart is worth 50 and each jewel 100, so 3 hearts and 2 jewels add 150 + 200. An
        // item is listed only when a count is above zero, while the zero amount is still added.
        heartPoint = heartCount * 50;

        if (heartCount > 0) {
            list.add(new ScoreItem(String.format(Locale.KOREA, AppInfo.getString(R.string.score_used_count_format), MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.HEART), heartCount) + " +" + heartPoint, heartPoint));
        }

        totalScore += heartPoint;


        jewelCount = canvas.getMyWork().getUseJewelCount();
        jewelPoint = jewelCount * 100;

        if (jewelCount > 0) {
            list.add(new ScoreItem(String.format(Locale.KOREA, AppInfo.getString(R.string.score_used_count_format), MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.JEWEL), jewelCount) + " +" + jewelPoint, jewelPoint));
        }

        totalScore += jewelPoint;

        // Each call replaces the stored total and list rather than adding to them.
        basicTotalScore = totalScore;
        basicScoreItems = list;
        return basicScoreItems;
    }

    public ArrayList<ScoreItem> filterScore() {
        Log.e("==================================================\n필터 점수");
        ArrayList<ScoreItem> list = new ArrayList<>();
        // The total is reset on each call; each set flag adds 1000 and one item, so both flags
        // give 2000.
        filterTotalScore = 0;

        if (checkImageFilter) {
            filterPoint = 1000;
            Log.e("기본 필터 사용 : " + filterPoint);
            filterTotalScore += filterPoint;
            list.add(new ScoreItem(AppInfo.getString(R.string.score_filter_use) + " +" + filterPoint, filterPoint));
        }

        if (check4XFilter) {
            filterPayPoint = 1000;
            Log.e("유료 필터 사용 : " + filterPayPoint);
            filterTotalScore += filterPayPoint;
            list.add(new ScoreItem(AppInfo.getString(R.string.score_filter_pay_use) + " +" + filterPayPoint, filterPayPoint));
        }

        filterScoreItems = list;
        return filterScoreItems;
    }

    /**
     * Returns at once; the color fields, combinationColorList and usedPaletteSeqList hold their
     * new values only once the listener's onResult runs. As with any AsyncTask, execute is meant
     * to be called from the main thread.
     */
    public void colorScore(OnColorScoreListener colorScoreListener) {
        this.colorScoreListener = colorScoreListener;
        new ColorScoreAsyncTask().execute();
    }


    /**
     * Any part whose method has not run contributes 0.
     */
    public long totalScore() {
        return basicTotalScore + filterTotalScore + colorTotalScore;
    }



    /**
     * Receives the color ScoreItem list on the main thread once the background analysis is done.
     */
    public interface OnColorScoreListener {
        void onResult(ArrayList<ScoreItem> scoreList);
    }

    /**
     * Computes the color score off the main thread, writes the color fields of the outer instance
     * and returns the item list to onPostExecute.
     */
    private class ColorScoreAsyncTask extends AsyncTask<Void, Void, ArrayList<ScoreItem>> {

        @Override
        protected ArrayList<ScoreItem> doInBackground(Void... args) {
            Log.e("==================================================\n색상 점수");
            ArrayList<ScoreItem> list = new ArrayList<>();
            long totalScore = 0;

            HashSet<Integer> colorSeqSet;                                   // 점수에 적용될 중복 없는 색상 시퀀스

            ArrayList<Integer> allColorList = new ArrayList<>();                // 캔버스에 적용된 일반/서브 모든 색
            // Zero marks an unfilled entry and is skipped, so allColorList keeps one entry per
            // application of a real color, duplicates included.
            if (!NullInfo.isNull(workColorData)) {
                for (int seq : workColorData) {
                    if (seq != 0) allColorList.add(seq);
                }
            }

            if (!NullInfo.isNull(subWorkColorData)) {
                for (int seq : subWorkColorData) {
                    if (seq != 0) allColorList.add(seq);
                }
            }

            // The set gives each color once for scoring; colorSeqList is a separate copy that
            // later has combination colors removed.
            colorSeqSet = new HashSet<>(allColorList);
            ArrayList<WorkColor> workColorList = new ArrayList<>();
            ArrayList<Integer> colorSeqList = new ArrayList<>(colorSeqSet);

            Log.e("본격적인 분석 시작 =======>");

            HashSet<Integer> paletteSeqSet = new HashSet<>();

            int totalAppliedColor = 0;
            int maxColorCount = 0;

            // 1. colorSeq 별 작업 색상 정보 가져오기
            int normalCount = 0;
            int patternCount = 0;

            for (int colorSeq : colorSeqSet) {
                // Over all distinct colors, totalAppliedColor ends equal to allColorList.size(),
                // and maxColorCount holds the usage of the single most-applied color.
                int colorCount = Collections.frequency(allColorList, colorSeq);
                totalAppliedColor += colorCount;
                if (colorCount > maxColorCount) maxColorCount = colorCount;


                WorkColor workColor = colorManager.getWorkColor(colorSeq);
                workColorList.add(workColor);
                // Collects the palettes that the used colors come from; this is exposed later
                // through usedPaletteSeqList.
                paletteSeqSet.add(workColor.getPaletteSeq());

                ArrayList<WorkColor> wList = new ArrayList<>();
                wList.add(workColor);

                // 패턴 색상 카운팅 (점수 항목은 15개까지만 표시)
                if (workColor.getPaletteColorType() == Palette.PaletteColorType.IMAGE_PATTERN) {
                    patternCount++;

                    // Every color adds to its count and points (300 for a pattern, 10 for a normal
                    // color), but only the first 15 of each kind get an item, in HashSet iteration
                    // order.
                    if (patternCount <= 15) {
                        list.add(new ScoreItem(
                                AppInfo.getString(R.string.score_pattern_color_use) + " +300", 300, wList));
                    }
                } else {
                    // 일반 색상 카운팅 (점수 항목은 15개까지만 표시)
                    normalCount++;
                    if (normalCount <= 15) {
                        list.add(new ScoreItem(
                                AppInfo.getString(R.string.score_basic_color_use) + " +10", 10, wList));
                    }
                }

                // 콤비네이션 카운팅
                for(ColorCombination c: majorCombinations) {
                    // Offers each distinct used color to every combination, so calculate below can
                    // judge how many of each combination's colors appear.
                    c.checkWorkColor(workColor);
                }
            }

            usedPaletteSeqList = new ArrayList<>(paletteSeqSet);


            PaintScoreManager.this.normalCount = normalCount;
            normalPoint = 10 * normalCount;
            totalScore += normalPoint;
            Log.e(String.format(Locale.KOREA, "일반 색상 점수 : 일반 색상 점수 : %d * %d = %d", 10, normalCount, normalPoint));

            PaintScoreManager.this.patternCount = patternCount;
            patternPoint = 300 * patternCount;
            totalScore += patternPoint;
            Log.e(String.format(Locale.KOREA, "패턴 색상 점수 : %d * %d = %d", 300, patternCount, patternPoint));

            // 3. 짝지 콤비네이션
            final int USEABLE_COMBINATION_MIN = 2;

            ArrayList<ColorCombination> usedCombinationList = new ArrayList<>();

            // 1. 유의미한 콤비네이션 추려내기
            for (ColorCombination combination : majorCombinations) {
                combination.calculate();
                if (combination.getCount() >= USEABLE_COMBINATION_MIN) {
                    for (WorkColor c : combination.checkedWorkColors()) {
                        // Integer.valueOf makes remove delete by value; remove(int) would delete
                        // by index. colorSeqList ends holding only the colors outside every
                        // qualifying combination.
                        colorSeqList.remove(Integer.valueOf(c.getColorSeq()));
                    }

                    usedCombinationList.add(combination);
                }
            }

            // 2. 유의미한 콤비네이션 점수 순으로 정렬
            Collections.sort(usedCombinationList, new ColorCombinationCompare());

            int combinationScoreCount = 0;
            int combinationPointSum = 0;

            combinationColorList = new ArrayList<>();

            // 콤비네이션은 최대 30개까지만 점수 반영
            for (ColorCombination combination : usedCombinationList) {
                // Up to 30 combinations add their score and go into combinationColorList, while
                // only the first 15 of them get an item.
                if (combinationScoreCount >= 30) {
                    break;
                }

                int countCheckedWorkColor = combination.getCount();
                int score = combination.getScore();
                combinationPointSum += score;
                totalScore += score;
                combinationScoreCount++;

                ArrayList<WorkColor> checkedColorList = combination.checkedWorkColors();

                if (combinationScoreCount <= 15) {
                    list.add(new ScoreItem(
                            AppInfo.getString(R.string.score_combination) + "-" + countCheckedWorkColor + " +" + score, score, checkedColorList));
                }

                combinationColorList.add(combination);
            }

            Log.e(String.format(Locale.KOREA, "콤비네이션 점수 : %d개 총 %d점", combinationScoreCount, combinationPointSum));

            // 4. 난해한/절제된 색채
            if (colorSeqList.size() >= 10) {
                abstrusePoint = 1000;
                Log.e(String.format(Locale.KOREA, "난해한 색채 (%d) : %d", colorSeqList.size(), abstrusePoint));
                totalScore += abstrusePoint;
                list.add(new ScoreItem(AppInfo.getString(R.string.score_abstruse) + " +" + abstrusePoint, abstrusePoint));
            } else if (colorSeqList.size() <= 5) {
                resectedPoint = 1000;
                Log.e(String.format(Locale.KOREA, "절제된 색채 (%d) : %d", colorSeqList.size(), resectedPoint));
                totalScore += resectedPoint;
                list.add(new ScoreItem(AppInfo.getString(R.string.score_resected) + " +" + resectedPoint, resectedPoint));
            }

            // 5. 심플한/조화로운
            float maxRate = (float)maxColorCount / totalAppliedColor;
            if (maxRate >= 0.6F) {
                simplePoint = 1000;
                Log.e(String.format(Locale.KOREA, "심플한 색채 (%f) : %d", maxRate, simplePoint));
                totalScore += simplePoint;
                list.add(new ScoreItem(AppInfo.getString(R.string.score_simple) + " +" + simplePoint, simplePoint));
            } else if (maxRate <= 0.15F) {
                harmonyPoint = 1000;
                Log.e(String.format(Locale.KOREA, "조화로운 색채 (%f) : %d", maxRate, harmonyPoint));
                totalScore += harmonyPoint;
                list.add(new ScoreItem(AppInfo.getString(R.string.score_harmony) + " +" + harmonyPoint, harmonyPoint));
            }

            // 6. 정반대 색상의 강렬한 색 짝 점수 추가 (점수 항목은 15개까지만 표시)
            int oppositeCount = 0;
            // Each unordered pair of distinct intense colors is checked once, because j starts
            // after i.
            for (int i = 0; i < workColorList.size(); i++) {
                WorkColor workColor1 = workColorList.get(i);
                if (!workColor1.isIntenseColor()) continue;

                int hue1 = workColor1.getHue();

                for (int j = i + 1; j < workColorList.size(); j++) {
                    WorkColor workColor2 = workColorList.get(j);
                    if (!workColor2.isIntenseColor()) continue;

                    // The absolute difference is taken without wrapping, so hues 10 and 190 give
                    // 180 and match, and 5 and 186 give 181 and match too.
                    int difHue = Math.abs(hue1 - workColor2.getHue());

                    // 색상 차이가 179 ~ 181 인 경우만 정반대 색으로 본다.
                    if (difHue >= 179 && difHue <= 181) {
                        oppositeCount++;
                        totalScore += 300;

                        if (oppositeCount <= 15) {
                            ArrayList<WorkColor> wList = new ArrayList<>();
                            wList.add(workColor1);
                            wList.add(workColor2);
                            list.add(new ScoreItem(AppInfo.getString(R.string.score_intense) + " +300", 300, wList));
                        }
                    }
                }
            }
            // These mirror the 300 added for each matching pair above, including pairs past the 15
            // that were listed.
            strongCount = oppositeCount;
            strongPoint = oppositeCount * 300;



            // 7. 독창적인 색채 : 콤비네이션 없이 일반 + 패턴 색상이 5개 이상
            if (combinationScoreCount == 0 && (normalCount + patternCount) > 4) {
                creativePoint = 2000;
                Log.e(String.format(Locale.KOREA, "독창적 색채 : %d", creativePoint));
                totalScore += creativePoint;
                list.add(new ScoreItem(AppInfo.getString(R.string.score_creative) + " +" + creativePoint, creativePoint));
            }

            Log.e("총점 : " + totalScore);
            Log.e("======================끝==========================");
            // These fields are written on the background thread before onPostExecute hands the
            // same list to the listener.
            colorTotalScore = totalScore;
            colorScoreItems = list;

            Log.e("전체 총점 : " + totalScore());

            return colorScoreItems;
        }

        @Override
        protected void onPostExecute(ArrayList<ScoreItem> result) {
            super.onPostExecute(result);

            // If no listener was given, the results stay only in the fields.
            if (NullInfo.isNull(colorScoreListener)) {
                return;
            }

            colorScoreListener.onResult(result);
        }
    }

    /**
     * Orders combinations from highest score to lowest and returns 0 for ties; Collections.sort is
     * stable, so tied combinations keep their database order.
     */
    static class ColorCombinationCompare implements Comparator<ColorCombination> {
        @Override
        public int compare(ColorCombination colorCombination1, ColorCombination colorCombination2) {
            if (colorCombination1.getScore() > colorCombination2.getScore()) {
                return -1;
            } else if (colorCombination1.getScore() < colorCombination2.getScore()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
