/*
 * Reads and writes the alarm list, which is a text file in the alarm package's data directory. It
 * also works out when calendar reminders next fire, and reads weather and car-limit files left by
 * the weather package. Each alarm is stored as one string of twenty "@"-separated fields built by
 * alarmToString, and records are joined by "&". getAlarms and getCalenderAlarms split that text
 * back into Alarm objects. setCalendarLoopAlarmTime moves a monthly or yearly reminder past the
 * current time, then derives alarmTime from startTime and delayCount. All methods are static, and
 * the package queries gate every read of the weather package's files.
 */
package com.lantatix.calendar.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.lantatix.calendar.R;

import hz.dodo.FileUtil;
import hz.dodo.Logger;
import hz.dodo.PkgMng;
import hz.dodo.SDCard;
import hz.dodo.StrUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmUtil {

	// alarm对象转换成string
	public static String alarmToString(Alarm alarm) {
		// A null alarm gives the empty string. Because the string is built field by field, an
		// exception returns whatever was appended before it.
		String saveContent = "";
		if (alarm == null)
			return saveContent;

		try {
			// Weeks are joined with ":", so {1,3,5} gives "1:3:5". A null or empty array leaves
			// "0". Only the exact string "0" counts as unset, so {0,3} still gives "0:3".
			String weekstr = "0";
			int[] weeks = alarm.weeks;
			if (weeks != null)
				for (int i = 0; i < weeks.length; i++) {
					if (i < weeks.length - 1)
						weekstr = "0".equals(weekstr) ? (weeks[i] + ":")
								: (weekstr + weeks[i] + ":");
					else
						weekstr = "0".equals(weekstr) ? weeks[i] + ""
								: weekstr + weeks[i];
				}
			// onceMores are joined the same way, for example {100,200} gives "100:200". A null or
			// empty array leaves this field empty.
			String onceStr = "";
			long[] onceMore = alarm.onceMores;
			if (onceMore != null)
				for (int i = 0; i < onceMore.length; i++) {
					if (i < onceMore.length - 1)
						onceStr = onceStr + onceMore[i] + ":";
					else
						onceStr = onceStr + onceMore[i];
				}
			// The order here is the index order getAlarms reads back: id is field 0, startTime
			// field 14, onceMores 17, weeks 18 and workDayType 19.
			saveContent = saveContent + (alarm.id + "@");
			saveContent = saveContent + (alarm.alarmTime + "@");
			saveContent = saveContent + (alarm.type + "@");
			saveContent = saveContent + (alarm.soundRaw + "@");
			saveContent = saveContent + (alarm.content + "@");
			saveContent = saveContent + (alarm.open + "@");
			saveContent = saveContent + (alarm.focusWeather + "@");
			saveContent = saveContent + (alarm.textSpeak + "@");
			saveContent = saveContent + (alarm.ringTime + "@");
			saveContent = saveContent + (alarm.delayCount + "@");
			saveContent = saveContent + (alarm.isDelayPrompt + "@");
			saveContent = saveContent + (alarm.vibrate + "@");
			saveContent = saveContent + (alarm.delayRingedCount + "@");
			saveContent = saveContent + (alarm.delayRingGap + "@");
			saveContent = saveContent + (alarm.startTime + "@");
			saveContent = saveContent + (alarm.endTime + "@");
			saveContent = saveContent + (alarm.dayGap + "@");				
			saveContent = saveContent + (onceStr + "@");
			saveContent = saveContent + (weekstr + "@");		
			saveContent = saveContent + (alarm.workDayType);
		} catch (Exception e) {
			Logger.e("Calandar--alarmToString出现异常，"
					+ e.getMessage());
		}

		return saveContent;
	}

	// 对List<Alarm>内alarm对象按照startTime的早晚排序
	public static void sortAlarm(List<Alarm> alarmList) {
		if (alarmList != null) {
			try {
				// Sorts in place, earliest startTime first. The long overload compares with
				// branches instead of subtraction, so a gap outside int range cannot flip the
				// sign. A failure during sorting is only logged.
				Collections.sort(alarmList, new Comparator<Alarm>() {
					@Override
					public int compare(Alarm obj1, Alarm obj2) {
						return compare(obj1.startTime, obj2.startTime);
					}

					public int compare(long time1, long time2) {
						if (time1 < time2)
							return -1;
						if (time1 == time2) {
							return 0;
						}
						return 1;
					}
				});
			} catch (Exception e) {
				Logger.e("AlarmUtil sortAlarm() -- "
						+ e.getMessage());
			}
		}
	}

	// 按照startTime的晚早排序
	public static void sortAlarmReverse(List<Alarm> alarmList) {

		if (alarmList != null)
			try {
				Collections.sort(alarmList, new Comparator<Alarm>() {
					@Override
					public int compare(Alarm alarm1, Alarm alarm2) {
						// Passing the second alarm's time first reverses the order, so the latest
						// startTime comes first.
						return compare(alarm2.startTime, alarm1.startTime);
					}

					public int compare(long time1, long time2) {
						if (time1 < time2)
							return -1;
						if (time1 == time2) {
							return 0;
						}
						return 1;
					}
				});
			} catch (Exception e) {
				Logger.e("AlarmUtil sortAlarmReverse() -- "
						+ e.getMessage());
			}

	}

	// 读取alarm文件里所有的闹钟
	public static List<Alarm> getAlarms(Context cx) {
		// numlines only marks how far parsing got, and it is logged with any error.
		int numlines = 0;
		List<Alarm> alarmslist = null;
		try {
			FileUtil file = new FileUtil();
			// A missing file gives an empty list. Empty content returns null, because alarmslist
			// has not been created yet. Any parse error drops the whole list and returns null.
			if (FileUtil.isExists(DR.ALARM_LIST) == null) {
				return new ArrayList<Alarm>();
			}

			String alarmstring = file.read(DR.ALARM_LIST);
			if ((alarmstring == null) || ("".equals(alarmstring))) {

				return alarmslist;
			}
			alarmslist = new ArrayList<Alarm>();
			String[] alarmstrings = alarmstring.trim().split("&");
			for (int i = 0; i < alarmstrings.length; i++) {

				String[] fields = alarmstrings[i].split("@");
				// 旧格式缺少workDayType字段，补0
				if (fields.length == 19) {
					String s = alarmstrings[i] + "@0";
					fields = s.split("@");
				}
				// Records with any field count other than 19 or 20 are skipped without notice.
				if (fields.length == 20) {
					Alarm a = new Alarm();
					a.id = Integer.parseInt(fields[0]);
					a.alarmTime = Long.parseLong(fields[1]);
					a.type = Integer.parseInt(fields[2]);
					numlines = 2;
					a.soundRaw = Uri.parse(fields[3]);
					a.content = fields[4];
					a.open = Boolean.parseBoolean(fields[5]);
					a.focusWeather = Boolean.parseBoolean(fields[6]);
					a.textSpeak = Boolean.parseBoolean(fields[7]);
					a.ringTime = Integer.parseInt(fields[8]);
					numlines = 3;
					a.delayCount = Integer.parseInt(fields[9]);

					numlines = 4;
					a.isDelayPrompt = Boolean.parseBoolean(fields[10]);
					a.vibrate = Integer.parseInt(fields[11]);
					numlines = 5;
					a.delayRingedCount = Integer.parseInt(fields[12]);
					numlines = 6;
					a.delayRingGap = Integer.parseInt(fields[13]);
					numlines = 7;
					a.startTime = Long.parseLong(fields[14]);
					a.endTime = Long.parseLong(fields[15]);
					a.dayGap = Integer.parseInt(fields[16]);
					numlines = 8;
					if (fields[17] != null) {
						// An empty field splits into one empty string, which is skipped, so it
						// reads back as the one-element array {0}.
						String[] onceMore = fields[17].split(":");
						if ((onceMore != null) && (onceMore.length > 0)) {
							long[] onceMores = new long[onceMore.length];
							for (int j = 0; j < onceMore.length; j++) {
								if (!"".equals(onceMore[j]))
									onceMores[j] = Long.parseLong(onceMore[j]);
							}
							a.onceMores = onceMores;
						}
					}

					if (fields[18] != null) {
						// The "0" written for an alarm without weeks reads back as {0}. A
						// non-numeric entry throws and abandons every record.
						String[] week = fields[18].split(":");
						int[] weeks = new int[week.length];
						for (int m = 0; m < week.length; m++) {
							weeks[m] = Integer.parseInt(week[m]);
							numlines = 9;
						}
						a.weeks = weeks;
					}

					// Strips a newline left from the file so the last field parses.
					a.workDayType = Integer.parseInt(fields[19]
							.replace("\n", ""));
					numlines = 10;
					alarmslist.add(a);
				}
			}
			return alarmslist;

		} catch (Exception e) {
			Logger.e("AlarmUtil getAlarms():读取闹钟列表文件"
					+ e.getMessage() + "错误行数：" + numlines);
		}
		return null;
	}

	// 设置日历提醒的下次闹钟时间
	public static void setCalendarLoopAlarmTime(Alarm alarm) {
		try {
			// Changes the alarm in place and returns nothing. Exceptions are only printed.
			long curTime = System.currentTimeMillis();

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(alarm.startTime);
			// 每月提醒：将日期设为当前时间之后
			if(alarm.type == 12 && alarm.startTime <= System.currentTimeMillis() ){			
				alarm.startTime = getNextMonthAlarmTimeByCurTime(alarm.startTime);
			}
			// 每年提醒
			if (alarm.type == 13) {
				// For a date other than February 29, the inner loop never runs and each pass adds
				// one year. For example, a start in May three years ago with now in June ends in
				// May of next year.
				while (c.getTimeInMillis() < curTime) { // 保证设置成当前时间之后

					// 先判断是否是2.29
					int day = c.get(Calendar.DAY_OF_MONTH);
					int month = c.get(Calendar.MONTH);
					// Adding a year to Feb 29 lands on Feb 28. The loop then adds years and resets
					// the month and day until the day matches, which is the next leap year. The outer
					// loop repeats this until the time is after now.
					c.add(Calendar.YEAR, 1);
					int compare = c.get(Calendar.DAY_OF_MONTH);
					while(day != compare){					
						c.add(Calendar.YEAR, 1);
						c.set(Calendar.MONTH, month);
						c.set(Calendar.DAY_OF_MONTH, day);

						compare = c.get(Calendar.DAY_OF_MONTH);	
					}	
				}
				alarm.startTime = c.getTimeInMillis();
			}

			// A positive delayCount leaves alarmTime unchanged.
			if (alarm.delayCount == 0) { // 没有提前提醒
				alarm.alarmTime = alarm.startTime;
			} else if (alarm.delayCount < 0) { // 提前若干天的8:59提醒
				// Example: startTime 14:00 on the 10th with delayCount -2 gives 08:59:00 on the
				// 8th. Milliseconds carry over from startTime because MILLISECOND is never reset.
				c.setTimeInMillis(alarm.startTime);
				c.add(Calendar.DAY_OF_MONTH, alarm.delayCount);
				c.set(Calendar.HOUR_OF_DAY, 8);
				c.set(Calendar.MINUTE, 59);
				c.set(Calendar.SECOND, 0);
				alarm.alarmTime = c.getTimeInMillis();

				// 如果提前提醒时间比当前时间早
				if (alarm.alarmTime < curTime) {
					alarm.alarmTime = alarm.startTime;
				}
			}

			String str = StrUtil.formatTime2(alarm.alarmTime);
			Logger.i("-------------日历提醒日闹钟时间为------------：( " + str
					+ " )");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据当前时间获得下一个月的时间
	 * 
	 * @param alarmTime
	 *            当前闹钟时间
	 * @return 当前时间之后的每月闹钟时间
	 */
	public static long getNextMonthAlarmTimeByCurTime(long alarmTime) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(alarmTime);
		int day = c.get(Calendar.DAY_OF_MONTH);
		Calendar curCalendar = Calendar.getInstance();
		// The alarm's day and time of day are kept, and the year and month are taken from now. If
		// that moment is not after now, one month is added. For example, the 15th at 10:00 with
		// now on the 20th gives the 15th of next month at 10:00.
		c.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
		c.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
		if (c.getTimeInMillis() <= curCalendar.getTimeInMillis()) {
			c.add(Calendar.MONTH, 1);
		}
		// Example: an alarm on the 31st with now April 10. The lenient calendar turns April 31
		// into May 1, which is after now, so no month is added, and the loop then gives May 31.
		int compare = c.get(Calendar.DAY_OF_MONTH);
		// A month without the day rolls over into the next one, which has it.
		while (day != compare) {
			c.set(Calendar.DAY_OF_MONTH, day);

			compare = c.get(Calendar.DAY_OF_MONTH);
		}
		return c.getTimeInMillis();
	}

	/**
	 * Keeps only records with more than 19 fields whose field 19 is "10". It parses just id,
	 * alarmTime, type, soundRaw, content, open, startTime, focusWeather and delayCount, so the
	 * other fields keep Alarm defaults. A missing file gives an empty list, while empty content or
	 * any parse error gives null.
	 */
	public static List<Alarm> getCalenderAlarms(Context cx, boolean must_open) {
		List<Alarm> alarmslist = null;
		int numlines = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			long todayTime = c.getTimeInMillis();
			// MILLISECOND is never reset, so the leftover milliseconds are cut here. For example,
			// 00:00:00.437 becomes 00:00:00.000.
			todayTime -= (todayTime % 1000);
			FileUtil file = new FileUtil();
			if (FileUtil.isExists(DR.ALARM_LIST) == null) {
				numlines = 1;
				return new ArrayList<Alarm>();
			}

			String alarmstring = file.read(DR.ALARM_LIST);
			numlines = 2;
			if ((alarmstring == null) || ("".equals(alarmstring)))
				return alarmslist;

			alarmslist = new ArrayList<Alarm>();
			String[] alarmstrings = alarmstring.trim().split("&");
			numlines = 3;
			for (int i = 0; i < alarmstrings.length; i++) {

				String[] fields = alarmstrings[i].split("@");
				numlines = 4;
				if ((fields.length > 19) && ("10".equals(fields[19]))) {
					Alarm a = new Alarm();
					a.id = Integer.parseInt(fields[0]);
					numlines = 5;
					a.alarmTime = Long.parseLong(fields[1]);

					a.type = Integer.parseInt(fields[2]);
					numlines = 6;
					a.soundRaw = Uri.parse(fields[3]);
					a.content = fields[4];
					numlines = 7;
					a.open = Boolean.parseBoolean(fields[5]);
					numlines = 8;
					a.startTime = Long.parseLong(fields[14]);
					// A type 11 alarm whose start has passed counts as closed before the must_open
					// filter runs.
					if ((a.startTime < System.currentTimeMillis())
							&& (a.type == 11))
						a.open = false;
					numlines = 9;
					if (must_open && !a.open)
						continue;

					numlines = 10;
					a.focusWeather = Boolean.parseBoolean(fields[6]);
					numlines = 11;
					a.delayCount = Integer.parseInt(fields[9]);
					numlines = 12;
					// 今天之前的单次提醒通知闹钟程序修改
					if ((a.startTime < todayTime)
							&& (a.type == 11)) {
						Intent it = new Intent(DR.ACTION_CHG_ALARM);
						it.putExtra("type", 2);
						it.putExtra("id", a.id);
						it.putExtra("alarmStr", alarmToString(a));
						cx.sendBroadcast(it);
						numlines = 13;
					} else {
						alarmslist.add(a);
						numlines = 14;
					}
				}
			}
			return alarmslist;
		} catch (Exception e) {
			Logger.e("AlarmUtil getCalenderAlarms() -- "
					+ e.getMessage() + "错误行数：" + numlines);
		}

		return null;
	}

	/**
	 * Returns null if the weather package is missing, if the day falls outside the file's
	 * seven-day window, if the file is empty or if anything throws.
	 */
	public static String getLimitOfCarNumber(Context cx, long curDateTime) {
		String limitCarNumbers = null;
		try {
			if (isInstalledSoftware(cx, DR.WEATHER_PACKAGE)) {
				FileUtil file = new FileUtil();
				long lastModify = FileUtil.fileLastModify(DR.WEATHER_FILE + ".carlimited");
				// Moves the time to the last millisecond one day later. For example, the file
				// modified Monday 09:00 and curDateTime Wednesday 00:00 give a difference of two
				// days and 15 hours minus 1 ms, so index 2.
				curDateTime += 86400000 - 1;
				if (curDateTime - lastModify > 604800000) {
					return null;
				}

				if (curDateTime - lastModify < 0) {
					return null;
				}

				// The file holds one "&"-separated entry per whole day since its modification. An
				// index past the last entry returns null.
				int index = (int) ((curDateTime - lastModify) / 86400000L);
				String carlimited = file.read(DR.WEATHER_FILE + ".carlimited");
				if ((carlimited == null) || ("".equals(carlimited))) {
					return null;
				}

				if (index >= carlimited.trim().split("&").length) {
					return null;
				}

				if (carlimited.trim().split("&")[index] == null)
					limitCarNumbers = "";
				else
					limitCarNumbers = carlimited.trim().split("&")[index];
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("AlarmUtil - getLimitOfCarNumber() -- "
					+ e.getMessage());
		}
		return limitCarNumbers;
	}

	public static String[] getWeatherInfo(Context cx) {
		String[] weatherInfo = null;
		if (isInstalledSoftware(cx, DR.WEATHER_PACKAGE)) {
			FileUtil fileUtil = new FileUtil();
			try {
				// Versions above 13 keep a current-city file whose first comma field names the
				// weather file. Older versions use a fixed path on external storage. The result is
				// that file's comma-separated fields, or null.
				if (PkgMng.getVersionCode(DR.WEATHER_PACKAGE, cx) > 13) {
					String curCity = fileUtil.read(DR.WEATHER_FILE + ".curCity");
					if ((curCity != null) && (!"".equals(curCity))) {
						String cityID = curCity.trim().split(",")[0];
						String weather = fileUtil.read(DR.WEATHER_FILE + cityID);
						if (weather != null) {
							weatherInfo = weather.trim().split(",");
						}
					}
				} else {
					String weather = fileUtil.read(SDCard.getSDCardRootPath(cx)
							+ "/dodo/.weather/.readData/.readData");
					if (weather != null)
						weatherInfo = weather.trim().split(",");
				}
			} catch (Exception e) {
				Logger.e("AlarmUtil getWeatherInfo()：" + e.getMessage());
			}
		}
		return weatherInfo;
	}

	/**
	 * Returns the absolute files directory of the named package, or the empty string if its
	 * context cannot be created.
	 */
	public static String getFilePath(Context mContext, String apkName) {
		String filePath = "";

		Context packageContext = null;
		try {
			packageContext = mContext.createPackageContext(apkName, Context.CONTEXT_IGNORE_SECURITY);
			filePath = packageContext.getFilesDir().getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * Returns null if the alarm package's context cannot be created.
	 */
	public static Context getAlarmContext(Context mContext) {
		Context alarmContext = null;
		try {
			alarmContext = mContext.createPackageContext(DR.ALARM_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alarmContext;
	}

	/**
	 * Fetches and scans the full installed-package list on every call, and returns false if the
	 * query fails.
	 */
	public static boolean isInstalledSoftware(Context mContext,
			String packageName) {
		boolean isInstalled = false;
		try {
			List<String> pkgList = getAllInstalledPkgName(mContext);
			if ((pkgList != null) && (pkgList.contains(packageName))) {
				isInstalled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstalled;
	}

	public static boolean isNewAlarmVersion(Context mContext) {
		boolean isNewAlarmVersion = false;
		try {
			// A null context or a missing package throws here and is caught, so the result is
			// false.
			if (getAlarmContext(mContext)
					.getPackageManager()
					.getPackageInfo(DR.ALARM_PACKAGE,
							PackageManager.GET_RECEIVERS).versionCode >= 111)
				isNewAlarmVersion = true;
		} catch (Exception e) {
			Logger.e("AlarmUtil isNewAlarmVersion()："
					+ e.toString());
		}
		return isNewAlarmVersion;
	}

	/**
	 * Packages without applicationInfo are skipped. Returns null if the package query fails.
	 */
	public static List<String> getAllInstalledPkgName(Context mContext) {
		List<String> pkgList = null;
		try {
			List<PackageInfo> installPackages = mContext
					.getPackageManager()
					.getInstalledPackages(0);
			pkgList = new ArrayList<String>();
			for (PackageInfo pi : installPackages) {
				if (pi.applicationInfo != null) {
					pkgList.add(pi.applicationInfo.packageName);
				}
			}
			return pkgList;
		} catch (Exception e) {
			Logger.e("AlarmUtil getAllInstalledPkgName()："
					+ e.toString());
		}
		return null;
	}

	 /**
	  * Returns null if formatting fails.
	  */
	 public static String formatTime(Long timeLong) {
	        String time = null;
	        try {
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	            time =sdf.format(timeLong);
	        } catch (Exception e) {
	        }
	        return time;
	    }
	    public static void setTextCursor(EditText editText){
	    	Field f;
	    	try {
	    	   // The field is looked up only on the direct superclass of the object's runtime
	    	   // class. The listed failures are printed and leave the cursor unchanged.
	    	   f = editText.getClass().getSuperclass().getDeclaredField("mCursorDrawableRes");
	    	   f.setAccessible(true);
	    	  
	    	   f.set(editText, R.drawable.text_cursor);// 第三个参数为对应的资源ID
	    	  } catch (NoSuchFieldException e) {
	    	   e.printStackTrace();
	    	  } catch (IllegalAccessException e) {
	    	   e.printStackTrace();
	    	  } catch (IllegalArgumentException e) {
	    	   e.printStackTrace();
	    	  }
	    }
}
