/*
 * Draws one of two scrollable lists on a canvas and turns taps on it into a row highlight, a
 * detail screen or a delete dialog. One list shows open alarms and the other shows diary entries.
 * onDraw chooses what to draw from lastBtIndex and the shared DR.BT_TOUCH_INDEX. During a switch
 * it draws both lists side by side at offsets dx and dx2, and posts handler messages 1 or -1 that
 * move dx one step per redraw until count becomes 1. chgData sets the starting offset and re-arms
 * the slide, and chgDrawData refills openAlarms, which the reminder drawing and the reminder taps
 * read.
 */
package com.lantatix.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.lantatix.calendar.DCalendarAt;
import com.lantatix.calendar.R;
import com.lantatix.calendar.data.Alarm;
import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.Diary;

import hz.dodo.HZDodo;
import hz.dodo.ImgMng;
import hz.dodo.Logger;
import hz.dodo.PaintUtil;
import hz.dodo.media.DSound;

import java.util.ArrayList;
import java.util.List;

public class VDisplay extends DSView implements Handler.Callback {
    /**
     * Handler message codes for a delayed press and a delayed release; they differ from 1 and -1,
     * which step the slide animation.
     */
    static final int TOUCH_DOWN = 5000;
    static final int TOUCH_UP = 5001;

    ImgMng im;

    /**
     * Per the onDraw comments, 1 means the reminder list and 2 the diary list; btIndex is only
     * read when DR.BT_TOUCH_INDEX is 0 and lastBtIndex is neither 1 nor 2.
     */
    public int lastBtIndex;
    public int btIndex;

    int fw, fh;
    int bth;

    int tth;

    int lrMargin;
    /**
     * Row height is 160/1845 of the frame height, so with fh = 1845 each row is 160 px; every row
     * index in this class is y divided by unith.
     */
    int unith;
    int text1TopMargin, text2TopMargin;
    Bitmap bm_delete, bm_advance;

    DCalendarAt at;
    VRL vrl;
    Handler handler;

    /**
     * dx is the reminder list's x offset and dx2 the diary list's; while sliding, dx2 = fw + dx
     * keeps the diary list directly to the right of the reminder list.
     */
    int dx, dx2;
    int dy;
    /**
     * Stays 0 while a slide is running; handleMessage sets it to 1 when dx reaches its end, which
     * stops onDraw from posting more steps.
     */
    int count;
    int starthI;

    /**
     * Row number plus 100 means the row body is pressed, plus 200 means its delete icon is
     * pressed, and -1 means no highlight.
     */
    int selIndex;
    /**
     * Reset on every ACTION_DOWN, so a release can tell whether the highlight step already ran for
     * this gesture.
     */
    boolean hasDown = false;// 是否已执行down()

    Rect rect;
    RectF rectf;
    Paint paint;

    /**
     * The alarms from calendarAlarmList whose open flag is set, in the same order; only
     * chgDrawData fills it.
     */
    List<Alarm> openAlarms;
    /**
     * Holds the row currently being drawn in drawRemindList.
     */
    Alarm alarm;
    /**
     * Row chosen for deletion; it is handed to vrl.showDialog.
     */
    int deleteIndex;

    public VDisplay(Context context) {
        super(context);
    }

