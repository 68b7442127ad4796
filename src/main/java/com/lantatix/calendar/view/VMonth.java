/*
 * Draws a vertically paged grid of month day cells and handles taps, drags and flings on it.
 * onDraw paints the current page and its two neighbours through drawMonth. For each day, drawMonth
 * calls drawRemind and then drawDiaryCenter, and the three methods share the dx, dy and hasRemind
 * fields. On touch, DOWN highlights a cell, MOVE scrolls and clears the highlight, and UP either
 * flings to the next or previous page or snaps. A tap on UP stores the chosen date and asks vrl to
 * change view. monthChanged sets curY and curM, which form the key for looking up the month when
 * hit-testing.
 */
package com.lantatix.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.R;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Month;

import hz.dodo.HZDodo;
import hz.dodo.ImgMng;
import hz.dodo.Logger;
import hz.dodo.PaintUtil;
import hz.dodo.media.DSound;

import java.util.Calendar;

public class VMonth extends DSIView {
	DCalendarAt at;
	VRL vrl;

	/**
	 * lrMargin is the left edge of the first cell when hit-testing. At 1080 wide it is 50, which
	 * is marginLeft (120) minus half of unitw (140), so hit column 0 spans 50 to 190 around the
	 * drawn centre of 120.
	 */
	int lrMargin;
	int unith;
	/**
	 * marginLeft is the x centre of the first column and unitw is the column width. unitw_6 is the
	 * centre of the seventh column and is used to colour the edge columns. unitw_7 is the
	 * threshold at which dx wraps to a new row.
	 */
	int
	marginLeft,
	unitw,
	unitw_6,
	unitw_7,
	voidTouch;
	/**
	 * Vertical offsets measured from a cell's top: the day number and the hint text below it.
	 * iconCy, midway between them, centres the select and today marks.
	 */
	int dayCy, lunarCy, iconCy, remindDiaryCy;
	Paint paint;
	/**
	 * Holds the year, month and day of the highlighted cell. A vertical drag sets all three to
	 * zero to clear it.
	 */
	int[] touchYMD;
	int touchDay;
	Month month;
	int curY, curM;
	ImgMng im;
	Bitmap bm_remind, bm_diary, bm_select, bm_today;
	Calendar calendar;

	protected VMonth(Context context) {
		super(context);
	}

	public VMonth(DCalendarAt dCalendarAt, VRL vrl, int vw, int vh) {
		super(dCalendarAt, vw, vh);
		this.setDrawingCacheEnabled(true);
		this.at = dCalendarAt;
		this.vrl = vrl;

		lrMargin = dCalendarAt.fw * 50 / 1080;
		unith = dCalendarAt.fh * 220 / 1845;

		marginLeft = dCalendarAt.fw * 120 / 1080;
		unitw = dCalendarAt.fw * 140 / 1080;
		unitw_6 = unitw * 6 + marginLeft;
		unitw_7 = unitw * 7;

		voidTouch = dCalendarAt.fw * 20 / 1080;

		dayCy = dCalendarAt.fh * 110 / 1845;
		lunarCy = dCalendarAt.fh * 166 / 1845;
		iconCy = dayCy / 2 + lunarCy / 2;// 图标
		remindDiaryCy = dCalendarAt.fh * 222 / 1845;// 提醒和日记图标

		paint = PaintUtil.paint;
		touchYMD = new int[3];
		curY = dCalendarAt.year;
		curM = dCalendarAt.month;
		im = ImgMng.getInstance(dCalendarAt);
		bm_remind = im.getBmId(R.drawable.remind);
		bm_diary = im.getBmId(R.drawable.diary);
		bm_select = im.getBmId(R.drawable.select);
		bm_today = im.getBmId(R.drawable.today);
		calendar = Calendar.getInstance();
	}
	
	public void destroy() {
		this.destroyDrawingCache();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(PaintUtil.pfd);
		// Pages are stacked vertically, each vh tall, so page ui sits at y = ui*vh in scroll
		// space. Drawing both neighbours keeps them visible while a drag or snap is moving.
		drawMonth(canvas, ui * vh, at.getMonth(ui));
		drawMonth(canvas, (ui - 1) * vh, at.getMonth(ui - 1));
		drawMonth(canvas, (ui + 1) * vh, at.getMonth(ui + 1));
	}

	/**
	 * Scratch state shared by drawMonth, drawRemind and drawDiaryCenter. dx and dy are the current
	 * cell's centre x and top y. hasRemind carries drawRemind's result into drawDiaryCenter until
	 * drawMonth resets it.
	 */
	int dx, dy, dayIndex;
	boolean isToday;
	int holidayType;
	String[] strArrDraw;
	String strDraw;
	int hintIndex;
	int hasRemind;

