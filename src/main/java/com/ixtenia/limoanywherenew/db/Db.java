/*
 * Defines the SQLite schema as string constants, one nested class per table. Each class gives the
 * table name, its column names, a columns array listing them in the same order as its create
 * statement, and a CREATE TABLE IF NOT EXISTS statement built from the same constants. Because
 * statements and projections are built from these strings, changing a column string changes both
 * at once. The IF NOT EXISTS form leaves an existing table untouched, so a schema change here
 * reaches only tables created after it unless the old table is dropped first, and DROP_TABLE is
 * the prefix for that.
 */
package com.ixtenia.limoanywherenew.db;

public class Db {

    /**
     * Prefix only; the trailing space lets a table name be appended directly, e.g. DROP_TABLE +
     * FAQTable.TABLE_NAME gives DROP TABLE IF EXISTS faq, and IF EXISTS makes that a no-op when
     * the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    public static final class FAQTable {

        public final static String TABLE_NAME = "faq";
        /**
         * In every table here _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite gives each new
         * row an id larger than any the table has used before and never reuses one, even after
         * deleteAll-style removals.
         */
        public final static String _ID = "_id";
        public final static String QUESTION = "question";
        public final static String ANSWER = "answer";

        /**
         * Projection in create-statement order, so a query using this array returns _id at index
         * 0, question at 1 and answer at 2.
         */
        public final static String[] columns = {_ID, QUESTION, ANSWER};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + QUESTION + " TEXT, " +
                ANSWER + " TEXT )";
    }

    public static final class VehicleTable {

        public final static String TABLE_NAME = "vehicle";
        public final static String _ID = "_id";
        /**
         * Separate from _id: _id is the local row key assigned on insert, while vehicle_id is an
         * ordinary INTEGER value stored with the row.
         */
        public final static String VEHICLE_ID = "vehicle_id";
        public final static String CODE = "code";
        public final static String NAME = "name";
        public final static String PAX_CAPACITY = "pax_capacity";
        public final static String LUG_CAPACITY = "lug_capacity";
        public final static String DESCRIPTION = "description";
        /**
         * The column string is vehicle_order rather than order, which is a reserved SQL word and
         * would need quoting in every statement that named it.
         */
        public final static String ORDER = "vehicle_order";
        /**
         * Kept as an INTEGER column because SQLite has no boolean type; the two is_ columns in
         * BaseRateIncreaseTable are stored the same way.
         */
        public final static String IS_CUSTOM_PIC = "is_custom_pic";
        public final static String PIC_NAME = "pic_name";
        public final static String PIC_URL = "pic_url";

        public final static String[] columns = {_ID, VEHICLE_ID, CODE, NAME, PAX_CAPACITY,
                LUG_CAPACITY, DESCRIPTION, ORDER, IS_CUSTOM_PIC, PIC_NAME, PIC_URL};

        /**
         * No NOT NULL or UNIQUE constraint appears, so the table itself accepts missing values and
         * two rows with the same vehicle_id or code.
         */
        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + VEHICLE_ID
                + " INTEGER, " + CODE + " TEXT, " + NAME + " TEXT, " + PAX_CAPACITY + " INTEGER, " +
                LUG_CAPACITY + " INTEGER, " + DESCRIPTION + " TEXT, " + ORDER + " INTEGER, " +
                IS_CUSTOM_PIC + " INTEGER, " + PIC_NAME + " TEXT, " + PIC_URL + " TEXT )";
    }

    public static final class PromoCodeTable {

        public final static String TABLE_NAME = "promo_code";
        public final static String _ID = "_id";
        public final static String CODE = "code";
        /**
         * Declared INTEGER; under SQLite type affinity a value that cannot be converted to an
         * integer without loss keeps its REAL storage rather than being truncated.
         */
        public final static String VALUE = "value";

        public final static String[] columns = {_ID, CODE, VALUE};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CODE + " TEXT, "
                + VALUE + " INTEGER )";
    }

    public static final class TwillioStatusTable {

        public final static String TABLE_NAME = "twillio_status";
        public final static String _ID = "_id";
        /**
         * Apart from _id, each row holds a single TEXT value.
         */
        public final static String TEXT = "text";

        public final static String[] columns = {_ID, TEXT};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TEXT + " TEXT )";
    }

    public static final class RuleTable {

        public final static String TABLE_NAME = "rule";
        public final static String _ID = "_id";
        /**
         * Both bounds are REAL, so fractional distances such as 2.5 keep their fraction.
         */
        public final static String MIN_DISTANCE = "min_distance";
        public final static String MAX_DISTANCE = "max_distance";

        public final static String[] columns = {_ID, MIN_DISTANCE, MAX_DISTANCE};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MIN_DISTANCE
                + " REAL, " + MAX_DISTANCE + " REAL )";
    }

    /**
     * Each row ties one rule to one vehicle with the prices for that pair. rule_id and vehicle_id
     * are plain INTEGER columns with no REFERENCES clause, so SQLite neither checks that the ids
     * exist nor cascades deletes.
     */
    public static final class RuleVehiclePriceTable {

        public final static String TABLE_NAME = "rule_vehicle_price";
        public final static String _ID = "_id";
        public final static String RULE_ID = "rule_id";
        public final static String VEHICLE_ID = "vehicle_id";
        public final static String START_PRICE = "start_price";
        /**
         * Declared DOUBLE, which SQLite gives REAL affinity because the type name contains DOUB;
         * start_price and min_price beside it are INTEGER.
         */
        public final static String PRICE_PER_MILE_KM = "price_per_mile_km";
        public final static String MIN_PRICE = "min_price";

        public final static String[] columns = {_ID, RULE_ID, VEHICLE_ID, START_PRICE, PRICE_PER_MILE_KM,
                MIN_PRICE};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + RULE_ID
                + " INTEGER, " + VEHICLE_ID + " INTEGER, " + START_PRICE + " INTEGER, " +
                PRICE_PER_MILE_KM + " DOUBLE, " + MIN_PRICE + " INTEGER )";
    }

    public static final class InfoPageTable {

        public final static String TABLE_NAME = "info_page";
        public final static String _ID = "_id";
        /**
         * The page type is held as an INTEGER; DbManager.getInfoPageByType hands an
         * InfoPage.InfoPageType to InfoPageDAO, which does the lookup.
         */
        public final static String TYPE = "type";
        public final static String TITLE = "title";
        public final static String CONTENT = "content";

        public final static String[] columns = {_ID, TYPE, TITLE, CONTENT};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE + " INTEGER, "
                + TITLE + " TEXT, " + CONTENT + " TEXT )";
    }

    public static final class BaseRateIncreaseTable {

        public final static String TABLE_NAME = "base_rate_increase";
        public final static String _ID = "_id";
        public final static String TYPE = "type";
        /**
         * Hours are TEXT while days are INTEGER. days and dates are each a single TEXT column, so
         * whatever the DAO writes there is kept as one string per row.
         */
        public final static String FROM_HOUR = "from_hour";
        public final static String FROM_DAY = "from_day";
        public final static String TO_HOUR = "to_hour";
        public final static String TO_DAY = "to_day";
        public final static String DAYS = "days";
        public final static String DATES = "dates";
        public final static String DESCRIPTION = "description";
        public final static String IS_PERCENTAGE_INCREASE = "is_percentage_increase";
        public final static String IS_RATE_DISABLED = "is_rate_disabled";
        public final static String VALUE = "value";

        public final static String[] columns = {_ID, TYPE, FROM_HOUR, FROM_DAY, TO_HOUR, TO_DAY,
                DAYS, DATES, DESCRIPTION, IS_PERCENTAGE_INCREASE, IS_RATE_DISABLED, VALUE};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE + " INTEGER, "
                + FROM_HOUR + " TEXT, " + FROM_DAY + " INTEGER, " + TO_HOUR + " TEXT, " +
                TO_DAY + " INTEGER, " + DAYS + " TEXT, " + DATES + " TEXT, " + DESCRIPTION + " TEXT, " +
                IS_PERCENTAGE_INCREASE + " INTEGER, " + IS_RATE_DISABLED + " INTEGER, " +
                VALUE + " INTEGER )";
    }

    /**
     * Rows belong to a user through user_id, and the passenger methods in DbManager pass their
     * userID through to PassengerDAO.
     */
    public static final class PassegnerTable {

        public final static String TABLE_NAME = "passenger";
        public final static String _ID = "_id";
        public final static String FIRST_NAME = "first_name";
        public final static String LAST_NAME = "last_name";
        public final static String PHONE = "phone";
        public final static String EMAIL = "email";
        public final static String USER_ID = "user_id";

        public final static String[] columns = {_ID, FIRST_NAME, LAST_NAME, PHONE, EMAIL, USER_ID};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + FIRST_NAME + " TEXT, "
                + LAST_NAME + " TEXT, " + PHONE + " TEXT, " + EMAIL + " TEXT, " +
                USER_ID + " INTEGER )";
    }

    public static final class AddressLimoTable {

        public final static String TABLE_NAME = "address_limo";
        public final static String _ID = "_id";
        public final static String NAME = "name";
        /**
         * Queries must use these constants rather than typed literals, because the column name is
         * the string value, not the constant name.
         */
        public final static String ADDRESS_1 = "addres_1";
        public final static String ADDRESS_2 = "addres_2";
        public final static String CITY = "city";
        public final static String STATE = "state";
        public final static String ZIP = "zip";
        public final static String COUNTRY = "country";
        /**
         * Coordinates are REAL. user_id links each address to a user, as it does in
         * PassegnerTable.
         */
        public final static String LATITUDE = "latitude";
        public final static String LONGITUDE = "longitude";
        public final static String USER_ID = "user_id";

        public final static String[] columns = {_ID, NAME, ADDRESS_1, ADDRESS_2, CITY, STATE,
                ZIP, COUNTRY, LATITUDE, LONGITUDE, USER_ID};

        public final static String CREATE_STATEMENT_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NAME + " TEXT, "
                + ADDRESS_1 + " TEXT, " + ADDRESS_2 + " TEXT, " + CITY + " TEXT, " +
                STATE + " TEXT, " + ZIP + " TEXT, " + COUNTRY + " TEXT, " + LATITUDE + " REAL, " +
                LONGITUDE + " REAL, " + USER_ID + " INTEGER )";
    }
}
