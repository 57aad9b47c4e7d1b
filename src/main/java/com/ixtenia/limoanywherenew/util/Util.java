/*
 * Static helpers with no shared mutable state: regex and Luhn checks for user input, rounding,
 * date formatting, joining and splitting string arrays, and address handling. addressesFromJson
 * turns a geocoding-style JSON reply (status, results, geometry, address_components) into Android
 * Address objects. convertAddressToAddressLimo and the two getAddressString methods then turn such
 * Address objects into the app's AddressLimo or into display text. calculateDistance gives the
 * great-circle distance between two coordinates in the chosen unit.
 */
package com.ixtenia.limoanywherenew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.ixtenia.limoanywherenew.entities.AddressLimo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Helper class with  commons methods
 */
public class Util {
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The 'Z' is a quoted literal, so a SimpleDateFormat built from this pattern reads and writes
     * times in the device's default time zone, not UTC.
     */
    public static final String DATE_PATTERN_WITH_MS_AND_ZONE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String DATE_PATTERN_WITH_MS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * Separator used by convertStringArrayToText and convertTextToStringArray; it has no regex
     * metacharacters, so String.split treats it literally.
     */
    public static final String DIVIDER_FOR_STRING_ARRAY = "__=,=__";
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * At least eight characters, with at least one digit, one lowercase and one uppercase letter,
     * checked by the three lookaheads.
     */
    public static final String PASSWORD_PATTERN = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$";
    /**
     * Because isValidExpresion uses matches(), this accepts only a string that is exactly one
     * ASCII letter.
     */
    public static final String LETTER_PATTERN = "^[a-zA-Z]";
    public static final LatLng MAP_CENTER = new LatLng(39.828175, -98.5795);
    public static enum DistanceUnit { MILE, KILOMETER, NAUTICAL_MILE };

    /**
     * The pattern is compiled on every call, and matches() requires the whole text to fit, so the
     * ^ and $ anchors in the patterns are redundant.
     */
    public static boolean isValidExpresion(String text, String pattern){
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(text);
        return matcher.matches();
    }

    public static boolean isValidEmail(String email){
        return isValidExpresion(email, EMAIL_PATTERN);
    }

    /**
     * All non-digits are stripped first, so spaced or dashed numbers pass; e.g. "18": the 1 is
     * doubled to 2, plus 8 gives 10, which is valid. An empty or digitless string sums to 0 and is
     * reported valid.
     */
    public static boolean isCreditCardValid(String creditCardNumberString) {
        boolean isValid = false;
        String creditCardNumber = removeAllNonDigitCharacters(creditCardNumberString);

        if (creditCardNumber != null){

            int sum = 0;

            for (int i = 0; i < creditCardNumber.length(); i++){
                int currentDigit = Integer.parseInt(String.valueOf(creditCardNumber.charAt(i)));

                // Luhn: counting from the rightmost digit, the second, fourth and every other
                // digit after them are doubled.
                if ((creditCardNumber.length() - i) % 2 == 0)
                    currentDigit *= 2;
                // A doubled digit can reach 18, so its digits are added: 7 doubles to 14, which
                // counts as 1 + 4 = 5.
                sum += sumOfDigitsOfANumber(currentDigit);
            }

            isValid = (sum % 10 == 0);
        }

        return isValid;
    }

    private static int sumOfDigitsOfANumber(int number){
        String numberInString = String.valueOf(number);
        int sum = 0;

        for (int i = 0; i < numberInString.length() ; i++){
            int currentDigit = Integer.parseInt(String.valueOf(numberInString.charAt(i)));

            sum += currentDigit;
        }

        return sum;
    }

