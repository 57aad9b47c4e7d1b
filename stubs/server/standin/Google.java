/*
 * Stand-in for the Google Maps web APIs the app calls under /maps/api: Distance Matrix
 * (great-circle distance, driving time at a set speed), Places Autocomplete and Details, and
 * reverse Geocoding; the place and geocoding answers come from the gazetteer in places.json.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Answers the Maps paths without reading a key parameter, whereas Google's web services refuse a
 * request that lacks a valid API key.
 */
class Google implements HttpHandler {

	private static final double EARTH_RADIUS_M = 6371000;
	private static final double SPEED_M_PER_S = 40 / 3.6;
	private static final double GEOCODE_RADIUS_M = 2000;

	private final List<JsonObject> places = new ArrayList<>();

	Google(JsonObject gazetteer) {
		for (JsonElement place : gazetteer.getAsJsonArray("Places")) {
			places.add(place.getAsJsonObject());
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> query = StandInServer.form(ex.getRequestURI().getRawQuery());
		boolean imperial = "imperial".equals(query.get("units"));
		JsonObject reply = switch (ex.getRequestURI().getPath()) {
		// Parameters such as mode and departure_time are ignored here, so each pair gets the same
		// straight-line trip, whereas Google's Distance Matrix varies the result by travel mode
		// and, for driving, by departure time.
		case "/maps/api/distancematrix/json" -> distanceMatrix(query.get("origins"), query.get("destinations"), imperial);
		case "/maps/api/place/autocomplete/json" -> autocomplete(query.get("input"));
		case "/maps/api/place/details/json" -> details(query.getOrDefault("reference", query.getOrDefault("placeid", query.get("place_id"))));
		case "/maps/api/geocode/json" -> geocode(query.get("latlng"));
		default -> null;
		};
		if (reply == null) {
			StandInServer.send(ex, 404, "text/plain; charset=utf-8", "Not found");
			return;
		}
		StandInServer.send(ex, 200, "application/json; charset=utf-8", reply.toString());
	}

	private JsonObject distanceMatrix(String origins, String destinations, boolean imperial) {
		if (origins == null || destinations == null || origins.isBlank() || destinations.isBlank()) {
			return status("INVALID_REQUEST");
		}
		JsonArray rows = new JsonArray();
		for (String origin : origins.split("\\|")) {
			JsonArray elements = new JsonArray();
			for (String destination : destinations.split("\\|")) {
				double[] from = coordinates(origin);
				double[] to = coordinates(destination);
				if (from == null || to == null) {
					elements.add(status("NOT_FOUND"));
					continue;
				}
				// Google measures the distance along the route it finds on roads, not the straight
				// line between the two points used here.
				long metres = Math.round(haversine(from[0], from[1], to[0], to[1]));
				long seconds = Math.round(metres / SPEED_M_PER_S);
				JsonObject element = status("OK");
				element.add("distance", valueAndText(metres, distanceText(metres, imperial)));
				element.add("duration", valueAndText(seconds, durationText(seconds)));
				elements.add(element);
			}
			JsonObject row = new JsonObject();
			row.add("elements", elements);
			rows.add(row);
		}
		JsonObject reply = status("OK");
		reply.add("rows", rows);
		return reply;
	}

	private JsonObject autocomplete(String input) {
		if (input == null || input.isBlank()) {
			return status("INVALID_REQUEST");
		}
		JsonArray predictions = new JsonArray();
		for (JsonObject place : places) {
			String description = text(place, "Name") + ", " + street(place) + ", " + text(place, "City") + ", " + text(place, "StateShort");
			// Matches the input as a plain case-insensitive substring of the joined address,
			// unlike Google, which predicts places from partial terms and ranks them.
			if (predictions.size() < 5 && description.toLowerCase(Locale.ROOT).contains(input.trim().toLowerCase(Locale.ROOT))) {
				JsonObject prediction = new JsonObject();
				prediction.addProperty("description", description);
				prediction.add("place_id", place.get("PlaceId"));
				prediction.add("reference", place.get("PlaceId"));
				predictions.add(prediction);
			}
		}
		JsonObject reply = status(predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
		reply.add("predictions", predictions);
		return reply;
	}

	private JsonObject details(String id) {
		if (id == null || id.isBlank()) {
			return status("INVALID_REQUEST");
		}
		for (JsonObject place : places) {
			if (text(place, "PlaceId").equals(id)) {
				JsonObject result = address(place);
				result.add("name", place.get("Name"));
				JsonObject reply = status("OK");
				reply.add("result", result);
				return reply;
			}
		}
		return status("NOT_FOUND");
	}

	/** The nearest gazetteer place within 2 km of latlng. */
	private JsonObject geocode(String latlng) {
		double[] point = coordinates(latlng);
		if (point == null) {
			return status("INVALID_REQUEST");
		}
		JsonObject nearest = nearest(point);
		JsonArray results = new JsonArray();
		// Google's reverse geocoding usually answers with several results, from street address up
		// to country, while this stub gives at most one, and none beyond 2 km.
		if (nearest != null) {
			results.add(address(nearest));
		}
		JsonObject reply = status(nearest == null ? "ZERO_RESULTS" : "OK");
		reply.add("results", results);
		return reply;
	}

	private JsonObject nearest(double[] point) {
		JsonObject nearest = null;
		double best = GEOCODE_RADIUS_M;
		for (JsonObject place : places) {
			double distance = haversine(point[0], point[1], place.get("Lat").getAsDouble(), place.get("Lng").getAsDouble());
			if (distance <= best) {
				best = distance;
				nearest = place;
			}
		}
		return nearest;
	}

	/** A place in the Geocoding result shape: place_id, formatted_address, address_components, geometry. */
	private static JsonObject address(JsonObject place) {
		JsonArray components = new JsonArray();
		components.add(component(text(place, "StreetNumber"), text(place, "StreetNumber"), "street_number"));
		components.add(component(text(place, "Route"), text(place, "RouteShort"), "route"));
		components.add(component(text(place, "City"), text(place, "City"), "locality", "political"));
		components.add(component(text(place, "State"), text(place, "StateShort"), "administrative_area_level_1", "political"));
		components.add(component(text(place, "Country"), text(place, "CountryShort"), "country", "political"));
		components.add(component(text(place, "PostalCode"), text(place, "PostalCode"), "postal_code"));
		JsonObject location = new JsonObject();
		location.add("lat", place.get("Lat"));
		location.add("lng", place.get("Lng"));
		JsonObject geometry = new JsonObject();
		geometry.add("location", location);
		JsonObject result = new JsonObject();
		result.add("place_id", place.get("PlaceId"));
		result.addProperty("formatted_address", formattedAddress(place));
		result.add("address_components", components);
		result.add("geometry", geometry);
		return result;
	}

	private static JsonObject component(String longName, String shortName, String... types) {
		JsonObject component = new JsonObject();
		component.addProperty("long_name", longName);
		component.addProperty("short_name", shortName);
		JsonArray typeList = new JsonArray();
		for (String type : types) {
			typeList.add(type);
		}
		component.add("types", typeList);
		return component;
	}

	private static String street(JsonObject place) {
		return text(place, "StreetNumber") + " " + text(place, "RouteShort");
	}

	private static String formattedAddress(JsonObject place) {
		String country = text(place, "CountryShort").equals("US") ? "USA" : text(place, "Country");
		return street(place) + ", " + text(place, "City") + ", " + text(place, "StateShort") + " " + text(place, "PostalCode") + ", " + country;
	}

	/** Parses "lat,lng"; null if it is not a valid coordinate pair. */
	private static double[] coordinates(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] { lat, lng } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double haversine(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
	}

	private static String distanceText(long metres, boolean imperial) {
		if (imperial) {
			double miles = metres / 1609.344;
			return miles < 0.1 ? Math.round(metres * 3.28084) + " ft" : String.format(Locale.US, "%.1f mi", miles);
		}
		return metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
	}

	private static String durationText(long seconds) {
		long minutes = Math.max(1, Math.round(seconds / 60.0));
		long hours = minutes / 60;
		minutes %= 60;
		String text = minutes == 0 ? "" : minutes + (minutes == 1 ? " min" : " mins");
		return hours == 0 ? text : (hours + (hours == 1 ? " hour " : " hours ") + text).trim();
	}

	private static JsonObject valueAndText(long value, String text) {
		JsonObject object = new JsonObject();
		object.addProperty("value", value);
		object.addProperty("text", text);
		return object;
	}

	private static String text(JsonObject place, String key) {
		return place.get(key).getAsString();
	}

	private static JsonObject status(String status) {
		JsonObject object = new JsonObject();
		object.addProperty("status", status);
		return object;
	}
}
