/*
 * Builds a package shop entry bought by exchange from server JSON, keeping its gold and heart
 * amounts in its own fields rather than in the inherited money list. The display helpers choose
 * between gold and heart by checking gold first, so heart is used whenever gold is zero or less. A
 * package with both amounts positive counts as a set item.
 */
package com.tencent.tmgp.omawc.dto.shop;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalShop extends Shop {
    /**
     * Stays 0 when the key is absent; the helpers below treat only values above zero as present.
     */
    private int gold;
    private int heart;

    public NormalShop(JSONObject jsonObject) throws JSONException {
        setItemType(ItemInfo.ItemType.PACKAGE);
        setPurchaseType(Purchase.PurchaseType.EXCHANGE);

        if (!jsonObject.isNull("package_seq")) { setShopSeq(jsonObject.getInt("package_seq")); }

        if (!jsonObject.isNull("mark")) { setMark(jsonObject.getInt("mark")); }

        if (!jsonObject.isNull("origin_price")) {
            setOriginPrice(jsonObject.getInt("origin_price"));
        }

        if (!jsonObject.isNull("buy_price")) {
            setPrice(jsonObject.getInt("buy_price"));
        }

        if (!jsonObject.isNull("package_seq")) { setShopSeq(jsonObject.getInt("package_seq")); }

        if (!jsonObject.isNull("gold")) { this.gold = jsonObject.getInt("gold"); }
        if (!jsonObject.isNull("heart")) { this.heart = jsonObject.getInt("heart"); }

        if (!jsonObject.isNull("image_path")) { setImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("image_path"))); }
        if (!jsonObject.isNull("title")) { setTitleId(AppInfo.getStringResourceNameToId(jsonObject.getString("title"))); }
        if (!jsonObject.isNull("detail")) { setDetailId(AppInfo.getStringResourceNameToId(jsonObject.getString("detail"))); }
        if (!jsonObject.isNull("detail_img")) { setDetailImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("detail_img"))); }
    }

    public int getGold() {
        return gold;
    }

    public int getHeart() {
        return heart;
    }

    /* //////////////////////////////////////////////////////////////////////////// */
    // Public Method
    /* //////////////////////////////////////////////////////////////////////////// */
    public boolean isSetItem() {
        // Both must be positive; 100 gold with 0 heart is not a set.
        return gold > 0 && heart > 0;
    }

    /**
     * 가격 Panel의 기본색상
     */
    public int getPricePanelColor() {
        // A set item uses the MONEY package colour. Otherwise a gold amount above zero picks the
        // gold colour, and anything else, even with both amounts zero, picks the heart colour.
        return isSetItem() ? PackageInfo.getPackageColor(PackageInfo.PackageType.MONEY) :
                gold > 0 ? MoneyInfo.getMoneyColor(MoneyInfo.MoneyType.GOLD) : MoneyInfo.getMoneyColor(MoneyInfo.MoneyType.HEART);
    }

    /**
     * 재화 outline 색상
     */
    public int getMoneyOutlineColor() {
        // Uses the same gold-first choice as getItemIncrease, so a set item reports the gold
        // outline colour.
        return gold > 0 ? MoneyInfo.getMoneyOutlineColor(MoneyInfo.MoneyType.GOLD) : MoneyInfo.getMoneyOutlineColor(MoneyInfo.MoneyType.HEART);
    }

    /**
     * 아이템 증가치 조회
     */
    public int getItemIncrease() {
        // Returns gold when positive, else heart: gold 0 and heart 5 gives 5, and gold 0 with
        // heart 0 gives 0. For a set item only the gold amount is returned.
        return gold > 0 ? gold : heart;
    }

    /**
     * 재화 이름
     */
    public String getMoneyName() {
        return gold > 0 ? MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.GOLD) : MoneyInfo.getMultipleMoneyName(MoneyInfo.MoneyType.HEART);
    }
}
