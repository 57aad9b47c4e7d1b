/*
 * Stores the price terms for each pairing of a distance rule with a vehicle in the
 * "rule_vehicle_price" table: a start price, a price per mile or kilometre, and a minimum price.
 * Rows link to their rule and vehicle only through ID columns. Reads therefore return Rule and
 * Vehicle objects that carry just an ID, unless the caller passes full objects in, as
 * getAllVehiclePriceForRule and getPriceForRuleAndVehicle do. Rows are looked up by their own ID,
 * by rule, or by rule and vehicle together.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.Rule;
import com.ixtenia.limoanywherenew.entities.RuleVehiclePrice;
import com.ixtenia.limoanywherenew.entities.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class RuleVehiclePriceDAO extends GenericDAO {
	
	@SuppressWarnings("unused")
	private static final String TAG = "RuleVehiclePriceDAO";

	/**
	 * Sets the inherited table and ID column names for this table.
	 */
	protected RuleVehiclePriceDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "rule_vehicle_price";
		idName = "_id";
	}
	
	/**
	 * Insert RuleVehiclePrice entry to DB<br>
	 * Sets new returned DB ID
	 * @param ruleVehiclePrice
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertRuleVehiclePrice(RuleVehiclePrice ruleVehiclePrice) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(5);
		// Both linked objects must be set before insert, and only their IDs are stored, not their
		// other fields.
		contentValues.put("rule_id", ruleVehiclePrice.getRule().getDb_ID());
		contentValues.put("vehicle_id", ruleVehiclePrice.getVehicle().getId());
		contentValues.put("start_price", ruleVehiclePrice.getStartPrice());
		contentValues.put("price_per_mile_km", ruleVehiclePrice.getPricePerMileKm());
		contentValues.put("min_price", ruleVehiclePrice.getMinPrice());
		
		long returnValue = db.insert(tableName, null, contentValues);
		// insert gives -1 on failure; any other value is the new row ID.
		if (returnValue > -1) {
			ruleVehiclePrice.setDb_ID(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get RuleVehiclePrice entry from DB by ID
	 * @param ruleVehiclePrice with ID of RuleVehiclePrice entry to get
	 * @return true if entry was found<br>
	 * false otherwise
	 */
	public boolean getRuleVehiclePriceByID(RuleVehiclePrice ruleVehiclePrice) {
		// Fills the passed object in place from the row with its ID. Returns false when no row has
		// that ID. It also returns false if reading a column throws, in which case any fields set
		// before the failure stay set.
		boolean success = false;
		
		String id = String.valueOf(ruleVehiclePrice.getDb_ID());
		String[] whereArguments = {id};
		
		Cursor cursor = db.query(true, tableName, null, "_id=?", whereArguments, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			try {
				// The Rule and Vehicle created here carry only their IDs, so callers that need
				// their other fields must load them separately.
				Rule r = new Rule();
				r.setDb_ID(cursor.getLong(cursor.getColumnIndex("rule_id")));
				ruleVehiclePrice.setRule(r);
				
				Vehicle v = new Vehicle();
				v.setId(cursor.getLong(cursor.getColumnIndex("vehicle_id")));
				ruleVehiclePrice.setVehicle(v);
				
				// Start and minimum price are read as whole numbers with getLong, while the
				// per-distance rate keeps its fraction through getDouble.
				ruleVehiclePrice.setStartPrice(cursor.getLong(cursor.getColumnIndex("start_price")));
				ruleVehiclePrice.setPricePerMileKm(cursor.getDouble(cursor.getColumnIndex("price_per_mile_km")));
				ruleVehiclePrice.setMinPrice(cursor.getLong(cursor.getColumnIndex("min_price")));
				
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The cursor is closed here whether or not a row was found, because no finally block
		// surrounds the query.
		if (cursor != null) cursor.close();
		
		return success;
	}
	
	/**
	 * Get all Vehicle Prices for specific Rule from DB
	 * @return List<RuleVehiclePrice>
	 */
	public List<RuleVehiclePrice> getAllVehiclePriceForRule(Rule rule) {
		// Returns every price row whose rule_id equals the rule's ID; an unknown rule gives an
		// empty list.
		List<RuleVehiclePrice> rules = new ArrayList<RuleVehiclePrice>();
		
		String id = String.valueOf(rule.getDb_ID());
		String[] whereArguments = {id};
		
		Cursor cursor = null;
		try {
			cursor = db.query(true, tableName, null, "rule_id=?", whereArguments, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int vehicle_index = cursor.getColumnIndex("vehicle_id");
				int start_price_index = cursor.getColumnIndex("start_price");
				int price_per_mile_km_index = cursor.getColumnIndex("price_per_mile_km");
				int min_price_index = cursor.getColumnIndex("min_price");
				
				do {
					RuleVehiclePrice ruleVehiclePrice = new RuleVehiclePrice();
					ruleVehiclePrice.setDb_ID(cursor.getLong(db_ID_index));
					// The same passed Rule instance is attached to every result, so a change to it
					// shows in all of them.
					ruleVehiclePrice.setRule(rule);
					
					Vehicle v = new Vehicle();
					v.setId(cursor.getLong(vehicle_index));
					ruleVehiclePrice.setVehicle(v);
					
					ruleVehiclePrice.setStartPrice(cursor.getLong(start_price_index));
					ruleVehiclePrice.setPricePerMileKm(cursor.getDouble(price_per_mile_km_index));
					ruleVehiclePrice.setMinPrice(cursor.getLong(min_price_index));
					
					rules.add(ruleVehiclePrice);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors are only logged, and the rows read before the failure are still returned.
			Log.e("RuleVehiclePriceDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return rules;
	}
	
	/**
	 * Returns the price row for the given rule ID and vehicle ID, built around the passed objects.
	 * Returns null when no such row exists or reading it fails. If several rows match, only the
	 * first one returned is used.
	 */
	public RuleVehiclePrice getPriceForRuleAndVehicle(Rule rule, Vehicle vehicle) {
		RuleVehiclePrice price = null;
		
		// For example, rule 3 and vehicle 7 give the selection "rule_id=3 AND vehicle_id=7".
		String multiSelection = "rule_id=" + rule.getDb_ID() + " AND vehicle_id=" + vehicle.getId();
		
		Cursor cursor = db.query(true, tableName, null, multiSelection, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			try {
				RuleVehiclePrice ruleVehiclePrice = new RuleVehiclePrice();
				
				ruleVehiclePrice.setDb_ID(cursor.getLong(cursor.getColumnIndex("_id")));
				ruleVehiclePrice.setRule(rule);
				ruleVehiclePrice.setVehicle(vehicle);
				ruleVehiclePrice.setStartPrice(cursor.getLong(cursor.getColumnIndex("start_price")));
				ruleVehiclePrice.setPricePerMileKm(cursor.getDouble(cursor.getColumnIndex("price_per_mile_km")));
				ruleVehiclePrice.setMinPrice(cursor.getLong(cursor.getColumnIndex("min_price")));
				price = ruleVehiclePrice;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cursor != null) cursor.close();
		
		return price;
	}
}
