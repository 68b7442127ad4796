package hz.dodo;

import java.text.SimpleDateFormat;

/**
 * Stand-in for the maker's utility library: date formats.
 */
public class StrUtil {

	public static String formatTime1(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	public static String formatTime2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}
}
