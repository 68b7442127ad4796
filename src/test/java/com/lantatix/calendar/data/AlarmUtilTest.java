package com.lantatix.calendar.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lantatix.calendar.view.Host;

import org.junit.Test;

import hz.dodo.FileUtil;

import java.util.Calendar;
import java.util.List;

public class AlarmUtilTest extends Host {

	@Test
	public void alarmFileRoundTrip() {
		Alarm a = alarm(5, "开会", 12, day(3));
		a.onceMores = new long[] { 100, 200 };
		a.weeks = new int[] { 1, 3, 5 };
		a.delayCount = -2;
		Alarm other = alarm(6, "闹钟", 11, day(3));
		other.workDayType = 0;
		alarms(a, other);
		List<Alarm> all = AlarmUtil.getAlarms(app);
		assertEquals(2, all.size());
		Alarm b = all.get(0);
		assertEquals(AlarmUtil.alarmToString(a), AlarmUtil.alarmToString(b));
		assertArrayEquals(new int[] { 1, 3, 5 }, b.weeks);
		// the calendar takes only its own reminders (workDayType 10)
		List<Alarm> mine = AlarmUtil.getCalenderAlarms(app, true);
		assertEquals(1, mine.size());
		assertEquals(-2, mine.get(0).delayCount);
		// a short record of the alarm app's is passed over, not the whole list lost
		new FileUtil().write(DR.ALARM_LIST, AlarmUtil.alarmToString(a) + "&7@0@2");
		assertEquals(1, AlarmUtil.getCalenderAlarms(app, true).size());
	}

	@Test
	public void reminderTimesRollForward() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, 1, 29, 9, 0);
		Alarm yearly = alarm(1, "生日", 13, c.getTimeInMillis());
		AlarmUtil.setCalendarLoopAlarmTime(yearly);
		assertEquals("2028-02-29 09:00", AlarmUtil.formatTime(yearly.startTime));
		// a birthday decades back moves to its next date after now
		c.set(1990, 4, 1, 9, 0);
		Alarm birthday = alarm(3, "妈妈生日", 13, c.getTimeInMillis());
		AlarmUtil.setCalendarLoopAlarmTime(birthday);
		c.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
		if (c.getTimeInMillis() < System.currentTimeMillis())
			c.add(Calendar.YEAR, 1);
		assertEquals(c.getTimeInMillis(), birthday.startTime);
		// a monthly reminder on the 31st goes to the first 31st after now, whatever month now is
		c.set(2025, 0, 31, 10, 0);
		Alarm monthly = alarm(5, "房租", 12, c.getTimeInMillis());
		AlarmUtil.setCalendarLoopAlarmTime(monthly);
		int n = 0;
		do
			c.setTimeInMillis(day(n++) + 10 * 3600000L);
		while (c.get(Calendar.DAY_OF_MONTH) != 31 || c.getTimeInMillis() < System.currentTimeMillis());
		assertEquals(c.getTimeInMillis(), monthly.startTime);
		Alarm coming = alarm(4, "纪念日", 13, day(1) + 9 * 3600000L);
		AlarmUtil.setCalendarLoopAlarmTime(coming);
		assertEquals(day(1) + 9 * 3600000L, coming.startTime);

		Alarm early = alarm(2, "还款", 11, day(5) + 10 * 3600000L);
		early.delayCount = -2;
		AlarmUtil.setCalendarLoopAlarmTime(early);
		assertEquals(day(3) + (8 * 60 + 59) * 60000L, early.alarmTime);
	}
}
