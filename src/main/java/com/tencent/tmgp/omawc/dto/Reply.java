package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.dto.user.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply on a work. The writer's User keys come in the same object as the reply keys.
 */
public class Reply {

    private int replySeq;
    private int fileSeq;
    private User user;
    private String content;
    private String regDate;
    private boolean isBlock;

    public Reply() {
    }

    public Reply(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("reply_seq")) replySeq = jsonObject.getInt("reply_seq");
        if (!jsonObject.isNull("file_seq")) fileSeq = jsonObject.getInt("file_seq");
        user = new User(jsonObject);
        if (!jsonObject.isNull("content")) content = jsonObject.getString("content");
        // Kept as the raw "yyyy-MM-dd HH:mm:ss" string.
        if (!jsonObject.isNull("reg_date")) regDate = jsonObject.getString("reg_date");
        // Only the exact string "Y" marks the reply as blocked.
        if (!jsonObject.isNull("block_yn")) isBlock = "Y".equals(jsonObject.getString("block_yn"));
    }

    public int getReplySeq() {
        return replySeq;
    }

    public void setReplySeq(int replySeq) {
        this.replySeq = replySeq;
    }

    public void setFileSeq(int fileSeq) {
        this.fileSeq = fileSeq;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public boolean isBlock() {
        return isBlock;
    }
}
