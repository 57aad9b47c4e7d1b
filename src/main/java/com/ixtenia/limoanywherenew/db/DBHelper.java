/*
 * Creates the app's SQLite schema through SQLiteOpenHelper, using a database file name from a
 * string resource and schema version 1. onCreate issues CREATE TABLE IF NOT EXISTS statements for
 * ten tables, and the DAOs depend on these exact table and column names, including spellings such
 * as addres_1 and twillio_status. Changes to the schema need the SQL here, the DAO column strings
 * and the version number to be updated together.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtenia.inglimo.R;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on databases created with a lower
	 * version.
	 */
	public static final int DATABASE_VERSION = 1;
	
	public DBHelper(Context context) {
		// The null CursorFactory makes queries return the default cursor type.
		super(context, context.getString(R.string.database_file), null, DATABASE_VERSION);
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file does not exist yet, on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// table vehicle
		db.execSQL("CREATE TABLE IF NOT EXISTS vehicle("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + "vehicle_id INTEGER, "
				 + "code TEXT, "
				 + "name TEXT, "
				 + "pax_capacity INTEGER, "
				 + "lug_capacity INTEGER, "
				 + "description TEXT, "
				 + "vehicle_order INTEGER, "
				 + "is_custom_pic INTEGER, "
				 + "pic_name TEXT, "
				 + "pic_url TEXT "
				 + ")");
		
		// table faq
		db.execSQL("CREATE TABLE IF NOT EXISTS faq("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + "question TEXT, "
				 + "answer TEXT "
				 + ")");
		
		// table info_page
		db.execSQL("CREATE TABLE IF NOT EXISTS info_page("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + "type INTEGER, "
				 + "title TEXT, "
				 + "content TEXT "
				 + ")");
		
		// table rule
		db.execSQL("CREATE TABLE IF NOT EXISTS rule("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + "min_distance REAL, "
				 + "max_distance REAL "
				 + ")");

		// table rule_vehicle_price
		db.execSQL("CREATE TABLE IF NOT EXISTS rule_vehicle_price("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + "rule_id INTEGER, "
				 + "vehicle_id INTEGER, "
				 + "start_price INTEGER, "
				 + "price_per_mile_km DOUBLE, "
				 + "min_price INTEGER "
				 + ")");
		
		// table base_rate_increase
		db.execSQL("CREATE TABLE IF NOT EXISTS base_rate_increase("
				 + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + "type INTEGER, "
				 + "from_hour TEXT, "
				 + "from_day INTEGER, "
				 + "to_hour TEXT, "
				 + "to_day INTEGER, "
				 + "days TEXT, "
				 + "dates TEXT, "
				 + "description TEXT, "
				 + "is_percentage_increase INTEGER, "
				 + "is_rate_disabled INTEGER, "
				 + "value INTEGER "
				 + ")");
		
		// table address_limo
		db.execSQL("CREATE TABLE IF NOT EXISTS address_limo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, "
				+ "addres_1 TEXT, "
				+ "addres_2 TEXT, "
				+ "city TEXT, "
				+ "state TEXT, "
				+ "zip TEXT, "
				+ "country TEXT, "
				+ "latitude REAL, "
				+ "longitude REAL, "
				+ "user_id INTEGER "
				+ ")");
		
		// table passenger
		db.execSQL("CREATE TABLE IF NOT EXISTS passenger("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "first_name TEXT, "
				+ "last_name TEXT, "
				+ "phone TEXT, "
				+ "email TEXT, "
				+ "user_id INTEGER "
				+ ")");
		
		// table promo_code
		db.execSQL("CREATE TABLE IF NOT EXISTS promo_code("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "code TEXT, "
				+ "value INTEGER "
				+ ")");
		
		// table twillio_status
		db.execSQL("CREATE TABLE IF NOT EXISTS twillio_status("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "text TEXT "
				+ ")");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because each statement uses IF NOT EXISTS, rerunning onCreate only adds missing tables;
		// existing tables keep their old columns and data, so a column added to an existing table
		// here would not reach upgraded databases.
		onCreate(db);
	}
	
}
