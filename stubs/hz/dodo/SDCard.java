package hz.dodo;

import android.content.Context;
import android.os.Environment;

/**
 * Stand-in for the maker's utility library: the external storage state and root.
 */
public class SDCard {

	public static boolean checkSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardRootPath(Context ctx) {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
