/*
 * Holds the result of a colour-based reading and passes it between Android components as a
 * Parcelable. The result holds three leading palette colour indexes with their percentage shares,
 * a stress rate, keyword IDs, resolved keyword texts and descriptions. It is built in one of two
 * ways. One copies the stored identifiers and rates from a Work. The other takes the first three
 * entries of a counted colour list and pads any shortfall with random unused indexes that have a
 * count of zero. Neither of those two constructors sets the colour values, keyword texts or
 * descriptions, so those arrive later through setters. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MentalityResult implements Parcelable {

    private int fileSeq;
    private String personalDescription;
    private String adviceDescription;
    private String matterDescription;

    /**
     * Each keyword ID has a text partner; only the IDs come from a Work, and the texts are filled
     * in through setters or restored from a Parcel.
     */
    private String firstColorKeywordID;
    private String firstColorKeyword;
    private String secondColorKeywordID;
    private String secondColorKeyword;
    private String thirdColorKeywordID;
    private String thirdColorKeyword;

    private String positionKeywordID;
    private String positionKeyword;

    /**
     * Set from a Work or a Parcel; the colour-count constructor leaves it at 0.
     */
    private int stressRate;

    /**
     * Distinct from the matching colour index; no constructor except the Parcel one sets these, so
     * they stay 0 until a setter runs.
     */
    private int firstColor;
    private int firstColorIndex;
    private int firstColorRate;

    private int secondColor;
    private int secondColorIndex;
    private int secondColorRate;

    private int thirdColor;
    private int thirdColorIndex;
    private int thirdColorRate;

    /**
     * Like stressRate, only a Work or a Parcel supplies this; the colour-count constructor leaves
     * it 0.
     */
    private int matterColorIndex;

    /**
     * Copies the sequence, the three indexes and rates, matterColorIndex, stressRate and the four
     * keyword IDs; colours, keyword texts and descriptions keep their defaults (0 or null).
     */
    public MentalityResult(Work work) {
        fileSeq = work.getFileSeq();
        firstColorIndex = work.getFirstColorIndex();
        secondColorIndex = work.getSecondColorIndex();
        thirdColorIndex = work.getThirdColorIndex();

        matterColorIndex = work.getMatterColorIndex();

        stressRate = work.getStressRate();

        firstColorRate = work.getFirstColorRate();
        secondColorRate = work.getSecondColorRate();
        thirdColorRate = work.getThirdColorRate();

        firstColorKeywordID = work.getFirstKeywordId();
        secondColorKeywordID = work.getSecondKeywordId();
        thirdColorKeywordID = work.getThirdKeywordId();
        positionKeywordID = work.getPositionKeywordId();
    }

    /**
     * The first three entries in list order become the first, second and third colours; no sorting
     * happens here. The caller's list is changed: each missing slot is generated and appended, so
     * after return it holds at least three entries.
     */
    public MentalityResult(ArrayList<MentalityColorCount> colorCountList, int paletteCount) {
        // 인덱스 1
        MentalityColorCount colorCount;
        // With an empty list a random index is generated and appended, so the size check for the
        // second slot then sees one entry.
        if (colorCountList.size() > 0) {
            colorCount = colorCountList.get(0);
        } else {
            colorCount = randomColorCount(colorCountList);
            colorCountList.add(colorCount);
        }
        firstColorIndex = colorCount.getIndex();
        // The share is a percentage of paletteCount, truncated by the int cast: count 5 of 20
        // gives 0.25 * 100 = 25, and count 1 of 3 gives 33.3, which becomes 33. A generated entry
        // has count 0 and so rate 0.
        firstColorRate = (int) ((((float) colorCount.getCount() / (float) paletteCount) * 100));
        // 인덱스 2
        if (colorCountList.size() > 1) {
            colorCount = colorCountList.get(1);
        } else {
            // Appending matters because randomColorCount skips indexes already in the list, so the
            // third slot cannot reuse the index chosen here.
            colorCount = randomColorCount(colorCountList);
            colorCountList.add(colorCount);
        }
        secondColorIndex = colorCount.getIndex();
        secondColorRate = (int) ((((float) colorCount.getCount() / (float) paletteCount) * 100));
        // 인덱스 3
        if (colorCountList.size() > 2) {
            colorCount = colorCountList.get(2);
        } else {
            colorCount = randomColorCount(colorCountList);
            colorCountList.add(colorCount);
        }
        thirdColorIndex = colorCount.getIndex();
        thirdColorRate = (int) ((((float) colorCount.getCount() / (float) paletteCount) * 100));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values are positional,
     * so a field added or moved in one method must be matched in the other, or every later field
     * is misread.
     */
    public MentalityResult(Parcel in) {
        fileSeq = in.readInt();
        firstColorIndex = in.readInt();
        secondColorIndex = in.readInt();
        thirdColorIndex = in.readInt();
        matterColorIndex = in.readInt();
        stressRate = in.readInt();
        firstColorRate = in.readInt();
        secondColorRate = in.readInt();
        thirdColorRate = in.readInt();
        firstColorKeywordID = in.readString();
        secondColorKeywordID = in.readString();
        thirdColorKeywordID = in.readString();
        positionKeywordID = in.readString();
        firstColor = in.readInt();
        secondColor = in.readInt();
        thirdColor = in.readInt();
        personalDescription = in.readString();
        matterDescription = in.readString();
        adviceDescription = in.readString();
        firstColorKeyword = in.readString();
        secondColorKeyword = in.readString();
        thirdColorKeyword = in.readString();
        positionKeyword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, ints and strings, in the fixed order the Parcel constructor reads them;
     * flags are not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileSeq);
        dest.writeInt(firstColorIndex);
        dest.writeInt(secondColorIndex);
        dest.writeInt(thirdColorIndex);
        dest.writeInt(matterColorIndex);
        dest.writeInt(stressRate);
        dest.writeInt(firstColorRate);
        dest.writeInt(secondColorRate);
        dest.writeInt(thirdColorRate);
        dest.writeString(firstColorKeywordID);
        dest.writeString(secondColorKeywordID);
        dest.writeString(thirdColorKeywordID);
        dest.writeString(positionKeywordID);
        dest.writeInt(firstColor);
        dest.writeInt(secondColor);
        dest.writeInt(thirdColor);
        dest.writeString(personalDescription);
        dest.writeString(matterDescription);
        dest.writeString(adviceDescription);
        dest.writeString(firstColorKeyword);
        dest.writeString(secondColorKeyword);
        dest.writeString(thirdColorKeyword);
        dest.writeString(positionKeyword);
    }

    /**
     * Android rebuilds parcelled instances through this static field, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<MentalityResult> CREATOR = new Creator<MentalityResult>() {
        @Override
        public MentalityResult createFromParcel(Parcel in) {
            return new MentalityResult(in);
        }

        @Override
        public MentalityResult[] newArray(int size) {
            return new MentalityResult[size];
        }
    };

    public int getFileSeq() {
        return fileSeq;
    }

    public void setFileSeq(int fileSeq) {
        this.fileSeq = fileSeq;
    }

    public String getAdviceDescription() {
        return adviceDescription;
    }

    public void setAdviceDescription(String adviceDescription) {
        this.adviceDescription = adviceDescription;
    }

    public int getFirstColor() {
        return firstColor;
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
    }

    public int getFirstColorIndex() {
        return firstColorIndex;
    }

    public void setFirstColorIndex(int firstColorIndex) {
        this.firstColorIndex = firstColorIndex;
    }

    public String getFirstColorKeyword() {
        return firstColorKeyword;
    }

    public void setFirstColorKeyword(String firstColorKeyword) {
        this.firstColorKeyword = firstColorKeyword;
    }

    public String getFirstColorKeywordID() {
        return firstColorKeywordID;
    }

    public void setFirstColorKeywordID(String firstColorKeywordID) {
        this.firstColorKeywordID = firstColorKeywordID;
    }

    public int getFirstColorRate() {
        return firstColorRate;
    }

    public void setFirstColorRate(int firstColorRate) {
        this.firstColorRate = firstColorRate;
    }

    public int getMatterColorIndex() {
        return matterColorIndex;
    }

    public void setMatterColorIndex(int matterColorIndex) {
        this.matterColorIndex = matterColorIndex;
    }

    public String getMatterDescription() {
        return matterDescription;
    }

    public void setMatterDescription(String matterDescription) {
        this.matterDescription = matterDescription;
    }

    public String getPersonalDescription() {
        return personalDescription;
    }

    public void setPersonalDescription(String personalDescription) {
        this.personalDescription = personalDescription;
    }

    public String getPositionKeyword() {
        return positionKeyword;
    }

    public void setPositionKeyword(String positionKeyword) {
        this.positionKeyword = positionKeyword;
    }

    public String getPositionKeywordID() {
        return positionKeywordID;
    }

    public void setPositionKeywordID(String positionKeywordID) {
        this.positionKeywordID = positionKeywordID;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public int getSecondColorIndex() {
        return secondColorIndex;
    }

    public void setSecondColorIndex(int secondColorIndex) {
        this.secondColorIndex = secondColorIndex;
    }

    public String getSecondColorKeyword() {
        return secondColorKeyword;
    }

    public void setSecondColorKeyword(String secondColorKeyword) {
        this.secondColorKeyword = secondColorKeyword;
    }

    public String getSecondColorKeywordID() {
        return secondColorKeywordID;
    }

    public void setSecondColorKeywordID(String secondColorKeywordID) {
        this.secondColorKeywordID = secondColorKeywordID;
    }

    public int getSecondColorRate() {
        return secondColorRate;
    }

    public void setSecondColorRate(int secondColorRate) {
        this.secondColorRate = secondColorRate;
    }

    public int getStressRate() {
        return stressRate;
    }

    public void setStressRate(int stressRate) {
        this.stressRate = stressRate;
    }

    public int getThirdColor() {
        return thirdColor;
    }

    public void setThirdColor(int thirdColor) {
        this.thirdColor = thirdColor;
    }

    public int getThirdColorIndex() {
        return thirdColorIndex;
    }

    public void setThirdColorIndex(int thirdColorIndex) {
        this.thirdColorIndex = thirdColorIndex;
    }

    public String getThirdColorKeyword() {
        return thirdColorKeyword;
    }

    public void setThirdColorKeyword(String thirdColorKeyword) {
        this.thirdColorKeyword = thirdColorKeyword;
    }

    public String getThirdColorKeywordID() {
        return thirdColorKeywordID;
    }

    public void setThirdColorKeywordID(String thirdColorKeywordID) {
        this.thirdColorKeywordID = thirdColorKeywordID;
    }

    public int getThirdColorRate() {
        return thirdColorRate;
    }

    public void setThirdColorRate(int thirdColorRate) {
        this.thirdColorRate = thirdColorRate;
    }

    /**
     * Pairs a palette colour index with how many times it was counted; the colour-count
     * constructor reads both values to pick an index and compute its rate.
     */
    public static class MentalityColorCount {
        private int index;
        private int count;

        public MentalityColorCount(int index, int count) {
            this.index = index;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Tries up to 1000 random indexes and returns the first one not already present in
     * colorCountList, wrapped with count 0. If every try hits an index already in use, it returns
     * null; with all eight indexes present, no try can succeed.
     */
    private MentalityColorCount randomColorCount(ArrayList<MentalityColorCount> colorCountList) {
        for (int q = 0; q < 1000; q++) {
            // Math.random() is in [0, 1), so times 8 it is in [0, 8). The cast gives 0 to 7 and
            // adding 1 gives 1 to 8; for example 0.53 * 8 = 4.24 becomes 4, then 5.
            int defaultIndex = 1 + (int) (Math.random() * 8);
            boolean isCheck = false;
            // A match sets isCheck and stops the scan, which sends the outer loop on to its next
            // random try.
            for (MentalityColorCount colorCount : colorCountList) {
                if (colorCount.getIndex() == defaultIndex) {
                    isCheck = true;
                    break;
                }
            }

            if (!isCheck) {
                return new MentalityColorCount(defaultIndex, 0);
            }
        }
        return null;
    }
}
