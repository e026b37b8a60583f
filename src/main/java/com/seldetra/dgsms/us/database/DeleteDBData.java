/*
 * Removes rows from the app's SQLite tables: UN number info, transaction details, orders, license
 * details and the four rule tables. Each method opens the connection inherited from DatabaseDAO
 * with dbCode, runs one statement or a loop of them on the inherited db field, and most release
 * the connection in a finally block. Failures are swallowed rather than thrown. They are logged,
 * printed, or written as a stack trace to Debug.txt under FOLDER_PATH_DEBUG, so callers get no
 * signal that a delete did not happen.
 */
package com.seldetra.dgsms.us.database;

import android.content.Context;
import android.util.Log;

import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.InsertIntoTransctn;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class DeleteDBData helps in deleting table.
 */
public class DeleteDBData extends DatabaseDAO implements DBConstants {
	/**
	 * Passed to every getDatabaseConnection call; it is always 0 in this class.
	 */
	private int dbCode = 0;
	private Context context;

	public DeleteDBData(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Deletes the particular un number from the response of the input un
	 * number(s) from the CFR_un_info table.
	 * 
	 * @param un_number
	 *            the un_number
	 */
	public void deletefromUNNumbers(String un_number) {
		// initializing the query string
		String deleteQuery = null;

		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// The UN number is bound as a parameter and matched exactly against cfr_un_num, so
			// every row with that number is removed, and none if it is absent.
			deleteQuery = "DELETE FROM CFR_un_info where cfr_un_num = ?";
			db.execSQL(deleteQuery, new Object[] { un_number });
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error deletefromUNNumbers method " + e.toString());
			// The stack trace goes to Debug.txt on storage, and the method returns normally.
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing DB connection
			closeDatabaseConnection();
		}
	}

	/**
	 * Delete from transaction from LookupTable based on the transaction id.
	 * 
	 * @param colid
	 *            the colid, sent as the id
	 * @param userid
	 *            the userid
	 * @param maxplacard
	 *            the max placard
	 * @param transactionid
	 *            the transactionid (not used)
	 */
	public void deleteFromTransactionTableLookup(String colid, String userid,
			String maxplacard, String transactionid) {
		String transacJson;
		JSONObject jObject;
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// setting the key and values which will be used in the
			// deleteFromTransaction method which is present
			// in the
			// InsertIntoTransctn class
			jObject = new JSONObject();
			// The values are packed into one JSON string under user_id, maxPlacard and id, with
			// colid stored under the id key.
			jObject.put("user_id", userid);
			jObject.put("maxPlacard", maxplacard);
			jObject.put("id", colid);
			transacJson = jObject.toString();

			// The delete itself is done by this static InsertIntoTransctn method from the JSON
			// text, and the connection opened above is closed in finally after it returns or
			// throws.
			InsertIntoTransctn.deleteFromTransaction(transacJson);

		} catch (JSONException je) {
			je.printStackTrace();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}

	/**
	 * Delete from trasactions.
	 */
	public void deleteFromTrasactions() {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// No where clause, so every row of transaction_details is removed. This is the same
			// statement that deleteTransactionTable runs.
			String deleteQuery = "DELETE FROM transaction_details";
			db.execSQL(deleteQuery);
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error deleteFromTrasactions method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}

	public void deleteFromOrders(int id) {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// The int is placed in the statement as a quoted literal, so id 7 gives where id =
			// '7'.
			String deleteQuery = "DELETE FROM orders where id = '" + id + "'";
			db.execSQL(deleteQuery);
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error deleteFromOrders method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}

	public void deleteFromTransLatestEntry() {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// The subquery picks the largest id, so only the row with the highest id is removed.
			// On an empty table max(id) is NULL and nothing is deleted.
			String deleteQuery = "DELETE FROM transaction_details where id = (select max(id) from transaction_details)";
			db.execSQL(deleteQuery);
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error deleteFromTransLatestEntry method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}

	/**
	 * Clears CFR_un_info, segregation, class1_compatibility and class1_group_compatibility in that
	 * order. A null where clause removes all rows. There is no try here, so an exception from
	 * delete reaches the caller, and later tables in the list are left untouched.
	 */
	public void deleteRulesData() {
		getDatabaseConnection(dbCode);
		for (String table : new String[] { "CFR_un_info", "segregation", "class1_compatibility", "class1_group_compatibility" })
			db.delete(table, null, null);
	}

	/**
	 * Truncate license data.
	 */
	public void truncateLicenseData() {
		String deleteQuery = null;
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// Empties license_details entirely.
			deleteQuery = "DELETE FROM license_details";
			db.execSQL(deleteQuery);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error truncateLicenseData method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}
	public void deleteTransactionTable() {
		String deleteQuery = null;
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// Same statement as deleteFromTrasactions: all transaction rows go.
			deleteQuery = "DELETE FROM transaction_details";
			db.execSQL(deleteQuery);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error deleteTransactionTable method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}
	
	public void deleteAllShipments(ArrayList<String> shipmentSelected) {
		try {
			getDatabaseConnection(dbCode);
			for (int i = 0; i < shipmentSelected.size(); i++) {
				// Rows are not removed here. Each selected id gets transaction_status set to 1,
				// one statement per list entry. An empty list runs nothing. An exception stops the
				// loop, so ids before the failing one stay updated and later ones are not touched.
				String deleteQuery = "UPDATE transaction_details set transaction_status = 1 where id = ?";
				Log.d("deleteQuery", deleteQuery);
				db.execSQL(deleteQuery, new Object[] { shipmentSelected.get(i) });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection();
		}
	}

}
