/*
 * Describes the three currencies and keeps the user's balances in step with a Reward. MoneyType
 * ordinals index the money and multiple_money string arrays, and getMoneyType turns an index back
 * into a type, so the enum order ties these together. The lookup methods map a type to its name,
 * color, outline color, icon and text resources. sync(Reward) writes the reward's current counts
 * into MyUser and refreshes GlobalTimer. prevIncrease() saves a snapshot of the counts in shared
 * static fields, and a later increase() compares the current counts against that snapshot.
 */
package com.tencent.tmgp.omawc.info;

import android.support.v4.content.ContextCompat;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.util.GlobalTimer;

import java.util.ArrayList;

public class MoneyInfo {

    //heart, gold, jewel 순서를 바꾸지 말 것
    public static enum MoneyType {
        HEART,
        GOLD,
        JEWEL
    }
    //prevIncrease() 실행을 통해 설정되고 increase() 실행을 통해 비교해 증가하는지 알 수 있다
    public static int prevJewelCount = 0;
    public static int prevGoldCount = 0;
    public static int prevHeartCount = 0;

    /**
     * Returns null when moneyIndex is at least the number of types; for example, index 1 gives
     * GOLD and index 3 gives null.
     */
    public static MoneyType getMoneyType(int moneyIndex) {
        MoneyType moneyType = null;
        if(MoneyType.values().length > moneyIndex) {
            moneyType = MoneyType.values()[moneyIndex];
        }
        return moneyType;
    }

    public static String getMoneyName(MoneyType moneyType) {
        if(NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) || NullInfo.isNull(moneyType)) return "";
        // The string array is indexed by ordinal, so HEART reads entry 0 and JEWEL reads entry 2.
        return GlobalApplication.getGlobalApplicationContext().getResources().getStringArray(R.array.money)[moneyType.ordinal()];
    }

    public static String getMultipleMoneyName(MoneyType mulMoney) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) || NullInfo.isNull(mulMoney))
            return "";
        return GlobalApplication.getGlobalApplicationContext().getResources().getStringArray(R.array.multiple_money)[mulMoney.ordinal()];
    }

    /**
     * Returns a resolved color value from ContextCompat.getColor, not a resource id; 0 means there
     * was no context or the type was null.
     */
    public static int getMoneyColor(MoneyType moneyType) {
        if(NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) || NullInfo.isNull(moneyType)) return 0;
        int resultId = 0;
        switch (moneyType){
            case JEWEL:
                resultId = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.jewel_n);
                break;
            case GOLD:
                resultId = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.gold_n);
                break;
            case HEART:
                resultId = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.heart_n);
                break;
        }
        return resultId;
    }

    public static int getMoneyOutlineColor(MoneyType moneyType) {
        if(NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) || NullInfo.isNull(moneyType)) return 0;
        int resultId = 0;
        switch (moneyType){
            case JEWEL:
                resultId = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.jewel_outline);
                break;
            case GOLD:
                resultId = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.gold_outline);
                break;
            case HEART:
                resultId = ContextCompat.getColor(GlobalApplication.getGlobalApplicationContext(), R.color.heart_outline);
                break;
        }
        return resultId;
    }

    /**
     * Unlike the color lookups, the icon lookups need no context, because they only return
     * drawable ids.
     */
    public static int getMoneyIcon(MoneyType moneyType) {
        if(NullInfo.isNull(moneyType)) return 0;
        int resultId = 0;
        switch (moneyType){
            case JEWEL:
                resultId = R.drawable.reward_jewel_icon;
                break;
            case GOLD:
                resultId = R.drawable.reward_gold_icon;
                break;
            case HEART:
                resultId = R.drawable.reward_heart_icon;
                break;
        }
        return resultId;
    }

    public static String getMoneyText(MoneyType moneyType) {
        if(NullInfo.isNull(moneyType)) return "";
        String text = "";
        switch (moneyType){
            case JEWEL:
                text = GlobalApplication.getGlobalApplicationContext().getString(R.string.jewel);
                break;
            case GOLD:
                text = GlobalApplication.getGlobalApplicationContext().getString(R.string.gold);
                break;
            case HEART:
                text = GlobalApplication.getGlobalApplicationContext().getString(R.string.heart);
                break;
        }
        return text;
    }

    public static int getPurchaseMoneyIcon(MoneyType moneyType) {
        if(NullInfo.isNull(moneyType)) return 0;
        int id = 0;
        switch (moneyType){
            case JEWEL:
                id = R.drawable.purchase_jewel_icon;
                break;
            case GOLD:
                id = R.drawable.purchase_gold_icon;
                break;
            case HEART:
                id = R.drawable.purchase_heart_icon;
                break;
        }
        return id;
    }

    /**
     * Writes the jewel, gold and heart counts and then the heart date from the reward into MyUser,
     * in that order, and then refreshes GlobalTimer. If any step throws, the error is printed and
     * the setters that already ran keep their new values.
     */
    public static void sync(Reward reward) {
        if(NullInfo.isNull(reward)) return;
        try {
            MyUser.getInstance().setJewelCount(reward.getNowJewel());
            MyUser.getInstance().setGoldCount(reward.getNowGold());
            MyUser.getInstance().setHeartCount(reward.getNowHeart());
            MyUser.getInstance().setHeartDate(reward.getHeartDate());
            sync();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void sync() {
        GlobalTimer.getInstance().refresh();
    }

    /**
     * Call this before the action that may add money, then call increase() once that action's
     * result has been written into MyUser.
     */
    public static void prevIncrease() {
        prevJewelCount = MyUser.getInstance().getJewelCount();
        prevGoldCount = MyUser.getInstance().getGoldCount();
        prevHeartCount = MyUser.getInstance().getHeartCount();
    }

    /**
     * Only a strict rise counts, and the list comes in JEWEL, GOLD, HEART order. For example, a
     * snapshot of 100 gold and 5 hearts followed by 150 gold and 5 hearts returns just GOLD, and a
     * currency whose count dropped is left out.
     */
    public static ArrayList<MoneyType> increase() {
        ArrayList<MoneyType> increaseMoneyTypes = new ArrayList<>();
        MyUser user = MyUser.getInstance();
        int jewelCount = user.getJewelCount();
        int goldCount = user.getGoldCount();
        int heartCount = user.getHeartCount();
        if(jewelCount > prevJewelCount) {
            increaseMoneyTypes.add(MoneyType.JEWEL);
        }
        if(goldCount > prevGoldCount) {
            increaseMoneyTypes.add(MoneyType.GOLD);
        }
        if(heartCount > prevHeartCount) {
            increaseMoneyTypes.add(MoneyType.HEART);
        }
        return increaseMoneyTypes;
    }
}
