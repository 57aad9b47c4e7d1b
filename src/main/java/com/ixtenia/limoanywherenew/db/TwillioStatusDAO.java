/*
 * Stores status text entries in the "twillio_status" table, one text column per row. insertStatus
 * writes a row and sets the new row ID on the status object. getAllStatuses reads every row back
 * as TwillioStatus objects, with no ordering requested.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.TwillioStatus;

import java.util.ArrayList;
import java.util.List;

public class TwillioStatusDAO extends GenericDAO {
	
	@SuppressWarnings("unused")
	private static final String TAG = "TwillioStatusDAO";

	/**
	 * Sets the inherited table and ID column names to "twillio_status".
	 */
	protected TwillioStatusDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "twillio_status";
		idName = "_id";
	}
	
	/**
	 * Insert Twillio Status entry to DB<br>
	 * Sets new returned DB ID
	 * @param status
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertStatus(TwillioStatus status) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(1);
		contentValues.put("text", status.getText());

		long returnValue = db.insert(tableName, null, contentValues);
		// A -1 result means the insert failed, and the object's ID is not changed.
		if (returnValue > -1) {
			status.setDb_ID(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get all twillio status entries from db
	 * @return List<TwillioStatus>
	 */
	public List<TwillioStatus> getAllStatuses() {
		List<TwillioStatus> statuses = new ArrayList<TwillioStatus>();
		
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, null, null, null, null, null);
			// An empty table fails moveToFirst, so the method returns an empty list.
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int text_index = cursor.getColumnIndex("text");
				
				do {
					TwillioStatus ts = new TwillioStatus();
					ts.setDb_ID(cursor.getLong(db_ID_index));
					ts.setText(cursor.getString(text_index));
					
					statuses.add(ts);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors are logged, and the rows read before the failure are still returned.
			Log.e("TwillioStatusDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return statuses;
	}
}
