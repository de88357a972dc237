/*
 * Parses the server's reply to an upload into one object: the uploaded file's paths, sequence,
 * score, grade, page count, reward and reward token, plus two lists. The JSON constructor fills
 * rankingRises from rank_list and marks the entry whose user sequence equals the current user's.
 * It then fills friendWorks from friend_rank, capped at ten, and appends the user's entry when it
 * ranks below that window. The reward is passed to MoneyInfo.sync as soon as it is parsed, and
 * getters return the lists themselves, not copies.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upload {

    /**
     * Caps how many friend_rank entries are read, and is the rank above which the current user's
     * entry counts as outside the shown list.
     */
    public final static int UPLOAD_FRIEND_WORK_SHOW_COUNT = 10;

    private ArrayList<Work> friendWorks;
    private ArrayList<RankingRise> rankingRises;

    private String filePath;
    private String thumbPath;
    private int fileSeq;
    private int fileScore;
    private int pageCount;
    private boolean isRankingRize;
    /**
     * Stays -1 when no rank_list entry belongs to the current user.
     */
    private int myRanking;

    private WorkInfo.GradeType gradeType;
    private Reward reward;
    private String rewardToken;

    public Upload() {
        friendWorks = new ArrayList<>();
        rankingRises = new ArrayList<>();

        myRanking = -1;
    }

    /**
     * Keys that are absent or JSON null leave fields at their defaults; a present key of the wrong
     * type makes getInt or getString throw JSONException.
     */
    public Upload(JSONObject jsonObject) throws JSONException {
        friendWorks = new ArrayList<>();
        rankingRises = new ArrayList<>();

        myRanking = -1;

        if (!jsonObject.isNull("file_path")) filePath = jsonObject.getString("file_path");
        if (!jsonObject.isNull("thumb_path")) thumbPath = jsonObject.getString("thumb_path");
        if (!jsonObject.isNull("file_seq")) fileSeq = jsonObject.getInt("file_seq");

        // The reward is synced before the lists are read, so that call has already happened even
        // if a later key throws.
        if (!jsonObject.isNull("reward")) {
            reward = new Reward(jsonObject.getJSONObject("reward"));
            MoneyInfo.sync(reward);
        }

        if (!jsonObject.isNull("file_seq")) fileSeq = jsonObject.getInt("file_seq");
        if (!jsonObject.isNull("page_cnt")) pageCount = jsonObject.getInt("page_cnt");

        boolean rankWait = false;

        if (!jsonObject.isNull("grade"))
            gradeType = WorkInfo.getType(jsonObject.getString("grade"));
        else
            gradeType = WorkInfo.GradeType.NONE;

        if (!jsonObject.isNull("file_pnt")) fileScore = jsonObject.getInt("file_pnt");
        if (!jsonObject.isNull("reward_token"))
            rewardToken = jsonObject.getString("reward_token");

        RankingRise myRankingRise = null;

        if (!jsonObject.isNull("rank_list")) {
            JSONArray rankingRiseArray = jsonObject.getJSONArray("rank_list");

            for (int index = 0; index < rankingRiseArray.length(); index++) {
                RankingRise rankingRise =
                        new RankingRise(rankingRiseArray.getJSONObject(index));

                // The matching entry takes this upload's file and thumbnail paths, which were
                // parsed above. If several entries match, the last one wins. Rank 14 sets rankWait
                // true; rank 10 leaves it false.
                if (rankingRise.getUserSeq() == MyUser.getInstance().getUserSeq()) {
                    rankingRise.setFilePath(filePath);
                    rankingRise.setThumbPath(thumbPath);

                    myRanking = rankingRise.getRank();
                    rankWait = rankingRise.getRank() > UPLOAD_FRIEND_WORK_SHOW_COUNT;
                    myRankingRise = rankingRise;
                }

                rankingRises.add(rankingRise);
            }
        }

        // Zero or one rank entries give false; two or more give true.
        isRankingRize = (rankingRises.size() >= 2);

        if (!jsonObject.isNull("friend_rank")) {
            JSONArray jsonArray = jsonObject.getJSONArray("friend_rank");

            // With 25 friend entries only the first 10 are read; with 4, all 4 are read.
            int showCount = Math.min(jsonArray.length(), UPLOAD_FRIEND_WORK_SHOW_COUNT);

            for (int index = 0; index < showCount; index++) {
                friendWorks.add(new Work(jsonArray.getJSONObject(index)));
            }
        }

        // rankWait is only true once myRankingRise is set, so null is never added. With 10 friends
        // and rank 14 the user becomes an 11th item; with 7 friends nothing is appended.
        if (rankWait && friendWorks.size() == UPLOAD_FRIEND_WORK_SHOW_COUNT) {
            friendWorks.add(myRankingRise);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileScore() {
        return fileScore;
    }

    public void setFileScore(int fileScore) {
        this.fileScore = fileScore;
    }

    public int getFileSeq() {
        return fileSeq;
    }

    public void setFileSeq(int fileSeq) {
        this.fileSeq = fileSeq;
    }

    public ArrayList<Work> getFriendWorks() {
        return friendWorks;
    }

    public void setFriendWorks(ArrayList<Work> friendWorks) {
        this.friendWorks = friendWorks;
    }

    public WorkInfo.GradeType getGradeType() {
        return gradeType;
    }

    public void setGradeType(WorkInfo.GradeType gradeType) {
        this.gradeType = gradeType;
    }

    public boolean isRankingRize() {
        return isRankingRize;
    }

    public void setRankingRize(boolean rankingRize) {
        isRankingRize = rankingRize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<RankingRise> getRankingRises() {
        return rankingRises;
    }

    public void setRankingRises(ArrayList<RankingRise> rankingRises) {
        this.rankingRises = rankingRises;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public String getRewardToken() {
        return rewardToken;
    }

    public void setRewardToken(String rewardToken) {
        this.rewardToken = rewardToken;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(int myRanking) {
        this.myRanking = myRanking;
    }
}
