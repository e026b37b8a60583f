/*
 * Writes server data into the local SQLite tables. The four rule-table methods take a response
 * string, pull a named JSON array out of it with JSONParser, skip element 0 and update one
 * existing row per remaining element by a key column. They rethrow any failure as a plain
 * Exception whose message names the table. The other methods set license, push-status, order and
 * placarding fields with single statements and only log or print their failures. Every method
 * opens the inherited db through getDatabaseConnection(dbCode) and closes it in finally, so calls
 * are independent of one another.
 */
package com.seldetra.dgsms.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.seldetra.dgsms.us.josn.JSONParser;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class UpdateDBData provides functionality for updation of table.
 */
public class UpdateDBData extends DatabaseDAO implements DBConstants {

	/**
	 * Used to build GetDBData and to look up the device id in updateVerifyLicense(String).
	 */
	private Context context = null;
	private int dbCode = 0;

	public UpdateDBData(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Updates un numbers
	 *
	 * @param response
	 *            the response
	 * @return the number of rows updated by the last update
	 * @throws Exception
	 *             the exception
	 */
	public int updateUNNumber(String response) throws Exception {
		// Holds only the row count of the most recent db.update. With no elements after index 0
		// the method returns 0.
		int tableCount = 0;

		// initializing the ContentValues class which is used for update the
		// data into
		// a DB
		ContentValues updateValues = null;

		// creating objects for the classes which are used
		JSONObject jsonObj = null;
		JSONParser jsonParser = null;

		try {
			getDatabaseConnection(dbCode);
			GetDBData getDBData = new GetDBData(context);
			jsonParser = new JSONParser();

			// Element 0 of the unNumberInfo array carries a count field rather than a row, so data
			// rows start at index 1.
			JSONArray jsonArray = jsonParser.getJsonArray(response,
					"unNumberInfo");
			// An empty array makes getJSONObject(0) throw, and a non-numeric count makes parseInt
			// throw. Either ends the method with the "un number table" exception before any row is
			// touched.
			long unNumberCount = Integer.parseInt(jsonArray.getJSONObject(0)
					.getString("count"));

			for (int position = 1; position < jsonArray.length(); position++) {
				jsonObj = jsonArray.getJSONObject(position);

				updateValues = new ContentValues();
				// getInt and getString throw on a missing key, which aborts the loop. Rows already
				// updated by earlier elements keep their new values.
				updateValues.put("id", jsonObj.getInt("id"));
				updateValues.put("cfr_un_num", jsonObj.getString("cfr_un_num"));
				updateValues.put("cfr_psn", jsonObj.getString("cfr_psn"));
				updateValues.put("cfr_class", jsonObj.getString("cfr_class"));
				updateValues.put("cfr_sub_risk", jsonObj.getString("cfr_sub_risk"));
				updateValues.put("cfr_pg", jsonObj.getString("cfr_pg"));
				updateValues.put("cfr_class1_comp_grp",
						jsonObj.getString("cfr_class1_comp_grp"));
				updateValues.put("cfr_sp", jsonObj.getString("cfr_sp"));
				updateValues.put("cfr_zone", jsonObj.getString("cfr_zone"));
				updateValues.put("cfr_det_or_methane",
						jsonObj.getString("cfr_det_or_methane"));
				updateValues.put("cfr_weight_index",
						jsonObj.getString("cfr_weight_index"));
				updateValues.put("cfr_sub_placard",
						jsonObj.getString("cfr_sub_placard"));
				// cfr_dngr_placard and cfr_non_exempt are stored as ints; the other fields are
				// stored as strings.
				updateValues.put("cfr_dngr_placard",
						jsonObj.getInt("cfr_dngr_placard"));
				updateValues.put("cfr_non_exempt",
						jsonObj.getInt("cfr_non_exempt"));
				updateValues.put("cfr_pp", jsonObj.getString("cfr_pp"));

				// Rows are matched by cfr_un_num. update never inserts, so a UN number not already
				// in CFR_un_info changes nothing and yields 0. The id column is overwritten from
				// the JSON as well.
				tableCount = db.update("CFR_un_info", updateValues,
						"cfr_un_num = ?",
						new String[] { (jsonObj.optString("cfr_un_num"))
								.toString() });

			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error updateUNNumber method " + e.toString());
			e.printStackTrace();
			// The caught exception is replaced by one whose message only names the table, so the
			// caller learns which table failed but not why.
			throw new Exception("un number table");
		} finally {
			closeDatabaseConnection();
		}

		return tableCount;
	}

	/**
	 * Updates segregation table
	 * 
	 * @param response
	 *            the response
	 * @return the long
	 * @throws Exception
	 *             the exception
	 */
	public long updateSegregations(String response) throws Exception {
		long tableCount = 0;

		// initializing the ContentValues class which is used for update the
		// data into
		// a DB
		ContentValues updateValues = null;

		// creating objects for the classes which are used
		JSONObject jsonObj = null;
		JSONParser jsonParser = null;

		try {

			// getting the DB connection
			getDatabaseConnection(dbCode);
			jsonParser = new JSONParser();

			JSONArray jsonArray = jsonParser
					.getJsonArray(response, "segregation");

			// segregation records start at index 1
			for (int position = 1; position < jsonArray.length(); position++) {
				jsonObj = jsonArray.getJSONObject(position);

				// new object for the ContentValues
				updateValues = new ContentValues();
				// A non-numeric id makes parseInt throw NumberFormatException, ending the whole
				// method with the "segregation table" exception.
				updateValues.put("id",
						Integer.parseInt(jsonObj.optString("id").toString()));
				updateValues
						.put("class_or_division", (jsonObj
								.optString("class_or_division").toString()));
				updateValues.put("placard_weight", (jsonObj
						.optString("placard_weight").toString()));
				updateValues.put("notes", (jsonObj
						.optString("notes").toString()));
				// The class columns use optString, so a missing key stores a default string
				// instead of failing the row.
				updateValues.put("C1_1", (jsonObj.optString("C1_1").toString()));
				updateValues.put("C1_2", (jsonObj.optString("C1_2").toString()));
				updateValues.put("C1_3", (jsonObj.optString("C1_3").toString()));
				updateValues.put("C1_4", (jsonObj.optString("C1_4").toString()));
				updateValues.put("C1_4S",
						(jsonObj.optString("C1_4S").toString()));
				updateValues.put("C1_5", (jsonObj.optString("C1_5").toString()));
				updateValues.put("C1_6", (jsonObj.optString("C1_6").toString()));
				updateValues.put("C2_1", (jsonObj.optString("C2_1").toString()));
				updateValues.put("C2_2", (jsonObj.optString("C2_2").toString()));
				updateValues.put("C2_3", (jsonObj.optString("C2_3").toString()));
				updateValues.put("C2_4", (jsonObj.optString("C2_4").toString()));
				updateValues.put("C2_5", (jsonObj.optString("C2_5").toString()));
				// The JSON key and the column name differ here: C2_3_zone_B is stored in C2_3_Zb,
				// and likewise C6_1_pkg1_zone_A is stored in C6_1_Pkg1_Za.
				updateValues.put("C2_3_Zb",
						(jsonObj.optString("C2_3_zone_B").toString()));
				updateValues.put("C3", (jsonObj.optString("C3").toString()));
				updateValues.put("C4_1", (jsonObj.optString("C4_1").toString()));
				updateValues.put("C4_2", (jsonObj.optString("C4_2").toString()));
				updateValues.put("C4_3", (jsonObj.optString("C4_3").toString()));
				updateValues.put("C5_1", (jsonObj.optString("C5_1").toString()));
				updateValues.put("C5_2", (jsonObj.optString("C5_2").toString()));
				updateValues.put("C6_1", (jsonObj.optString("C6_1").toString()));
				updateValues.put("C6_1_Pkg1_Za",
						(jsonObj.optString("C6_1_pkg1_zone_A").toString()));
				updateValues.put("C6_2", (jsonObj.optString("C6_2").toString()));
				updateValues.put("C7", (jsonObj.optString("C7").toString()));
				updateValues.put("C8", (jsonObj.optString("C8").toString()));
				updateValues.put("C9", (jsonObj.optString("C9").toString()));

				// Matched by the id text from getString. A row whose id is not already in
				// segregation is not created, and the returned count reflects only this last
				// element.
				tableCount = db.update("segregation", updateValues, "id = ?",
						new String[] { jsonObj.getString("id") });
				updateValues.clear();
			}
		} catch (Exception e) {
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
			e.printStackTrace();
			throw new Exception("segregation table");
		} finally {
			// closing the DB connection
			closeDatabaseConnection();
		}

		return tableCount;
	}

	/**
	 * Updates classes compatibility table
	 * 
	 * @param response
	 *            the response
	 * @return the long
	 * @throws Exception
	 *             the exception
	 */
	public long updateClass1Compatibility(String response) throws Exception {
		// Starts at 1, so a response with nothing after element 0 returns 1, while the other rule
		// methods return 0.
		long tableCount = 1;

		// initializing the ContentValues class which is used for update the
		// data into
		// a DB
		ContentValues updateValues = null;

		// creating objects for the classes which are used
		JSONObject jsonObj = null;
		JSONParser jsonParser = null;

		try {
			getDatabaseConnection(dbCode);
			GetDBData getDBData = new GetDBData(context);
			jsonParser = new JSONParser();

			// The key must match the server's spelling exactly; a missing array makes the method
			// throw.
			JSONArray jsonArray = jsonParser.getJsonArray(response,
					"class1Compatability");
			// As in updateUNNumber, element 0 must hold a numeric count or the method throws
			// before any row is updated.
			long class1CompabilityCount = Integer.parseInt(jsonArray
					.getJSONObject(0).getString("count"));
			for (int position = 1; position < jsonArray.length(); position++) {
				jsonObj = jsonArray.getJSONObject(position);

				updateValues = new ContentValues();
				// JSON keys 1.1 to 1.6 map to columns C1_1 to C1_6, and key 1.7 maps to C1_4S.
				updateValues.put("C1_1",
						(jsonObj.optString("1.1").toString()));
				updateValues.put("C1_2",
						(jsonObj.optString("1.2").toString()));
				updateValues.put("C1_3",
						(jsonObj.optString("1.3").toString()));
				updateValues.put("C1_4",
						(jsonObj.optString("1.4").toString()));
				updateValues.put("C1_5",
						(jsonObj.optString("1.5").toString()));
				updateValues.put("C1_6",
						(jsonObj.optString("1.6").toString()));
				updateValues.put("C1_4S",
						(jsonObj.optString("1.7").toString()));
				// class1 is both written and used as the match key with the same classname value,
				// so the row keeps its key. An unknown classname updates nothing.
				updateValues.put("class1", (jsonObj.optString("classname").toString()));

				tableCount = db.update("class1_compatibility",
						updateValues, "class1 = ?",
						new String[] { jsonObj.optString("classname") });
				updateValues.clear();

			}
		} catch (Exception e) {
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
			e.printStackTrace();
			throw new Exception("class compatibility table");
		} finally {
			// closing DB connection
			closeDatabaseConnection();
		}

		return tableCount;
	}

	/**
	 * Updates group compatibility
	 * 
	 * @param response
	 *            the response
	 * @return the long
	 * @throws Exception
	 *             the exception
	 */
	public long updateGroupCompatibility(String response) throws Exception {
		long tableCount = 0;

		// initializing the ContentValues class which is used for update the
		// data into
		// a DB
		ContentValues updateValues = null;

		// creating objects for the classes which are used
		JSONObject jsonObj = null;
		JSONParser jsonParser = null;

		try {
			getDatabaseConnection(dbCode);
			jsonParser = new JSONParser();

			// Element 0 is skipped here too, but no count is read from it.
			JSONArray jsonArray = jsonParser.getJsonArray(response,
					"class1GroupNames");

			long check = 0;
			for (int position = 1; position < jsonArray.length(); position++) {
				jsonObj = jsonArray.getJSONObject(position);

				updateValues = new ContentValues();

				// Thirteen letter columns are copied from JSON keys of the same name. A missing
				// key stores the optString default rather than failing.
				updateValues.put("A", (jsonObj.optString("A").toString()));
				updateValues.put("B", (jsonObj.optString("B").toString()));
				updateValues.put("C", (jsonObj.optString("C").toString()));
				updateValues.put("D", (jsonObj.optString("D").toString()));
				updateValues.put("E", (jsonObj.optString("E").toString()));
				updateValues.put("F", (jsonObj.optString("F").toString()));
				updateValues.put("G", (jsonObj.optString("G").toString()));
				updateValues.put("H", (jsonObj.optString("H").toString()));
				updateValues.put("J", (jsonObj.optString("J").toString()));
				updateValues.put("K", (jsonObj.optString("K").toString()));
				updateValues.put("L", (jsonObj.optString("L").toString()));
				updateValues.put("N", (jsonObj.optString("N").toString()));
				updateValues.put("S", (jsonObj.optString("S").toString()));
				updateValues.put("group1", (jsonObj.optString("class_group").toString()));

				// Rows are matched by group1 equal to class_group; an unmatched group is not
				// inserted.
				check = db.update("class1_group_compatibility",
						updateValues, "group1 = ?",
						new String[] { jsonObj.optString("class_group") });
				updateValues.clear();
				// Only the last element's count survives the loop.
				tableCount = check;

			}
		} catch (Exception e) {
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
			e.printStackTrace();
			throw new Exception("group compatibility table");
		} finally {
			// closing the DB connection
			closeDatabaseConnection();
		}
		return tableCount;
	}

	/**
	 * Stores the license details(License key, valid till time) into the DB when
	 * the status is success.Values received from the server.
	 * 
	 * @param jsonArray
	 *            the json array
	 */
	public void updateVerifyLicense(JSONArray jsonArray) {
		JSONObject jsonObject;

		// Only element 0 is read. All nine fields use getString, so any missing key throws before
		// the statement runs, and the failure is only logged, leaving the row unchanged. The row
		// is chosen by the imei inside the JSON, so one with no matching license_details row
		// updates nothing.
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);

			// the license details are in the first object of the json array
			jsonObject = jsonArray.getJSONObject(0);

			// updating the license_details table
			db.execSQL("update license_details set valid_from = ?, "
					+ "valid_till = ?, license_session = ?, license_key = ?, "
					+ "max_Transaction = ?, URL = ?, userName = ?, "
					+ "company_name = ? where imei = ?",
					new Object[] { jsonObject.getString("valid_from"),
							jsonObject.getString("valid_till"),
							jsonObject.getString("license_session"),
							jsonObject.getString("license_key"),
							jsonObject.getString("max_Transaction"),
							jsonObject.getString("URL"),
							jsonObject.getString("userName"),
							jsonObject.getString("company_name"),
							jsonObject.getString("imei") });

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error updateVerifyLicense method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}

	/**
	 * Updates the valid_till column of the license for this device.
	 * 
	 * @param validTill
	 *            valid till time received.
	 */
	public void updateVerifyLicense(String validTill) {

		// Only valid_till changes, on the row whose imei equals Utils.getDeviceId(context). If no
		// such row exists, nothing is updated.
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);

			// updating the license_details table when valid till time is
			// received successfully from the server
			db.execSQL("update license_details set valid_till = ? where imei = ?",
					new Object[] { validTill, new Utils().getDeviceId(context) });

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error updateVerifyLicense method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}

