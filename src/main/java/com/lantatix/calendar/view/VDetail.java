/*
 * Builds one of three detail pages as parallel lists of text lines and colours: a day, a reminder
 * or a diary. setData picks the kind from the screen id and reads its data from DR's selection
 * fields and DataMng. onDraw then wraps every line to the width between the side margins.
 */
package com.lantatix.calendar.view;

import android.graphics.Canvas;
import android.view.View;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Diary;

import hz.dodo.PaintUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The detail of a day (DR.YMD), of a reminder (DR.REMIND_DETAIL_INDEX) or of a diary
 * (DR.DIARY_DETAIL_INDEX), drawn as lines of text.
 */
public class VDetail extends View {
	static final String[] REPEAT = { "单次", "每月", "每年" };
	/**
	 * Indexes 0 to 3 match the hint slots returned by Month.getDayHInfo.
	 */
	static final int[] HINT_COLORS = { DR.CLR_CA_A3, DR.CLR_CA_A1, DR.CLR_CA_A2, 0xFF768082 };

	DCalendarAt at;
	int vw, vh, lrMargin, lineh;
	List<String> lines = new ArrayList<String>();
	List<Integer> colors = new ArrayList<Integer>();

	public VDetail(DCalendarAt at, int vw, int vh) {
		super(at);
		this.at = at;
		this.vw = vw;
		this.vh = vh;
		lrMargin = vw * 50 / 1080;
		// Line height is scaled from an 1845 px tall layout.
		lineh = at.fh * 90 / 1845;
	}

	void add(String line, int color) {
		lines.add(line);
		colors.add(color);
	}

	public void setData(int id) {
		lines.clear();
		colors.clear();
		if (id == DR.V_DAY_DETAIL) {
			int y = DR.YMD[0], m = DR.YMD[1], d = DR.YMD[2];
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(y, m - 1, d);
			add(y + "年" + m + "月" + d + "日 " + DR.WEEK_DAY_STR[c.get(Calendar.DAY_OF_WEEK) - 1], DR.CLR_C_B1);
			// The month index is taken relative to DataMng's starting month, so the month is built
			// and cached if it isn't already.
			String[] hints = at.datamng.getMonth(at.datamng.getMonthIndexByYM(y, m)).getDayHInfo(d);
			// The lunar line is always added. Holiday, festival and solar term each appear only
			// when they are set.
			add("农历" + hints[3], HINT_COLORS[3]);
			for (int i = 0; i < 3; i++)
				if (hints[i] != null)
					add(hints[i], HINT_COLORS[i]);
			int holiday = at.isHoliday(y, m, d);
			if (holiday != 0)
				add(holiday == 1 ? "班" : "休", DR.CLR_CA_A3);
			// t is local midnight of the day, since clear() zeroed the time. Reminders and diaries
			// count when their time falls within the 86,400,000 ms that follow it.
			long t = c.getTimeInMillis();
			if (at.datamng.calendarAlarmList != null)
				for (Alarm a : at.datamng.calendarAlarmList)
					if (a.startTime >= t && a.startTime < t + 86400000L)
						add("提醒：" + a.content + "  " + AlarmUtil.formatTime(a.startTime).substring(11), DR.CLR_CA_A7);
			for (Diary diary : at.datamng.diaryList)
				if (diary.diaryDate >= t && diary.diaryDate < t + 86400000L)
					add("日记：" + diary.title, DR.CLR_CA_A1);
		} else if (id == DR.V_REMIND_DETIAL) {
			// An index outside the list leaves the page empty rather than failing.
			if (at.datamng.calendarAlarmList == null || DR.REMIND_DETAIL_INDEX >= at.datamng.calendarAlarmList.size())
				return;
			Alarm a = at.datamng.calendarAlarmList.get(DR.REMIND_DETAIL_INDEX);
			add(a.content, 0xFF768082);
			add("时间：" + AlarmUtil.formatTime(a.startTime), DR.CLR_CA_A10);
			add("重复：" + REPEAT[a.type - 11], DR.CLR_CA_A10);
			add("提前：" + (a.delayCount == 0 ? "不提前" : -a.delayCount + "天"), DR.CLR_CA_A10);
		} else if (DR.DIARY_DETAIL_INDEX < at.datamng.diaryList.size()) {
			Diary diary = at.datamng.diaryList.get(DR.DIARY_DETAIL_INDEX);
			add(diary.title, 0xFF768082);
			add(AlarmUtil.formatTime(diary.diaryDate), DR.CLR_CA_A10);
			// A limit of -1 keeps trailing empty lines, so blank lines at the end still take up
			// space.
			for (String line : diary.content.split("\n", -1))
				add(line, 0xFF768082);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(PaintUtil.pfd);
		PaintUtil.paint.setTextSize(PaintUtil.fontS_4);
		// The first baseline sits one line height below the top.
		int y = lineh;
		for (int i = 0; i < lines.size(); i++) {
			PaintUtil.paint.setColor(colors.get(i));
			String s = lines.get(i);
			do {
				// breakText counts the characters that fit in the width. max(1, ...) forces
				// progress when not even one fits, so the loop always ends. An empty line is still
				// drawn once and moves y down by one line.
				int n = Math.max(1, PaintUtil.paint.breakText(s, true, vw - 2 * lrMargin, null));
				canvas.drawText(s.substring(0, Math.min(n, s.length())), lrMargin, y, PaintUtil.paint);
				s = s.substring(Math.min(n, s.length()));
				y += lineh;
			} while (s.length() > 0);
		}
	}
}
