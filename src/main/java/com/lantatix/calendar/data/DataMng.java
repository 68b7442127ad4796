/*
 * Loads and caches the calendar's data around one starting date. Months are kept by year and
 * month, and weeks by their offset from the Sunday that starts the starting date's week. Alongside
 * them it keeps a holiday map, two sorted lists of calendar reminders, the diary list and today's
 * car-limit text. The constructor reads everything at once and then fetches a holiday list on a
 * background thread. That result is swapped into the same holidays map on the main thread, and
 * every Month holds a reference to this map, so months show new holidays without being rebuilt.
 * Finished month, week and holiday setup is reported through Callback by posts to the main looper.
 */
package com.lantatix.calendar.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import hz.dodo.FileUtil;
import hz.dodo.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * The months and weeks by index (0 the month and the week of the given date, +1 the next),
 * the holidays, the reminders, the diaries and the car limit of today.
 */
public class DataMng {

	/**
	 * Each method is called from a Runnable posted to the main looper, never directly from the
	 * thread that did the work.
	 */
	public interface Callback {
		void initMonthComplete(int index);

		void initWeekComplete(int index);

		void initHolidayComplete(int year);
	}

	Context ctx;
	Callback callback;
	Handler handler;
	SharedPreferences sp;
	/**
	 * month is 1..12; month index 0 and the month keys are counted from this year and month.
	 */
	int year, month;
	/**
	 * Midnight of the Sunday on or before the starting date; week index 0 begins here and index n
	 * starts n * 7 days later.
	 */
	Calendar sunday;
	/**
	 * The key joins year and month with no separator, for example 2024 and 3 give "20243".
	 */
	HashMap<String, Month> months = new HashMap<String, Month>();
	HashMap<Integer, Week> weeks = new HashMap<Integer, Week>();
	// "year-month-day" -> the record {year, month, day, type, name}
	HashMap<String, String[]> holidays = new HashMap<String, String[]>();

	public List<Alarm> calendarAlarmList, remindListAtMW;
	public List<Diary> diaryList = new ArrayList<Diary>();
	public String limitOfCarNumber;

	public DataMng(Context ctx, Callback callback, int year, int month, int day) {
		this.ctx = ctx;
		this.callback = callback;
		this.year = year;
		this.month = month;
		handler = new Handler(Looper.getMainLooper());
		sp = ctx.getSharedPreferences(DR.SP_TABLE, Context.MODE_PRIVATE);

		calendarAlarmList = AlarmUtil.getCalenderAlarms(ctx, false);
		remindListAtMW = AlarmUtil.getCalenderAlarms(ctx, true);
		AlarmUtil.sortAlarmReverse(remindListAtMW);
		AlarmUtil.sortAlarm(calendarAlarmList);
		readDiaryList();

		sunday = Calendar.getInstance();
		sunday.clear();
		// clear() zeroes the time fields first, so this is local midnight of the starting day.
		sunday.set(year, month - 1, day);
		// Must run before the next line moves the calendar to Sunday, so the car limit is read for
		// the starting day itself.
		limitOfCarNumber = AlarmUtil.getLimitOfCarNumber(ctx, sunday.getTimeInMillis());
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Thursday (5) moves back 4 days
		// and a Sunday stays put.
		sunday.add(Calendar.DAY_OF_MONTH, 1 - sunday.get(Calendar.DAY_OF_WEEK));

		// The cached list is parsed first so holidays can show at once. Its first line, the
		// version, is appended to the request URL, or "0" when nothing is cached.
		String kept = sp.getString(DR.K_HOLIDAY, null);
		parseHoliday(kept, holidays);
		loadHoliday(kept == null ? "0" : kept.split("\n")[0].trim());
		// Months and weeks -1, 0 and +1 are built now, and the callbacks for them run later on the
		// main thread.
		initMonth(callback, new int[] { -1, 0, 1 });
		initWeek(callback, new int[] { -1, 0, 1 });
	}

