/*
 * Describes one saved drawing session. It records the identifiers of the work, canvas and contest,
 * the file and image keys it is stored under, and its publish and daily-canvas flags. It also
 * keeps heart and jewel usage, palette history, touch count and dates. It is a plain bean passed
 * between Android components as a Parcelable. The three enum fields are written as ordinals ahead
 * of the plain fields, and the Parcel constructor reads them back in the same order. Helper
 * getters derive related file names from pixelFileName by appending fixed suffixes.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.CanvasInfo;
import com.tencent.tmgp.omawc.info.PaletteInfo;

public class MyWork implements Parcelable {

    /**
     * Ten constants with NONE at ordinal 0; writeToParcel writes 0 for a null firstPosition, so a
     * null comes back as NONE after parcelling, and reordering the constants changes what
     * parcelled ordinals mean.
     */
    public enum MyWorkFirstPosition {
        NONE,
        LO,O,RO,
        LC,C,RC,
        LU,U,RU
    }

    // seq
    private int myWorkSeq; // 내작업 고유번호
    private int canvasSeq; // 그림 고유번호
    private int contestSeq; // 콘테스트 고유번호

    // key
    private String pixelFileName; // 픽셀데이터파일 이름
    private String imageKey; // 이미지 이름 (경로, 확장자 제외한 이름)

    private boolean isTodayCanvas; // 오늘의 그림 여부
    private boolean isPublish; // 공개 여부

    private int lineSeq; // 선화 고유번호
    private String todayDate; // 오늘의 그림 날짜

    private int useHeartCount; // 사용된 하트 개수
    private int useJewelCount; // 사용된 보석 개수

    /**
     * Parcelled by ordinal, not by name.
     */
    private MyWorkFirstPosition firstPosition;
    private String recentColors; // 최근 사용한 색 정보
    private PaletteInfo.PalettePage selectPalettePage; // 색연습장 사용 기록
    private int selectColorSeq; // 색연습장 사용 기록 (색번호)

    private String recentPalettes;
    private int touchCount;

    // date
    private String regDate; // 등록일자
    private String upDate; // 수정일자

    // canvas type
    private CanvasInfo.CanvasType canvasType;

    /**
     * Every field starts at its default (null, 0 or false) and is filled in through setters.
     */
    public MyWork() {

    }

    /**
     * Maps the three leading ints back through values()[ordinal], then reads the plain fields in
     * writeToParcel's order. An int outside an enum's range would throw
     * ArrayIndexOutOfBoundsException.
     */
    protected MyWork(Parcel in) {
        firstPosition = MyWorkFirstPosition.values()[in.readInt()];
        selectPalettePage = PaletteInfo.PalettePage.values()[in.readInt()];
        canvasType = CanvasInfo.CanvasType.values()[in.readInt()];
        myWorkSeq = in.readInt();
        canvasSeq = in.readInt();
        pixelFileName = in.readString();
        regDate = in.readString();
        upDate = in.readString();
        imageKey = in.readString();
        // The boolean travels as a single byte: 1 for true, 0 for false.
        isPublish = in.readByte() != 0;
        lineSeq = in.readInt();
        recentColors = in.readString();
        recentPalettes = in.readString();
        touchCount = in.readInt();
        selectColorSeq = in.readInt();
        todayDate = in.readString();
        useHeartCount = in.readInt();
        useJewelCount = in.readInt();
        contestSeq = in.readInt();
    }

    public static final Creator<MyWork> CREATOR = new Creator<MyWork>() {
        @Override
        public MyWork createFromParcel(Parcel in) {
            return new MyWork(in);
        }

        @Override
        public MyWork[] newArray(int size) {
            return new MyWork[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null enum is written as ordinal 0, so after a round trip it reads back as that enum's
        // first constant rather than null.
        if (!NullInfo.isNull(firstPosition)) {
            dest.writeInt(firstPosition.ordinal());
        } else {
            dest.writeInt(0);
        }
        if (!NullInfo.isNull(selectPalettePage)) {
            dest.writeInt(selectPalettePage.ordinal());
        } else {
            dest.writeInt(0);
        }
        if (!NullInfo.isNull(canvasType)) {
            dest.writeInt(canvasType.ordinal());
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(myWorkSeq);
        dest.writeInt(canvasSeq);
        dest.writeString(pixelFileName);
        dest.writeString(regDate);
        dest.writeString(upDate);
        dest.writeString(imageKey);
        dest.writeByte((byte) (isPublish ? 1 : 0));
        dest.writeInt(lineSeq);
        dest.writeString(recentColors);
        dest.writeString(recentPalettes);
        dest.writeInt(touchCount);
        dest.writeInt(selectColorSeq);
        dest.writeString(todayDate);
        dest.writeInt(useHeartCount);
        dest.writeInt(useJewelCount);
        dest.writeInt(contestSeq);
    }

    public int getMyWorkSeq() {
        return myWorkSeq;
    }

    public void setMyWorkSeq(int myWorkSeq) {
        this.myWorkSeq = myWorkSeq;
    }

    public int getCanvasSeq() {
        return canvasSeq;
    }

    public void setCanvasSeq(int canvasSeq) {
        this.canvasSeq = canvasSeq;
    }

    public String getPixelFileName() {
        return pixelFileName;
    }

    public void setPixelFileName(String pixelFileName) {
        this.pixelFileName = pixelFileName;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setPublish(boolean publish) {
        isPublish = publish;
    }

    public int getLineSeq() {
        return lineSeq;
    }

    public void setLineSeq(int lineSeq) {
        this.lineSeq = lineSeq;
    }

    public MyWorkFirstPosition getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(MyWorkFirstPosition firstPosition) {
        this.firstPosition = firstPosition;
    }

    public String getRecentColors() {
        return recentColors;
    }

    public void setRecentColors(String recentColors) {
        this.recentColors = recentColors;
    }

    public String getRecentPalettes() {
        return recentPalettes;
    }

    public void setRecentPalettes(String recentPalettes) {
        this.recentPalettes = recentPalettes;
    }

    public PaletteInfo.PalettePage getSelectPalettePage() {
        return selectPalettePage;
    }

    public void setSelectPalettePage(PaletteInfo.PalettePage selectPalettePage) {
        this.selectPalettePage = selectPalettePage;
    }

    public int getSelectColorSeq() {
        return selectColorSeq;
    }

    public void setSelectColorSeq(int selectColorSeq) {
        this.selectColorSeq = selectColorSeq;
    }

    public int getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
    }

    public boolean isTodayCanvas() {
        return isTodayCanvas;
    }

    public void setTodayCanvas(boolean todayCanvas) {
        isTodayCanvas = todayCanvas;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public int getUseHeartCount() {
        return useHeartCount;
    }

    public void setUseHeartCount(int useHeartCount) {
        this.useHeartCount = useHeartCount;
    }

    public int getUseJewelCount() {
        return useJewelCount;
    }

    public void setUseJewelCount(int useJewelCount) {
        this.useJewelCount = useJewelCount;
    }

    public int getContestSeq() {
        return contestSeq;
    }

    public void setContestSeq(int contestSeq) {
        this.contestSeq = contestSeq;
    }

    public CanvasInfo.CanvasType getCanvasType() {
        return canvasType;
    }

    public void setCanvasType(CanvasInfo.CanvasType canvasType) {
        this.canvasType = canvasType;
    }

    /**
     * Suffixes pixelFileName, for example "abc" gives "abc_work_color_data". When
     * NullInfo.isNull(pixelFileName) holds, the method returns null, and so do the two helpers
     * below it.
     */
    public String getWorkColorsName() {
        return !NullInfo.isNull(pixelFileName) ? pixelFileName + "_work_color_data" : null;
    }

    /**
     * For example, "abc" gives "abc_sub", the name under which the sub pixel data sits beside the
     * main file.
     */
    public String getSubPixelFileName() {
        return !NullInfo.isNull(pixelFileName) ? pixelFileName + "_sub" : null;
    }

    /**
     * For example, "abc" gives "abc_sub_work_color_data", the sub counterpart of
     * getWorkColorsName.
     */
    public String getSubWorkColorsName() {
        return !NullInfo.isNull(pixelFileName) ? pixelFileName +"_sub_work_color_data" : null;
    }

    /**
     * Appends the jpg extension to imageKey, so "img01" gives "img01.jpg".
     */
    public String getImageFileName() {
        return imageKey+".jpg";
    }

}
