/*
 * Holds a contest entry read from a JSON object and carries it between components as a Parcel.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contest entry offered for voting: the entry's join seq and its thumbnail.
 */
public class Vote implements Parcelable {

    private int joinSeq;
    private String thumbPath;

    public Vote(JSONObject jsonObject) throws JSONException {
        // A missing or null key leaves the field at its default, joinSeq 0 and thumbPath null. A
        // non-numeric join_seq makes getInt throw JSONException.
        if (!jsonObject.isNull("join_seq")) joinSeq = jsonObject.getInt("join_seq");
        if (!jsonObject.isNull("thumb_path")) thumbPath = jsonObject.getString("thumb_path");
    }

    protected Vote(Parcel in) {
        joinSeq = in.readInt();
        // Reads back in the order writeToParcel wrote: the int first, then the string.
        thumbPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(joinSeq);
        // thumbPath may be null; writeString and readString carry null through.
        dest.writeString(thumbPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Vote> CREATOR = new Parcelable.Creator<Vote>() {
        @Override
        public Vote createFromParcel(Parcel in) {
            return new Vote(in);
        }

        @Override
        public Vote[] newArray(int size) {
            return new Vote[size];
        }
    };

    public int getJoinSeq() {
        return joinSeq;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