	/**
	 * Calendar carries month overflow into the year: with year 2024 and month 1, index -1 sets
	 * month -1, which becomes December 2023 and returns {2023, 12}.
	 */
	public int[] getYearMonth(int index) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1 + index, 1);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1 };
	}

	/**
	 * The inverse of getYearMonth: for a start of 2024-1, (2023 - 2024) * 12 + 12 - 1 = -1.
	 */
	public int getMonthIndexByYM(int y, int m) {
		return (y - year) * 12 + m - month;
	}

	/**
	 * Built on first use and cached under its "yearmonth" key, so later calls return the same
	 * object.
	 */
	public Month getMonth(int index) {
		int[] ym = getYearMonth(index);
		Month m = months.get(ym[0] + "" + ym[1]);
		if (m == null) {
			m = new Month(ym[0], ym[1], holidays);
			months.put(ym[0] + "" + ym[1], m);
		}
		return m;
	}

	public Month getMonth(String key) {
		return months.get(key);
	}

	/**
	 * The clone leaves sunday unchanged. A negative index steps back whole weeks.
	 */
	public Week getWeek(int index) {
		Week w = weeks.get(index);
		if (w == null) {
			Calendar c = (Calendar) sunday.clone();
			c.add(Calendar.DAY_OF_MONTH, index * 7);
			w = new Week(c);
			weeks.put(index, w);
		}
		return w;
	}

	/**
	 * Each month is built synchronously in the loop; only the completion callback is deferred to
	 * the main thread.
	 */
	public void initMonth(final Callback cb, int[] indexes) {
		for (final int i : indexes) {
			getMonth(i);
			handler.post(new Runnable() {
				@Override
				public void run() {
					cb.initMonthComplete(i);
				}
			});
		}
	}

	public void initWeek(final Callback cb, int[] indexes) {
		for (final int i : indexes) {
			getWeek(i);
			handler.post(new Runnable() {
				@Override
				public void run() {
					cb.initWeekComplete(i);
				}
			});
		}
	}

	/**
	 * The key has no zero padding, for example "2024-5-1". The result is the record's type field
	 * parsed as an int, or 0 when the date has no record.
	 */
	public int isHoliday(int y, int m, int d) {
		String[] h = holidays.get(y + "-" + m + "-" + d);
		return h == null ? 0 : Integer.parseInt(h[3]);
	}

	// The list is its version on the first line, then a record a line: year,month,day,type,name
	static void parseHoliday(String list, HashMap<String, String[]> map) {
		// A null list, such as nothing cached yet, adds nothing.
		if (list == null)
			return;
		for (String line : list.split("\n")) {
			String[] f = line.trim().split(",");
			// Lines whose comma count gives a different field count from DR.C_HOLIDAY_FIELDS are
			// skipped. A later record for the same date replaces an earlier one.
			if (f.length == DR.C_HOLIDAY_FIELDS)
				map.put(f[0] + "-" + f[1] + "-" + f[2], f);
		}
	}

	void loadHoliday(final String version) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The connect and read timeouts are 5 seconds each, so a dead network fails
					// within seconds rather than hanging the thread.
					HttpURLConnection conn = (HttpURLConnection) new URL(DR.URL_HOLIDAY + version).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					// The "\A" delimiter makes the whole response a single token.
					Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
					final String list = s.hasNext() ? s.next().trim() : "";
					in.close();
					// An empty response keeps both the current map and the stored copy as they
					// are.
					if (list.length() == 0)
						return;
					// Parsing goes into a fresh map on this thread, so the shared holidays map is
					// changed only on the main thread, below.
					final HashMap<String, String[]> map = new HashMap<String, String[]>();
					parseHoliday(list, map);
					// Stored before the swap, so the next start parses this list and sends its
					// first line as the version.
					sp.edit().putString(DR.K_HOLIDAY, list).commit();
					handler.post(new Runnable() {
						@Override
						public void run() {
							holidays.clear();
							holidays.putAll(map);
							callback.initHolidayComplete(year);
						}
					});
				} catch (Exception e) {
					// On any failure the holidays already loaded stay in use, and the error is
					// only logged.
					Logger.e("DataMng loadHoliday() " + e);
				}
			}
		}.start();
	}

	// The diaries are kept newest first as "&"-separated records of "@"-separated, URL-encoded
	// fields: diaryDate, title, content.
	void readDiaryList() {
		// Cleared first, so reading again replaces the list instead of appending to it.
		diaryList.clear();
		String s = new FileUtil().readPrivate(ctx, DR.DIARYLIST);
		if (s == null || s.length() == 0)
			return;
		try {
			for (String r : s.split("&")) {
				// A limit of -1 keeps trailing empty fields, so "123@t@" gives {"123", "t", ""}
				// and an empty content still has f[2]. URLEncoder encodes "&" and "@" inside
				// fields, so these separators can only appear between fields.
				String[] f = r.split("@", -1);
				Diary d = new Diary();
				d.diaryDate = Long.parseLong(f[0]);
				d.title = URLDecoder.decode(f[1], "UTF-8");
				d.content = URLDecoder.decode(f[2], "UTF-8");
				diaryList.add(d);
			}
		} catch (Exception e) {
			// Parsing stops at the first bad record; records read before it stay in the list.
			Logger.e("DataMng readDiaryList() " + e);
		}
	}

	/**
	 * Written in list order, so the entry at index 0 (the newest, as VAdd inserts) comes first in
	 * the file.
	 */
	public void saveDiaryList() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Diary d : diaryList) {
				if (sb.length() > 0)
					sb.append("&");
				sb.append(d.diaryDate).append("@").append(URLEncoder.encode(d.title, "UTF-8")).append("@")
						.append(URLEncoder.encode(d.content, "UTF-8"));
			}
		} catch (Exception e) {
			Logger.e("DataMng saveDiaryList() " + e);
		}
		// The text built so far is written even if encoding threw part way through.
		new FileUtil().writePrivate(ctx, DR.DIARYLIST, sb.toString());
	}

	public void destroy() {
		// Drops month, week and holiday callbacks that have been posted but have not yet run.
		handler.removeCallbacksAndMessages(null);
		months.clear();
		weeks.clear();
	}
}
