/*
 * Base View for a vertical list whose content is totalh pixels tall. touch_event, called by
 * subclasses, scrolls the content once total vertical travel passes HZDodo.sill, keeping topy
 * between 0 and totalh - vh. bmoved then lets a subclass tell a drag from a tap.
 */
package com.lantatix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import hz.dodo.HZDodo;

/**
 * A vertical list of height totalh, scrolled to topy by a drag.
 */
public class DSView extends View {
	protected int vw, vh;
	protected int topy, totalh;
	protected float tdx, tdy, tlx, tly, tmx, tmy, tux, tuy, movedx, movedy;
	protected boolean bmoved;
	protected float sl_unith, sl_dy;
	protected int sl_w, sl_radius;

	public DSView(Context context) {
		super(context);
	}

	public DSView(Context context, int vw, int vh) {
		super(context);
		this.vw = vw;
		this.vh = vh;
		// The width is scaled from a 1080 px wide layout: 8 px at 1080, 5 px at 720.
		sl_w = vw * 8 / 1080;
		sl_radius = sl_w / 2;
	}

	protected void touch_event(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tdx = tlx = ev.getX();
			tdy = tly = ev.getY();
			movedx = movedy = 0;
			bmoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			tmx = ev.getX();
			tmy = ev.getY();
			movedx += Math.abs(tmx - tlx);
			movedy += Math.abs(tmy - tly);
			if (movedy > HZDodo.sill) {
				bmoved = true;
				// When totalh < vh the inner min is negative and max pins topy to 0, so a short
				// list does not scroll.
				topy = Math.max(0, Math.min(topy + (int) (tly - tmy), totalh - vh));
				scrollTo(0, topy);
			}
			tlx = tmx;
			tly = tmy;
			break;
		case MotionEvent.ACTION_UP:
			tux = ev.getX();
			tuy = ev.getY();
			break;
		}
	}

	protected void draw_scroller(Canvas cvs, Paint p) {
	}
}
