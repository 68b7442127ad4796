package hz.dodo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's utility library: logs through android.util.Log when switched on.
 */
public class Logger {

	static final String TAG = "dodo";
	static boolean on;

	public static void init(Context ctx, boolean on) {
		Logger.on = on;
	}

	public static void d(String msg) {
		if (on)
			Log.d(TAG, msg);
	}

	public static void i(String msg) {
		if (on)
			Log.i(TAG, msg);
	}

	public static void e(String msg) {
		if (on)
			Log.e(TAG, msg);
	}
}
