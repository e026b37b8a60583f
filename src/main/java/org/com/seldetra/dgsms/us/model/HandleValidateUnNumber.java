/*
 * Provides two static lookups keyed by a UN number. The first counts matching rows in
 * excluded_unnumbers, and the second turns matching CFR_un_info rows into JSON objects. Each
 * lookup opens its own DBConnection from HomeActivity's context and doubles any quotes in the
 * input before placing it in the SQL literal. Each closes its cursor and then the connection in
 * finally. Failures are logged and rethrown as DGSMSNestableException with code 50.
 * UnInfo.validateUnNumber calls the exclusion count first and asks for details only when that
 * count is zero.
 */
package org.com.seldetra.dgsms.us.model;

import android.database.Cursor;

import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.logs.Log;

import org.com.ideabytes.dgsms.us.model.exceptions.DGSMSNestableException;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandleValidateUnNumber implements DBConstants {

	private static final String TAG = HandleValidateUnNumber.class.getSimpleName();
	private static final Log log = new Log();
	private static int dbCodeRead = 1, dbCodeInsert = 0;

	/**
	 * Returns how many exclusion rows match, so 0 means the number is not excluded.
	 */
	public static int validateExcludeUNNumber(String unNumber) {

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());

		Cursor resultSet = null;

		int countUNNumber = 0;

		try {
			// escape quotes so the value cannot break out of the SQL literal
			String safeUnNumber = String.valueOf(unNumber).replace("'", "''");
			String selectTableSQL = "SELECT count(*) as count FROM excluded_unnumbers WHERE un_number = '" + safeUnNumber + "'";
			resultSet = dbConnection.getResultSetForSelect(selectTableSQL, dbCodeRead);
			// COUNT(*) always yields one row, so the count is read once. It stays 0 only if no row
			// is read at all.
			while (dbConnection.hasNextElement(resultSet)) {
				countUNNumber = dbConnection.getInt(resultSet, "count");
			}
		} catch (Exception se) {
			se.printStackTrace();
			log.error(TAG, "Exception caught while executing validate exclude UN Number query message: "+se.getMessage());
			throw new DGSMSNestableException(50, "Exception caught while executing validate exclude UN Number query");
		} finally {
			try {
				if (dbConnection != null) {
					if (resultSet != null)
						resultSet.close();
					dbConnection.closeConnections();
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
		return countUNNumber;
	}

	// Looks up the details of a UN number in CFR_un_info
	public static JSONArray getUnnumberDetails(String unNumber ) {

		// The result holds one JSON object per distinct row, and is an empty array when nothing
		// matches.
		JSONArray jArray1 = new JSONArray();

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet1 = null;
		try {

			// escape quotes so the value cannot break out of the SQL literal
			String safeUnNumber = String.valueOf(unNumber).replace("'", "''");
			// DISTINCT applies to all selected columns together, so rows for the same number that
			// differ in any column each produce an entry.
			String SqlSelectQuery = "SELECT DISTINCT  `cfr_un_num` ,  `cfr_psn` ,  `cfr_class` ,  `cfr_sub_risk` ,  `cfr_class1_comp_grp` ,  `cfr_sp` ,  `cfr_zone` , `cfr_det_or_methane` ,  `cfr_weight_index` ,  `cfr_pp` ,  `cfr_sub_placard` ,  `cfr_dngr_placard` ,  `cfr_non_exempt` FROM  `CFR_un_info` WHERE  `cfr_un_num` =  '" + safeUnNumber + "'";
			resultSet1 = dbConnection.getResultSetForSelect(SqlSelectQuery, dbCodeRead);

			while (dbConnection.hasNextElement(resultSet1)) 
			{   
				JSONObject jObject = new JSONObject(); 
				String cfrUnNum = dbConnection.getString(resultSet1, "cfr_un_num");
				String cfrPsn = dbConnection.getString(resultSet1, "cfr_psn");
				String cfrClass1CompGrp = dbConnection.getString(resultSet1, "cfr_class1_comp_grp");
				String cfrSp = dbConnection.getString(resultSet1, "cfr_sp");
				jObject.put("un_number", dbConnection.getString(resultSet1, "cfr_un_num"));
				jObject.put("cfr_psn", dbConnection.getString(resultSet1, "cfr_psn"));
				jObject.put("shipping_name", cfrPsn);
				// A separate DatabaseConf lookup runs for every row, and its result is stored as
				// returned under erapdetails.
				Object erapdetails = new DatabaseConf(HomeActivity.getContext()).getErapDetails(cfrUnNum, cfrPsn);
				jObject.put("erapdetails", erapdetails);
				jObject.put("special_provision", cfrSp);
				jObject.put("nonexempt", dbConnection.getInt(resultSet1, "cfr_non_exempt"));
				jObject.put("zone", dbConnection.getString(resultSet1, "cfr_zone"));
				// cfr_pp is exposed as primary_placard, which UnInfo reads to detect the "0" case.
				jObject.put("primary_placard", dbConnection.getString(resultSet1, "cfr_pp"));

				if(!cfrClass1CompGrp.equals("")) {
					jObject.put("group_name", dbConnection.getString(resultSet1, "cfr_class1_comp_grp"));
				} else {
					jObject.put("group_name", "");
				}

				jObject.put("secondary_placard", dbConnection.getString(resultSet1, "cfr_sub_risk"));
				jObject.put("name", dbConnection.getString(resultSet1, "cfr_class"));
				jObject.put("dangerous_placard", dbConnection.getInt(resultSet1, "cfr_dngr_placard"));
				jObject.put("weight_index", dbConnection.getString(resultSet1, "cfr_weight_index"));
				jObject.put("detonator_type", dbConnection.getString(resultSet1, "cfr_det_or_methane"));
				jObject.put("cfr_sub_placard", dbConnection.getString(resultSet1, "cfr_sub_placard"));

				jArray1.put(jObject);
			}      
		} catch (Exception jexc) {
			jexc.printStackTrace();
			log.error(TAG, "JSON Exception caught while executing getUNNumberInfo query message: "+jexc.getMessage());
			throw new DGSMSNestableException(50, "JSON Exception caught while executing getUNNumberInfo query");
		} finally {
			try {
				if (dbConnection != null) { 
					if (resultSet1 != null)
						resultSet1.close();
					dbConnection.closeConnections();
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
		return jArray1;
	}
}
