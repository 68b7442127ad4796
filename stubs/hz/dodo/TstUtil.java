package hz.dodo;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's utility library: shows a toast.
 */
public class TstUtil {

	Context ctx;
	int duration;

	public TstUtil(Context ctx, int duration) {
		this.ctx = ctx;
		this.duration = duration;
	}

	public void showTst(String txt) {
		Toast.makeText(ctx, txt, duration).show();
	}
}
