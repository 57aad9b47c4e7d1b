/*
 * Stores, updates, lists and deletes address rows in the address_limo table, each tied to a user
 * id. The constructor sets the table and key names in fields inherited from GenericDAO, whose db
 * handle every method uses. Insert writes the generated row id back into the entity, and update
 * and delete match on both that id and the user id, so an address has to be inserted or loaded
 * before it can be changed or removed. The list query catches any exception, logs it and returns
 * whatever rows it had already collected.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.AddressLimo;

import java.util.ArrayList;
import java.util.List;

public class AddressLimoDAO extends GenericDAO {
	
	private static final String TAG = "AddressLimoDAO";
	
	public AddressLimoDAO(SQLiteDatabase db) {
		super(db);
		
		// Must match the table name created in DBHelper, or every query here fails.
		this.tableName = "address_limo";
		this.idName = "_id";
	}
	
	/**
	 * Returns true only when SQLite accepted the row; on success the entity's db id is set as a
	 * side effect.
	 */
	public boolean insertAddressLimoForUser(AddressLimo addressLimo, long userID) {
		boolean result = false;
		
		ContentValues contentValues = new ContentValues(10);
		
		contentValues.put("name", addressLimo.getName());
		// The "addres_1" and "addres_2" spellings match the DBHelper column names, so renaming
		// them here alone would break inserts and reads.
		contentValues.put("addres_1", addressLimo.getAddress1());
		contentValues.put("addres_2", addressLimo.getAddress2());
		contentValues.put("city", addressLimo.getCity());
		contentValues.put("state", addressLimo.getState());
		contentValues.put("zip", addressLimo.getZip());
		contentValues.put("country", addressLimo.getCountry());
		contentValues.put("latitude", addressLimo.getLatitude());
		contentValues.put("longitude", addressLimo.getLongitude());
		contentValues.put("user_id", userID);
		
		long returnValue = db.insert(tableName, null, contentValues);
		
        // SQLiteDatabase.insert returns -1 on error, so any value from 0 upward is the new row id
        // that later updates and deletes match on.
        if(returnValue > -1) {
        	addressLimo.setDb_id(returnValue);
        	result = true;
        }
        
        return result;
		
	}
	
	/**
	 * The user_id column is not written, so an update never moves an address to another user.
	 */
	public boolean updateAddressLimoForUser(AddressLimo addressLimo, long userID) {
		boolean result = false;
		
		ContentValues contentValues = new ContentValues(9);
		
		contentValues.put("name", addressLimo.getName());
		contentValues.put("addres_1", addressLimo.getAddress1());
		contentValues.put("addres_2", addressLimo.getAddress2());
		contentValues.put("city", addressLimo.getCity());
		contentValues.put("state", addressLimo.getState());
		contentValues.put("zip", addressLimo.getZip());
		contentValues.put("country", addressLimo.getCountry());
		contentValues.put("latitude", addressLimo.getLatitude());
		contentValues.put("longitude", addressLimo.getLongitude());
		
		// Numbers are concatenated into the clause; for id 5 and user 12 it becomes "_id=5 AND
		// user_id=12", so an address owned by another user matches nothing and the method returns
		// false.
		String whereClause = idName + "=" + addressLimo.getDb_id() + " AND " + "user_id" + "=" + userID; 
        
        // update returns the number of affected rows, not a row id
        long returnValue = db.update(tableName, contentValues, whereClause, null);
        
        if(returnValue > 0) {
        	result = true;
        }
        
        return result;
        
	}
	
	/**
	 * Returns an empty list when the user has no rows or the query throws.
	 */
	public List<AddressLimo> getAllAddressLimoForUser(long userID) {
		List<AddressLimo> listAddressLimo = new ArrayList<AddressLimo>();
		Cursor cursor = null;
		
		try {
			
			cursor = db.query(tableName, null,
					"user_id" + "=" + userID, null, null, null, null);
			
			// moveToFirst is false for an empty result, which skips the do-while loop that would
			// otherwise read a missing row.
			if (cursor != null && cursor.moveToFirst()) {
				
				// Column indexes are looked up once and reused for every row.
				int db_ID_index = cursor.getColumnIndex("_id");
				int name_index = cursor.getColumnIndex("name");
				int address_1_index = cursor.getColumnIndex("addres_1");
				int address_2_index = cursor.getColumnIndex("addres_2");
				int city_index = cursor.getColumnIndex("city");
				int state_index = cursor.getColumnIndex("state");
				int zip_index = cursor.getColumnIndex("zip");
				int country_index = cursor.getColumnIndex("country");
				int latitude_index = cursor.getColumnIndex("latitude");
				int longitue_index = cursor.getColumnIndex("longitude");
				
				AddressLimo addressLimo;
				
				do {
					
					addressLimo = new AddressLimo();
					
					addressLimo.setDb_id(cursor.getLong(db_ID_index));
					addressLimo.setName(cursor.getString(name_index));
					addressLimo.setAddress1(cursor.getString(address_1_index));
					addressLimo.setAddress2(cursor.getString(address_2_index));
					addressLimo.setCity(cursor.getString(city_index));
					addressLimo.setState(cursor.getString(state_index));
					addressLimo.setZip(cursor.getString(zip_index));
					addressLimo.setCountry(cursor.getString(country_index));
					addressLimo.setLatitude(cursor.getDouble(latitude_index));
					addressLimo.setLongitude(cursor.getDouble(longitue_index));
					
					listAddressLimo.add(addressLimo);

										
				} while(cursor.moveToNext());
				
			}
			
		} catch (Exception e) { 
			Log.e(TAG, e.toString());
			
		} finally {
			
			// Closing in finally releases the cursor even when mapping a row throws.
			if (cursor != null)
				cursor.close();
			
		}
		
		return listAddressLimo;
		
	}
	
	/**
	 * Delete the address from the database
	 */
	public boolean deleteAddressLimoForUser(AddressLimo addressLimo, long userID) {
		long returnValue = db.delete(tableName, 					//table Name
									 idName + "=" + addressLimo.getDb_id() + " AND " + "user_id" + "=" + userID, 				//whereClause
									 null);							//whereArgs
 
		// delete returns the number of removed rows, so false means no row had both this id and
		// this user.
		return (returnValue > 0); 
		
	}
	

}
