/*
 * Pages a View vertically by scrolling its own content: each page is vh pixels tall and page ui
 * starts at scroll position ui * vh. During a touch the content follows the finger once total
 * vertical travel passes HZDodo.sill. On release, a fast fling moves one page and anything slower
 * settles on the nearest page. computeScroll steps the Scroller's animation, and subclasses hear
 * of page changes through onPageChanged.
 */
package com.lantatix.calendar.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import hz.dodo.HZDodo;

/**
 * A vertical pager: page ui lies at ui * vh. A drag moves the pages, a fling or a release snaps
 * to a page, and onPageChanged tells of a new page.
 */
public class DSIView extends View {
	protected int vw, vh;
	protected int ui, destui;
	protected Scroller scroller;
	protected VelocityTracker vt;
	protected float tdx, tdy, tlx, tly, tmx, tmy, tux, tuy, movedx, movedy;
	protected boolean bmoved;
	protected int velocityX, velocityY;

	public DSIView(Context context) {
		super(context);
	}

	public DSIView(Context context, int vw, int vh) {
		super(context);
		this.vw = vw;
		this.vh = vh;
		scroller = new Scroller(context);
	}

	/**
	 * The index is not clamped. onPageChanged fires at the start of the animation, before the
	 * scroll settles.
	 */
	public void snapToScreen(int index) {
		destui = index;
		scroller.startScroll(0, getScrollY(), 0, index * vh - getScrollY(), 300);
		if (index != ui) {
			ui = index;
			onPageChanged(ui);
		}
		reDraw();
	}

	public void snapToDestination() {
		// With vh 1000, a scroll of 1600 gives 1.6, which rounds to page 2.
		snapToScreen(Math.round(getScrollY() * 1f / vh));
	}

	public void reDraw() {
		invalidate();
	}

	@Override
	public void computeScroll() {
		// The one-argument constructor leaves scroller null, so this check keeps such a view from
		// stepping.
		if (scroller != null && scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	protected void onPageChanged(int index) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (vt == null)
			vt = VelocityTracker.obtain();
		vt.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tdx = tlx = ev.getX();
			tdy = tly = ev.getY();
			movedx = movedy = 0;
			// Touching during an animation stops it where it is, so the drag continues from the
			// current position.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			tmx = ev.getX();
			tmy = ev.getY();
			movedx += Math.abs(tmx - tlx);
			movedy += Math.abs(tmy - tly);
			if (movedy > HZDodo.sill)
				scrollBy(0, (int) (tly - tmy));
			tlx = tmx;
			tly = tmy;
			break;
		case MotionEvent.ACTION_UP:
			vt.computeCurrentVelocity(1000);
			velocityY = (int) vt.getYVelocity();
			vt.recycle();
			vt = null;
			// Velocity is in pixels per second. A positive value means the finger moved down,
			// which brings back the previous page.
			if (velocityY > 600)
				snapToScreen(ui - 1);
			else if (velocityY < -600)
				snapToScreen(ui + 1);
			else
				snapToDestination();
			break;
		case MotionEvent.ACTION_CANCEL:
			vt.recycle();
			vt = null;
			snapToDestination();
			break;
		}
		return true;
	}
}