    /**
     * Sizes are scaled from a 1080 x 1845 layout with integer division, e.g. fw = 720 gives
     * lrMargin = 50 * 720 / 1080 = 33.
     */
    public VDisplay(DCalendarAt at, VRL vrl, int fw, int fh, int bth) {
        super(at, fw, fh);
        this.at = at;
        this.vrl = vrl;
        this.fw = fw;
        this.fh = fh;
        this.tth = at.tth;
        this.bth = bth;
        text1TopMargin = 50 * fh / 1845;
        text2TopMargin = 115 * fh / 1845;
        starthI = 0;

        rect = new Rect();

        lrMargin = 50 * fw / 1080;
        unith = 160 * fh / 1845;
        paint = PaintUtil.paint;
        handler = new Handler(this);
        im = ImgMng.getInstance(at);
        rectf = new RectF();
        bm_delete = im.getBmId(R.drawable.delete_n);
        openAlarms = new ArrayList<Alarm>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(PaintUtil.pfd);

        // Coming from reminders: if the tab is still reminders, only that list is drawn at rest;
        // if it is now the diary, both lists are drawn and dx slides toward -fw.
        if (lastBtIndex == 1) { // 上次 日程
            if (DR.BT_TOUCH_INDEX == 1) { // 现在 日程
                dx = dx2 = 0;
                drawRemindList(canvas);
            } else if (DR.BT_TOUCH_INDEX == 2) { // 现在 日记
                // With fw = 1080 and dx = -540, the reminder list starts at -540 and the diary
                // list at 540, so both are half visible.
                dx2 = fw + dx;
                drawRemindList(canvas);
                drawDiaryList(canvas);
                // Each step posts only one message, and that message redraws, so the slide
                // advances one step per frame until count turns 1.
                if (count == 0) {
                    handler.sendEmptyMessage(-1);
                }
            } else if (DR.BT_TOUCH_INDEX == 0) {
                dx = dx2 = 0;
                drawDiaryList(canvas);
            }
        } else if (lastBtIndex == 2) { // 上次 日记
            // Coming from the diary back to reminders, message 1 moves dx up toward 0, so both
            // lists slide to the right.
            dx2 = fw + dx;
            if (DR.BT_TOUCH_INDEX == 1) {
                drawRemindList(canvas);
                drawDiaryList(canvas);
                if (count == 0) {
                    handler.sendEmptyMessage(1);
                }
            } else if (DR.BT_TOUCH_INDEX == 2) {
                dx = dx2 = 0;
                drawDiaryList(canvas);
            } else if (DR.BT_TOUCH_INDEX == 0) {
                dx = dx2 = 0;
                drawRemindList(canvas);
            }
        } else {
            dx = dx2 = 0;
            if (DR.BT_TOUCH_INDEX == 1) {
                drawRemindList(canvas);
            } else if (DR.BT_TOUCH_INDEX == 2) {
                drawDiaryList(canvas);
            } else if (DR.BT_TOUCH_INDEX == 0) {
                if (btIndex == 1) {
                    drawRemindList(canvas);
                } else if (btIndex == 2) {
                    drawDiaryList(canvas);
                }
            }
        }

        // The scroller height comes from the current tab's row count plus the bottom bar height
        // bth and the top bar height tth.
        if (DR.BT_TOUCH_INDEX == 1) {
            totalh = openAlarms.size() * unith + bth + tth;
        } else if (DR.BT_TOUCH_INDEX == 2) {
            totalh = at.datamng.diaryList.size() * unith + bth + tth;
        }

        paint.setColor(0xffcccccc);
        draw_scroller(canvas, paint);

    } // onDraw()

    @Override
    protected void draw_scroller(Canvas cvs, Paint p) {
        try {
            // The thumb is drawn only when the content is taller than the view. For example, vh =
            // 1600, bth = 200 and totalh = 3200 give sl_unith = 1600 * 1400 / 3200 = 700, a 500 px
            // tall thumb, and topy = 400 gives sl_dy = 200.
            if (totalh > 0 && totalh > vh) {
                sl_unith = vh * (vh - bth) * 1f / totalh;
                sl_dy = vh * topy * 1f / totalh;
                rectf.set(vw - sl_w, topy + sl_dy, vw, topy + sl_dy + sl_unith
                        - bth);
                cvs.drawRoundRect(rectf, sl_radius, sl_radius, p);
            }
        } catch (Exception e) {
            Logger.e("DSView draw scroller = " + e.toString());
        }
    }

