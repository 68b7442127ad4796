/*
 * Checks that holiday data from HolidayServer marks days as rest (2) or work (1), names the
 * holiday in slot 0, and is kept for starts without the server.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantatix.calendar.DCalendarAt;

import org.junit.Test;

import holiday.HolidayServer;

public class HolidayTest extends Host {

	static String name(DCalendarAt at, int y, int m, int d) {
		return at.datamng.getMonth(at.datamng.getMonthIndexByYM(y, m)).getDayHInfo(d)[0];
	}

	@Test
	public void holidaysAreDownloadedMarkedAndKept() throws Exception {
		final DCalendarAt at = start();
		// The list loads in the background, so the test polls until the first mark appears.
		assertTrue(waitFor(() -> at.isHoliday(2026, 10, 1) == 2));
		assertEquals(1, at.isHoliday(2026, 10, 10));
		assertEquals(0, at.isHoliday(2026, 10, 8));
		assertEquals("国庆节", name(at, 2026, 10, 7));

		HolidayServer.stop();
		DCalendarAt again = start();
		assertEquals(2, again.isHoliday(2026, 10, 1));
		assertEquals("国庆节", name(again, 2026, 10, 1));
	}

	@Test
	public void noKeptListAndNoServerGiveNoMarks() throws Exception {
		HolidayServer.stop();
		DCalendarAt at = start();
		// Gives a failing download time to finish before checking that nothing is marked.
		Thread.sleep(300);
		idle();
		assertEquals(0, at.isHoliday(2026, 10, 1));
		assertNull(name(at, 2026, 10, 1));
	}
}
