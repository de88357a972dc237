/*
 * Holds one achievement entry parsed from a server JSON object, with getters and setters for other
 * code to read and update it. The JSON constructor reads each key only when it is present and
 * non-null, so a missing key leaves the Java default of zero, false or null. Numeric flags become
 * booleans by comparing with 1, and the reward is built from the same object rather than from a
 * nested one.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.info.AchievementInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievement {
    private AchievementInfo.AchievementType achievementType;
    private int achievementSeq;
    private String content;
    private int goalCount;
    /**
     * True only when the server's "goal" value is exactly 1; 0, 2 or any other number reads as
     * false.
     */
    private boolean isGoal;
    private boolean isRewardGet;
    private int userGoalCount;
    private Reward reward;
    private int achievementLevel;

    public Achievement() {
    }

    public Achievement(JSONObject object) throws JSONException {
        // "kind" is 1-based on the server side
        if (!object.isNull("kind")) {
            // Subtracting one turns kind 1 into the first constant and kind 3 into the third; a
            // kind of 0, or one above the constant count, throws ArrayIndexOutOfBoundsException.
            achievementType = AchievementInfo.AchievementType.values()[object.getInt("kind") - 1];
        }
        if (!object.isNull("goal")) {
            isGoal = object.getInt("goal") == 1;
        }
        if (!object.isNull("get_reward")) {
            // Same rule as the goal flag: only 1 counts as collected.
            isRewardGet = object.getInt("get_reward") == 1;
        }
        if (!object.isNull("achievement_seq")) {
            achievementSeq = object.getInt("achievement_seq");
        }
        if (!object.isNull("goal_cnt")) {
            goalCount = object.getInt("goal_cnt");
        }
        if (!object.isNull("user_goal_cnt")) {
            userGoalCount = object.getInt("user_goal_cnt");
        }
        if (!object.isNull("content")) {
            content = object.getString("content");
        }
        if (!object.isNull("achievement_lv")) {
            achievementLevel = object.getInt("achievement_lv");
        }
        // Reward is constructed from the whole achievement object, not from a sub-object, and runs
        // even when no reward keys exist, so after this constructor getReward returns a Reward;
        // the no-argument constructor leaves it null.
        reward = new Reward(object);
    }

    public AchievementInfo.AchievementType getAchievementType() {
        return achievementType;
    }

    public void setAchievementType(AchievementInfo.AchievementType achievementType) {
        this.achievementType = achievementType;
    }

    public int getAchievementSeq() {
        return achievementSeq;
    }

    public void setAchievementSeq(int achievementSeq) {
        this.achievementSeq = achievementSeq;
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

    public boolean isRewardGet() {
        return isRewardGet;
    }

    public void setRewardGet(boolean rewardGet) {
        isRewardGet = rewardGet;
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

    public int getAchievementLevel() {
        return achievementLevel;
    }

    public void setAchievementLevel(int achievementLevel) {
        this.achievementLevel = achievementLevel;
    }
}
