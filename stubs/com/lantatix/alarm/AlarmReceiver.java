package com.lantatix.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantatix.calendar.data.DR;

import hz.dodo.FileUtil;

/**
 * Stand-in for the alarm app com.lantatix.alarm, which owns the reminders: it takes the
 * calendar's DR.ACTION_CHG_ALARM broadcasts (type 0 add, 1 delete, 2 replace), rewrites the record
 * of that id in DR.ALARM_LIST and, when the list changed, answers with
 * DR.ACTION_REFRESH_CALENDAR_DATA.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent it) {
		int type = it.getIntExtra("type", -1);
		String id = "" + it.getIntExtra("id", -1);
		FileUtil fu = new FileUtil();
		String old = fu.read(DR.ALARM_LIST);
		StringBuilder sb = new StringBuilder();
		for (String record : (old == null ? "" : old.trim()).split("&")) {
			if (record.length() > 0 && !record.split("@")[0].equals(id))
				sb.append(sb.length() > 0 ? "&" : "").append(record);
		}
		if (type != 1)
			sb.append(sb.length() > 0 ? "&" : "").append(it.getStringExtra("alarmStr"));
		if (sb.toString().equals(old))
			return;
		fu.write(DR.ALARM_LIST, sb.toString());
		ctx.sendBroadcast(new Intent(DR.ACTION_REFRESH_CALENDAR_DATA));
	}
}
