/*
 * Holds one daily quest parsed from a server JSON object: its text, target and progress counts,
 * status flags and reward. Flag keys are integers where only 1 counts as true, and absent or null
 * keys leave the defaults. The reward is built by Reward from the same top-level object rather
 * than from a nested one, and after construction fields are read and replaced only through the
 * accessors.
 */
package com.tencent.tmgp.omawc.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuest {
    private String title;
    private String content;
    private int goalCount;
    private int userGoalCount;

    private boolean isRewardGet;
    private int questSeq;

    private boolean isGoal;
    private boolean isRefresh;

    private Reward reward;

    /**
     * Any value other than 1 for is_refresh, get_reward or goal, including 0 or 2, yields false,
     * while a non-numeric value makes getInt throw JSONException.
     */
    public DailyQuest(JSONObject jsonObj) throws JSONException {

        if (!jsonObj.isNull("is_refresh")) {
            isRefresh = (jsonObj.getInt("is_refresh") == 1);
        }

        if (!jsonObj.isNull("get_reward")) {
            isRewardGet = (jsonObj.getInt("get_reward") == 1);
        }

        if (!jsonObj.isNull("user_goal_cnt")) {
            // userGoalCount and goalCount are stored independently. Nothing here caps progress at
            // the goal or derives isGoal from the counts; isGoal comes only from the goal key.
            userGoalCount = jsonObj.getInt("user_goal_cnt");
        }

        if (!jsonObj.isNull("goal_cnt")) {
            goalCount = jsonObj.getInt("goal_cnt");
        }

        if (!jsonObj.isNull("title")) {
            title = jsonObj.getString("title");
        }

        if (!jsonObj.isNull("content")) {
            content = jsonObj.getString("content");
        }

        if (!jsonObj.isNull("quest_seq")) {
            questSeq = jsonObj.getInt("quest_seq");
        }

        if (!jsonObj.isNull("goal")) {
            int value = jsonObj.getInt("goal");
            isGoal = (value == 1);
        }

        // Reward is constructed even when no reward keys exist, so getReward() returns a non-null
        // object right after parsing.
        reward = new Reward(jsonObj);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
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

    public boolean isRewardGet() {
        return isRewardGet;
    }

    public void setRewardGet(boolean rewardGet) {
        isRewardGet = rewardGet;
    }

    public int getQuestSeq() {
        return questSeq;
    }

    public void setQuestSeq(int questSeq) {
        this.questSeq = questSeq;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserGoalCount() {
        return userGoalCount;
    }

    public void setUserGoalCount(int userGoalCount) {
        this.userGoalCount = userGoalCount;
    }
}
