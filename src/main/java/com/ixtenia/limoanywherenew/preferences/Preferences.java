/*
 * Collects the string keys under which the signed-in user's profile and the company configuration
 * are stored, grouped into nested constant-holder classes so callers refer to a name rather than a
 * literal. UserPrefs keys all start with "user_", and most configuration groups add their own
 * prefix such as "contact_", "social_" or "ppmconfig_". The prefixes keep entries apart even where
 * constant names repeat across groups, such as ENABLED, TITLE or EXTRA_STOPS. Nothing here reads
 * or writes storage. Only the string values matter, so changing one means data saved under the old
 * string is no longer found under the new one.
 */
package com.ixtenia.limoanywherenew.preferences;

/**
 * Has no members of its own, only the nested key groups below.
 */
public class Preferences {

    /**
     * Keys for the user's account identity, address, payment choice, email-notification settings
     * and login flag, each prefixed "user_".
     */
    public static final class UserPrefs {
        public static final String USERNAME = "user_username";
        public static final String FIRSTNAME = "user_firstname";
        public static final String LASTNAME = "user_lastname";
        public static final String ACCOUNT_NUMBER = "user_account_number";
        public static final String ACCOUNT_ID = "user_account_id";
        public static final String EMAIL = "user_email";
        /**
         * CONFIRMED_PASSWORD and PASSWORD map to different strings, "user_c_password" and
         * "user_password", so they are two separate stored entries.
         */
        public static final String CONFIRMED_PASSWORD = "user_c_password";
        public static final String PASSWORD = "user_password";
        public static final String PHONE = "user_phone";

        public static final String ADDRESS = "user_address";
        public static final String CITY = "user_city";
        public static final String STATE = "user_state";
        public static final String ZIP = "user_zip";
        public static final String COUNTRY = "user_country";

        public static final String PAYMENT_METHOD = "user_payment_method";
        public static final String EMAIL_NOTIFICATIONS = "user_email_notification";
        public static final String EMAIL_TYPE = "user_email_type";
        public static final String EMAIL_ID_CONT = "user_email_id_cont";
        public static final String EMAIL_ID_ACCOUNT = "user_email_id_account";


        /**
         * The constant name and its string both use the spelling "loged", and the stored key is
         * exactly "user_loged_in".
         */
        public static final String LOGED_IN = "user_loged_in";
    }

    /**
     * Unlike UserPrefs this class is not final, and its direct keys carry no group prefix (for
     * example "api_key" or "lead_time"), while each nested group below adds its own.
     */
    public static class ConfigurationPrefs {

        public static final String CHECK_RATES_BY_CITY = "check_rates_by_city";
        public static final String CHECK_RATES_BY_ZIP = "check_rates_by_zip";
        public static final String CHECK_RATES_BY_CITY_AND_ZIP = "check_rates_by_city_and_zip";
        public static final String CASH_ENABLED = "cash_enabled";
        public static final String COMPANY_NAME = "company_name";
        public static final String API_KEY = "api_key";
        public static final String API_ID = "api_id";
        public static final String UPCOMING_RIDES = "upcoming_rides";
        public static final String GUEST_CHECKOUT = "guest_checkout";
        public static final String BOOK_NOW_TEXT = "book_now_text";
        public static final String NO_RATE_TEXT = "no_rate_text";
        public static final String CONFIG_DATE = "config_date";
        public static final String TEXT_WITH_PRICE = "text_with_price";
        public static final String SCAN_CREDIT_CARD = "scan_credit_card";
        public static final String PUSH_ENABLED = "push_enabled";
        /**
         * Stored as "extra_stops", a separate entry from RatesMaping.EXTRA_STOPS, which is
         * "rmaping_extra_stops" even though the constant names match.
         */
        public static final String EXTRA_STOPS = "extra_stops";
        public static final String CANCELATION_CUT_OFF_TIME = "cancelation_cut_off_time";
        public static final String LEAD_TIME = "lead_time";
        public static final String VEHICLE_BACKGROUND_IMAGE = "vehicle_background_image";
        public static final String GOOGLE_ANALYTICS_KEY = "google_analytics_key";
        public static final String CALL_NOW = "call_now";

        /**
         * One key per service type, each prefixed "service_".
         */
        public static final class ServiceTypes {
            public static final String POINT_TO_POINT = "service_point_to_point";
            public static final String AIRPORT_PICKUP = "service_airport_pickup";
            public static final String AIRPORT_DROPOFF = "service_airport_dropoff";
            public static final String HOURLY = "service_hourly";
        }

        /**
         * Contact page keys, prefixed "contact_"; the numbered TOLL_FREE_2, EMAIL_1 and EMAIL_2
         * are independent entries, not a list.
         */
        public static final class Contact {
            public static final String TITLE = "contact_title";
            public static final String SUBTITLE = "contact_subtitle";
            public static final String CONTENT = "contact_content";
            public static final String OFFICE_PHONE = "contact_office_phone";
            public static final String TOLL_FREE = "contact_toll_free";
            public static final String TOLL_FREE_2 = "contact_toll_free_2";
            public static final String EMAIL_1 = "contact_email_1";
            public static final String EMAIL_2 = "contact_email_2";
        }

        /**
         * ENABLED here is "messages_enabled", kept apart from the other ENABLED keys only by its
         * prefix.
         */
        public static final class Messages {
            public static final String ENABLED = "messages_enabled";
            public static final String TITLE = "messages_title";
            public static final String BODY = "messages_body";
        }