	public void updateOrders(int transStatus, int position) {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);

			ContentValues updateValues = new ContentValues();
			updateValues.put("transaction_status", transStatus);
			updateValues.put("id", position);
			// Values are written into the SQL text. For example, transStatus 2 and position 5 give
			// update orders set transaction_status = "2" where id = 5.
			db.execSQL("update orders set transaction_status = \""
					+ transStatus + "\" where id = " + position);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing the DB connection
			closeDatabaseConnection();
		}
	}

	/**
	 * Update push trans status.
	 * 
	 * @param transStatus
	 *            the trans status
	 * @param oldTranStatus
	 *            the old tran status
	 */
	public void updatePushTransStatus(String transStatus, String oldTranStatus) {
		try {
			// getting DB connection
			getDatabaseConnection(dbCode);

			// Moves every transaction from oldTranStatus to transStatus in one statement. Rows
			// with other push_status values are untouched, and equal arguments change nothing.
			db.execSQL("update transaction_details set push_status = ? where push_status = ?",
					new Object[] { transStatus, oldTranStatus });

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error updatePushTransStatus method " + e.toString());
			e.printStackTrace();
		} finally {
			// closing the DB connection
			closeDatabaseConnection();
		}
	}

	public void updatePushTransStatusOnDelete(String id) {
		try {
			// getting DB connection
			getDatabaseConnection(dbCode);

			// Resets a single transaction from push_status '1' to '0'. A row with any other
			// push_status, or an unknown id, stays as it is.
			db.execSQL("update transaction_details set push_status = '0' where push_status = '1' and id = ?",
					new Object[] { id });

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error updatePushTransStatus method " + e.toString());
			e.printStackTrace();
		} finally {
			// closing the DB connection
			closeDatabaseConnection();
		}
	}

	public void updatePlacardContentPushStatus(String newStatus, String oldStatus) {
		try {
			// getting DB connection
			getDatabaseConnection(dbCode);

			// Same status swap as updatePushTransStatus, but on placarding_type rows.
			db.execSQL("update placarding_type set push_status = ? where push_status = ?",
					new Object[] { newStatus, oldStatus });

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Error updatePushTransStatus method " + e.toString());
			e.printStackTrace();
		} finally {
			// closing the DB connection
			closeDatabaseConnection();
		}
	}

	/**
	 * Runs an update query received from the server.
	 * 
	 * @param updateQuery
	 *            - Update query from sync
	 */
	public void updateDbFromServer(String updateQuery) {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);

			// The received statement is executed unchanged. A failing statement is only printed,
			// so the caller cannot tell whether it applied.
			db.execSQL(updateQuery);
			Log.v("Rules data sycn up", "updateQuery " + updateQuery);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}
	public void updatePlacardingType(int placardType) {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);

			// No where clause, so every row of utilities gets this placarding_type.
			String updateQuery = "update utilities set placarding_type = " + placardType;
			Log.v("Dana", "updateQuery " + updateQuery);
			db.execSQL(updateQuery);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}
	/**
	 * Sets verify_license_status on the utilities rows whose imei matches. The int status is
	 * written into the SQL text while imei is bound as a parameter, and failures are only printed.
	 */
	public void updateVerifyLicenseStatus(int status, String imei) {
		try {
			// getting the database connection
			getDatabaseConnection(dbCode);
			// updating the utilities table
			db.execSQL("update utilities set verify_license_status = " + status + " where imei = ?",
					new Object[] { imei });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closing the database connection
			closeDatabaseConnection();
		}
	}
}
