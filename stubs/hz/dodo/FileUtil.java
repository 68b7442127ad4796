package hz.dodo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's utility library: reads and writes whole text files in UTF-8.
 */
public class FileUtil {

	public static File isExists(String path) {
		File f = new File(path);
		return f.exists() ? f : null;
	}

	public static long fileLastModify(String path) {
		return new File(path).lastModified();
	}

	public String read(String path) {
		try {
			return read(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	public String readPrivate(Context ctx, String name) {
		try {
			return read(ctx.openFileInput(name));
		} catch (Exception e) {
			return null;
		}
	}

	public void writePrivate(Context ctx, String name, String content) {
		try {
			write(ctx.openFileOutput(name, Context.MODE_PRIVATE), content);
		} catch (Exception e) {
			Logger.e("FileUtil writePrivate() " + e);
		}
	}

	public void write(String path, String content) {
		try {
			new File(path).getParentFile().mkdirs();
			write(new FileOutputStream(path), content);
		} catch (Exception e) {
			Logger.e("FileUtil write() " + e);
		}
	}

	String read(InputStream in) throws Exception {
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	void write(OutputStream out, String content) throws Exception {
		try {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
