package com.lantatix.calendar.data;

import android.net.Uri;

/**
 * A record of the alarm app's list, in the field order of AlarmUtil.alarmToString.
 */
public class Alarm {
	public int id;
	public long alarmTime;
	public int type;
	public Uri soundRaw;
	public String content;
	public boolean open;
	public boolean focusWeather;
	public boolean textSpeak;
	public int ringTime;
	public int delayCount;
	public boolean isDelayPrompt;
	public int vibrate;
	public int delayRingedCount;
	public int delayRingGap;
	public long startTime;
	public long endTime;
	public int dayGap;
	public long[] onceMores;
	public int[] weeks;
	public int workDayType;
}
