/*
 * Builds an exchange shop entry from server JSON, always typed as a MONEY item bought by EXCHANGE.
 * exchange_type picks the money type of the single Money entry, whose amount is the increase
 * value, while decrease becomes the price.
 */
package com.tencent.tmgp.omawc.dto.shop;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.dto.Money;
import com.tencent.tmgp.omawc.dto.Purchase;
import com.tencent.tmgp.omawc.info.ItemInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JewelShop extends Shop {
    public JewelShop(JSONObject jsonObject) throws JSONException {
        setItemType(ItemInfo.ItemType.MONEY);
        setPurchaseType(Purchase.PurchaseType.EXCHANGE);

        if (!jsonObject.isNull("exchange_seq")) { setShopSeq(jsonObject.getInt("exchange_seq")); }

        // 재화의 종류
        MoneyInfo.MoneyType decreaseMoneyType = null;

        // exchange_type 0 maps to GOLD and 1 to HEART; a missing key or any other number leaves
        // the type null, and the Money entry is still added with that null type.
        if (!jsonObject.isNull("exchange_type")) {
            int exchangeType = jsonObject.getInt("exchange_type");

            if (exchangeType == 0) {
                decreaseMoneyType = MoneyInfo.MoneyType.GOLD;
            } else if (exchangeType == 1) {
                decreaseMoneyType = MoneyInfo.MoneyType.HEART;
            }
        }

        if (!jsonObject.isNull("decrease")) { setPrice(jsonObject.getInt("decrease")); }
        if (!jsonObject.isNull("increase")) { setIncrease(jsonObject.getInt("increase")); }

        // The list always holds exactly one entry. It is built after increase is read so that its
        // amount is set; when increase is absent the amount is 0.
        ArrayList<Money> moneys = new ArrayList<>();
        Money money = new Money();
        money.setMoneyType(decreaseMoneyType);
        money.setAmount(getIncrease());
        moneys.add(money);
        setMoneys(moneys);

        if (!jsonObject.isNull("image_path")) { setImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("image_path"))); }
        if (!jsonObject.isNull("title")) { setTitleId(AppInfo.getStringResourceNameToId(jsonObject.getString("title"))); }
        if (!jsonObject.isNull("detail")) { setDetailId(AppInfo.getStringResourceNameToId(jsonObject.getString("detail"))); }
        if (!jsonObject.isNull("detail_img")) { setDetailImgId(AppInfo.getDrawableResourceNameToId(jsonObject.getString("detail_img"))); }
        if (!jsonObject.isNull("mark")) { setMark(jsonObject.getInt("mark")); }
    }
}
