/*
 * String helpers built around a loose emptiness test that treats null, whitespace and the literal
 * "null" as empty. Values are joined with a connector and an optional limit, dates are given
 * relative labels for today, tomorrow and yesterday, and a string can be read as a boolean.
 */
package com.ixtenia.limoanywherenew.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixtenia.inglimo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * String utility class
 */
public class StringUtil {

	public static final String EMPTY = "";
	public static final String NULL = "null";
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	/**
	 * Joins the non-empty values, separated by the connector.
	 * 
	 * @param connector
	 *            separator placed between the values
	 * @param valuesToAppend
	 *            the maximum values to append or null to append all
	 * @param values
	 *            the values to join
	 * @return a combination the values and connector
	 */
	public static String stringAppender(String connector, Integer valuesToAppend, String... values) {
		final StringBuilder sb = new StringBuilder();
		// A null limit means every non-empty value is appended.
		boolean limitedAppend = valuesToAppend != null;
		int counter = 0;

		for (String s : values) {
			if (!isStringEmpty(s)) {
				// The limit is checked before counting and only non-empty values count. With
				// connector ", " and limit 2, the values "A", "", "B", "C" give "A, B".
				if (limitedAppend && counter == valuesToAppend) {
					break;
				}
				counter++;
				// The first appended value gets no connector in front of it.
				if (!isStringEmpty(sb.toString())) {
					sb.append(connector).append(s);
				} else {
					sb.append(s);
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Returns true if string is either only white space, null, empty, or
	 * "null".
	 * 
	 * @param input
	 *            String to test
	 */
	public static boolean isStringEmpty(String input) {
		// The "null" match is case-sensitive after trimming, so " null " counts as empty but
		// "NULL" does not.
		return input == null || input.trim().equals(EMPTY) || input.trim().equals(NULL);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateAsText(Context context, Date date, String pattern) {
		String text = EMPTY;
		Calendar mCalendarToday = Calendar.getInstance();
		Calendar mCalendarDestination = Calendar.getInstance();
		mCalendarDestination.setTime(date);

		// Year and day of year are compared together, because day of year alone would match the
		// same day in another year.
		if ((mCalendarToday.get(Calendar.YEAR) == mCalendarDestination.get(Calendar.YEAR))
				&& (mCalendarToday.get(Calendar.DAY_OF_YEAR) == mCalendarDestination.get(Calendar.DAY_OF_YEAR))) {
			text = context.getString(R.string.today);
		} else {
			Calendar mCalendarTemp = Calendar.getInstance();
			// The copy keeps today's calendar fixed while the temporary one is shifted.
			mCalendarTemp.setTimeInMillis(mCalendarToday.getTimeInMillis());
			// add carries across year ends, so 31 December plus one day gives 1 January of the
			// next year and the year check still matches.
			mCalendarTemp.add(Calendar.DAY_OF_YEAR, 1);
			if ((mCalendarTemp.get(Calendar.YEAR) == mCalendarDestination.get(Calendar.YEAR))
					&& (mCalendarTemp.get(Calendar.DAY_OF_YEAR) == mCalendarDestination.get(Calendar.DAY_OF_YEAR))) {
				text = context.getString(R.string.tomorrow);
			} else {
				// Resetting to today is needed because the calendar was moved forward one day
				// above.
				mCalendarTemp.setTimeInMillis(mCalendarToday.getTimeInMillis());
				mCalendarTemp.add(Calendar.DAY_OF_YEAR, -1);
				if ((mCalendarTemp.get(Calendar.YEAR) == mCalendarDestination.get(Calendar.YEAR))
						&& (mCalendarTemp.get(Calendar.DAY_OF_YEAR) == mCalendarDestination
								.get(Calendar.DAY_OF_YEAR))) {
					text = context.getString(R.string.yesterday);
				} else {
					// Any date other than today, tomorrow or yesterday is formatted with the given
					// pattern in the default locale.
					SimpleDateFormat sdf = new SimpleDateFormat(pattern);
					text = sdf.format(date);
				}
			}
		}
		return text;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDateAndTimeAsText(Context context, Date date, String patternDate, String patternTime) {
		// The time part always uses patternTime, even when the date part becomes a word such as
		// today.
		SimpleDateFormat sdf = new SimpleDateFormat(patternTime);
		return new StringBuilder(getDateAsText(context, date, patternDate)).append(" ").append(sdf.format(date)).toString();
	}

	public static boolean isBooleanTrue(String text) {
		// Null, blank or "null" gives false; any other text is true only if it equals "true" in
		// any letter case.
		if (isStringEmpty(text)) {
			return false;
		}
		return text.equalsIgnoreCase(TRUE);

	}

}
