/*
 * Holds server-provided prices, money types and share settings in static fields, which init fills
 * from a JSON object. Each key is read only when present and not JSON null. Otherwise its field
 * keeps whatever it held before, which is the Java default on the first load. Only
 * friend_invite_count has a fallback, 5. wallpaperMoneyType is never read from the JSON.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {
    public static int mentalAnalyticsPrice;
    public static MoneyInfo.MoneyType mentalAnalyticsMoneyType;
    public static int wallpaperPrice;
    public static int wallpaperSinglePrice;
    public static int rePublishPrice;
    /**
     * Starts as GOLD, and init has no key that changes it.
     */
    public static MoneyInfo.MoneyType wallpaperMoneyType = MoneyInfo.MoneyType.GOLD;
    public static MoneyInfo.MoneyType rePublishMoneyType;
    public static int shareRewardAmount;
    public static MoneyInfo.MoneyType shareRewardMoneyType;
    public static boolean isOpenSNSDirectShare;
    public static int shareRewardCount;
    public static int inviteRewardCount;

    /**
     * getInt throws JSONException when a present value cannot be read as an int. Fields handled
     * before that key keep their new values, and fields after it keep their old ones.
     */
    public static void init(JSONObject json) throws JSONException {
        Log.e("SystemInfo : " + json);

        int moneyType;

        if (!json.isNull("analytics_price")) {
            mentalAnalyticsPrice = json.getInt("analytics_price");
        }

        if (!json.isNull("analytics_type")) {
            moneyType = json.getInt("analytics_type");
            mentalAnalyticsMoneyType = MoneyInfo.getMoneyType(moneyType);
        }

        if (!json.isNull("background_price")) {
            wallpaperPrice = json.getInt("background_price");
        }

        if (!json.isNull("background_sg_price")) {
            wallpaperSinglePrice = json.getInt("background_sg_price");
        }

        if (!json.isNull("pulling_price")) {
            rePublishPrice = json.getInt("pulling_price");
        }

        if (!json.isNull("pulling_type")) {
            moneyType = json.getInt("pulling_type");
            rePublishMoneyType = MoneyInfo.getMoneyType(moneyType);
        }

        if (!json.isNull("sns_share_increase")) {
            shareRewardAmount = json.getInt("sns_share_increase");
        }

        if (!json.isNull("sns_share_reward_type")) {
            moneyType = json.getInt("sns_share_reward_type");
            shareRewardMoneyType = MoneyInfo.getMoneyType(moneyType);
        }

        // Only the value 1 turns direct sharing on; any other integer, such as 0 or 2, turns it
        // off.
        if (!json.isNull("sns_share_status")) {
            int openSNSDirectShare = json.getInt("sns_share_status");
            isOpenSNSDirectShare = (openSNSDirectShare == 1);
        }

        if (!json.isNull("sns_share_count")) {
            shareRewardCount = json.getInt("sns_share_count");
        }

        // Unlike the other keys, a missing or null value resets this count to 5 instead of keeping
        // the previous one.
        if (!json.isNull("friend_invite_count")) {
            inviteRewardCount = json.getInt("friend_invite_count");
        } else {
            inviteRewardCount = 5;
        }
    }
}
