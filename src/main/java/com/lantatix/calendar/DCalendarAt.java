/*
 * Hosts the calendar screen: it sizes the layout from the display, builds the data manager and the
 * root view, and routes between them. Swipes reported by the view reach monthChanged or
 * weekChanged, which update the view and ask DataMng to load neighbouring pages; DataMng then
 * calls back through the init*Complete methods so the view can redraw. A broadcast receiver
 * reloads the alarm lists on demand, and once-per-day marker files gate a launch report and an
 * automatic update check.
 */
package com.lantatix.calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lantatix.calendar.data.AlarmUtil;
import com.lantatix.calendar.data.DR;
import com.lantatix.calendar.data.DataMng;
import com.lantatix.calendar.data.Month;
import com.lantatix.calendar.data.Week;
import com.lantatix.calendar.view.VRL;

import hz.dodo.FileUtil;
import hz.dodo.HZDodo;
import hz.dodo.ImgMng;
import hz.dodo.Logger;
import hz.dodo.NetStatus;
import hz.dodo.PaintUtil;
import hz.dodo.PkgMng;
import hz.dodo.PostLog;
import hz.dodo.SDCard;
import hz.dodo.StrUtil;
import hz.dodo.TstUtil;
import hz.dodo.UpVersion;

import java.util.Calendar;
import java.util.List;

public class DCalendarAt extends Activity implements DataMng.Callback {
	

	public PostLog postLog;

	/**
	 * Layout sizes scaled from a 1080x1845 reference screen and filled in onCreate before the view
	 * is built.
	 */
	public int fw, fh, tth, mtth, tabh, h160, bth, voidTouch;

	FileUtil fu;
	
	public DataMng datamng;
	
	
	public VRL vrl;
	
	
	public int year, month, day, weekOfYear;
	
	BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Rebuilds both alarm lists from scratch on each broadcast; the true/false flag
			// selects which set AlarmUtil returns, and the two lists are sorted in opposite orders
			// before the current page is redrawn.
			datamng.calendarAlarmList = AlarmUtil.getCalenderAlarms(DCalendarAt.this, false);
			datamng.remindListAtMW = AlarmUtil.getCalenderAlarms(DCalendarAt.this, true);
			AlarmUtil.sortAlarmReverse(datamng.remindListAtMW);
			AlarmUtil.sortAlarm(datamng.calendarAlarmList);
			if (vrl != null)
				vrl.refreshCurrentView();
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		findViewById(android.R.id.content).setBackgroundColor(0xFFFDFDFD);
		
		// The channel comes from the manifest meta-data "CHANNEL", falls back to "C00", is sent
		// with the launch report, and switches Logger's flag on only for "C99".
		DR.channel = PkgMng.getApplicationMetaData(this, getPackageName(), "CHANNEL");
		if (DR.channel == null) {
			DR.channel = "C00";
		}
		Logger.init(this, "C99".equals(DR.channel));
		ImgMng.getInstance(this);
		PaintUtil.getInstance(getWindowManager());
		fu = new FileUtil();
		HZDodo hzd = new HZDodo(this, false);
		fw = hzd.getFw();
		fh = hzd.getFh();
		// Integer division truncates, so fh=1845 gives exactly 160 while fh=1920 gives 307200/1845
		// = 166.
		tth = fh * 160 / 1845;
		mtth = fh * 100 / 1845;
		tabh = fh * 120 / 1845;
		bth = fh * 186 / 1845;
		h160 = fh * 160 / 1845;
		voidTouch = fw * 20 / 1080;
		
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding one keeps month in 1..12 as DataMng expects.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
		// DataMng is built before the view; the completion callbacks check vrl for null, so any
		// that arrive before it exists are dropped.
		datamng = new DataMng(this, this, year, month, day);
		vrl = new VRL(this, fw, fh);
		setContentView(vrl);
		IntentFilter filter = new IntentFilter();
		filter.addAction(DR.ACTION_REFRESH_CALENDAR_DATA);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(refreshDataReceiver, filter);

