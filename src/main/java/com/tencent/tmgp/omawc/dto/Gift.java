/*
 * Holds one mailbox gift entry, filled either through setters or from a server JSON object whose
 * keys are read one by one in the constructor. Any key that is absent or JSON null leaves its
 * field at the Java default (0, false or null), so callers must allow for null strings and enums.
 * Display code reads it through getters, with getPrintUserName supplying a localized fallback
 * sender name.
 */
package com.tencent.tmgp.omawc.dto;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.ItemInfo.ItemType;
import com.tencent.tmgp.omawc.info.MoneyInfo.MoneyType;
import com.tencent.tmgp.omawc.info.NotiInfo.GiftType;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift {

	/**
	 * giftSeq is filled from the "mailbox_seq" key, not from a key of its own name.
	 */
	private int giftSeq;
	private int userSeq;
	private int targetSeq;
	private int itemSeq;
	private int increase;

	private boolean isRead;
	private String title;
	private String content;

	private String userName;
	private String profileThumb;

	private String regDate;
	private String expiredDate;

	private MoneyType moneyType;
	private GiftType giftType;

	private ItemType itemType;

	/**
	 * Leaves every field at its default; values are meant to come from the setters.
	 */
	public Gift() {
	}

	public Gift(JSONObject data) throws JSONException {

		// Only an integer 1 marks the gift read; 0 or any other number leaves it unread.
		if (!data.isNull("read")) {
			isRead = data.getInt("read") == 1;
		}

		if (!data.isNull("mailbox_seq")) {
			giftSeq = data.getInt("mailbox_seq");
		}

		if (!data.isNull("user_seq")) {
			userSeq = data.getInt("user_seq");
		}

		if (!data.isNull("target_seq")) {
			targetSeq = data.getInt("target_seq");
		}

		if (!data.isNull("item_type")) {
			// item_type is matched against each ItemType's getItemTypeSeq rather than its ordinal,
			// and with no match itemType stays null. For example, a value of 7 picks whichever
			// constant reports seq 7, wherever that constant sits in the enum.
			int itemTypeSeq = data.getInt("item_type");
			ItemType[] itemTypes = ItemType.values();
			for (int i = 0; i < itemTypes.length; i++) {
				if (itemTypes[i].getItemTypeSeq() == itemTypeSeq) {
					itemType = itemTypes[i];
					break;
				}
			}
		}

		if (!data.isNull("item_seq")) {
			itemSeq = data.getInt("item_seq");
		}

		if (!data.isNull("increase")) {
			increase = data.getInt("increase");
		}

		if (!data.isNull("title")) {
			title = data.getString("title");
		}

		if (!data.isNull("content")) {
			content = data.getString("content");
		}

		if (!data.isNull("profile_thumb")) {
			profileThumb = data.getString("profile_thumb");
		}

		if (!data.isNull("user_name")) {
			userName = data.getString("user_name");
		}

		if (!data.isNull("reg_date")) {
			regDate = data.getString("reg_date");
		}

		if (!data.isNull("expired_date")) {
			expiredDate = data.getString("expired_date");
		}

		if (!data.isNull("money_type")) {
			// Unlike item_type, money_type is used directly as an index into MoneyType's
			// declaration order, so 0 maps to the first constant and the number must be below the
			// constant count.
			moneyType = MoneyType.values()[data.getInt("money_type")];
		}

		if (!data.isNull("mail_kind")) {
			// mail_kind is likewise taken as a GiftType ordinal, with the same range rule.
			giftType = GiftType.values()[data.getInt("mail_kind")];
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIncrease() {
		return increase;
	}

	public void setIncrease(int increase) {
		this.increase = increase;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public int getItemSeq() {
		return itemSeq;
	}

	public void setItemSeq(int itemSeq) {
		this.itemSeq = itemSeq;
	}

	public MoneyType getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(MoneyType moneyType) {
		this.moneyType = moneyType;
	}

	public int getGiftSeq() {
		return giftSeq;
	}

	public void setGiftSeq(int giftSeq) {
		this.giftSeq = giftSeq;
	}

	public String getProfileThumb() {
		return profileThumb;
	}

	public void setProfileThumb(String profileThumb) {
		this.profileThumb = profileThumb;
	}

	public int getTargetSeq() {
		return targetSeq;
	}

	public void setTargetSeq(int targetSeq) {
		this.targetSeq = targetSeq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserSeq() {
		return userSeq;
	}

	public void setUserSeq(int userSeq) {
		this.userSeq = userSeq;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public GiftType getGiftType() {
		return giftType;
	}

	public void setGiftType(GiftType giftType) {
		this.giftType = giftType;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	/**
	 * Falls back to the unknown_user_name string resource when NullInfo reports the name null or
	 * it is the empty string; otherwise returns the stored name unchanged.
	 */
	public String getPrintUserName() {
		return !NullInfo.isNull(userName) && !userName.equals("") ? userName : AppInfo.getString(R.string.unknown_user_name);
	}

}
