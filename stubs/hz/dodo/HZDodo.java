package hz.dodo;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the maker's utility library: the screen size and the touch slop.
 */
public class HZDodo {

	public static int sill;

	int fw, fh;

	public HZDodo(Context ctx, boolean fullScreen) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		fw = dm.widthPixels;
		fh = dm.heightPixels;
		sill = fw * 20 / 1080;
	}

	public int getFw() {
		return fw;
	}

	public int getFh() {
		return fh;
	}
}
