package hz.dodo;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Stand-in for the maker's utility library: the shared paint and text sizes scaled from a
 * 1080-pixel-wide design; fontHH_n is half the height of a line of size fontS_n.
 */
public class PaintUtil {

	public static Paint paint;
	public static PaintFlagsDrawFilter pfd;
	public static int fontS_2, fontS_3, fontS_4, fontS_5, fontS_6;
	public static int fontHH_2, fontHH_3, fontHH_4, fontHH_5, fontHH_6;

	public static void getInstance(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int fw = dm.widthPixels;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		fontS_2 = fw * 64 / 1080;
		fontS_3 = fw * 54 / 1080;
		fontS_4 = fw * 46 / 1080;
		fontS_5 = fw * 40 / 1080;
		fontS_6 = fw * 32 / 1080;
		fontHH_2 = halfHeight(fontS_2);
		fontHH_3 = halfHeight(fontS_3);
		fontHH_4 = halfHeight(fontS_4);
		fontHH_5 = halfHeight(fontS_5);
		fontHH_6 = halfHeight(fontS_6);
	}

	static int halfHeight(int size) {
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) (-fm.ascent - fm.descent) / 2;
	}
}
