/*
 * Prices every stored vehicle for a reservation on a background thread. Rates come from the SOAP
 * rate service, from distance-based rules in the local database (PPM), or from both, depending on
 * preferences and on whether the pickup lies within the configured radius of the PPM centre. Each
 * vehicle's base rate item is then raised by the time-matching extra charges and checked against
 * the maximum allowed price. Finally, vehicles with a positive price are moved ahead of unpriced
 * ones. Callers read the result through getListVehicles once the task has run.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.BaseRateIncrease;
import com.ixtenia.limoanywherenew.entities.Rate;
import com.ixtenia.limoanywherenew.entities.RateItem;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.Rule;
import com.ixtenia.limoanywherenew.entities.RuleVehiclePrice;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.entities.Vehicle;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;
import com.ixtenia.limoanywherenew.util.Day;
import com.ixtenia.limoanywherenew.util.JsonUtil;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadVehiclesWithPrices extends CustomAsyncTask {

	/**
	 * The host can be overridden with the system property inglimo.google.url. The two %s slots
	 * take "lat,lng" strings for origin and destination.
	 */
	private static final String DISTANCE_MATRIX_URL = System.getProperty("inglimo.google.url", "https://maps.googleapis.com") + "/maps/api/distancematrix/json?origins=%s&destinations=%s";

	private List<Rate> listRatesLA;
	private List<Rule> listRules;
	private List<BaseRateIncrease> listExtraCharges;
	
	/**
	 * These stay at their defaults unless PPM is enabled in preferences, so checkLAfirst only
	 * matters on the PPM path.
	 */
	private boolean ppmEnabled = false;
	private boolean checkLAfirst = true;
	
	/**
	 * Stays -1 unless the PPM path computes a distance. fillPriceForVehicleFromPPM does nothing
	 * while it is not positive.
	 */
	private double distance = -1;
	/**
	 * Only loaded on the PPM, non-hourly path. Elsewhere it stays 0, and insideScope then lets
	 * every price through.
	 */
	long maxAllowedPrice;

	private Reservation reservation;
	private Context context;
	
	private List<Vehicle> listVehicles;
	
	public LoadVehiclesWithPrices(CustomAsyncTaskAssistant ata, Context context, Reservation reservation) {
		super(ata);
		this.reservation = reservation;
		this.context = context;

		
		if (PrefsManager.PPMConfig.isPpmEnabled(context)) {			
			ppmEnabled = true;
			checkLAfirst = PrefsManager.PPMConfig.isCheckLAFirstEnabled(context);
		} 
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Hourly reservations and pickups outside the PPM radius always use the SOAP rates. Inside
		// the radius, the distance and its rules are loaded first, then checkLAfirst picks
		// rules-only pricing or SOAP pricing with a rule fallback.
		listVehicles = DbManager.getInstance(context).getAllVehicles();
		listRules = null;
		
		listExtraCharges = getExtraCharges();

		if (ppmEnabled && reservation.getServiceType() != ServiceType.HOURLY) {
			
			// is the pickup inside the PPM area?
			maxAllowedPrice = PrefsManager.PPMConfig.getMaxAllowedPrice(context);
			if (reservation.getPickupLatLng() != null && insideCenter(reservation.getPickupLatLng().latitude, reservation.getPickupLatLng().longitude)) {
				
				distance = calcutateDistance();
				reservation.setDistance(distance);
				listRules = DbManager.getInstance(context).getRulesForDistance(distance, false);
				if (!checkLAfirst) {//didn't check LA option first
					fillPricesFromPPM();
				} else {
					fillPricesFromLA(true);
				}
				
			} else {
				fillPricesFromLA(false);
			}
			
		} else {
			fillPricesFromLA(false);
		}
		
		// Runs on every path, after prices are set, so the list order reflects the final prices.
		reorderVehicles();
		
		return super.doInBackground(params);
	}

	private void fillPricesFromLA(boolean checkPPM) {
		
		if (listVehicles == null || listVehicles.isEmpty())
			return;
		
		// Fetches rates filtered by the preference threshold for low prices and by the city/zip
		// lookup flags.
		listRatesLA = SoapServices.getRatesForCurrentReservationLoop(context, reservation, 
				PrefsManager.PPMConfig.getIgnoreLaPriceLessThan(context), 
				PrefsManager.isGetRatesByCityAndZipEnabled(context), 
				PrefsManager.isGetRatesByCityEnabled(context), 
				PrefsManager.isGetRatesByZipEnabled(context));
		
		// Set as soon as any single vehicle matches. The PPM fallback below only runs when no
		// vehicle at all received a SOAP rate.
		boolean gotPrice = false;
		
		for (Vehicle vehicle : listVehicles) {
			
			
			if (listRatesLA != null && !listRatesLA.isEmpty()) {
				
				for (Rate rate : listRatesLA) {

					// Matches the vehicle code to the rate's vehicle type code. The first matching
					// rate wins.
					if (vehicle.getCode().equals(rate.getVehTypeCode())){
						gotPrice = true;
						vehicle.setRate(rate);
						break;
					}
				}
			}
		}


		if (!gotPrice && checkPPM) {
			
			for (Vehicle vehicle : listVehicles) {
				fillPriceForVehicleFromPPM(vehicle);
			}			
			
		}
		setPriceManipulation();
	}

	private void setPriceManipulation() {
		

		for (Vehicle vehicle : listVehicles) {
			
			// A vehicle with no rate, or any vehicle when the reservation has limo stops, gets the
			// zero-valued template rate. That replaces whatever rate was fetched.
			if (vehicle.getRate() == null ||  !reservation.getArrayStopsAddressLimo().isEmpty())
				fillVehicleWithEmptyRates(vehicle);
			
			RateItem baseRateItem = findBaseRateItem(vehicle);
			if (baseRateItem != null) {
				
				double oldBaseTotal = baseRateItem.getRateTotal();				
				double newBaseTotal = calculateExtraCharges(oldBaseTotal);
				newBaseTotal = insideScope(newBaseTotal);
				
				baseRateItem.setRate(newBaseTotal);
				baseRateItem.setRateTotal(newBaseTotal);
				
				// Adds only the change in the base item to the rate total. Example: base 100,
				// total 130, one 10% charge gives base 110 and total 140.
				vehicle.getRate().setTotal(vehicle.getRate().getTotal() + (newBaseTotal - oldBaseTotal));
			}
		}
			
	}
	
	private void fillVehicleWithEmptyRates(Vehicle vehicle) {
		
		// Every item is built from a rate id mapped in preferences with zero amounts, so
		// findBaseRateItem can find the base entry later.
		Rate rate = new Rate("",vehicle.getCode(),0,0);
		rate.setRateItems(new ArrayList<RateItem>());
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getBaseRate(context),0,"Base Rate",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getPerHourRate(context),0,"Per Hour Rate",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getPerMileRate(context),0,"Per Mile Rate",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getPerPassengerRate(context),0,"Per Passenger Rate",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getExtraStops(context),0,"Extra Rate",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getOvertimeWaitTime(context),0,"Overtime Rate",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getGratuity(context),0,"Gratuity",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getFuelSurcharge(context),0,"Fuel Surchange",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getStcSurcharge(context),0,"Stc Surchange",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getDiscount2(context),0,"Discount2",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getMisc1(context),0,"Misc1",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getMisc2(context),0,"Misc2",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getMisc3(context),0,"Misc3",1,0,0));
		rate.getRateItems().add(new RateItem((int) PrefsManager.RatesMaping.getMisc4(context),0,"Misc4",1,0,0));
		
		vehicle.setRate(rate);
	}

	private RateItem findBaseRateItem(Vehicle vehicle) {

		RateItem response = null;
		
		// Returns null when no item carries the mapped base rate id, so callers must check for
		// null.
		for (RateItem rateItem : vehicle.getRate().getRateItems()) {
			
			if (rateItem.getRateId() == PrefsManager.RatesMaping.getBaseRate(context)) {
				response = rateItem;
				break;
			}
		}
		
		return response;
	}

	private void fillPricesFromPPM() {
		
		if (listVehicles == null || listVehicles.isEmpty())
			return;
		
		for (Vehicle vehicle : listVehicles) {
			fillPriceForVehicleFromPPM(vehicle);
		}
		
		setPriceManipulation();
	}

	private void fillPriceForVehicleFromPPM(Vehicle vehicle) {
		
		// Hourly service, a non-positive distance or no rules leave the vehicle's rate untouched.
		if (listRules == null || listRules.isEmpty() || distance <= 0 || reservation.getServiceType() == ServiceType.HOURLY) {
			return;
		}
			
		double total = 0;
		boolean firstRule = true;

		double distanceCalculated = 0;
		
		// Prices the trip in consecutive slices, one per rule, in list order. Example: distance 30
		// with rules capped at 10 and uncapped (0): the first slice is 10, the second is 30 − 10 =
		// 20. The loop then stops because 30 has been covered.
		for (Rule rule : listRules) {
			
			if (distanceCalculated == distance) { //end the calculation 
				break;
			}
			
			double distanceForCalculating = distance;
			
			if (rule.getMaxDistance() > 0) {
				if (rule.getMaxDistance() < distance) {
					distanceForCalculating = rule.getMaxDistance();
				}
			}
			
			// Subtracts what earlier priced rules already covered, so each rule only charges its
			// own slice.
			distanceForCalculating = distanceForCalculating - distanceCalculated;

			RuleVehiclePrice rvp  = DbManager.getInstance(context).getPriceForRuleAndVehicle(rule, vehicle);
			
			// A rule without a price for this vehicle is skipped without advancing
			// distanceCalculated, so the next rule starts from the same point. Only the first
			// priced rule adds the start price and minimum.
			if (rvp != null) {
				total += calculatePriceForRuleVehicle(rvp, firstRule, distanceForCalculating);
				firstRule = false;
				
				distanceCalculated += distanceForCalculating;
			}
		
			if (vehicle.getRate() == null)
				fillVehicleWithEmptyRates(vehicle);
			
			RateItem baseRateItem = findBaseRateItem(vehicle);
			// Overwrites the base item and the whole rate total with the running sum on each pass,
			// so after the loop they hold the full rule price.
			baseRateItem.setRateTotal(total);
			baseRateItem.setRate(total);
			vehicle.getRate().setTotal(total);
		}
	}
	

	private double calcutateDistance() {
		
		// Stays -1 if the request fails, the status is not OK, or no element gives a positive
		// distance.
		double distance = -1;
		
		try {
			
			AQuery aq = new AQuery(context);
			String origins = reservation.getPickupLatLng().latitude + "," + reservation.getPickupLatLng().longitude;
			String destinations = reservation.getDropoffLatLng().latitude + "," + reservation.getDropoffLatLng().longitude;

			String url = String.format(DISTANCE_MATRIX_URL, origins, destinations);
			AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
			cb.url(url).type(JSONObject.class);
			// A synchronous call, which is acceptable here because the method runs inside
			// doInBackground.
			aq.sync(cb);
			
			JSONObject json = cb.getResult();
			
			if ("OK".equals(JsonUtil.getString(json, "status"))) {
				
				JSONArray array = JsonUtil.getArray(json, "rows");
				
				for (int i = 0; i < array.length(); i++) {
					
					JSONArray arrayTemp = JsonUtil.getArray(array.getJSONObject(i), "elements");
					
					for (int j = 0; j < arrayTemp.length(); j++) {
						
						if ("OK".equals(JsonUtil.getString(arrayTemp.getJSONObject(j), "status"))) {
							
							try {
								// The distance matrix value is in metres. It is divided by 1000
								// for km or by 1609.344 for miles, per preference.
								double distanceTemp = Double.parseDouble(JsonUtil.getString(JsonUtil.getObject(arrayTemp.getJSONObject(j), "distance"), "value"));
								if (PrefsManager.PPMConfig.isBasedOnKmEnabled(context)) {
									distanceTemp = distanceTemp / 1000;
								} else {
									distanceTemp = distanceTemp / 1609.344;
								}

								// Across all rows and elements, keeps the smallest positive
								// distance.
								if (distanceTemp > 0 && (distance <=0 || distance > distanceTemp)) {//to take the minimum
									distance = distanceTemp;
								}								
							} catch (NumberFormatException e) {								
								e.printStackTrace();
							}
						}
					}
				}
			}						
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return distance;
	}

	private double calculatePriceForRuleVehicle(RuleVehiclePrice rvp, boolean includeStartAndMin, double distance) {
		
		// Example: 2 per unit over 10 units gives 20. A start price of 5 makes it 25, and a
		// minimum of 30 raises it to 30. Start and minimum apply only when includeStartAndMin is
		// set.
		double value = rvp.getPricePerMileKm()*distance;
		
		if (includeStartAndMin) {
			
			if (rvp.getStartPrice() > 0)
				value += rvp.getStartPrice();
			
			if (value < rvp.getMinPrice())
				value = rvp.getMinPrice();
		}
		
		return value;
	}
	
	public List<Vehicle> getListVehicles() {
		return listVehicles;
	}

	/**
	 * Applies the largest of the matching extra charges to the price.
	 * Each charge is either a fixed value or a percentage of the given price.
	 * A disabled holiday rate sets the price to -1.
	 * @param price the base price
	 * @return the increased price
	 */

	private double calculateExtraCharges(double price) {
		
		if (price <= 0 || listExtraCharges == null)
			return price;
		
		// Example: price 100 with charges of 10% and a fixed 15 gives 110 and 115, so 115 is
		// returned. Charges do not stack.
		double maxPrice = price;
		
		for (BaseRateIncrease baseRateIncrease : listExtraCharges) {
			
			if (baseRateIncrease.getType() == BaseRateIncrease.BaseRateInceaseType.HOLYDAYS_RATES && baseRateIncrease.isRateDisabled()) {
				maxPrice = -1;
				continue;
			}

			
			double newPrice = 0;
			
			if (baseRateIncrease.isPercentageIncrease()) {
				newPrice = price + (price * baseRateIncrease.getValue())/100;
			} else {
				newPrice = price + baseRateIncrease.getValue();
			}
			
			if (newPrice > maxPrice) {
				maxPrice = newPrice;
			}
		}
		
		return maxPrice;
	}
	
	private boolean insideCenter(double latitude, double longitude) {
		
		boolean response = false;
		
		try {
			
			double latInside = Double.valueOf(PrefsManager.PPMConfig.getCenterLocationLat(context));
			double lngInside = Double.valueOf(PrefsManager.PPMConfig.getCenterLocationLng(context));
		
			// Measured in miles against the radius from preferences. A centre that fails to parse
			// is caught and counts as outside.
			double distance = Util.calculateDistance(latInside, lngInside, latitude, longitude, Util.DistanceUnit.MILE);
		
			response = distance <= PrefsManager.PPMConfig.getRadiusForPPM(context);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	/**
	 * When a maximum allowed price is set, the price must be positive and not above it, otherwise it becomes -1 (no trip).
	 * @param price the price to check
	 * @return the price, or -1
	 */
	private double insideScope(double price) {
		return (maxAllowedPrice == 0 || (price > 0 && price <= maxAllowedPrice))? price : -1;
	}
	
	private List<BaseRateIncrease> getExtraCharges() {
	
		List<BaseRateIncrease> response = DbManager.getInstance(context).getAllBaseRateIncreases();
		
		// Keeps only the charges that apply to the reservation's time, weekday or date.
		if (response == null)
			return null;
		
		int reserveHour = reservation.getTime().get(Calendar.HOUR_OF_DAY);
		int reserveMinute = reservation.getTime().get(Calendar.MINUTE);
		Day day = Day.getDayFromCalendarID(reservation.getTime().get(Calendar.DAY_OF_WEEK));
		
		for (int i = 0; i < response.size(); i++) {//check the condition 
		
			BaseRateIncrease baseRateIncrease = response.get(i);
			boolean forRemove = false;
			switch (baseRateIncrease.getType()) {
			
			case AFTER_HOURS:
				forRemove = !isWithInTheHours(baseRateIncrease.getFromHourMinute(), baseRateIncrease.getToHourMinute(), reserveHour, reserveMinute);
				break;
			case EARLY_MORNING:
				forRemove = !isWithInTheHours(baseRateIncrease.getFromHourMinute(), baseRateIncrease.getToHourMinute(), reserveHour, reserveMinute);
				break;
			case HOLYDAYS_RATES:
				forRemove = !baseRateIncrease.hasDate(reservation.getTime());
				break;
			case RUSH_HOUR:
				// A rush-hour charge is kept only if its day list includes the reservation's
				// weekday and the time is within its hours.
				forRemove = true;
				
				if (baseRateIncrease.getDays() != null && baseRateIncrease.getDays().length > 0) {
					for (Day d : baseRateIncrease.getDays()) {
						if (d.getIndex() == day.getIndex()) {
							forRemove = !isWithInTheHours(baseRateIncrease.getFromHourMinute(), baseRateIncrease.getToHourMinute(), reserveHour, reserveMinute);
							break;
						}
					}
				}
				break;
			case WEEKEND_RATES:
				forRemove = !day.isBetween(baseRateIncrease.getFromDay(),baseRateIncrease.getToDay());
				break;
			// Any other charge type is always dropped.
			default:
				forRemove = true;
				break;
			}
			
			if (forRemove) { 
				response.remove(baseRateIncrease);
				// Stepping back after a removal keeps the element that slid into index i from
				// being skipped.
				i--;
			}
		}

		return response;
	}

	private boolean isWithInTheHours(int[] from, int[] to , int reserveHour, int reserveMinute) {
		
		boolean response = false;
		
		// Compares minutes since midnight, inclusive at both ends. Example: 22:00–06:00 is 1320 vs
		// 360, so it wraps: 23:30 (1410) and 05:00 (300) both match. Equal from and to match every
		// time of day.
		if (from[0]*60+from[1] < to[0]*60+to[1]) {//not crossing the 00:00
			response = from[0]*60+from[1] <= reserveHour*60+reserveMinute && reserveHour*60+reserveMinute <= to[0]*60+to[1];
		} else {
			response = from[0]*60+from[1] <= reserveHour*60+reserveMinute || reserveHour*60+reserveMinute <= to[0]*60+to[1];
		}
		
		return response;
	}

	/**
	 * Moves vehicles with a positive price to the front while keeping the relative order within
	 * each group. Example: prices [0, 0, 50] as A, B, C become C, A, B. Removing at j and
	 * inserting at i+1 keeps the size constant, and i-- rechecks position i.
	 */
	private void reorderVehicles() {
		
		int size = listVehicles.size();
		for (int i = 0; i < size; i++) {
			
			if (listVehicles.get(i).getPrice() > 0) {
				continue;
			}
			
			for (int j =i+1; j < size; j++) {
				
				if (listVehicles.get(j).getPrice() > 0) {

					Vehicle v = listVehicles.get(j);
					listVehicles.remove(j);
					listVehicles.add(i+1, listVehicles.get(i));
					listVehicles.set(i,v);
					i--;
					break;
				}
			}
		}
	}
}
