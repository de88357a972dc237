/*
 * Collects what a server response grants as a list of Money entries, plus the player's balances
 * after the grant and a heart time string. The JSON constructor adds a Money for
 * money_type/increase, jewel, gold and heart, in that order, and skips any amount of zero or less.
 * Package items are only added through setPackageItem. getReward and getCount treat moneys
 * followed by packageItems as one indexed list. The class is Parcelable: the Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Reward implements Parcelable {

    /**
     * Order follows the JSON constructor's checks, so a money_type reward comes before jewel, gold
     * and heart.
     */
    private ArrayList<Money> moneys = new ArrayList<>();                // 보상으로 받는 재화
    private ArrayList<PackageItem> packageItems = new ArrayList<>();    // 보상으로 받는 패키지 아이템

    private int nowJewel;                                               // 현재 보석의 개수
    private int nowGold;                                                // 현재 골드의 개수
    /**
     * Heart balance after the grant, read from now_heart.
     */
    private int nowHeart;
    /**
     * Kept as the raw heart_time string, with no parsing.
     */
    private String heartDate;

    public Reward() {
    }

    /**
     * Read order must match writeToParcel: moneys, nowJewel, nowGold, nowHeart, heartDate.
     */
    protected Reward(Parcel in) {
        in.readTypedList(moneys, Money.CREATOR);
        nowJewel = in.readInt();
        nowGold = in.readInt();
        nowHeart = in.readInt();
        heartDate = in.readString();
    }

    public Reward(JSONObject jsonObject) throws JSONException {
        // Both keys are required. money_type is an ordinal into MoneyType. With "increase": 0,
        // nothing is added.
        if (!jsonObject.isNull("money_type") && !jsonObject.isNull("increase")) {
            Money money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.values()[jsonObject.getInt("money_type")]);
            money.setAmount(jsonObject.getInt("increase"));

            if (money.getAmount() > 0) {
                moneys.add(money);
            }

        }
        if (!jsonObject.isNull("jewel")) {
            Money money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.JEWEL);
            money.setAmount(jsonObject.getInt("jewel"));

            // Same rule for each currency: "jewel": 5 adds one JEWEL entry, while "jewel": 0 or a
            // negative value adds none.
            if (money.getAmount() > 0) {
                moneys.add(money);
            }
        }
        if (!jsonObject.isNull("gold")) {
            Money money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.GOLD);
            money.setAmount(jsonObject.getInt("gold"));

            if (money.getAmount() > 0) {
                moneys.add(money);
            }
        }
        if(!jsonObject.isNull("heart")) {
            Money money = new Money();
            money.setMoneyType(MoneyInfo.MoneyType.HEART);
            money.setAmount(jsonObject.getInt("heart"));

            if(money.getAmount() > 0) {
                moneys.add(money);
            }
        }
        if (!jsonObject.isNull("now_jewel")) {
            nowJewel = jsonObject.getInt("now_jewel");
        }
        if (!jsonObject.isNull("now_gold")) {
            nowGold = jsonObject.getInt("now_gold");
        }
        if (!jsonObject.isNull("now_heart")) {
            nowHeart = jsonObject.getInt("now_heart");
        }
        if(!jsonObject.isNull("heart_time")) {
            heartDate = jsonObject.getString("heart_time");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(moneys);
        dest.writeInt(nowJewel);
        dest.writeInt(nowGold);
        dest.writeInt(nowHeart);
        dest.writeString(heartDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel in) {
            return new Reward(in);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    public ArrayList<Money> getMoneys() {
        return moneys;
    }

    public void setMoneys(ArrayList<Money> moneys) {
        this.moneys = moneys;
    }

    public int getNowGold() {
        return nowGold;
    }

    public void setNowGold(int nowGold) {
        this.nowGold = nowGold;
    }

    public int getNowHeart() {
        return nowHeart;
    }

    public void setNowHeart(int nowHeart) {
        this.nowHeart = nowHeart;
    }

    public int getNowJewel() {
        return nowJewel;
    }

    public void setNowJewel(int nowJewel) {
        this.nowJewel = nowJewel;
    }

    public String getHeartDate() {
        return heartDate;
    }

    public void setHeartDate(String heartDate) {
        this.heartDate = heartDate;
    }

    /**
     * Prefers moneys. A package item is returned only when no money exists, and null is returned
     * when both lists are empty.
     */
    public Object getSingleReward() {
        if(!NullInfo.isNull(moneys) && moneys.size() > 0) return getMoney(0);
        if(!NullInfo.isNull(packageItems) && packageItems.size() > 0) return getPackageItem(0);
        return null;
    }

    /**
     * Indexes moneys first and package items after them. For example, with 2 moneys and 3 items,
     * position 3 gives packageItems[1] and position 5 gives null.
     */
    public Object getReward(int position) {
        Object obj = null;
        if(position < moneys.size()) {
            obj = getMoney(position);
        }
        else {
            int npos = position - moneys.size();
            if(npos < packageItems.size()) obj = getPackageItem(npos);
        }

        return obj;
    }

    public Money getMoney(int position) {
        return !NullInfo.isNull(moneys) && moneys.size() > position ? moneys.get(position) : null;
    }

    /**
     * Appends to the end of the list and ignores a null argument. setPackageItem behaves the same
     * way for package items.
     */
    public void setMoney(Money money) {
        if(!NullInfo.isNull(money)) moneys.add(money);
    }

    public PackageItem getPackageItem(int position) {
        return !NullInfo.isNull(packageItems) && packageItems.size() > position ? packageItems.get(position) : null;
    }

    public void setPackageItem(PackageItem packageItem) {
        if(!NullInfo.isNull(packageItem)) packageItems.add(packageItem);
    }

    /**
     * Matches the index range getReward accepts, from 0 up to count minus one.
     */
    public int getCount() {
        int count = 0;
        if(!NullInfo.isNull(moneys)) count += moneys.size();
        if(!NullInfo.isNull(packageItems)) count += packageItems.size();
        return count;
    }
}
