/*
 * Draws the About screen at sizes proportional to a 1499-unit height and handles its one button. A
 * release inside the button starts a version check through the activity and sets animating. While
 * animating is set, each frame rotates the refresh icon and schedules the next frame. stopAnimate
 * ends the spin and turns the icon back to 0 degrees.
 */
package com.lantatix.calendar.view;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.R;
import com.lantatix.calendar.data.DR;

import hz.dodo.ImgMng;
import hz.dodo.PaintUtil;
import hz.dodo.media.DSound;

/**
 * About: the logo, the name and version, the product manager, and the check-update button whose
 * refresh icon turns while a check runs.
 */
public class VAbout extends View {
	DCalendarAt at;
	int vw, vh;
	String version;
	RectF btn;
	boolean animating;
	int angle;

	public VAbout(DCalendarAt at, int vw, int vh) {
		super(at);
		this.at = at;
		this.vw = vw;
		this.vh = vh;
		try {
			// If the package info can't be read, the title shows the app name with an empty
			// version.
			PackageInfo pi = at.getPackageManager().getPackageInfo(at.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			version = "";
		}
		btn = new RectF(vw / 4, vh * 1200 / 1499, vw * 3 / 4, vh * 1340 / 1499);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(PaintUtil.pfd);
		Bitmap logo = ImgMng.getInstance(at).getBmId(R.drawable.qeek_logo);
		canvas.drawBitmap(logo, (vw - logo.getWidth()) / 2, vh * 200 / 1499, null);
		drawCenter(canvas, at.getString(R.string.app_name) + " " + version, PaintUtil.fontS_3, 0xFF768082, vh * 600 / 1499);
		drawCenter(canvas, DR.MANAGER_NAME, PaintUtil.fontS_5, DR.CLR_CA_A10, vh * 700 / 1499);

		// While a check is running the button uses a different colour, marking it as busy.
		PaintUtil.paint.setColor(animating ? DR.CLR_CA_A6 : DR.CLR_C_B1);
		canvas.drawRoundRect(btn, vh * 20 / 1499, vh * 20 / 1499, PaintUtil.paint);
		drawCenter(canvas, "检查更新", PaintUtil.fontS_4, 0xFFFFFFFF, (int) btn.centerY());
		Bitmap refresh = ImgMng.getInstance(at).getBmId(R.drawable.refresh);
		// The icon rotates about its own centre, placed one icon width right of the button's left
		// edge.
		float cx = btn.left + refresh.getWidth(), cy = btn.centerY();
		canvas.save();
		canvas.rotate(angle, cx, cy);
		canvas.drawBitmap(refresh, cx - refresh.getWidth() / 2, cy - refresh.getHeight() / 2, null);
		canvas.restore();
		// Each frame adds 15 degrees and schedules the next in 40 ms, so a full turn takes 24
		// frames, about 0.96 s. This repeats until stopAnimate clears the flag.
		if (animating) {
			angle = (angle + 15) % 360;
			postInvalidateDelayed(40);
		}
	}

	void drawCenter(Canvas canvas, String s, int size, int color, int cy) {
		PaintUtil.paint.setTextSize(size);
		PaintUtil.paint.setColor(color);
		// The text is centred horizontally. The baseline is cy plus the size-6 fontHH_6 offset
		// scaled by size / fontS_6.
		canvas.drawText(s, (vw - PaintUtil.paint.measureText(s)) / 2f, cy + PaintUtil.fontHH_6 * size / PaintUtil.fontS_6, PaintUtil.paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Acts only on a release inside the button while no check is running, so repeated taps do
		// not start a second check.
		if (ev.getAction() == MotionEvent.ACTION_UP && !animating && btn.contains(ev.getX(), ev.getY())) {
			DSound.playTouchSound(at);
			animating = true;
			invalidate();
			at.updateVersion(false);
		}
		return true;
	}

	public void stopAnimate() {
		animating = false;
		angle = 0;
		invalidate();
	}
}
