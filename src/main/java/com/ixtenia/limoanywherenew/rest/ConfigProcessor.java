/*
 * Fetches the app's remote settings and a driver's position over REST and stores the settings on
 * the device. A caller picks a ConfigCallType through execute, which records it so the path,
 * method, request-preparation and result-handling overrides all switch on the same value.
 * CHECK_DATE compares the server's last-update stamp with the stored one and keeps that stamp in
 * newDateString. GET_CONFIG then walks the settings JSON section by section into PrefsManager and
 * DbManager, and saves that stamp as the new config date only if the whole read finished without
 * an exception. GET_DRIVER_LOCATION builds its path from driverId, so setDriverId must be called
 * first, and leaves the parsed position for getDriverLocation.
 */
package com.ixtenia.limoanywherenew.rest;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.BaseRateIncrease;
import com.ixtenia.limoanywherenew.entities.FAQ;
import com.ixtenia.limoanywherenew.entities.InfoPage;
import com.ixtenia.limoanywherenew.entities.PromoCode;
import com.ixtenia.limoanywherenew.entities.Rule;
import com.ixtenia.limoanywherenew.entities.RuleVehiclePrice;
import com.ixtenia.limoanywherenew.entities.TwillioStatus;
import com.ixtenia.limoanywherenew.entities.Vehicle;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.Day;
import com.ixtenia.limoanywherenew.util.JsonUtil;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProcessor extends RestProcessor {

	private static final String TAG = "ConfigProcessor";
	
	/**
	 * Base address comes from the inglimo.config.url system property, falling back to the built-in
	 * default when that property is unset; all three request paths are built on it.
	 */
	private static final String GET_BASE_CONFIG_FILE_URL = System.getProperty("inglimo.config.url", "https://manage.config-host.example/api");
	/**
	 * Config paths append the app's guid string resource to this prefix, so GET_CONFIG requests
	 * <base>/AppSettings/<guid>.
	 */
	private static final String GET_CONFIG_FILE_URL = GET_BASE_CONFIG_FILE_URL + "/AppSettings/";
	
	/**
	 * Appended after the guid to ask only for the settings' last-update stamp instead of the full
	 * settings.
	 */
	private static final String CHECK_DATE_URL_SUFIX = "/LastUpdate";
	
	/**
	 * With the suffix below, the driver path is <base>/Driver/<guid>/<driverId>/GetLocation.
	 */
	private static final String DRIVER_LOCATION_PREFIX = "/Driver/";
	private static final String GET_DRIVER_LOCATION_SUFFIX = "/GetLocation";
	
	
	private Context context;
	/**
	 * Call kind chosen by execute; every override switches on it, so it must be set before the
	 * request runs.
	 */
	private ConfigCallType type;
	/**
	 * Last-update stamp read by handleCheckDate; handelGetConfig saves it only after a full
	 * successful store, so a CHECK_DATE on this same instance must come before GET_CONFIG.
	 */
	private String newDateString;
	/**
	 * Used only when building the GET_DRIVER_LOCATION path.
	 */
	private long driverId;
	/**
	 * Null until a GET_DRIVER_LOCATION response parses; after that it holds the latest parsed
	 * position.
	 */
	private LatLng driverLocation;
	

	public long getDriverId() {
		return driverId;
	}
	public void setDriverId(long driverId) {
		this.driverId = driverId;
	}
	public ConfigProcessor(Context context) {
		this.context = context;
	}
	
	/**
	 * Stores the call kind before delegating, so setPath and the other overrides see it, and
	 * returns whatever the base request returns.
	 */
	public boolean execute(ConfigCallType command) {
		this.type = command;
		
		return super.executeRequest();
	}
	
	/**
	 * Example: with driverId 42, GET_DRIVER_LOCATION yields <base>/Driver/<guid>/42/GetLocation,
	 * while CHECK_DATE yields <base>/AppSettings/<guid>/LastUpdate.
	 */
	@Override
	public String setPath() {
		String ret = null;
		
		switch(type) {
		case CHECK_DATE:
			ret = GET_CONFIG_FILE_URL + context.getString(R.string.guid) + CHECK_DATE_URL_SUFIX;
			break;
		case GET_CONFIG:
			ret = GET_CONFIG_FILE_URL + context.getString(R.string.guid);
			break;
		case GET_DRIVER_LOCATION:
			ret = GET_BASE_CONFIG_FILE_URL + DRIVER_LOCATION_PREFIX +
					context.getString(R.string.guid) + "/" +
					driverId + GET_DRIVER_LOCATION_SUFFIX;
			break;
		}
		
		return ret;
	}
	
	/**
	 * All three call kinds are plain GET requests.
	 */
	@Override
	public RequestMethod setRequestMethod() {
		
		RequestMethod ret = null;
		
		switch(type) {
		case CHECK_DATE:
			ret = RequestMethod.GET;
			break;
		case GET_CONFIG:
			ret = RequestMethod.GET;
			break;
		case GET_DRIVER_LOCATION:
			ret = RequestMethod.GET;
			break;
		}
		
		return ret;
	}
	
	/**
	 * None of the calls sends parameters or a body, so every case is empty.
	 */
	@Override
	protected void prepareTheRequest() {
		switch(type) {
		case CHECK_DATE:
			break;
		case GET_CONFIG:
			break;
		case GET_DRIVER_LOCATION:
			break;
		}
	}

	/**
	 * Routes the raw response to the handler for the current call kind; the handler's boolean is
	 * the outcome, and an empty or unparseable response gives false.
	 */
	@Override
	protected boolean handleTheResult(String result) {
		
		boolean ret = false;
		
		switch(type) {
		case CHECK_DATE:
			ret = handleCheckDate(result);
			break;
		case GET_CONFIG:
			ret = handelGetConfig(result);
			break;
		case GET_DRIVER_LOCATION:
			ret = handelGetDriverLocation(result);
			break;
		}
		
		
		
		return ret;
	}

	/**
	 * Returns true only when the stored settings are current and no GET_CONFIG is needed; false
	 * means the settings should be fetched. A failed response, an empty stamp, no stored date or a
	 * JSON error all give false.
	 */
	private boolean handleCheckDate(String result) {
		
		boolean ret = false;

		if (result == null || result.isEmpty())
			return ret;
		
		try {
			JSONObject json = new JSONObject(result);
			// The server wraps the stamp as {success: true, result: "<stamp>"}; any other shape
			// falls through and returns false.
			if (json.has("success" ) && json.getBoolean("success")) {

				if (json.has("result")) {
					
					// new config date is stored to handle further
					newDateString = json.getString("result");

					// reading current date from preferences and validate
					if (StringUtil.isStringEmpty(newDateString))
						return ret;

					// On a first run no date is stored yet, so the false returned below makes the
					// caller download the full settings.
					String currentDateString = PrefsManager.getConfigDate(context);

					if (StringUtil.isStringEmpty(currentDateString)) {
						// if current config date is empty, we should ask for configuration file to the server
						return ret;
					}

					// we have both string, so we try to parse both datetimes to java dates.
					Date newDate = Util.convertStringToDate(newDateString,
							"yyyy-MM-dd'T'HH:mm:ss.SSS");
					// Both stamps are parsed with the same millisecond pattern. If the new stamp
					// is later than the stored one, ret becomes false and settings are fetched
					// again; an equal or earlier stamp keeps the current ones.
					Date oldDate = Util.convertStringToDate(currentDateString,
							"yyyy-MM-dd'T'HH:mm:ss.SSS");

					// Validate if both dates can be parsed to java Date
					// instance
					if (newDate != null && oldDate != null) {
						// we have both not empty dates to compare in java
						// Date format
						ret = !newDate.after(oldDate);

					} else {
						// one or two dates are not parsed to java Date
						// instance
						// test if current date equals new date string
						// if true, then we don't ask for configuration file
						// else we ask for configuration file.
						ret = newDateString.equals(currentDateString);
					}

				}

			}

		} catch (JSONException e) {
			// A JSON error leaves ret false, which asks for a fresh config.
			Log.e(TAG, e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Returns true only when the config was stored and its date saved. The date saved is the one
	 * captured by the last CHECK_DATE on this instance.
	 */
	private boolean handelGetConfig(String result) {
		
		boolean ret = false;
		
		if (result == null || result.isEmpty())
			return ret;
		
		try {
			JSONObject json = new JSONObject(result);
			// storing new date, only once every section is stored, so a failed config is fetched again
			if (readFromJSONandStore(json)) {
				PrefsManager.setConfigDate(context, newDateString);
				ret = true;
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
				
		return ret;
	}
	
	/**
	 * Expects {success: true, result: {Latitude, Longitude}}. On success it replaces
	 * driverLocation; otherwise it keeps the previous position and returns false.
	 */
	public boolean handelGetDriverLocation (String result) {
		
		boolean ret = false;
		
		if (result == null || result.isEmpty())
			return ret;
		
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("success") && json.getBoolean("success") && json.has("result")) {
				JSONObject position = json.getJSONObject("result");
				driverLocation = new LatLng(position.getDouble("Latitude"), position.getDouble("Longitude"));
				ret = true;
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Returns null until a location response has been parsed on this instance.
	 */
	public LatLng getDriverLocation() {
		return driverLocation;
	}
	
	/**
	 * Reads each top-level section on its own, and a missing section is skipped so its earlier
	 * stored values stay. Preference and database writes happen as each section is read, so an
	 * exception partway leaves earlier sections updated but returns false. That keeps the old
	 * config date, and the next date check fetches again.
	 */
	private boolean readFromJSONandStore(JSONObject json) {
		
		try {
			
			// One default Gson instance is reused for every section that is mapped straight onto
			// entity classes.
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			
			JSONObject temp = null;
			
			// reading credentials
			temp = JsonUtil.getObject(json, "APICredentials");
			if (temp != null) {
				// A missing APICredentials object leaves the previously stored key and id in
				// place.
				PrefsManager.setAPIKey(context, JsonUtil.getString(temp, "APIKey"));
				PrefsManager.setAPIId(context, JsonUtil.getString(temp, "APIId"));
			}
			
			// reading misc configuration
			temp = JsonUtil.getObject(json, "MiscConfiguration");
			if (temp != null) {
				PrefsManager.setStopsEnabled(context, JsonUtil.getBoolean(temp, "ExtraStops"));
				PrefsManager.setTextWithPrice(context, JsonUtil.getString(temp, "TextWithPrice"));
				PrefsManager.setCompanyName(context, JsonUtil.getString(temp, "CompanyName"));
				PrefsManager.setCallNow(context, JsonUtil.getLong(temp, "CallNow"));
				PrefsManager.setCashEnabled(context, JsonUtil.getBoolean(temp, "CashEnabled"));
				PrefsManager.setGuestCheckoutAllowed(context, JsonUtil.getBoolean(temp, "GuestCheckout"));
				PrefsManager.setLeadTime(context, JsonUtil.getInteger(temp, "LeadTime"));
				PrefsManager.setCancelationCutOffTime(context, JsonUtil.getInteger(temp, "CancelationCutOffTime"));
				PrefsManager.setScanCreditCardEnabled(context, JsonUtil.getBoolean(temp, "ScanCreditCard"));
				PrefsManager.setNoRateText(context, JsonUtil.getString(temp, "NoRateText"));
				PrefsManager.setBookNowText(context, JsonUtil.getString(temp, "BookNowText"));
				PrefsManager.setGoogleAnalyticsKey(context, JsonUtil.getString(temp, "GoogleAnalyticsKey"));
				PrefsManager.setGetRatesByCityAndZipEnabled(context, JsonUtil.getBoolean(temp, "CheckRatesByCityZip"));
				PrefsManager.setGetRatesByZipEnabled(context, JsonUtil.getBoolean(temp, "CheckRatesByZip"));
				PrefsManager.setGetRatesByCityEnabled(context, JsonUtil.getBoolean(temp, "CheckRatesByCity"));

				// Nested blocks are optional; each is applied only when it is present inside
				// MiscConfiguration.
				JSONObject temp2 = JsonUtil.getObject(temp, "MeetAndGreet");
				if (temp2 != null) {
					PrefsManager.MeetAndGreet.setEnabled(context, JsonUtil.getBoolean(temp2, "MeetAndGreetEnabled"));
					PrefsManager.MeetAndGreet.setPrice(context, JsonUtil.getLong(temp2, "MeetAndGreetPrice"));
				}

				temp2 = JsonUtil.getObject(temp, "AirlineFlightDisplay");
				if (temp2 != null) {
					PrefsManager.AirlineFlightDisplay.setAirPortPickupEnabled(
							context, JsonUtil.getBoolean(temp2, "AirportPickup"));
					PrefsManager.AirlineFlightDisplay.setAirPortDropoffEnabled(
							context, JsonUtil.getBoolean(temp2, "AirportDropoff"));
				}

				temp2 = JsonUtil.getObject(temp, "ServiceTypes");
				if (temp2 != null) {
					PrefsManager.ServiceTypes.setAirportPickup(context, JsonUtil.getString(temp2, "AirportPickup"));
					PrefsManager.ServiceTypes.setAirportDropoff(context, JsonUtil.getString(temp2, "AirportDropoff"));
					PrefsManager.ServiceTypes.setPointToPoint(context, JsonUtil.getString(temp2, "PointToPoint"));
					PrefsManager.ServiceTypes.setHourly(context, JsonUtil.getString(temp2, "Hourly"));
				}
			}

			// reading Twilio configuration data
			temp = JsonUtil.getObject(json, "TwilioIntegration");
			if (temp != null) {
				PrefsManager.Twillio.setEnabled(context, JsonUtil.getBoolean(temp, "IsEnabled"));
				
				JSONObject temp2 = JsonUtil.getObject(temp, "Twilio");
				if (temp2 != null) {
					PrefsManager.Twillio.setAccountSID(context, JsonUtil.getString(temp2, "AccountSid"));
					PrefsManager.Twillio.setAuthToken(context, JsonUtil.getString(temp2, "AuthToken"));
					PrefsManager.Twillio.setFrom(context, JsonUtil.getString(temp2, "From"));

					// The status list reaches the database only when it maps to at least one
					// entry; an empty or absent array causes no database write.
					JSONArray tempArray = JsonUtil.getArray(temp2, "Status");
					if (tempArray != null) {
						
						TwillioStatus[] twillioArray = gson.fromJson(tempArray.toString(), TwillioStatus[].class);
						if (twillioArray != null && twillioArray.length > 0 ) {
							List<TwillioStatus> twillioList = new ArrayList<TwillioStatus>(Arrays.asList(twillioArray));
							
							// storing them into database
							DbManager.getInstance(context).insertNewTwillioStatusesList(twillioList);
						}
						
					}
				}

			}

			// reading vehicle types
			temp = JsonUtil.getObject(json, "VehicleTypes");
			if (temp != null) {
				// The background image is stored even when the Vehicles array is absent.
				PrefsManager.setVehicleBackgroundImage(context, JsonUtil.getString(temp, "BackgroundPic"));
				
				JSONArray jsonArrayVehicles = JsonUtil.getArray(temp, "Vehicles");
				
				if (jsonArrayVehicles != null ) {
					// As with the statuses, vehicles are written only when the array maps to at
					// least one entry.
					Vehicle[] vehiclesArray = gson.fromJson(jsonArrayVehicles.toString(), Vehicle[].class);
					if (vehiclesArray != null && vehiclesArray.length > 0) {
						List<Vehicle> vehiclesList = new ArrayList<Vehicle>(Arrays.asList(vehiclesArray));
						
						// storing vehicles into database
						DbManager.getInstance(context).insertNewVehiclesList(vehiclesList);
					}
				}
			}
			
			// reading hourly service
			temp = JsonUtil.getObject(json, "HourlyService");
			if (temp != null) {
				PrefsManager.HourlyService.setTitle(context, JsonUtil.getString(temp, "Title"));
				
				JSONObject temp2 = JsonUtil.getObject(temp, "Properties");
				if (temp2 != null) {
					// Hour limits and step come from the nested Properties object; without it only
					// the title is updated.
					PrefsManager.HourlyService.setMinHours(context, JsonUtil.getInteger(temp2, "MinimumHours"));
					PrefsManager.HourlyService.setMaxHours(context, JsonUtil.getInteger(temp2, "MaximumHours"));
					PrefsManager.HourlyService.setIncrement(context, JsonUtil.getInteger(temp2, "HourlyIncrement"));
				}
			}
			
			// read rates mapping
			temp = JsonUtil.getObject(json, "RatesMapping");
			if (temp != null) {
				PrefsManager.RatesMaping.setBaseRate(context, JsonUtil.getLong(temp, "BaseRate"));
				PrefsManager.RatesMaping.setPerHourRate(context, JsonUtil.getLong(temp, "PerHourRate"));
				PrefsManager.RatesMaping.setPerMileRate(context, JsonUtil.getLong(temp, "PerMileRate"));
				PrefsManager.RatesMaping.setOvertimeWaitTime(context, JsonUtil.getLong(temp, "OvertimeWaitTime"));
				PrefsManager.RatesMaping.setExtraStops(context, JsonUtil.getLong(temp, "ExtraStops"));
				PrefsManager.RatesMaping.setGratuity(context, JsonUtil.getLong(temp, "Gratuity"));
				PrefsManager.RatesMaping.setStcSurcharge(context, JsonUtil.getLong(temp, "STCSurcharge"));
				PrefsManager.RatesMaping.setPerPassengerRate(context, JsonUtil.getLong(temp, "PerPassengerRate"));
				PrefsManager.RatesMaping.setFuelSurcharge(context, JsonUtil.getLong(temp, "FuelSurcharge"));
				PrefsManager.RatesMaping.setDiscount2(context, JsonUtil.getLong(temp, "Discount2"));
				PrefsManager.RatesMaping.setMisc1(context, JsonUtil.getLong(temp, "Misc1"));
				PrefsManager.RatesMaping.setMisc2(context, JsonUtil.getLong(temp, "Misc2"));
				PrefsManager.RatesMaping.setMisc3(context, JsonUtil.getLong(temp, "Misc3"));
				PrefsManager.RatesMaping.setMisc4(context, JsonUtil.getLong(temp, "Misc4"));
			}

			// reading social media
			temp = JsonUtil.getObject(json, "SocialMedia");
			if (temp != null) {
				PrefsManager.SocialMedia.setEnabled(context, JsonUtil.getBoolean(temp, "IsEnabled"));
				PrefsManager.SocialMedia.setText(context, JsonUtil.getString(temp, "Text"));
				
				JSONObject temp2 = JsonUtil.getObject(temp, "LikeUs");
				if (temp2 != null) {
					PrefsManager.SocialMedia.setFacebook(context, JsonUtil.getString(temp2, "Facebook"));
					PrefsManager.SocialMedia.setTwitter(context, JsonUtil.getString(temp2, "Twitter"));
				}
			}
			
			// reading rate your driver data
			temp = JsonUtil.getObject(json, "RateYourDriver");
			if (temp != null) {
				// Unlike the other flags, a missing IsEnabled turns rate-your-driver on instead of
				// leaving it to JsonUtil's default.
				if (temp.has("IsEnabled"))
					PrefsManager.RateYourDriver.setEnabled(context, JsonUtil.getBoolean(temp, "IsEnabled"));
				else
					PrefsManager.RateYourDriver.setEnabled(context, true);

				JSONObject temp2 = JsonUtil.getObject(temp, "SMTP");
				if (temp2 != null) {
					PrefsManager.RateYourDriver.setSmtpServer(context, JsonUtil.getString(temp2, "SMTPServer"));
					PrefsManager.RateYourDriver.setUsername(context, JsonUtil.getString(temp2, "Username"));
					PrefsManager.RateYourDriver.setPassword(context, JsonUtil.getString(temp2, "Password"));
					PrefsManager.RateYourDriver.setPort(context, JsonUtil.getString(temp2, "Port"));
				}
				
				temp2 = JsonUtil.getObject(temp, "Message");
				if (temp2 != null) {
					PrefsManager.RateYourDriver.setFrom(context, JsonUtil.getString(temp2, "From"));
					PrefsManager.RateYourDriver.setTo(context, JsonUtil.getString(temp2, "To"));
					PrefsManager.RateYourDriver.setBody(context, JsonUtil.getString(temp2, "Body"));
				}
				
			}
			
			// reading thank you screen data
			temp = JsonUtil.getObject(json, "ThankYouScreen");
			if (temp != null) {
				PrefsManager.ThankYouScreen.setTitle(context, JsonUtil.getString(temp, "Title"));
				PrefsManager.ThankYouScreen.setSubtitle(context, JsonUtil.getString(temp, "Subtitle"));
				PrefsManager.ThankYouScreen.setLineWithConf(context, JsonUtil.getString(temp, "LineWithConf"));
				PrefsManager.ThankYouScreen.setBottomText(context, JsonUtil.getString(temp, "BottomText"));
			}
			
			// reading PPM configuration data
			temp = JsonUtil.getObject(json, "PPMConfig");
			// Presence of the key, not a non-null object, decides whether this block runs.
			if (json.has("PPMConfig")) {
				PrefsManager.PPMConfig.setPpmEnabled(context,
						JsonUtil.getBoolean(temp, "IsPPMEnabled"));
				PrefsManager.PPMConfig.setCheckLAFirstEnabled(context,
						JsonUtil.getBoolean(temp, "CheckLAFirst"));
				PrefsManager.PPMConfig.setBasedOnMilesEnabled(context,
						JsonUtil.getBoolean(temp, "CalculateBasedOnMiles"));
				PrefsManager.PPMConfig.setBasedOnKmEnabled(context,
						JsonUtil.getBoolean(temp, "CalculateBasedOnKilometers"));
				// A missing IgnoreLAPricesLessThan is stored as 0.
				PrefsManager.PPMConfig.setIgnoreLaPriceLessThan(context,
						JsonUtil.getLong(temp, "IgnoreLAPricesLessThan", 0L));
				PrefsManager.PPMConfig.setMaxAllowedPrice(context,
						JsonUtil.getLong(temp, "MaxAllowedPrice"));
				
				try {
					// CenterLocation is "lat/long": for "12.5/-3.25" arr[0] "12.5" is stored as
					// latitude and arr[1] "-3.25" as longitude. A value without a slash throws
					// IndexOutOfBoundsException and a null string throws NullPointerException;
					// both are caught here, so the radius and rules below are still read.
					String arr[] = JsonUtil.getString(temp, "CenterLocation").split("/");
					PrefsManager.PPMConfig.setCenterLocationLong(context, arr[1]);
					PrefsManager.PPMConfig.setCenterLocationLat(context, arr[0]);

				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				PrefsManager.PPMConfig.setRadiusForPPM(context,
						JsonUtil.getLong(temp, "RadiusForPPM"));

				// reading the rules
				JSONArray tempArray = JsonUtil.getArray(temp, "Rules");
				if (tempArray != null) {

					// Each JSON rule becomes one Rule holding a distance band and its per-vehicle
					// prices, and the whole list is written in one database call after the loop.
					List<Rule> rulesList = new ArrayList<Rule>();

					int size = tempArray.length();
					for (int i = 0; i < size; i += 1) {
						JSONObject jsonRule = tempArray.getJSONObject(i);
						Rule r = new Rule();
						r.setMinDistance(JsonUtil.getDouble(jsonRule, "IfDistanceMoreThan"));
						r.setMaxDistance(JsonUtil.getDouble(jsonRule, "IfDistanceLessThan"));

						JSONArray jsonArrayVehicles = JsonUtil.getArray(jsonRule, "Vehicles");
						if (jsonArrayVehicles != null ) {
							
							List<RuleVehiclePrice> rvpList = new ArrayList<RuleVehiclePrice>();
							int sizeV = jsonArrayVehicles.length();
							for (int j = 0; j < sizeV; j++) {
								JSONObject jsonVP = jsonArrayVehicles.getJSONObject(j);
								
								RuleVehiclePrice rvp = new RuleVehiclePrice();
								// Each price links back to its rule, and the vehicle is given by
								// id only rather than as a full Vehicle record.
								rvp.setRule(r);
								rvp.setVehicle(new Vehicle(JsonUtil.getLong(jsonVP, "VehicleId")));
								rvp.setStartPrice(JsonUtil.getLong(jsonVP, "StartPrice"));
								rvp.setPricePerMileKm(JsonUtil.getDouble(jsonVP, "PricePerMileOrKm"));
								rvp.setMinPrice(JsonUtil.getLong(jsonVP, "MinimumPrice"));
								
								rvpList.add(rvp);
							}
							r.setRuleVehiclesPrices(rvpList);
						}
						rulesList.add(r);
					}
					DbManager.getInstance(context).insertNewRulesList(rulesList, true);
				}
			}
			// read info pages
			temp = JsonUtil.getObject(json, "InfoPages");
			if (temp != null) {
				
				// read Contact info page
				JSONObject temp2 = JsonUtil.getObject(temp, "Contact");
				if (temp2 != null) {
					PrefsManager.Contact.setTitle(context, JsonUtil.getString(temp2, "Title"));
					PrefsManager.Contact.setSubtitle(context, JsonUtil.getString(temp2, "Subtitle"));
					PrefsManager.Contact.setTollFree(context, JsonUtil.getString(temp2, "TollFree"));
					PrefsManager.Contact.setTollFree2(context, JsonUtil.getString(temp2, "TollFree2"));
					PrefsManager.Contact.setOfficePhone(context, JsonUtil.getString(temp2, "OfficePhone"));
					PrefsManager.Contact.setEmail1(context, JsonUtil.getString(temp2, "Email1"));
					PrefsManager.Contact.setEmail2(context, JsonUtil.getString(temp2, "Email2"));
					PrefsManager.Contact.setContent(context, JsonUtil.getString(temp2, "Content"));
				}
				
				// the other info pages are stored into database
				List<InfoPage> infoPagesList = new ArrayList<InfoPage>();
				
				// read About info page
				temp2 = JsonUtil.getObject(temp, "About");
				if (temp2 != null) {
					// The type is set after Gson mapping so each stored page records which section
					// it came from.
					InfoPage ip = gson.fromJson(temp2.toString(), InfoPage.class);
					ip.setType(InfoPage.InfoPageType.ABOUT);
					infoPagesList.add(ip);
				}
				
				// read Services info page
				temp2 = JsonUtil.getObject(temp, "Services");
				if (temp2 != null) {
					InfoPage ip = gson.fromJson(temp2.toString(), InfoPage.class);
					ip.setType(InfoPage.InfoPageType.SERVICES);
					infoPagesList.add(ip);
				}

				// read Rates info page
				temp2 = JsonUtil.getObject(temp, "Rates");
				if (temp2 != null) {
					InfoPage ip = gson.fromJson(temp2.toString(), InfoPage.class);
					ip.setType(InfoPage.InfoPageType.RATES);
					infoPagesList.add(ip);
				}

				// storing ips into db
				if (!infoPagesList.isEmpty()) {
					DbManager.getInstance(context).insertNewInfoPagesList(infoPagesList);
				}

				// read faqs
				JSONArray tempArray = JsonUtil.getArray(temp, "FAQ");
				if (tempArray != null) {
					// FAQs are written only when the array maps to at least one entry.
					FAQ[] faqArray = gson.fromJson(tempArray.toString(), FAQ[].class);
					
					if (faqArray != null && faqArray.length > 0) {
						List<FAQ> faqsList = new ArrayList<FAQ>(Arrays.asList(faqArray));
						
						// storing faqs into database
						DbManager.getInstance(context).insertNewFAQList(faqsList);
					}
				}
			}
			
			// read price manipulations
			temp = JsonUtil.getObject(json, "PriceManipulation");
			// BaseRateIncrease sits inside PriceManipulation; each recognised sub-block below adds
			// one entry to listBRI.
			temp = JsonUtil.getObject(temp, "BaseRateIncrease");
			if (temp != null) {
				BaseRateIncrease bri;
				List<BaseRateIncrease> listBRI = new ArrayList<BaseRateIncrease>();
				if (temp.has("RushHour")) {
					JSONObject jsonHelper = temp.getJSONObject("RushHour");
					bri = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.RUSH_HOUR);
					
					if (jsonHelper.has("From")) {
						bri.setFromHour(jsonHelper.getString("From"));
					} else {
						// A missing From or To hour defaults to "00/00".
						bri.setFromHour("00/00");
					}
					
					if (jsonHelper.has("To")) {
						bri.setToHour(jsonHelper.getString("To"));
					} else {
						bri.setToHour("00/00");
					}
					
					// Only RushHour carries a day list. Names for which Day.getDay returns null
					// are dropped, so the stored array can be shorter than the JSON array.
					if (jsonHelper.has("Days")) {
						JSONArray jsonDays = jsonHelper.getJSONArray("Days");
						
						List<Day> dayList = new ArrayList<Day>();
						
						Day d;
						for (int i = 0; i < jsonDays.length(); i++) {
							d = Day.getDay(jsonDays.getString(i));
							if (d != null)
								dayList.add(d);
						}
						
						Day arrDays[] = new Day[dayList.size()];
                        dayList.toArray(arrDays);
						
						bri.setDays(arrDays);
					}
					
					// Each RateIncrease field is optional; an absent field leaves that property of
					// the BaseRateIncrease unset.
					if (jsonHelper.has("RateIncrease")) {
						jsonHelper = jsonHelper.getJSONObject("RateIncrease");
						if (jsonHelper.has("Description"))
							bri.setDescription(jsonHelper.getString("Description"));
						if (jsonHelper.has("IsPercentageIncrease"))
							bri.setPercentageIncrease(jsonHelper.getBoolean("IsPercentageIncrease"));
						if (jsonHelper.has("Value"))
							bri.setValue(jsonHelper.getLong("Value"));
					}
					
					listBRI.add(bri);
				}
				
				// AfterHours is read like RushHour but carries no day list.
				if (temp.has("AfterHours")) {
					JSONObject jsonHelper = temp.getJSONObject("AfterHours");
					bri = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.AFTER_HOURS);
					
					if (jsonHelper.has("From")) {
						bri.setFromHour(jsonHelper.getString("From"));
					} else {
						bri.setFromHour("00/00");
					}
					
					if (jsonHelper.has("To")) {
						bri.setToHour(jsonHelper.getString("To"));
					} else {
						bri.setToHour("00/00");
					}
					
					if (jsonHelper.has("RateIncrease")) {
						jsonHelper = jsonHelper.getJSONObject("RateIncrease");
						if (jsonHelper.has("Description"))
							bri.setDescription(jsonHelper.getString("Description"));
						if (jsonHelper.has("IsPercentageIncrease"))
							bri.setPercentageIncrease(jsonHelper.getBoolean("IsPercentageIncrease"));
						if (jsonHelper.has("Value"))
							bri.setValue(jsonHelper.getLong("Value"));
					}
					
					listBRI.add(bri);
				}
				
				
				// EarlyMorning follows the same pattern as AfterHours, with no day list.
				if (temp.has("EarlyMorning")) {
					JSONObject jsonHelper = temp.getJSONObject("EarlyMorning");
					bri = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.EARLY_MORNING);
					
					if (jsonHelper.has("From")) {
						bri.setFromHour(jsonHelper.getString("From"));
					} else {
						bri.setFromHour("00/00");
					}
					
					if (jsonHelper.has("To")) {
						bri.setToHour(jsonHelper.getString("To"));
					} else {
						bri.setToHour("00/00");
					}
					
					if (jsonHelper.has("RateIncrease")) {
						jsonHelper = jsonHelper.getJSONObject("RateIncrease");
						if (jsonHelper.has("Description"))
							bri.setDescription(jsonHelper.getString("Description"));
						if (jsonHelper.has("IsPercentageIncrease"))
							bri.setPercentageIncrease(jsonHelper.getBoolean("IsPercentageIncrease"));
						if (jsonHelper.has("Value"))
							bri.setValue(jsonHelper.getLong("Value"));
					}
					
					listBRI.add(bri);
				}

				// Weekend rates always span Saturday to Sunday and only the hours come from JSON;
				// a missing end defaults to "23/59", so the span runs to the end of Sunday.
				if (temp.has("WeekendRates")) {
					JSONObject jsonHelper = temp.getJSONObject("WeekendRates");
					bri = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.WEEKEND_RATES);
					
					bri.setFromDay(Day.SATURDAY);
					if (jsonHelper.has("From")) {
						bri.setFromHour(jsonHelper.getString("From"));
					} else {
						bri.setFromHour("00/00");
					}
					
					bri.setToDay(Day.SUNDAY);
					if (jsonHelper.has("To")) {
						bri.setToHour(jsonHelper.getString("To"));
					} else {
						bri.setToHour("23/59");
					}
					
					if (jsonHelper.has("RateIncrease")) {
						jsonHelper = jsonHelper.getJSONObject("RateIncrease");
						if (jsonHelper.has("Description"))
							bri.setDescription(jsonHelper.getString("Description"));
						if (jsonHelper.has("IsPercentageIncrease"))
							bri.setPercentageIncrease(jsonHelper.getBoolean("IsPercentageIncrease"));
						if (jsonHelper.has("Value"))
							bri.setValue(jsonHelper.getLong("Value"));
					}
					
					listBRI.add(bri);
				}
				
				// Holiday rates carry explicit date strings instead of hours or days, copied in
				// order into an array.
				if (temp.has("HolydaysRates")) {
					JSONObject jsonHelper = temp.getJSONObject("HolydaysRates");
					bri = new BaseRateIncrease(BaseRateIncrease.BaseRateInceaseType.HOLYDAYS_RATES);
					
					if (jsonHelper.has("Holydays")) {
						JSONArray jsonArray = jsonHelper.getJSONArray("Holydays");
						String dates [] = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							dates[i] = jsonArray.getString(i);
						}
						bri.setDates(dates);
					}
					
					if (jsonHelper.has("RateIncrease")) {
						jsonHelper = jsonHelper.getJSONObject("RateIncrease");
						// Here JSON null values are also skipped, so a null Description, flag or
						// Value leaves the property unset instead of being read.
						if (jsonHelper.has("Description") && !jsonHelper.isNull("Description"))
							bri.setDescription(jsonHelper.getString("Description"));
						if (jsonHelper.has("IsPercentageIncrease") && !jsonHelper.isNull("IsPercentageIncrease"))
							bri.setPercentageIncrease(jsonHelper.getBoolean("IsPercentageIncrease"));
						if (jsonHelper.has("Value") && !jsonHelper.isNull("Value"))
							bri.setValue(jsonHelper.getLong("Value"));
					}
					
					listBRI.add(bri);
				}
				
				// The list is written even when no sub-block was present, in which case it is
				// empty.
				DbManager.getInstance(context).insertNewBaseRateIncreasesList(listBRI);
			}
			
			// read messages
			temp = JsonUtil.getObject(json, "Messages");
			if (temp != null) {
				PrefsManager.Messages.setEnabled(context, JsonUtil.getBoolean(temp, "IsEnabled"));
				PrefsManager.Messages.setTitle(context, JsonUtil.getString(temp, "Title"));
				PrefsManager.Messages.setBody(context, JsonUtil.getString(temp,"Body"));
			}
			
			// read promocodes list
			temp = JsonUtil.getObject(json, "PromoCodes");
			// Codes are read from the PromoCodes section; an array that maps to no entries causes
			// no database write.
			JSONArray tempArray = JsonUtil.getArray(temp, "Codes");
			if (tempArray != null) {
				PromoCode[] promoCodesArray = gson.fromJson(tempArray.toString(), PromoCode[].class);
				
				if (promoCodesArray != null && promoCodesArray.length > 0) {
					List<PromoCode> listPromoCodes = new ArrayList<PromoCode>(Arrays.asList(promoCodesArray));
					DbManager.getInstance(context).insertNewPromoCodesList(listPromoCodes);
				}
			}
			// Reached only when no section threw, which is what lets handelGetConfig save the new
			// date.
			return true;

		} catch (JSONException je) {
			Log.e(TAG, je.getLocalizedMessage());
		} catch (Exception e) {
			// Runtime errors from Gson, the database or the preference writes also end the read
			// with false.
			Log.e(TAG, e.getLocalizedMessage());
		}
		return false;
	}
	
	/**
	 * Selects which request execute performs and which handler reads its response.
	 */
	public enum ConfigCallType {
		CHECK_DATE,
		GET_CONFIG,
		GET_DRIVER_LOCATION
	}

	
}
