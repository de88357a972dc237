/*
 * Scores how many colors of a predefined combination are matched by the WorkColor objects passed
 * in. setColorSeqSet splits the "|"-separated sequence string into combSeqs and sizes
 * containedWorkColors to match; checkWorkColor then records each matching WorkColor in its slot,
 * and calculate gathers the filled slots, counts them and computes the score. The JSON constructor
 * stores colorSeqSet without splitting it, so setColorSeqSet has to be called before
 * checkWorkColor, countCheckedSeqs or calculate.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.dto.palette.Palette;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorCombination {

    public enum ColorCombinationType {
        MINOR, MAJOR
    }

    private int combinationSeq;
    private String colorSeqSet;
    private ArrayList<WorkColor> workColors;
    private ColorCombinationType combinationType;
    private int count;
    /**
     * Once any matched color is an image pattern this stays true, because setPatternYN only ORs
     * new values in.
     */
    private boolean containPattern;
    private int score;

    private int[] combSeqs;
    /**
     * Parallel to combSeqs: slot i holds the WorkColor matched to combSeqs[i], or null if none has
     * been seen.
     */
    private WorkColor[] containedWorkColors;

    public ColorCombination() {
    }

    public ColorCombination(JSONObject object) throws JSONException {
        if (!object.isNull("combination_set_seq")) {
            combinationSeq = object.getInt("combination_set_seq");
        }
        if (!object.isNull("color_seq_set")) {
            colorSeqSet = object.getString("color_seq_set");
        }
        if (!object.isNull("set_type")) {
            // set_type is a zero-based ordinal, so 0 gives MINOR and 1 gives MAJOR.
            combinationType = ColorCombinationType.values()[object.getInt("set_type")];
        }
    }

    public int getCombinationSeq() {
        return combinationSeq;
    }

    public String getColorSeqSet() {
        return colorSeqSet;
    }

    public ColorCombinationType getCombinationType() {
        return combinationType;
    }

    public boolean isContainPattern() {
        return containPattern;
    }

    public void setCombinationSeq(int combinationSeq) {
        this.combinationSeq = combinationSeq;
    }

    public void setCombinationType(ColorCombinationType combinationType) {
        this.combinationType = combinationType;
    }

    public int getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<WorkColor> getWorkColors() {
        return workColors;
    }

    public void setColorSeqSet(String colorSeqSet) {
        this.colorSeqSet = colorSeqSet;

        // If splitting throws, seqs stays empty and both arrays get length 0, so no color can
        // match later; a non-numeric token instead makes parseInt throw NumberFormatException out
        // of this method.
        String[] seqs = new String[0];
        try {
            seqs = StringTokenizerManager.split(colorSeqSet, "|");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        int[] combSeqs = new int[seqs.length];
        containedWorkColors = new WorkColor[combSeqs.length];
        for (int i = 0; i < seqs.length; i++) {
            combSeqs[i] = Integer.parseInt(seqs[i]);
        }
        this.combSeqs = combSeqs;
    }

    public void calculate() {
        int count = 0;
        ArrayList<WorkColor> workColors = new ArrayList<>();
        // Stores the same count and list that countCheckedSeqs and checkedWorkColors would
        // compute, so getScore, getCount and checkedColorSeqSet read one consistent snapshot.
        for (WorkColor color : containedWorkColors) {
            if (!NullInfo.isNull(color)) {
                count++;
                workColors.add(color);
            }
        }
        this.workColors = workColors;
        this.count = count;
        this.score = score(count);
    }

    public boolean checkWorkColor(WorkColor workColor) {
        boolean isCheck = false;
        // Only the first slot with a matching sequence is filled, and a later WorkColor with the
        // same sequence overwrites that slot rather than adding a new one.
        for (int i = 0; i < combSeqs.length; i++) {
            if (combSeqs[i] == workColor.getColorSeq()) {
                containedWorkColors[i] = workColor;
                setPatternYN(workColor.getPaletteColorType() == Palette.PaletteColorType.IMAGE_PATTERN);
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    public int countCheckedSeqs() {
        int count = 0;
        for (WorkColor color : containedWorkColors) {
            if (!NullInfo.isNull(color)) count++;
        }
        return count;
    }

    public ArrayList<WorkColor> checkedWorkColors() {
        ArrayList<WorkColor> workColors = new ArrayList<>();
        for (WorkColor color : containedWorkColors) {
            if (!NullInfo.isNull(color)) {
                workColors.add(color);
            }
        }
        return workColors;
    }

    public String checkedColorSeqSet() {
        StringBuilder set = new StringBuilder();
        // Reads the list built by calculate, so calculate must have run first; matched colors with
        // sequences 4 and 9 give "4|9".
        for (int i = 0; i < workColors.size(); i++) {
            WorkColor color = workColors.get(i);
            if (i > 0) {
                set.append("|");
            }
            set.append(color.getColorSeq());
        }
        return set.toString();
    }

    private void setPatternYN(boolean containPattern) {
        this.containPattern = this.containPattern || containPattern;
    }

    private int score(int count) {

        int score = 100;

        // Example: a MAJOR combination with 3 matches scores 200, and if any match is an image
        // pattern the result is 600; fewer than 2 matches score 0, tripled or not.
        switch (combinationType) {
            case MINOR:
                if (count == 2) {
                    score = 50;
                } else if (count == 3) {
                    score = 100;
                } else if (count == 4) {
                    score = 200;
                } else if (count >= 5) {
                    score = 400;
                } else {
                    score = 0;
                }
                break;
            case MAJOR:
                if (count == 2) {
                    score = 100;
                } else if (count == 3) {
                    score = 200;
                } else if (count == 4) {
                    score = 400;
                } else if (count >= 5) {
                    score = 800;
                } else {
                    score = 0;
                }
                break;
            default:
                score = 0;
                break;
        }

        // pattern colors triple the score
        if (containPattern) {
            score *= 3;
        }

        return score;
    }

}