		postLog = new PostLog(new PostLog.Callback() {
			@Override
			public void rscMsg(int status, String postMsg) {
			}
		}, this);
		postLaunchInfo("launcher");
		autoUpdate();
	}
	
	TstUtil toast;
	
	public void showToast(String txt) {
		try {
			if (toast == null)
				toast = new TstUtil(this, Toast.LENGTH_SHORT);
			toast.showTst("日历:"  + txt);
		} catch (Exception e) {
			Logger.d("showToast():" + e.toString());
		}
	}

	@Override
	protected void onDestroy() {

		// Releases the receiver, data and images, then System.exit ends the whole process, so no
		// static state survives into the next launch.
		unregisterReceiver(refreshDataReceiver);
		
		if (datamng != null)
			datamng.destroy();
		if (vrl != null)
			vrl.destory();
		ImgMng.getInstance(this).destroy();
		
		super.onDestroy();
		System.exit(0);
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		try {
			if (vrl != null) {
				// While the view exists every key is consumed and true is returned; only a missing
				// view or an exception reaches the default handling.
				vrl.onKeyDown(keyCode, event);
				return true;
			}
		} catch (Exception e) {
			Logger.e("At onKeyDown :" + e.toString());
		}
		return super.onKeyDown(keyCode, event);
	}


	// Posts the launch info at most once per day, tracked by the marker file's modification time
	private void postLaunchInfo(String type) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			// cal is midnight today, so a marker last written yesterday at 23:00 is older and
			// triggers a post; the marker is rewritten on every call, posted or not.
			if (postLog != null && FileUtil.fileLastModify(getFilesDir().getPath() + "/" + "post_" + type) < cal.getTimeInMillis())
				postLog.post(0, "action=" + type + "&channel=" + DR.channel, "");
			if (fu == null)
				fu = new FileUtil();
			fu.writePrivate(this, "post_" + type, "");

		} catch (Exception e) {
			Logger.e("DCalendarAt postLaunchInfo() " + e.toString());
		}
	}

	public void monthChanged(int index) {
		if (vrl != null) {
			vrl.monthChanged(getYearMonth(index));
		}
		if (datamng != null) {
			// Preloads the pages on both sides of the newly shown month so the next swipe either
			// way finds data ready.
			datamng.initMonth(this, new int[]{index + 1, index - 1});
		}
	}
	
	public void weekChanged(int index) {
		if (datamng != null && vrl != null) {
			Week w = datamng.getWeek(index);
			vrl.weekChanged(w.weekOfYear, w.getYear());
			// Same neighbour preloading as for months, after the view is told the week number and
			// year.
			datamng.initWeek(this, new int[]{index + 1, index - 1});
		}
		
	}
	
	int[] getYearMonth(int index) {
		if (datamng == null)
			return null;
		return datamng.getYearMonth(index);
	}
	
	public Month getMonth(int index) {
		if (datamng == null)
			return null;
		return datamng.getMonth(index);
	}
	
	public Month getMonth(String key) {
		if (datamng == null)
			return null;
		// Concatenation turns a null key into the string "null" rather than passing null on.
		return datamng.getMonth("" + key);
	}
	
	public  Week getWeek(int index) {
		if (datamng == null)
			return null;
		return datamng.getWeek(index);
	}
	
	public int isHoliday(int y, int m, int d) {
		// Without a data manager, every date is reported as 0.
		if (datamng == null)
			return 0;
		return datamng.isHoliday(y, m, d);
	}

	@Override
	public void initMonthComplete(int index) {
		if (vrl != null) {
			vrl.initMonthComplete(index);
		}
	}
	
	@Override
	public void initWeekComplete(int index) {
		
		if (vrl != null) {
			vrl.initWeekComplete(index);
			
			// Load the months containing the first and last day of this week
			Week week = datamng.getWeek(index);
			if (week != null) {
				List<Integer[]> weekL = week.getWeekL();  
				// Only full seven-day weeks are handled; a null first day gives a one-slot array
				// holding just the last day's month, otherwise two slots, the same index twice
				// when both days share a month.
				if (weekL != null && weekL.size() == 7) {
					int[] monthIndexes = null;
					Integer[] ymd = weekL.get(0);
					if (ymd != null) {
						monthIndexes = new int[2];
						monthIndexes[0] = datamng.getMonthIndexByYM(ymd[0], ymd[1]);
					}
					ymd = weekL.get(weekL.size() -1);
					if (ymd != null) {
						if (monthIndexes == null) {
							monthIndexes = new int[1];
							monthIndexes[0] = datamng.getMonthIndexByYM(ymd[0], ymd[1]);
						} else {
							monthIndexes[1] = datamng.getMonthIndexByYM(ymd[0], ymd[1]);
						}
					}
					if (monthIndexes != null) {
						datamng.initMonth(this, monthIndexes);
					}
				}
			}
		}
		
	}
	
	@Override
	public void initHolidayComplete(int year) {
		Logger.i("initHolidayComplete() " + year);
		if (vrl != null) {
			// Holiday data changes only cell markings, so a redraw is enough.
			vrl.invalidate();
		}
	}

	
	// Checks for updates at most once per day, using the date stored in the marker file
	private void autoUpdate() {
		boolean needUpdate = false;
		try {
			if (fu == null) {
				fu = new FileUtil();
			}
			String path = getFilesDir().getPath() + "/";
			if(FileUtil.isExists(path + ".auto_update") != null) {
				String updateTime = fu.readPrivate(this, ".auto_update");
				// An empty marker, a date that differs from today's after stripping newlines, or
				// any exception while reading all lead to a check.
				if (updateTime == null || updateTime.equals("")) {
					needUpdate = true;
				} else if(!StrUtil.formatTime1(System.currentTimeMillis()).equals(updateTime.replace("\n", ""))) {
					needUpdate = true;
				}
			} else {
				needUpdate = true;
			}
		} catch (Exception e) {
			needUpdate = true;
			Logger.e("DCalendar autoUpdate()" + e);
		}
		if(needUpdate) {
			updateVersion(true);
			if (fu == null) {
				fu = new FileUtil();
			}
			// Today's date is stored after the check starts, so later launches that day skip it.
			fu.writePrivate(this, ".auto_update", StrUtil.formatTime1(System.currentTimeMillis()));
		}
	}
	
	UpVersion up;
	
	private UpVersion getUpVersion() {
		try {
			// Created lazily and reused; on failure null is returned, and the resulting exception
			// in updateVersion is caught and logged there.
			if (up == null) {
				up = new UpVersion(this, fw, fh);
			}
			return up;
		} catch (Exception e) {
			Logger.e("DCalendar getUpVersion() " + e.toString());
			return null;
		}
	}
	
	public void updateVersion(boolean isAutoUpdate) {
		try {
			// Only a manual check needs network and SD card; the automatic check skips both tests
			// and runs without a callback.
			if (!NetStatus.getNetStatus(this) && !isAutoUpdate) {
				showToast("检测失败");
				if (vrl != null && vrl.vabout != null) {
					vrl.vabout.stopAnimate();
				}
				return;
			}
			if (!SDCard.checkSdcard() && !isAutoUpdate) {
				showToast("检测失败");
				if (vrl != null && vrl.vabout != null) {
					vrl.vabout.stopAnimate();
				}
				return;
			}
			UpVersion uv = getUpVersion();
			if (isAutoUpdate) {
				uv.update(null);
			} else {
				uv.update(new UpVersion.Callback() {

					@Override
					public void upVersionStatus(int updateStatus) {
						Logger.i("status:" + updateStatus);
						if (vrl != null && vrl.vabout != null) {
							vrl.vabout.stopAnimate();
						}
						// Statuses -1, 0 and 1 show the failure toast, 2 reports the latest
						// version, and any other value shows nothing.
						switch (updateStatus) {
						case -1:
						case 0:
						case 1:
							showToast("检测失败");
							break;
						case 2:
							showToast("当前已是最新版本");
							break;
						default:
							break;
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.e("DCalendarAt updateVersion() isAuto=" + isAutoUpdate + "  " + e.toString());
		}
	}
	
	
}
