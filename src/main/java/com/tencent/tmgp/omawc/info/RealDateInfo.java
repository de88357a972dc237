/*
 * Keeps a reference date-time string set by sync and derives the current date, today's midnight
 * and tomorrow from it by adding the device time elapsed since sync. Each getter returns an empty
 * string when its step throws.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.info.DateInfo;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;

public class RealDateInfo {

	private static String loginDate;
	private static long loginLocalTime;

	public static String getDate() {
		String realDate = "";
		try {
			// Both operands must come from the same clock for the difference to be the time since
			// sync.
			long elapsedRealtimeAfterTime = DeviceInfo.getElapsedRealtime() - loginLocalTime;
			String startSchDate = RealDateInfo.loginDate;
			realDate = DateInfo.getAfterTimeToString(startSchDate, elapsedRealtimeAfterTime, DateInfo.TimeType.SEC2);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return realDate;
	}

	public static String getToday() {
		String date = "";
		try {
			date = DateInfo.changeFormatOfString(RealDateInfo.getDate(), "yyyy-MM-dd 00:00:00");
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return date;
	}

	public static String getTomorrow() {
		String tomorrowDateTxt = "";
		try {
			String todayDateTxt = RealDateInfo.getToday();
			tomorrowDateTxt = DateInfo.getTomorrowToString(todayDateTxt);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return tomorrowDateTxt;
	}

	/**
	 * Call before the getters; the fields are reloaded from preferences so they hold exactly what
	 * was stored.
	 */
	public static void sync(String startSchDate) {
		PreferenceInfo.saveLoginDate(startSchDate);
		PreferenceInfo.saveLoginLocalTime();
		loginLocalTime = PreferenceInfo.loadLoginLocalTime();
		loginDate = PreferenceInfo.loadLoginDate();
	}

}
