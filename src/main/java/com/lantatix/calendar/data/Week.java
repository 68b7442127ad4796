/*
 * Lists the seven dates from a given Sunday and computes its week number and week-year under
 * Sunday-start weeks, where the week holding 1 January is week 1. The clone leaves the caller's
 * Calendar unchanged.
 */
package com.lantatix.calendar.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The seven days of a week from its Sunday, each as {year, month 1..12, day}.
 */
public class Week {
	public int weekOfYear;
	int year;
	List<Integer[]> weekL = new ArrayList<Integer[]>();

	public Week(Calendar sunday) {
		Calendar c = (Calendar) sunday.clone();
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		c.setMinimalDaysInFirstWeek(1);
		weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
		// The week-year can differ from the year: Sunday 29 December 2024 shares its week with 1
		// January 2025, so the week-year is 2025.
		year = c.getWeekYear();
		for (int i = 0; i < 7; i++) {
			weekL.add(new Integer[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) });
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public int getYear() {
		return year;
	}

	public List<Integer[]> getWeekL() {
		return weekL;
	}
}
