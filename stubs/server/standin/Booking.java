/*
 * Stand-in for the booking service's SOAP API (the ApiService.asmx URL in SoapServices): accounts,
 * credit cards, rate quotes and reservations kept in memory, with the countries, airports,
 * airlines, service types, rate table, promo codes, drivers and a seed account from booking.json.
 */
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class Booking implements HttpHandler {

	private static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
	private static final String[] ACCOUNT_FIELDS = { "FirstName", "LastName", "PrimaryAddress", "CityTown", "ContState", "ZipPost",
			"Country", "MobilePhone" };

	/** A request the service turns down: answered with ResponseCode 1 and the message as ResponseText. */
	private static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	private static class Account {
		int id;
		String number;
		/** ShortAccountInfo fields by wire name, plus EmailType, Notification and PaymentMethod. */
		Map<String, String> info = new LinkedHashMap<>();
	}

	private static class Card {
		int id;
		int accountId;
		String lastFour;
		Map<String, String> fields;
	}

	private static class Trip {
		int id;
		String code;
		String confirmation;
		String accountNumber;
		LocalDateTime pickup;
		boolean cancelled;
		/** The Ride's simple fields by wire name. */
		Map<String, String> fields;
		List<Map<String, String>> route = new ArrayList<>();
		Map<String, String> perHour;
		String total;
	}

	private final JsonObject data;
	private final String apiId;
	private final String apiKey;
	private final JsonObject rateIds;
	private final List<Account> accounts = new ArrayList<>();
	private final List<Card> cards = new ArrayList<>();
	private final List<Trip> trips = new ArrayList<>();
	/** Login information "sent" by RetreiveLoginInfo, as "address: text". */
	final List<String> sentMail = new ArrayList<>();
	private int nextAccountId = 1001;
	private int nextCardId = 501;
	private int nextTripId = 4001;

	Booking(JsonObject data, JsonObject config) {
		this.data = data;
		apiId = config.getAsJsonObject("APICredentials").get("APIId").getAsString();
		apiKey = config.getAsJsonObject("APICredentials").get("APIKey").getAsString();
		rateIds = config.getAsJsonObject("RatesMapping");
		for (JsonElement seed : data.getAsJsonArray("Accounts")) {
			Map<String, String> info = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> field : seed.getAsJsonObject().entrySet()) {
				info.put(field.getKey(), field.getValue().getAsString());
			}
			info.put("VerifyPassword", info.get("Password"));
			newAccount(info);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Element op;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Element body = child(builder.parse(ex.getRequestBody()).getDocumentElement(), "Body");
			op = children(body).get(0);
		} catch (Exception e) {
			fault(ex, "Sender", "Not a SOAP request: " + e.getMessage());
			return;
		}
		String name = op.getLocalName();
		String result;
		try {
			StringBuilder out = new StringBuilder();
			String text;
			synchronized (this) {
				if (!apiId.equals(text(op, "apiId")) || !apiKey.equals(text(op, "apiKey"))) {
					throw new Refused("Invalid API credentials");
				}
				text = run(name, op, out);
			}
			if (text == null) {
				fault(ex, "Sender", "Unknown operation " + name);
				return;
			}
			result = "<ResponseCode>0</ResponseCode><ResponseText>" + esc(text) + "</ResponseText>" + out;
		} catch (Refused e) {
			result = "<ResponseCode>1</ResponseCode><ResponseText>" + esc(e.getMessage()) + "</ResponseText>";
		} catch (RuntimeException e) {
			e.printStackTrace();
			fault(ex, "Receiver", name + " failed: " + e);
			return;
		}
		String ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
		StandInServer.send(ex, 200, "application/soap+xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"" + esc(ns) + "\"><"
				+ name + "Result>" + result + "</" + name + "Result></" + name + "Response>"));
	}

	/**
	 * Runs one operation: appends its fields to out and returns the ResponseText, or throws
	 * Refused; null for an unknown operation.
	 */
	private String run(String op, Element req, StringBuilder out) {
		switch (op) {
		case "LoginAccount" -> {
			Account account = login(text(req, "userName"));
			if (account == null || !account.info.get("Password").equals(text(req, "password"))) {
				throw new Refused(account == null ? "Unknown user name" : "Invalid password");
			}
			put(out, "AcctId", account.id);
			put(out, "AcctNumber", account.number);
		}
		case "CreateAccount" -> {
			Account account = newAccount(accountInfo(req));
			put(out, "AcctID", account.id);
			put(out, "AcctNumber", account.number);
		}
		case "GetAccountsByAcctNumber" -> writeAccount(out, account(text(req, "acctNumber"), false));
		case "UpdateAccount" -> updateAccount(account(text(req, "idCont"), true), accountInfo(req));
		case "RetreiveLoginInfo" -> {
			return retrieveLoginInfo(text(req, "retrieveValue"));
		}
		case "GetAccountCreditCards" -> writeCards(out, account(text(req, "acctId"), true));
		case "AddCreditCard" -> put(out, "CardID", addCard(account(text(req, "idCont"), true), fields(child(req, "card"))).id);
		case "DeleteCreditCard" -> cards.remove(card(text(req, "idCard")));
		case "GetCountries" -> list(out, "Countries", "Country");
		case "GetAirports" -> list(out, "Airports", "Airport");
		case "GetAirlines" -> list(out, "Airlines", "Airline");
		case "RateQuote" -> rateQuote(child(req, "rateInfo"), out);
		case "ImportReservation" -> importReservation(child(req, "ride"), out);
		case "SearchReservations" -> searchReservations(child(req, "searchOptions"), out);
		case "CancelReservation" -> {
			Trip trip = trip(req);
			if (trip.cancelled || trip.pickup.isBefore(LocalDateTime.now())) {
				throw new Refused(trip.cancelled ? "The reservation is already cancelled" : "A completed reservation cannot be cancelled");
			}
			trip.cancelled = true;
			put(out, "TripStatusCode", "CXL");
		}
		case "GetTimeDetails" -> timeDetails(trip(req), out);
		default -> {
			return null;
		}
		}
		return "OK";
	}

	// ---- Accounts and cards

	/** The account whose user name or e-mail is name, ignoring case. */
	private Account login(String name) {
		for (Account account : accounts) {
			if (name != null && (name.equalsIgnoreCase(account.info.get("UserName")) || name.equalsIgnoreCase(account.info.get("Email")))) {
				return account;
			}
		}
		return null;
	}

	/** The account with this number, or with this id when byId. */
	private Account account(String key, boolean byId) {
		for (Account account : accounts) {
			if ((byId ? String.valueOf(account.id) : account.number).equalsIgnoreCase(key == null ? "" : key.trim())) {
				return account;
			}
		}
		throw new Refused("Account not found");
	}

	/** The request's ShortAccountInfo fields, with the e-mail entry's Email, Type and Notification. */
	private static Map<String, String> accountInfo(Element req) {
		Element info = child(req, "accountInfo");
		if (info == null) {
			throw new Refused("accountInfo is required");
		}
		Map<String, String> fields = fields(info);
		Map<String, String> email = fields(child(child(info, "EmailList"), "AccountEmail"));
		if (!blank(email.get("Email"))) {
			fields.put("Email", email.get("Email"));
		}
		fields.put("EmailType", email.getOrDefault("Type", "Confirmation"));
		fields.put("Notification", email.getOrDefault("Notification", "true"));
		return fields;
	}

	private Account newAccount(Map<String, String> info) {
		if (blank(info.get("FirstName")) || blank(info.get("LastName"))) {
			throw new Refused("First and last name are required");
		}
		String email = info.get("Email");
		if (blank(email) || !email.contains("@")) {
			throw new Refused("A valid e-mail address is required");
		}
		if (blank(info.get("Password")) || !info.get("Password").equals(info.get("VerifyPassword"))) {
			throw new Refused(blank(info.get("Password")) ? "A password is required" : "Passwords do not match");
		}
		String userName = blank(info.get("UserName")) ? email : info.get("UserName");
		if (login(userName) != null || login(email) != null) {
			throw new Refused("The user name or e-mail address is already in use");
		}
		Account account = new Account();
		account.id = nextAccountId++;
		account.number = "A" + account.id;
		for (String key : ACCOUNT_FIELDS) {
			account.info.put(key, info.getOrDefault(key, ""));
		}
		account.info.put("UserName", userName);
		account.info.put("Email", email);
		account.info.put("Password", info.get("Password"));
		account.info.put("EmailType", info.getOrDefault("EmailType", "Confirmation PaymentReceipt Invoice Other"));
		account.info.put("Notification", info.getOrDefault("Notification", "true"));
		account.info.put("PaymentMethod", info.getOrDefault("PaymentMethod", "CC"));
		accounts.add(account);
		return account;
	}

	private void updateAccount(Account account, Map<String, String> info) {
		String email = blank(info.get("Email")) ? account.info.get("Email") : info.get("Email");
		String userName = blank(info.get("UserName")) ? email : info.get("UserName");
		for (Account other : accounts) {
			if (other != account && (other == login(userName) || other == login(email))) {
				throw new Refused("The user name or e-mail address is already in use");
			}
		}
		if (!blank(info.get("Password"))) {
			if (!info.get("Password").equals(info.get("VerifyPassword"))) {
				throw new Refused("Passwords do not match");
			}
			account.info.put("Password", info.get("Password"));
		}
		for (String key : ACCOUNT_FIELDS) {
			if (info.containsKey(key)) {
				account.info.put(key, info.get(key));
			}
		}
		account.info.put("Email", email);
		account.info.put("UserName", userName);
		account.info.put("EmailType", info.get("EmailType"));
		account.info.put("Notification", info.get("Notification"));
	}

	private static void writeAccount(StringBuilder out, Account account) {
		Map<String, String> info = account.info;
		out.append("<Accounts><Account>");
		put(out, "IdCont", account.id);
		put(out, "AcctId", account.id);
		put(out, "AcctNumber", account.number);
		put(out, "FirstName", info.get("FirstName"));
		put(out, "LastName", info.get("LastName"));
		put(out, "Address1", info.get("PrimaryAddress"));
		put(out, "City", info.get("CityTown"));
		put(out, "ContState", info.get("ContState"));
		put(out, "Zip", info.get("ZipPost"));
		put(out, "Country", info.get("Country"));
		put(out, "MoblePhone1", info.get("MobilePhone"));
		put(out, "UserName", info.get("UserName"));
		out.append("<EmailList><AccountEmail>");
		put(out, "IdAccountEmail", account.id);
		put(out, "IdCont", account.id);
		put(out, "Email", info.get("Email"));
		put(out, "Type", info.get("EmailType"));
		put(out, "Notification", info.get("Notification"));
		out.append("</AccountEmail></EmailList>");
		put(out, "PaymentMethod", info.get("PaymentMethod"));
		out.append("</Account></Accounts>");
	}

	private String retrieveLoginInfo(String value) {
		Account account = login(value == null ? null : value.trim());
		if (account == null) {
			throw new Refused("No account was found for " + (blank(value) ? "an empty value" : value.trim()) + ".");
		}
		String email = account.info.get("Email");
		sentMail.add(email + ": your user name is " + account.info.get("UserName"));
		System.out.println("[stand-in] login information for account " + account.number + " sent to " + email);
		return "Your login information has been sent to " + email + ".";
	}

	private void writeCards(StringBuilder out, Account account) {
		out.append("<CreditCards>");
		for (Card card : cards) {
			if (card.accountId == account.id) {
				out.append("<AccountCreditCard>");
				put(out, "CardID", card.id);
				put(out, "LastFourNumbers", card.lastFour);
				put(out, "ExpDate", card.fields.get("CardExpires"));
				put(out, "CardType", card.fields.get("CardType"));
				put(out, "CardName", card.fields.get("CardName"));
				out.append("</AccountCreditCard>");
			}
		}
		out.append("</CreditCards>");
	}

	private Card addCard(Account account, Map<String, String> fields) {
		Card card = new Card();
		card.lastFour = checkCard(fields.get("CardNumber"), fields.get("CardExpires"));
		card.id = nextCardId++;
		card.accountId = account.id;
		card.fields = fields;
		fields.remove("CardNumber");
		cards.add(card);
		return card;
	}

	private Card card(String id) {
		for (Card card : cards) {
			if (String.valueOf(card.id).equals(id == null ? "" : id.trim())) {
				return card;
			}
		}
		throw new Refused("Card not found");
	}

	/** Checks a card number (12 to 19 digits) and its MM/yy expiry; returns the last four digits. */
	private static String checkCard(String number, String expires) {
		String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
		if (!digits.matches("\\d{12,19}")) {
			throw new Refused("Invalid card number");
		}
		if (expires == null || !expires.trim().matches("(0[1-9]|1[0-2])/\\d\\d")) {
			throw new Refused("Invalid expiry date, expected MM/yy");
		}
		String[] parts = expires.trim().split("/");
		if (YearMonth.of(2000 + Integer.parseInt(parts[1]), Integer.parseInt(parts[0])).isBefore(YearMonth.now())) {
			throw new Refused("The card has expired");
		}
		return digits.substring(digits.length() - 4);
	}

	// ---- Lists, rates and reservations

	/** Writes booking.json's list as listName with one itemName element per entry. */
	private void list(StringBuilder out, String listName, String itemName) {
		out.append('<').append(listName).append('>');
		for (JsonElement item : data.getAsJsonArray(listName)) {
			out.append('<').append(itemName).append('>');
			for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
				put(out, field.getKey(), field.getValue().getAsString());
			}
			out.append("</").append(itemName).append('>');
		}
		out.append("</").append(listName).append('>');
	}

	private void checkServiceType(String code) {
		for (JsonElement type : data.getAsJsonArray("ServiceTypes")) {
			if (type.getAsJsonObject().get("Code").getAsString().equals(code)) {
				return;
			}
		}
		throw new Refused(blank(code) ? "ServiceType is required" : "Unknown service type " + code);
	}

	/** The rate table's entry for a vehicle code, ignoring case. */
	private JsonObject rate(String vehicle) {
		for (JsonElement rate : data.getAsJsonArray("Rates")) {
			if (rate.getAsJsonObject().get("VehicleCode").getAsString().equalsIgnoreCase(vehicle)) {
				return rate.getAsJsonObject();
			}
		}
		throw new Refused(blank(vehicle) ? "VehicleType is required" : "Unknown vehicle type " + vehicle);
	}

	private void rateQuote(Element info, StringBuilder out) {
		String rateType = text(info, "RateType");
		if (!"F".equals(rateType) && !"H".equals(rateType)) {
			throw new Refused("RateType must be F or H");
		}
		checkServiceType(text(info, "ServiceType"));
		int hours = number(text(info, "HourCount"));
		if (rateType.equals("H") && hours <= 0) {
			throw new Refused("HourCount is required for an hourly quote");
		}
		int stops = 0;
		boolean pickup = false;
		for (Element item : children(child(info, "TripRoutes"))) {
			stops += "ST".equals(text(item, "RIType")) ? 1 : 0;
			pickup |= "PU".equals(text(item, "RIType"));
		}
		if (!pickup) {
			throw new Refused("The trip has no pickup");
		}
		String vehicle = text(info, "VehicleType");
		JsonObject only = blank(vehicle) ? null : rate(vehicle);
		int discount = 0;
		String promo = text(info, "PromoCode");
		for (JsonElement code : data.getAsJsonArray("PromoCodes")) {
			if (code.getAsJsonObject().get("Name").getAsString().equalsIgnoreCase(promo == null ? "" : promo.trim())) {
				discount = code.getAsJsonObject().get("Value").getAsInt();
			}
		}
		out.append("<Rates>");
		for (JsonElement element : data.getAsJsonArray("Rates")) {
			JsonObject rate = element.getAsJsonObject();
			if (only != null && only != rate) {
				continue;
			}
			double minHours = rate.get("MinHours").getAsDouble();
			StringBuilder items = new StringBuilder();
			double total;
			if (rateType.equals("H")) {
				total = rateItem(items, "PerHourRate", 1, "Hourly rate", rate.get("PerHour").getAsDouble(), Math.max(hours, minHours));
			} else {
				total = rateItem(items, "BaseRate", 1, "Base rate", rate.get("BaseRate").getAsDouble(), 1);
			}
			if (stops > 0) {
				total += rateItem(items, "ExtraStops", 1, "Extra stops", rate.get("PerStop").getAsDouble(), stops);
			}
			if (discount > 0) {
				double amount = -Math.round(total * discount) / 100.0;
				total += rateItem(items, "Discount2", 2, "Promo code " + promo.trim().toUpperCase(Locale.ROOT) + " (" + discount + "% off)", amount, 1);
			}
			out.append("<Rate>");
			put(out, "Description", rate.get("Description").getAsString());
			put(out, "VehTypeCode", rate.get("VehicleCode").getAsString());
			put(out, "Total", money(total));
			put(out, "MinHrs", money(minHours));
			out.append("<RateItems>").append(items).append("</RateItems></Rate>");
		}
		out.append("</Rates>");
	}

	/** Appends one RateItem, its RateId from config.json's RatesMapping; returns its total. */
	private double rateItem(StringBuilder out, String mapping, int group, String description, double rate, double units) {
		double total = Math.round(rate * units * 100) / 100.0;
		out.append("<RateItem>");
		put(out, "RateId", rateIds.get(mapping).getAsLong());
		put(out, "GroupId", group);
		put(out, "RateDescription", description);
		put(out, "Rate", money(rate));
		put(out, "Units", money(units));
		put(out, "RateTotal", money(total));
		out.append("</RateItem>");
		return total;
	}

	private void importReservation(Element ride, StringBuilder out) {
		Map<String, String> fields = fields(ride);
		String accountNumber = fields.get("BillingAccountNumber");
		Account account = blank(accountNumber) ? null : account(accountNumber, false);
		rate(fields.get("VehicleType"));
		checkServiceType(fields.get("ServiceType"));
		Trip trip = new Trip();
		try {
			trip.pickup = LocalDateTime.of(LocalDate.parse(fields.get("PickUpDate")), LocalTime.parse(fields.get("PickUpTime")));
		} catch (RuntimeException e) {
			throw new Refused("Invalid pickup date or time");
		}
		if (blank(fields.get("PassengerFirstName")) || blank(fields.get("PassengerLastName"))) {
			throw new Refused("The passenger's name is required");
		}
		for (Element item : children(child(ride, "RideRouteBlock"))) {
			trip.route.add(fields(item));
		}
		if (trip.route.isEmpty() || !"PU".equals(trip.route.get(0).get("RIType"))) {
			throw new Refused("The route must start with a pickup");
		}
		String payment = fields.getOrDefault("PaymentMethod", "");
		if (payment.equals("CC") && number(fields.get("IdCard")) > 0) {
			Card card = card(fields.get("IdCard"));
			if (account == null || card.accountId != account.id) {
				throw new Refused("The card does not belong to this account");
			}
		} else if (payment.equals("CC")) {
			fields.put("CreditCardNumber", "XXXX" + checkCard(fields.get("CreditCardNumber"), fields.get("CCExpDate")));
		} else if (payment.equals("direct")) {
			if (account == null || !"BILL".equals(account.info.get("PaymentMethod"))) {
				throw new Refused("Direct billing is not available for this account");
			}
		} else if (!payment.equals("cash")) {
			throw new Refused("Unknown payment method " + payment);
		}
		Element rates = child(ride, "RatesMapping");
		trip.total = money(amount(text(rates, "Total"), "Total"));
		amount(fields.get("RideDuration"), "RideDuration");
		trip.perHour = fields(child(rates, "PerHourRate"));
		trip.id = nextTripId++;
		trip.code = "T" + trip.id;
		trip.confirmation = "HL" + trip.id;
		trip.accountNumber = account == null ? null : account.number;
		trip.fields = fields;
		trips.add(trip);
		out.append("<TripInfo>");
		put(out, "TripId", trip.id);
		put(out, "TripCode", trip.code);
		put(out, "TripPassFName", fields.get("PassengerFirstName"));
		put(out, "TripPassLName", fields.get("PassengerLastName"));
		put(out, "TripConfirmationNumber", trip.confirmation);
		out.append("</TripInfo>");
	}

	/**
	 * The account's trips with a pickup in [DateStart, DateEnd] and the asked status, plus the
	 * cancelled ones in range. The app sends local wall time marked Z, so the dates are compared
	 * with the pickup as that same wall time.
	 */
	private void searchReservations(Element options, StringBuilder out) {
		Account account = account(text(options, "AcctNumber"), false);
		LocalDateTime start = wallTime(text(options, "DateStart"));
		LocalDateTime end = wallTime(text(options, "DateEnd"));
		String status = text(options, "ReservationStatus");
		if (!"NEW".equals(status) && !"STL".equals(status)) {
			throw new Refused("ReservationStatus must be NEW or STL");
		}
		int page = Math.max(1, number(text(options, "PageIndex")));
		int size = number(text(options, "PageSize")) > 0 ? number(text(options, "PageSize")) : 50;
		LocalDateTime now = LocalDateTime.now();
		List<Trip> found = new ArrayList<>();
		for (Trip trip : trips) {
			if (account.number.equals(trip.accountNumber) && !trip.pickup.isBefore(start) && !trip.pickup.isAfter(end)
					&& (trip.cancelled || status.equals(status(trip, now)))) {
				found.add(trip);
			}
		}
		found.sort(Comparator.comparing((Trip trip) -> trip.pickup));
		out.append("<Reservations>");
		for (Trip trip : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
			writeTrip(out, trip, status(trip, now));
		}
		out.append("</Reservations>");
	}

	private static String status(Trip trip, LocalDateTime now) {
		return trip.cancelled ? "CXL" : trip.pickup.isBefore(now) ? "STL" : "NEW";
	}

	private void writeTrip(StringBuilder out, Trip trip, String status) {
		Map<String, String> fields = trip.fields;
		out.append("<Reservation>");
		put(out, "IdTrip", trip.id);
		put(out, "TripCode", trip.code);
		put(out, "TripConfNumber", trip.confirmation);
		put(out, "PickUpDate", trip.pickup.toLocalDate() + "T00:00:00");
		put(out, "PickUpTime", trip.pickup.format(TIME));
		for (String key : new String[] { "ServiceType", "VehicleType", "PassengerFirstName", "PassengerLastName", "PassengerEmail",
				"PassengerPhone", "NumberOfPax", "RideDuration", "PaymentMethod", "PromoCode", "TripDispatchNotes" }) {
			put(out, key, fields.get(key));
		}
		put(out, "NumberOfLuggage", 0);
		out.append("<RatesMapping>");
		put(out, "Total", trip.total);
		out.append("<PerHourRate>");
		put(out, "RatePerUnit", trip.perHour.getOrDefault("RatePerUnit", "0"));
		put(out, "Units", trip.perHour.getOrDefault("Units", "0"));
		out.append("</PerHourRate></RatesMapping>");
		put(out, "TripStatusCode", status);
		// Dispatch assigns a driver a day before the pickup.
		if (!trip.cancelled && trip.pickup.isBefore(LocalDateTime.now().plusDays(1))) {
			JsonObject driver = data.getAsJsonArray("Drivers").get(trip.id % data.getAsJsonArray("Drivers").size()).getAsJsonObject();
			String first = driver.get("FirstName").getAsString();
			String last = driver.get("LastName").getAsString();
			out.append("<Driver>");
			put(out, "DriverId", driver.get("DriverId").getAsLong());
			put(out, "DriverFName", first);
			put(out, "DriverLName", last);
			put(out, "DriverName", first + " " + last);
			put(out, "CellPhone", driver.get("CellPhone").getAsString());
			out.append("</Driver>");
		}
		out.append("<RideRouteBlock>");
		for (Map<String, String> item : trip.route) {
			out.append("<RoutingItem>");
			for (Map.Entry<String, String> field : item.entrySet()) {
				put(out, field.getKey(), field.getValue());
			}
			out.append("</RoutingItem>");
		}
		out.append("</RideRouteBlock></Reservation>");
	}

	/** The trip named by idTrip and tripCode. */
	private Trip trip(Element req) {
		for (Trip trip : trips) {
			if (String.valueOf(trip.id).equals(text(req, "idTrip")) && trip.code.equals(text(req, "tripCode"))) {
				return trip;
			}
		}
		throw new Refused("Reservation not found");
	}

	/** ETA 15 minutes before pickup, in the car 5 minutes after it, dropped off after the ride's hours (at least one). */
	private static void timeDetails(Trip trip, StringBuilder out) {
		if (trip.cancelled) {
			throw new Refused("The reservation is cancelled");
		}
		long minutes = Math.max(60, Math.round(60 * amount(trip.fields.get("RideDuration"), "RideDuration")));
		LocalDateTime inCar = trip.pickup.plusMinutes(5);
		LocalDateTime dropOff = trip.pickup.plusMinutes(minutes);
		LocalDateTime now = LocalDateTime.now();
		out.append("<TimeDetails>");
		put(out, "PickUpTime", trip.pickup.format(TIME));
		put(out, "EtaTime", trip.pickup.minusMinutes(15).format(TIME));
		// The in-car and drop-off times are reported once they have passed, as a dispatcher would.
		put(out, "InCarTime", now.isAfter(inCar) ? inCar.format(TIME) : null);
		put(out, "DropOffTime", now.isAfter(dropOff) ? dropOff.format(TIME) : null);
		out.append("</TimeDetails>");
	}

	private static LocalDateTime wallTime(String text) {
		try {
			return LocalDateTime.parse(text.trim().replaceFirst("(Z|[+-]\\d\\d:\\d\\d)$", ""));
		} catch (RuntimeException e) {
			throw new Refused("DateStart and DateEnd must be dates and times");
		}
	}

	// ---- XML

	private static Element child(Element parent, String name) {
		for (Element child : children(parent)) {
			if (name.equals(child.getLocalName())) {
				return child;
			}
		}
		return null;
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private static boolean isNil(Element element) {
		return "true".equals(element.getAttributeNS(XSI, "nil"));
	}

	/** The child's text; null if it is absent or nil. */
	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null || isNil(child) ? null : child.getTextContent().trim();
	}

	/** The element's children that hold text, by name; nil and complex ones are left out. */
	private static Map<String, String> fields(Element element) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (Element child : children(element)) {
			if (!isNil(child) && children(child).isEmpty()) {
				fields.put(child.getLocalName(), child.getTextContent().trim());
			}
		}
		return fields;
	}

	private static void put(StringBuilder out, String name, Object value) {
		if (value != null) {
			out.append('<').append(name).append('>').append(esc(value.toString())).append("</").append(name).append('>');
		}
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	private static void fault(HttpExchange ex, String code, String reason) throws IOException {
		StandInServer.send(ex, code.equals("Sender") ? 400 : 500, "application/soap+xml; charset=utf-8",
				envelope("<soap:Fault><soap:Code><soap:Value>soap:" + code + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
						+ esc(reason) + "</soap:Text></soap:Reason></soap:Fault>"));
	}

	private static boolean blank(String text) {
		return text == null || text.isBlank();
	}

	/** An int from request text; 0 when it is missing or not a whole number. */
	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A decimal from request text, 0 when it is missing; refuses one that is not a number. */
	private static double amount(String text, String name) {
		try {
			return blank(text) ? 0 : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new Refused(name + " must be a number");
		}
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
