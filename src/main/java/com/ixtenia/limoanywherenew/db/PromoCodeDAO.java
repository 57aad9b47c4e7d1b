/*
 * Stores promo codes, each a code string with an integer value, in the "promo_code" table.
 * insertPromoCode writes one row and puts the new row ID on the object. getAllPromoCodes reads
 * every row back into PromoCode objects, with no ordering requested.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.PromoCode;

import java.util.ArrayList;
import java.util.List;

public class PromoCodeDAO extends GenericDAO {
	
	@SuppressWarnings("unused")
	private static final String TAG = "PromoCodeDAO";

	/**
	 * Directs the inherited table and ID column names to "promo_code".
	 */
	public PromoCodeDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "promo_code";
		idName = "_id";
	}
	
	/**
	 * Insert Promo Code entry to DB<br>
	 * Sets new returned DB ID
	 * @param promoCode
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertPromoCode(PromoCode promoCode) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("code", promoCode.getCode());
		contentValues.put("value", promoCode.getValue());

		long returnValue = db.insert(tableName, null, contentValues);
		// -1 from insert means the row was not written, and the object keeps its earlier ID.
		if (returnValue > -1) {
			promoCode.setDb_ID(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get all promo codes from DB
	 * @return List<PromoCode>
	 */
	public List<PromoCode> getAllPromoCodes() {
		List<PromoCode> promoCodes = new ArrayList<PromoCode>();
		
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, null, null, null, null, null);
			// An empty table fails moveToFirst, so the method returns an empty list.
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int code_index = cursor.getColumnIndex("code");
				int value_index = cursor.getColumnIndex("value");
				
				do {
					PromoCode pc = new PromoCode();
					pc.setDb_ID(cursor.getLong(db_ID_index));
					pc.setCode(cursor.getString(code_index));
					// The value column is read with getInt, so it comes back as a whole number.
					pc.setValue(cursor.getInt(value_index));
					
					promoCodes.add(pc);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Query errors are only logged; the caller still gets a list, which may be empty or
			// partly filled.
			Log.e("PromoCodeDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return promoCodes;
	}
}
