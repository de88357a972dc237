/*
 * Describes one filter item parsed from server JSON: identity, display title, ownership and
 * pricing, a remaining count, ordering and image paths. Each key is applied only when present and
 * non-null, and the whole incoming object is passed to the Log helper before any field is read.
 * The no-argument constructor leaves every field at its default, so such an instance is filled
 * only through setters.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.info.FilterInfo;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Filter {
    private int filterSeq;
    private String title;
    private boolean isFree;
    private boolean isHave;
    private int buyPrice;
    private MoneyInfo.MoneyType moneyType;
    private int expiredCount;
    private int filterOrder;
    private String imgPath;
    private String thumbPath;

    /**
     * Not read from the JSON; it stays null until setFilterType is called.
     */
    private FilterInfo.FilterType filterType;

    /**
     * Leaves all fields at their defaults: 0 for numbers, false for flags and null for strings and
     * enums.
     */
    public Filter() {

    }

    public Filter(JSONObject jsonObj) throws JSONException {
        // Logs the full raw JSON object on every parse, before any key is checked.
        Log.e("Filter : " + jsonObj);
        if (!jsonObj.isNull("filter_seq")) {
            filterSeq = jsonObj.getInt("filter_seq");
        }
        if (!jsonObj.isNull("title")) {
            title = jsonObj.getString("title");
        }
        if (!jsonObj.isNull("is_free")) {
            // is_free is numeric, and only 1 means free.
            isFree = jsonObj.getInt("is_free") == 1;
        }
        if (!jsonObj.isNull("have_yn")) {
            // have_yn is a string, and only an exact uppercase "Y" means owned, so "y", "N" or any
            // other text gives false.
            isHave = "Y".equals(jsonObj.getString("have_yn"));
        }
        if (!jsonObj.isNull("buy_price")) {
            buyPrice = jsonObj.getInt("buy_price");
        }
        if (!jsonObj.isNull("money_type")) {
            // money_type indexes MoneyType.values() directly, so it must be a valid ordinal or the
            // constructor throws ArrayIndexOutOfBoundsException.
            moneyType = MoneyInfo.MoneyType.values()[jsonObj.getInt("money_type")];
        }
        if (!jsonObj.isNull("user_expired_cnt")) {
            // expiredCount is taken from user_expired_cnt as given, with no bounds applied.
            expiredCount = jsonObj.getInt("user_expired_cnt");
        }
        if (!jsonObj.isNull("image_path")) {
            imgPath = jsonObj.getString("image_path");
        }
        if (!jsonObj.isNull("image_thumb")) {
            thumbPath = jsonObj.getString("image_thumb");
        }
        if (!jsonObj.isNull("filter_order")) {
            // filterOrder is stored as given, and nothing in this class sorts by it.
            filterOrder = jsonObj.getInt("filter_order");
        }
    }

    public FilterInfo.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterInfo.FilterType filterType) {
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFilterSeq() {
        return filterSeq;
    }

    public void setFilterSeq(int filterSeq) {
        this.filterSeq = filterSeq;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setHave(boolean have) {
        isHave = have;
    }

    public int getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(int expiredCount) {
        this.expiredCount = expiredCount;
    }

    public int getFilterOrder() {
        return filterOrder;
    }

    public void setFilterOrder(int filterOrder) {
        this.filterOrder = filterOrder;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
