/*
 * Keeps the signed-in player's profile, currencies, hearts, alarms, purchase dates, login data and
 * review-prompt counters as one process-wide instance on top of User. The first getInstance call
 * builds it, and the constructor restores state from PreferenceInfo and the Database user row.
 * After that, most setters save each new value to PreferenceInfo at once. Two read methods also
 * change state: getHeartRemainingTime credits regenerated hearts, and isColorFree drops an expired
 * color-free period. clientClear wipes preferences, database and music state as well as this
 * object.
 */
package com.tencent.tmgp.omawc.dto.user;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.info.MusicInfo;
import com.tencent.tmgp.omawc.info.PreferenceInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;
import com.tencent.tmgp.omawc.info.SystemInfo;

import java.util.Locale;

public class MyUser extends User
{
    public final static int USER_NAME_LENGTH_MAX = 10;
    public final static int USER_NAME_CHINESE_LENGTH_MAX = 5;
    public final static int USER_PROFILE_MESSAGE_LENGTH_SIZE = 70;
    /**
     * Cumulative publish counts at which the review prompt falls due, in order. reviewViewCount
     * indexes into this array, and prompting ends when it reaches the length (2).
     */
    public final static int[] REVIEW_VIEW_COUNT = { 3, 10 };

    public final static int HEART_MAX = 5;
    /**
     * 20 * 60 = 1200 seconds per regenerated heart, so one heart every 20 minutes up to HEART_MAX.
     */
    public final static int HEART_ADD_SEC = 20 * 60;

    public enum LoginType { QQ, WECHAT, GUEST }

    private int jewelCount;
    private int heartCount;
    private int goldCount;
    private int shareCount;
    private int friendInviteCount;
    private int uploadCount;
    private int boastCount;
    /**
     * Start of the heart interval not yet credited. getHeartRemainingTime moves it forward by
     * whole intervals.
     */
    private String heartDate;
    private boolean isLikeAlarm;
    private boolean isNoticeAlarm;
    private boolean isFollowAlarm;
    private boolean isTutorialComplete;
    private String colorFreeBuyDate;
    private String colorFreeExpiredDate;
    private boolean isStartPackPurchased;
    private int inviteCount;
    private boolean isWorkAutoSave;
    private int publishCount;
    /**
     * Index of the next review threshold, from 0 up to REVIEW_VIEW_COUNT.length.
     */
    private int reviewViewCount;
    private int mentalAnalyticsFreeCount;
    /**
     * tencentLoginToken, openID and accessToken live in memory only. Their setters do not save
     * them, and loadMyInfo does not restore them.
     */
    private String tencentLoginToken;
    private String loginToken;
    private String openID;
    private String accessToken;
    private String gameId;
    /**
     * Saved as its ordinal, so the order of the LoginType constants must stay fixed for saved
     * values to load back as the same type.
     */
    private LoginType loginType;
    private int trophyCrownCount;
    private int trophyEdgeCount;
    private int trophyStarCount;
    private int voteTotalCount;

    /**
     * Loading runs once, when SingletonHolder builds the only instance.
     */
    private MyUser()
    {
        loadMyInfo();
    }

    /**
     * The holder class is initialized on the first getInstance call, and Java runs that
     * initialization once even with concurrent callers.
     */
    private static class SingletonHolder { private final static MyUser INSTANCE = new MyUser(); }

    public static MyUser getInstance() { return SingletonHolder.INSTANCE; }

    /**
     * This override and the three trophy overrides also save to PreferenceInfo. Their calls from
     * clear and loadMyInfo therefore write to preferences too.
     */
    @Override
    public void setIsPrivateProfile(boolean isPrivateProfile)
    {
        super.setIsPrivateProfile(isPrivateProfile);

        PreferenceInfo.saveIsPrivateProfile(isPrivateProfile);
    }

    @Override
    public void setTrophyCrown(int trophyCrown)
    {
        super.setTrophyCrown(trophyCrown);

        PreferenceInfo.saveTrophyCrown(trophyCrown);
    }

    @Override
    public void setTrophyEdge(int trophyEdge)
    {
        super.setTrophyEdge(trophyEdge);

        PreferenceInfo.saveTrophyEdge(trophyEdge);
    }

    @Override
    public void setTrophyStar(int trophyStar)
    {
        super.setTrophyStar(trophyStar);

        PreferenceInfo.saveTrophyStar(trophyStar);
    }

