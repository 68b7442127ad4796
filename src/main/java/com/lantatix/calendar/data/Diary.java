package com.lantatix.calendar.data;

/**
 * A diary entry; diaryDate is the time it was written.
 */
public class Diary {
	public String title;
	public long diaryDate;
	public String content;
}
