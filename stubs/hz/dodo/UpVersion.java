package hz.dodo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's update service. It reads the newest versionCode from the release file
 * named by the system property "stubs" (stubs/release) and compares it with this app's: 2 when
 * none is newer, 3 when one is, -1 when the file can't be read. It logs each check under the tag
 * "UpVersion".
 */
public class UpVersion {

	public interface Callback {
		void upVersionStatus(int updateStatus);
	}

	Context ctx;

	public UpVersion(Context ctx, int fw, int fh) {
		this.ctx = ctx;
	}

	public void update(Callback cb) {
		int status = -1;
		try {
			String newest = new FileUtil().read(System.getProperty("stubs") + "/release");
			int code = PkgMng.getVersionCode(ctx.getPackageName(), ctx);
			status = Integer.parseInt(newest.trim()) > code ? 3 : 2;
		} catch (Exception e) {
			Logger.e("UpVersion update() " + e);
		}
		Log.i("UpVersion", "check " + status);
		if (cb != null)
			cb.upVersionStatus(status);
	}
}
