package holiday;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the holiday service behind DR.URL_HOLIDAY, on port 80 of this machine: it answers
 * "?v=version" with holiday.txt beside it (its version on the first line, then a record a line:
 * year,month,day,type,name with type 1 a work day and 2 a rest day), or with nothing when the
 * asked version is already the newest. The hosts file stubs/hosts points the name here.
 */
public class HolidayServer implements HttpHandler {

	static HttpServer server;

	byte[] list;
	long version;

	public static void start() throws IOException {
		if (server != null)
			return;
		HolidayServer h = new HolidayServer();
		h.list = Files.readAllBytes(Paths.get(System.getProperty("stubs"), "holiday", "holiday.txt"));
		h.version = Long.parseLong(new String(h.list, "UTF-8").split("\n")[0].trim());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/holiday/calendar", h);
		server.start();
	}

	public static void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getQuery();
		long asked = q != null && q.startsWith("v=") ? Long.parseLong(q.substring(2)) : 0;
		if (asked >= version) {
			ex.sendResponseHeaders(200, -1);
		} else {
			ex.sendResponseHeaders(200, list.length);
			OutputStream out = ex.getResponseBody();
			out.write(list);
			out.close();
		}
		ex.close();
	}
}
