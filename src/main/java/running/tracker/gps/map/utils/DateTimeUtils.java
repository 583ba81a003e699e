/*
 * Formats times and dates for display, and groups Dates by calendar day, week and year in the
 * default time zone. Format choices follow the device's 24-hour setting and the configuration
 * locale, and most date patterns come from LanguageUtils. Each method builds its own Calendar or
 * SimpleDateFormat, so the methods share no state and can be called in any order.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	/**
	 * Picks "HH:mm" or the 12-hour "hh:mm a" pattern from the device's 24-hour setting. The
	 * configuration locale is used, so the AM/PM marker is localized. A new formatter is built on
	 * every call.
	 */
	public static SimpleDateFormat getTimeFormat(Context context) {
		final SimpleDateFormat timeFmt;
		if (DateFormat.is24HourFormat(context)) {
			timeFmt = new SimpleDateFormat("HH:mm", context.getResources().getConfiguration().locale);
		} else {
			timeFmt = new SimpleDateFormat("hh:mm a", context.getResources().getConfiguration().locale);
		}
		return timeFmt;
	}

	/**
	 * Returns LanguageUtils' month format; the method names here do not match what they return, so
	 * go by the delegate called.
	 */
	public static SimpleDateFormat getDateFormat(Context context) {
		return LanguageUtils.getMonthFormat(context,
				context.getResources().getConfiguration().locale);
	}

	/**
	 * Returns LanguageUtils' month-day format, not a week format.
	 */
	public static SimpleDateFormat getWeekDateFormat(Context context) {
		return LanguageUtils.getMonthDayFormat(context,
				context.getResources().getConfiguration().locale);
	}

	/**
	 * Returns LanguageUtils' full date format, despite the month-day name.
	 */
	public static SimpleDateFormat getMonthDayFormat(Context context) {
		return LanguageUtils.getFullDateFormat(context,
				context.getResources().getConfiguration().locale);
	}

	/**
	 * Compares year and day-of-year in the default time zone. For example, Dec 31 and Jan 1 share
	 * no year, so they give false even though they are one day apart.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameWeek(Date date1, Date date2) {
		Calendar calWeek1 = DateTimeUtils.getWeekCalendar();
		// Get beginning of week
		calWeek1.setTime(date1);
		// DAY_OF_WEEK is 1 for Sunday, so moving back DAY_OF_WEEK - 1 days lands on that week's
		// Sunday; a Wednesday (4) moves back 3. Two dates in the same Sunday-to-Saturday week end
		// on the same Sunday, so their year and week match.
		calWeek1.add(Calendar.DAY_OF_YEAR, -calWeek1.get(Calendar.DAY_OF_WEEK) + 1);

		Calendar calWeek2 = DateTimeUtils.getWeekCalendar();
		// Get beginning of week
		calWeek2.setTime(date2);
		calWeek2.add(Calendar.DAY_OF_YEAR, -calWeek2.get(Calendar.DAY_OF_WEEK) + 1);

		return calWeek1.get(Calendar.YEAR) == calWeek2.get(Calendar.YEAR)
				&& calWeek1.get(Calendar.WEEK_OF_YEAR) == calWeek2.get(Calendar.WEEK_OF_YEAR);
	}

	public static boolean isSameYear(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
	}

	/**
	 * Sunday starts the week, and a minimum of 7 days makes week 1 the first full
	 * Sunday-to-Saturday week of the year.
	 */
	public static Calendar getWeekCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.setMinimalDaysInFirstWeek(7);
		return cal;
	}

	/**
	 * startOfDay must not be null, since it is unboxed. Returns 00:00:00.000 or 23:59:59.999 of the date's
	 * day in the default time zone.
	 */
	public static long getDayBoundaryMillis(Date date, Boolean startOfDay) {
		// startOfDay is unboxed, so null throws NullPointerException. The six-argument set leaves
		// MILLISECOND untouched, which is why each branch sets it afterwards.
		Calendar startCal = Calendar.getInstance();
		if (startOfDay) {
			startCal.setTime(date);
			startCal.set(startCal.get(Calendar.YEAR),
					startCal.get(Calendar.MONTH),
					startCal.get(Calendar.DAY_OF_MONTH),
					0, 0, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			return startCal.getTime().getTime();
		} else {
			// The end branch reads the date from endCal but writes the 23:59:59.999 fields into
			// startCal, which is then returned.
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(date);
			startCal.set(endCal.get(Calendar.YEAR),
					endCal.get(Calendar.MONTH),
					endCal.get(Calendar.DAY_OF_MONTH),
					23, 59, 59);
			startCal.set(Calendar.MILLISECOND, 999);
			return startCal.getTime().getTime();
		}
	}

	/**
	 * A timestamp in the current year gets the month format without a year; any other year gets
	 * the month-year format.
	 */
	public static String formatTimestamp(Context context, long timestamp) {
		Calendar todayCal = Calendar.getInstance();
		Calendar postCal = Calendar.getInstance();
		Locale locale = context.getResources().getConfiguration().locale;
		postCal.setTimeInMillis(timestamp);

		SimpleDateFormat dateFormat;
		if (todayCal.get(Calendar.YEAR) == postCal.get(Calendar.YEAR)) {
			dateFormat = LanguageUtils.getMonthFormat(context, locale);
		} else {
			dateFormat = LanguageUtils.getMonthYearFormat(context, locale);
		}
		return dateFormat.format(postCal.getTimeInMillis());
	}

	/**
	 * Calendar.DATE adds calendar days and keeps the wall-clock time across daylight-saving
	 * changes, and it rolls over months and years. A negative count moves back.
	 */
	public static long addDays(long timestamp, int daysToAdd) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		cal.add(Calendar.DATE, daysToAdd);
		return cal.getTimeInMillis();
	}

	/**
	 * In 24-hour mode the default locale is used. In 12-hour mode the locale is fixed to English,
	 * so the marker is always AM/PM. Only the hour and minute of today's Date are changed before
	 * formatting.
	 */
	public static String formatTime(Context context, int hr, int min) {
		SimpleDateFormat fmt;
		if (DateFormat.is24HourFormat(context)) {
			fmt = new SimpleDateFormat("HH:mm");
		} else {
			fmt = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
		}
		Date d = new Date();
		d.setHours(hr);
		d.setMinutes(min);
		return fmt.format(d);
	}

	/**
	 * month is 1-based (1 = January), unlike Calendar.MONTH, and any value outside 1..12 gives 0.
	 * Leap years follow the Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
	 */
	public static int getDaysInMonth(int year, int month) {
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			switch (month) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					return 31;
				case 2:
					// for leap year day is 29 for all february month
					return 29;
				case 4:
				case 6:
				case 9:
				case 11:
					return 30;
				default:
					return 0;
			}
		} else {
			switch (month) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					return 31;
				case 2:
					return 28;
				case 4:
				case 6:
				case 9:
				case 11:
					return 30;
				default:
					return 0;
			}
		}
	}

	/**
	 * Both dates are cut to local midnight and the millisecond gap is divided by 86,400,000 and
	 * rounded. This way a 23- or 25-hour daylight-saving day still counts as 1. For example, Mon
	 * 23:00 to Tue 01:00 gives 1, and the result is negative when date2 is earlier.
	 */
	public static int daysBetween(Date date1, Date date2) {
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(date1);
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);
		startCal.set(Calendar.MILLISECOND, 0);

		Calendar endCal = Calendar.getInstance();
		endCal.setTime(date2);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);
		endCal.set(Calendar.MILLISECOND, 0);

		Date start = startCal.getTime();
		Date end = endCal.getTime();
		return (int) Math.round((end.getTime() - start.getTime()) / (1000.0 * 3600 * 24));
	}
}
