/*
 * Builds an in-app purchase shop entry from server JSON and carries it between Android components
 * as a Parcelable. The constructor maps product_type to an item type, turns the jewel, gold and
 * heart amounts into Money entries, and resolves image and text resource names to ids.
 * colorFreeDay is its only field of its own, so the parcel code writes it after the Shop fields
 * and reads it back after super(in), in the same order.
 */
package com.tencent.tmgp.omawc.dto.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CashShop extends Shop{
    /**
     * Read from color_free_day and carried through the parcel; stays 0 when the key is absent.
     */
    private int colorFreeDay;

    public CashShop() {
    }

    public CashShop(JSONObject jsonObject) throws JSONException {
        // product_type 0 gives MONEY and 1 gives PACKAGE; a missing key keeps -1 and, like any
        // other value, falls back to MONEY.
        int productType = -1;
        if (!jsonObject.isNull("product_type")) { productType = jsonObject.getInt("product_type"); }
        if (productType == 0) {
            setItemType(ItemInfo.ItemType.MONEY);
        } else if (productType == 1) {
            setItemType(ItemInfo.ItemType.PACKAGE);
        } else {
            setItemType(ItemInfo.ItemType.MONEY);
        }

        // Every entry built here is IN_APP, whereas JewelShop and NormalShop use EXCHANGE.
        setPurchaseType(Purchase.PurchaseType.IN_APP);

        // Amounts are added in the order jewel, gold, heart, and only when above zero, so a zero
        // amount is left out entirely. With jewel 0 and gold 100 the list holds one GOLD entry,
        // which getSingleMoney then returns.
        ArrayList<Money> moneys = new ArrayList<>();
        if (!jsonObject.isNull("jewel")) {
            Money jewel = new Money();
            jewel.setMoneyType(MoneyInfo.MoneyType.JEWEL);
            jewel.setAmount(jsonObject.getInt("jewel"));

            if (jewel.getAmount() > 0) {
                moneys.add(jewel);
            }
        }
        if (!jsonObject.isNull("gold")) {
            Money gold = new Money();
            gold.setMoneyType(MoneyInfo.MoneyType.GOLD);
            gold.setAmount(jsonObject.getInt("gold"));
            if (gold.getAmount() > 0) {
                moneys.add(gold);
            }
        }
        if (!jsonObject.isNull("heart")) {
            Money heart = new Money();
            heart.setMoneyType(MoneyInfo.MoneyType.HEART);
            heart.setAmount(jsonObject.getInt("heart"));
            if (heart.getAmount() > 0) {
                moneys.add(heart);
            }
        }
        setMoneys(moneys);

        if (!jsonObject.isNull("product_seq")) { setShopSeq(jsonObject.getInt("product_seq")); }
        if (!jsonObject.isNull("product_code")) { setProductCode(jsonObject.getString("product_code")); }

        // origin_cash and cash fill the same originPrice and price fields that the other shop
        // types fill from their own keys.
        if (!jsonObject.isNull("origin_cash")) { setOriginPrice(jsonObject.getInt("origin_cash")); }
        if (!jsonObject.isNull("cash")) { setPrice(jsonObject.getInt("cash")); }

        if (!jsonObject.isNull("image_path")) { setImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("image_path"))); }
        if (!jsonObject.isNull("title")) { setTitleId(AppInfo.getStringResourceNameToId(jsonObject.getString("title"))); }
        if (!jsonObject.isNull("detail")) { setDetailId(AppInfo.getStringResourceNameToId(jsonObject.getString("detail"))); }
        if (!jsonObject.isNull("detail_img")) { setDetailImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("detail_img"))); }
        if (!jsonObject.isNull("mark")) { setMark(jsonObject.getInt("mark")); }

        if (!jsonObject.isNull("color_free_day")) { colorFreeDay = jsonObject.getInt("color_free_day"); }
    }

    /**
     * colorFreeDay must be read after super(in) because writeToParcel writes it after every Shop
     * field; changing either order shifts the values read back.
     */
    protected CashShop(Parcel in) {
        super(in);
        colorFreeDay = in.readInt();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(colorFreeDay);
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // GETTER & SETTER
    /* //////////////////////////////////////////////////////////////////////////// */
    public int getColorFreeDay() {
        return colorFreeDay;
    }

    public void setColorFreeDay(int colorFreeDay) {
        this.colorFreeDay = colorFreeDay;
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // PARCELABLE
    /* //////////////////////////////////////////////////////////////////////////// */
    public static final Parcelable.Creator<CashShop> CREATOR = new Parcelable.Creator<CashShop>() {
        // A CashShop-specific creator is needed so that unparcelling yields a CashShop with
        // colorFreeDay, rather than the plain Shop built by Shop.CREATOR.
        @Override
        public CashShop createFromParcel(Parcel in) {
            return new CashShop(in);
        }

        @Override
        public CashShop[] newArray(int size) {
            return new CashShop[size];
        }
    };

}