	/**
	 * Sets hasRemind to 1 when some reminder starts within 86400000 ms (24 hours) of thisDayTime.
	 * It never clears the flag, so drawMonth must reset it after each day. The middle element is
	 * checked first, and then a binary search runs.
	 */
	void drawRemind(long thisDayTime) {
		try {
			if (at.datamng.remindListAtMW != null
					&& at.datamng.remindListAtMW.size() > 0) {
				int middle = at.datamng.remindListAtMW.size() / 2;
				if(at.datamng.remindListAtMW.get(middle).startTime >= thisDayTime && 
						at.datamng.remindListAtMW.get(middle).startTime < thisDayTime + 86400000L) {
					hasRemind = 1;
					return ;
				}
				
				// 列表按时间降序排列，二分查找当天的提醒
				int low = 0;
				int high = at.datamng.remindListAtMW.size() - 1;
				while (low <= high) {
					int index = low + (high - low) / 2;
					// In a descending list, a start earlier than the day means any match lies at
					// lower indexes, where the later times are.
					if (at.datamng.remindListAtMW.get(index).startTime < thisDayTime) {
						high = index - 1;
					} else if (at.datamng.remindListAtMW.get(index).startTime < thisDayTime + 86400000L) {
						hasRemind = 1;
						return ;
					} else {
						low = index + 1;
					}
				}
			}
		} catch (Exception e) {
			Logger.e("VMonth drawRemind():" + e.toString());
		}
	}

	/**
	 * Searches diary dates for the day the same way and then places icons. With both a reminder
	 * and a diary, the reminder goes at dx minus 36/1080 of vw and the diary at dx plus 10/1080.
	 * With only one of them, a single icon is drawn just left of dx.
	 */
	void drawDiaryCenter(Canvas canvas, long thisDayTime) {
		try {
			if (at.datamng.diaryList != null
					&& at.datamng.diaryList.size() > 0) {
				int middle = at.datamng.diaryList.size() / 2;
				if(at.datamng.diaryList.get(middle).diaryDate >= thisDayTime && 
						at.datamng.diaryList.get(middle).diaryDate < thisDayTime + 86400000L) {
					if (hasRemind == 1) {
						canvas.drawBitmap(bm_remind,
								dx - vw * 36 / 1080,
								dy + remindDiaryCy - bm_remind.getHeight() / 2,
								null);
						canvas.drawBitmap(bm_diary, dx + vw * 10 / 1080, dy
								+ remindDiaryCy - bm_diary.getHeight() / 2,
								null);
					} else {
						canvas.drawBitmap(bm_diary,
								dx - vw * 10 / 1080,
								dy + remindDiaryCy - bm_diary.getHeight() / 2,
								null);
					}
					return ;
				}

				int low = 0;
				int high = at.datamng.diaryList.size() - 1;
				while (low <= high) {
					int index = low + (high - low) / 2;
					if (at.datamng.diaryList.get(index).diaryDate < thisDayTime) {
						high = index - 1;
					} else if (at.datamng.diaryList.get(index).diaryDate >= thisDayTime + 86400000L) {
						low = index + 1;
					} else {
						if (hasRemind == 1) {
							canvas.drawBitmap(bm_remind,
									dx - vw * 36 / 1080,
									dy + remindDiaryCy - bm_remind.getHeight()
											/ 2, null);
							canvas.drawBitmap(bm_diary, dx + vw * 10 / 1080, dy
									+ remindDiaryCy - bm_diary.getHeight() / 2,
									null);
						} else {
							canvas.drawBitmap(bm_diary, dx - vw * 13 / 1080, dy
									+ remindDiaryCy - bm_diary.getHeight() / 2,
									null);
						}
						return ;
					}
				}
				if (hasRemind == 1) {
					canvas.drawBitmap(bm_remind,
							dx - vw * 13 / 1080, dy + remindDiaryCy
									- bm_remind.getHeight() / 2, null);
				}
			} else {
				if (hasRemind == 1) {
					canvas.drawBitmap(bm_remind,
							dx - vw * 13 / 1080, dy + remindDiaryCy
									- bm_remind.getHeight() / 2, null);
				}
			}
		} catch (Exception e) {
			Logger.e("VMonth drawDiaryCenter():" + e.toString());
		}
	}

