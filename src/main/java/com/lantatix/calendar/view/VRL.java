/*
 * Root FrameLayout of the activity. It builds every screen once and stacks them below the title
 * bar. show(id) makes one of them visible, resets add forms and refreshes data. views maps each DR
 * screen id to its view, and the three detail ids share one VDetail. backTo records the screen
 * that back() returns to. dispatchDraw paints the title bar and bottom bar over the children.
 * Touches in the bars are intercepted and handled here. The class also relays DataMng callbacks to
 * the month and week views and sends alarm changes as broadcasts.
 */
package com.lantatix.calendar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.R;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Week;

import hz.dodo.ImgMng;
import hz.dodo.PaintUtil;
import hz.dodo.media.DSound;

/**
 * The activity's content: the title bar, the view of curView between the bars, and the bottom
 * bar with the tabs 日历, 日程 and 日记.
 */
public class VRL extends FrameLayout {
	/**
	 * Indexed by screen id. Entries are empty where the title is chosen in dispatchDraw instead.
	 */
	static final String[] TITLES = { "", "", "", "写日记", "添加提醒", "", "日记详情", "提醒详情", "", "当日详情", "", "", "关于" };
	/**
	 * For each tab, the normal drawable followed by the selected one.
	 */
	static final int[][] TABS = { { R.drawable.calendar_icon_n, R.drawable.calendar_icon_s },
			{ R.drawable.remind_icon_n, R.drawable.remind_icon_s }, { R.drawable.diary_icon_n, R.drawable.diary_icon_s } };

	DCalendarAt at;
	int fw, fh, tth, bth, lrMargin;
	public int curView;
	/**
	 * Both arrays are indexed by screen id.
	 */
	int[] backTo = new int[14];
	View[] views = new View[14];
	VMain vmain;
	VDisplay vdisplay;
	VDetail vdetail;
	VAdd vremindAdd, vdiaryAdd;
	public VAbout vabout;
	String monthTitle, weekTitle;
	Paint paint;
	ImgMng im;
	// 1 the left button of the title bar, 2 the right one, 3 the bottom bar
	int press;

	public VRL(DCalendarAt at, int fw, int fh) {
		super(at);
		setWillNotDraw(false);
		this.at = at;
		this.fw = fw;
		this.fh = fh;
		tth = at.tth;
		bth = at.bth;
		lrMargin = fw * 50 / 1080;
		paint = PaintUtil.paint;
		im = ImgMng.getInstance(at);
		// The content height between the two bars. Only vdisplay gets the full height fh.
		int ch = fh - tth - bth;
		vmain = new VMain(at, this, fw, ch);
		vdisplay = new VDisplay(at, this, fw, fh, bth);
		vdetail = new VDetail(at, fw, ch);
		vremindAdd = new VAdd(at, this, true);
		vdiaryAdd = new VAdd(at, this, false);
		vabout = new VAbout(at, fw, ch);
		View[] vs = { vmain, vdisplay, vdetail, vremindAdd, vdiaryAdd, vabout };
		for (View v : vs) {
			LayoutParams lp = new LayoutParams(fw, v == vdisplay ? fh : ch);
			lp.topMargin = tth;
			addView(v, lp);
		}
		views[DR.V_HOME] = vmain;
		views[DR.V_DISPLAY] = vdisplay;
		views[DR.V_DIARY_ADD] = vdiaryAdd;
		views[DR.V_REMIND_ADD] = vremindAdd;
		views[DR.V_DIARY_DETAIL] = views[DR.V_REMIND_DETIAL] = views[DR.V_DAY_DETAIL] = vdetail;
		views[DR.V_ABOUT] = vabout;
		// Sets the first month and week titles from the activity's starting month and week 0.
		monthChanged(new int[] { at.year, at.month });
		Week w = at.getWeek(0);
		weekChanged(w.weekOfYear, w.getYear());
		show(DR.V_HOME);
	}

