package hz.dodo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Stand-in for the maker's utility library: decodes each drawable once and keeps it.
 */
public class ImgMng {

	static ImgMng instance;

	Context ctx;
	SparseArray<Bitmap> bms = new SparseArray<Bitmap>();

	public static ImgMng getInstance(Context ctx) {
		if (instance == null)
			instance = new ImgMng(ctx.getApplicationContext());
		return instance;
	}

	ImgMng(Context ctx) {
		this.ctx = ctx;
	}

	public Bitmap getBmId(int id) {
		Bitmap bm = bms.get(id);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(ctx.getResources(), id);
			bms.put(id, bm);
		}
		return bm;
	}

	public void destroy() {
		bms.clear();
		instance = null;
	}
}
