/*
 * Carries one money entry between components as a Parcel. writeToParcel and the Parcel constructor
 * handle the same eight fields in the same order, and CREATOR is how Android rebuilds an instance
 * from that data.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

/**
 * One kind of money and its amount: a reward entry, a shop entry, or a money item to buy.
 */
public class Money implements Parcelable {

    private int moneySeq;                       // 상품 번호
    private MoneyInfo.MoneyType moneyType;      // 재화 타입
    private int amount;                         // 개수
    private int price;                          // 가격
    private String productId;                   // product id
    private int imgId;
    private int titleId;
    private int detailId;

    /**
     * The empty constructor leaves every int at 0 and the type and product id null until the
     * setters fill them.
     */
    public Money() {
    }

    /**
     * Read order must match writeToParcel. A null money type was written as -1 and comes back null.
     */
    protected Money(Parcel in) {
        moneySeq = in.readInt();
        int type = in.readInt();
        // The type is stored by its enum position, so MoneyType must keep the same constant order
        // when writing and reading: for example 2 reads back as the third constant, while -1 or
        // any other negative value gives null.
        moneyType = type < 0 ? null : MoneyInfo.MoneyType.values()[type];
        amount = in.readInt();
        price = in.readInt();
        // productId may come back null, since writeString and readString carry a null string
        // through.
        productId = in.readString();
        imgId = in.readInt();
        titleId = in.readInt();
        detailId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moneySeq);
        // A missing type is written as -1 because calling ordinal() on null would throw.
        dest.writeInt(NullInfo.isNull(moneyType) ? -1 : moneyType.ordinal());
        dest.writeInt(amount);
        dest.writeInt(price);
        dest.writeString(productId);
        dest.writeInt(imgId);
        dest.writeInt(titleId);
        dest.writeInt(detailId);
    }

    @Override
    public int describeContents() {
        // Zero, since no field is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<Money> CREATOR = new Parcelable.Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel in) {
            return new Money(in);
        }

        @Override
        public Money[] newArray(int size) {
            // newArray only allocates; every slot starts null.
            return new Money[size];
        }
    };

    public int getMoneySeq() {
        return moneySeq;
    }

    public void setMoneySeq(int moneySeq) {
        this.moneySeq = moneySeq;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
}
