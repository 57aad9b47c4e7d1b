/*
 * Stand-in for the outside servers the app talks to: the booking service's SOAP API, the
 * company's management REST API (settings, driver location, SMS and e-mail relays) and the Google
 * Maps web APIs (distance matrix, place autocomplete and details, reverse geocoding). It serves
 * them on 127.0.0.1 from its own in-memory state and from the data files in stubs/server/data.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in once per class loader and points the app at it through system properties.
 */
public class StandInServer {

	/** Each URL setting of the app, with the path under this server that it points to. */
	private static final String[][] SETTINGS = { { "inglimo.booking.url", "/api/ApiService.asmx" },
			{ "inglimo.config.url", "/api" }, { "inglimo.sms.url", "/api/Sms/Send" },
			{ "inglimo.email.url", "/api/Email/Send" }, { "inglimo.google.url", "" } };

	private static HttpServer server;
	private static Management management;

	/**
	 * Starts the server on 127.0.0.1 (port 0 takes any free port) and sets the app's URL settings.
	 * Returns the bound port; later calls return the running server's port.
	 */
	public static synchronized int start(int port) {
		if (server == null) {
			try {
				Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
				JsonObject booking = readJson(data.resolve("booking.json"));
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/api/ApiService.asmx", new Booking(booking, readJson(data.resolve("config.json"))));
				management = new Management(booking, data.resolve("config.json"));
				s.createContext("/api/", management);
				s.createContext("/maps/api/", new Google(readJson(data.resolve("places.json"))));
				s.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "Not found"));
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
				server = s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			for (String[] setting : SETTINGS) {
				System.setProperty(setting[0], base + setting[1]);
			}
		}
		return server.getAddress().getPort();
	}

	/** Every SMS and e-mail that the management API has relayed, oldest first. */
	public static List<String> relayed() {
		synchronized (management.messages) {
			return new ArrayList<>(management.messages);
		}
	}

	/** Moves a driver: the management API serves his new position from then on. */
	public static void moveDriver(long driverId, double latitude, double longitude) {
		management.moveDriver(driverId, latitude, longitude);
	}

	/** Serves another settings file, and its change time, from then on (null: config.json again). */
	public static void serveConfig(Path file) {
		management.servedConfig = file;
	}

	public static void main(String[] args) throws InterruptedException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server running on http://127.0.0.1:" + port);
		for (String[] setting : SETTINGS) {
			System.out.println("-D" + setting[0] + "=" + System.getProperty(setting[0]));
		}
		Thread.currentThread().join();
	}

	static JsonObject readJson(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Decodes a query string or a form-urlencoded body; a name without '=' maps to "". */
	static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return values;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}
}
