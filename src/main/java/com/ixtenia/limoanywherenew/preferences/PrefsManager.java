/*
 * Maps each app setting and the signed-in user's profile onto a fixed string key, and reads or
 * writes that key through PreferencesUtil.getInstance(context), usually with one static getter and
 * setter per key. Nested final classes group settings by feature, but they scope only the Java
 * names; the key strings themselves share one space. The user methods handle several keys at once.
 * setUserLoggedIn and setUserLoggedOut each send twenty key/value Pairs in a single
 * writeToPreferences(list) call, and getLoggedInUser rebuilds an Account from nineteen of those
 * keys. Nothing is cached here, so each call goes back to PreferencesUtil with the Context it was
 * given.
 */
package com.ixtenia.limoanywherenew.preferences;

import android.content.Context;
import android.util.Pair;

import com.ixtenia.limoanywherenew.entities.Account;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state: every member is static and takes the caller's Context, so nothing in
 * this class has to be constructed or set up before a getter or setter is called.
 */
public class PrefsManager {
    /**
     * The stored data is found by key strings like this one. Renaming a constant is harmless.
     * Changing the string, though, leaves anything written under the old string out of reach of
     * these methods.
     */
    private static final String EXTRA_STOPS = "extra_stops";

    /**
     * Reads the flag with the boolean reader. For a key that has never been written, the result is
     * whatever default readPreferencesBoolean supplies; this class does not choose one.
     */
    public static boolean isStopsEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(EXTRA_STOPS);
    }

    /**
     * The setter's parameter type decides which writeToPreferences overload Java picks. Keep it
     * boolean so the stored type matches the boolean reader above.
     */
    public static void setStopsEnabled(Context mContext, boolean enable) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(EXTRA_STOPS, enable);
    }

    /**
     * Free text, stored and returned as a String. This class does no formatting or substitution on
     * it.
     */
    private static final String TEXT_WITH_PRICE = "text_with_price";

    public static String getTextWithPrice(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(TEXT_WITH_PRICE);
    }

    /**
     * The string goes to the store as passed. A null argument is handed on to writeToPreferences
     * unchanged.
     */
    public static void setTextWithPrice(Context mContext, String textWithPrice) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(TEXT_WITH_PRICE, textWithPrice);
    }

    /**
     * The date is kept as a plain String and nothing here parses it. Its format is whatever the
     * caller of setConfigDate supplies, and getConfigDate hands that string back.
     */
    private static final String CONFIG_DATE = "config_date";

    public static String getConfigDate(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(CONFIG_DATE);
    }

    public static void setConfigDate(Context mContext, String date) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CONFIG_DATE, date);
    }

    /**
     * Holds a URL string for the vehicle background. Fetching or validating that URL is left to
     * the caller.
     */
    private static final String VEHICLE_BACKGROUND_IMAGE = "vehicle_background_image";

    public static String getVehicleBackgroundImage(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(VEHICLE_BACKGROUND_IMAGE);
    }

    public static void setVehicleBackgroundImage(Context mContext, String url) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(VEHICLE_BACKGROUND_IMAGE, url);
    }

    /**
     * The API key and the API id (next) are separate string keys. They go through the same read
     * and write path as every other setting, with no encoding applied here.
     */
    private static final String API_KEY = "api_key";

    public static String getAPIKey(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(API_KEY);
    }

    public static void setAPIKey(Context mContext, String key) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(API_KEY, key);
    }

    /**
     * The id is stored as a String, not a number. Callers compare or send it as text.
     */
    private static final String API_ID = "api_id";

    public static String getAPIId(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(API_ID);
    }

    public static void setAPIId(Context mContext, String id) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(API_ID, id);
    }

    /**
     * The company name is a single String setting with no default chosen in this class.
     */
    private static final String COMPANY_NAME = "company_name";

    public static String getCompanyName(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(COMPANY_NAME);
    }

    public static void setCompanyName(Context mContext, String name) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(COMPANY_NAME, name);
    }

    /**
     * The only top-level setting stored as a long. getCallNow reads it with readPreferencesLong,
     * and setCallNow's long parameter selects the long writer.
     */
    private static final String CALL_NOW = "call_now";

    public static long getCallNow(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesLong(CALL_NOW);
    }

    /**
     * If this parameter became an int, Java would choose the int overload. That would store a
     * different type than getCallNow's long reader expects.
     */
    public static void setCallNow(Context mContext, long callnow) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CALL_NOW, callnow);
    }

    /**
     * The cash, push, guest-checkout and card-scan flags that follow are each independent
     * booleans, and setting one never touches another.
     */
    private static final String CASH_ENABLED = "cash_enabled";

    public static boolean isCashEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(CASH_ENABLED);
    }

    public static void setCashEnabled(Context mContext, boolean enable) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CASH_ENABLED, enable);
    }

    private static final String PUSH_ENABLED = "push_enabled";

    public static boolean isPushEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(PUSH_ENABLED);
    }

    public static void setPushEnabled(Context mContext, boolean enable) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(PUSH_ENABLED, enable);
    }

    /**
     * Whether guest checkout is allowed is stored as its own flag, separate from the login state
     * kept under USER_LOGGED_IN.
     */
    private static final String GUEST_CHECKOUT = "guest_checkout";

    public static boolean isGuestCheckoutAllowed(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(GUEST_CHECKOUT);
    }

    public static void setGuestCheckoutAllowed(Context mContext, boolean enable) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(GUEST_CHECKOUT, enable);
    }

    private static final String SCAN_CREDIT_CARD = "scan_credit_card";

    public static boolean isScanCreditCardEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(SCAN_CREDIT_CARD);
    }

    public static void setScanCreditCardEnabled(Context mContext, boolean enable) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(SCAN_CREDIT_CARD, enable);
    }

    /**
     * Stored as an int. The unit is not fixed here, so the writer and every reader must agree on
     * it.
     */
    private static final String LEAD_TIME = "lead_time";

    public static int getLeadTime(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesInt(LEAD_TIME);
    }

    /**
     * Any int is accepted, including zero or a negative value; no range check is made before
     * writing.
     */
    public static void setLeadTime(Context mContext, int leadtime) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(LEAD_TIME, leadtime);
    }

    /**
     * Int setting read by getCancelationCutOffTime. Like the lead time, its unit is left to the
     * callers.
     */
    private static final String CANCELATION_CUT_OFF_TIME = "cancelation_cut_off_time";

    public static int getCancelationCutOffTime(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesInt(CANCELATION_CUT_OFF_TIME);
    }

    public static void setCancelationCutOffTime(Context mContext, int cutofftime) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CANCELATION_CUT_OFF_TIME, cutofftime);
    }

    /**
     * Display text for the case where no rate is available. Like the other text settings, it is
     * stored verbatim.
     */
    private static final String NO_RATE_TEXT = "no_rate_text";

    public static String getNoRateText(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(NO_RATE_TEXT);
    }

    public static void setNoRateText(Context mContext, String norateText) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(NO_RATE_TEXT, norateText);
    }

    /**
     * Label text for booking. It is stored and returned as a String.
     */
    private static final String BOOK_NOW_TEXT = "book_now_text";

    public static String getBookNowText(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(BOOK_NOW_TEXT);
    }

    public static void setBookNowText(Context mContext, String booknowText) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(BOOK_NOW_TEXT, booknowText);
    }

    /**
     * The analytics key is kept as an ordinary String setting. Nothing here uses it to start any
     * analytics library.
     */
    private static final String GOOGLE_ANALYTICS_KEY = "google_analytics_key";

    public static String getGoogleAnalyticsKey(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(GOOGLE_ANALYTICS_KEY);
    }

    public static void setGoogleAnalyticsKey(Context mContext, String googleAnalyticsKey) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(GOOGLE_ANALYTICS_KEY, googleAnalyticsKey);
    }

    /**
     * The three rate-lookup flags (city and zip, city, zip) are written independently. Nothing
     * here makes them exclusive, so all three can be true at once, and callers decide which one
     * wins.
     */
    private static final String CHECK_RATES_BY_CITY_AND_ZIP = "check_rates_by_city_and_zip";

    public static boolean isGetRatesByCityAndZipEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(CHECK_RATES_BY_CITY_AND_ZIP);
    }

    public static void setGetRatesByCityAndZipEnabled(Context mContext, boolean condition) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CHECK_RATES_BY_CITY_AND_ZIP, condition);
    }

    private static final String CHECK_RATES_BY_CITY = "check_rates_by_city";

    /**
     * Reads only the city flag. Its value has no bearing on the city-and-zip flag above or the zip
     * flag below.
     */
    public static boolean isGetRatesByCityEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(CHECK_RATES_BY_CITY);
    }

    public static void setGetRatesByCityEnabled(Context mContext, boolean condition) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CHECK_RATES_BY_CITY, condition);
    }

    private static final String CHECK_RATES_BY_ZIP = "check_rates_by_zip";

    /**
     * Reads only the zip flag. The combined city-and-zip option lives under its own key.
     */
    public static boolean isGetRatesByZipEnabled(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(CHECK_RATES_BY_ZIP);
    }

    public static void setGetRatesByZipEnabled(Context mContext, boolean condition) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(CHECK_RATES_BY_ZIP, condition);
    }

    /**
     * The key string reads "user_loged_in" as it stands, and reads must use that exact string. The
     * constant is private, and in this class only setUserLoggedIn (writes true) and
     * setUserLoggedOut (writes false) write it.
     */
    private static final String USER_LOGGED_IN = "user_loged_in";

    /**
     * Checks only the flag and none of the account fields. Right after setUserLoggedOut it returns
     * false, while getUserID returns -1.
     */
    public static boolean isUserLoggedIn(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(USER_LOGGED_IN);
    }


    /**
     * Stored as a long. setUserLoggedOut writes -1L here, so -1 is the value seen after logout.
     */
    private static final String USER_ACCOUNT_ID = "user_account_id";

    /**
     * Reads the same key that getLoggedInUser puts into Account.setAccountId. After logout this
     * returns -1 rather than 0.
     */
    public static long getUserID(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesLong(USER_ACCOUNT_ID);
    }

    /**
     * String key that both the login and logout batches write. After logout it holds "".
     */
    private static final String USER_ACCOUNT_NUMBER = "user_account_number";

    /**
     * Returns "" after setUserLoggedOut, because logout overwrites the key instead of removing it.
     */
    public static String getUserAccountNumber(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesString(USER_ACCOUNT_NUMBER);
    }

    /**
     * Gets the current logged in user
     *
     * @param mContext the context used to reach the preferences
     * @return the logged in user
     */
    public static Account getLoggedInUser(Context mContext) {
        // Builds a new Account on each call and fills it from nineteen keys read one by one. The
        // result is a snapshot: later preference writes do not change an Account already returned.
        Account choosenUser = new Account();
        // The id is read as a long. It must pair with the Long written at logout (-1L) and with
        // whatever getAccountId returns at login.
        choosenUser.setAccountId(PreferencesUtil.getInstance(mContext).readPreferencesLong(USER_ACCOUNT_ID));
        choosenUser.setAccountNumber(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_ACCOUNT_NUMBER));
        choosenUser.setFirstName(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_FIRSTNAME));
        choosenUser.setLastName(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_LASTNAME));
        choosenUser.setUsername(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_USERNAME));
        choosenUser.setEmail(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_EMAIL));
        // The two email ids are read with the int reader, which matches the int -1 that
        // setUserLoggedOut writes. The values setUserLoggedIn stores from getEmailIdAccountEmail
        // and getEmailIdCont therefore need to be ints too.
        choosenUser.setEmailIdAccountEmail(PreferencesUtil.getInstance(mContext).readPreferencesInt(USER_EMAIL_ID_ACCOUNT));
        choosenUser.setEmailIdCont(PreferencesUtil.getInstance(mContext).readPreferencesInt(USER_EMAIL_ID_CONT));
        choosenUser.setEmailType(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_EMAIL_TYPE));
        // The only boolean among the profile fields. After logout it reads false.
        choosenUser.setEmailNotification(PreferencesUtil.getInstance(mContext).readPreferencesBoolean(USER_EMAIL_NOTIFICATION));
        choosenUser.setPhone(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_PHONE));
        choosenUser.setAddress(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_ADDRESS));
        choosenUser.setCity(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_CITY));
        choosenUser.setState(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_STATE));
        choosenUser.setZip(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_ZIP));
        choosenUser.setCountry(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_COUNTRY));
        // The password and the confirmed password sit under separate keys, so each is restored on
        // its own. Both are "" after logout.
        choosenUser.setPassword(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_PASSWORD));
        choosenUser.setConfirmedPassword(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_C_PASSWORD));
        choosenUser.setPaymentMethod(PreferencesUtil.getInstance(mContext).readPreferencesString(USER_PAYMENT_METHOD));
        // USER_LOGGED_IN is never consulted here. After logout this still returns an Account
        // rather than null, holding -1 ids, a false notification flag and empty strings, so
        // callers should check isUserLoggedIn first.
        return choosenUser;
    }

    /**
     * Stores the whole profile and sets the logged-in flag in one writeToPreferences(list) call.
     * The list is built completely before that call, so if user is null or a getter throws,
     * nothing from this call reaches the store.
     */
    public static void setUserLoggedIn(Context mContext, Account user) {
        // A Pair<String, Object> list lets one batch mix boolean, long, int and String values.
        // Each value keeps the boxed type of the expression it came from.
        List<Pair<String, Object>> list = new ArrayList<Pair<String, Object>>();
        // The flag goes in alongside the profile fields, so one call both marks the login and
        // saves the data.
        list.add(new Pair<String, Object>(USER_LOGGED_IN, true));
        // The boxed type here comes from getAccountId's return type. getLoggedInUser and getUserID
        // read this key as a long.
        list.add(new Pair<String, Object>(USER_ACCOUNT_ID, user.getAccountId()));
        list.add(new Pair<String, Object>(USER_ACCOUNT_NUMBER, user.getAccountNumber()));
        list.add(new Pair<String, Object>(USER_FIRSTNAME, user.getFirstName()));
        list.add(new Pair<String, Object>(USER_LASTNAME, user.getLastName()));
        list.add(new Pair<String, Object>(USER_USERNAME, user.getUsername()));
        list.add(new Pair<String, Object>(USER_EMAIL, user.getEmail()));
        // Both email id entries must box to Integer to match the readPreferencesInt calls in
        // getLoggedInUser.
        list.add(new Pair<String, Object>(USER_EMAIL_ID_ACCOUNT, user.getEmailIdAccountEmail()));
        list.add(new Pair<String, Object>(USER_EMAIL_ID_CONT, user.getEmailIdCont()));
        list.add(new Pair<String, Object>(USER_EMAIL_TYPE, user.getEmailType()));
        // Boxed from isEmailNotification, and read back with the boolean reader.
        list.add(new Pair<String, Object>(USER_EMAIL_NOTIFICATION, user.isEmailNotification()));
        list.add(new Pair<String, Object>(USER_PHONE, user.getPhone()));
        list.add(new Pair<String, Object>(USER_ADDRESS, user.getAddress()));
        list.add(new Pair<String, Object>(USER_CITY, user.getCity()));
        list.add(new Pair<String, Object>(USER_STATE, user.getState()));
        list.add(new Pair<String, Object>(USER_ZIP, user.getZip()));
        list.add(new Pair<String, Object>(USER_COUNTRY, user.getCountry()));
        list.add(new Pair<String, Object>(USER_PASSWORD, user.getPassword()));
        list.add(new Pair<String, Object>(USER_C_PASSWORD, user.getConfirmedPassword()));
        // These nineteen field keys match the ones in setUserLoggedOut and getLoggedInUser. A new
        // profile field needs a constant plus a line in all three places, or it will not be saved,
        // cleared or restored.
        list.add(new Pair<String, Object>(USER_PAYMENT_METHOD, user.getPaymentMethod()));
        // A single batch call for all twenty pairs. How the batch is committed is up to
        // PreferencesUtil.
        PreferencesUtil.getInstance(mContext).writeToPreferences(list);
    }

    /**
     * Logs out by overwriting all twenty keys with placeholder values instead of deleting them.
     * Readers therefore get -1, false or "" rather than their default for a missing key.
     */
    public static void setUserLoggedOut(Context mContext) {
        List<Pair<String, Object>> list = new ArrayList<Pair<String, Object>>();
        list.add(new Pair<String, Object>(USER_LOGGED_IN, false));
        // The L suffix makes this box to Long, which matches readPreferencesLong in getUserID and
        // getLoggedInUser. A plain -1 would box to Integer.
        list.add(new Pair<String, Object>(USER_ACCOUNT_ID, -1L));
        list.add(new Pair<String, Object>(USER_ACCOUNT_NUMBER, ""));
        list.add(new Pair<String, Object>(USER_FIRSTNAME, ""));
        list.add(new Pair<String, Object>(USER_LASTNAME, ""));
        list.add(new Pair<String, Object>(USER_USERNAME, ""));
        list.add(new Pair<String, Object>(USER_EMAIL, ""));
        // A plain int literal is used here because both email id keys are read with
        // readPreferencesInt.
        list.add(new Pair<String, Object>(USER_EMAIL_ID_ACCOUNT, -1));
        list.add(new Pair<String, Object>(USER_EMAIL_ID_CONT, -1));
        list.add(new Pair<String, Object>(USER_EMAIL_TYPE, ""));
        // The notification flag is reset to false, so a restored Account reports notifications
        // off.
        list.add(new Pair<String, Object>(USER_EMAIL_NOTIFICATION, false));
        list.add(new Pair<String, Object>(USER_PHONE, ""));
        list.add(new Pair<String, Object>(USER_ADDRESS, ""));
        list.add(new Pair<String, Object>(USER_CITY, ""));
        list.add(new Pair<String, Object>(USER_STATE, ""));
        list.add(new Pair<String, Object>(USER_ZIP, ""));
        list.add(new Pair<String, Object>(USER_COUNTRY, ""));
        // Both password keys are overwritten with empty strings, which is the value
        // getLoggedInUser restores after logout.
        list.add(new Pair<String, Object>(USER_PASSWORD, ""));
        list.add(new Pair<String, Object>(USER_C_PASSWORD, ""));
        // The last of the nineteen field resets. The set of keys here must match setUserLoggedIn's
        // list, or a field from the previous user would survive logout.
        list.add(new Pair<String, Object>(USER_PAYMENT_METHOD, ""));
        PreferencesUtil.getInstance(mContext).writeToPreferences(list);
    }


    /**
     * These profile keys are declared after the methods that use them. That is allowed because the
     * references sit inside method bodies, so declaration order has no effect here.
     */
    private static final String USER_FIRSTNAME = "user_firstname";


    private static final String USER_LASTNAME = "user_lastname";


    private static final String USER_USERNAME = "user_username";


    /**
     * The email address string. The email id, type and notification keys that follow sit beside it
     * as separate keys.
     */
    private static final String USER_EMAIL = "user_email";


    /**
     * Int-valued key that is paired with USER_EMAIL_ID_CONT in every user read and write.
     */
    private static final String USER_EMAIL_ID_ACCOUNT = "user_email_id_account";


    private static final String USER_EMAIL_ID_CONT = "user_email_id_cont";

    private static final String USER_EMAIL_TYPE = "user_email_type";


    /**
     * The only boolean-valued profile key. Login writes isEmailNotification() here and logout
     * writes false.
     */
    private static final String USER_EMAIL_NOTIFICATION = "user_email_notification";


    private static final String USER_PHONE = "user_phone";


    private static final String USER_ADDRESS = "user_address";


    private static final String USER_CITY = "user_city";


    private static final String USER_STATE = "user_state";


    private static final String USER_ZIP = "user_zip";


    private static final String USER_COUNTRY = "user_country";


    /**
     * The login batch writes getPassword() here, and the logout batch replaces it with "".
     */
    private static final String USER_PASSWORD = "user_password";


    private static final String USER_C_PASSWORD = "user_c_password";

    /**
     * The last profile key. It appears in getLoggedInUser and in both the login and logout
     * batches.
     */
    private static final String USER_PAYMENT_METHOD = "user_payment_method";

    /**
     * Stored as an int. Neither the login nor the logout batch touches this key, so the count
     * survives setUserLoggedOut.
     */
    private static final String UPCOMING_RIDES = "upcoming_rides";

    public static int getUpcomingRides(Context mContext) {
        return PreferencesUtil.getInstance(mContext).readPreferencesInt(UPCOMING_RIDES);
    }

    /**
     * Overwrites the count with the value passed; there is no increment, so callers compute the
     * new total themselves.
     */
    public static void setUpcomingRides(Context mContext, int upcomingRides) {
        PreferencesUtil.getInstance(mContext).writeToPreferences(UPCOMING_RIDES, upcomingRides);
    }


    /**
     * Holds two independent flags for flight display, one for pickups and one for drop-offs, under
     * the "afd_" key prefix.
     */
    public static final class AirlineFlightDisplay {

        /**
         * Both this flag and AFD_AIRPORT_DROPOFF can be set at once. Nothing here ties one to the
         * other.
         */
        private static final String AFD_AIRPORT_PICKUP = "afd_airport_pickup";

        public static boolean isAirPortPickupEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(AFD_AIRPORT_PICKUP);
        }

        public static void setAirPortPickupEnabled(Context mContext, boolean enable) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(AFD_AIRPORT_PICKUP, enable);
        }

        private static final String AFD_AIRPORT_DROPOFF = "afd_airport_dropoff";

        public static boolean isAirPortDropoffEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(AFD_AIRPORT_DROPOFF);
        }

        public static void setAirPortDropoffEnabled(Context mContext, boolean enable) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(AFD_AIRPORT_DROPOFF, enable);
        }

    }


    /**
     * Holds four String values, one per service type, under the "service_" prefix. They are read
     * and written individually, never as a batch.
     */
    public static final class ServiceTypes {

        /**
         * Like the other three, it is stored as free text and returned as the same string. No
         * mapping to ids happens here.
         */
        private static final String SERVICE_AIRPORT_PICKUP = "service_airport_pickup";

        public static String getAirportPickup(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SERVICE_AIRPORT_PICKUP);
        }

        public static void setAirportPickup(Context mContext, String pickup) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SERVICE_AIRPORT_PICKUP, pickup);
        }

        private static final String SERVICE_AIRPORT_DROPOFF = "service_airport_dropoff";

        public static String getAirportDropoff(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SERVICE_AIRPORT_DROPOFF);
        }

        public static void setAirportDropoff(Context mContext, String dropoff) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SERVICE_AIRPORT_DROPOFF, dropoff);
        }

        private static final String SERVICE_POINT_TO_POINT = "service_point_to_point";

        public static String getPointToPoint(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SERVICE_POINT_TO_POINT);
        }

        public static void setPointToPoint(Context mContext, String pointToPoint) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SERVICE_POINT_TO_POINT, pointToPoint);
        }

        private static final String SERVICE_HOURLY = "service_hourly";

        public static String getHourly(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SERVICE_HOURLY);
        }

        public static void setHourly(Context mContext, String hourly) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SERVICE_HOURLY, hourly);
        }

    }

    /**
     * Groups eight String settings for the contact screen under the "contact_" prefix. None is
     * validated as a phone number or an email address.
     */
    public static final class Contact {

        private static final String CONTACT_TITLE = "contact_title";

        public static String getTitle(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_TITLE);
        }

        public static void setTitle(Context mContext, String title) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_TITLE, title);
        }

        private static final String CONTACT_SUBTITLE = "contact_subtitle";

        public static String getSubtitle(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_SUBTITLE);
        }

        public static void setSubtitle(Context mContext, String subtitle) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_SUBTITLE, subtitle);
        }

        private static final String CONTACT_TOLL_FREE = "contact_toll_free";

        public static String getTollFree(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_TOLL_FREE);
        }

        public static void setTollFree(Context mContext, String tollfree) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_TOLL_FREE, tollfree);
        }

        /**
         * The constant ends in TOLL_FREE2, while the stored string ends in "_2". Lookups use the
         * string.
         */
        private static final String CONTACT_TOLL_FREE2 = "contact_toll_free_2";

        public static String getTollFree2(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_TOLL_FREE2);
        }

        public static void setTollFree2(Context mContext, String tollFree2) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_TOLL_FREE2, tollFree2);
        }

        private static final String CONTACT_OFFICE_PHONE = "contact_office_phone";

        public static String getOfficePhone(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_OFFICE_PHONE);
        }

        public static void setOfficePhone(Context mContext, String officePhone) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_OFFICE_PHONE, officePhone);
        }

        /**
         * The two contact emails (EMAIL1 and EMAIL2) sit under separate keys, and neither one
         * defaults to the other.
         */
        private static final String CONTACT_EMAIL1 = "contact_email_1";

        public static String getEmail1(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_EMAIL1);
        }

        public static void setEmail1(Context mContext, String email) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_EMAIL1, email);
        }

        private static final String CONTACT_EMAIL2 = "contact_email_2";

        public static String getEmail2(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_EMAIL2);
        }

        public static void setEmail2(Context mContext, String email2) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_EMAIL2, email2);
        }

        /**
         * Free-form body text for the contact screen, stored as a single String.
         */
        private static final String CONTACT_CONTENT = "contact_content";

        public static String getContent(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(CONTACT_CONTENT);
        }

        public static void setContent(Context mContext, String content) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(CONTACT_CONTENT, content);
        }
    }

    /**
     * Holds a title and three int settings for hourly bookings under the "hourly_" prefix.
     */
    public static final class HourlyService {

        private static final String HOURLY_TITLE = "hourly_title";

        public static String getTitle(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(HOURLY_TITLE);
        }

        public static void setTitle(Context mContext, String title) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(HOURLY_TITLE, title);
        }

        /**
         * The minimum, maximum and increment are stored independently. Nothing here enforces
         * minimum <= maximum or a non-zero increment, so a maximum of 2 with a minimum of 8 is
         * stored as given.
         */
        private static final String HOURLY_MINIMUM = "hourly_minimum";

        public static int getMinHours(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesInt(HOURLY_MINIMUM);
        }

        public static void setMinHours(Context mContext, int min) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(HOURLY_MINIMUM, min);
        }

        private static final String HOURLY_MAXIMUM = "hourly_maximum";

        public static int getMaxHours(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesInt(HOURLY_MAXIMUM);
        }

        public static void setMaxHours(Context mContext, int max) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(HOURLY_MAXIMUM, max);
        }

        private static final String HOURLY_INCREMENT = "hourly_increment";

        /**
         * Returns the step between the allowed hour values. Consumers that loop on it should not
         * assume it is positive.
         */
        public static int getIncrement(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesInt(HOURLY_INCREMENT);
        }

        public static void setIncrement(Context mContext, int increment) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(HOURLY_INCREMENT, increment);
        }

    }

    /**
     * Holds the on/off flag and the price for this option. Both key strings begin
     * "meet_and_great_" as they stand, and reads must match them exactly.
     */
    public static final class MeetAndGreet {

        private static final String M_AND_G_ENABLED = "meet_and_great_enabled";

        public static boolean isEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(M_AND_G_ENABLED);
        }

        public static void setEnabled(Context mContext, boolean enable) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(M_AND_G_ENABLED, enable);
        }

        /**
         * The price is stored as a long. Its unit (whole currency or minor units) is not fixed in
         * this class.
         */
        private static final String M_AND_G_PRICE = "meet_and_great_price";

        public static long getPrice(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(M_AND_G_PRICE);
        }

        public static void setPrice(Context mContext, long price) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(M_AND_G_PRICE, price);
        }

    }

    /**
     * Holds a flag plus the title and body text of a message, under the "messages_" prefix.
     */
    public static final class Messages {

        private static final String MESSAGES_ENABLED = "messages_enabled";

        /**
         * The flag is stored apart from the title and body, so turning it off leaves the text in
         * place.
         */
        public static boolean isEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(MESSAGES_ENABLED);
        }

        public static void setEnabled(Context mContext, boolean enable) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(MESSAGES_ENABLED, enable);
        }

        private static final String MESSAGES_TITLE = "messages_title";

        public static String getTitle(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(MESSAGES_TITLE);
        }

        public static void setTitle(Context mContext, String title) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(MESSAGES_TITLE, title);
        }

        private static final String MESSAGES_BODY = "messages_body";

        public static String getBody(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(MESSAGES_BODY);
        }

        public static void setBody(Context mContext, String body) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(MESSAGES_BODY, body);
        }
    }

    /**
     * Holds pricing settings under the "ppmconfig_" prefix: four flags, two long amounts, a centre
     * point kept as two strings, and a long radius.
     */
    public static final class PPMConfig {

        private static final String PPMCONFIG_PPM_ENABLED = "ppmconfig_ppm_enabled";

        public static boolean isPpmEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(PPMCONFIG_PPM_ENABLED);
        }

        public static void setPpmEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_PPM_ENABLED, enabled);
        }

        private static final String PPMCONFIG_CHECK_LA_FIRST = "ppmconfig_check_la_first";

        public static boolean isCheckLAFirstEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(PPMCONFIG_CHECK_LA_FIRST);
        }

        public static void setCheckLAFirstEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_CHECK_LA_FIRST, enabled);
        }

        /**
         * The miles and kilometres flags are separate keys, and both setters can leave them true
         * together or false together. Choosing between them is left to callers.
         */
        private static final String PPMCONFIG_BASED_ON_MILES = "ppmconfig_based_on_miles";

        public static boolean isBasedOnMilesEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(PPMCONFIG_BASED_ON_MILES);
        }

        public static void setBasedOnMilesEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_BASED_ON_MILES, enabled);
        }

        private static final String PPMCONFIG_BASED_ON_KM = "ppmconfig_based_on_km";

        public static boolean isBasedOnKmEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(PPMCONFIG_BASED_ON_KM);
        }

        public static void setBasedOnKmEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_BASED_ON_KM, enabled);
        }

        /**
         * A long threshold, read alongside the check-first flag above. Its unit is not fixed here.
         */
        private static final String PPMCONFIG_IGNORE_LESS_THAN = "ppmconfig_ignore_less_than";

        public static long getIgnoreLaPriceLessThan(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(PPMCONFIG_IGNORE_LESS_THAN);
        }

        public static void setIgnoreLaPriceLessThan(Context mContext, long price) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_IGNORE_LESS_THAN, price);
        }

        /**
         * Stored as a long, like the threshold above. Nothing here compares the two values.
         */
        private static final String PPMCONFIG_MAX_ALLOWED_PRICE = "ppmconfig_max_allowed_price";

        public static long getMaxAllowedPrice(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(PPMCONFIG_MAX_ALLOWED_PRICE);
        }

        public static void setMaxAllowedPrice(Context mContext, long price) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_MAX_ALLOWED_PRICE, price);
        }

        /**
         * The latitude is stored as a String. Callers parse it to a number, and a non-numeric
         * value is stored without complaint.
         */
        private static final String PPMCONFIG_CENTER_LOC_LAT = "ppmconfig_center_loc_lat";

        public static String getCenterLocationLat(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(PPMCONFIG_CENTER_LOC_LAT);
        }

        public static void setCenterLocationLat(Context mContext, String lat) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_CENTER_LOC_LAT, lat);
        }

        private static final String PPMCONFIG_CENTER_LOC_LNG = "ppmconfig_center_loc_lng";

        public static String getCenterLocationLng(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(PPMCONFIG_CENTER_LOC_LNG);
        }

        /**
         * The setter name ends in "Long" and the getter in "Lng", but both use
         * PPMCONFIG_CENTER_LOC_LNG, so the value written here is the one getCenterLocationLng
         * returns.
         */
        public static void setCenterLocationLong(Context mContext, String lon) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_CENTER_LOC_LNG, lon);
        }

        /**
         * A long radius around the centre point. Its unit is not fixed in this class.
         */
        private static final String PPMCONFIG_RADIUS_FOR_PPM = "ppmconfig_radius_for_ppm";

        public static long getRadiusForPPM(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(PPMCONFIG_RADIUS_FOR_PPM);
        }

        public static void setRadiusForPPM(Context mContext, long radius) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(PPMCONFIG_RADIUS_FOR_PPM, radius);
        }

    }

    /**
     * Holds a flag plus Facebook, Twitter and share-text strings under the "social_" prefix.
     */
    public static final class SocialMedia {

        private static final String SOCIAL_ENABLED = "social_enabled";

        public static boolean isEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(SOCIAL_ENABLED);
        }

        public static void setEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SOCIAL_ENABLED, enabled);
        }

        private static final String SOCIAL_FACEBOOK = "social_facebook";

        /**
         * Returns the stored string as written by setFacebook. It is not checked to be a URL or a
         * handle.
         */
        public static String getFacebook(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SOCIAL_FACEBOOK);
        }

        public static void setFacebook(Context mContext, String fb) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SOCIAL_FACEBOOK, fb);
        }

        private static final String SOCIAL_TWITTER = "social_twitter";

        public static String getTwitter(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SOCIAL_TWITTER);
        }

        public static void setTwitter(Context mContext, String tw) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SOCIAL_TWITTER, tw);
        }

        private static final String SOCIAL_TEXT = "social_text";

        public static String getText(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SOCIAL_TEXT);
        }

        public static void setText(Context mContext, String text) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SOCIAL_TEXT, text);
        }

    }

    /**
     * Holds a flag plus SMTP settings for rating emails. Every key string starts "ryd_", and all
     * values except the flag are Strings.
     */
    public static final class RateYourDriver {

        private static final String R_AND_Y_DRIVER_ENABLED = "ryd_enabled";

        public static boolean isEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(R_AND_Y_DRIVER_ENABLED);
        }

        public static void setEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(R_AND_Y_DRIVER_ENABLED, enabled);
        }

        /**
         * The key string is "ryd_smtp_server", even though the constant starts with SMTP_.
         */
        private static final String SMTP_SERVER = "ryd_smtp_server";

        public static String getSmtpServer(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_SERVER);
        }

        public static void setSmtpServer(Context mContext, String smtp) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_SERVER, smtp);
        }

        /**
         * The key strings of the SMTP settings start with "ryd_" while their constant names start
         * with SMTP_. Stored data is found by the string, not the constant name.
         */
        private static final String SMTP_USERNAME = "ryd_username";

        public static String getUsername(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_USERNAME);
        }

        public static void setUsername(Context mContext, String username) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_USERNAME, username);
        }

        private static final String SMTP_PASSWORD = "ryd_password";

        public static String getPassword(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_PASSWORD);
        }

        public static void setPassword(Context mContext, String password) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_PASSWORD, password);
        }

        /**
         * The port is stored as a String, so a value such as "25" comes back as text that the
         * caller must parse. setPort accepts non-numeric text as well.
         */
        private static final String SMTP_PORT = "ryd_port";

        public static String getPort(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_PORT);
        }

        public static void setPort(Context mContext, String port) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_PORT, port);
        }

        /**
         * The sender and recipient (next) are separate strings. Twillio has its own getFrom under
         * a different key, "twillio_number".
         */
        private static final String SMTP_FROM = "ryd_from";

        public static String getFrom(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_FROM);
        }

        public static void setFrom(Context mContext, String from) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_FROM, from);
        }

        private static final String SMTP_TO = "ryd_to";

        public static String getTo(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_TO);
        }

        public static void setTo(Context mContext, String to) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_TO, to);
        }

        /**
         * The same method name as Messages.getBody, but a different key ("ryd_body"), so the two
         * bodies never overwrite each other.
         */
        private static final String SMTP_BODY = "ryd_body";

        public static String getBody(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(SMTP_BODY);
        }

        public static void setBody(Context mContext, String body) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(SMTP_BODY, body);
        }

    }

    /**
     * Holds fourteen long values under the "rmaping_" prefix. Every setter calls its argument
     * rateID and stores it with the long writer.
     */
    public static final class RatesMaping {

        /**
         * The base rate id is read back with readPreferencesLong. Keep the setter's parameter a
         * long so the same type is written.
         */
        private static final String RMAPING_BASE_RATE = "rmaping_base_rate";

        public static long getBaseRate(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_BASE_RATE);
        }

        public static void setBaseRate(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_BASE_RATE, rateID);
        }

        private static final String RMAPING_PER_HOUR_RATE = "rmaping_per_hour_rate";

        public static long getPerHourRate(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_PER_HOUR_RATE);
        }

        public static void setPerHourRate(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_PER_HOUR_RATE, rateID);
        }

        private static final String RMAPING_PER_MILE_RATE = "rmaping_per_mile_rate";

        public static long getPerMileRate(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_PER_MILE_RATE);
        }

        public static void setPerMileRate(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_PER_MILE_RATE, rateID);
        }

        private static final String RMAPING_PER_PASSENGER_RATE = "rmaping_per_passenger_rate";

        public static long getPerPassengerRate(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_PER_PASSENGER_RATE);
        }

        public static void setPerPassengerRate(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_PER_PASSENGER_RATE, rateID);
        }

        /**
         * This key, "rmaping_extra_stops", holds a long. It is distinct from the top-level boolean
         * key "extra_stops" that isStopsEnabled reads.
         */
        private static final String RMAPING_EXTRA_STOPS = "rmaping_extra_stops";

        public static long getExtraStops(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_EXTRA_STOPS);
        }

        public static void setExtraStops(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_EXTRA_STOPS, rateID);
        }

        private static final String RMAPING_OVERTIME_WAIT_TIME = "rmaping_overtime_wait_time";

        public static long getOvertimeWaitTime(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_OVERTIME_WAIT_TIME);
        }

        public static void setOvertimeWaitTime(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_OVERTIME_WAIT_TIME, rateID);
        }

        private static final String RMAPING_GRATUITY = "rmaping_gratuity";

        public static long getGratuity(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_GRATUITY);
        }

        public static void setGratuity(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_GRATUITY, rateID);
        }

        /**
         * The fuel and STC surcharges are separate long keys, each with its own getter and setter.
         */
        private static final String RMAPING_FUEL_SURCHARGE = "rmaping_fuel_surcharge";

        public static long getFuelSurcharge(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_FUEL_SURCHARGE);
        }

        public static void setFuelSurcharge(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_FUEL_SURCHARGE, rateID);
        }

        private static final String RMAPING_STC_SURCHARGE = "rmaping_stc_surcharge";

        public static long getStcSurcharge(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_STC_SURCHARGE);
        }

        public static void setStcSurcharge(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_STC_SURCHARGE, rateID);
        }

        /**
         * Only one discount key, "rmaping_discount_2", exists in this mapping.
         */
        private static final String RMAPING_DISCOUNT_2 = "rmaping_discount_2";

        public static long getDiscount2(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_DISCOUNT_2);
        }

        public static void setDiscount2(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_DISCOUNT_2, rateID);
        }

        /**
         * The four misc keys (MISC_1 to MISC_4) are independent longs that share a naming pattern
         * but not storage.
         */
        private static final String RMAPING_MISC_1 = "rmaping_misc_1";

        public static long getMisc1(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_MISC_1);
        }

        public static void setMisc1(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_MISC_1, rateID);
        }

        private static final String RMAPING_MISC_2 = "rmaping_misc_2";

        public static long getMisc2(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_MISC_2);
        }

        public static void setMisc2(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_MISC_2, rateID);
        }

        private static final String RMAPING_MISC_3 = "rmaping_misc_3";

        public static long getMisc3(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_MISC_3);
        }

        public static void setMisc3(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_MISC_3, rateID);
        }

        private static final String RMAPING_MISC_4 = "rmaping_misc_4";

        public static long getMisc4(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesLong(RMAPING_MISC_4);
        }

        public static void setMisc4(Context mContext, long rateID) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(RMAPING_MISC_4, rateID);
        }

    }

    /**
     * Holds the text for the screen shown after booking. The title, subtitle and confirmation line
     * use the "tyk_" prefix.
     */
    public static final class ThankYouScreen {

        private static final String TYK_TITLE = "tyk_title";

        public static String getTitle(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(TYK_TITLE);
        }

        public static void setTitle(Context mContext, String title) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TYK_TITLE, title);
        }

        private static final String TYK_SUBTITLE = "tyk_subtitle";

        public static String getSubtitle(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(TYK_SUBTITLE);
        }

        /**
         * The parameter is named title, but the value is written to TYK_SUBTITLE and read back by
         * getSubtitle.
         */
        public static void setSubtitle(Context mContext, String title) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TYK_SUBTITLE, title);
        }

        private static final String TYK_LINE_WITH_CONF = "tyk_line_with_conf";

        public static String getLineWithConf(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(TYK_LINE_WITH_CONF);
        }

        public static void setLineWithConf(Context mContext, String lineWithConf) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TYK_LINE_WITH_CONF, lineWithConf);
        }

        /**
         * "bottom_text" carries no "tyk_" prefix. It sits in the same key space as the top-level
         * keys, and any other constant given this exact string would share its value.
         */
        private static final String BOTTOM_TEXT = "bottom_text";

        public static String getBottomText(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(BOTTOM_TEXT);
        }

        public static void setBottomText(Context mContext, String text) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(BOTTOM_TEXT, text);
        }

    }

    /**
     * Holds settings for text-message status notices under the "twillio_" prefix, including the
     * only string-set value in this class.
     */
    public static final class Twillio {

        private static final String TWILLIO_ENABLED = "twillio_enabled";

        public static boolean isEnabled(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesBoolean(TWILLIO_ENABLED);
        }

        public static void setEnabled(Context mContext, boolean enabled) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TWILLIO_ENABLED, enabled);
        }

        /**
         * The account SID and auth token (next) are stored as plain String settings, like every
         * other value here.
         */
        private static final String TWILLIO_ACCOUNT_SID = "twillio_account_sid";

        public static String getAccountSID(Context context) {
            return PreferencesUtil.getInstance(context).readPreferencesString(TWILLIO_ACCOUNT_SID);
        }

        public static void setAccountSID(Context mContext, String sid) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TWILLIO_ACCOUNT_SID, sid);
        }

        private static final String TWILLIO_AUTH_TOKEN = "twillio_auth_token";

        public static String getAuthToken(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(TWILLIO_AUTH_TOKEN);
        }

        public static void setAuthToken(Context context, String token) {
            PreferencesUtil.getInstance(context).writeToPreferences(TWILLIO_AUTH_TOKEN, token);
        }

        /**
         * Stored under "twillio_number" but accessed as getFrom/setFrom, which marks this number
         * as the sender.
         */
        private static final String TWILLIO_NUMBER = "twillio_number";

        public static String getFrom(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(TWILLIO_NUMBER);
        }

        public static void setFrom(Context mContext, String from) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TWILLIO_NUMBER, from);
        }

        /**
         * The only key read with readPreferencesStringSet. getStatuses and setStatuses convert
         * between it and String[].
         */
        private static final String TWILLIO_STATUS_SET = "twillio_status_set";

        /**
         * Turns the stored set into an array. It returns null, not an empty array, when the set is
         * missing or empty, so callers must null-check before using length.
         */
        public static String[] getStatuses(Context mContext) {
            // Null is handled, because readPreferencesStringSet may return null for this key.
            Set<String> set = PreferencesUtil.getInstance(mContext).readPreferencesStringSet(TWILLIO_STATUS_SET);
            String[] result = null;
            if (set != null && !set.isEmpty()) {
                // Allocating the array at exactly set.size() lets toArray fill it in place. The
                // element order is whatever order the returned set iterates in.
                result = new String[set.size()];
                set.toArray(result);
            }
            return result;
        }

        /**
         * Replaces the whole stored set with the given statuses. Any entry not passed in this call
         * is gone after the write.
         */
        public static void setStatuses(Context mContext, String[] statuses) {
            // The HashSet drops duplicates and insertion order. For example, {"A","B","A"} is
            // stored as two entries and may come back as {"B","A"}.
            HashSet<String> set = new HashSet<String>();
            // A null array throws NullPointerException at statuses.length before anything is
            // written. An empty array writes an empty set, which getStatuses then reports as null.
            for (int i = 0; i < statuses.length; i++) {
                set.add(statuses[i]);
            }
            PreferencesUtil.getInstance(mContext).writeToPreferences(TWILLIO_STATUS_SET, set);
        }

        private static final String TWILLIO_STATUS_BODY = "twillio_status_body";

        /**
         * The status body is a single String shared by all statuses, stored separately from the
         * set.
         */
        public static String getStatusBody(Context mContext) {
            return PreferencesUtil.getInstance(mContext).readPreferencesString(TWILLIO_STATUS_BODY);
        }

        public static void setStatusBody(Context mContext, String body) {
            PreferencesUtil.getInstance(mContext).writeToPreferences(TWILLIO_STATUS_BODY, body);
        }

    }


}
