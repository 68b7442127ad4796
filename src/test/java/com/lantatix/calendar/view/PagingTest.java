/*
 * Checks that vertical drags page the month view and that the month title follows.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lantatix.calendar.DCalendarAt;

import org.junit.Test;

public class PagingTest extends Host {

	@Test
	public void flingsPageTheMonthsAndTheTitleFollows() {
		DCalendarAt at = start();
		VMonth vm = at.vrl.vmain.vmonth;
		int[] next = at.datamng.getYearMonth(1), prev = at.datamng.getYearMonth(-1);

		// Dragging up moves to the next month, page 1.
		touch(vm, 500, 1100, 300);
		assertEquals(next[0] + "年" + next[1] + "月", at.vrl.monthTitle);
		assertEquals(1, vm.ui);
		assertNotNull(at.getMonth(next[0] + "" + next[1]));

		touch(vm, 500, 300, 1100);
		touch(vm, 500, 300, 1100);
		assertEquals(prev[0] + "年" + prev[1] + "月", at.vrl.monthTitle);
		assertNotNull(at.datamng.getMonth(-2));

		// A 15-pixel drag pages nothing, leaving page -1.
		touch(vm, 500, 600, 615);
		assertEquals(-1, vm.ui);
	}
}
