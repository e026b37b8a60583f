/*
 * Wraps the shared SQLiteDatabase for model classes. A query goes through getResultSetForSelect,
 * its rows are walked with hasNextElement and read by column name with the typed getters, and
 * closeConnections closes every cursor this instance returned. Writes go straight to execSQL and
 * return nothing. Each call fetches the database afresh rather than holding it.
 */
package org.com.seldetra.dgsms.us.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.database.DatabaseHelper;
import com.seldetra.dgsms.us.logs.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the model classes' SQL on the app's one database (DatabaseHelper). Connections nest, so
 * closing one closes only the cursors it handed out, never the shared database.
 */
public class DBConnection {

	private static final String TAG = "DBConnection";
	private static Log log = new Log();

	public Cursor resultSet;

	private Context context;
	/**
	 * Every cursor this instance handed out. They are kept until closeConnections, so callers need
	 * not close them one by one.
	 */
	private List<Cursor> cursors = new ArrayList<Cursor>();

	public DBConnection(Context ctx) {
		// HomeActivity.getContext() is null until HomeActivity has run
		this.context = (ctx != null) ? ctx : MyAppData.getAppContext();
	}

	// fetched on every call: DeleteDBData may have closed the shared database meanwhile
	private SQLiteDatabase getDatabase() {
		return DatabaseHelper.getDatabaseInstance(context).getWritableDatabase();
	}

	/**
	 * dbCode is a hint only. The statement has run when this returns (getCount steps it), so an
	 * UPDATE sent through here takes effect.
	 */
	public Cursor getResultSetForSelect(String sql, int dbCode, String... args) {
		Cursor cursor = getDatabase().rawQuery(sql, args);
		cursor.getCount();
		cursors.add(cursor);
		return cursor;
	}//getResultSetForSelect

	public void getResultSetForInsertOrUpdate(String sql, int dbCode) {
		getDatabase().execSQL(sql);
	}//getResultSetForInsertOrUpdate

	public boolean hasNextElement(Cursor cursor) {
		// A fresh cursor sits before the first row, so the first call moves to row 0 and a loop on
		// this visits every row. It returns false once past the last row.
		return cursor.moveToNext();
	}//hasNextElement

	// "" for SQL NULL
	public String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(index) ? "" : cursor.getString(index);
	}//getString

	public int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}//getInt

	public double getDouble(Cursor cursor, String column) {
		return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
	}//getDouble

	public void closeConnections() {
		// Cursors a caller already closed are skipped. Clearing the list afterwards lets the same
		// connection serve further queries.
		for (Cursor cursor : cursors) {
			if (!cursor.isClosed())
				cursor.close();
		}
		cursors.clear();
	}//closeConnections

	public void displayLog(String first, String second) {
		log.debug(TAG, first + " : " + second);
	}//displayLog
}
