/*
 * Checks adding, ordering, showing and deleting reminders through the reminder display page, and
 * that a past one-time reminder is closed by the alarm app.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class RemindTest extends Host {

	/**
	 * A top-right tap opens the add page. The title, the date and a fixed 9:00 time are set, and
	 * the repeat button whose id equals type is checked; the same tap then saves. The month goes
	 * in as Calendar's 0-based value.
	 */
	void add(VRL vrl, String content, long date, int type) {
		tap(vrl, 1000, 80);
		assertEquals(DR.V_REMIND_ADD, vrl.curView);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		vrl.vremindAdd.etTitle.setText(content);
		vrl.vremindAdd.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		vrl.vremindAdd.onTimeSet(null, 9, 0);
		vrl.vremindAdd.rgRepeat.check(type);
		tap(vrl, 1000, 80);
	}

	@Test
	public void addedRemindersAreListedSoonestFirst() {
		DCalendarAt at = start();
		VRL vrl = at.vrl;
		// The middle bottom-bar tap opens the reminder display.
		tap(vrl, 540, 1750);
		assertEquals(DR.V_DISPLAY, vrl.curView);
		assertTrue(vrl.vdisplay.openAlarms.isEmpty());

		add(vrl, "", day(1), 11);
		assertEquals("日历:请输入提醒内容", ShadowToast.getTextOfLatestToast());
		vrl.back();
		// Type 12 repeats, so a date three days back rolls forward past tomorrow and sorts after
		// the one-time reminder for tomorrow.
		add(vrl, "还款", day(-3), 12);
		add(vrl, "开会", day(1), 11);
		assertEquals(DR.V_DISPLAY, vrl.curView);
		List<Alarm> list = vrl.vdisplay.openAlarms;
		assertEquals(2, list.size());
		assertEquals("开会", list.get(0).content);
		assertEquals(day(1) + 9 * 3600000L, list.get(0).startTime);
		assertEquals("还款", list.get(1).content);
		assertTrue(list.get(1).startTime > day(1));
		assertEquals(2, at.datamng.remindListAtMW.size());

		tap(vrl, 300, 160 + 80);
		assertEquals(DR.V_REMIND_DETIAL, vrl.curView);
		assertEquals("[开会, 时间：" + AlarmUtil.formatTime(day(1) + 9 * 3600000L) + ", 重复：单次, 提前：不提前]", vrl.vdetail.lines.toString());
	}

	@Test
	public void deleteAsksThenRemoves() {
		alarms(alarm(7, "开会", 11, day(2)));
		DCalendarAt at = start();
		VRL vrl = at.vrl;
		tap(vrl, 540, 1750);
		// The right end of the first row asks first. The negative button keeps the reminder; the
		// positive one empties the alarm file.
		tap(vrl, 1000, 160 + 80);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, vrl.vdisplay.openAlarms.size());

		tap(vrl, 1000, 160 + 80);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(vrl.vdisplay.openAlarms.isEmpty());
		assertEquals("", new hz.dodo.FileUtil().read(DR.ALARM_LIST));
		assertTrue(at.datamng.remindListAtMW == null || at.datamng.remindListAtMW.isEmpty());
	}

	@Test
	public void pastSingleReminderIsClosedByTheAlarmApp() {
		alarms(alarm(3, "旧事", 11, day(-2)), alarm(4, "开会", 11, day(2)));
		DCalendarAt at = start();
		// Only the future reminder reaches the calendar's list, while both records stay in the
		// alarm file.
		assertEquals(1, at.datamng.calendarAlarmList.size());
		List<Alarm> all = AlarmUtil.getAlarms(at);
		assertEquals(2, all.size());
		// The past record is found by id, since the file order is not assumed.
		assertFalse(all.get(all.get(0).id == 3 ? 0 : 1).open);
	}
}