	public void chgtoView(int anim, int from, int to) {
		// Going back from to returns to from. A later visit through another route overwrites this.
		backTo[to] = from;
		show(to);
	}

	void show(int id) {
		curView = id;
		// Coming home always makes 日历 the selected tab.
		if (id == DR.V_HOME)
			DR.BT_TOUCH_INDEX = 0;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(getChildAt(i) == views[id] ? VISIBLE : GONE);
		// Opening an add form always starts it from its defaults.
		if (id == DR.V_REMIND_ADD)
			vremindAdd.reset();
		else if (id == DR.V_DIARY_ADD)
			vdiaryAdd.reset();
		refreshCurrentView();
	}

	public void back() {
		// Back on the home screen finishes the activity.
		if (curView == DR.V_HOME)
			at.finish();
		else
			show(backTo[curView]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			back();
		return true;
	}

	void tab(int index) {
		// The previous tab is saved before the new index replaces it, so the direct switches
		// between 日程 and 日记 below can be detected.
		vdisplay.lastBtIndex = DR.BT_TOUCH_INDEX;
		DR.BT_TOUCH_INDEX = index;
		if (index == 0) {
			show(DR.V_HOME);
			return;
		}
		vdisplay.btIndex = index;
		if (vdisplay.lastBtIndex == 1 && index == 2)
			vdisplay.chgData(0);
		else if (vdisplay.lastBtIndex == 2 && index == 1)
			vdisplay.chgData(-fw);
		// from is always home, so back from the display screen returns home.
		chgtoView(1, DR.V_HOME, DR.V_DISPLAY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, then both bars are painted over them.
		super.dispatchDraw(canvas);
		canvas.setDrawFilter(PaintUtil.pfd);
		paint.setColor(0xFFFDFDFD);
		canvas.drawRect(0, 0, fw, tth, paint);
		canvas.drawRect(0, fh - bth, fw, fh, paint);
		paint.setColor(0xffcccccc);
		canvas.drawLine(0, tth - 1, fw, tth - 1, paint);
		canvas.drawLine(0, fh - bth, fw, fh - bth, paint);

		// Home shows the month or week title depending on the pager page. The display screen names
		// its tab. Every other screen uses TITLES.
		String title = curView == DR.V_HOME ? (vmain.homeChildView == 0 ? monthTitle : weekTitle)
				: curView == DR.V_DISPLAY ? (DR.BT_TOUCH_INDEX == 1 ? "日程" : "日记") : TITLES[curView];
		paint.setColor(DR.CLR_C_B1);
		paint.setTextSize(PaintUtil.fontS_2);
		canvas.drawText(title, (fw - paint.measureText(title)) / 2f, tth / 2 + PaintUtil.fontHH_2, paint);
		if (leftButton() != 0)
			drawButton(canvas, leftButton() + (press == 1 ? 1 : 0), lrMargin);
		if (rightButton() != 0)
			drawButton(canvas, rightButton() + (press == 2 ? 1 : 0), -1);

		for (int i = 0; i < 3; i++) {
			Bitmap bm = im.getBmId(TABS[i][DR.BT_TOUCH_INDEX == i ? 1 : 0]);
			// Tab icons are centred at 1/6, 3/6 and 5/6 of the width.
			canvas.drawBitmap(bm, fw * (2 * i + 1) / 6 - bm.getWidth() / 2, fh - bth / 2 - bm.getHeight() / 2, null);
		}
	}

	// x < 0 puts the button at the right end
	void drawButton(Canvas canvas, int id, int x) {
		Bitmap bm = im.getBmId(id);
		canvas.drawBitmap(bm, x < 0 ? fw - lrMargin - bm.getWidth() : x, tth / 2 - bm.getHeight() / 2, null);
	}

	// the _n drawable of each button; its _s follows it in R
	int leftButton() {
		return curView == DR.V_HOME || curView == DR.V_DISPLAY ? 0 : R.drawable.back_n;
	}

	int rightButton() {
		switch (curView) {
		case DR.V_HOME:
			return R.drawable.set_n;
		case DR.V_DISPLAY:
			return R.drawable.add_n;
		case DR.V_DIARY_ADD:
		case DR.V_REMIND_ADD:
			return R.drawable.send_n;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only touches in the bars are taken from the children, and those gestures go to
		// onTouchEvent.
		return ev.getY() < tth || ev.getY() >= fh - bth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		// 3 is the bottom bar and 0 is the content. In the title bar, 1 is the left quarter and 2
		// the right quarter, each only when that button exists. At fw 1080, x 200 in the title bar
		// gives 1 on a screen with a back button.
		int region = y >= fh - bth ? 3 : y >= tth ? 0 : x < fw / 4 && leftButton() != 0 ? 1 : x > fw * 3 / 4 && rightButton() != 0 ? 2 : 0;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			press = region;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Acts only when the release lands in the same region as the press.
			if (press == region && region != 0) {
				DSound.playTouchSound(at);
				if (region == 1)
					back();
				else if (region == 3)
					tab((int) (x * 3 / fw));
				else if (curView == DR.V_HOME)
					chgtoView(1, DR.V_HOME, DR.V_ABOUT);
				else if (curView == DR.V_DISPLAY)
					chgtoView(1, DR.V_DISPLAY, DR.BT_TOUCH_INDEX == 1 ? DR.V_REMIND_ADD : DR.V_DIARY_ADD);
				else if (curView == DR.V_REMIND_ADD)
					vremindAdd.save();
				else
					vdiaryAdd.save();
			}
			press = 0;
		}
		invalidate();
		return true;
	}

	public void monthChanged(int[] ym) {
		vmain.vmonth.monthChanged(ym);
		monthTitle = ym[0] + "年" + ym[1] + "月";
		invalidate();
	}

	public void weekChanged(int weekOfYear, int year) {
		weekTitle = year + "年 第" + weekOfYear + "周";
		invalidate();
	}

	public void initMonthComplete(int index) {
		vmain.vmonth.initMonthComplete(index);
		vmain.vweek.reDraw();
	}

	public void initWeekComplete(int index) {
		vmain.vweek.initWeekComplete(index);
	}

	public void refreshCurrentView() {
		vdisplay.chgDrawData();
		// Detail data is rebuilt only while a detail screen is showing, with curView telling
		// setData which kind.
		if (views[curView] == vdetail)
			vdetail.setData(curView);
		invalidate();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// invalidate can run before vdetail is assigned during construction. vmain and vdisplay
		// are assigned before it, so this one check covers all of them.
		if (vdetail != null) {
			vmain.vmonth.reDraw();
			vmain.vweek.reDraw();
			vdisplay.invalidate();
			vdetail.invalidate();
		}
	}

	public void showDialog(final int index) {
		new AlertDialog.Builder(at, R.style.NormalDialogStyle)
				.setMessage(DR.BT_TOUCH_INDEX == 1 ? "确定删除这条提醒吗？" : "确定删除这篇日记吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (DR.BT_TOUCH_INDEX == 1) {
							// A reminder is deleted by broadcast through sendAlarm. A diary is
							// removed from the list here, saved and redrawn.
							sendAlarm(1, vdisplay.openAlarms.get(index));
						} else {
							at.datamng.diaryList.remove(index);
							at.datamng.saveDiaryList();
							refreshCurrentView();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	// type: 0 add, 1 delete, as DR.ACTION_CHG_ALARM says
	void sendAlarm(int type, Alarm alarm) {
		// The receiver gets the change type, the alarm id and the alarm as AlarmUtil.alarmToString
		// text.
		Intent it = new Intent(DR.ACTION_CHG_ALARM);
		it.putExtra("type", type);
		it.putExtra("id", alarm.id);
		it.putExtra("alarmStr", AlarmUtil.alarmToString(alarm));
		at.sendBroadcast(it);
	}

	public void vibrate() {
		((Vibrator) at.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
	}

	public void destory() {
		vmain.vmonth.destroy();
	}
}
