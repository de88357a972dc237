/*
 * Represents one feedback notification parsed from server JSON. The entries involved are
 * identified by sequence numbers, together with a FeedbackType and display strings. Each key is
 * read only when present and non-null, leaving 0 or null otherwise. getPrintUserName supplies a
 * localized fallback label through AppInfo when the user name is null or empty.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback {

    /**
     * Constants are matched by position to the integer feed_type, so 0 is LIKE, 1 is BAST and 2 is
     * FOLLOW. Reordering or inserting constants changes how stored codes are read.
     */
    public enum FeedbackType {
        LIKE,
        BAST,
        FOLLOW,
    }

    private int feedSeq;
    private int userSeq;
    private int fromSeq;
    private int fileSeq;

    private FeedbackType feedType;

    private String userName;
    private String profileThumb;
    private String regDate;
    private String thumbPath;

    public Feedback(JSONObject jsonObj) throws JSONException {
        if (!jsonObj.isNull("feed_seq")) {
            feedSeq = jsonObj.getInt("feed_seq");
        }
        if (!jsonObj.isNull("user_seq")) {
            userSeq = jsonObj.getInt("user_seq");
        }
        if (!jsonObj.isNull("from_seq")) {
            fromSeq = jsonObj.getInt("from_seq");
        }
        if (!jsonObj.isNull("file_seq")) {
            fileSeq = jsonObj.getInt("file_seq");
        }
        if (!jsonObj.isNull("feed_type")) {
            // values() is indexed directly, so feed_type must be 0, 1 or 2; any other value throws
            // ArrayIndexOutOfBoundsException out of the constructor.
            feedType = FeedbackType.values()[jsonObj.getInt("feed_type")];
        }
        if (!jsonObj.isNull("reg_date")) {
            regDate = jsonObj.getString("reg_date");
        }
        if (!jsonObj.isNull("user_name")) {
            userName = jsonObj.getString("user_name");
        }
        if (!jsonObj.isNull("profile_thumb")) {
            profileThumb = jsonObj.getString("profile_thumb");
        }
        if (!jsonObj.isNull("thumb_path")) {
            thumbPath = jsonObj.getString("thumb_path");
        }
    }

    public int getFeedSeq() {
        return feedSeq;
    }

    public void setFeedSeq(int feedSeq) {
        this.feedSeq = feedSeq;
    }

    public FeedbackType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedbackType feedType) {
        this.feedType = feedType;
    }

    public int getFileSeq() {
        return fileSeq;
    }

    public void setFileSeq(int fileSeq) {
        this.fileSeq = fileSeq;
    }

    public int getFromSeq() {
        return fromSeq;
    }

    public void setFromSeq(int fromSeq) {
        this.fromSeq = fromSeq;
    }

    public String getProfileThumb() {
        return profileThumb;
    }

    public void setProfileThumb(String profileThumb) {
        this.profileThumb = profileThumb;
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

    /**
     * Returns userName unless it is null or empty, in which case the unknown_user_name string
     * resource is returned. A name made only of whitespace is returned as it is.
     */
    public String getPrintUserName() {
        String result;
        // The null check comes first so that equals is never called on a null name.
        if(NullInfo.isNull(userName) || userName.equals("")) {
            result = AppInfo.getString(R.string.unknown_user_name);
        } else {
            result = userName;
        }
        return result;
    }
}