    public int getBoastCount()
    {
        return boastCount;
    }

    public String getColorFreeBuyDate()
    {
        return colorFreeBuyDate;
    }

    public String getColorFreeExpiredDate()
    {
        return colorFreeExpiredDate;
    }

    public int getGoldCount()
    {
        return goldCount;
    }

    public int getHeartCount()
    {
        return heartCount;
    }

    public String getHeartDate()
    {
        return heartDate;
    }

    public boolean isLikeAlarm()
    {
        return isLikeAlarm;
    }

    public boolean isNoticeAlarm()
    {
        return isNoticeAlarm;
    }

    public boolean isFollowAlarm() { return isFollowAlarm; }

    public boolean isTutorialComplete() { return isTutorialComplete; }

    public int getJewelCount()
    {
        return jewelCount;
    }

    public int getShareCount()
    {
        return shareCount;
    }

    public int getFriendInviteCount() { return friendInviteCount; }

    public int getUploadCount() { return uploadCount; }

    public boolean isStartPackPurchased() { return isStartPackPurchased; }

    public int getInviteCount() { return inviteCount; }

    public boolean isWorkAutoSave() {
        return isWorkAutoSave;
    }

    public int getPublishCount() { return publishCount; }

    public int getReviewViewCount() { return reviewViewCount; }

    public int getMentalAnalyticsFreeCount() { return mentalAnalyticsFreeCount; }

    public String getLoginToken() { return loginToken; }

    public String getTencentLoginToken() { return tencentLoginToken; }

    public String getOpenID() { return openID; }

    public String getAccessToken() { return accessToken; }

    public String getGameId() { return gameId; }

    public LoginType getLoginType() { return loginType; }

    public int getVoteTotalCount() { return voteTotalCount; }

    public void setBoastCount(int boastCount)
    {
        this.boastCount = boastCount;

        PreferenceInfo.saveBoastCount(boastCount);
    }

    public void setJewelCount(int jewelCount)
    {
        this.jewelCount = jewelCount;

        PreferenceInfo.saveMyJewelCount(jewelCount);
    }

    public void setHeartCount(int heartCount)
    {
        this.heartCount = heartCount;

        PreferenceInfo.saveMyHeartCount(heartCount);
    }

    public void setGoldCount(int goldCount)
    {
        this.goldCount = goldCount;

        PreferenceInfo.saveMyGoldCount(goldCount);
    }

    public void setShareCount(int shareCount)
    {
        this.shareCount = shareCount;

        PreferenceInfo.saveShareCount(shareCount);
    }

    public void setFriendInviteCount(int friendInviteCount)
    {
        this.friendInviteCount = friendInviteCount;

        PreferenceInfo.saveFriendInviteCount(friendInviteCount);
    }

    public void setUploadCount(int uploadCount)
    {
        this.uploadCount = uploadCount;

        PreferenceInfo.saveUploadCount(uploadCount);
    }

    /**
     * Null-like values per NullInfo are ignored, so this setter cannot erase the heart date. clear
     * resets the field directly instead.
     */
    public void setHeartDate(String heartDate)
    {
        if(!NullInfo.isNull(heartDate)){

            this.heartDate = heartDate;

            PreferenceInfo.saveMyHeartDate(heartDate);
        }
    }

    public void setLikeAlarm(boolean likeAlarm)
    {
        this.isLikeAlarm = likeAlarm;

        PreferenceInfo.saveIsLikeAlarm(isLikeAlarm);
    }

    public void setNoticeAlarm(boolean noticeAlarm)
    {
        this.isNoticeAlarm = noticeAlarm;

        PreferenceInfo.saveIsNoticeAlarm(noticeAlarm);
    }

    public void setFollowAlarm(boolean followAlarm) {
        isFollowAlarm = followAlarm;

        PreferenceInfo.saveIsFollowAlarm(isFollowAlarm);
    }

    public void setTutorialComplete(boolean tutorialComplete) {
        isTutorialComplete = tutorialComplete;

        PreferenceInfo.saveIsTutorialComplete(tutorialComplete);
    }

    public void setColorFreeBuyDate(String colorFreeBuyDate)
    {
        this.colorFreeBuyDate = colorFreeBuyDate;

        PreferenceInfo.saveColorFreeBuyDate(colorFreeBuyDate);
    }

