/*
 * Checks that tapping a month cell opens that day's detail with its reminders and diaries, and
 * that back returns home.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Diary;
import com.lantatix.calendar.data.Month;

import org.junit.Test;

import java.util.Calendar;

public class DayDetailTest extends Host {

	/**
	 * Cells run Sunday first, seven to a row, from the month's first weekday. With firstDayOfWeek
	 * 2, day 15 is cell 16, which is column 2, row 2, and is tapped at (400, 550).
	 */
	void tapDay(VMonth vm, Month m, int day) {
		int cell = m.firstDayOfWeek + day - 1;
		tap(vm, 120 + cell % 7 * 140, cell / 7 * 220 + 110);
	}

	@Test
	public void tapOnADayOpensItsDetail() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 15);
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 30);
		// The reminder is written to the alarm file before start so it is read at launch; the
		// diary goes straight into the live list afterwards.
		alarms(alarm(1, "还款", 12, c.getTimeInMillis()));
		DCalendarAt at = start();
		Diary d = new Diary();
		d.title = "周记";
		d.content = "";
		d.diaryDate = c.getTimeInMillis();
		at.datamng.diaryList.add(d);

		VMonth vm = at.vrl.vmain.vmonth;
		Month m = at.getMonth(0);
		tapDay(vm, m, 15);
		assertEquals(DR.V_DAY_DETAIL, at.vrl.curView);
		String lines = at.vrl.vdetail.lines.toString();
		assertTrue(lines, lines.startsWith("[" + at.year + "年" + at.month + "月15日 " + DR.WEEK_DAY_STR[c.get(Calendar.DAY_OF_WEEK) - 1]));
		assertTrue(lines, lines.contains("农历" + m.getDayHInfo(15)[3]));
		assertTrue(lines, lines.contains("提醒：还款  10:30") && lines.contains("日记：周记"));

		at.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(DR.V_HOME, at.vrl.curView);
		assertEquals(15, vm.touchYMD[2]);

		tapDay(vm, m, 16);
		lines = at.vrl.vdetail.lines.toString();
		assertFalse(lines, lines.contains("提醒") || lines.contains("日记"));
		at.vrl.back();

		// A cell before day 1 exists only when the month does not start on Sunday, and tapping it
		// stays home.
		if (m.firstDayOfWeek > 0) {
			tap(vm, 120, 110);
			assertEquals(DR.V_HOME, at.vrl.curView);
		}
	}
}
