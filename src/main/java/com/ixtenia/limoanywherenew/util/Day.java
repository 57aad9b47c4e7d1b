/*
 * Weekdays in Monday-first order with indices 0 to 6. The enum converts from an index, a
 * java.util.Calendar day constant or an exact English name, and tests whether a day falls in a
 * range that may wrap past Sunday. A day array is stored as a string of indices joined by the
 * divider and parsed back the same way.
 */
package com.ixtenia.limoanywherenew.util;

import java.util.Calendar;

/**
 * Enum that returns the days of the week as index and name
 *
 */
public enum Day {
	MONDAY(0), TUESDAY(1), WEDNESDAY(2), THURSDAY(3), FRIDAY(4), SATURDAY(5), SUNDAY(6);

	private int index;
	private static final String divider = "__,__";

	private Day(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Any index outside 0 to 6 gives null.
	 */
	public static Day getDay(int index) {
		Day day = null;

		switch (index) {
		case 0:
			day = MONDAY;
			break;
		case 1:
			day = TUESDAY;
			break;
		case 2:
			day = WEDNESDAY;
			break;
		case 3:
			day = THURSDAY;
			break;
		case 4:
			day = FRIDAY;
			break;
		case 5:
			day = SATURDAY;
			break;
		case 6:
			day = SUNDAY;
			break;
		default:
			break;
		}

		return day;
	}

	/**
	 * Calendar numbers Sunday as 1 and Saturday as 7, so this maps those constants onto the
	 * Monday-first order; any other value gives null.
	 */
	public static Day getDayFromCalendarID(int index) {
		Day day = null;

		switch (index) {
		case Calendar.MONDAY:
			day = MONDAY;
			break;
		case Calendar.TUESDAY:
			day = TUESDAY;
			break;
		case Calendar.WEDNESDAY:
			day = WEDNESDAY;
			break;
		case Calendar.THURSDAY:
			day = THURSDAY;
			break;
		case Calendar.FRIDAY:
			day = FRIDAY;
			break;
		case Calendar.SATURDAY:
			day = SATURDAY;
			break;
		case Calendar.SUNDAY:
			day = SUNDAY;
			break;
		default:
			break;
		}

		return day;
	}
	
	/**
	 * Matches only the exact, case-sensitive English name; anything else, including null, gives
	 * null.
	 */
	public static Day getDay(String day) {
		Day dayDay = null;

		if("Monday".equals(day)) {
			dayDay = MONDAY;
		} else if("Tuesday".equals(day)) {
			dayDay = TUESDAY;
		} else if("Wednesday".equals(day)) {
			dayDay = WEDNESDAY;
		} else if("Thursday".equals(day)) {
			dayDay = THURSDAY;
		} else if("Friday".equals(day)) {
			dayDay = FRIDAY;
		} else if("Saturday".equals(day)) {
			dayDay = SATURDAY;
		} else if("Sunday".equals(day)) {
			dayDay = SUNDAY;
		}
		return dayDay;
	}

	/**
	 * Both ends are inclusive. When day1 comes after day2, the range wraps through Sunday: from
	 * Saturday(5) to Monday(0), Sunday(6) passes because 5 <= 6, while Wednesday(2) fails both
	 * tests.
	 */
	public boolean isBetween(Day day1, Day day2) {
		if (day1.getIndex() <= day2.getIndex()) {
			if (day1.getIndex() <= index && index <= day2.getIndex()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (day1.getIndex() <= index || index <= day2.getIndex()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * For example [MONDAY, FRIDAY] becomes "0__,__4". A null or empty array gives null, not an
	 * empty string.
	 */
	public static String arrayToString(Day[] days) {
		if (days == null || days.length == 0) {
			return null;
		}
		String text = String.valueOf(days[0].getIndex());
		if (days.length > 1) {
			for (int i = 1; i < days.length; i++) {
				text += (divider + days[i].getIndex());
			}
		}
		return text;

	}

	public static Day[] stringToArray(String days) {
		if (days == null || days.isEmpty()) {
			return null;
		}
		// split takes a regular expression, but the divider holds no regex metacharacters, so it
		// splits on the literal text.
		String[] parts = days.split(divider);
		Day[] daysRet = new Day[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// A part that is not a number, or is outside 0 to 6, leaves null at that position, and
			// the array keeps its full length.
			try {
				daysRet[i] = getDay(Integer.valueOf(parts[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return daysRet;
	}

}