    public void setColorFreeExpiredDate(String colorFreeExpiredDate)
    {
        this.colorFreeExpiredDate = colorFreeExpiredDate;

        PreferenceInfo.saveColorFreeExpiredDate(colorFreeExpiredDate);
    }

    public void setStartPackPurchased(boolean startPackPurchased) {
        isStartPackPurchased = startPackPurchased;

        PreferenceInfo.saveIsStartPackPurchased(isStartPackPurchased);
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;

        PreferenceInfo.saveInviteCount(inviteCount);
    }

    public void setWorkAutoSave(boolean workAutoSave) {
        isWorkAutoSave = workAutoSave;

        PreferenceInfo.saveIsWorkAutoSave(workAutoSave);
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;

        PreferenceInfo.savePublishCount(publishCount);
    }

    public void setReviewViewCount(int reviewViewCount) {
        this.reviewViewCount = reviewViewCount;

        PreferenceInfo.saveReviewViewCount(reviewViewCount);
    }

    public void setMentalAnalyticsFreeCount(int mentalAnalyticsFreeCount) {
        this.mentalAnalyticsFreeCount = mentalAnalyticsFreeCount;

        PreferenceInfo.saveMentalAnalyticsFreeCount(mentalAnalyticsFreeCount);
    }

    public void setTencentLoginToken(String tencentLoginToken) {
        this.tencentLoginToken = tencentLoginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;

        PreferenceInfo.saveLoginToken(loginToken);
    }

    public void setOpenID(String openID) { this.openID = openID; }

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public void setGameId(String gameId) {
        this.gameId = gameId;

        PreferenceInfo.saveGameId(gameId);
    }

    /**
     * Calls ordinal() on the argument after assigning the field, so a null loginType throws
     * NullPointerException with the field already null.
     */
    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;

