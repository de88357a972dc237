/*
 * Base shop entry holding the price, resource ids, item and purchase types, and the list of money
 * amounts that subclasses fill through the setters in their JSON constructors. It implements
 * Parcelable so an entry can be passed between Android components. writeToParcel and the Parcel
 * constructor must list the fields in the same order, and subclasses append their own fields after
 * these. getSingleMoney gives the first money entry for entries that carry only one amount.
 */
package com.tencent.tmgp.omawc.dto.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.info.ItemInfo;

import java.util.ArrayList;

public class Shop implements Parcelable {
    private int shopSeq; // 아이템 고유번호
    private int originPrice; // 할인전 버젼 가격
    private int price;       // 할인후 가격

    private int increase;    // 거래후 증가하는 양

    private int imgId;         // 아이템 이미지
    private ItemInfo.ItemType itemType; // 아이템 종류
    private Purchase.PurchaseType purchaseType; // 구메방식

    private int titleId;
    private int detailId;
    private int detailImgId;

    private String productCode;

    private int mark; // 아이템에 부여된 정보

    /**
     * Starts empty, but setMoneys can replace it with any list, including null, which
     * getSingleMoney checks for.
     */
    private ArrayList<Money> moneys = new ArrayList<>(); // 아이템 구성내역 | 복합형의 경우 2개 이상 포함 가능

    public Shop() {
    }

    /**
     * Reads in the exact order writeToParcel writes: the money list first, then the two enum
     * ordinals, then the ints, the product code and the mark.
     */
    protected Shop(Parcel in) {
        moneys = in.createTypedArrayList(Money.CREATOR);

        // Ordinals are looked up in values(), so the number written must be a valid index;
        // writeToParcel writes 0 for a null type.
        itemType = ItemInfo.ItemType.values()[in.readInt()];
        purchaseType = Purchase.PurchaseType.values()[in.readInt()];
        shopSeq = in.readInt();
        increase = in.readInt();
        originPrice = in.readInt();
        price = in.readInt();
        imgId = in.readInt();
        titleId = in.readInt();
        detailId = in.readInt();
        detailImgId = in.readInt();
        productCode = in.readString();
        mark = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(moneys);

        // A null type is written as ordinal 0, so it does not come back as null: it is read back
        // as the enum's first constant.
        if (!NullInfo.isNull(itemType)) {
            dest.writeInt(itemType.ordinal());
        } else {
            dest.writeInt(0);
        }

        if (!NullInfo.isNull(purchaseType)) {
            dest.writeInt(purchaseType.ordinal());
        } else {
            dest.writeInt(0);
        }

        // A field added here needs the same position in the Parcel constructor, and subclasses
        // that write after this method then shift with it.
        dest.writeInt(shopSeq);
        dest.writeInt(increase);
        dest.writeInt(originPrice);
        dest.writeInt(price);
        dest.writeInt(imgId);
        dest.writeInt(titleId);
        dest.writeInt(detailId);
        dest.writeInt(detailImgId);
        dest.writeString(productCode);
        dest.writeInt(mark);
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // GETTER & SETETER
    /* //////////////////////////////////////////////////////////////////////////// */
    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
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

    public ItemInfo.ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemInfo.ItemType itemType) {
        this.itemType = itemType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Purchase.PurchaseType getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(Purchase.PurchaseType purchaseType) {
        this.purchaseType = purchaseType;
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

    public ArrayList<Money> getMoneys() {
        return moneys;
    }

    public void setMoneys(ArrayList<Money> moneys) {
        this.moneys = moneys;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * Returns the first entry, or null when the list is null or empty, so callers must handle
     * null. With entries added in jewel, gold, heart order, a list holding only heart returns the
     * heart entry.
     */
    public Money getSingleMoney() {
        Money money = null;
        if (!NullInfo.isNull(moneys) && moneys.size() > 0) {
            money = moneys.get(0);
        }

        return money;
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // PARCELABLE
    /* //////////////////////////////////////////////////////////////////////////// */
    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        // Always builds a plain Shop, so subclass fields such as colorFreeDay are restored only
        // through that subclass's own CREATOR.
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
