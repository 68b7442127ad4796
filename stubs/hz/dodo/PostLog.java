package hz.dodo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's launch statistics service: it logs what it would send under the tag
 * "PostLog" and calls back at once.
 */
public class PostLog {

	public interface Callback {
		void rscMsg(int status, String postMsg);
	}

	Callback cb;
	Context ctx;

	public PostLog(Callback cb, Context ctx) {
		this.cb = cb;
		this.ctx = ctx;
	}

	public void post(int type, String msg, String extra) {
		Log.i("PostLog", ctx.getPackageName() + " " + type + " " + msg + extra);
		if (cb != null)
			cb.rscMsg(0, msg);
	}
}
