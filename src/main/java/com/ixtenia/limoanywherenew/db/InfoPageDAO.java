/*
 * Saves and loads info pages, each with a type, a title and content, in the "info_page" table. The
 * type is stored as the integer from InfoPageType.getIndex and mapped back with
 * InfoPageType.getType when read, so both must agree on the numbering. insertInfoPage writes a row
 * and stores its new ID on the object. getAllInfoPages returns all rows in _id order, and
 * getInfoPageByType returns the first row whose type matches, or null.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.InfoPage;

import java.util.ArrayList;
import java.util.List;

public class InfoPageDAO extends GenericDAO {

	private static final String TAG = "InfoPageDAO";
	
	/**
	 * Points the inherited table and ID column names at "info_page".
	 */
	public InfoPageDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "info_page";
		idName = "_id";
	}
	
	/**
	 * Insert Info Page entry to DB<br>
	 * Sets new returned DB ID
	 * @param infoPage
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertInfoPage(InfoPage infoPage) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(3);
		// The enum is stored as its integer index; for example, a type whose getIndex is 2 is
		// saved as 2 and later read back through InfoPageType.getType(2).
		contentValues.put("type", infoPage.getType().getIndex());
		contentValues.put("title", infoPage.getTitle());
		contentValues.put("content", infoPage.getContent());
		
		long returnValue = db.insert(tableName, null, contentValues);
		// insert returns -1 when the row could not be written; otherwise the value is the new row
		// ID.
		if (returnValue > -1) {
			infoPage.setDb_ID(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get all info pages from DB
	 * @return List<InfoPage>
	 */
	public List<InfoPage> getAllInfoPages() {
		List<InfoPage> infoPages = new ArrayList<InfoPage>();
		
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, null, null, null, null, "_id ASC");
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int type_index = cursor.getColumnIndex("type");
				int title_index = cursor.getColumnIndex("title");
				int content_index = cursor.getColumnIndex("content");
					
				do {
					InfoPage infoPage = new InfoPage();
					infoPage.setDb_ID(cursor.getLong(db_ID_index));
					// Rebuilds the enum from the index that insertInfoPage wrote.
					infoPage.setType(InfoPage.InfoPageType.getType(cursor.getInt(type_index)));
					infoPage.setTitle(cursor.getString(title_index));
					infoPage.setContent(cursor.getString(content_index));
						
					infoPages.add(infoPage);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("InfoPageDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return infoPages;
	}
	
	/**
	 * Builds the result with the passed type rather than the stored column. The result is null
	 * when no row matches and also when the query throws.
	 */
	public InfoPage getInfoPageByType(InfoPage.InfoPageType type) {
		InfoPage infoPage = null;
		String[] whereArguments = null;
		
		Cursor cursor = null;
		try {
			cursor = db.query(true, tableName, null, "type=" + type.getIndex(), whereArguments, null, null, null, null);
			// When several pages share a type, only the first row the cursor returns is used, and
			// no ordering is requested.
			if (cursor != null && cursor.moveToFirst()) {
				infoPage = new InfoPage();
				infoPage.setDb_ID(cursor.getLong(cursor.getColumnIndex("_id")));
				infoPage.setType(type);
				infoPage.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				infoPage.setContent(cursor.getString(cursor.getColumnIndex("content")));
				
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			// The finally block still runs before this return, so the cursor is closed on the
			// error path too.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return infoPage;
	}
	
}
