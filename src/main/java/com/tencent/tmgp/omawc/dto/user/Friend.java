/*
 * Holds a friend entry on top of User, with messaging and registration flags and the date a heart
 * was last sent. The JSON constructor fills only the User fields, and setters supply the
 * friend-specific ones. Each call to setHeartSendDate recomputes isHeartSend through
 * checkHeartSend, so the flag follows the date.
 */
package com.tencent.tmgp.omawc.dto.user;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend extends User
{
    private String heartSendDate;
    private boolean isAllowedMsg;
    private boolean isAppRegistered;
    private String talkOS;
    private String uuid;
    private boolean isHeartSend;

    public Friend()
    {
        super();
    }

    /**
     * Leaves all parsing to User, so heartSendDate, the flags, uuid and talkOS keep their defaults
     * of null or false.
     */
    public Friend(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

    }

    @Override
    public String toString()
    {
        return "userid : " + getUserId() + ", username : " + getUserName() + ", profilethumb : " + getProfileThumb() + ", appreg " + isAppRegistered + ", allowmsg : " + isAllowedMsg + ", uuid : " + uuid + ", talkos : " + talkOS;
    }

    public String getHeartSendDate()
    {
        return heartSendDate;
    }

    public void setHeartSendDate(String heartSendDate)
    {
        this.heartSendDate = heartSendDate;
        checkHeartSend();
    }

    public boolean isAllowedMsg()
    {
        return isAllowedMsg;
    }

    public void setAllowedMsg(boolean isAllowedMsg)
    {
        this.isAllowedMsg = isAllowedMsg;
    }

    public boolean isAppRegistered()
    {
        return isAppRegistered;
    }

    public void setAppRegistered(boolean appRegistered)
    {
        isAppRegistered = appRegistered;
    }

    public String getTalkOS()
    {
        return talkOS;
    }

    public void setTalkOS(String talkOS)
    {
        this.talkOS = talkOS;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public boolean isHeartSend()
    {
        return isHeartSend;
    }

    public void setHeartSend(boolean heartSend)
    {
        isHeartSend = heartSend;
    }

    /**
     * Leaves isHeartSend unchanged when heartSendDate is null by NullInfo, or when a date call
     * throws, because the Throwable is only printed.
     */
    public void checkHeartSend()
    {
        if(!NullInfo.isNull(heartSendDate)){
            try {
                // Example: a heartSendDate at time T gives afterDate T+24 h. isHeartSend then
                // takes DateInfo.isAfterTime of that mark and RealDateInfo's current date, in that
                // order.
                String afterDate = DateInfo.getAfterTimeToString(heartSendDate, 24L, DateInfo.TimeType.HOU);
                String date = RealDateInfo.getDate();

                isHeartSend = DateInfo.isAfterTime(new String[] { afterDate, date });
            } catch(Throwable e) { e.printStackTrace(); }
        }
    }
}