    /**
     * Returns null only for null input, which isCreditCardValid reports as invalid.
     */
    private static String removeAllNonDigitCharacters(String text){
        if (text != null) {

            StringBuilder numbers = new StringBuilder();

            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i)))
                    numbers.append(text.charAt(i));
            }
            return numbers.toString();
        }
        return null;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly below) rounds
     * HALF_UP to 2 places as 2.67.
     */
    public static double round(double value, int places, RoundingMode roundingMode) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, roundingMode);
        return bd.doubleValue();
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertDateToString(Date date, String pattern){
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date convertStringToDate(String date, String pattern){
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Joins elements with the divider, e.g. {"a","b"} gives "a__=,=__b"; a null or empty array
     * gives null, and a null element becomes the text "null".
     */
    public static String convertStringArrayToText(String[] array){
        String text = null;
        if (array != null && array.length != 0){
            text = array[0];
            if (array.length > 1){
                for (int i = 1; i < array.length; i++) {
                    text += DIVIDER_FOR_STRING_ARRAY + array[i];
                }
            }
        }
        return text;
    }

    public static String[] convertTextToStringArray(String text){
        if (text != null && !text.isEmpty()){
            // split drops trailing empty strings, so {"a",""} joined as "a__=,=__" comes back as
            // {"a"}.
            return text.split(DIVIDER_FOR_STRING_ARRAY);
        }
        return null;
    }


    /*
    * params:
    * name
    * formatted_address
    * route
    * locality
    * administrative_area_level_1
    * country
    * postal_code
    * country_short
    * lat
    * lng
     */
    public static AddressLimo convertMapToAddressLimo(Map<String, String> map){
        AddressLimo addressLimo = new AddressLimo();
        addressLimo.setName(map.get("name"));
        try {
            addressLimo.setAddress1(map.get("formatted_address"));
            addressLimo.setAddress2(map.get("route"));
        } catch (IndexOutOfBoundsException ignored) {}
        addressLimo.setCity(map.get("locality"));
        addressLimo.setState(map.get("administrative_area_level_1"));
        addressLimo.setZip(map.get("postal_code"));
        addressLimo.setCountry(map.get("country_short"));
        // A missing "lat" or "lng" key passes null to parseDouble and throws NullPointerException;
        // a non-numeric value throws NumberFormatException.
        addressLimo.setLatitude(Double.parseDouble(map.get("lat")));
        addressLimo.setLongitude(Double.parseDouble(map.get("lng")));
        return addressLimo;
    }


    /**
     * Unlike the map variant, the country comes from the full country name, not a short code.
     */
    public static AddressLimo convertAddressToAddressLimo(Address address){
        if (address == null) return null;
        AddressLimo addressLimo = new AddressLimo();
        addressLimo.setName(address.getFeatureName());
        try {
            addressLimo.setAddress1(address.getAddressLine(0));
            addressLimo.setAddress2(address.getAddressLine(1));
        } catch (IndexOutOfBoundsException ignored) {}
        addressLimo.setCity(address.getLocality());
        addressLimo.setState(address.getAdminArea());
        addressLimo.setZip(address.getPostalCode());
        addressLimo.setCountry(address.getCountryName());
        addressLimo.setLatitude(address.getLatitude());
        addressLimo.setLongitude(address.getLongitude());
        return addressLimo;
    }


    /**
     * Order is address line, then postal code followed by a space, then locality, admin area and
     * country, each followed by ", "; e.g. "1 Main St", "10001", "Springfield" gives "1 Main St,
     * 10001 Springfield". Any exception, including a null address, yields "".
     */
    public static String getAddressString(Address address) {
        StringBuilder result = new StringBuilder();
        try {
            String address0 = address.getAddressLine(0);
            String locality = address.getLocality();
            String area = address.getAdminArea();
            String zip = address.getPostalCode();
            String country = address.getCountryName();

            if (address0 != null && address0.length() != 0) {
                result.append(address0);
                result.append(", ");
            }
            if (zip != null && zip.length() != 0) {
                result.append(zip).append(" ");
            }
            if (locality != null && locality.length() != 0) {
                result.append(locality);
                result.append(", ");
            }
            if (area != null && area.length() != 0) {
                result.append(area);
                result.append(", ");
            }
            if (country != null && country.length() != 0) {
                result.append(country);
                result.append(", ");
            }

            // Strips only a trailing ", "; if the postal code is the last part present, its
            // trailing space stays.
            if (result.toString().endsWith(", ")){
                result.deleteCharAt(result.length() - 1);
                result.deleteCharAt(result.length() - 1);
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return result.toString();
    }

    /**
     * Same as getAddressString but with only the first address line and the locality.
     */
    public static String getAddressStringShort(Address address) {
        StringBuilder result = new StringBuilder();
        try {
            String address0 = address.getAddressLine(0);
            String locality = address.getLocality();

            if (address0 != null && address0.length() != 0) {
                result.append(address0);
                result.append(", ");
            }

            if (locality != null && locality.length() != 0) {
                result.append(locality);
                result.append(", ");
            }

            if (result.toString().endsWith(", ")){
                result.deleteCharAt(result.length() - 1);
                result.deleteCharAt(result.length() - 1);
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return result.toString();
    }

    public static boolean checkGooglePlayServicesAvailability(Context context){
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any result code other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Returns null for a null object or any JSONException, and an empty list when the status is
     * not "OK".
     */
    public static List<Address> addressesFromJson(JSONObject jsonObject){
        List<Address> addresses = new ArrayList<Address>();
        try {
            if (jsonObject != null) {
                if (jsonObject.getString("status").equals("OK")) {
                    JSONArray results = jsonObject.getJSONArray("results");

                    for (int i = 0; i < results.length(); i++) {
                        JSONObject tempObject = results.getJSONObject(i);
                        double lat = tempObject.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                        double lng = tempObject.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                        JSONArray addressComponents = tempObject.getJSONArray("address_components");

                        Address address = new Address(null);
                        address.setLatitude(lat);
                        address.setLongitude(lng);
                        String streetNumber = "";
                        String streetName = "";
                        String city = "";
                        String state = "";
                        String country = "";
                        String zipcode = "";
                        for (int j = 0; j < addressComponents.length(); j++) {
                            JSONObject tempAddress = addressComponents.getJSONObject(j);
                            String longName = tempAddress.getString("long_name");
                            // Each component's whole JSON text is searched, and the first matching
                            // key in this chain wins. Because "locality" is tested before
                            // "administrative_area_level_1" and "country", a component whose text
                            // contains several keys is assigned to the earliest one.
                            if (tempAddress.toString().contains("street_number")) {
                                streetNumber = longName;
                            } else if (tempAddress.toString().contains("route")) {
                                streetName = longName;
                            } else if (tempAddress.toString().contains("locality")) {
                                city = longName;
                            } else if (tempAddress.toString().contains("administrative_area_level_1")) {
                                state = longName;
                            } else if (tempAddress.toString().contains("country")) {
                                country = longName;
                            } else if (tempAddress.toString().contains("\"postal_code\"")) {
                                zipcode = longName;
                            }
                        }
                        address.setAddressLine(0, streetNumber + " " + streetName);
                        address.setAddressLine(1, "");
                        address.setLocality(city);
                        address.setAdminArea(state);
                        address.setCountryName(country);
                        address.setPostalCode(zipcode);

                        addresses.add(address);
                    }
                }
            } else
                addresses = null;
        } catch (JSONException e) {
            e.printStackTrace();
            addresses = null;
        }
        return addresses;
    }

    public static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    public static double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /**
     * Spherical law of cosines: the central angle is found from the sines and cosines of the
     * latitudes and the longitude difference.
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2, DistanceUnit unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine slightly above 1, where acos returns NaN; clamping makes
        // identical points give 0.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Each arc-minute of angle (degrees times 60) is one nautical mile, and the 1.1515 factor
        // converts that to statute miles; the result is in miles unless changed below.
        dist = dist * 60 * 1.1515;
        // The factors convert from miles: 1.609344 km per mile, 0.8684 nautical miles per mile;
        // MILE leaves the value as it is.
        if (unit == DistanceUnit.KILOMETER) {
            dist = dist * 1.609344;
        } else if (unit == DistanceUnit.NAUTICAL_MILE) {
            dist = dist * 0.8684;
        }
        return dist;
    }
}
