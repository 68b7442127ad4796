/*
 * Checks the lunar, festival and solar-term hints that Month.getDayHInfo returns, and how Week
 * assigns a week at the year's end.
 */
package com.lantatix.calendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lantatix.calendar.view.Host;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashMap;

public class MonthTest extends Host {

	/**
	 * Builds a month with an empty map and returns one day's hints: slot 1 a festival, slot 2 a
	 * solar term, slot 3 the lunar day.
	 */
	static String[] hint(int y, int m, int d) {
		return new Month(y, m, new HashMap<String, String[]>()).getDayHInfo(d);
	}

	@Test
	public void lunarDaysAndMonths() {
		assertEquals(2, new Month(2026, 12, new HashMap<String, String[]>()).firstDayOfWeek);
		// On the first day of a lunar month, slot 3 holds the month's name instead of the day's.
		assertEquals("正月", hint(2026, 2, 17)[3]);
		assertEquals("初二", hint(2026, 2, 18)[3]);
		assertEquals("廿一", hint(2026, 12, 29)[3]);
		assertEquals("冬月", hint(2026, 12, 9)[3]);
		assertEquals("闰六月", hint(2025, 7, 25)[3]);
	}

	@Test
	public void festivals() {
		assertEquals("春节", hint(2026, 2, 17)[1]);
		assertEquals("除夕", hint(2026, 2, 16)[1]);
		assertEquals("情人节", hint(2026, 2, 14)[1]);
		assertNull(hint(2026, 2, 1)[1]);
		// 2023 had a leap second month: only the first 二月初二 is 龙抬头
		assertEquals("龙抬头", hint(2023, 2, 21)[1]);
		assertNull(hint(2023, 3, 23)[1]);
	}

	@Test
	public void solarTerms() {
		assertEquals("冬至", hint(2026, 12, 22)[2]);
		assertEquals("小寒", hint(2024, 1, 6)[2]);
		assertEquals("立春", hint(2024, 2, 4)[2]);
		assertEquals("清明", hint(2026, 4, 5)[2]);
	}

	@Test
	public void weekAtTheYearsEndBelongsToTheNextYear() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, 11, 27);
		// The week holding the year's last days counts as week 1 of the next year, and its entry
		// at index 6 is a Saturday of that year.
		Week w = new Week(c);
		assertEquals(1, w.weekOfYear);
		assertEquals(2027, w.getYear());
		assertEquals("[2027, 1, 2]", java.util.Arrays.toString(w.getWeekL().get(6)));
	}
}
