package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.shop.CashShop;
import com.tencent.tmgp.omawc.info.NewsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice or an event shown in the news dialog. An event may sell a cash shop product, read
 * from the same object when product_seq is present.
 */
public class News implements Parcelable {

    private int newsSeq;
    private NewsInfo.NewsType newsType;
    private String content;
    private String imgPath;
    private String expiredDate;
    private String webURL;
    private CashShop cashShop;
    private boolean isCheck;            // 하루 동안 보지 않기

    /**
     * news_type 1 is an event; 0, a missing key or any other value is a notice. The check flag
     * is not sent by the server: it is today's "don't show today" flag stored for news_seq.
     */
    public News(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("news_seq")) newsSeq = jsonObject.getInt("news_seq");
        newsType = !jsonObject.isNull("news_type") && jsonObject.getInt("news_type") == 1 ?
                NewsInfo.NewsType.EVENT : NewsInfo.NewsType.NOTICE;
        if (!jsonObject.isNull("content")) content = jsonObject.getString("content");
        if (!jsonObject.isNull("image_path")) imgPath = jsonObject.getString("image_path");
        if (!jsonObject.isNull("expired_date")) expiredDate = jsonObject.getString("expired_date");
        if (!jsonObject.isNull("web_url")) webURL = jsonObject.getString("web_url");
        if (!jsonObject.isNull("product_seq")) cashShop = new CashShop(jsonObject);

        try {
            isCheck = Database.getInstance().getNewsCheck(newsSeq);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected News(Parcel in) {
        newsSeq = in.readInt();
        newsType = NewsInfo.NewsType.values()[in.readInt()];
        content = in.readString();
        imgPath = in.readString();
        expiredDate = in.readString();
        webURL = in.readString();
        cashShop = in.readParcelable(CashShop.class.getClassLoader());
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor.
        dest.writeInt(newsSeq);
        dest.writeInt(newsType.ordinal());
        dest.writeString(content);
        dest.writeString(imgPath);
        dest.writeString(expiredDate);
        dest.writeString(webURL);
        dest.writeParcelable(cashShop, flags);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public int getNewsSeq() {
        return newsSeq;
    }

    public NewsInfo.NewsType getNewsType() {
        return newsType;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getWebURL() {
        return webURL;
    }

    public CashShop getCashShop() {
        return cashShop;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
