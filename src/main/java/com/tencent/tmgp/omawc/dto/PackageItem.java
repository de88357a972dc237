/*
 * Holds one package's fields, each filled by its own setter. Nothing here parses or checks them,
 * so a field never set keeps its Java default.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.info.PackageInfo;

import java.util.ArrayList;

/**
 * A package: a bundle of moneys bought in one go, or a color pass of some days. It is not
 * parcelled (Reward leaves package items out of its parcel).
 */
public class PackageItem {

    private int packageSeq;                                 // 패키지 번호
    private PackageInfo.PackageType packageType;            // 패키지 타입
    /**
     * Starts as an empty list, so a package built without setMoneys still has a non-null list.
     * setMoneys keeps the caller's list itself, not a copy, and a null argument replaces the empty
     * list with null.
     */
    private ArrayList<Money> moneys = new ArrayList<>();    // 패키지 구성 재화
    /**
     * Left at 0 unless setColorFreeDay is called.
     */
    private int colorFreeDay;                               // 컬러 패스 일수
    private int imgId;
    private int titleId;
    private int detailId;
    private int detailImgId;
    /**
     * originPrice and price are separate fields, and nothing here relates them: each is 0 until
     * its setter runs.
     */
    private int originPrice;
    private int price;
    /**
     * Null until setProductId is called.
     */
    private String productId;

    /**
     * The empty constructor is the only one, so every value comes from the setters.
     */
    public PackageItem() {
    }

    public void setPackageSeq(int packageSeq) {
        this.packageSeq = packageSeq;
    }

    public PackageInfo.PackageType getPackageType() {
        return packageType;
    }

    public void setPackageType(PackageInfo.PackageType packageType) {
        this.packageType = packageType;
    }

    public void setMoneys(ArrayList<Money> moneys) {
        this.moneys = moneys;
    }

    public int getColorFreeDay() {
        return colorFreeDay;
    }

    public void setColorFreeDay(int colorFreeDay) {
        this.colorFreeDay = colorFreeDay;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getDetailImgId() {
        return detailImgId;
    }

    public void setDetailImgId(int detailImgId) {
        this.detailImgId = detailImgId;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
