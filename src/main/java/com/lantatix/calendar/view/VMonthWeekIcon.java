/*
 * Draws a month/week tab pair at the top right and switches vMain's pager when one is tapped.
 * onDraw chooses the highlighted or gray bitmap for each tab from vMain.homeChildView. In month
 * mode (0) it also shows at.datamng.limitOfCarNumber near the left. onTouchEvent adds up movement
 * from DOWN to UP and treats a gesture that stays under HZDodo.sill on both axes as a tap. It
 * picks the pager item from the DOWN x and calls invalidate on every event so the tabs redraw.
 */
package com.lantatix.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.R;

import hz.dodo.HZDodo;
import hz.dodo.ImgMng;
import hz.dodo.PaintUtil;
import hz.dodo.media.DSound;

public class VMonthWeekIcon extends View {
	DCalendarAt at; 
	VMain vMain;
	Paint paint;
	int fw, fh, vw, vh;
	ImgMng im;
	Bitmap bm_month, bm_week;
	public VMonthWeekIcon(Context context) {
		super(context);
	}
	public VMonthWeekIcon(DCalendarAt at, VMain vMain, int vw, int vh) {
		super(at);
		this.at = at;
		this.vMain = vMain;
		paint = PaintUtil.paint;
		fw = at.fw;
		fh = at.fh;
		this.vw = vw;//not at
		this.vh = vh;
		im = ImgMng.getInstance(at);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The tab area starts at fw minus 327/1080 of fw, which is 753 at 1080 wide. The month
		// icon's left edge sits 62 further in (815), and the week icon is centred 179 in (932).
		if (vMain.homeChildView == 0) {
			bm_month = im.getBmId(R.drawable.month_n);
			canvas.drawBitmap(bm_month, fw
					- fw * 327 / 1080 + fw * 62 / 1080, fh * 31 / 1845
					- bm_month.getHeight() / 2, null);

			bm_week = im.getBmId(R.drawable.week_gray);
			canvas.drawBitmap(bm_week, fw
					- fw * 327 / 1080 + fw * 179 / 1080
					- bm_week.getWidth() / 2, fh * 31 / 1845 - bm_week.getHeight() / 2,
					null);
			
			if(null != at.datamng.limitOfCarNumber) {
				paint.setTextSize(PaintUtil.fontS_6);
				paint.setColor(0xFF47B0ED);
				// The x offset uses half the width of a fixed two-character sample, not of the
				// text itself, so the text starts at the same place whatever its content.
				canvas.drawText(at.datamng.limitOfCarNumber, at.fw * 120 / 1080
						- paint.measureText("初一") / 2.0f, fh * 31 / 1845
						+ PaintUtil.fontHH_6, paint);
			}
		} else {
			bm_month = im.getBmId(R.drawable.month_gray);
			canvas.drawBitmap(bm_month, fw
					- fw * 327 / 1080 + fw * 62 / 1080, fh * 31 / 1845
					- bm_month.getHeight() / 2, null);

			bm_week = im.getBmId(R.drawable.week_n);
			canvas.drawBitmap(bm_week, fw
					- fw * 327 / 1080 + fw * 179 / 1080
					- bm_week.getWidth() / 2, fh * 31 / 1845 - bm_week.getHeight() / 2,
					null);
		}
	}

	int tdx, tdy, tlx, tly, tmx, tmy, tux, tuy, movedx, movedy;
	int selIndex;
	boolean beMoved;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tdx = (int) ev.getX();
			tdy = (int) ev.getY();
			movedx = 0;
			movedy = 0;
			beMoved = false;
			tlx = tdx;
			tly = tdy;
			break;
		case MotionEvent.ACTION_MOVE:
			tmx = (int) ev.getX();
			tmy = (int) ev.getY();
			// Distances accumulate over the gesture, so a slow drag counts as movement too.
			movedx += Math.abs(tmx - tlx);
			movedy += Math.abs(tmy - tly);
			tlx = tmx;
			tly = tmy;
			break;
		case MotionEvent.ACTION_UP:
			tux = (int) ev.getX();
			tuy = (int) ev.getY();
			if (movedx > HZDodo.sill || movedy > HZDodo.sill) {
				beMoved = true;
			}
			if (!beMoved) {
				// At 1080 wide, a tap between 753 and 877 selects item 0 and a tap beyond 901
				// selects item 1. Taps from 877 to 901 or left of 753 do nothing, and only x is
				// checked.
				if (tdx < fw * 124 / 1080 + fw - fw * 327 / 1080
						&& tdx > fw - fw * 327 / 1080) {
					DSound.playTouchSound(at);
					vMain.viewPager.setCurrentItem(0);
				} else if (tdx > fw * 148 / 1080 + fw - fw * 327 / 1080 ) {
					DSound.playTouchSound(at);
					vMain.viewPager.setCurrentItem(1);
				}
			}
			break;
		}
		this.invalidate();
		return true;
	}

}
