/*
 * Stores FAQ question-and-answer pairs in the "faq" SQLite table and reads them back. insertFAQ
 * writes one row and copies the new row ID onto the passed object, and getAllFAQs rebuilds every
 * row as an FAQ object in ascending _id order. Both methods use the inherited db handle and the
 * table name that the constructor sets.
 */
package com.ixtenia.limoanywherenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixtenia.limoanywherenew.entities.FAQ;

import java.util.ArrayList;
import java.util.List;

public class FaqDAO extends GenericDAO {
	
	@SuppressWarnings("unused")
	private static final String TAG = "FaqDAO";

	/**
	 * Sets the inherited table and ID column names so that the queries below target the "faq"
	 * table.
	 */
	protected FaqDAO(SQLiteDatabase db) {
		super(db);
		
		tableName = "faq";
		idName = "_id";
	}
	
	/**
	 * Insert FAQ entry to DB<br>
	 * Sets new returned DB ID
	 * @param faq
	 * @return true if entry was successfully inserted<br>
	 * false otherwise
	 */
	public boolean insertFAQ(FAQ faq) {
		boolean success = false;
		
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("question", faq.getQuestion());
		contentValues.put("answer", faq.getAnswer());
		
		long returnValue = db.insert(tableName, null, contentValues);
		// SQLiteDatabase.insert returns -1 when the row could not be written, so any other value
		// is the new row ID; on failure the object keeps its earlier ID.
		if (returnValue > -1) {
			faq.setDb_ID(returnValue);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Get all FAQ entries from DB
	 * @return List<FAQ>
	 */
	public List<FAQ> getAllFAQs() {
		List<FAQ> faqs = new ArrayList<FAQ>();
		
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, null, null, null, null, "_id ASC");
			// moveToFirst is false for an empty table, which leaves the returned list empty rather
			// than null.
			if (cursor != null && cursor.moveToFirst()) {
				int db_ID_index = cursor.getColumnIndex("_id");
				int question_index = cursor.getColumnIndex("question");
				int answer_index = cursor.getColumnIndex("answer");
				
				do {
					FAQ faq = new FAQ();
					faq.setDb_ID(cursor.getLong(db_ID_index));
					faq.setQuestion(cursor.getString(question_index));
					faq.setAnswer(cursor.getString(answer_index));
					
					faqs.add(faq);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure part way through is only logged, so the caller receives whatever rows were
			// added before it.
			Log.e("FaqDAO", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return faqs;
	}
}