        /**
         * Prefixed "social_", so SocialMedia.ENABLED is "social_enabled", not the same entry as
         * Messages.ENABLED.
         */
        public static final class SocialMedia {
            public static final String ENABLED = "social_enabled";
            public static final String TEXT = "social_text";
            public static final String FACEBOOK = "social_facebook";
            public static final String TWITTER = "social_twitter";
        }

        /**
         * Keys prefixed "rmaping_"; DISCOUNT_2 and MISC_1 through MISC_4 are each a separate
         * stored entry.
         */
        public static final class RatesMaping {
            public static final String BASE_RATE = "rmaping_base_rate";
            public static final String DISCOUNT_2 = "rmaping_discount_2";

            public static final String PER_MILE_RATE = "rmaping_per_mile_rate";
            public static final String PER_HOUR_RATE = "rmaping_per_hour_rate";
            public static final String EXTRA_STOPS = "rmaping_extra_stops";
            public static final String OVERTIME_WAIT_TIME = "rmaping_overtime_wait_time";
            public static final String MISC_1 = "rmaping_misc_1";
            public static final String MISC_2 = "rmaping_misc_2";
            public static final String MISC_3 = "rmaping_misc_3";
            public static final String MISC_4 = "rmaping_misc_4";
            public static final String FUEL_SURCHARGE = "rmaping_fuel_surcharge";

            public static final String STC_SURCHARGE = "rmaping_stc_surcharge";
            public static final String PER_PASSENGER_RATE = "rmaping_per_passenger_rate";
            public static final String GRATUITY = "rmaping_gratuity";
        }

        /**
         * Keys prefixed "twillio_"; STATUSES is stored as "twillio_status_set", so searches by
         * stored string must use that value, not the constant name.
         */
        public static final class Twillio {
            public static final String ENABLED = "twillio_enabled";
            public static final String AUTH_TOKEN = "twillio_auth_token";
            public static final String NUMBER = "twillio_number";
            public static final String ACCOUNT_SID = "twillio_account_sid";
            public static final String STATUS_BODY = "twillio_status_body";
            public static final String STATUSES = "twillio_status_set";
        }

        /**
         * Two keys prefixed "afd_", one for each airport direction.
         */
        public static final class AirlineFlightDisplay {
            public static final String AIRPORT_PICKUP = "afd_airport_pickup";
            public static final String AIRPORT_DROPOFF = "afd_airport_dropoff";
        }

        /**
         * Keys prefixed "ryd_", holding mail settings (server, port, username, password, from, to)
         * and the message body.
         */
        public static final class RateYourDriver {
            public static final String ENABLED = "ryd_enabled";
            public static final String FROM = "ryd_from";
            public static final String TO = "ryd_to";
            public static final String PASSWORD = "ryd_password";
            public static final String PORT = "ryd_port";
            public static final String SMTP_SERVER = "ryd_smtp_server";
            public static final String USERNAME = "ryd_username";
            public static final String BODY = "ryd_body";
        }

        public static final class ThankYouScreen {
            public static final String TITLE = "tyk_title";
            public static final String SUBTITLE = "tyk_subtitle";
            public static final String LINE_WITH_CONF = "tyk_line_with_conf";
            /**
             * Stored as plain "bottom_text" without the "tyk_" prefix the other keys in this group
             * carry, so a rename to match would point at a different entry.
             */
            public static final String BOTTOM_TEXT = "bottom_text";
        }

        /**
         * Keys prefixed "ppmconfig_"; several stored strings are shorter than their constant
         * names, such as IGNORE_LA_PRICES_LESS_THAN as "ppmconfig_ignore_less_than" and
         * BASED_ON_KILOMETERS as "ppmconfig_based_on_km".
         */
        public static final class PPMConfig {
            public static final String RADIUS_FOR_PPM = "ppmconfig_radius_for_ppm";
            public static final String PPM_ENABLED = "ppmconfig_ppm_enabled";
            public static final String CHECK_LA_FIRST = "ppmconfig_check_la_first";
            public static final String IGNORE_LA_PRICES_LESS_THAN = "ppmconfig_ignore_less_than";
            public static final String MAX_ALLOWED_PRICE = "ppmconfig_max_allowed_price";
            public static final String CENTER_LOCATION_LAT = "ppmconfig_center_loc_lat";
            public static final String CENTER_LOCATION_LNG = "ppmconfig_center_loc_lng";
            public static final String BASED_ON_MILES = "ppmconfig_based_on_miles";
            public static final String BASED_ON_KILOMETERS = "ppmconfig_based_on_km";
        }

        /**
         * Two keys with the prefix "meet_and_great_", spelled as the class name is.
         */
        public static final class MeetAndGreat {
            public static final String ENABLED = "meet_and_great_enabled";
            public static final String PRICE = "meet_and_great_price";
        }

        /**
         * Keys prefixed "hourly_"; MINIMUM_HOURS and MAXIMUM_HOURS are stored as "hourly_minimum"
         * and "hourly_maximum".
         */
        public static final class HourlyService {
            public static final String MINIMUM_HOURS = "hourly_minimum";
            public static final String MAXIMUM_HOURS = "hourly_maximum";
            public static final String INCREMENT = "hourly_increment";
            public static final String TITLE = "hourly_title";
        }
    }
}
