/*
 * Writes server data into the local database. The four rule loaders pass a JSON reply, a key, a
 * table and two parallel name arrays to insertRules, which clears the table and inserts the
 * array's records in one transaction, throwing on failure. insertIntoOrders adds only new orders,
 * savePlacardingType records a computed placarding result, and insertUtilitiesIfRequired seeds the
 * utilities row. These three log failures instead of throwing. Every method first fetches the
 * shared database through getDatabaseConnection.
 */
package com.seldetra.dgsms.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.seldetra.dgsms.us.josn.JSONParser;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class InsertDBData fills the rules tables, the orders and the placarding rows.
 */
public class InsertDBData extends DatabaseDAO implements DBConstants {

	private Context context;
	private int dbCode = 0;

	/**
	 * These are the JSON keys of a segregation record; insertIntoSegregations writes them to
	 * columns of the same names, except at index 16 and index 24.
	 */
	private static final String[] SEGREGATION_KEYS = { "id", "class_or_division", "placard_weight", "notes",
			"C1_1", "C1_2", "C1_3", "C1_4", "C1_4S", "C1_5", "C1_6", "C2_1", "C2_2", "C2_3", "C2_4", "C2_5",
			"C2_3_zone_B", "C3", "C4_1", "C4_2", "C4_3", "C5_1", "C5_2", "C6_1", "C6_1_pkg1_zone_A", "C6_2",
			"C7", "C8", "C9" };

	/** Columns of orders that processTransaction reads; those listed in NUMERIC default to "0". */
	private static final String[] ORDER_COLUMNS = { "bl", "un_number", "description", "dg_weight",
			"gross_weight", "number_of_units", "weight_type", "weight_in_kgs", "group_name", "name",
			"dangerous_placard", "dangerous_placard_original", "primary_placard", "secondary_placard",
			"weight_index", "transaction_value", "driver_id", "pkg_group", "inserted_date_time", "isBulk",
			"overridden", "zone", "check3Status", "nonexempt", "consignee_danger", "un_style",
			"special_provision", "safety_permit", "detonator_type", "transaction_id_web", "user_id_web", "nos" };
	/**
	 * Each name is wrapped in commas, the first and last included, so a lookup of ",name," matches
	 * whole column names only and never part of a longer name.
	 */
	private static final String NUMERIC = ",dg_weight,gross_weight,number_of_units,weight_type,weight_in_kgs,"
			+ "dangerous_placard,dangerous_placard_original,transaction_value,driver_id,isBulk,overridden,"
			+ "nonexempt,consignee_danger,un_style,safety_permit,";

	public InsertDBData(Context context) {
		super(context);
		this.context = context;
	}

	public void insertIntoUNNumber(String response) throws Exception {
		// The keys double as column names, and required is true: a record missing any of them
		// makes getString throw, which also rolls back the delete.
		String[] keys = { "id", "cfr_un_num", "cfr_psn", "cfr_class", "cfr_sub_risk", "cfr_pg",
				"cfr_class1_comp_grp", "cfr_sp", "cfr_zone", "cfr_det_or_methane", "cfr_weight_index",
				"cfr_sub_placard", "cfr_dngr_placard", "cfr_non_exempt", "cfr_pp" };
		insertRules(response, "unNumberInfo", "CFR_un_info", keys, keys, true);
	}

	public void insertIntoSegregations(String response) throws Exception {
		String[] columns = SEGREGATION_KEYS.clone();
		// Index 16 holds C2_3_zone_B and index 24 holds C6_1_pkg1_zone_A in the JSON; the table
		// stores them under these other names.
		columns[16] = "C2_3_Zb";
		columns[24] = "C6_1_Pkg1_Za";
		insertRules(response, "segregation", "segregation", SEGREGATION_KEYS, columns, false);
	}

	public void insertIntoClass1Compatibility(String response) throws Exception {
		// Keys and columns pair by position: "1.1" goes to C1_1 through "1.6" to C1_6, but "1.7"
		// goes to C1_4S and "classname" goes to class1.
		insertRules(response, "class1Compatability", "class1_compatibility",
				new String[] { "1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "1.7", "classname" },
				new String[] { "C1_1", "C1_2", "C1_3", "C1_4", "C1_5", "C1_6", "C1_4S", "class1" }, false);
	}

	public void insertIntoGroupCompatibility(String response) throws Exception {
		String[] keys = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "N", "S", "class_group" };
		String[] columns = keys.clone();
		// Index 13 is class_group, which is stored as group1; the letter keys keep their own
		// names.
		columns[13] = "group1";
		insertRules(response, "class1GroupNames", "class1_group_compatibility", keys, columns, false);
	}

