package com.ixtenia.limoanywherenew.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: each subclass sets tableName and idName in its constructor and works on the
 * shared database that DbManager opens.
 */
public abstract class GenericDAO {

	protected SQLiteDatabase db;
	protected String tableName;
	protected String idName;

	protected GenericDAO(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Deletes every row of the table. It opens no transaction of its own, so inside DbManager's
	 * transaction a failure later on rolls the delete back too.
	 * @return the number of rows deleted
	 */
	public int deleteAll() {
		return db.delete(tableName, null, null);
	}
}
