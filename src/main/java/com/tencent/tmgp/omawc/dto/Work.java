/*
 * Holds one work as a flat record: owner, file and canvas sequences, rank, like and score values,
 * file and thumbnail paths, grade, colour and keyword values, and trophy and contest counts. The
 * JSON constructor fills it from server keys. The Parcel constructor and writeToParcel, reached
 * through CREATOR, let Android pass it between components, and the two must handle the same fields
 * in the same order. Besides the accessors, getPrintUserName gives a name that falls back to a
 * resource string, and updateWork copies a refreshed reply count from another instance.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.WorkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Work implements Parcelable {

    /**
     * Android's Parcelable mechanism reads this static field to rebuild instances from a Parcel
     * and to allocate typed arrays of them.
     */
    public final static Creator<Work> CREATOR = new Creator<Work>() {
        @Override
        public Work createFromParcel(Parcel parcel) {
            return new Work(parcel);
        }

        @Override
        public Work[] newArray(int size) {
            // The array starts filled with nulls; each slot is set later from createFromParcel.
            return new Work[size];
        }
    };

    private int userSeq;
    private String userName;
    private String profileThumb;
    private int fileSeq;
    private int canvasSeq;
    /**
     * Upload compares this value with 10 to decide whether the current user's entry is appended
     * after the friend list.
     */
    private int rank;
    private int likeCount;
    private int likeScore;
    private int basicScore;
    private int filterScore;
    private int colorScore;
    private int fileScore;
    private String filePath;
    private String thumbPath;
    private WorkInfo.GradeType gradeType;
    private String regDate;
    /**
     * Flags arrive from both the server and the parcel as ints, and only 1 maps to true; 0, 2 or
     * any other value gives false.
     */
    private boolean isLike;
    private boolean isMentalAnalyticsBuy;

    /* DNA보기 정보 */
    private int firstColorIndex;
    private int secondColorIndex;
    private int thirdColorIndex;
    private int matterColorIndex;
    private int stressRate;
    private int firstColorRate;
    private int secondColorRate;
    private int thirdColorRate;
    private String firstKeywordId;
    private String secondKeywordId;
    private String thirdKeywordId;
    private String positionKeywordId;

    /* 트로피 & 공모전 */
    private boolean isPrivateProfile;
    private String orderDate;
    private int trophyCrown;
    private int trophyEdge;
    private int trophyStar;
    private int voteCount;
    private int contest;
    private int replyCount;

    /**
     * Leaves every field at its Java default, so gradeType stays null here, while the JSON
     * constructor always assigns it.
     */
    public Work() {
    }

    /**
     * Each key is read only when it is present and not JSON null, so missing keys keep the
     * defaults of 0, false or null. A present key of the wrong type throws JSONException and
     * aborts construction.
     */
    public Work(JSONObject jsonObject) throws JSONException {
        // userSeq is the value Upload compares with the current user's sequence to find that
        // user's ranking entry.
        if (!jsonObject.isNull("user_seq")) userSeq = jsonObject.getInt("user_seq");
        if (!jsonObject.isNull("user_name")) userName = jsonObject.getString("user_name");
        if (!jsonObject.isNull("profile_thumb"))
            profileThumb = jsonObject.getString("profile_thumb");
        if (!jsonObject.isNull("file_seq")) fileSeq = jsonObject.getInt("file_seq");
        if (!jsonObject.isNull("canvas_seq")) canvasSeq = jsonObject.getInt("canvas_seq");
        if (!jsonObject.isNull("rank")) rank = jsonObject.getInt("rank");
        if (!jsonObject.isNull("like_cnt")) likeCount = jsonObject.getInt("like_cnt");
        if (!jsonObject.isNull("like_pnt")) likeScore = jsonObject.getInt("like_pnt");
        if (!jsonObject.isNull("basic_pnt")) basicScore = jsonObject.getInt("basic_pnt");
        if (!jsonObject.isNull("filter_pnt")) filterScore = jsonObject.getInt("filter_pnt");
        if (!jsonObject.isNull("color_pnt")) colorScore = jsonObject.getInt("color_pnt");
        if (!jsonObject.isNull("file_pnt")) fileScore = jsonObject.getInt("file_pnt");
        if (!jsonObject.isNull("file_path")) filePath = jsonObject.getString("file_path");
        if (!jsonObject.isNull("thumb_path")) thumbPath = jsonObject.getString("thumb_path");

        // grade is the only key with a non-default fallback: a missing grade becomes
        // GradeType.NONE instead of null.
        if (!jsonObject.isNull("grade"))
            gradeType = WorkInfo.getType(jsonObject.getString("grade"));
        else
            gradeType = WorkInfo.GradeType.NONE;

        // Dates are kept as the server's raw strings, and nothing in this class parses them;
        // orderDate below is handled the same way.
        if (!jsonObject.isNull("reg_date")) regDate = jsonObject.getString("reg_date");
        // like_status 1 gives true and any other int gives false; buy_yn and private_profile
        // follow the same rule.
        if (!jsonObject.isNull("like_status"))
            isLike = jsonObject.getInt("like_status") == 1;

        if (!jsonObject.isNull("buy_yn"))
            isMentalAnalyticsBuy = jsonObject.getInt("buy_yn") == 1;

        /* DNA보기 정보 */
        if (!jsonObject.isNull("first_color_index"))
            firstColorIndex = jsonObject.getInt("first_color_index");

        if (!jsonObject.isNull("second_color_index"))
            secondColorIndex = jsonObject.getInt("second_color_index");

        if (!jsonObject.isNull("third_color_index"))
            thirdColorIndex = jsonObject.getInt("third_color_index");

        if (!jsonObject.isNull("matter_color_index"))
            matterColorIndex = jsonObject.getInt("matter_color_index");

        if (!jsonObject.isNull("stress_rate"))
            stressRate = jsonObject.getInt("stress_rate");

        if (!jsonObject.isNull("first_color_rate"))
            firstColorRate = jsonObject.getInt("first_color_rate");

        if (!jsonObject.isNull("second_color_rate"))
            secondColorRate = jsonObject.getInt("second_color_rate");

        if (!jsonObject.isNull("third_color_rate"))
            thirdColorRate = jsonObject.getInt("third_color_rate");

        if (!jsonObject.isNull("first_keyword_id"))
            firstKeywordId = jsonObject.getString("first_keyword_id");

        if (!jsonObject.isNull("second_keyword_id"))
            secondKeywordId = jsonObject.getString("second_keyword_id");

        if (!jsonObject.isNull("third_keyword_id"))
            thirdKeywordId = jsonObject.getString("third_keyword_id");

        if (!jsonObject.isNull("position_keyword_id"))
            positionKeywordId = jsonObject.getString("position_keyword_id");

        /* 트로피 & 공모전 */
        if (!jsonObject.isNull("private_profile"))
            isPrivateProfile = jsonObject.getInt("private_profile") == 1;

        if (!jsonObject.isNull("order_date"))
            orderDate = jsonObject.getString("order_date");

        if (!jsonObject.isNull("crown"))
            trophyCrown = jsonObject.getInt("crown");

        if (!jsonObject.isNull("edge"))
            trophyEdge = jsonObject.getInt("edge");

        if (!jsonObject.isNull("star"))
            trophyStar = jsonObject.getInt("star");

        if (!jsonObject.isNull("vote_cnt"))
            voteCount = jsonObject.getInt("vote_cnt");

        if (!jsonObject.isNull("contest"))
            contest = jsonObject.getInt("contest");

        if (!jsonObject.isNull("reply_cnt"))
            replyCount = jsonObject.getInt("reply_cnt");
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A Parcel stores no keys, so
     * adding, removing or reordering a field on one side only shifts every later value into the
     * wrong field.
     */
    protected Work(Parcel parcel) {
        userSeq = parcel.readInt();
        userName = parcel.readString();
        profileThumb = parcel.readString();
        fileSeq = parcel.readInt();
        canvasSeq = parcel.readInt();
        rank = parcel.readInt();
        likeCount = parcel.readInt();
        likeScore = parcel.readInt();
        basicScore = parcel.readInt();
        filterScore = parcel.readInt();
        colorScore = parcel.readInt();
        fileScore = parcel.readInt();
        filePath = parcel.readString();
        thumbPath = parcel.readString();
        // The grade travels as its ordinal and is looked up in values(), so writer and reader
        // depend on the same constant order. An out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        gradeType = WorkInfo.GradeType.values()[parcel.readInt()];
        regDate = parcel.readString();
        // Flags were written as 1 or 0, so comparing with 1 gives back the original boolean.
        isLike = parcel.readInt() == 1;
        isMentalAnalyticsBuy = parcel.readInt() == 1;
        firstColorIndex = parcel.readInt();
        secondColorIndex = parcel.readInt();
        thirdColorIndex = parcel.readInt();
        matterColorIndex = parcel.readInt();
        stressRate = parcel.readInt();
        firstColorRate = parcel.readInt();
        secondColorRate = parcel.readInt();
        thirdColorRate = parcel.readInt();
        firstKeywordId = parcel.readString();
        secondKeywordId = parcel.readString();
        thirdKeywordId = parcel.readString();
        positionKeywordId = parcel.readString();
        isPrivateProfile = parcel.readInt() == 1;
        orderDate = parcel.readString();
        trophyCrown = parcel.readInt();
        trophyEdge = parcel.readInt();
        trophyStar = parcel.readInt();
        voteCount = parcel.readInt();
        contest = parcel.readInt();
        replyCount = parcel.readInt();
    }

    /**
     * Returns 0 because the written data holds only ints and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. The write order here is the layout that the Parcel constructor reads
     * back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(userSeq);
        parcel.writeString(userName);
        parcel.writeString(profileThumb);
        parcel.writeInt(fileSeq);
        parcel.writeInt(canvasSeq);
        parcel.writeInt(rank);
        parcel.writeInt(likeCount);
        parcel.writeInt(likeScore);
        parcel.writeInt(basicScore);
        parcel.writeInt(filterScore);
        parcel.writeInt(colorScore);
        parcel.writeInt(fileScore);
        parcel.writeString(filePath);
        parcel.writeString(thumbPath);
        // ordinal() is called on gradeType, so the field must be non-null when the object is
        // parcelled.
        parcel.writeInt(gradeType.ordinal());
        parcel.writeString(regDate);
        // true is written as 1 and false as 0, matching the comparison in the Parcel constructor.
        parcel.writeInt(isLike ? 1 : 0);
        parcel.writeInt(isMentalAnalyticsBuy ? 1 : 0);
        parcel.writeInt(firstColorIndex);
        parcel.writeInt(secondColorIndex);
        parcel.writeInt(thirdColorIndex);
        parcel.writeInt(matterColorIndex);
        parcel.writeInt(stressRate);
        parcel.writeInt(firstColorRate);
        parcel.writeInt(secondColorRate);
        parcel.writeInt(thirdColorRate);
        parcel.writeString(firstKeywordId);
        parcel.writeString(secondKeywordId);
        parcel.writeString(thirdKeywordId);
        parcel.writeString(positionKeywordId);
        // private_profile is parcelled in the same 1/0 form as the earlier flags.
        parcel.writeInt(isPrivateProfile ? 1 : 0);
        parcel.writeString(orderDate);
        parcel.writeInt(trophyCrown);
        parcel.writeInt(trophyEdge);
        parcel.writeInt(trophyStar);
        parcel.writeInt(voteCount);
        parcel.writeInt(contest);
        parcel.writeInt(replyCount);
    }

    public int getBasicScore() {
        return basicScore;
    }

    public void setBasicScore(int basicScore) {
        this.basicScore = basicScore;
    }

    public int getColorScore() {
        return colorScore;
    }

    public void setColorScore(int colorScore) {
        this.colorScore = colorScore;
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

    public int getCanvasSeq() {
        return canvasSeq;
    }

    public void setCanvasSeq(int canvasSeq) {
        this.canvasSeq = canvasSeq;
    }

    public int getFilterScore() {
        return filterScore;
    }

    public void setFilterScore(int filterScore) {
        this.filterScore = filterScore;
    }

    public WorkInfo.GradeType getGradeType() {
        return gradeType;
    }

    public void setGradeType(WorkInfo.GradeType gradeType) {
        this.gradeType = gradeType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeScore() {
        return likeScore;
    }

    public void setLikeScore(int likeScore) {
        this.likeScore = likeScore;
    }

    public String getProfileThumb() {
        return profileThumb;
    }

    public void setProfileThumb(String profileThumb) {
        this.profileThumb = profileThumb;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserSeq() {
        return userSeq;
    }

    public void setUserSeq(int userSeq) {
        this.userSeq = userSeq;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isMentalAnalyticsBuy() {
        return isMentalAnalyticsBuy;
    }

    public void setMentalAnalyticsBuy(boolean mentalAnalyticsBuy) {
        isMentalAnalyticsBuy = mentalAnalyticsBuy;
    }

    public int getFirstColorIndex() {
        return firstColorIndex;
    }

    public void setFirstColorIndex(int firstColorIndex) {
        this.firstColorIndex = firstColorIndex;
    }

    public int getFirstColorRate() {
        return firstColorRate;
    }

    public void setFirstColorRate(int firstColorRate) {
        this.firstColorRate = firstColorRate;
    }

    public String getFirstKeywordId() {
        return firstKeywordId;
    }

    public void setFirstKeywordId(String firstKeywordId) {
        this.firstKeywordId = firstKeywordId;
    }

    public int getMatterColorIndex() {
        return matterColorIndex;
    }

    public void setMatterColorIndex(int matterColorIndex) {
        this.matterColorIndex = matterColorIndex;
    }

    public String getPositionKeywordId() {
        return positionKeywordId;
    }

    public void setPositionKeywordId(String positionKeywordId) {
        this.positionKeywordId = positionKeywordId;
    }

    public int getSecondColorIndex() {
        return secondColorIndex;
    }

    public void setSecondColorIndex(int secondColorIndex) {
        this.secondColorIndex = secondColorIndex;
    }

    public int getSecondColorRate() {
        return secondColorRate;
    }

    public void setSecondColorRate(int secondColorRate) {
        this.secondColorRate = secondColorRate;
    }

    public String getSecondKeywordId() {
        return secondKeywordId;
    }

    public void setSecondKeywordId(String secondKeywordId) {
        this.secondKeywordId = secondKeywordId;
    }

    public int getStressRate() {
        return stressRate;
    }

    public void setStressRate(int stressRate) {
        this.stressRate = stressRate;
    }

    public int getThirdColorIndex() {
        return thirdColorIndex;
    }

    public void setThirdColorIndex(int thirdColorIndex) {
        this.thirdColorIndex = thirdColorIndex;
    }

    public int getThirdColorRate() {
        return thirdColorRate;
    }

    public void setThirdColorRate(int thirdColorRate) {
        this.thirdColorRate = thirdColorRate;
    }

    public String getThirdKeywordId() {
        return thirdKeywordId;
    }

    public void setThirdKeywordId(String thirdKeywordId) {
        this.thirdKeywordId = thirdKeywordId;
    }

    public boolean isPrivateProfile() {
        return isPrivateProfile;
    }

    public void setPrivateProfile(boolean privateProfile) {
        isPrivateProfile = privateProfile;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getTrophyCrown() {
        return trophyCrown;
    }

    public void setTrophyCrown(int trophyCrown) {
        this.trophyCrown = trophyCrown;
    }

    public int getTrophyEdge() {
        return trophyEdge;
    }

    public void setTrophyEdge(int trophyEdge) {
        this.trophyEdge = trophyEdge;
    }

    public int getTrophyStar() {
        return trophyStar;
    }

    public void setTrophyStar(int trophyStar) {
        this.trophyStar = trophyStar;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getContest() {
        return contest;
    }

    public void setContest(int contest) {
        this.contest = contest;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns the unknown_user_name string resource when NullInfo.isNull reports the name or the
     * name is empty; otherwise it returns the stored name unchanged. The NullInfo check runs
     * before equals, and a name of only spaces is returned as is.
     */
    public String getPrintUserName() {
        if (NullInfo.isNull(userName) || userName.equals(""))
            return AppInfo.getString(R.string.unknown_user_name);

        return userName;
    }

    /**
     * Copies only replyCount from the given work. Likes, scores, paths and every other field keep
     * their current values. A null argument throws NullPointerException at the getter call.
     */
    public void updateWork(Work work) {
        replyCount = work.getReplyCount();
    }
}
