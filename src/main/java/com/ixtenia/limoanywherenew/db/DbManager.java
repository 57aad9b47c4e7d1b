/*
 * Gives the app one shared SQLite connection and routes every read and write through per-table
 * DAOs built on that connection. getInstance creates the single instance on its first call,
 * opening a writable database through DBHelper and handing the same handle to each DAO. Each
 * public method wraps its DAO calls in one transaction and marks it successful only if no
 * exception escapes. It logs any exception instead of throwing and returns false, 0 or null. The
 * insertNew...List methods replace a table by deleting all rows and inserting each item inside one
 * transaction, so the delete and the inserts commit or roll back together.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.AddressLimo;
import com.ixtenia.limoanywherenew.entities.BaseRateIncrease;
import com.ixtenia.limoanywherenew.entities.FAQ;
import com.ixtenia.limoanywherenew.entities.InfoPage;
import com.ixtenia.limoanywherenew.entities.Passenger;
import com.ixtenia.limoanywherenew.entities.PromoCode;
import com.ixtenia.limoanywherenew.entities.Rule;
import com.ixtenia.limoanywherenew.entities.RuleVehiclePrice;
import com.ixtenia.limoanywherenew.entities.TwillioStatus;
import com.ixtenia.limoanywherenew.entities.Vehicle;

import java.util.List;

public class DbManager {

    /**
     * Tag for the warnings that every caught exception produces; only e.toString() is logged, so
     * no stack trace is kept.
     */
    private static final String TAG = "DbManager";

    /**
     * Created lazily under dbManagerLock in getInstance; nothing in this class resets it or closes
     * db once it is set.
     */
    private static DbManager dbManager = null;
    /**
     * Guards the creation of dbManager; it is held only for the null check and the construction.
     */
    private static Object dbManagerLock = new Object();
    /**
     * Context from the first getInstance call; the contexts passed on later calls are ignored.
     */
    private Context context;

    /**
     * The single connection every DAO uses. Because all DAOs share it, a transaction begun here
     * covers their statements too, which lets insertNewRulesList write rules and prices as one
     * unit.
     */
    private SQLiteDatabase db;

    /**
     * One DAO per table, each built on db in the constructor and not replaced afterwards.
     */
    private VehicleDAO vehicleDAO;
    private FaqDAO faqDAO;
    private RuleDAO ruleDAO;
    private RuleVehiclePriceDAO ruleVehiclePriceDAO;
    private InfoPageDAO infoPageDAO;
    private BaseRateIncreaseDAO baseRateIncreaseDAO;
    private PassengerDAO passengerDAO;
    private AddressLimoDAO addressLimoDAO;
    private PromoCodeDAO promoCodeDAO;
    private TwillioStatusDAO twillioStatusDAO;

    private DbManager(Context context) {
        this.context = context;
        SQLiteOpenHelper openHelper = new DBHelper(this.context);
        // getWritableDatabase throws if the database cannot be opened for writing. Nothing here
        // catches that, so the exception escapes getInstance, dbManager stays null, and the next
        // call tries again.
        this.db = openHelper.getWritableDatabase();

        // Every DAO receives the same handle; none opens its own connection.
        this.vehicleDAO = new VehicleDAO(db);
        this.faqDAO = new FaqDAO(db);
        this.ruleDAO = new RuleDAO(db);
        this.ruleVehiclePriceDAO = new RuleVehiclePriceDAO(db);
        this.infoPageDAO = new InfoPageDAO(db);
        this.baseRateIncreaseDAO = new BaseRateIncreaseDAO(db);
        this.addressLimoDAO = new AddressLimoDAO(db);
        this.passengerDAO = new PassengerDAO(db);
        this.promoCodeDAO = new PromoCodeDAO(db);
        this.twillioStatusDAO = new TwillioStatusDAO(db);
    }

    /**
     * Every call returns the same instance, because the null check and the assignment happen
     * together inside the lock. Only the first caller's ctx is used.
     */
    public static DbManager getInstance(Context ctx) {
        synchronized (dbManagerLock) {
            if (dbManager == null)
                dbManager = new DbManager(ctx);
        }
        return dbManager;
    }

    /**
     * Inserts one vehicle in its own transaction; the result is false when the DAO reports failure
     * or throws, and a throw also rolls the insert back.
     */
    public boolean insertVehicle(Vehicle vehicle) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = vehicleDAO.insertVehicle(vehicle);
            // endTransaction in the finally block commits only if this line was reached; an
            // exception thrown by the DAO skips it, so the work rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Replaces the whole table with the given list in one transaction. With an empty list, the
     * table is left empty and 0 is returned. With a null list or any exception, the delete and the
     * inserts roll back and the old rows stay, and 0 is returned.
     */
    public int insertNewVehiclesList(List<Vehicle> vehiclesList) {
        int inserted = 0;
        db.beginTransaction();
        try {
            this.vehicleDAO.deleteAll();
            // A false from insertVehicle is not counted but does not roll anything back. With 5
            // vehicles and one refused, 4 is returned and the committed table holds the 4 rows the
            // DAO wrote.
            for (int i = 0, size = vehiclesList.size(); i < size; i++) {
                if (this.vehicleDAO.insertVehicle(vehiclesList.get(i)))
                    ++inserted;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            // Reset because the rollback undoes every insert counted so far. If 3 rows were
            // counted before a throw on the fourth, the table is unchanged, so 0 is right.
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * A null result means the DAO threw or returned null; otherwise it is the DAO's list for the
     * current rows.
     */
    public List<Vehicle> getAllVehicles() {
        List<Vehicle> vehicleslList = null;
        db.beginTransaction();
        try {
            vehicleslList = this.vehicleDAO.getAllVehicles();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return vehicleslList;
    }

    /**
     * Hands the given Vehicle to the DAO and returns the DAO's boolean; an exception also gives
     * false.
     */
    public boolean getVehicleByVehicleID(Vehicle vehicle) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = vehicleDAO.getVehicleByVehicleID(vehicle);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Same replace pattern as insertNewVehiclesList. An empty list clears the table and returns 0;
     * a null list throws on size(), is logged, and rolls back, leaving the old FAQs in place.
     */
    public int insertNewFAQList(List<FAQ> faqsList) {
        int inserted = 0;
        db.beginTransaction();
        try {
            faqDAO.deleteAll();
            for (int i = 0, size = faqsList.size(); i < size; i++) {
                if (this.faqDAO.insertFAQ(faqsList.get(i)))
                    ++inserted;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * Null when the DAO threw or returned null; callers must check before using the list.
     */
    public List<FAQ> getAllFAQs() {
        List<FAQ> faqslList = null;
        db.beginTransaction();
        try {
            faqslList = this.faqDAO.getAllFAQs();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return faqslList;
    }

    /**
     * deleteAll runs inside the transaction, so a failure later in the insert loop restores the
     * deleted codes instead of leaving the table empty.
     */
    public int insertNewPromoCodesList(List<PromoCode> promoCodesList) {
        int inserted = 0;
        db.beginTransaction();
        try {
            promoCodeDAO.deleteAll();
            for (int i = 0, size = promoCodesList.size(); i < size; i++) {
                if (this.promoCodeDAO.insertPromoCode(promoCodesList.get(i)))
                    ++inserted;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    public List<PromoCode> getAllPromoCodes() {
        List<PromoCode> promoCodesList = null;
        db.beginTransaction();
        try {
            promoCodesList = this.promoCodeDAO.getAllPromoCodes();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return promoCodesList;
    }

    /**
     * Returns how many statuses insertStatus accepted. Both an empty list and any failure give 0,
     * so the count alone cannot tell them apart.
     */
    public int insertNewTwillioStatusesList(List<TwillioStatus> statusesList) {
        int inserted = 0;
        db.beginTransaction();
        try {
            twillioStatusDAO.deleteAll();
            for (int i = 0, size = statusesList.size(); i < size; i++) {
                if (this.twillioStatusDAO.insertStatus(statusesList.get(i)))
                    ++inserted;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * Null when the DAO threw or returned null.
     */
    public List<TwillioStatus> getAllTwillioStatuses() {
        List<TwillioStatus> statusesList = null;
        db.beginTransaction();
        try {
            statusesList = this.twillioStatusDAO.getAllStatuses();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return statusesList;
    }

    /**
     * Counts rules only: a rule whose insertRule returns true adds one whether or not its prices
     * were written, and the booleans from insertRuleVehiclePrice are ignored.
     */
    public int insertNewRulesList(List<Rule> rulesList, boolean insertPrices) {
        int inserted = 0;
        db.beginTransaction();
        try {
            // Only the rule table is cleared here; this method does not remove rows already in the
            // price table.
            ruleDAO.deleteAll();
            for (int i = 0, size = rulesList.size(); i < size; i++) {
                if (this.ruleDAO.insertRule(rulesList.get(i))) {
                    // Prices are written only for rules that were inserted and only when
                    // insertPrices is true; with it false, getRuleVehiclesPrices is never called.
                    // A null price list throws from isEmpty, which rolls back every rule and price
                    // and returns 0.
                    if (insertPrices && !rulesList.get(i).getRuleVehiclesPrices().isEmpty()) {
                        List<RuleVehiclePrice> rvpList = rulesList.get(i).getRuleVehiclesPrices();
                        for (int j=0,sizeRvp=rvpList.size();j<sizeRvp;j++) {
                            this.ruleVehiclePriceDAO.insertRuleVehiclePrice(rvpList.get(j));
                        }
                    }
                    ++inserted;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * With loadVehiclePrices false, no price query runs and setRuleVehiclesPrices is not called on
     * any rule.
     */
    public List<Rule> getAllRules(boolean loadVehiclePrices) {
        List<Rule> rulesList = null;
        db.beginTransaction();
        try {
            // rulesList is assigned before the price loop. If a price read throws on the third of
            // five rules, the list is still returned, with prices set on the first two only.
            rulesList = this.ruleDAO.getAllRules();
            if (rulesList!=null && !rulesList.isEmpty() && loadVehiclePrices) {
                for (int i=0,size=rulesList.size();i<size;i++) {
                    // The rule read and the per-rule price reads share one transaction, so they
                    // all see the same committed data.
                    rulesList.get(i).setRuleVehiclesPrices(this.ruleVehiclePriceDAO.getAllVehiclePriceForRule(rulesList.get(i)));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return rulesList;
    }

    /**
     * Works like getAllRules, but RuleDAO selects the rules for the given distance; the price
     * loading and the partly filled result after an error are the same.
     */
    public List<Rule> getRulesForDistance(double distance, boolean loadVehiclePrices) {
        List<Rule> rulesList = null;
        db.beginTransaction();
        try {
            rulesList = this.ruleDAO.getRulesForDistance(distance);
            if (rulesList!=null && !rulesList.isEmpty() && loadVehiclePrices) {
                for (int i=0,size=rulesList.size();i<size;i++) {
                    rulesList.get(i).setRuleVehiclesPrices(this.ruleVehiclePriceDAO.getAllVehiclePriceForRule(rulesList.get(i)));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return rulesList;
    }

    /**
     * Single lookup delegated to RuleVehiclePriceDAO; the result is null if the DAO throws.
     */
    public RuleVehiclePrice getPriceForRuleAndVehicle(Rule rule, Vehicle vehicle) {
        RuleVehiclePrice rvp = null;
        db.beginTransaction();
        try {
            rvp = this.ruleVehiclePriceDAO.getPriceForRuleAndVehicle(rule, vehicle);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return rvp;
    }

    /**
     * Same replace-and-count pattern as the other list inserts: 0 for an empty list, and 0 with
     * the old pages kept on any exception.
     */
    public int insertNewInfoPagesList(List<InfoPage> infoPagesList) {
        int inserted = 0;
        db.beginTransaction();
        try {
            infoPageDAO.deleteAll();
            for (int i = 0, size = infoPagesList.size(); i < size; i++) {
                if (this.infoPageDAO.insertInfoPage(infoPagesList.get(i)))
                    ++inserted;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    public List<InfoPage> getAllInfoPages() {
        List<InfoPage> infoPagesList = null;
        db.beginTransaction();
        try {
            infoPagesList = this.infoPageDAO.getAllInfoPages();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return infoPagesList;
    }

    /**
     * Returns the DAO's page for the given type, or null if the DAO throws.
     */
    public InfoPage getInfoPageByType(InfoPage.InfoPageType type) {
        InfoPage infoPage = null;
        db.beginTransaction();
        try {
            infoPage = this.infoPageDAO.getInfoPageByType(type);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return infoPage;
    }

    /**
     * Replaces all base rate increases in one transaction; a refused item is skipped and not
     * counted, while an exception restores the previous rows and returns 0.
     */
    public int insertNewBaseRateIncreasesList(List<BaseRateIncrease> list) {
        int inserted = 0;
        db.beginTransaction();
        try {
            baseRateIncreaseDAO.deleteAll();
            for (int i = 0, size = list.size(); i < size; i++) {
                if (this.baseRateIncreaseDAO.insertBaseRateIncrease(list.get(i)))
                    ++inserted;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * Null when the DAO threw or returned null.
     */
    public List<BaseRateIncrease> getAllBaseRateIncreases() {
        List<BaseRateIncrease> list = null;
        db.beginTransaction();
        try {
            list = this.baseRateIncreaseDAO.getAllBaseRateIncreases();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return list;
    }

    /**
     * Per-user write: userID is passed unchanged to AddressLimoDAO, which decides how it scopes
     * the row. The result is false on refusal or on an exception.
     */
    public boolean insertAddressLimoForUser(AddressLimo addressLimo, long userID) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = this.addressLimoDAO.insertAddressLimoForUser(addressLimo, userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Same transaction wrapper as the insert; the DAO's boolean is returned, or false after a
     * logged exception that rolls back.
     */
    public boolean updateAddressLimoForUser(AddressLimo addressLimo, long userID) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = this.addressLimoDAO.updateAddressLimoForUser(addressLimo, userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Null when the DAO threw or returned null; otherwise the DAO's addresses for userID.
     */
    public List<AddressLimo> getAllAddressLimosForUser(long userID) {
        List<AddressLimo> listaAddressLimo = null;
        db.beginTransaction();
        try {
            listaAddressLimo = this.addressLimoDAO.getAllAddressLimoForUser(userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return listaAddressLimo;
    }

    /**
     * Returns the DAO's boolean for the delete, or false when it throws, in which case the delete
     * rolls back.
     */
    public boolean daleteAddressLimoForUser(AddressLimo addressLimo, long userID) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = this.addressLimoDAO.deleteAddressLimoForUser(addressLimo, userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Passes userID through to PassengerDAO with the passenger; false on refusal or exception.
     */
    public boolean insertPassengerForUser(Passenger passenger, long userID) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = this.passengerDAO.insertPassengerForUser(passenger, userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * The update runs in its own transaction; an exception rolls it back and gives false.
     */
    public boolean updatePassengerForUser(Passenger passenger, long userID) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = this.passengerDAO.updatePassengerForUser(passenger, userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Null when the DAO threw or returned null; otherwise the DAO's passengers for userID.
     */
    public List<Passenger> getAllPassengersForUser(long userID) {
        List<Passenger> listPassengers = null;
        db.beginTransaction();
        try {
            listPassengers = this.passengerDAO.getAllPassengersForUser(userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return listPassengers;
    }

    /**
     * Returns the DAO's boolean for the delete, or false after a logged exception that rolls the
     * delete back.
     */
    public boolean daletePassengerForUser(Passenger passenger, long userID) {
        boolean success = false;
        db.beginTransaction();
        try {
            success = this.passengerDAO.deletePassengerForUser(passenger, userID);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
        return success;
    }
}
