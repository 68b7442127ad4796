package hz.dodo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the maker's utility library: package meta-data and version codes.
 */
public class PkgMng {

	public static String getApplicationMetaData(Context ctx, String pkg, String key) {
		try {
			Bundle b = ctx.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
			return b == null ? null : b.getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getVersionCode(String pkg, Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}
}
