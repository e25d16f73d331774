/*
 * Formats dates through the default Calendar, so the results follow the device's time zone. pad
 * keeps hours, minutes and seconds two digits wide.
 */
package se.jalrizo.mobile.util;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	public static Date getTime() {
		return new Date();
	}

	/**
	 * HH:MM, or an empty string for no date.
	 */
	public static String getFormattedTime(Date date) {
		if (date == null) {
			return "";
		}
		Calendar c = calendar(date);
		return pad(c.get(Calendar.HOUR_OF_DAY)) + ":" + pad(c.get(Calendar.MINUTE));
	}

	public static String getDateTimeString() {
		return getDateTimeString(getTime());
	}

	/**
	 * YYYY-MM-DD HH:MM:SS
	 */
	public static String getDateTimeString(Date date) {
		Calendar c = calendar(date);
		// Calendar months start at zero, hence the +1; the time part reuses getFormattedTime, with
		// seconds appended.
		return c.get(Calendar.YEAR) + "-" + pad(c.get(Calendar.MONTH) + 1) + "-" + pad(c.get(Calendar.DAY_OF_MONTH))
				+ " " + getFormattedTime(date) + ":" + pad(c.get(Calendar.SECOND));
	}

	private static Calendar calendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	private static String pad(int n) {
		// 7 gives "07", and 12 gives "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
