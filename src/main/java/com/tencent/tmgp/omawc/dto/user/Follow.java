/*
 * Represents a follower or following entry on top of User, marking each as following or not.
 * TYPE_FOLLOW starts null and is set only through setTypeFollow.
 */
package com.tencent.tmgp.omawc.dto.user;

import org.json.JSONException;
import org.json.JSONObject;

public class Follow extends User
{
    public enum TYPE_FOLLOW { FOLLOWER, FOLLOWING, }
    private TYPE_FOLLOW typeFollow;

    public Follow()
    {

    }

    public Follow(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);

        // A missing or JSON-null follow_status counts as following. Otherwise only the value 1
        // does, so 0 or 2 both give false.
        if(!jsonObject.isNull("follow_status"))
            setFollowing(jsonObject.getInt("follow_status") == 1 ? true : false);
        else
            setFollowing(true);
    }

    @Override
    public String toString()
    {
        return "userid : " + getUserId() + ", username : " + getUserName() + ", profilethumb : " + getProfileThumb();
    }

    public TYPE_FOLLOW getTypeFollow()
    {
        return typeFollow;
    }

    public void setTypeFollow(TYPE_FOLLOW typeFollow)
    {
        this.typeFollow = typeFollow;
    }
}
