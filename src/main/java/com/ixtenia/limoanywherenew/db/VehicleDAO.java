/*
 * Stores and reads vehicles in the SQLite table "vehicle", flattening each Vehicle and its
 * VehiclePicture into one row of ten columns. insertVehicle writes a row and copies the new row id
 * back into the Vehicle. getVehicleByVehicleID fills a caller-supplied Vehicle from the row
 * matching its vehicle_id. getAllVehicles builds a fresh Vehicle for every row, sorted by
 * vehicle_order. The table and key names set in the constructor are what every query here runs
 * against.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.Vehicle;
import com.ixtenia.limoanywherenew.entities.VehiclePicture;

import java.util.ArrayList;
import java.util.List;

public class VehicleDAO extends GenericDAO {
	private static final String TAG = "VehicleDAO";
	
	/**
	 * Protected, so instances are created from this package or a subclass. tableName must be set
	 * here because every insert and query below reads it.
	 */
	protected VehicleDAO(SQLiteDatabase db) {
		super(db);
		tableName = "vehicle";
		idName = "_id";
	}
	
	public boolean insertVehicle(Vehicle vehicle){
		boolean returnValue = false;
		ContentValues contentValues = new ContentValues(10);
		contentValues.put("vehicle_id",vehicle.getId());
		contentValues.put("code",vehicle.getCode());
		contentValues.put("name",vehicle.getName());
		contentValues.put("pax_capacity",vehicle.getPaxCapacity());
		contentValues.put("lug_capacity",vehicle.getLugCapacity());
		contentValues.put("description",vehicle.getDescription());
		contentValues.put("vehicle_order",vehicle.getOrder());
		// The flag is stored as 1 or 0 and read back as true only when it equals 1. getPicture()
		// must not be null, or this throws before anything is written.
		contentValues.put("is_custom_pic",(vehicle.getPicture().isCustomPic() ? 1 : 0 ));
		contentValues.put("pic_name",vehicle.getPicture().getPicName());
		contentValues.put("pic_url",vehicle.getPicture().getPicURL());
		
		long id=0;
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. Only a
		// non-negative id is copied into the Vehicle as its local key and reported as success.
		id=db.insert(tableName, null, contentValues);
		if(id > -1){
			returnValue = true;
			vehicle.setDb_ID(id);
		}
		return returnValue;
	}

	/**
	 * Looks up by the vehicle_id taken from the argument and writes the row's fields back into
	 * that same object; its id is not reassigned. Returns false when no row matches or when a
	 * column read throws.
	 */
	public boolean getVehicleByVehicleID(Vehicle vehicle){
		long id = vehicle.getId();
		String idStr = String.valueOf(id);
		String[] selectionArgs = {idStr};
		// Distinct query on all columns; if several rows share the vehicle_id, only the first one
		// the cursor returns is used.
		Cursor cursor = db.query(true, tableName, null, "vehicle_id=?", selectionArgs, null, null, null, null);
		boolean returnValue = false;
		if(cursor != null && cursor.moveToFirst()){
			try {
				vehicle.setDb_ID(cursor.getLong(cursor.getColumnIndex("_id")));
				vehicle.setCode(cursor.getString(cursor.getColumnIndex("code")));
				vehicle.setName(cursor.getString(cursor.getColumnIndex("name")));
				vehicle.setPaxCapacity(cursor.getInt(cursor.getColumnIndex("pax_capacity")));
				vehicle.setLugCapacity(cursor.getInt(cursor.getColumnIndex("lug_capacity")));
				vehicle.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				vehicle.setOrder(cursor.getInt(cursor.getColumnIndex("vehicle_order")));
			
				VehiclePicture vehiclePicture = new VehiclePicture();
				vehiclePicture.setIsCustomPic(cursor.getInt(cursor.getColumnIndex("is_custom_pic")) == 1 ? true : false);
				vehiclePicture.setPicName(cursor.getString(cursor.getColumnIndex("pic_name")));
				vehiclePicture.setPicURL(cursor.getString(cursor.getColumnIndex("pic_url")));
				
				vehicle.setPicture(vehiclePicture);
				returnValue = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Closed outside the try, so the cursor is released on the no-match path as well as after
		// a read.
		if(cursor != null) cursor.close();
		return returnValue;
	}
	
	public List<Vehicle> getAllVehicles(){
		Cursor cursor = null;
		List<Vehicle> vehicles = new ArrayList<Vehicle>();
		try {
			// Rows come back sorted by vehicle_order ascending, so stored orders 3, 1, 2 produce a
			// list ordered 1, 2, 3.
			cursor = db.query(tableName, null, null, null, null, null, "vehicle_order ASC");
			if(cursor != null && cursor.moveToFirst()){
				Vehicle v = null;
				// Column indexes are resolved once before the loop rather than on every row.
				int db_ID_index = cursor.getColumnIndex("_id");
				int id_index = cursor.getColumnIndex("vehicle_id");
				int code_index = cursor.getColumnIndex("code");
				int name_index = cursor.getColumnIndex("name");
				int pax_c_index = cursor.getColumnIndex("pax_capacity");
				int lug_c_index = cursor.getColumnIndex("lug_capacity");
				int description_index = cursor.getColumnIndex("description");
				int order_index = cursor.getColumnIndex("vehicle_order");
				int is_custom_pic_index = cursor.getColumnIndex("is_custom_pic");
				int pic_name_index = cursor.getColumnIndex("pic_name");
				int pic_url_index = cursor.getColumnIndex("pic_url");
				// do/while fits because moveToFirst already positioned the cursor on a row. Each
				// pass builds a new Vehicle and VehiclePicture, so no objects are shared between
				// list entries.
				do{
					v = new Vehicle();
					v.setDb_ID(cursor.getLong(db_ID_index));
					v.setId(cursor.getLong(id_index));
					v.setCode(cursor.getString(code_index));
					v.setName(cursor.getString(name_index));
					v.setPaxCapacity(cursor.getInt(pax_c_index));
					v.setLugCapacity(cursor.getInt(lug_c_index));
					v.setDescription(cursor.getString(description_index));
					v.setOrder(cursor.getInt(order_index));
					
					VehiclePicture vp = new VehiclePicture();
					vp.setIsCustomPic(cursor.getInt(is_custom_pic_index) == 1 ? true : false);
					vp.setPicName(cursor.getString(pic_name_index));
					vp.setPicURL(cursor.getString(pic_url_index));
					
					v.setPicture(vp);
					vehicles.add(v);
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			// Errors are logged, not thrown. The caller gets the vehicles read before the failure,
			// or an empty list when there were none.
			Log.e(TAG, e.toString());
		}finally{
			if(cursor != null) cursor.close();
		}
		return vehicles;
	}
}
