package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for "rule". Each rule is a distance range from min_distance to max_distance.
 */
public class RuleDAO extends GenericDAO {
	
	private static final String TAG = "RuleDAO";

	protected RuleDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "rule";
		idName = "_id";
	}
	
	/**
	 * Insert Rule entry to DB<br>
	 * Sets new returned DB ID
	 * @param rule
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertRule(Rule rule) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("min_distance", rule.getMinDistance());
		contentValues.put("max_distance", rule.getMaxDistance());

		long returnValue = db.insert(tableName, null, contentValues);
		if (returnValue > -1) {
			rule.setDb_ID(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get Rule entry from DB by ID
	 * @param rule with ID of Rule to get
	 * @return true if entry was found<br>
	 * false otherwise
	 */
	public boolean getRuleByID(Rule rule) {
		// Fills the given Rule in place from its DB ID. When no row matches, it returns false and
		// leaves the distances untouched.
		boolean success = false;
		
		String id = String.valueOf(rule.getDb_ID());
		String[] whereArguments = {id};
		
		// The ID is bound as a where argument rather than concatenated into the clause.
		Cursor cursor = db.query(true, tableName, null, "_id=?", whereArguments, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			try {
				rule.setMinDistance(cursor.getDouble(cursor.getColumnIndex("min_distance")));
				rule.setMaxDistance(cursor.getDouble(cursor.getColumnIndex("max_distance")));
				success = true;
			} catch (Exception e) {
				// A read error is printed and the method returns false. A min_distance set before
				// the error stays set.
				e.printStackTrace();
			}
		}
		if (cursor != null) cursor.close();
		
		return success;
	}
	
	/**
	 * Get all rules from DB
	 * @return List<Rule>
	 */
	public List<Rule> getAllRules() {
		List<Rule> rules = new ArrayList<Rule>();
		
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int min_dist_index = cursor.getColumnIndex("min_distance");
				int max_dist_index = cursor.getColumnIndex("max_distance");
				
				do {
					Rule rule = new Rule();
					rule.setDb_ID(cursor.getLong(db_ID_index));
					rule.setMinDistance(cursor.getDouble(min_dist_index));
					rule.setMaxDistance(cursor.getDouble(max_dist_index));
					
					rules.add(rule);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors are only logged. The caller gets the rules read so far, never null.
			Log.e(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return rules;
	}
	
	/**
	 * Get all rules from DB with MIN DISTANCE <= PASSED VALUE
	 * @return List<Rule>
	 */
	public List<Rule> getRulesForDistance(double distance) {
		// Only min_distance is checked, so a caller picking the matching range must still test
		// max_distance. Example: with rules 0–10 and 10–50, distance 25 returns both, ordered 0
		// then 10.
		List<Rule> rules = new ArrayList<Rule>();
		
		Cursor cursor = null;
		try {
			String[] whereArguments = {String.valueOf(distance)};
			
			// only where min distance is lower then given value
			// and sort results by minimum distance ASC
			cursor = db.query(true, tableName, null, "min_distance<=?", whereArguments, null, null, "min_distance ASC", null);
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int min_dist_index = cursor.getColumnIndex("min_distance");
				int max_dist_index = cursor.getColumnIndex("max_distance");
				
				do {
					Rule rule = new Rule();
					rule.setDb_ID(cursor.getLong(db_ID_index));
					rule.setMinDistance(cursor.getDouble(min_dist_index));
					rule.setMaxDistance(cursor.getDouble(max_dist_index));
					
					rules.add(rule);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("RuleDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return rules;
	}
}
