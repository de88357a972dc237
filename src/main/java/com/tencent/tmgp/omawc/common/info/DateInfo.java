/*
 * Converts between date-time text, Date objects and epoch milliseconds with SimpleDateFormat
 * patterns, and computes offsets and differences between times. Overloads without a pattern use
 * FORMAT_DEFAULT, and parsing and formatting use the device's default time zone unless a GMT
 * method says otherwise, so text only round-trips when it is parsed with the same pattern it was
 * formatted with. Overloads without an end or base time take the current local time from
 * getNowLocalToString. TimeType's ordinal sets how many unit fields the breakdown methods return.
 * The SEC2..WEEK2 constants count in seconds and drive the short relative labels built by
 * convertTime2ToFormat.
 */
package com.tencent.tmgp.omawc.common.info;

import android.annotation.SuppressLint;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateInfo {

    /**
     * Order matters: ordinal() is used as the last index of the breakdown arrays, so SEC..WEEK map
     * to indices 0..4, and SEC2 is index 5.
     */
    public enum TimeType { SEC, MIN, HOU, DAY, WEEK, SEC2, MIN2, HOU2, DAY2, WEEK2 }

    public static final String GMT_TIME = "+0000";
    public static final String FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd";
    public static final String FORMAT_DOT_YEAR_MONTH_DAY = "yyyy.MM.dd";
    public static final String FORMAT_HOUR_MINUTE_SECOND = "HH:mm:ss";
    /**
     * Digits and colons are not pattern letters, so they are copied literally: formatting the
     * current time gives today's date followed by 00:00:00, which FORMAT_DEFAULT parses back as
     * local midnight.
     */
    public static final String FORMAT_TODAY = "yyyy-MM-dd 00:00:00";
    public static final String FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    /**
     * The trailing Z reads and writes an RFC 822 offset such as +0000, which is exactly what
     * parseGMTToLocal appends.
     */
    public static final String FORMAT_GMT = FORMAT_DEFAULT + "Z";
    /**
     * a is the AM/PM marker and hh is the 12-hour clock, so one pattern covers both halves of the
     * day.
     */
    public static final String FORMAT_ONLY_TIME = "a hh:mm";

    /**
     * MS_WEEK is 604,800,000, which still fits in an int; multiplying these by a long operand is
     * done in long arithmetic.
     */
    public static final int MS_SEC = 1000;
    public static final int MS_MIN = 60 * MS_SEC;
    public static final int MS_HOU = 60 * MS_MIN;
    public static final int MS_DAY = 24 * MS_HOU;
    public static final int MS_WEEK = 7 * MS_DAY;

    /**
     * These units count seconds, not milliseconds: MS_SEC2 is 1, so MS_DAY2 is 86,400.
     */
    public static final int MS_SEC2 = 1;
    public static final int MS_MIN2 = 60 * MS_SEC2;
    public static final int MS_HOU2 = 60 * MS_MIN2;
    public static final int MS_DAY2 = 24 * MS_HOU2;
    public static final int MS_WEEK2 = 7 * MS_DAY2;

    /**
     * The source must be in FORMAT_DEFAULT; only the output pattern changes.
     */
    public static String changeFormatOfString(String source, String changeFormat) throws ParseException {
        Date date = parseStringToDate(source);
        return parseDateToString(date, changeFormat);
    }

    public static Date parseStringToDate(String source) throws ParseException {
        return parseStringToDate(source, FORMAT_DEFAULT);
    }

    public static Date parseStringToDate(String source, String format) throws ParseException {
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between threads. It parses in the default zone and throws ParseException when
        // the text does not start with a match.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.parse(source);
    }

    public static long parseStringToLong(String source) throws ParseException {
        if (NullInfo.isNull(parseStringToDate(source, FORMAT_DEFAULT))) return 0;
        return parseStringToDate(source, FORMAT_DEFAULT).getTime();
    }

    public static String parseGMTToLocal(String source) throws ParseException {
        return parseGMTToLocal(source, FORMAT_DEFAULT);
    }

    /**
     * The first parse rejects text that does not match sourceFormat. Appending +0000 then marks
     * the wall time as UTC, so the FORMAT_GMT parse yields the real instant. The default-zone
     * formatter renders it as local time: at UTC+9, a time of 12:00:00 comes back as 21:00:00.
     */
    public static String parseGMTToLocal(String source, String sourceFormat) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sourceFormat);
        Date date = dateFormat.parse(source);

        source += GMT_TIME;
        SimpleDateFormat changeDateFormat = new SimpleDateFormat(FORMAT_GMT);
        date = changeDateFormat.parse(source);
        return dateFormat.format(date);
    }

    public static String parseLongToString(long source) {
        return parseLongToString(source, FORMAT_DEFAULT);
    }

    public static String parseLongToString(long source, String format) {
        Date date = new Date(source);
        return parseDateToString(date, format);
    }

    public static String parseDateToString(Date source) {
        return parseDateToString(source, FORMAT_DEFAULT);
    }

    public static String parseDateToString(Date source, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(source);
    }

    /**
     * Round-tripping through the pattern drops every field it omits: with FORMAT_YEAR_MONTH_DAY,
     * the time of day is lost and the result is local midnight of the same day.
     */
    public static Date parseDateToDate(Date source, String format) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String date = simpleDateFormat.format(source);
        return parseStringToDate(date, format);
    }
    
    public static String getNowGMTToToString() {
        return getNowGMTToString(FORMAT_DEFAULT);
    }

    /**
     * Renders the current instant in GMT instead of the device zone; such text is what
     * parseGMTToLocal turns back into local time.
     */
    public static String getNowGMTToString(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(new Date());
    }
    
    public static String getNowLocalToString() {
        return getNowLocalToString(FORMAT_DEFAULT);
    }

    /**
     * An invalid pattern throws IllegalArgumentException here, which is caught, so the method
     * returns an empty string.
     */
    public static String getNowLocalToString(String format) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            date = simpleDateFormat.format(new Date());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isAfterTime(String[] source) throws ParseException {
        return isAfterTime(source, FORMAT_DEFAULT);
    }

    /**
     * The array needs at least two elements. The result is true only when the first time is
     * strictly later than the second, so equal times give false, and so does a null array or a
     * null element.
     */
    public static boolean isAfterTime(String[] source, String format) throws ParseException {
        boolean isAfter = true;
        if (NullInfo.isNull(source) || NullInfo.isNull(source[0]) || NullInfo.isNull(source[1])) {
            isAfter = false;
        } else if (!parseStringToDate(source[0], format).after(parseStringToDate(source[1], format))) {
            isAfter = false;
        }
        return isAfter;
    }

    public static String getAfterTimeToString(long source, TimeType timeType) throws ParseException {
        return getAfterTimeToString(getNowLocalToString(), source, timeType);
    }

    /**
     * The amount is counted in timeType units. For example, base 10:00:00 with 90 MIN adds 90 ×
     * 60,000 ms, giving 11:30:00. WEEK and MIN2..WEEK2 match no case and return an empty string.
     */
    public static String getAfterTimeToString(String source, long millisecond, TimeType timeType) throws ParseException {
        String afterTime = "";
        Date date = parseStringToDate(source);
        switch (timeType) {
            case SEC:
                afterTime = parseLongToString(date.getTime() + millisecond * MS_SEC);
                break;
            case MIN:
                afterTime = parseLongToString(date.getTime() + millisecond * MS_MIN);
                break;
            case HOU:
                afterTime = parseLongToString(date.getTime() + millisecond * MS_HOU);
                break;
            case DAY:
                afterTime = parseLongToString(date.getTime() + millisecond * MS_DAY);
                break;
            case SEC2:
                afterTime = parseLongToString(date.getTime() + millisecond * MS_SEC2);
                break;
        }
        return afterTime;
    }

    public static String getTomorrowToString() throws ParseException {
        return getTomorrowToString(getNowLocalToString(), FORMAT_DEFAULT);
    }

    public static String getTomorrowToString(String source) throws ParseException {
        return getTomorrowToString(source, FORMAT_DEFAULT);
    }

    /**
     * Calendar.add rolls over month and year ends. The input is read with format, but the output
     * is always FORMAT_DEFAULT.
     */
    public static String getTomorrowToString(String source, String format) throws ParseException {
        Date date = parseStringToDate(source, format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        date = calendar.getTime();
        return parseDateToString(date);
    }

    /**
     * With 90,061,000 ms (1 day, 1 hour, 1 minute, 1 second) and HOU, the result is [1, 1, 25]:
     * seconds and minutes keep their remainders while the hour field holds all 25 hours. Ordinals
     * above WEEK exceed the five-element array and make arraycopy throw.
     */
    public static long[] getTimeToLongs(long source, TimeType timeType) {
        long[] differences = {
                source / MS_SEC % 60,
                source / MS_MIN % 60,
                source / MS_HOU % 24,
                source / MS_DAY % 7,
                source / MS_WEEK
        };
        long[] dateDifferences = {
                source / MS_SEC, source / MS_MIN, source / MS_HOU, source / MS_DAY, source / MS_WEEK
        };
        long[] times = new long[timeType.ordinal() + 1];
        System.arraycopy(differences, 0, times, 0, times.length);
        // the last unit holds the whole amount instead of the remainder
        times[timeType.ordinal()] = dateDifferences[timeType.ordinal()];
        return times;
    }

    public static long getDifferenceToLong(String source, TimeType timeType) throws ParseException {
        return getDifferenceToLong(source, getNowLocalToString(), timeType);
    }

    /**
     * The result is end minus start, so it is negative when start is later, and division truncates
     * toward zero. From 10:00:00 to 11:30:00, HOU gives 1 and MIN gives 90. SEC2..WEEK2 match no
     * case and return the raw millisecond difference.
     */
    public static long getDifferenceToLong(String start, String end, TimeType timeType) throws ParseException {
        Date date1 = parseStringToDate(end);
        Date date2 = parseStringToDate(start);
        long difference = date1.getTime() - date2.getTime();
        long[] differences = {
                difference / MS_SEC, difference / MS_MIN, difference / MS_HOU, difference / MS_DAY, difference / MS_DAY / 7
        };
        switch (timeType) {
            case SEC: difference = differences[0]; break;
            case MIN: difference = differences[1]; break;
            case HOU: difference = differences[2]; break;
            case DAY: difference = differences[3]; break;
            case WEEK: difference = differences[4]; break;
        }
        return difference;
    }

    public static String getDifferenceToString(String source, TimeType timeType) throws ParseException {
        return getDifferenceToString(source, getNowLocalToString(), timeType);
    }

    public static String getDifferenceToString(String start, String end, TimeType timeType) throws ParseException {
        return String.valueOf(getDifferenceToLong(start, end, timeType));
    }

    public static long[] getDifferenceToLongs(String source, TimeType timeType) throws ParseException {
		return getDifferenceToLongs(source, getNowLocalToString(), timeType);
	}
	
	public static long[] getDifferenceToLongs(String start, String end, TimeType timeType) throws ParseException {
		Date date1 = parseStringToDate(end);
		Date date2 = parseStringToDate(start);
		// The difference is clamped so that a start later than the end gives all zeros rather than
		// negative fields.
		long difference = Math.max(0, date1.getTime() - date2.getTime());
		// The first four fields are remainders and the WEEK field is whole weeks. Index 5, the raw
		// milliseconds, is reached only with SEC2; later types make times longer than this array,
		// and arraycopy throws IndexOutOfBoundsException.
		long[] dateDifferences = {
				difference/MS_SEC % 60, difference/MS_MIN % 60, difference/MS_HOU % 24,
				difference/MS_DAY % 7, difference/MS_DAY/7,
				difference
		};
		long[] times = new long[timeType.ordinal()+1];
		System.arraycopy(dateDifferences, 0, times, 0, times.length);
		return times;
	}

    public static String[] getDifferenceToStrings(String source, TimeType timeType) throws ParseException {
        return getDifferenceToStrings(source, getNowLocalToString(), timeType);
    }

    public static String[] getDifferenceToStrings(String start, String end, TimeType timeType) throws ParseException {
        Date date1 = parseStringToDate(end);
        Date date2 = parseStringToDate(start);
        // There is no clamping here: a start later than the end gives negative fields, because
        // Java's % keeps the dividend's sign. The same limit applies: types after SEC2 overrun the
        // array.
        long difference = date1.getTime() - date2.getTime();
        long[] dateDifferences = {
                difference/MS_SEC % 60, difference/MS_MIN % 60, difference/MS_HOU % 24,
                difference/MS_DAY % 7, difference/MS_DAY/7,
                difference
        };
        String[] times = new String[timeType.ordinal() + 1];
        for (int index = 0; index < times.length; index++) {
            times[index] = String.valueOf(dateDifferences[index]);
        }
        return times;
    }

    /**
     * Picks the largest seconds-based unit that time reaches: 7,200 gives HOU2 and 59 gives SEC2.
     * Zero and negative values also fall through to SEC2.
     */
    public static TimeType getTimeType2(long time) {
        TimeType type = TimeType.SEC2;
        if (time >= DateInfo.MS_DAY2) {
            type = TimeType.DAY2;
        } else if (time >= DateInfo.MS_HOU2) {
            type = TimeType.HOU2;
        } else if (time >= DateInfo.MS_MIN2) {
            type = TimeType.MIN2;
        } else if (time >= DateInfo.MS_SEC2) {
            type = TimeType.SEC2;
        }
        return type;
    }

    /**
     * Division truncates, so HOU2 with 7,199 gives 1. WEEK2 and the millisecond types match no
     * case and give 0.
     */
    public static long convertTime2(TimeType timeType, long time) {
        switch (timeType) {
            case DAY2: return time / DateInfo.MS_DAY2;
            case HOU2: return time / DateInfo.MS_HOU2;
            case MIN2: return time / DateInfo.MS_MIN2;
            case SEC2: return time / DateInfo.MS_SEC2;
        }
        return 0;
    }

    /**
     * The text is FORMAT_DEFAULT time, and the label uses the seconds from it until now. A parse
     * failure yields an empty string. A future time gives negative seconds, which becomes the
     * just-now label.
     */
    public static String convertTime2ToFormat(String time) {
        String string = "";
        try {
            string = convertTime2ToFormat(getDifferenceToLong(time, TimeType.SEC));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * For example, 90 gives MIN2 and "1" plus the min string, while 86,400 gives "1" plus the day
     * string. With no application context, the result is an empty string.
     */
    public static String convertTime2ToFormat(long time) {
        String string = "";
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) return string;
        TimeType type = DateInfo.getTimeType2(time);
        long timeLong = DateInfo.convertTime2(type, time);
        switch (type) {
            case DAY2:
                string = timeLong + GlobalApplication.getGlobalApplicationContext().getString(R.string.day);
                break;
            case HOU2:
                string = timeLong + GlobalApplication.getGlobalApplicationContext().getString(R.string.hour);
                break;
            case MIN2:
                string = timeLong + GlobalApplication.getGlobalApplicationContext().getString(R.string.min);
                break;
            case SEC2:
                string = timeLong > 0
                        ? timeLong + GlobalApplication.getGlobalApplicationContext().getString(R.string.sec)
                        : GlobalApplication.getGlobalApplicationContext().getString(R.string.just_now);
                break;
        }
        return string;
    }
    
}
