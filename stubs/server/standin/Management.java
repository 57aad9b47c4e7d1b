/*
 * Stand-in for the company's management REST API (the /api URLs in ConfigProcessor,
 * TwilioProcessor and RateDriverProcessor): serves config.json and its change time, the drivers'
 * positions from booking.json, and relays SMS and e-mail by keeping and printing them.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class Management implements HttpHandler {

	private static final String JSON = "application/json; charset=utf-8";
	private static final String FAILED = "{\"success\":false}";

	private final String guid;
	private final JsonArray drivers;
	private final Path configFile;
	/** A settings file that a test serves instead of configFile. */
	volatile Path servedConfig;
	/** Every SMS and e-mail relayed, oldest first. */
	final List<String> messages = new ArrayList<>();

	Management(JsonObject booking, Path configFile) {
		guid = booking.get("CompanyGuid").getAsString();
		drivers = booking.getAsJsonArray("Drivers");
		this.configFile = configFile;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		String method = ex.getRequestMethod();
		if (method.equals("GET") && path.length >= 4 && path.length <= 5 && path[2].equals("AppSettings")) {
			Path configFile = servedConfig != null ? servedConfig : this.configFile;
			if (!path[3].equals(guid)) {
				StandInServer.send(ex, 404, JSON, FAILED);
			} else if (path.length == 4) {
				StandInServer.send(ex, 200, JSON, Files.readString(configFile));
			} else if (path[4].equals("LastUpdate")) {
				LocalDateTime changed = LocalDateTime.ofInstant(Files.getLastModifiedTime(configFile).toInstant(), ZoneId.systemDefault());
				JsonObject reply = new JsonObject();
				reply.addProperty("success", true);
				reply.addProperty("result", changed.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
				StandInServer.send(ex, 200, JSON, reply.toString());
			} else {
				StandInServer.send(ex, 404, JSON, FAILED);
			}
		} else if (method.equals("GET") && path.length == 6 && path[2].equals("Driver") && path[5].equals("GetLocation")) {
			driverLocation(ex, path[3], path[4]);
		} else if (method.equals("POST") && ex.getRequestURI().getPath().equals("/api/Sms/Send")) {
			Map<String, String> form = readForm(ex);
			relay(ex, form, "phoneNumber", "messageText", "SMS to " + form.get("phoneNumber") + ": " + form.get("messageText"));
		} else if (method.equals("POST") && ex.getRequestURI().getPath().equals("/api/Email/Send")) {
			Map<String, String> form = readForm(ex);
			relay(ex, form, "subject", "body", "E-mail from " + form.get("UserName") + ": " + form.get("subject") + " / " + form.get("body"));
		} else {
			StandInServer.send(ex, 404, JSON, FAILED);
		}
	}

	/** Answers {"success":true,"result":{"Latitude":..,"Longitude":..}} for a driver in booking.json. */
	private synchronized void driverLocation(HttpExchange ex, String company, String driverId) throws IOException {
		for (JsonElement element : drivers) {
			JsonObject driver = element.getAsJsonObject();
			if (company.equals(guid) && driver.get("DriverId").getAsString().equals(driverId)) {
				JsonObject location = new JsonObject();
				location.add("Latitude", driver.get("Latitude"));
				location.add("Longitude", driver.get("Longitude"));
				JsonObject reply = new JsonObject();
				reply.addProperty("success", true);
				reply.add("result", location);
				StandInServer.send(ex, 200, JSON, reply.toString());
				return;
			}
		}
		StandInServer.send(ex, 404, JSON, FAILED);
	}

	/** Puts the driver at a new position, as his phone would report it. */
	synchronized void moveDriver(long driverId, double latitude, double longitude) {
		for (JsonElement element : drivers) {
			JsonObject driver = element.getAsJsonObject();
			if (driver.get("DriverId").getAsLong() == driverId) {
				driver.addProperty("Latitude", latitude);
				driver.addProperty("Longitude", longitude);
			}
		}
	}

	/** The body is read as form data; a body of another Content-Type carries no fields. */
	private static Map<String, String> readForm(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		return StandInServer.form(type != null && type.startsWith("application/x-www-form-urlencoded") ? body : "");
	}

	private void relay(HttpExchange ex, Map<String, String> form, String field, String otherField, String message) throws IOException {
		if (!guid.equals(form.get("companyId"))) {
			StandInServer.send(ex, 403, JSON, FAILED);
		} else if (form.getOrDefault(field, "").isBlank() || form.getOrDefault(otherField, "").isBlank()) {
			StandInServer.send(ex, 400, JSON, FAILED);
		} else {
			synchronized (messages) {
				messages.add(message);
			}
			System.out.println("[stand-in] " + message);
			StandInServer.send(ex, 200, JSON, "{\"success\":true}");
		}
	}
}