	void drawMonth(Canvas canvas, int ndy, Month month) {
		if (null == month)
			return;
		// The first cell's column is firstDayOfWeek. At 1080 wide the column centres are 120, 260,
		// …, 960. Adding 140 to 960 gives 1100, which is at least unitw_7 (980), so the next day
		// wraps to a new row at marginLeft.
		dx = marginLeft + month.firstDayOfWeek * unitw;
		dy = ndy;
		for (dayIndex = 1; dayIndex <= month.days; dayIndex++) {
			if (dx >= unitw_7) {
				dx = marginLeft;
				dy += unith;
			}
			if (month.year == at.year && month.month == at.month
					&& dayIndex == at.day) {
				isToday = true;
			} else {
				isToday = false;
			}
			if (month.year == touchYMD[0] && month.month == touchYMD[1]
					&& dayIndex == touchYMD[2]) {
				canvas.drawBitmap(bm_select, dx - bm_select.getWidth() / 2, dy
						+ iconCy - bm_select.getHeight() / 2, null);
			}
			if (isToday) {
				canvas.drawBitmap(bm_today, dx - bm_today.getWidth() / 2, dy
						+ iconCy - bm_today.getHeight() / 2, null);
				paint.setColor(Color.WHITE);//0xFFFFFFFF
			} else {
				// The first and last columns get their own colour; today's white text overrides
				// it.
				if (dx == marginLeft || dx == unitw_6) {
					paint.setColor(0xFF47B0ED);
				} else {
					paint.setColor(0xFF768082);
				}
			}
			
			//提醒和日记
			calendar.set(month.year, month.month - 1, dayIndex, 0, 0, 0);
			// Calendar.set leaves the millisecond field from getInstance unchanged, so the
			// remainder modulo 1000 is subtracted to reach the whole second. For example, a value
			// ending in 437 ms drops to 000.
			long thisDayTime = calendar.getTimeInMillis();
			thisDayTime -= thisDayTime % 1000L;
			drawRemind(thisDayTime);
			drawDiaryCenter(canvas, thisDayTime);
			// The reset happens here, after both calls, because drawRemind only ever sets the
			// flag.
			hasRemind = 0;

			paint.setTextSize(PaintUtil.fontS_3);
			canvas.drawText("" + dayIndex, dx
					- paint.measureText("" + dayIndex) / 2.0f, dy + dayCy
					+ PaintUtil.fontHH_3, paint);
			// Types 1 and 2 each add a one-character red label to the upper right of the number;
			// other values add nothing.
			holidayType = at.isHoliday(month.year,
					month.month, dayIndex);
			if (holidayType == 1) {
				paint.setColor(DR.CLR_CA_A3);// 0xFFFF0000
				paint.setTextSize(PaintUtil.fontS_2/2);
				canvas.drawText("班", dx + PaintUtil.fontS_2 / 2, dy + dayCy, paint);
			} else if (holidayType == 2) {
				paint.setColor(DR.CLR_CA_A3);// 0xFFFF0000
				paint.setTextSize(PaintUtil.fontS_2/2);
				canvas.drawText("休", dx + PaintUtil.fontS_2 / 2, dy + dayCy, paint);
			}
			// Only the first non-null hint is shown. The loop leaves hintIndex at that entry's
			// position, which picks the colour: indexes 1 and 2 have their own colours and any
			// other index gets the default.
			strArrDraw = month.getDayHInfo(dayIndex);
			if (null != strArrDraw) {
				strDraw = null;
				for (hintIndex = 0; hintIndex < strArrDraw.length; hintIndex++) {
					if (null != strArrDraw[hintIndex]) {
						strDraw = strArrDraw[hintIndex];
						break;
					}
				}
				if (null != strDraw) {
					switch (hintIndex) {
					case 1:
						paint.setColor(DR.CLR_CA_A1);
						break;
					case 2:
						paint.setColor(DR.CLR_CA_A2);
						break;
					default:
						paint.setColor(DR.CLR_CA_A4);
						break;
					}

					paint.setTextSize(PaintUtil.fontS_6);
					if (isToday) {
						paint.setColor(Color.WHITE);//0xFFFFFFFF
					}
					canvas.drawText(strDraw, dx - paint.measureText(strDraw)
							/ 2.0f, dy + lunarCy + PaintUtil.fontHH_6, paint);
				}
			}
			dx += unitw;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is obtained lazily and released on UP or CANCEL, so each gesture starts with
		// a fresh one.
		if(vt == null) {
			vt = VelocityTracker.obtain();
		}
		vt.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.i("VMonth DOWN");
			tdx = ev.getX();
			tdy = ev.getY();
			tlx = tdx;
			tly = tdy;
			movedx = 0;
			movedy = 0;
			bmoved = false;
			if(null != scroller && !scroller.isFinished()) {
				scroller.abortAnimation();
			}
			// Touches in the side margins are ignored. At 1080 wide, marginLeft - unitw/2 is 50,
			// which is wider than voidTouch (20), so that bound decides.
			if(tdx < voidTouch || tdx > vw - voidTouch || tdx < marginLeft - unitw/2 || tdx > vw - (marginLeft - unitw/2)) {
				;
			} else {
				month = at.getMonth(curY+""+curM);
				if(null != month) {
					touchYMD[0] = curY;
					touchYMD[1] = curM;
					// The column is (x - lrMargin)/unitw and the row is y/unith. At 1080x1845,
					// x=330 and y=250 give column 2 and row 1, so with firstDayOfWeek 3 the day is
					// 2 + 7 - 3 + 1 = 7. A result outside 1..days leaves the previous day entry in
					// place.
					touchDay = (int)((tdx-lrMargin) / unitw) + (int) (tdy / unith) * 7
							- month.firstDayOfWeek + 1;
					if (touchDay > 0 && touchDay <= month.days) {
						touchYMD[2] = touchDay;
					}
					reDraw();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			tmx = ev.getX();
			tmy = ev.getY();
			movedx += Math.abs(tmx - tlx);
			movedy += Math.abs(tmy - tly);
			if (tmx < voidTouch || tmx > vw - voidTouch) {
				;
			} else {
				// Scrolling starts only once the accumulated vertical movement passes HZDodo.sill.
				// After that the content follows the finger by the last step and the highlight is
				// cleared.
				if (movedy > HZDodo.sill) {
					scrollBy(0, (int) (tly - tmy));
					touchYMD[0] = 0;
					touchYMD[1] = 0;
					touchYMD[2] = 0;
				}
			}
			tlx = tmx;
			tly = tmy;
			break;
		case MotionEvent.ACTION_UP:
			Logger.i("VMonth UP");
			tux = ev.getX();
			tuy = ev.getY();
			
			// Velocity is in pixels per second. A downward fling faster than 600 goes to the
			// previous month and an upward one to the next; otherwise snapToDestination settles
			// the scroll.
			vt.computeCurrentVelocity(1000);
			velocityX = (int) vt.getXVelocity();
			velocityY = (int) vt.getYVelocity();
			vt.recycle();
			vt = null;
			if(velocityY > 600) {
				bmoved = true;
				destui = ui - 1;
				snapToScreen(destui);
			} else if(velocityY < - 600) {
				bmoved = true;
				destui = ui + 1;
				snapToScreen(destui);
			} else {
				snapToDestination();
			}
			// A fling also counts as movement, so a fast swipe never becomes a tap.
			if(movedx > HZDodo.sill || movedy > HZDodo.sill) {
				bmoved = true;
			}
			if (!bmoved) {
				// The band test uses the DOWN x, while the cell is taken from the UP position.
				if (tdx < marginLeft - unitw/2 || tdx > vw - (marginLeft - unitw/2)) {
					;
				} else {
					Logger.i("VMonth 可以处理单击事件");
					month = at.getMonth(curY+""+curM);
					if(null != month) {
						touchYMD[0] = curY;
						touchYMD[1] = curM;
						touchDay = (int)((tux-lrMargin) / unitw) + (int) (tuy / unith) * 7
								- month.firstDayOfWeek + 1;
						if (touchDay > 0 && touchDay <= month.days) {
							touchYMD[2] = touchDay;
							if(touchDay == 1) {
								Logger.i("touchDay == 1 tux:" + tux + ", tuy:" + tuy);
							}
							// The date is copied into DR.YMD and the sound plays only when
							// vrl.curView is 0, but the view switch below runs for any valid day.
							if (vrl.curView == 0) {
								DSound.playTouchSound(at);
								DR.YMD[0] = touchYMD[0];
								DR.YMD[1] = touchYMD[1];
								DR.YMD[2] = touchYMD[2];
							}
							vrl.chgtoView(1, 0, 9);
						}
					}
				}
			} else {
				Logger.i("VMonth 不必处理单击事件");
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: snap back to a whole month and drop the tracker.
			vt.recycle();
			vt = null;
			snapToDestination();
			break;
		}
		return true;
	}

	@Override
	protected void onPageChanged(int index) {
		at.monthChanged(index);
	}

	/**
	 * A null argument is ignored and the previous month is kept. Otherwise ym holds the year and
	 * then the month.
	 */
	public void monthChanged(int[] ym) {
		if(null != ym) {
			curY = ym[0];
			curM = ym[1];
		}
	}

	/**
	 * Data loaded for an off-screen page does not trigger a redraw here.
	 */
	public void initMonthComplete(int index) {
		if(ui == index) {
			reDraw();
		}
	}

}
