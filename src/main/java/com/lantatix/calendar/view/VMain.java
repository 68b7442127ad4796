/*
 * Lays out the home screen: an icon strip ih tall at the top, a weekday header band rh tall that
 * this view draws itself, and below them a two-page ViewPager holding VMonth and VWeek. A page
 * change is stored in homeChildView, which VRL reads to choose between the month and week titles.
 * The change then triggers a redraw of the icons, this view and VRL.
 */
package com.lantatix.calendar.view;

import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.data.DR;

import hz.dodo.PaintUtil;

/**
 * Home: the month/week icons, the weekday row and the pager of the month (page 0) and the week
 * (page 1).
 */
public class VMain extends FrameLayout implements ViewPager.OnPageChangeListener {
	DCalendarAt at;
	VRL vrl;
	public int homeChildView;
	public ViewPager viewPager;
	VMonthWeekIcon vicon;
	VMonth vmonth;
	VWeek vweek;
	int ih, rh;

	public VMain(DCalendarAt at, VRL vrl, int vw, int vh) {
		super(at);
		// Without this a FrameLayout skips onDraw, and the weekday header would never be drawn.
		setWillNotDraw(false);
		this.at = at;
		this.vrl = vrl;
		// ih is scaled from an 1845 px tall layout.
		ih = at.fh * 62 / 1845;
		rh = at.mtth;
		vicon = new VMonthWeekIcon(at, this, vw, ih);
		addView(vicon, new LayoutParams(vw, ih));
		vmonth = new VMonth(at, vrl, vw, vh - ih - rh);
		vweek = new VWeek(at, vrl, vw, vh - ih - rh);
		viewPager = new ViewPager(at);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The adapter always returns the same two views. destroyItem detaches them so they
				// can be added again when their page comes back.
				View v = position == 0 ? vmonth : vweek;
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object obj) {
				container.removeView((View) obj);
			}
		});
		viewPager.setOnPageChangeListener(this);
		LayoutParams lp = new LayoutParams(vw, vh - ih - rh);
		lp.topMargin = ih + rh;
		addView(viewPager, lp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The header is drawn only on the month page (0).
		if (homeChildView == 1)
			return;
		PaintUtil.paint.setTextSize(PaintUtil.fontS_5);
		for (int i = 0; i < 7; i++) {
			// Sunday and Saturday (i 0 and 6) are drawn in blue.
			PaintUtil.paint.setColor(i == 0 || i == 6 ? 0xFF47B0ED : 0xFF768082);
			// Column centres fall at 120 + 140 * i on a 1080 px layout, from 120 for Sunday to 960
			// for Saturday.
			float x = at.fw * (120 + 140 * i) / 1080 - PaintUtil.paint.measureText(DR.WEEK_DAY_STR[i]) / 2f;
			canvas.drawText(DR.WEEK_DAY_STR[i], x, ih + rh / 2 + PaintUtil.fontHH_5, PaintUtil.paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		homeChildView = position;
		vicon.invalidate();
		invalidate();
		vrl.invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
