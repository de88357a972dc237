/*
 * Holds one contest entry built either from a server JSON object or from an Android Parcel, and
 * writes itself back to a Parcel so it can be passed between components. The JSON constructor
 * reads each field only when its key is present and non-null, maps integer codes to ContestInfo
 * and MoneyInfo enums by ordinal, derives the start date from the end date, and builds Gallery
 * objects for the ranked works and for the user's own work. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The remaining methods are plain
 * accessors.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.dto.canvas.ContestCanvas;
import com.tencent.tmgp.omawc.info.ContestInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contest implements Parcelable {
    private int contestSeq;
    private ContestCanvas contestCanvas;
    private int buyPrice;
    private ContestInfo.ContestJoinStatus contestJoinStatus;
    private MoneyInfo.MoneyType moneyType;
    private String endDate;
    /**
     * Parsed form of endDate; it stays 0 when end_date is absent or fails to parse.
     */
    private long endDateLong;
    private String content;
    private int canvasCount;
    private int voteCount;

    /**
     * Rewards come in value/type pairs read from reward_1 to reward_4 and their matching _type
     * keys, and the fourth pair is stored as the join reward.
     */
    private int reward1Value;
    private int reward2Value;
    private int reward3Value;
    private int rewardJoinValue;
    private MoneyInfo.MoneyType reward1MoneyType;
    private MoneyInfo.MoneyType reward2MoneyType;
    private MoneyInfo.MoneyType reward3MoneyType;
    private MoneyInfo.MoneyType rewardJoinMoneyType;

    private String title;

    private String startDate;
    /**
     * Parsed form of the derived startDate; it stays 0 whenever startDate could not be computed.
     */
    private long startDateLong;

    /**
     * The current user's own entry, or null when the server gave none with a nonzero file_seq.
     */
    private Gallery work;
    /**
     * Ranked entries in server order; each Gallery's position equals its index in this list.
     */
    private ArrayList<Gallery> works = new ArrayList<>();

    /**
     * A key that is missing or JSON null leaves its field at the Java default (0 or null), so
     * callers must handle null enums and strings. A present key of the wrong type makes getInt or
     * getString throw JSONException out of the constructor.
     */
    public Contest(JSONObject jsonObj) throws JSONException {
        if (!jsonObj.isNull("contest_seq"))
            contestSeq = jsonObj.getInt("contest_seq");

        if (!jsonObj.isNull("join_status")) {
            int value = jsonObj.getInt("join_status");
            // A code at or beyond the enum size is ignored and leaves contestJoinStatus null
            // instead of indexing out of range; for example, if the enum had 3 constants, a code
            // of 3 would be dropped.
            if (value < ContestInfo.ContestJoinStatus.values().length) {
                contestJoinStatus = ContestInfo.ContestJoinStatus.values()[value];
            }
        }

        // 참가하러
        if (!jsonObj.isNull("buy_price")) {
            buyPrice = jsonObj.getInt("buy_price");
        }

        if (!jsonObj.isNull("money_type")) {
            int value = jsonObj.getInt("money_type");
            if (value < MoneyInfo.MoneyType.values().length) {
                moneyType = MoneyInfo.MoneyType.values()[value];
            }
        }

        if (!jsonObj.isNull("end_date")) {
            // The raw end date string is stored before parsing. If DateInfo throws, endDate keeps
            // the raw text while endDateLong, startDate and startDateLong keep their defaults, and
            // the Throwable is only printed, so a bad date never aborts construction.
            try {
                endDate = jsonObj.getString("end_date");
                endDateLong = DateInfo.parseStringToLong(endDate);

                // startDate is not read from the JSON. It is computed by shifting endDate by -1
                // DAY through DateInfo and is then parsed to its long form in the same way as
                // endDate.
                startDate = DateInfo.getAfterTimeToString(endDate, -1L, DateInfo.TimeType.DAY);
                startDateLong = DateInfo.parseStringToLong(startDate);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!jsonObj.isNull("title")) {
            title = jsonObj.getString("title");
        }
        if (!jsonObj.isNull("content")) {
            content = jsonObj.getString("content");
        }
        if (!jsonObj.isNull("tot_canvas_cnt")) {
            canvasCount = jsonObj.getInt("tot_canvas_cnt");
        }
        if (!jsonObj.isNull("tot_vote_cnt")) {
            voteCount = jsonObj.getInt("tot_vote_cnt");
        }
        // The list is reset here even though the field has an initializer, so it is empty rather
        // than null when contest_rank_list is absent.
        works = new ArrayList<>();
        if (!jsonObj.isNull("contest_rank_list")) {
            JSONArray jsonArray = jsonObj.getJSONArray("contest_rank_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each rank entry is parsed with file_seq as its key, and setPosition records its
                // 0-based place; for example, the third array element gets position 2.
                Gallery gallery = new Gallery(jsonArray.getJSONObject(i), "file_seq");
                gallery.setPosition(i);
                works.add(gallery);
            }
        }

        // 자신의 컨테스트 작품을 호출
        if(!jsonObj.isNull("contest_my_rank")) {
            // When contest_my_rank is present it is the only source of the user's entry; otherwise
            // the top-level contest object itself is parsed as a Gallery.
            work = new Gallery(jsonObj.getJSONObject("contest_my_rank"), "file_seq");
            // A file_seq of 0 is treated as no entry, so work becomes null in either branch and
            // callers must check getWork() for null.
            if(work.getFileSeq() == 0) {
                work = null;
            }
        } else {
            work = new Gallery(jsonObj, "file_seq");
            if(work.getFileSeq() == 0) {
                work = null;
            }
        }

        if (!jsonObj.isNull("reward_1")) {
            reward1Value = jsonObj.getInt("reward_1");
        }
        if (!jsonObj.isNull("reward_1_type")) {
            int value = jsonObj.getInt("reward_1_type");
            if (value < MoneyInfo.MoneyType.values().length) {
                reward1MoneyType = MoneyInfo.MoneyType.values()[value];
            }
        }
        if (!jsonObj.isNull("reward_2")) {
            reward2Value = jsonObj.getInt("reward_2");
        }
        if (!jsonObj.isNull("reward_2_type")) {
            int value = jsonObj.getInt("reward_2_type");
            if (value < MoneyInfo.MoneyType.values().length) {
                reward2MoneyType = MoneyInfo.MoneyType.values()[value];
            }
        }
        if (!jsonObj.isNull("reward_3")) {
            reward3Value = jsonObj.getInt("reward_3");
        }
        if (!jsonObj.isNull("reward_3_type")) {
            int value = jsonObj.getInt("reward_3_type");
            if (value < MoneyInfo.MoneyType.values().length) {
                reward3MoneyType = MoneyInfo.MoneyType.values()[value];
            }
        }
        // reward_4 and reward_4_type fill the join reward fields rather than a fourth rank.
        if (!jsonObj.isNull("reward_4")) {
            rewardJoinValue = jsonObj.getInt("reward_4");
        }
        if (!jsonObj.isNull("reward_4_type")) {
            int value = jsonObj.getInt("reward_4_type");
            if (value < MoneyInfo.MoneyType.values().length) {
                rewardJoinMoneyType = MoneyInfo.MoneyType.values()[value];
            }
        }
        // ContestCanvas reads its own fields from the same top-level object, not from a nested
        // one.
        contestCanvas = new ContestCanvas(jsonObj);

    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other or every later field shifts. contestCanvas is not part of the parcel,
     * so it is null in an instance rebuilt here.
     */
    public Contest(Parcel in) {
        works = in.createTypedArrayList(Gallery.CREATOR);
        work = in.readParcelable(Work.class.getClassLoader());
        // Enums are restored from stored ordinals. Because writeToParcel writes 0 for a null enum,
        // a field that was null comes back as the first constant.
        contestJoinStatus = ContestInfo.ContestJoinStatus.values()[in.readInt()];
        moneyType = MoneyInfo.MoneyType.values()[in.readInt()];
        contestSeq = in.readInt();
        buyPrice = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        startDateLong = in.readLong();
        endDateLong = in.readLong();
        title = in.readString();
        content = in.readString();
        canvasCount = in.readInt();
        voteCount = in.readInt();

        reward1Value = in.readInt();
        reward1MoneyType = MoneyInfo.MoneyType.values()[in.readInt()];
        reward2Value = in.readInt();
        reward2MoneyType = MoneyInfo.MoneyType.values()[in.readInt()];
        reward3Value = in.readInt();
        reward3MoneyType = MoneyInfo.MoneyType.values()[in.readInt()];
        rewardJoinValue = in.readInt();
        rewardJoinMoneyType = MoneyInfo.MoneyType.values()[in.readInt()];
    }

    /**
     * Lets Android recreate Contest instances and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Contest> CREATOR = new Creator<Contest>() {
        @Override
        public Contest createFromParcel(Parcel in) {
            return new Contest(in);
        }

        @Override
        public Contest[] newArray(int size) {
            return new Contest[size];
        }
    };

    public int getContestSeq() {
        return contestSeq;
    }

    public void setContestSeq(int contestSeq) {
        this.contestSeq = contestSeq;
    }

    public ContestCanvas getContestCanvas() {
        return contestCanvas;
    }

    public void setContestCanvas(ContestCanvas contestCanvas) {
        this.contestCanvas = contestCanvas;
    }

    public int getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    public ContestInfo.ContestJoinStatus getContestJoinStatus() {
        return contestJoinStatus;
    }

    public void setContestJoinStatus(ContestInfo.ContestJoinStatus contestJoinStatus) {
        this.contestJoinStatus = contestJoinStatus;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getEndDateLong() {
        return endDateLong;
    }

    public void setEndDateLong(long endDateLong) {
        this.endDateLong = endDateLong;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getStartDateLong() {
        return startDateLong;
    }

    public void setStartDateLong(long startDateLong) {
        this.startDateLong = startDateLong;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Gallery getWork() {
        return work;
    }

    public void setWork(Gallery work) {
        this.work = work;
    }

    public ArrayList<Gallery> getWorks() {
        return works;
    }

    public void setWorks(ArrayList<Gallery> works) {
        this.works = works;
    }

    public int getCanvasCount() {
        return canvasCount;
    }

    public void setCanvasCount(int canvasCount) {
        this.canvasCount = canvasCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(works);
        parcel.writeParcelable(work, i);
        if (!NullInfo.isNull(contestJoinStatus)) {
            parcel.writeInt(contestJoinStatus.ordinal());
        } else {
            parcel.writeInt(0);
        }
        if (!NullInfo.isNull(moneyType)) {
            parcel.writeInt(moneyType.ordinal());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(contestSeq);
        parcel.writeInt(buyPrice);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeLong(startDateLong);
        parcel.writeLong(endDateLong);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(canvasCount);
        parcel.writeInt(voteCount);

        parcel.writeInt(reward1Value);
        if (!NullInfo.isNull(reward1MoneyType)) {
            parcel.writeInt(reward1MoneyType.ordinal());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(reward2Value);
        if (!NullInfo.isNull(reward2MoneyType)) {
            parcel.writeInt(reward2MoneyType.ordinal());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(reward3Value);
        if (!NullInfo.isNull(reward3MoneyType)) {
            parcel.writeInt(reward3MoneyType.ordinal());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(rewardJoinValue);
        if (!NullInfo.isNull(rewardJoinMoneyType)) {
            parcel.writeInt(rewardJoinMoneyType.ordinal());
        } else {
            parcel.writeInt(0);
        }

    }

    public MoneyInfo.MoneyType getReward1MoneyType() {
        return reward1MoneyType;
    }

    public int getReward1Value() {
        return reward1Value;
    }

    public MoneyInfo.MoneyType getReward2MoneyType() {
        return reward2MoneyType;
    }

    public int getReward2Value() {
        return reward2Value;
    }

    public MoneyInfo.MoneyType getReward3MoneyType() {
        return reward3MoneyType;
    }

    public int getReward3Value() {
        return reward3Value;
    }

    public MoneyInfo.MoneyType getRewardJoinMoneyType() {
        return rewardJoinMoneyType;
    }

    public int getRewardJoinValue() {
        return rewardJoinValue;
    }

}
