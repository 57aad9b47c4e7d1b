/*
 * Holds one rule that raises the base rate: its kind, a from/to hour and day window, optional
 * weekdays and specific dates, a value with a percentage flag, and a disabled flag. Hours are kept
 * as strings and split into hour and minute on demand. hasDate checks a calendar day against the
 * stored date strings.
 */
package com.ixtenia.limoanywherenew.entities;

import com.ixtenia.limoanywherenew.util.Day;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.Calendar;
import java.util.Date;

public class BaseRateIncrease {
    public enum BaseRateInceaseType {
        RUSH_HOUR(0), AFTER_HOURS(1), EARLY_MORNING(2), WEEKEND_RATES(3), HOLYDAYS_RATES(4);

        /**
         * Maps the stored integer back to a type, with each case equal to that constant's index.
         * Any other value returns null.
         */
        public static BaseRateInceaseType getType(int type) {
            switch (type) {
                case 0:
                    return RUSH_HOUR;
                case 1:
                    return AFTER_HOURS;
                case 2:
                    return EARLY_MORNING;
                case 3:
                    return WEEKEND_RATES;
                case 4:
                    return HOLYDAYS_RATES;
            }
            return null;
        }

        /**
         * The integer that getIndex hands out; getType is its inverse.
         */
        private int index;

        BaseRateInceaseType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private long db_ID;
    private BaseRateInceaseType type;
    private String fromHour;
    private Day fromDay;
    private String toHour;
    private Day toDay;
    /**
     * The setters and constructor store the arrays given and the getters return those same arrays,
     * with no copying.
     */
    private Day[] days;
    private String[] dates;

    private String description;
    private boolean isPercentageIncrease;
    private boolean isRateDisabled;
    private long value;

    public BaseRateIncrease() {
    }

    public BaseRateIncrease(BaseRateInceaseType type) {
        this.type = type;
    }

	public BaseRateIncrease(long db_ID, BaseRateInceaseType type, String fromHour, Day fromDay, String toHour, Day toDay, Day[] days, String[] dates, String description, boolean isPercentageIncrease,
							boolean isRateDisabled, long value) {
		this.db_ID = db_ID;
		this.type = type;
		this.fromHour = fromHour;
		this.fromDay = fromDay;
		this.toHour = toHour;
		this.toDay = toDay;
		this.days = days;
        this.dates = dates;
		this.description = description;
		this.isPercentageIncrease = isPercentageIncrease;
		this.isRateDisabled = isRateDisabled;
		this.value = value;
	}

	public long getDb_ID() {
		return db_ID;
	}

	public void setDb_ID(long db_ID) {
		this.db_ID = db_ID;
	}

	public BaseRateInceaseType getType() {
		return type;
	}

	public void setType(BaseRateInceaseType type) {
		this.type = type;
	}

	public String getFromHour() {
		return fromHour;
	}
	
	/**
	 * Expects "hour/minute" text, so "17/45" gives {17, 45}. A missing or non-numeric part falls
	 * back to 0: "17" gives {17, 0} and "x/30" gives {0, 30}.
	 */
	public int[] getFromHourMinute(){
		String[] splitedTime = fromHour.split("/");
		int hour = 0, minute = 0;		
		try {
			hour = Integer.valueOf(splitedTime[0]);
		}catch (Exception e) {
		}
		
		try {
			minute = Integer.valueOf(splitedTime[1]);
		}catch (Exception e) {
		}
		 		
		return new int[] {hour, minute};
	}

	/**
	 * Matches on month and day of month only, ignoring year and time. A stored date in month 12,
	 * day 25 therefore matches the 25th of December in any year. A null dates array returns false.
	 */
	public boolean hasDate(Calendar c){
		if (dates != null){
			for (String date : dates){
				// Each entry must follow the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', in which the Z
				// is literal text.
				Date curD = Util.convertStringToDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");		
				Calendar cal = Calendar.getInstance();
				cal.setTime(curD);
				if (cal.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
					cal.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
			}
		}
		return false;
	}


	public void setFromHour(String fromHour) {
		this.fromHour = fromHour;
	}

	public Day getFromDay() {
		return fromDay;
	}

	public void setFromDay(Day fromDay) {
		this.fromDay = fromDay;
	}


	public Day getToDay() {
		return toDay;
	}

	public void setToDay(Day toDay) {
		this.toDay = toDay;
	}


	public String[] getDates() {
		return dates;
	}

	public void setDates(String[] dates) {
		this.dates = dates;
	}


	public String getToHour() {
		return toHour;
	}
	
	/**
	 * Same parsing as getFromHourMinute, applied to toHour: "9/5" gives {9, 5}, and a bad part
	 * becomes 0.
	 */
	public int[] getToHourMinute(){
		String[] splitedTime = toHour.split("/");
		int hour = 0, minute = 0;		
		try {
			hour = Integer.valueOf(splitedTime[0]);
		}catch (Exception e) {
		}
		
		try {
			minute = Integer.valueOf(splitedTime[1]);
		}catch (Exception e) {
		}
		
		return new int[] {hour, minute};
	}

	public void setToHour(String toHour) {
		this.toHour = toHour;
	}

	public Day[] getDays() {
		return days;
	}

	public void setDays(Day[] days) {
		this.days = days;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPercentageIncrease() {
		return isPercentageIncrease;
	}

	public void setPercentageIncrease(boolean isPercentageIncrease) {
		this.isPercentageIncrease = isPercentageIncrease;
	}

	public boolean isRateDisabled() {
		return isRateDisabled;
	}

	public void setRateDisabled(boolean isRateDisabled) {
		this.isRateDisabled = isRateDisabled;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
