/*
 * Checks adding, listing, opening, deleting and keeping diaries through the diary display page.
 */
package com.lantatix.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.DR;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DiaryTest extends Host {

	/**
	 * The top-right tap opens the add page and, with the fields filled, the same tap saves.
	 */
	static void add(VRL vrl, String title, String text) {
		tap(vrl, 1000, 80);
		assertEquals(DR.V_DIARY_ADD, vrl.curView);
		vrl.vdiaryAdd.etTitle.setText(title);
		vrl.vdiaryAdd.etText.setText(text);
		tap(vrl, 1000, 80);
	}

	static String titles(DCalendarAt at) {
		String s = "";
		for (com.lantatix.calendar.data.Diary d : at.datamng.diaryList)
			s += d.title + ",";
		return s;
	}

	@Test
	public void addedDiariesAreListedNewestFirstAndKept() {
		DCalendarAt at = start();
		VRL vrl = at.vrl;
		// This bottom-bar tap opens the display page and records the third button, index 2, as
		// touched.
		tap(vrl, 900, 1750);
		assertEquals(DR.V_DISPLAY, vrl.curView);
		assertEquals(2, DR.BT_TOUCH_INDEX);

		// A blank title is refused with a toast, and back then leaves the add page.
		add(vrl, " ", "");
		assertEquals("日历:请输入标题", ShadowToast.getTextOfLatestToast());
		vrl.back();
		add(vrl, "周记", "");
		// Content holding @, & and a line break must survive both the list and a restart
		// unchanged.
		add(vrl, "随笔", "a@b&c\n第二行");
		assertEquals("随笔,周记,", titles(at));
		assertTrue(at.datamng.diaryList.get(0).diaryDate >= day(0));

		// The first row, at y 240, is the newest diary. Its detail lines are the title, one more
		// line, and then the content split at line breaks.
		tap(vrl, 300, 160 + 80);
		assertEquals(DR.V_DIARY_DETAIL, vrl.curView);
		assertEquals("随笔", vrl.vdetail.lines.get(0));
		assertEquals("[a@b&c, 第二行]", vrl.vdetail.lines.subList(2, 4).toString());

		DCalendarAt again = start();
		assertEquals("随笔,周记,", titles(again));
		assertEquals("a@b&c\n第二行", again.datamng.diaryList.get(0).content);
	}

	@Test
	public void deleteAsksThenRemoves() {
		DCalendarAt at = start();
		VRL vrl = at.vrl;
		tap(vrl, 900, 1750);
		add(vrl, "周记", "");
		add(vrl, "随笔", "");
		// Tapping the row's right end asks first. The negative button keeps the diary; the
		// positive one removes the newest, and the removal survives a restart.
		tap(vrl, 1000, 160 + 80);
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("随笔,周记,", titles(at));
		tap(vrl, 1000, 160 + 80);
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("周记,", titles(at));
		assertEquals("周记,", titles(start()));
	}
}
