/*
 * Holds one quest parsed from a server JSON object, together with its reward and the local content
 * it points at. The constructor reads each field only when its key is present and not null, so
 * absent keys keep the defaults. It then builds a Reward from the same object and copies the first
 * money reward's type and amount into moneyType and increase. Last, it calls updateItem, which
 * uses questType and targetSeq to load a library, canvas set or palette into the item map.
 * content() reads that map to fill the quest text, so updateItem must run again after questType or
 * targetSeq changes.
 */
package com.tencent.tmgp.omawc.dto;

import android.text.Spannable;
import android.text.SpannableString;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.StringTokenizerManager;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.palette.Palette;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.QuestInfo;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Quest {

    private int questSeq;                                               // 퀘스트 Seq

    private QuestInfo.QuestType questType = null;                       // 퀘스트 종류
    private int targetSeq;                                              // 퀘스트 대상 Seq
    private int fixTier;
    private int goalCount = 0;                                          // 목표 개수
    private int userGoalCount = 0;                                      // 유저가 채운 개수

    private boolean isGoal = false;                                     // 목표 달성 여부
    private boolean isRefresh = false;                                  // 갱신 여부
    private boolean isGetReward = false;                                // 보상을 받았는지 여부

    private Reward reward;                                              // 보상 정보
    /**
     * Keys used are "library", "canvas_set" and "palette". The map is null for quest types that
     * have no target and when questType is null.
     */
    private HashMap<String, Object> item;                               // 표시할 item 정보

    /**
     * moneyType and increase are filled only when the reward's first entry is a Money. Otherwise
     * they stay null and 0.
     */
    private MoneyInfo.MoneyType moneyType;
    private int increase;

    public Quest() {
    }

    public Quest(JSONObject jsonObject) throws JSONException {
        // Logs the whole incoming object at error level before parsing.
        Log.e("quest : " + jsonObject);
        if (!jsonObject.isNull("quest_seq")) {
            questSeq = jsonObject.getInt("quest_seq");
        }

        if (!jsonObject.isNull("kind")) {
            int kind = jsonObject.getInt("kind");
            // kind is an ordinal into QuestType. A kind at or above the constant count leaves
            // questType null, so updateItem sets item to null and content() returns null.
            if(kind < QuestInfo.QuestType.values().length) questType = QuestInfo.QuestType.values()[kind];
        }

        if (!jsonObject.isNull("target_seq")) {
            targetSeq = jsonObject.getInt("target_seq");
        }

        if (!jsonObject.isNull("fix_tier")) {
            fixTier = jsonObject.getInt("fix_tier");
        }

        if (!jsonObject.isNull("goal_cnt")) {
            goalCount = jsonObject.getInt("goal_cnt");
        }

        if (!jsonObject.isNull("user_goal_cnt")) {
            userGoalCount = jsonObject.getInt("user_goal_cnt");
        }

        if (!jsonObject.isNull("goal")) {
            // These flags are true only for the integer 1. Any other number, such as 0 or 2, reads
            // as false.
            isGoal = jsonObject.getInt("goal") == 1;
        }

        if (!jsonObject.isNull("is_refresh")) {
            isRefresh = jsonObject.getInt("is_refresh") == 1;
        }

        if (!jsonObject.isNull("get_reward")) {
            isGetReward = jsonObject.getInt("get_reward") == 1;
        }

        // Reward parses its own keys (money_type/increase, jewel, gold, heart, now_*, heart_time)
        // from the same object.
        reward = new Reward(jsonObject);

        // getSingleReward returns the first Money before any package item. A Reward built from
        // JSON has no package items, so this is either a Money or null.
        if (!NullInfo.isNull(reward.getSingleReward()) && reward.getSingleReward() instanceof Money) {
            Money singleReward = (Money) reward.getSingleReward();
            moneyType = singleReward.getMoneyType();
            increase = singleReward.getAmount();
        }

        // Must stay last because it reads the questType and targetSeq set above.
        updateItem();
    }

    @Override
    public String toString() {
        String info = "questSeq : " + questSeq + ", questType : " + questType +
        ", targetSeq : " + targetSeq + ", fixTier : " + fixTier + ", goalCount : " + goalCount + ", userGoalCount : " + userGoalCount + ", isGoal : " + isGoal +
        ", isRefresh : " + isRefresh + ", isGetReward : " + isGetReward +
        ", moneyType : " + moneyType + ", increase : " + increase;
        return info;
    }



    public int getFixTier() {
        return fixTier;
    }

    public void setFixTier(int fixTier) {
        this.fixTier = fixTier;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public boolean isGetReward() {
        return isGetReward;
    }

    public void setGetReward(boolean getReward) {
        isGetReward = getReward;
    }

    public boolean isGoal() {
        return isGoal;
    }

    public void setGoal(boolean goal) {
        isGoal = goal;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public HashMap<String, Object> getItem() {
        return item;
    }

    public void setItem(HashMap<String, Object> item) {
        this.item = item;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getQuestSeq() {
        return questSeq;
    }

    public void setQuestSeq(int questSeq) {
        this.questSeq = questSeq;
    }

    public QuestInfo.QuestType getQuestType() {
        return questType;
    }

    public void setQuestType(QuestInfo.QuestType questType) {
        this.questType = questType;
    }

    public int getTargetSeq() {
        return targetSeq;
    }

    public void setTargetSeq(int targetSeq) {
        this.targetSeq = targetSeq;
    }

    public int getUserGoalCount() {
        return userGoalCount;
    }

    public void setUserGoalCount(int userGoalCount) {
        this.userGoalCount = userGoalCount;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    /**
     * Rebuilds item from scratch for the current questType and targetSeq. Database lookups sit
     * inside catch-all blocks, so a failed lookup only prints a stack trace and leaves item empty
     * or partly filled rather than null. content() then finds no entity and leaves the text empty.
     */
    public void updateItem() {
        if(NullInfo.isNull(questType)) {
            item = null;
            return;
        }
        item = new HashMap<>();
        switch (questType) {
            case FAVORITE:
                item = null;
                break;
            case TODAY_CANVAS:
                item = null;
                break;
            case FRIEND_INVITE:
                item = null;
                break;
            case S_RANK:
                item = null;
                break;
            case QUADRUPLE:
                item = null;
                break;
            case SEND_HEART:
                item = null;
                break;

            case CANVAS_COMPLETE:
                try {
                    item.put("library", Database.getInstance().getLibrary(targetSeq));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case CANVAS_SET_PURCHASE:
            case CANVAS_SET_COMPLETE:
                try {
                    CanvasSet canvasSet = Database.getInstance().getCanvasSet(targetSeq);
                    item.put("canvas_set", canvasSet);
                    // The library comes from the canvas set's own library seq, not from targetSeq.
                    // If getCanvasSet returns null, canvas_set is stored as null and the call on
                    // the next line throws, which the catch absorbs.
                    Library library = Database.getInstance().getLibrary(canvasSet.getLibrarySeq());
                    item.put("library", library);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case MENTALITY:
                item = null;
                break;
            case NORMAL_PALETTE:
            case PATTERN_PALETTE:
                try {
                    item.put("palette", Database.getInstance().getPalette(targetSeq));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns null only when questType is null. For a targeted type whose item or entity is
     * missing, content stays "" and an empty Spannable is returned.
     */
    public Spannable content() {
        if(NullInfo.isNull(questType)) return null;

        String content = "";
        String target = "";
        // The string resource name comes from the type's ordinal, zero-padded to two digits. For
        // example, ordinal 3 gives "quest_content_03" and ordinal 12 gives "quest_content_12".
        String message = AppInfo.getStringResourceNameToString(String.format(Locale.KOREA, "quest_content_%02d", questType.ordinal()));

        switch (questType) {
            case FAVORITE:
                content = message;
                break;
            case TODAY_CANVAS:
                content = message;
                break;
            case FRIEND_INVITE:
                content = message;
                break;
            case S_RANK:
                content = message;
                break;
            case QUADRUPLE:
                content = message;
                break;
            case SEND_HEART:
                content = message;
                break;
            case CANVAS_COMPLETE:
                if(!NullInfo.isNull(item)) {
                    Library library = (Library)item.get("library");
                    if(!NullInfo.isNull(library)) {
                        // This message takes two arguments, the library title and then goalCount.
                        // The title alone becomes the highlighted target.
                        content = String.format(Locale.KOREA, message, library.getPrintTitle(), goalCount);
                        target = library.getPrintTitle();
                    }
                }
                break;
            case CANVAS_SET_PURCHASE:
            case CANVAS_SET_COMPLETE:
                if(!NullInfo.isNull(item)) {
                    Library library = (Library) item.get("library");
                    CanvasSet canvasSet = (CanvasSet) item.get("canvas_set");
                    if (!NullInfo.isNull(library) && !NullInfo.isNull(canvasSet)) {
                        // Builds a volume label from the canvas set's order, then joins it as
                        // "<library title> <volume>". That whole phrase is both the single format
                        // argument and the highlighted target.
                        String strVolume = String.format(Locale.KOREA, AppInfo.getString(R.string.quest_vol), canvasSet.getCanvasSetOrder());
                        target = String.format(Locale.KOREA, "%1$s %2$s", library.getPrintTitle(), strVolume);
                        content = String.format(Locale.KOREA, message, target);
                    }
                }
                break;
            case MENTALITY:
                content = message;
                break;
            case NORMAL_PALETTE:
            case PATTERN_PALETTE:
                if(!NullInfo.isNull(item)) {
                    Palette palette = (Palette) item.get("palette");
                    if (!NullInfo.isNull(palette)) {
                        // The palette title is the single format argument and also the highlighted
                        // target.
                        content = String.format(Locale.KOREA, message, palette.getPrintTitle());
                        target = palette.getPrintTitle();
                    }
                }
                break;

        }

        Spannable span;
        // Color is applied only when a target name was found. If the tokenizer throws, the plain
        // content is returned without color.
        if(target.length() > 0) {
            try {
                span = StringTokenizerManager.changeFindCharColor(content, target, AppInfo.getHexToColor("#ff7a86"));
            } catch (Throwable e) {
                e.printStackTrace();
                span = new SpannableString(content);
            }
        }
        else {
            span = new SpannableString(content);
        }

        return span;
    }
}
