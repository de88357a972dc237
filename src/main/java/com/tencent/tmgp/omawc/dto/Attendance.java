/*
 * Represents one day in an attendance reward list, built from server JSON and passed between
 * Android components as a Parcelable. The JSON constructor fills money type, increase, item
 * sequence, day count and the arrive flag, while isToday and itemType come only from setters or a
 * parcel. writeToParcel and the Parcel constructor must keep the same field order, since the
 * parcel carries plain ints with no keys.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Attendance implements Parcelable {
    private boolean isToday;
    private boolean isArrive;
    private int itemSeq;
    private int increase;
    /**
     * Null until set; the JSON value is used directly as a zero-based ordinal, so 0 maps to the
     * first MoneyType constant.
     */
    private MoneyInfo.MoneyType moneyType;
    private int dayCnt;
    private int itemType;

    public Attendance() {

    }

    public Attendance(Parcel parcel) {
        // Reads back in the exact order writeToParcel writes; a null moneyType was written as 0,
        // so it comes back as the first MoneyType constant rather than null.
        moneyType = MoneyInfo.MoneyType.values()[parcel.readInt()];
        isToday = parcel.readInt() == 1;
        isArrive = parcel.readInt() == 1;
        itemSeq = parcel.readInt();
        itemType = parcel.readInt();
        increase = parcel.readInt();
        dayCnt = parcel.readInt();
    }

    public Attendance(JSONObject object) throws  JSONException{
        if (!object.isNull("money_type")) {
            moneyType = MoneyInfo.MoneyType.values()[object.getInt("money_type")];
        }
        if (!object.isNull("increase")) {
            increase = object.getInt("increase");
        }
        if (!object.isNull("item_seq")) {
            itemSeq = object.getInt("item_seq");
        }
        if (!object.isNull("day_cnt")) {
            dayCnt = object.getInt("day_cnt");
        }
        if (!object.isNull("arrive")) {
            // Arrive is true only for the value 1; 0 or any other number gives false.
            isArrive = object.getInt("arrive") == 1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for a missing money type because the reader always indexes values() and has no
        // null marker.
        if (!NullInfo.isNull(moneyType)) dest.writeInt(moneyType.ordinal());
        else dest.writeInt(0);
        dest.writeInt(isToday ? 1 : 0);
        dest.writeInt(isArrive ? 1 : 0);
        dest.writeInt(itemSeq);
        dest.writeInt(itemType);
        dest.writeInt(increase);
        dest.writeInt(dayCnt);
    }
    
    /**
     * Android's Parcelable machinery uses CREATOR to rebuild an Attendance through the Parcel
     * constructor.
     */
    public static final Creator<Attendance> CREATOR = new Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public boolean isArrive() {
        return isArrive;
    }

    public void setArrive(boolean arrive) {
        isArrive = arrive;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public int getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(int itemSeq) {
        this.itemSeq = itemSeq;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getDayCnt() {
        return dayCnt;
    }

    public void setDayCnt(int dayCnt) {
        this.dayCnt = dayCnt;
    }
}
