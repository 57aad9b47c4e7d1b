/*
 * Persists and reads rate-increase rules in the base_rate_increase table, where the columns used
 * depend on the rule type. Insert fills only the columns for the entity's type, then always adds
 * type, description, percentage flag and value; reading switches on the stored type index to pick
 * the same columns back. Day lists and date arrays go through Day and Util text conversions, and
 * single days are stored as their index. Insert and read have to stay in step: a column written
 * for one type must be read for that same type.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.BaseRateIncrease;
import com.ixtenia.limoanywherenew.util.Day;
import com.ixtenia.limoanywherenew.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BaseRateIncreaseDAO extends GenericDAO {
	
	private static final String TAG = "BaseRateIncreaseDAO";

	public BaseRateIncreaseDAO(SQLiteDatabase db) {
		super(db);
		this.tableName = "base_rate_increase";
		this.idName = "_id";
		
	}
	
	public boolean insertBaseRateIncrease(BaseRateIncrease bri) {
		boolean res = false;
		
		ContentValues contentValues = null;
		
		switch (bri.getType()) {
		// Capacity hints count the type columns plus the four common ones: here 3 + 4 = 7.
		case RUSH_HOUR:
			contentValues = new ContentValues(7);
			contentValues.put("from_hour", bri.getFromHour());
			contentValues.put("to_hour", bri.getToHour());
			// The day array is flattened to text and turned back into an array by
			// Day.stringToArray when read.
			contentValues.put("days", Day.arrayToString(bri.getDays()));
			
			break;
		case AFTER_HOURS:
			contentValues = new ContentValues(6);
			contentValues.put("from_hour", bri.getFromHour());
			contentValues.put("to_hour", bri.getToHour());
			break;
		case EARLY_MORNING:
			contentValues = new ContentValues(6);
			contentValues.put("from_hour", bri.getFromHour());
			contentValues.put("to_hour", bri.getToHour());
			break;
		case WEEKEND_RATES:
			contentValues = new ContentValues(8);
			contentValues.put("from_hour", bri.getFromHour());
			// Days are stored as their integer index and rebuilt with Day.getDay on read.
			contentValues.put("from_day", bri.getFromDay().getIndex());
			contentValues.put("to_hour", bri.getToHour());
			contentValues.put("to_day", bri.getToDay().getIndex());
			break;
		case HOLYDAYS_RATES:
			contentValues = new ContentValues(6);
			contentValues.put("dates", Util.convertStringArrayToText(bri.getDates()));
			// Stored as 1 or 0 and read back by comparing getInt with 1.
			contentValues.put("is_rate_disabled", (bri.isRateDisabled() ? 1 : 0) );
			break;
		default:
			break;
		}
		
		// Types without type-specific columns
		if (contentValues == null) 
			contentValues = new ContentValues(4);
		
		// The type index is what getAllBaseRateIncreases switches on, so it must be written for
		// every row.
		contentValues.put("type", bri.getType().getIndex());
		contentValues.put("description", bri.getDescription());
		// ContentValues stores the boolean as an integer, which the read side checks against 1.
		contentValues.put("is_percentage_increase", bri.isPercentageIncrease());
		contentValues.put("value", bri.getValue());
		
		long returnValue = db.insert(tableName, null, contentValues);
		
        // insert returns -1 on failure; otherwise the new row id is copied into the entity.
        if(returnValue > -1) {
        	bri.setDb_ID(returnValue);
        	res =  true;
        }
        
        return  res;
		
	}
	
	/**
	 * Loads every row with no filter; returns an empty list when the table is empty or the query
	 * throws.
	 */
	public List<BaseRateIncrease> getAllBaseRateIncreases() {
		
		List<BaseRateIncrease> list = new ArrayList<BaseRateIncrease>();
		Cursor cursor = null;
		
		try {
			
			cursor = db.query(tableName, null , null, null, null, null, null);
			
			if (cursor != null && cursor.moveToFirst()) {
				
				int db_ID_index = cursor.getColumnIndex("_id");
				int type_index = cursor.getColumnIndex("type");
				int description_index = cursor.getColumnIndex("description");
				int ipi_index = cursor.getColumnIndex("is_percentage_increase");
				int value_index = cursor.getColumnIndex("value");
				
				BaseRateIncrease bri;
				
				do {
					bri = new BaseRateIncrease();
					// The type is set first because the switch below reads it to choose which
					// columns to load.
					bri.setType(BaseRateIncrease.BaseRateInceaseType.getType(cursor.getInt(type_index)));
					bri.setDb_ID(cursor.getLong(db_ID_index));
					bri.setDescription(cursor.getString(description_index));
					bri.setPercentageIncrease(cursor.getInt(ipi_index) == 1);
					bri.setValue(cursor.getLong(value_index));
					
					switch (bri.getType()) {
					case RUSH_HOUR:
						// These indexes are looked up per row because which columns exist in use
						// depends on each row's type.
						bri.setFromHour(cursor.getString(cursor.getColumnIndex("from_hour")));
						bri.setToHour(cursor.getString(cursor.getColumnIndex("to_hour")));
						bri.setDays(Day.stringToArray(cursor.getString(cursor.getColumnIndex("days"))));
						break;
					case AFTER_HOURS:
						bri.setFromHour(cursor.getString(cursor.getColumnIndex("from_hour")));
						bri.setToHour(cursor.getString(cursor.getColumnIndex("to_hour")));
						break;
					case EARLY_MORNING:
						bri.setFromHour(cursor.getString(cursor.getColumnIndex("from_hour")));
						bri.setToHour(cursor.getString(cursor.getColumnIndex("to_hour")));
						break;
					case WEEKEND_RATES:
						bri.setFromHour(cursor.getString(cursor.getColumnIndex("from_hour")));
						bri.setFromDay(Day.getDay(cursor.getInt(cursor.getColumnIndex("from_day"))));
						bri.setToHour(cursor.getString(cursor.getColumnIndex("to_hour")));
						bri.setToDay(Day.getDay(cursor.getInt(cursor.getColumnIndex("to_day"))));
						break;
					case HOLYDAYS_RATES:
						bri.setDates(Util.convertTextToStringArray(cursor.getString(cursor.getColumnIndex("dates"))));
						bri.setRateDisabled(cursor.getInt(cursor.getColumnIndex("is_rate_disabled")) == 1);
						break;
					default:
						break;
					}
					
					list.add(bri);
										
				} while(cursor.moveToNext());
				
			}
			
		} catch (Exception e) { 
			// The exception is only logged, so the caller gets the rows mapped before the failure.
			Log.e(TAG, e.toString());
			
		} finally {
			
			if (cursor != null)
				cursor.close();
			
		}
		
		return list;
        
		
	}
	
	

}
