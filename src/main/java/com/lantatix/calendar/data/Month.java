/*
 * Builds four hint strings for each day of one Gregorian month: a holiday name, a festival, a
 * solar term and the lunar day text. The holiday name is filled in on request from the shared
 * holiday map. Lunar dates come from ICU's ChineseCalendar, read at noon of each day. Solar terms
 * come from a formula on the year's last two digits, applied to the two terms that belong to each
 * month.
 */
package com.lantatix.calendar.data;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Map;

/**
 * A month with the hints of its days: index 0 the holiday name, 1 a festival, 2 a solar term,
 * 3 the lunar day (the lunar month's name on its first day).
 */
public class Month {

	static final String[] NUM = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	static final String[] LUNAR_MONTH = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	/**
	 * Two terms per month in calendar order: month m uses indexes 2m-2 and 2m-1, so January uses 0
	 * and 1.
	 */
	static final String[] TERMS = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
			"小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	// 21st-century constants of the solar term formula: day = [Y * 0.2422 + C] - [L / 4]
	static final double[] TERM_C = { 5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
			7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94 };
	static final String[] FESTIVALS = { "1-1元旦", "2-14情人节", "3-8妇女节", "3-12植树节", "4-1愚人节", "5-1劳动节", "5-4青年节",
			"6-1儿童节", "7-1建党节", "8-1建军节", "9-10教师节", "10-1国庆节", "12-24平安夜", "12-25圣诞节" };
	static final String[] LUNAR_FESTIVALS = { "1-1春节", "1-15元宵", "2-2龙抬头", "5-5端午", "7-7七夕", "7-15中元", "8-15中秋",
			"9-9重阳", "12-8腊八", "12-23小年" };

	public int year, month, days, firstDayOfWeek;
	String[][] hints;
	Map<String, String[]> holidays;

	public Month(int year, int month, Map<String, String[]> holidays) {
		this.year = year;
		this.month = month;
		this.holidays = holidays;
		Calendar c = Calendar.getInstance();
		c.clear();
		// Starting at noon keeps every sampled instant well inside its day while the loop below
		// adds days.
		c.set(year, month - 1, 1, 12, 0);
		days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 0 is Sunday and 6 is Saturday.
		firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		hints = new String[days][4];

		ChineseCalendar cc = new ChineseCalendar();
		// There is one extra entry for the day after the month ends, so the last day can still be
		// checked for New Year's Eve.
		int[][] lunar = new int[days + 1][3];
		for (int d = 0; d <= days; d++) {
			cc.setTimeInMillis(c.getTimeInMillis());
			lunar[d][0] = cc.get(ChineseCalendar.MONTH) + 1;
			lunar[d][1] = cc.get(ChineseCalendar.DAY_OF_MONTH);
			lunar[d][2] = cc.get(ChineseCalendar.IS_LEAP_MONTH);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		for (int d = 0; d < days; d++) {
			int lm = lunar[d][0], ld = lunar[d][1];
			// On a lunar month's first day the month name is shown instead, with "闰" in front for
			// a leap month; lunar month 12 gives "腊月".
			hints[d][3] = ld == 1 ? (lunar[d][2] == 1 ? "闰" : "") + LUNAR_MONTH[lm - 1] + "月" : lunarDay(ld);
			hints[d][1] = find(FESTIVALS, month + "-" + (d + 1));
			// Lunar festivals count only in non-leap months. A lunar festival replaces a Gregorian
			// one on the same day. The day before a non-leap lunar 1-1 becomes 除夕.
			if (lunar[d][2] == 0) {
				String f = find(LUNAR_FESTIVALS, lm + "-" + ld);
				if (lunar[d + 1][0] == 1 && lunar[d + 1][1] == 1 && lunar[d + 1][2] == 0)
					f = "除夕";
				if (f != null)
					hints[d][1] = f;
			}
		}
		int y = year % 100;
		for (int i = month * 2 - 2; i < month * 2; i++) {
			// y is the year's last two digits, and the first four terms use (y - 1) / 4 for the
			// leap part. For March 2024 (i = 4, C = 5.63): (int)(24 * 0.2422 + 5.63) = 11, and 11
			// - 6 = 5, so 惊蛰 falls on the 5th.
			int day = (int) (y * 0.2422 + TERM_C[i]) - (i < 4 ? (y - 1) / 4 : y / 4);
			if (day >= 1 && day <= days)
				hints[day - 1][2] = TERMS[i];
		}
	}

	/**
	 * For example 3 gives 初三, 10 gives 初十, 15 gives 十五, 21 gives 廿一 and 30 gives 三十.
	 */
	static String lunarDay(int d) {
		if (d % 10 == 0)
			return d == 10 ? "初十" : d == 20 ? "二十" : "三十";
		return (d < 10 ? "初" : d < 20 ? "十" : "廿") + NUM[d % 10 - 1];
	}

	/**
	 * The digit check after the prefix stops "1-1" from matching "1-15元宵". Every entry has a name
	 * after its date, so charAt stays in range.
	 */
	static String find(String[] table, String md) {
		for (String s : table) {
			if (s.startsWith(md) && !Character.isDigit(s.charAt(md.length())))
				return s.substring(md.length());
		}
		return null;
	}

	/**
	 * Slot 0 is read from the holiday map on each call, so it follows the latest holiday swap. The
	 * returned array is the stored one, not a copy.
	 */
	public String[] getDayHInfo(int day) {
		if (day < 1 || day > days)
			return null;
		String[] h = hints[day - 1];
		String[] holiday = holidays.get(year + "-" + month + "-" + day);
		h[0] = holiday == null ? null : holiday[4];
		return h;
	}
}
