/*
 * Base for the DAO classes: the constructor picks a context, falling back to the application
 * context when given null, and puts the writable shared database into db for subclass queries.
 */
package com.seldetra.dgsms.us.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seldetra.dgsms.us.MyAppData;

/**
 * Base of the DAO classes: every subclass works on the one shared database of DatabaseHelper,
 * open from the constructor on.
 */
public class DatabaseDAO {

	protected SQLiteDatabase db;
	private Context ctx;

	public DatabaseDAO(Context context) {
		ctx = (context != null) ? context : MyAppData.getAppContext();
		getDatabaseConnection(0);
	}

	/**
	 * Fetches the shared database again, so a handle closed elsewhere is replaced.
	 */
	public void getDatabaseConnection(int dbCode) {
		// dbCode is not read, so every code returns the same database.
		db = DatabaseHelper.getDatabaseInstance(ctx).getWritableDatabase();
	}

	/**
	 * Leaves the shared database open: DAOs and model connections nest on it.
	 */
	public void closeDatabaseConnection() {
	}
}
