/*
 * Checks the switch between month and week views, paging through weeks with their titles and month
 * data, and reading of the car-limit file.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Week;

import org.junit.Test;

import hz.dodo.FileUtil;

import java.io.File;

public class WeekTest extends Host {

	@Test
	public void weekIconSwitchesToThePagedWeeks() {
		DCalendarAt at = start();
		VMain vm = at.vrl.vmain;
		// The icon at x 950 shows the week pager; the one at x 820 brings back the month view.
		tap(vm.vicon, 950, 30);
		assertEquals(1, vm.homeChildView);
		assertEquals(1, vm.viewPager.getCurrentItem());
		Week w = at.getWeek(0);
		assertEquals(w.getYear() + "年 第" + w.weekOfYear + "周", at.vrl.weekTitle);
		boolean today = false;
		for (Integer[] d : w.getWeekL())
			today |= d[0] == at.year && d[1] == at.month && d[2] == at.day;
		assertTrue(today);

		// across a month's end both months of a week are loaded for their hints
		for (int i = 1; i <= 6; i++) {
			touch(vm.vweek, 500, 1100, 300);
			w = at.getWeek(i);
			assertEquals(w.getYear() + "年 第" + w.weekOfYear + "周", at.vrl.weekTitle);
			for (Integer[] d : w.getWeekL())
				assertNotNull(at.getMonth(d[0] + "" + d[1]));
		}
		// One drag back from page 6 leaves page 5.
		touch(vm.vweek, 500, 300, 1100);
		assertEquals(5, vm.vweek.ui);

		tap(vm.vicon, 820, 30);
		assertEquals(0, vm.homeChildView);
	}

	@Test
	public void carLimitShowsTodaysEntryOfAFreshFile() {
		new FileUtil().write(DR.WEATHER_FILE + ".carlimited", "1和6&2和7&3和8");
		assertEquals("1和6", start().datamng.limitOfCarNumber);

		// An entry is taken only from a recent file; with the file dated eight days back, no limit
		// is given.
		new File(DR.WEATHER_FILE + ".carlimited").setLastModified(day(-8) + 3600000L);
		assertNull(start().datamng.limitOfCarNumber);
	}
}
