/*
 * Starts the app, saves a screenshot and checks that it opens on the current month, with a full
 * day count and a lunar hint for today. Back on the home view then finishes the activity.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.Month;

import org.junit.Test;

import java.util.Calendar;

/**
 * The start: opens the app on today's month and saves the screen as target/start.png.
 */
public class Start extends Host {

	@Test
	public void opensOnTodaysMonth() throws Exception {
		DCalendarAt at = start();
		save(at.getWindow().getDecorView(), "start.png");
		Calendar c = Calendar.getInstance();
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", at.vrl.monthTitle);
		Month m = at.getMonth(0);
		assertEquals(c.getActualMaximum(Calendar.DAY_OF_MONTH), m.days);
		assertTrue(m.getDayHInfo(at.day)[3] != null);

		at.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(at.isFinishing());
	}
}
