/*
 * Extends Canvas with the daily canvas's reward, completion and date data, parsed from the same
 * JSON object after Canvas reads the shared keys. The constructor also looks up the library number
 * in the local Database from the canvas set number. serverDate yields todayDate and tomorrowDate.
 * getTodayRemainingTime and isTomorrow compare the current time from RealDateInfo against
 * tomorrowDate, so both depend on server_date having been present and parsable.
 */
package com.tencent.tmgp.omawc.dto.canvas;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.info.MoneyInfo;
import com.tencent.tmgp.omawc.info.RealDateInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class TodayCanvas 
 * 
 * 금일의 캔버스 데이터 셋 및 부가 기능.
 * 
 */
public class TodayCanvas extends Canvas {
	/** 클리어 여부 */
	private boolean isComplete;
	/** 보상 수령 여부 */
	private boolean isReward;
	/** 배율 */
	private int increase;
	/** 보상 타입 */
	private MoneyInfo.MoneyType rewardMoneyType;
	/** 서버 날짜 */
	private String serverDate;
	/** 현재 날짜 */
	private String todayDate;
	/** 내일 날짜 */
	private String tomorrowDate;
	/** 금일의 캔버스 썸네일 */
	private String todayThumbPath;
	
	/**
	 * 생성자
	 */
	public TodayCanvas() {
		super();
	}
	
	public TodayCanvas(JSONObject nJsonObject) throws JSONException {
		super(nJsonObject);
		
		if(!nJsonObject.isNull("increase")) {
			increase = nJsonObject.getInt("increase");
		}
		
		if(!nJsonObject.isNull("money_type")) {
			// money_type is an index into MoneyType.values(): 0 picks the first constant. A number
			// outside the enum's range throws ArrayIndexOutOfBoundsException rather than
			// JSONException.
			rewardMoneyType = MoneyInfo.MoneyType.values()[nJsonObject.getInt("money_type")];
		}
		
		if(!nJsonObject.isNull("cplt_yn")) {
			// Only the exact string "Y" counts as true; "N", "y" or any other value gives false.
			isComplete = "Y".equals(nJsonObject.getString("cplt_yn"));
		}
		
		if(!nJsonObject.isNull("reward_yn")) {
			isReward = "Y".equals(nJsonObject.getString("reward_yn"));
		}

		if(!nJsonObject.isNull("server_date")) {
			serverDate = nJsonObject.getString("server_date");
			// The first 10 characters hold the date part of a "yyyy-MM-dd..." timestamp. A
			// server_date shorter than 10 characters throws here, outside the try below.
			todayDate = serverDate.substring(0, 10);
			try {
				// On a parse failure tomorrowDate stays null, and getTodayRemainingTime then
				// returns "".
				tomorrowDate = DateInfo.getTomorrowToString(serverDate, "yyyy-MM-dd");
			} catch (Throwable e) {
				e.printStackTrace();
				tomorrowDate = null;
			}
		}
		
		if(!nJsonObject.isNull("thumb_path")) {
			todayThumbPath = nJsonObject.getString("thumb_path");
		}
		
		// 캔버스 셋트 인덱스로 라이브러리 인덱스를 찾아 설정한다.
		try {
			// Any failure in the lookup is only logged, and librarySeq keeps its value from Canvas
			// (0 for a fresh object).
			setLibrarySeq(Database.getInstance().getCanvasSetSeqToLibrarySeq(
					getCanvasSetSeq()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	public boolean isComplete() {
		return isComplete;
	}
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}
	public boolean isReward() {
		return isReward;
	}
	public void setReward(boolean isReward) {
		this.isReward = isReward;
	}
	public int getIncrease() {
		return increase;
	}
	public void setIncrease(int increase) {
		this.increase = increase;
	}
	public String getServerDate() {
		return serverDate;
	}
	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
	public String getTodayDate() {
		return todayDate;
	}
	public String getTodayThumbPath() {
		return todayThumbPath;
	}

	public void setTodayThumbPath(String todayThumbPath) {
		this.todayThumbPath = todayThumbPath;
	}

	public String getTomorrowDate() {
		return tomorrowDate;
	}
	public void setTomorrowDate(String tomorrowDate) {
		this.tomorrowDate = tomorrowDate;
	}

	public MoneyInfo.MoneyType getRewardMoneyType() {
		return rewardMoneyType;
	}
	public void setRewardMoneyType(MoneyInfo.MoneyType rewardMoneyType) {
		this.rewardMoneyType = rewardMoneyType;
	}
	

	public String getMoneyName() {
		return MoneyInfo.getMultipleMoneyName(rewardMoneyType);
	}
	
	/**
	 * 금일 캔버스 잔여 시간
	 * @return 금일 캔버스 잔여 시간([시간]:[분])
	 */
	public String getTodayRemainingTime() {
		// An empty string stands for "no countdown" when the tomorrow date is unknown.
		if(NullInfo.isNull(tomorrowDate)){
			return "";
		}
		
		try {
			// Element 2 and then element 1 of the difference are printed as two-digit fields, so 5
			// and 7 become "05:07". Any exception falls through to "".
			long[] lDiffTimes = DateInfo.getDifferenceToLongs(
					RealDateInfo.getDate(), 
					tomorrowDate, DateInfo.TimeType.HOU);
			
			return String.format(Locale.KOREA, "%02d:%02d", 
						lDiffTimes[2],
						lDiffTimes[1]);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return "";
	}

	public boolean isTomorrow() {
		boolean lReturn = false;
		try {
			// Returns whatever DateInfo.isAfterTime reports for the current time against
			// tomorrowDate, and false if the call throws.
			lReturn = DateInfo.isAfterTime(new String[] { 
					RealDateInfo.getDate(), 
					tomorrowDate,
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return lReturn;
	}
	
}
