/*
 * Models a set of canvases in a library: its order, title, price data, ownership and its list of
 * Canvas objects. Scalar fields come from server JSON, while canvases are filled later through
 * addCanvas, and the whole object, list included, travels between components as a Parcelable.
 * Derived values such as the lock state, the count of canvases with a published thumbnail and the
 * display name are computed on demand from the stored fields rather than cached.
 */
package com.tencent.tmgp.omawc.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.canvas.Canvas;
import com.tencent.tmgp.omawc.info.MoneyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CanvasSet implements Parcelable {
    private int canvasSetSeq;
    private int librarySeq;
    private String title;
    private int canvasSetOrder;
    /**
     * Stays null after the JSON constructor; getCanvases creates it lazily, so code adding
     * canvases should go through addCanvas or getCanvases.
     */
    private ArrayList<Canvas> canvases;
    private boolean isFree;
    private boolean isHave;
    private int buyPrice;
    private int productSeq;
    private String productCode;
    private MoneyInfo.MoneyType moneyType;
    /**
     * Not read from JSON; it is only set by setNewSet or restored from a parcel.
     */
    private boolean isNewSet;
    private int cash;
    private int originCash;
    /**
     * constructor
     */
    public CanvasSet() {

    }

    public CanvasSet(JSONObject object) throws JSONException {
        // Logs the full incoming JSON at error level each time a set is parsed.
        Log.e("canvasset : "+object);
        if (!object.isNull("canvas_set_seq")) {
            canvasSetSeq = object.getInt("canvas_set_seq");
        }
        if (!object.isNull("library_seq")) {
            librarySeq = object.getInt("library_seq");
        }
        if (!object.isNull("title")) {
            title = object.getString("title");
        }
        if (!object.isNull("set_order")) {
            canvasSetOrder = object.getInt("set_order");
        }
        if (!object.isNull("have_yn")) {
            // Ownership is a "Y" string flag rather than a number; "N", "y" or any other text
            // reads as false.
            isHave = "Y".equals(object.getString("have_yn"));
        }
        if (!object.isNull("is_free")) {
            isFree = (object.getInt("is_free") == 1);
        }
        if (!object.isNull("money_type")) {
            // The JSON value is used as a zero-based ordinal into MoneyType, while the parcel path
            // resolves it through MoneyInfo.getMoneyType instead.
            moneyType = MoneyInfo.MoneyType.values()[object.getInt("money_type")];
        }
        if (!object.isNull("buy_price")) {
            buyPrice = object.getInt("buy_price");
        }
        if (!object.isNull("cash")) {
            cash = object.getInt("cash");
        }
        if (!object.isNull("origin_cash")) {
            originCash = object.getInt("origin_cash");
        }
        if (!object.isNull("product_seq")) {
            productSeq = object.getInt("product_seq");
        }
        if (!object.isNull("product_code")) {
            productCode = object.getString("product_code");
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them, starting with the canvas array;
     * the array is copied into a Canvas[] because readParcelableArray returns a plain
     * Parcelable[].
     */
    protected CanvasSet(Parcel in) {
        Parcelable[] parcelables = in.readParcelableArray(Canvas.class.getClassLoader());
        Canvas[] tempCanvas = null;
        if (parcelables != null) {
            tempCanvas = Arrays.copyOf(parcelables, parcelables.length, Canvas[].class);
        }
        this.canvases = new ArrayList<>(Arrays.asList(tempCanvas));
        int moneyTypeValue = in.readInt();
        // A stored -1 marks a missing money type and restores null; any other value is resolved
        // through MoneyInfo.
        this.moneyType = moneyTypeValue < 0 ? null : MoneyInfo.getMoneyType(moneyTypeValue);
        this.canvasSetSeq = in.readInt();
        this.librarySeq = in.readInt();
        this.title = in.readString();
        this.canvasSetOrder = in.readInt();
        this.isFree = in.readByte() != 0;
        this.isHave = in.readByte() != 0;
        this.buyPrice = in.readInt();
        this.isNewSet = in.readByte() != 0;
        this.cash = in.readInt();
        this.originCash = in.readInt();
        this.productSeq = in.readInt();
        this.productCode = in.readString();
    }

    public int getCanvasSetSeq() {
        return canvasSetSeq;
    }

    public void setCanvasSetSeq(int canvasSetSeq) {
        this.canvasSetSeq = canvasSetSeq;
    }

    public int getLibrarySeq() {
        return librarySeq;
    }

    public void setLibrarySeq(int librarySeq) {
        this.librarySeq = librarySeq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCanvasSetOrder() {
        return canvasSetOrder;
    }

    public void setCanvasSetOrder(int canvasSetOrder) {
        this.canvasSetOrder = canvasSetOrder;
    }

    /**
     * Creates the list on first access so callers never get null; the returned list is the live
     * field, so changes made to it change this set.
     */
    public ArrayList<Canvas> getCanvases() {
        if (canvases == null) {
            canvases = new ArrayList<>();
        }
        return canvases;
    }

    public MoneyInfo.MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyInfo.MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public int getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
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

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getOriginCash() {
        return originCash;
    }

    public void setOriginCash(int originCash) {
        this.originCash = originCash;
    }

    public boolean isNewSet() {
        return isNewSet;
    }

    public void setNewSet(boolean newSet) {
        isNewSet = newSet;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getProductSeq() {
        return productSeq;
    }

    public void setProductSeq(int productSeq) {
        this.productSeq = productSeq;
    }

    public void addCanvas(Canvas canvas) {
        getCanvases().add(canvas);
    }

    /**
     * Unlike getCanvases, this does not create the list, so it returns 0 while canvases is still
     * null.
     */
    public int totalCanvasCount() {
        return (!NullInfo.isNull(canvases)) ? canvases.size() : 0;
    }

    /**
     * A canvas counts as cleared when it has a publish thumbnail path; for example, three canvases
     * of which two have a path give 2.
     */
    public int clearCanvasCount() {
        int count = 0;
        if (!NullInfo.isNull(canvases)) {
            for (Canvas canvas : canvases) {
                if (!NullInfo.isNull(canvas.getPublishThumbPath())) count++;
            }
        }
        return count;
    }

    /**
     * A set is locked only when it is neither free nor owned; either flag alone unlocks it.
     */
    public boolean isLock() {
        return !(isFree || isHave);
    }

    public String getPrintCanvasSetName() {
        // Without a title, the set order is spelled one digit at a time from string resources
        // named "num_" plus the digit, so order 12 looks up "num_1" then "num_2", and the joined
        // text fills the no-title format.
        if (NullInfo.isNull(title)) {
            // spell out the set order digit by digit from string resources
            String value = String.valueOf(canvasSetOrder);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                result.append(AppInfo.getStringResourceNameToString("num_" + value.charAt(i)));
            }
            return String.format(Locale.KOREA, AppInfo.getString(R.string.canvas_set_no_title_format), result.toString());
        } else {
            // With a title, the title is used as a string resource name, not as display text, and
            // is formatted together with the set order.
            return String.format(Locale.KOREA, AppInfo.getString(R.string.canvas_set_format), canvasSetOrder, AppInfo.getStringResourceNameToString(title));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // canvases is created through getCanvases, and a missing moneyType is written as -1.
        dest.writeParcelableArray(getCanvases().toArray(new Canvas[getCanvases().size()]), flags);
        dest.writeInt(moneyType != null ? moneyType.ordinal() : -1);
        dest.writeInt(canvasSetSeq);
        dest.writeInt(librarySeq);
        dest.writeString(title);
        dest.writeInt(canvasSetOrder);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (isHave ? 1 : 0));
        dest.writeInt(buyPrice);
        dest.writeByte((byte) (isNewSet ? 1 : 0));
        dest.writeInt(cash);
        dest.writeInt(originCash);
        dest.writeInt(productSeq);
        dest.writeString(productCode);
    }

    /**
     * CREATOR lets Android rebuild a CanvasSet through the protected Parcel constructor.
     */
    public static final Creator<CanvasSet> CREATOR = new Creator<CanvasSet>() {
        @Override
        public CanvasSet createFromParcel(Parcel in) {
            return new CanvasSet(in);
        }

        @Override
        public CanvasSet[] newArray(int size) {
            return new CanvasSet[size];
        }
    };

}