        PreferenceInfo.saveLoginType(loginType.ordinal());
    }

    public void setTrophyCrownCount(int trophyCrownCount)
    {
        this.trophyCrownCount = trophyCrownCount;

        PreferenceInfo.saveTrophyCrownCount(trophyCrownCount);
    }

    public void setTrophyEdgeCount(int trophyEdgeCount)
    {
        this.trophyEdgeCount = trophyEdgeCount;

        PreferenceInfo.saveTrophyEdgeCount(trophyEdgeCount);
    }

    public void setTrophyStarCount(int trophyStarCount)
    {
        this.trophyStarCount = trophyStarCount;

        PreferenceInfo.saveTrophyStarCount(trophyStarCount);
    }

    public int getTrophyCrownCount() { return trophyCrownCount; }

    public int getTrophyEdgeCount() { return trophyEdgeCount; }

    public int getTrophyStarCount() { return trophyStarCount; }

    public void setVoteTotalCount(int voteTotalCount) {
        this.voteTotalCount = voteTotalCount;

        PreferenceInfo.saveVoteTotalCount(voteTotalCount);
    }

    /**
     * Resets memory to signed-out defaults. Most fields are assigned directly and not saved.
     * setIsPrivateProfile and the trophy setters do save, so their values reach PreferenceInfo.
     * tencentLoginToken, openID and accessToken keep their values.
     */
    public void clear()
    {
        setUserSeq(0);
        setUserName(null);
        setProfilePath(null);
        setProfileThumb(null);
        setProfileBGPath(null);

        setTotalScore(0);
        setUserId(0L);

        setIsPrivateProfile(true);
        jewelCount = 0;
        heartCount = 0;
        goldCount = 0;
        shareCount = 0;
        friendInviteCount = 0;
        uploadCount = 0;
        boastCount = 0;
        heartDate = null;
        isLikeAlarm = true;
        isNoticeAlarm = true;
        isFollowAlarm = true;
        isTutorialComplete = false;
        colorFreeBuyDate = null;
        colorFreeExpiredDate = null;
        isStartPackPurchased = false;
        inviteCount = 0;
        isWorkAutoSave = true;
        publishCount = 0;
        reviewViewCount = 0;
        mentalAnalyticsFreeCount = 0;
        loginToken = null;
        gameId = null;
        loginType = null;
        trophyCrownCount = 0;
        trophyEdgeCount = 0;
        trophyStarCount = 0;
        setTrophyCrown(0);
        setTrophyEdge(0);
        setTrophyStar(0);
        voteTotalCount = 0;
    }

    /**
     * Restores state only when the user sequence saved in PreferenceInfo finds a Database user;
     * otherwise every field stays as it was. A Throwable stops loading partway, so earlier fields
     * hold loaded values and later ones do not.
     */
    public void loadMyInfo()
    {
        try
        {
            int myUserSeq = PreferenceInfo.loadMyUserSeq();
            User user = Database.getInstance().getUserFromSeq(myUserSeq);
            if(!NullInfo.isNull(user))
            {
                setUserSeq(user.getUserSeq());
                setUserName(user.getUserName());
                setProfilePath(user.getProfilePath());
                setProfileThumb(user.getProfileThumb());
                setTotalScore(user.getTotalScore());
                setUserId(user.getUserId());

                // Goes through the saving override, so the loaded value is written back to
                // PreferenceInfo.
                setIsPrivateProfile(PreferenceInfo.loadIsPrivateProfile());
                jewelCount = PreferenceInfo.loadMyJewelCount();
                heartCount = PreferenceInfo.loadMyHeartCount();
                goldCount = PreferenceInfo.loadMyGoldCount();
                shareCount = PreferenceInfo.loadShareCount();
                friendInviteCount = PreferenceInfo.loadFriendInviteCount();
                uploadCount = PreferenceInfo.loadUploadCount();
                boastCount = PreferenceInfo.loadBoastCount();
                heartDate = PreferenceInfo.loadMyHeartDate();
                isLikeAlarm = PreferenceInfo.loadIsLikeAlarm();
                isNoticeAlarm = PreferenceInfo.loadIsNoticeAlarm();
                isFollowAlarm = PreferenceInfo.loadIsFollowAlarm();
                isTutorialComplete = PreferenceInfo.loadIsTutorialComplete();
                colorFreeBuyDate = PreferenceInfo.loadColorFreeBuyDate();
                colorFreeExpiredDate = PreferenceInfo.loadColorFreeExpiredDate();
                isStartPackPurchased = PreferenceInfo.loadIsStartPackPurchased();
                inviteCount = PreferenceInfo.loadInviteCount();
                isWorkAutoSave = PreferenceInfo.loadIsWorkAutoSave();
                publishCount = PreferenceInfo.loadPublishCount();
                reviewViewCount = PreferenceInfo.loadReviewViewCount();
                mentalAnalyticsFreeCount = PreferenceInfo.loadMentalAnalyticsFreeCount();
                loginToken = PreferenceInfo.loadLoginToken();
                gameId = PreferenceInfo.loadGameId();
                // A saved ordinal outside the enum range throws here, and then the trophy and vote
                // fields below are not loaded.
                loginType = LoginType.values()[PreferenceInfo.loadLoginType()];
                trophyCrownCount = PreferenceInfo.loadTrophyCrownCount();
                trophyEdgeCount = PreferenceInfo.loadTrophyEdgeCount();
                trophyStarCount = PreferenceInfo.loadTrophyStarCount();
                setTrophyCrown(PreferenceInfo.loadTrophyCrown());
                setTrophyEdge(PreferenceInfo.loadTrophyEdge());
                setTrophyStar(PreferenceInfo.loadTrophyStar());
                voteTotalCount = PreferenceInfo.loadVoteTotalCount();
            }
        }
        catch(Throwable e) { e.printStackTrace(); }
    }

    /**
     * Credits hearts earned since heartDate and returns the time to the next one as two
     * zero-padded numbers. It returns an empty string if heartDate is null-like or a date call
     * throws. In this class hearts are added only here, so the count catches up only when this
     * method runs.
     */
    public String getHeartRemainingTime()
    {
        String heartRemainingTime = "";

        if(!NullInfo.isNull(heartDate))
        {
            try
            {
                String date = RealDateInfo.getDate();
                String afterTimeToString = DateInfo.getAfterTimeToString(heartDate, HEART_ADD_SEC, DateInfo.TimeType.SEC);
                // When isAfterTime holds for now against heartDate + 1200 s, whole intervals are
                // counted by integer division: 2500 seconds since heartDate gives 2500 / 1200 = 2.
                if(DateInfo.isAfterTime(new String[] { date, afterTimeToString }))
                {
                    int heart = (int)(Math.max(0, DateInfo.getDifferenceToLong(heartDate, date, DateInfo.TimeType.SEC)) / HEART_ADD_SEC);
                    // Example: heartCount 4 with 3 intervals becomes min(7, 5) = 5. At HEART_MAX
                    // the count stays as it is, yet heartDate still advances below, so intervals
                    // that pass while hearts are full are not banked.
                    boolean isHeartMax = heartCount >= HEART_MAX;
                    if(!isHeartMax)
                        setHeartCount(Math.min(heartCount + heart, HEART_MAX));

                    // Example: heartDate T and 2 intervals counted. heartDate becomes T+2400, and
                    // the next target becomes T+2400+1200 = T+3600.
                    setHeartDate(DateInfo.getAfterTimeToString(heartDate, heart * HEART_ADD_SEC, DateInfo.TimeType.SEC));
                    // Recomputed from the advanced heartDate, so the remaining time is measured to
                    // the next interval not yet credited.
                    afterTimeToString = DateInfo.getAfterTimeToString(heartDate, HEART_ADD_SEC, DateInfo.TimeType.SEC);
                }

                long[] differenceToLongs = DateInfo.getDifferenceToLongs(date, afterTimeToString, DateInfo.TimeType.MIN);
                // Prints index 1, then index 0, of the minute-based difference array, formatted
                // with Locale.KOREA.
                heartRemainingTime = String.format(Locale.KOREA, "%02d:%02d", differenceToLongs[1], differenceToLongs[0]);
            }
            catch(Throwable e) { e.printStackTrace(); }
        }

        return heartRemainingTime;
    }

    public boolean isHeartMax() { return heartCount >= HEART_MAX; }

    /**
     * The share and invite limits come from SystemInfo, while the boast limit below is a fixed 5.
     */
    public boolean isShareRewardLimit() { return shareCount >= SystemInfo.shareRewardCount; }

    public boolean isInviteRewardLimit() { return friendInviteCount >= SystemInfo.inviteRewardCount; }

    public boolean isBoastRewardLimit()
    {
        return boastCount >= 5;
    }

    /**
     * Returns true only while colorFreeExpiredDate is set and isAfterTime holds for it against the
     * current date. When that check is false, both color-free dates are set to null and saved, so
     * later calls skip the test. A thrown error is printed and yields false without clearing
     * anything.
     */
    public boolean isColorFree()
    {
        boolean isColorFree = false;
        if(!NullInfo.isNull(colorFreeExpiredDate))
        {
            try
            {
                isColorFree = DateInfo.isAfterTime(new String[] { colorFreeExpiredDate, RealDateInfo.getDate() });
                if(!isColorFree)
                {
                    setColorFreeBuyDate(null);
                    setColorFreeExpiredDate(null);
                }
            }
            catch(Throwable e) { e.printStackTrace(); }
        }

        return isColorFree;
    }

    /**
     * Counts a publish toward the current threshold, capped at it; with reviewViewCount 0 the
     * count stops at 3. Once reviewViewCount reaches 2, publishes are no longer counted.
     */
    public void published()
    {
        if(reviewViewCount < REVIEW_VIEW_COUNT.length)
            setPublishCount(Math.min(publishCount + 1, REVIEW_VIEW_COUNT[reviewViewCount]));
    }

    /**
     * Example: after three publishes, publishCount is 3, which equals REVIEW_VIEW_COUNT[0]. The
     * result is then the negation of loadIsReview. publishCount is never reset, so the second
     * prompt needs a total of 10.
     */
    public boolean reviewShowCheck()
    {
        if(reviewViewCount < REVIEW_VIEW_COUNT.length && (publishCount == REVIEW_VIEW_COUNT[reviewViewCount]))
            return !PreferenceInfo.loadIsReview();
        else
            return false;
    }

    /**
     * Advances to the next threshold, capped at REVIEW_VIEW_COUNT.length, so published and
     * reviewShowCheck stop once both prompts are used.
     */
    public void reviewShow()
    {
        setReviewViewCount(Math.min(reviewViewCount + 1, REVIEW_VIEW_COUNT.length));
    }

    /**
     * Only saves the review flag; no counters change here.
     */
    public void reviewCompelete()
    {
        PreferenceInfo.saveIsReview(true);
    }

    /**
     * Preferences are wiped before clear runs. The values clear saves through its overriding
     * setters (private profile true, trophies 0) are therefore what remains in preferences.
     */
    public void clientClear()
    {
        PreferenceInfo.clear();
        MyUser.getInstance().clear();
        Database.getInstance().clear();
        MusicInfo.getInstance().clear();
    }
}
