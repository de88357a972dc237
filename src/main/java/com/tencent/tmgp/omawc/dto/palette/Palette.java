/*
 * Models a palette of work colors together with its shop data: a price and currency, a second
 * price and currency pair (the inf fields), ownership, expiry and a background image. Instances
 * are built empty or from a server JSON object, and their colors are appended afterwards. Purchase
 * state and remaining time combine the palette's own ownership and expiry with the current user's
 * color-free status and the real clock from RealDateInfo.
 */
package com.tencent.tmgp.omawc.dto.palette;

import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.dto.WorkColor;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Palette {

	public static final String PALETTE_FORDER_NAME = "palette/";

	public enum PaletteColorType {
		COLOR, IMAGE_PATTERN
	}

	private int paletteSeq;
	private String title;
	private PaletteColorType paletteColorType;
	private boolean isFree;
	private String buyDate;
	private String expiredDate;
	private int usableTime;
	private int buyPrice;
	private MoneyInfo.MoneyType moneyType;
	private boolean isHave;
	private String bgPath;

	private MoneyInfo.MoneyType infMoneyType;
	private int infBuyPrice;

	/**
	 * This is the base color list; a subclass may return a different list from getWorkColors, so
	 * reads should go through that method.
	 */
	private ArrayList<WorkColor> workColors;

	public Palette() {
		this.workColors = new ArrayList<>();
	}

	/**
	 * Each key is optional: an absent or JSON-null key leaves the field at its default (0, false
	 * or null). Enum fields are read as ordinals, so a value outside the enum's range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Palette(JSONObject plateJson) throws JSONException {
		this.workColors = new ArrayList<>();

		Log.e("palette data : " + plateJson);

		if(!plateJson.isNull("palette_seq"))
			this.paletteSeq = plateJson.getInt("palette_seq");

		if(!plateJson.isNull("title"))
			this.title = plateJson.getString("title");

		if(!plateJson.isNull("color_type"))
			this.paletteColorType = PaletteColorType.values()[plateJson.getInt("color_type")];

		if(!plateJson.isNull("is_free"))
			this.isFree = (plateJson.getInt("is_free") == 1);

		if(!plateJson.isNull("buy_date"))
			this.buyDate = plateJson.getString("buy_date");

		if(!plateJson.isNull("expired_date"))
			this.expiredDate = plateJson.getString("expired_date");

		if(!plateJson.isNull("expired_second"))
			this.usableTime = plateJson.getInt("expired_second");

		if(!plateJson.isNull("buy_price"))
			this.buyPrice = plateJson.getInt("buy_price");

		if(!plateJson.isNull("money_type"))
			this.moneyType = MoneyInfo.MoneyType.values()[plateJson.getInt("money_type")];

		// Only the exact string "Y" marks the palette as owned; anything else, such as "y", gives
		// false.
		if(!plateJson.isNull("have_yn"))
			this.isHave = "Y".equals(plateJson.getString("have_yn"));

		if(!plateJson.isNull("image_path"))
			this.bgPath = plateJson.getString("image_path");

		if(!plateJson.isNull("inf_money_type"))
			this.infMoneyType = MoneyInfo.MoneyType.values()[plateJson.getInt("inf_money_type")];

		if(!plateJson.isNull("inf_buy_price"))
			this.infBuyPrice = plateJson.getInt("inf_buy_price");
	}

	@Override
	public String toString() {
		// Colors are counted through getWorkColors, so a subclass reports its own list.
		return "Palette(" + this.paletteSeq + ") : " + this.title + " (color-" + getWorkColors().size() + "개)";
	}

	public int getPaletteSeq() {
		return paletteSeq;
	}

	public void setPaletteSeq(int paletteSeq) {
		this.paletteSeq = paletteSeq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean free) {
		isFree = free;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public int getUsableTime() {
		return usableTime;
	}

	public void setUsableTime(int usableTime) {
		this.usableTime = usableTime;
	}

	public ArrayList<WorkColor> getWorkColors() {
		if (workColors == null) {
			workColors = new ArrayList<>();
		}
		return workColors;
	}

	public PaletteColorType getPaletteColorType() {
		return paletteColorType;
	}

	public void setPaletteColorType(PaletteColorType paletteColorType) {
		this.paletteColorType = paletteColorType;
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

	public boolean isHave() {
		return isHave;
	}

	public void setHave(boolean have) {
		isHave = have;
	}

	public String getBgPath() {
		return bgPath;
	}

	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}

	public int getInfBuyPrice() {
		return infBuyPrice;
	}

	public void setInfBuyPrice(int infBuyPrice) {
		this.infBuyPrice = infBuyPrice;
	}

	public MoneyInfo.MoneyType getInfMoneyType() {
		return infMoneyType;
	}

	public void setInfMoneyType(MoneyInfo.MoneyType infMoneyType) {
		this.infMoneyType = infMoneyType;
	}

	public boolean isMyPalette() {
		return false;
	}

	/**
	 * Returns null for an index at or beyond the list size, e.g. index 3 of a three-color palette.
	 */
	public WorkColor getWorkColor(int index) {
		return !NullInfo.isNull(getWorkColors()) && index < getWorkColors().size() ?
				getWorkColors().get(index) : null;
	}

	/**
	 * Falls back to 0 when there is no color at the index.
	 */
	public int getColor(int index) {
		WorkColor workColor = getWorkColor(index);

		return !NullInfo.isNull(workColor) ? workColor.getColor() : 0;
	}

	/**
	 * Appends with no duplicate check and no size limit.
	 */
	public void addWorkColor(WorkColor workColor) {
		if(!NullInfo.isNull(this.workColors) && !NullInfo.isNull(workColor))
			this.workColors.add(workColor);
	}

	/**
	 * A free palette returns false here, so callers must check isFree separately. For a paid
	 * palette, a color-free user always counts as purchased; otherwise the palette must be owned
	 * and, when an expiry date is set, not yet expired.
	 */
	public boolean isPurchased() {
		if(!isFree()) {
			if (MyUser.getInstance().isColorFree()) {
				return true;
			} else {
				if (isHave()) {
					if (!NullInfo.isNull(getExpiredDate())) {
						return !this.isExpired();
					}
					return true;
				}
				return false;
			}
		}

		return false;
	}

	public boolean isExpired() {
		// This starts as true, so any exception while comparing the real date with the expiry date
		// reports the palette as expired.
		boolean isExpired = true;

		try {
			isExpired = DateInfo.isAfterTime(new String[] {RealDateInfo.getDate(), this.expiredDate});
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return isExpired;
	}

	/**
	 * The user's color-free expiry takes precedence over the palette's own, and with neither set
	 * the result is 0. The difference in seconds from now is narrowed to int and floored at 0, so
	 * a past date or a failed calculation both give 0.
	 */
	public int getRemainTime() {
		int remainTime = 0;
		String targetDate;

		if (!NullInfo.isNull(MyUser.getInstance().getColorFreeExpiredDate())) {
			targetDate = MyUser.getInstance().getColorFreeExpiredDate();
		} else {
			if(NullInfo.isNull(this.expiredDate))
				return remainTime;
			targetDate = this.expiredDate;
		}

		try {
			remainTime = (int) DateInfo.getDifferenceToLong(RealDateInfo.getDate(),
					targetDate,
					DateInfo.TimeType.SEC);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return Math.max(0, remainTime);
	}

	public String getPrintTitle() {
		// The title is treated as a string resource name, e.g. "palette_my_palette" as set by
		// MyPalette.
		return AppInfo.getStringResourceNameToString(this.title);
	}

	public String getPrintBgPath() {
		// The background path goes under the bg subfolder, e.g. bgPath "b1.png" becomes
		// "palette/bg/b1.png".
		return PALETTE_FORDER_NAME + "bg/" + this.bgPath;
	}
}
