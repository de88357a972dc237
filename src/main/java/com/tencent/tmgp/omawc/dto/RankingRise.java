package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Work entry that also carries the direction of a ranking change.
 */
public class RankingRise extends Work {

    public enum RankingRiseType {
        UP,
        DOWN

    }

    private RankingRiseType rankingRiseType;

    public RankingRise() {
        super();
    }

    public RankingRise(JSONObject masterObject) throws JSONException {
        super(masterObject);

        if (!masterObject.isNull("rank_type")) {
            // UP, DOWN
            rankingRiseType = "UP".equals(masterObject.getString("rank_type")) ? RankingRiseType.UP : RankingRiseType.DOWN;
        }
    }

    protected RankingRise(Parcel in) {
        super(in);

        // This must be read after super(in), in the same order writeToParcel writes. The enum is
        // stored by ordinal, with -1 for null.
        int rankingRiseOrdinal = in.readInt();
        rankingRiseType = rankingRiseOrdinal == -1 ? null : RankingRiseType.values()[rankingRiseOrdinal];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // rankingRiseType is null when rank_type was absent from the JSON; -1 is written for that
        // case.
        dest.writeInt(rankingRiseType == null ? -1 : rankingRiseType.ordinal());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public static final Parcelable.Creator<RankingRise> CREATOR = new Parcelable.Creator<RankingRise>() {
        @Override
        public RankingRise createFromParcel(Parcel in) {
            return new RankingRise(in);
        }

        @Override
        public RankingRise[] newArray(int size) {
            return new RankingRise[size];
        }
    };

    public RankingRiseType getRankingRiseType() {
        return rankingRiseType;
    }
}
