/*
 * Draws a vertically paged list of weeks, seven day rows per page, Sunday first, and passes page
 * changes to the activity. onDraw paints the current page and its two neighbours, and drawWeek
 * fills each page from the activity's Week and Month data, its holiday flags and the data
 * manager's reminder and diary lists. initWeekComplete redraws once the week for the shown page is
 * ready.
 */
package com.lantatix.calendar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.R;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Diary;
import com.lantatix.calendar.data.Month;
import com.lantatix.calendar.data.Week;

import hz.dodo.ImgMng;
import hz.dodo.PaintUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Vertical week pager: page ui (0 this week) shows the seven days of the week, Sunday first, a
 * row each.
 */
public class VWeek extends DSIView {
	/**
	 * One colour per slot of getDayHInfo, indexed the same way, so the drawn hint takes the colour
	 * of the first non-null slot.
	 */
	static final int[] HINT_COLORS = { DR.CLR_CA_A4, DR.CLR_CA_A1, DR.CLR_CA_A2, DR.CLR_CA_A4 };

	DCalendarAt at;
	VRL vrl;
	int rowh, lrMargin;
	Paint paint;
	ImgMng im;
	Calendar calendar = Calendar.getInstance();

	public VWeek(DCalendarAt at, VRL vrl, int vw, int vh) {
		super(at, vw, vh);
		this.at = at;
		this.vrl = vrl;
		// Seven equal rows fill a page: with vh 1403 each row is 200 pixels and the 3 left over
		// stay blank at the bottom.
		rowh = vh / 7;
		lrMargin = vw * 50 / 1080;
		paint = PaintUtil.paint;
		im = ImgMng.getInstance(at);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(PaintUtil.pfd);
		// Page i is placed at y = i * vh, so page -1 sits one view height above page 0.
		for (int i = ui - 1; i <= ui + 1; i++)
			drawWeek(canvas, i * vh, at.getWeek(i));
	}

	void drawWeek(Canvas canvas, int dy, Week week) {
		if (week == null)
			return;
		List<Integer[]> days = week.getWeekL();
		for (int i = 0; i < days.size(); i++, dy += rowh) {
			int y = days.get(i)[0], m = days.get(i)[1], d = days.get(i)[2];
			int cy = dy + rowh / 2;
			boolean isToday = y == at.year && m == at.month && d == at.day;

			paint.setTextSize(PaintUtil.fontS_5);
			paint.setColor(i == 0 || i == 6 ? 0xFF47B0ED : 0xFF768082);
			canvas.drawText(DR.WEEK_DAY_STR[i], lrMargin, cy + PaintUtil.fontHH_5, paint);

			int dx = vw * 300 / 1080;
			if (isToday) {
				Bitmap bm = im.getBmId(R.drawable.today);
				canvas.drawBitmap(bm, dx - bm.getWidth() / 2, cy - bm.getHeight() / 2, null);
				paint.setColor(0xFFFFFFFF);
			}
			paint.setTextSize(PaintUtil.fontS_3);
			// On any day but today the number keeps the colour set for the weekday name above it;
			// only today's number turns white over the today bitmap.
			canvas.drawText("" + d, dx - paint.measureText("" + d) / 2f, cy + PaintUtil.fontHH_3, paint);

			Month month = at.getMonth(y + "" + m);
			String[] hints = month == null ? null : month.getDayHInfo(d);
			for (int h = 0; hints != null && h < hints.length; h++) {
				if (hints[h] != null) {
					paint.setTextSize(PaintUtil.fontS_5);
					paint.setColor(HINT_COLORS[h]);
					canvas.drawText(hints[h], vw * 420 / 1080, cy + PaintUtil.fontHH_5, paint);
					break;
				}
			}

			int holiday = at.isHoliday(y, m, d);
			if (holiday != 0) {
				Bitmap bm = im.getBmId(holiday == 1 ? R.drawable.week_work_n : R.drawable.week_rest_n);
				canvas.drawBitmap(bm, vw * 700 / 1080, cy - bm.getHeight() / 2, null);
			}

			// set leaves the shared Calendar's milliseconds as they were, so the division and
			// multiplication drop them to give local midnight exactly.
			calendar.set(y, m - 1, d, 0, 0, 0);
			long t = calendar.getTimeInMillis() / 1000 * 1000;
			if (hasRemind(t))
				drawMark(canvas, R.drawable.remind, vw * 880 / 1080, cy);
			if (hasDiary(t))
				drawMark(canvas, R.drawable.diary, vw * 940 / 1080, cy);

			paint.setColor(0xffcccccc);
			canvas.drawLine(lrMargin, dy + rowh, vw - lrMargin, dy + rowh, paint);
		}
	}

	void drawMark(Canvas canvas, int id, int x, int cy) {
		Bitmap bm = im.getBmId(id);
		canvas.drawBitmap(bm, x, cy - bm.getHeight() / 2, null);
	}

	boolean hasRemind(long t) {
		// A day is the 24 hours from midnight t, and a null reminder list gives no mark.
		if (at.datamng.remindListAtMW != null)
			for (Alarm a : at.datamng.remindListAtMW)
				if (a.startTime >= t && a.startTime < t + 86400000L)
					return true;
		return false;
	}

	boolean hasDiary(long t) {
		for (Diary d : at.datamng.diaryList)
			if (d.diaryDate >= t && d.diaryDate < t + 86400000L)
				return true;
		return false;
	}

	@Override
	protected void onPageChanged(int index) {
		at.weekChanged(index);
	}

	public void initWeekComplete(int index) {
		if (ui == index)
			reDraw();
	}
}