	/**
	 * Replaces the rows of table with the records (from index 1; index 0 is the count header) of
	 * the reply's array under key. Any failure rolls back and throws.
	 */
	private void insertRules(String response, String key, String table, String[] keys, String[] columns,
			boolean required) throws Exception {
		getDatabaseConnection(dbCode);
		JSONArray jsonArray = new JSONParser().getJsonArray(response, key);
		db.beginTransaction();
		try {
			// The delete and the inserts share one transaction, so a failing record leaves the old
			// rows in place rather than an empty table.
			db.delete(table, null, null);
			// A reply array of one element, the header alone, leaves the table empty.
			for (int position = 1; position < jsonArray.length(); position++) {
				JSONObject jsonObj = jsonArray.getJSONObject(position);
				ContentValues values = new ContentValues();
				for (int i = 0; i < keys.length; i++) {
					// When required is false, optString turns a missing key into an empty string
					// instead of failing.
					values.put(columns[i], required ? jsonObj.getString(keys[i]) : jsonObj.optString(keys[i]));
				}
				db.insertOrThrow(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// The transaction ends on every path; unless setTransactionSuccessful ran first, this
			// rolls it back.
			db.endTransaction();
			closeDatabaseConnection();
		}
	}

	/**
	 * Stores each order not stored yet (by transaction_id_web) with the given transaction_status.
	 * The server's id is not kept: the local id identifies the order.
	 */
	public void insertIntoOrders(JSONArray orders, int status) {
		try {
			getDatabaseConnection(dbCode);
			db.beginTransaction();
			try {
				for (int i = 0; i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					// The query runs inside the open transaction, so it also sees orders inserted
					// earlier in this loop; a transaction_id_web repeated within one array is
					// stored only once.
					Cursor c = db.rawQuery("SELECT id FROM orders WHERE transaction_id_web = ?",
							new String[] { order.optString("transaction_id_web") });
					boolean stored = c.getCount() > 0;
					c.close();
					// An order without transaction_id_web looks up "" and is stored with "", so
					// only the first such order is ever kept.
					if (stored) {
						continue;
					}
					ContentValues values = new ContentValues();
					for (String column : ORDER_COLUMNS) {
						// A missing or null value becomes "0" for numeric columns and "" for the
						// others; for example, a null dg_weight is stored as "0" and a null bl as
						// "".
						String fallback = NUMERIC.contains("," + column + ",") ? "0" : "";
						values.put(column, order.isNull(column) ? fallback : order.optString(column));
					}
					values.put("transaction_status", String.valueOf(status));
					db.insertOrThrow("orders", null, values);
				}
				// This is reached only when every order was inserted; an exception skips it, so
				// the whole batch rolls back and the outer catch logs it.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error insertIntoOrders method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		} finally {
			closeDatabaseConnection();
		}
	}

	/**
	 * Adds a placarding_type row: sections 0, 1, 2 of result (Basic, Semi, Optimized) in
	 * non_optimise, semi_optimise and optimise, with push_status '0'.
	 */
	public void savePlacardingType(String result, String action, String transId) {
		try {
			getDatabaseConnection(dbCode);
			// The -1 limit keeps empty trailing sections: "A@@@B@@@" gives A, B and an empty third
			// section, while "A" alone gives one section, so semi_optimise and optimise become "".
			String[] sections = (result == null) ? new String[0] : result.split("@@@", -1);
			ContentValues values = new ContentValues();
			values.put("non_optimise", sections.length > 0 ? sections[0] : "");
			values.put("semi_optimise", sections.length > 1 ? sections[1] : "");
			values.put("optimise", sections.length > 2 ? sections[2] : "");
			values.put("inserted_date_time", Utils.getPresentDateTime());
			values.put("trans_id", transId);
			values.put("action", action);
			values.put("push_status", "0");
			db.insertOrThrow("placarding_type", null, values);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error savePlacardingType method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		} finally {
			closeDatabaseConnection();
		}
	}

	/**
	 * Adds the utilities row (this device's imei, the default placarding type) when there is
	 * none, so that its updates find a row.
	 */
	public void insertUtilitiesIfRequired() {
		try {
			getDatabaseConnection(dbCode);
			// Any existing row stops the insert, whatever its imei, so repeated calls add at most
			// one row.
			Cursor c = db.rawQuery("SELECT imei FROM utilities", null);
			boolean exists = c.getCount() > 0;
			c.close();
			if (!exists) {
				ContentValues values = new ContentValues();
				values.put("imei", new Utils().getDeviceId(context));
				db.insertOrThrow("utilities", null, values);
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error insertUtilitiesIfRequired method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		} finally {
			closeDatabaseConnection();
		}
	}
}
