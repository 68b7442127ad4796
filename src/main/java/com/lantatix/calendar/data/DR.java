/*
 * Holds constants shared across the calendar code: paths into the weather and alarm packages' data
 * directories, their package names, ARGB colors, view and request codes, and broadcast actions. It
 * also has mutable static fields that any class can read and change as process-wide state. The
 * class extends HZDR, so its members are reachable through DR too.
 */
package com.lantatix.calendar.data;

import android.net.Uri;

import hz.dodo.data.HZDR;

public class DR extends HZDR {

	public static final int C_HOLIDAY_FIELDS = 5;
	/**
	 * This is a directory prefix. File names such as ".carlimited", ".curCity" or a city id are
	 * appended directly, so the trailing slash matters.
	 */
	public static final String WEATHER_FILE = "data/data/com.lantatix.weather/files/";
	/**
	 * Holds "&"-separated alarm records, each made of the "@"-separated fields that alarmToString
	 * writes.
	 */
	public static final String ALARM_LIST = "data/data/com.lantatix.alarm/files/.alarm_list";
	public static final String WEATHER_PACKAGE = "com.lantatix.weather";

	public static final String ALARM_PACKAGE = "com.lantatix.alarm";
	public static final String DIARYLIST = ".diarylist";

	/**
	 * Colors are 0xAARRGGBB, and every alpha here is FF, so fully opaque.
	 */
	public static final int CLR_CA_A1 = 0xFFFF6600;
	public static final int CLR_CA_A2 = 0xFF72B0D5;
	public static final int CLR_CA_A3 = 0xFFFF0000;
	public static final int CLR_CA_A4 = 0xFFC2C6C6;
	public static final int CLR_CA_A5 = 0xFF66BFFA;
	public static final int CLR_CA_A6 = 0xFF0B8DD9;
	public static final int CLR_CA_A7 = 0xFFFE579E;
	public static final int CLR_CA_A8 = 0xFF66BFFA;
	public static final int CLR_CA_A9 = 0xFF04ABED;
	public static final int CLR_CA_A10 = 0xFF9D9D9D;
	public static final int CLR_C_B1 = 0xFF1895DD;

	public static final int V_HOME = 0;
	public static final int V_DISPLAY = 1;
	public static final int V_SET = 2;
	public static final int V_DIARY_ADD = 3;
	public static final int V_REMIND_ADD = 4;
	public static final int V_DIARY_EDIT = 5;
	public static final int V_DIARY_DETAIL = 6;
	public static final int V_REMIND_DETIAL = 7;
	public static final int V_REMIND_DISPLAY = 8;
	public static final int V_DAY_DETAIL = 9;
	public static final int V_FEEDBACK = 11;
	public static final int V_ABOUT = 12;
	public static final int V_FUNCTION = 13;

	/**
	 * Broadcasts of this action carry the extras "type" (0 add, 1 delete, 2 replace), "id" and
	 * "alarmStr", with the last one in alarmToString format.
	 */
	public static final String ACTION_CHG_ALARM = "com.lantatix.calendar.action_change_alarm";
	public static final String ACTION_REFRESH_CALENDAR_DATA = "com.lantatix.alarm.refresh_calendar_data";
	public static final String K_HOLIDAY = "holiday";
	
    public static final int DOWNLOAD_ALARM = 1000;
    public static final int DOWNLOAD_WEATHER = 1001;
    public static final int SAVE_EDIT_DIARY = 1002;
    public static final int SAVE_ADD_DIARY = 1003;
    public static final int SAVE_ADD_REMIND = 1004;
    public static final int SAVE_EDIT_REMIND = 1005;
    
	/**
	 * These are not final, so their values persist for the life of the process and any class may
	 * overwrite them.
	 */
	public static int BT_TOUCH_INDEX = 0;
	public static int DIARY_DETAIL_INDEX = 0;
	public static int REMIND_DETAIL_INDEX = 0;

	/**
	 * Ordered from Sunday, so Calendar.DAY_OF_WEEK minus 1 indexes it.
	 */
	public static final String[] WEEK_DAY_STR = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };

	/**
	 * Three ints, all zero until some code assigns them.
	 */
	public static int[] YMD = new int[3];
	public static boolean FROM_VDISPLAY_PAGE = false;

	public static boolean IS_REMIND_DETAIL = false;

	public static final String MANAGER_NAME = "产品负责人：张三 李四";
	public static final String SP_TABLE = "com.lantatix.calendar";

	public static String REMIND_CONTENT;
	public static Uri REMIND_URI;
	public static Alarm DETAIL_ALARM;
	public static boolean isNeedUpdateAlarm = false;
	public static String channel;
	public static boolean isChooseDate = false;
	public static final String URL_HOLIDAY = "http://calendar.example/holiday/calendar?v=";
}
