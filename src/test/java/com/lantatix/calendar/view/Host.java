/*
 * Gives every test a prepared device plus helpers to start the activity, write alarm records,
 * compute day times, wait on the main looper and send touches. device runs before each test: it
 * installs packages, registers the alarm receiver, mounts storage, removes leftover files, resets
 * shared static fields and starts HolidayServer. Each start call builds a new activity through its
 * lifecycle, so a later call reads back what an earlier one saved.
 */
package com.lantatix.calendar.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lantatix.alarm.AlarmReceiver;
import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import hz.dodo.FileUtil;
import hz.dodo.ImgMng;
import holiday.HolidayServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The device the app starts on, as a launcher would start it: the alarm app stand-in installed
 * (versionCode 111) and listening, the weather app installed, the SD card mounted and the holiday
 * stand-in up. Shared by the start and the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {
	protected Application app;

	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		install(DR.ALARM_PACKAGE, 111);
		install(DR.WEATHER_PACKAGE, 20);
		app.registerReceiver(new AlarmReceiver(), new IntentFilter(DR.ACTION_CHG_ALARM));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Files and static fields set by an earlier test are cleared so each test begins alike.
		new File(DR.ALARM_LIST).delete();
		new File(DR.WEATHER_FILE + ".carlimited").delete();
		ImgMng.getInstance(app).destroy();
		DR.BT_TOUCH_INDEX = 0;
		DR.YMD = new int[3];
		HolidayServer.start();
	}

	void install(String pkg, int versionCode) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	protected DCalendarAt start() {
		Intent it = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, DCalendarAt.class.getName());
		// setup takes the activity to resumed and visible; idling then runs the work it posted to
		// the main looper.
		DCalendarAt at = Robolectric.buildActivity(DCalendarAt.class, it).setup().get();
		idle();
		return at;
	}

	// the alarm app's records, as alarmToString writes them
	protected static void alarms(Alarm... alarms) {
		String s = "";
		for (Alarm a : alarms)
			s += (s.length() > 0 ? "&" : "") + AlarmUtil.alarmToString(a);
		new FileUtil().write(DR.ALARM_LIST, s);
	}

	protected static Alarm alarm(int id, String content, int type, long startTime) {
		Alarm a = new Alarm();
		a.id = id;
		a.content = content;
		a.type = type;
		a.open = true;
		// workDayType 10 marks the reminder as the calendar's own; alarm time and start time begin
		// equal.
		a.workDayType = 10;
		a.startTime = a.alarmTime = startTime;
		return a;
	}

	// midnight of today plus days
	protected static long day(int days) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// The day field may pass the month's end and the lenient Calendar carries it over, so day
		// 31 plus one gives the next month's first. The division drops the milliseconds that set
		// leaves behind.
		c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH) + days, 0, 0, 0);
		return c.getTimeInMillis() / 1000 * 1000;
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	// runs the main looper until the condition holds, as the holiday download needs
	protected static boolean waitFor(Callable<Boolean> cond) throws Exception {
		// At most 100 tries, 50 ms apart, about five seconds, then one final check whose result is
		// returned.
		for (int i = 0; i < 100 && !cond.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		return cond.call();
	}

	protected static void touch(View v, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// Five moves split the drag evenly, so 1100 to 300 goes through 940, 780, 620, 460 and
		// 300; a tap sends none.
		for (int i = 1; i <= 5 && y0 != y1; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y1, 0));
		// Advances the main looper by a second so the animations and posted work started by the
		// gesture finish.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	protected static void tap(View v, float x, float y) {
		touch(v, x, y, y);
	}

	protected static void save(View v, String name) throws Exception {
		// The bitmap takes the view's laid-out size, and the PNG goes to name, relative to the
		// working directory.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		FileOutputStream out = new FileOutputStream(name);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
