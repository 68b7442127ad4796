/*
 * One form class with two uses, chosen by remind: a new reminder or a new diary. VRL calls reset
 * each time it shows the form, and the date and time pickers write into cal, which showDateTime
 * displays. save checks the title first. For a reminder it builds an Alarm and hands it to
 * VRL.sendAlarm as an add. For a diary it puts a Diary at the front of DataMng's list and saves
 * the list. Both paths then go back to the previous view.
 */
package com.lantatix.calendar.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Diary;

import hz.dodo.PaintUtil;

import java.util.Calendar;
import java.util.List;

/**
 * The add reminder view (content, date, time, repeat, days in advance) or, with remind false,
 * the add diary view (title, text). The title bar's save button calls save().
 */
public class VAdd extends LinearLayout implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {

	DCalendarAt at;
	VRL vrl;
	boolean remind;
	EditText etTitle, etText, etAdvance;
	TextView tvDate, tvTime;
	RadioGroup rgRepeat;
	Calendar cal = Calendar.getInstance();

	public VAdd(DCalendarAt at, VRL vrl, boolean remind) {
		super(at);
		this.at = at;
		this.vrl = vrl;
		this.remind = remind;
		setOrientation(VERTICAL);
		// Padding is scaled from a 1080 px wide layout, for example 33 px at 720.
		int m = at.fw * 50 / 1080;
		setPadding(m, m, m, m);
		etTitle = (EditText) add(new EditText(at), remind ? "提醒内容" : "标题");
		if (remind) {
			tvDate = add(new TextView(at), null);
			tvTime = add(new TextView(at), null);
			tvDate.setOnClickListener(this);
			tvTime.setOnClickListener(this);
			rgRepeat = new RadioGroup(at);
			rgRepeat.setOrientation(HORIZONTAL);
			for (int i = 0; i < 3; i++) {
				RadioButton rb = new RadioButton(at);
				rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, PaintUtil.fontS_4);
				rb.setText(VDetail.REPEAT[i]);
				// The ids 11, 12 and 13 follow VDetail.REPEAT's order. The checked id becomes
				// Alarm.type, and VDetail subtracts 11 to pick its label.
				rb.setId(11 + i);
				rgRepeat.addView(rb);
			}
			addView(rgRepeat);
			etAdvance = (EditText) add(new EditText(at), "提前天数");
			etAdvance.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			etText = (EditText) add(new EditText(at), "内容");
			etText.setMinLines(5);
		}
	}

	/**
	 * Returns the same view so callers can cast it back. Only EditTexts get the cursor setup.
	 */
	TextView add(TextView v, String hint) {
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, PaintUtil.fontS_4);
		v.setTextColor(0xFF768082);
		v.setPadding(0, at.fw * 20 / 1080, 0, at.fw * 20 / 1080);
		if (v instanceof EditText)
			AlarmUtil.setTextCursor((EditText) v);
		v.setHint(hint);
		addView(v);
		return v;
	}

	public void reset() {
		etTitle.setText("");
		if (!remind) {
			etText.setText("");
			return;
		}
		// Starts from now, takes the date from DR.YMD when its year is nonzero, then sets the time
		// to exactly 09:00:00.000.
		cal = Calendar.getInstance();
		if (DR.YMD[0] != 0)
			cal.set(DR.YMD[0], DR.YMD[1] - 1, DR.YMD[2]);
		cal.set(Calendar.HOUR_OF_DAY, 9);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		rgRepeat.check(11);
		etAdvance.setText("");
		showDateTime();
	}

	void showDateTime() {
		String s = AlarmUtil.formatTime(cal.getTimeInMillis());
		// The first ten characters of formatTime's text are shown as the date, and the text from
		// index 11 on as the time.
		tvDate.setText("日期：" + s.substring(0, 10));
		tvTime.setText("时间：" + s.substring(11));
	}

	@Override
	public void onClick(View v) {
		if (v == tvDate)
			new DatePickerDialog(at, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
		else
			new TimePickerDialog(at, this, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Only the date changes; the chosen time of day stays.
		cal.set(year, month, day);
		showDateTime();
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		showDateTime();
	}

	public void save() {
		String title = etTitle.getText().toString();
		if (title.trim().length() == 0) {
			at.showToast(remind ? "请输入提醒内容" : "请输入标题");
			return;
		}
		if (remind) {
			if (!AlarmUtil.isNewAlarmVersion(at)) {
				at.showToast("请安装新版闹钟");
				return;
			}
			Alarm a = new Alarm();
			List<Alarm> alarms = AlarmUtil.getAlarms(at);
			// The new id is one more than the largest existing id, so with no alarms, or a null
			// list, it is 1.
			for (int i = 0; alarms != null && i < alarms.size(); i++)
				a.id = Math.max(a.id, alarms.get(i).id);
			a.id++;
			a.content = title;
			a.open = true;
			a.type = rgRepeat.getCheckedRadioButtonId();
			a.workDayType = 10;
			a.startTime = cal.getTimeInMillis();
			String advance = etAdvance.getText().toString();
			// The days in advance are stored negated: "3" becomes -3, and an empty field becomes
			// 0.
			a.delayCount = advance.length() == 0 ? 0 : -Integer.parseInt(advance);
			// Runs after every field above is set, because it computes the alarm's time from them.
			AlarmUtil.setCalendarLoopAlarmTime(a);
			vrl.sendAlarm(0, a);
		} else {
			Diary d = new Diary();
			d.title = title;
			d.content = etText.getText().toString();
			d.diaryDate = System.currentTimeMillis();
			// Index 0 keeps the list newest first, which is the order DataMng writes.
			at.datamng.diaryList.add(0, d);
			at.datamng.saveDiaryList();
		}
		// Both save paths end here. An empty title or a refused reminder returns earlier and
		// leaves the form open.
		vrl.back();
	}
}
