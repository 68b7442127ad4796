/*
 * Checks the update check on the about page against three outcomes, and that the launch tasks run
 * once a day.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.DR;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import hz.dodo.FileUtil;
import hz.dodo.StrUtil;

import java.io.File;
import java.nio.file.Files;

public class AboutTest extends Host {

	/**
	 * Clears earlier toasts so each outcome is read fresh, taps the button's centre and requires
	 * the check to have stopped animating.
	 */
	void check(VAbout va) {
		ShadowToast.reset();
		tap(va, va.btn.centerX(), va.btn.centerY());
		assertFalse(va.animating);
	}

	@Test
	public void updateCheckAnswersByToast() throws Exception {
		DCalendarAt at = start();
		tap(at.vrl, 1000, 80);
		assertEquals(DR.V_ABOUT, at.vrl.curView);
		VAbout va = at.vrl.vabout;
		check(va);
		assertEquals("日历:当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// The stubs property names the directory the update check reads. A release of 99 offers a
		// newer version, which shows no toast. The old value is restored in finally.
		String stubs = System.getProperty("stubs");
		File dir = Files.createTempDirectory("stubs").toFile();
		new FileUtil().write(dir + "/release", "99");
		System.setProperty("stubs", dir.getPath());
		try {
			check(va);
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("stubs", stubs);
		}

		// With no active network the check reports failure.
		shadowOf((ConnectivityManager) at.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		check(va);
		assertEquals("日历:检测失败", ShadowToast.getTextOfLatestToast());

		at.vrl.back();
		assertEquals(DR.V_HOME, at.vrl.curView);
	}

	static int logs(String tag) {
		return ShadowLog.getLogsForTag(tag).size();
	}

	@Test
	public void launchTasksRunOnceADay() {
		DCalendarAt at = start();
		// A second start on the same day adds no log under either tag.
		start();
		assertEquals(1, logs("PostLog"));
		assertEquals(1, logs("UpVersion"));

		long yesterday = System.currentTimeMillis() - 86400000L;
		// Backdating the launch marker file and the stored update date by a day makes the next
		// start run both tasks again.
		new File(at.getFilesDir(), "post_launcher").setLastModified(yesterday);
		new FileUtil().writePrivate(at, ".auto_update", StrUtil.formatTime1(yesterday));
		start();
		assertEquals(2, logs("PostLog"));
		assertEquals(2, logs("UpVersion"));
	}
}
