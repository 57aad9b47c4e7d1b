/*
 * Keeps each user's saved passengers in the "passenger" table, linked to the user by a user_id
 * column. Every method takes the user's ID: insert tags the new row with it, and update, delete
 * and the list query all match on it. As a result, a passenger row is only reached through the
 * user that owns it. insertPassengerForUser stores the new row ID on the passenger, and
 * updatePassengerForUser and deletePassengerForUser then combine that ID with the user ID to find
 * the row.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.Passenger;

import java.util.ArrayList;
import java.util.List;

public class PassengerDAO extends GenericDAO {
	
	@SuppressWarnings("unused")
	private static final String TAG = "PassengerDAO";

	/**
	 * Sets the inherited table and ID column names used by the update and delete selections.
	 */
	public PassengerDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "passenger";
		idName = "_id";
	}
	
	/**
	 * Insert Passenger entry to DB for specific User<br>
	 * Sets new returned DB ID
	 * @param passenger - Passenger object
	 * @param userID - long - User's ID from DB
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertPassengerForUser(Passenger passenger, long userID) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(5);
		contentValues.put("first_name", passenger.getFirstName());
		contentValues.put("last_name", passenger.getLastName());
		contentValues.put("phone", passenger.getPhone());
		contentValues.put("email", passenger.getEmail());
		// user_id is written only on insert, and the update below leaves it unchanged.
		contentValues.put("user_id", userID);
		
		long returnValue = db.insert(tableName, null, contentValues);
		// -1 from insert means nothing was written and the passenger keeps its earlier ID.
		if (returnValue > -1) {
			passenger.setDb_id(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Overwrites the name, phone and email of the row that matches both the passenger's stored ID
	 * and the user ID. Returns true when at least one row changed. Returns false when no row
	 * matches, for example when the passenger was never inserted or belongs to another user.
	 */
	public boolean updatePassengerForUser(Passenger passenger, long userID) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(4);
		contentValues.put("first_name", passenger.getFirstName());
		contentValues.put("last_name", passenger.getLastName());
		contentValues.put("phone", passenger.getPhone());
		contentValues.put("email", passenger.getEmail());
		
        // For example, passenger ID 12 and user 5 give the selection "_id=12 AND user_id=5".
        String selection = idName + "=" + passenger.getDb_id() + " AND user_id=" + userID;
        
		// update returns the number of affected rows, not an ID
		long returnValue = db.update(tableName, contentValues, selection, null);
		if (returnValue > 0) {
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get all Passengers for specific User ID
	 * @param userID - User's ID from DB
	 * @return List<Passenger>
	 */
	public List<Passenger> getAllPassengersForUser(long userID) {
		List<Passenger> listPassengers = new ArrayList<Passenger>();
		
		Cursor cursor = null;
		try {
			// No order is requested, so passengers come back in whatever order SQLite returns
			// them; a user with no passengers yields an empty list.
			cursor = db.query(tableName, null, "user_id=" + userID, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int first_name_index = cursor.getColumnIndex("first_name");
				int last_name_index = cursor.getColumnIndex("last_name");
				int phone_index = cursor.getColumnIndex("phone");
				int email_index = cursor.getColumnIndex("email");
				
				do {
					Passenger p = new Passenger();
					p.setDb_id(cursor.getLong(db_ID_index));
					p.setFirstName(cursor.getString(first_name_index));
					p.setLastName(cursor.getString(last_name_index));
					p.setPhone(cursor.getString(phone_index));
					p.setEmail(cursor.getString(email_index));
					
					listPassengers.add(p);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors are only logged, and the rows read before the failure are still returned.
			Log.e("PassengerDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return listPassengers;
	}
	
	/**
	 * Deletes the row matching both the passenger's ID and the user ID. Returns true only when a
	 * row was removed, so a passenger owned by another user stays in place and the method returns
	 * false.
	 */
	public boolean deletePassengerForUser(Passenger passenger, long userID) {
		
        String selection = idName + "=" + passenger.getDb_id() + " AND user_id=" + userID;
        
        return db.delete(tableName, selection, null) > 0;
	}
	
}