    /**
     * 提醒
     *
     * @param canvas
     */
    private void drawRemindList(Canvas canvas) {
        try {
            // The empty message is centred at dx, so it slides along with the reminder list.
            if (openAlarms == null || openAlarms.size() == 0) {
                paint.setTextSize(PaintUtil.fontS_3);
                paint.setColor(0xff768082);
                totalh = fh;
                canvas.drawText("无提醒，请点击右上角添加",
                        dx + (fw - paint.measureText("无提醒，请点击右上角添加")) / 2f,
                        fh / 2 + PaintUtil.fontHH_2 - tth, paint);
                return;
            }
            totalh = openAlarms.size() * unith + bth + tth;
            for (int i = 0; i < openAlarms.size(); i++) {
                alarm = openAlarms.get(i);

                // Highlights the row body only for the +100 code; the delete icon has its own +200
                // state further down.
                if (selIndex == i + 100) {
                    paint.setColor(0xff81cfed);
                    canvas.drawRect(dx, starthI + i * unith + 1, dx + fw,
                            starthI + (i + 1) * unith, paint);
                }

                // A thin marker bar, 5/1080 of the width wide, spans 32 to 125 units of each
                // 160-unit row; the first row gets a different colour from the rest.
                if (i == 0) {
                    paint.setColor(DR.CLR_CA_A7);
                    rect.set(dx + lrMargin / 2, starthI + 32 * fh / 1845, dx
                                    + lrMargin / 2 + 5 * fw / 1080,
                            starthI + 125 * fh / 1845);
                    canvas.drawRect(rect, paint);
                } else {
                    paint.setColor(0xff66bffa);
                    rect.set(dx + lrMargin / 2, i * unith + starthI + 32
                            * fh / 1845, dx + lrMargin / 2 + 5 * fw / 1080, i
                            * unith + starthI + 125 * fh / 1845);
                    canvas.drawRect(rect, paint);
                }

                paint.setColor(0xff768082);
                paint.setTextSize(PaintUtil.fontS_4);
                String content;
                // Titles longer than 8 characters are cut to the first 8 characters plus "...".
                if (alarm.content.length() > 8) {
                    content = alarm.content.substring(0, 8) + "...";
                } else {
                    content = alarm.content;
                }
                canvas.drawText(content, dx + lrMargin, starthI + text1TopMargin
                        + i * unith + PaintUtil.fontHH_4, paint);

                long now = System.currentTimeMillis();
                // A start time in the past gives a negative distance, which lands in the
                // under-one-minute branch.
                long distance = alarm.startTime - now;

                String text = AlarmUtil.formatTime(alarm.startTime) + "      ";
                if (distance < 60 * 1000L) {
                    text += "不足1分钟";
                } else if (distance < 60 * 60 * 1000L) {
                    text += (distance / 60 / 1000) + "分钟后";
                } else if (distance < 24 * 60 * 60 * 1000L) {
                    // Whole hours drop the minutes part, e.g. 7,200,000 ms gives 2 hours;
                    // 5,400,000 ms gives 1 hour plus 30 minutes. Days are floored, so 47 hours
                    // gives 1 day.
                    if ((distance % (60 * 60 * 1000L) / 60 / 1000) == 0) {
                        text += (distance / 60 / 60 / 1000) + "小时后";
                    } else {
                        text += (distance / 60 / 60 / 1000) + "小时"
                                + (distance % (60 * 60 * 1000L) / 60 / 1000)
                                + "分钟后";
                    }
                } else if (distance >= 24 * 60 * 60 * 1000L) {
                    text += (distance / 24 / 60 / 60 / 1000) + "天后";
                }

                paint.setColor(DR.CLR_CA_A4);
                paint.setTextSize(PaintUtil.fontS_6);
                canvas.drawText(text, dx + lrMargin, starthI + text2TopMargin
                        + i * unith + PaintUtil.fontHH_6, paint);

                // An alarm that has been postponed gets an extra icon just after the time text;
                // measureText uses the fontS_6 size set above, so the icon follows that text.
                if (alarm.delayCount != 0) {
                    if (selIndex == i + 100) {
                        bm_advance = im.getBmId(R.drawable.advance_s);
                    } else {
                        bm_advance = im.getBmId(R.drawable.advance_n);
                    }
                    canvas.drawBitmap(
                            bm_advance,
                            dx + lrMargin + paint.measureText(text) + 20 * fw
                                    / 1080,
                            starthI + i * unith + text2TopMargin
                                    - bm_advance.getHeight() / 2, null);
                }

                if (selIndex == i + 200) {
                    bm_delete = im.getBmId(R.drawable.delete_s);
                } else {
                    bm_delete = im.getBmId(R.drawable.delete_n);
                }
                // The delete icon is right-aligned inside the margin and centred vertically in the
                // row.
                canvas.drawBitmap(bm_delete, dx + fw - lrMargin
                                - bm_delete.getWidth(),
                        starthI + i * unith + unith / 2
                                - bm_delete.getHeight() / 2, null);

                paint.setColor(0xffcccccc);
                canvas.drawLine(dx + lrMargin, starthI + (i + 1) * unith, dx
                                + fw - lrMargin, starthI + (i + 1) * unith,
                        paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("VDisplay drawRemindList() -- " + e.toString());
        }
    }

    /**
     * 记事
     *
     * @param canvas
     */
    private void drawDiaryList(Canvas canvas) {
        // The empty message is centred at dx2, so it follows the diary list's slide.
        if (at.datamng.diaryList == null || at.datamng.diaryList.size() == 0) {
            paint.setTextSize(PaintUtil.fontS_3);
            paint.setColor(0xff768082);
            totalh = 0;
            canvas.drawText("无记事，请点击右上角添加",
                    dx2 + (fw - paint.measureText("无记事，请点击右上角添加")) / 2f,
                    fh / 2 + PaintUtil.fontHH_2 - tth, paint);
            return;
        }

        // Same row layout as the reminder list, but with no marker bar and no relative time.
        totalh = at.datamng.diaryList.size() * unith + bth + tth;
        for (int i = 0; i < at.datamng.diaryList.size(); i++) {
            Diary diary = at.datamng.diaryList.get(i);

            if (selIndex == i + 100) {
                paint.setColor(0xff81cfed);
                canvas.drawRect(dx2, starthI + i * unith + 1, dx2 + fw,
                        starthI + (i + 1) * unith, paint);
            }

            paint.setColor(0xff768082);
            paint.setTextSize(PaintUtil.fontS_4);
            String title;
            if (diary.title.length() > 8) {
                title = diary.title.substring(0, 8) + "...";
            } else {
                title = diary.title;
            }
            canvas.drawText(title, dx2 + lrMargin, starthI + i * unith
                    + text1TopMargin + PaintUtil.fontHH_4, paint);

            paint.setColor(DR.CLR_CA_A4);
            paint.setTextSize(PaintUtil.fontS_6);
            String text = AlarmUtil.formatTime(diary.diaryDate);
            canvas.drawText(text, dx2 + lrMargin, starthI + i * unith
                    + text2TopMargin + PaintUtil.fontHH_6, paint);

            if (selIndex == i + 200) {
                bm_delete = im.getBmId(R.drawable.delete_s);
            } else {
                bm_delete = im.getBmId(R.drawable.delete_n);
            }
            canvas.drawBitmap(bm_delete, dx2 + fw - lrMargin
                            - bm_delete.getWidth(),
                    starthI + i * unith + unith / 2 - bm_delete.getHeight() / 2,
                    null);

            paint.setColor(0xffcccccc);
            canvas.drawLine(dx2 + lrMargin, starthI + (i + 1) * unith, dx2
                            + fw - lrMargin, starthI + (i + 1) * unith, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the event first; the touch coordinates, topy, bmoved and movedx
        // are read after that.
        super.touch_event(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasDown = false;
                // Presses in the bottom bar area are ignored, and the 100 ms delay lets a scroll
                // cancel the highlight before it appears.
                if (tdy < fh - bth) {
                    handler.sendEmptyMessageDelayed(TOUCH_DOWN, 100);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tdy > starthI && tdy < fh - bth) {
                    if (bmoved) {
                        selIndex = -1;
                        handler.removeMessages(TOUCH_DOWN);
                    }
                    // Start and current rows come from y plus the scroll offset; leaving the row
                    // or moving past HZDodo.sill drops the highlight.
                    int sindex = (int) ((tdy + topy - starthI) / unith);
                    int mindex = (int) ((tmy + topy - starthI) / unith);
                    if (sindex != mindex || movedx > HZDodo.sill
                            || movedy > HZDodo.sill) {
                        selIndex = -1;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release cancels any pending delayed press.
                handler.removeMessages(TOUCH_DOWN);
                if (tuy < fh - bth && !bmoved) {
                    // On a quick tap the highlight is set at once, and the action runs 50 ms later
                    // so the pressed state can be drawn for a frame first.
                    if (!hasDown) {
                        touchDown();
                        handler.sendEmptyMessageDelayed(TOUCH_UP, 50);
                    } else {
                        touchUp();
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    private void touchDown() {
        hasDown = true;
        // The right 20% of the width is the delete zone. For example, fw = 1080, tdx = 900, tdy =
        // 500, topy = 0 and unith = 160 give row 3 and selIndex 203.
        if (tdx < fw * 0.8f) {
            selIndex = (int) ((tdy + topy) / unith) + 100;
        } else {
            selIndex = (int) ((tdy + topy) / unith) + 200;
        }
    }

    private void touchUp() {
        selIndex = -1;
        // Both the press and the release must be right of 5/6 of the width (900 px when fw = 1080)
        // to delete; a tap whose ends fall on opposite sides of that line does nothing.
        if (tdx > 5 * fw / 6 && tux > 5 * fw / 6) {
            deleteIndex = (int) ((tuy + topy) / unith);
            if (DR.BT_TOUCH_INDEX == 1) {
                // Rows past the end are ignored, e.g. with 3 items, row 3 gives 3 + 1 > 3 and
                // returns.
                if (openAlarms == null || deleteIndex + 1 > openAlarms.size()) {
                    return;
                }
            } else {
                if (at.datamng.diaryList == null
                        || deleteIndex + 1 > at.datamng.diaryList.size()) {
                    return;
                }
            }
            DSound.playTouchSound(at);
            vrl.showDialog(deleteIndex);
            vrl.vibrate();
        } else if (tdx < 5 * fw / 6 && tux < 5 * fw / 6) {
            // Taps left of the delete zone open details; the index counts rows on screen, so it
            // indexes the visible list.
            int detailIndex = (int) ((tuy + topy) / unith);
            if (DR.BT_TOUCH_INDEX == 1) {
                if (openAlarms == null || detailIndex + 1 > openAlarms.size()) {
                    return;
                }

                Alarm selAlarm = openAlarms.get(detailIndex);
                if (at.datamng.calendarAlarmList == null || selAlarm == null) {
                    return;
                }

                // The alarm's position in calendarAlarmList, matched by id rather than by
                // openAlarms position. If no id matches, it ends equal to the list size.
                int remindIndex = 0;
                for (Alarm remind : at.datamng.calendarAlarmList) {
                    if (remind.id == selAlarm.id) {
                        break;
                    }
                    remindIndex++;
                }
                // The detail screen is told through these shared DR fields, which are set before
                // the view change.
                DR.REMIND_DETAIL_INDEX = remindIndex; // 点击指针在所有提醒中对应的index
                DR.IS_REMIND_DETAIL = true;

                DSound.playTouchSound(at);
                vrl.chgtoView(1, 1, 7);
            } else {
                if (at.datamng.diaryList == null
                        || detailIndex + 1 > at.datamng.diaryList.size()) {
                    return;
                }
                DSound.playTouchSound(at);
                // Diary rows index diaryList directly, so no id lookup is needed.
                DR.DIARY_DETAIL_INDEX = detailIndex;
                vrl.chgtoView(1, 1, 6);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TOUCH_DOWN:
                touchDown();
                invalidate();
                break;
            case TOUCH_UP:
                touchUp();
                invalidate();
                break;
            case 1:
                // Removing any queued copy keeps at most one step pending. The step is fw / 13,
                // e.g. 83 px when fw = 1080: from -1080, 13 steps reach -1, and the 14th
                // overshoots to 82 and is clamped to 0.
                handler.removeMessages(1);
                if (dx < 0) {
                    dx += fw / 13;
                }
                if (dx > 0) {
                    dx = 0;
                }
                // Reaching the end sets count to 1, and onDraw then stops posting steps.
                if (dx == 0) {
                    count = 1;
                }
                invalidate();
                break;
            case -1:
                handler.removeMessages(-1);
                // The mirror of case 1: dx moves down by fw / 13 and is clamped at -fw, because fw
                // is generally not a multiple of 13.
                if (dx > -fw) {
                    dx -= fw / 13;
                }
                if (dx < -fw) {
                    dx = -fw;
                }
                if (dx == -fw) {
                    count = 1;
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Sets where the slide starts and clears count, so the next onDraw that needs a slide starts
     * posting steps.
     */
    public void chgData(int dx) {
        this.dx = dx;
        this.count = 0;
    }

    public void chgDrawData() {
        // Clearing first means a missing or empty source list leaves openAlarms empty instead of
        // stale; the list keeps the same Alarm objects that calendarAlarmList holds.
        openAlarms.clear();
        if (at.datamng.calendarAlarmList == null
                || at.datamng.calendarAlarmList.size() <= 0) {
            return;
        }
        for (Alarm remind : at.datamng.calendarAlarmList) {
            if (remind.open) {
                openAlarms.add(remind);
            }
        }
    }
}
