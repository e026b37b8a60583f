/*
 * Validates dangerous-goods items and stores them in the transaction_details table for one user's
 * open transaction, and soft-deletes single rows again. processTransaction walks the JSON "Data"
 * array item by item. For each item it checks compatibility-group letters against rows already
 * open for the same user_id and transaction_id, using displayGroupNameCalculation and the
 * class1_group_compatibility table, and may run a class segregation check through DatabaseConf. It
 * then sets safety_permit flags, inserts the row and recomputes dangerous_placard for rows sharing
 * its primary_placard. deleteFromTransaction marks one row with transaction_status 1, which the
 * open-transaction reads here skip, and may restore dangerous_placard to 1. Every value placed in
 * SQL text goes through quote or is a number.
 */
package org.com.seldetra.dgsms.us.model;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.alertdialog.AlertPlacardingType;
import com.seldetra.dgsms.us.logs.Log;
import com.seldetra.dgsms.us.utils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.com.ideabytes.dgsms.us.model.exceptions.DGSMSNestableException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and the shared log; each method opens its own DBConnection from
 * HomeActivity's context.
 */
public class InsertIntoTransctn implements DBConstants {
	private static final String TAG = "InsertIntoTransctn";
	private static Log log = new Log();
	/**
	 * These codes are handed to DBConnection with each query; their effect is decided inside
	 * DBConnection.
	 */
	private static int dbCodeRead = 1;
	private static int dbCodeInsert = 0;

	/**
	 * Returns a Values with code "00" and "Success" once every item passes, or a "99"/"89" Values
	 * at the first item that fails a group or class check. Items before a failing one are already
	 * inserted, and items after it are never read. With an empty Data array the loop does not run,
	 * len stays 0, and the result is ("00", "Success", null, null). JSON failures and any other
	 * exception are rethrown as DGSMSNestableException code 30.
	 */
	@SuppressWarnings("null")
	public static Values processTransaction(JSONObject jsnobject,
			int placard_holders) {
		DBConnection dBConnection;
		dBConnection = new DBConnection(HomeActivity.getContext());
		Values values;
		// Declared outside the try so the finally block can close them even after an early return.
		Cursor resultSet1 = null, resultSet2 = null, resultSet3 = null, resultSet4 = null, resultSet5 = null;
		JSONObject jsnobject1;
		// Never changed in this method, so reaching the end yields code "00"; every failure leaves
		// through an early return instead.
		String error_code1 = "00";
		String error_msg1 = "Success";
		// Set to the item's group_name only when a compatibility check against earlier rows
		// passes; it carries over between items.
		String display_groupName = "";


		try {
			JSONArray dataArray = jsnobject.getJSONArray("Data");
			String bl, un_number, segregation_value, name, pkg_group, nos, primary_placard, secondary_placard, user_id, transaction_id, description, inserted_date_time, zone, detonatorType;
			double dg_weight, gross_weight, weight_in_kgs;
			int consignee_danger, un_style, weight_type, overridden, isBulk, number_of_units, dangerous_placard, dangerous_placard_status_count,bulk_placard_status;
			double weight_index_real;
			// Never reassigned, so each insert writes the quoted text 'null' into check3Status.
			String check3Status = null;
			String group_name = null;
			int nonexempt = 0, bl_class_weight_count, special_provision = 0;
			// Length of the JSON text of the earlier rows' group names for the current item; after
			// the loop it decides which group name is returned.
			int len = 0;
			String display_name = null;
			String unnumberForGroup;
			String nameForS;
			// Read once from a static field and stored in bulk_placard_status for every item of
			// this call.
			bulk_placard_status = AlertPlacardingType.placardingType;
			android.util.Log.v(TAG, "bulk_placard_status :" + bulk_placard_status);
			// Rows inserted by earlier passes count as existing rows for later passes, so the
			// checks for item j see items 0 to j-1 of the same transaction.
			for (int j = 0; j < dataArray.length(); j++) {
				jsnobject1 = dataArray.getJSONObject(j);
				bl = jsnobject1.getString("bl");
				un_number = jsnobject1.getString("un_number");
				consignee_danger = jsnobject1.getInt("consignee_danger");
				un_style = jsnobject1.getInt("un_style");
				// Reset on each pass so that an empty string stores 0 instead of the previous
				// item's value; non-numeric text throws NumberFormatException, which surfaces as
				// code 30.
				special_provision = 0;
				if (!(jsnobject1.getString("special_provision").isEmpty())) {
					special_provision = Integer.parseInt(jsnobject1
							.getString("special_provision"));
				}
				dg_weight = jsnobject1.getDouble("dg_weight");
				gross_weight = jsnobject1.getDouble("gross_weight");
				number_of_units = jsnobject1.getInt("number_of_units");
				group_name = jsnobject1.getString("group_name");
				segregation_value = jsnobject1.getString("segregation_value");
				weight_type = jsnobject1.getInt("weight_type");
				name = jsnobject1.getString("name");
				weight_in_kgs = jsnobject1.getDouble("weight_in_kgs");
				pkg_group = jsnobject1.getString("pkg_group");
				nos = jsnobject1.getString("nos");
				dangerous_placard = jsnobject1.getInt("dangerous_placard");
				primary_placard = jsnobject1.getString("primary_placard");
				secondary_placard = jsnobject1.getString("secondary_placard");
				String weight_indexString = jsnobject1
						.getString("weight_index");
				// An empty weight_index is stored as 0.0; any other non-numeric text throws and
				// surfaces as code 30.
				if (weight_indexString.equals("")) {
					weight_index_real = 0.00;
				} else {
					weight_index_real = Double.parseDouble(weight_indexString);
				}
				user_id = jsnobject1.getString("user_id");
				transaction_id = jsnobject1.getString("transaction_id");
				description = jsnobject1.getString("description");
				inserted_date_time = jsnobject1
						.getString("inserted_date_time");
				isBulk = jsnobject1.getInt("isBulk");
				zone = jsnobject1.getString("zone");
				overridden = jsnobject1.getInt("overridden");
				// The values are discarded, but getString throws JSONException when a key is
				// absent, so both keys must be present.
				jsnobject1.getString("user_id_web");
				jsnobject1.getString("transaction_id_web");
				String safety_permit_string = jsnobject1.getString("safety_permit");
				detonatorType = jsnobject1.getString("detonator_type");
				// Counters are reset per item; dangerous_placard_local is what goes into
				// dangerous_placard, while the raw value goes into dangerous_placard_original.
				dangerous_placard_status_count = 0;
				bl_class_weight_count = 0;
				int dangerous_placard_local = dangerous_placard;

				// Runs before the compatibility checks, so this update remains even if the item is
				// rejected below.
				if ((safety_permit_string.equals("1"))) {
					if ((name.equalsIgnoreCase("1.1")
							|| name.equalsIgnoreCase("1.2") || name
								.equalsIgnoreCase("1.3"))) {
						DBConnection dbConnection = new DBConnection(
								HomeActivity.getContext());
						String query11 = "UPDATE `transaction_details` SET `safety_permit`='1' where ",
								query12 = "user_id = " + quote(user_id),
								query13 = " and transaction_id = ",
								query14 = quote(transaction_id)
										+ " and transaction_status != 1", query15 = " and (name = '1.1' OR  name = '1.2' OR  name = '1.3') ";

						String query17 = query11 + query12 + query13 + query14
								+ query15;
						log.debug(TAG, " update safety permit : " + query17);
						dbConnection.getResultSetForInsertOrUpdate(query17,
								dbCodeInsert);
					}
				}

				// Reads every open row of this user's transaction, including rows inserted earlier
				// in this same loop.
				String query = "select group_name,un_number,name from transaction_details where user_id = "
						+ quote(user_id) + " and transaction_id"
						+ " = " + quote(transaction_id) + " and "
						+ "transaction_status != 1";

				resultSet1 = dBConnection.getResultSetForSelect(query,
						dbCodeRead);

				String group_nameFromResultsetString = "";
				JSONArray group_nameFromResultset = new JSONArray();
				JSONArray unnumberForGroupJArray = new JSONArray();
				JSONArray nameForSJArray = new JSONArray();
				// Builds three parallel arrays in cursor order; the group and UN-number arrays are
				// then tested as JSON text with contains.
				while (dBConnection.hasNextElement(resultSet1)) {
					String group_name_rs = "";
					group_name_rs = dBConnection
							.getString(resultSet1, "group_name");
					unnumberForGroup = dBConnection.getString(resultSet1,
							"un_number");
					nameForS = dBConnection.getString(resultSet1, "name");
					unnumberForGroupJArray.put(unnumberForGroup);
					nameForSJArray.put(nameForS);
					group_nameFromResultset.put(group_name_rs);
				}
				// Example: earlier rows with UN0012 and UN0014 give ["UN0012","UN0014"], so the
				// contains tests below are substring matches on this text.
				String unnumberForGroupJArrayinString = unnumberForGroupJArray.toString();
				group_nameFromResultsetString = group_nameFromResultset
						.toString();
				len = group_nameFromResultsetString.length();
				// an empty JSON array prints as "[]", so more than 2 chars means earlier rows exist
				if (group_nameFromResultsetString.length() > 2) {
					// For these four UN numbers, any earlier group letter among A, B, C, D, E, F,
					// H, J, K, L or N rejects the item. For example, earlier ["S"] passes, but
					// ["S","D"] returns "99".
					if(un_number.equals("UN0333")||un_number.equals("UN0334")||un_number.equals("UN0335")||un_number.equals("UN0336")){
						if (group_nameFromResultsetString.contains("A")) {
							values = new Values("99",
									"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
									null, null);
							return values;
						} else if (group_nameFromResultsetString.contains("B")
								|| group_nameFromResultsetString.contains("C")
								|| group_nameFromResultsetString.contains("D")
								|| group_nameFromResultsetString.contains("E")
								|| group_nameFromResultsetString.contains("F")
								|| group_nameFromResultsetString.contains("H")
								|| group_nameFromResultsetString.contains("J")
								|| group_nameFromResultsetString.contains("K")
								|| group_nameFromResultsetString.contains("L")
								|| group_nameFromResultsetString.contains("N")) {
							values = new Values("99",
									"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
									null, null);
							return values;
						} else {
							display_groupName = group_name;
						}
					}else if (group_name.equals("C") || group_name.equals("D")
							|| group_name.equals("E") || group_name.equals("N")) {
						log.debug(TAG, "For class C");
						if (!(unnumberForGroupJArrayinString.contains("0333"))&&!(unnumberForGroupJArrayinString.contains("0334"))&&!(unnumberForGroupJArrayinString.contains("0335"))&&!(unnumberForGroupJArrayinString.contains("0336"))) {
							// The substring drops the outer brackets, e.g. ["B","C"] becomes
							// "B","C", which displayGroupNameCalculation wraps back into an array.
							String result_group_name = displayGroupNameCalculation(
									group_name,
									group_nameFromResultsetString.substring(
											1, len - 1));
							log.debug(TAG, "group name result ***** : "
									+ result_group_name);
							// An "X" anywhere in the looked-up cells marks at least one
							// incompatible pairing, and the whole item is refused.
							if (result_group_name.contains("X")) {
								values = new Values("99",
										"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
										null, null);
								return values;
							} else {
								display_groupName = group_name;
							}
						} else {
							values = new Values("99",
									"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
									null, null);
							return values;
						}

					} else if (group_name.equals("L")) {
						// An L item is refused when earlier rows already hold group L but none
						// holds its UN number; in every other case it goes to the table lookup,
						// even when no L row exists yet.
						if (!(unnumberForGroupJArrayinString.contains(un_number))&& group_nameFromResultsetString.contains("L")) {
						
							values = new Values("99",
									"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
									null, null);
							return values;
						}else {
							String result_group_name = displayGroupNameCalculation(
								group_name,
								group_nameFromResultsetString.substring(1,len - 1));
						log.debug(TAG, "group name result ***** : "
								+ result_group_name);
						
						if (result_group_name.contains("X")) {
							values = new Values("99",
									"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
									null, null);
							return values;
						} else {
							
								display_groupName = group_name;
	                         
						}
						}
					} else if (!(group_name.equals(""))) {
							log.debug(TAG,"For class B");
						String result_group_name = displayGroupNameCalculation(
								group_name,
								group_nameFromResultsetString.substring(1,
										len - 1));
						log.debug(TAG, "group name result ***** : "+ result_group_name);
						if (result_group_name.contains("X")) {
							values = new Values("99",
									"Cannot Accept Load. Compatibility Group Letter Doesn't Match",
									null, null);
							return values;
						} else {
							display_groupName = group_name;
						}
					}

				}
				// A 2.3 item in zone B is stored and segregated under the name "2.3_Zb", not
				// "2.3".
				if (zone.equals("B") && name.equals("2.3")) {
					name = name + "_Zb";
				}
				// After segregation runs, the outcome is read from the static Values.error_code1,
				// which is shared state and is also cleared below.
				if (segregation_value.equals("0")) {
					DatabaseConf dbConf = new DatabaseConf(
							HomeActivity.getContext());
					dbConf.segregation(user_id, transaction_id, name, zone);
					// Membership is a substring test on this comma-joined text.
					String nitrateResultForClass1UNnumbers = "UN2067,UN3375,UN2426,UN1942";
					boolean nitrateResult = false;
					boolean nitrateResultForClass1 = false;
				
					if (nitrateResultForClass1UNnumbers.contains(un_number)) {
						nitrateResultForClass1 = new DatabaseConf(
								HomeActivity.getContext())
								.nitrateUnNumberSegregationForClass1(user_id,
										transaction_id);
						
					}
					// A "99" for classes 1.1, 1.2 or 1.5 is cleared when
					// nitrateUnNumberSegregation returns true. For example, with code "99" and a
					// true result, the code becomes "" and neither rejection below fires.
					if (Values.error_code1.equals("99")
							&& (name.equals("1.1") || name.equals("1.2") || name
									.equals("1.5"))) {
						nitrateResult = new DatabaseConf(
								HomeActivity.getContext())
								.nitrateUnNumberSegregation(user_id,
										transaction_id);
					} if (nitrateResult && Values.error_code1.equals("99")) {
						Values.error_code1 = "";
					}
					// Likewise, a true class 1 nitrate result for the four listed UN numbers
					// clears a "99".
					if (nitrateResultForClass1
							&& Values.error_code1.equals("99")) {
						Values.error_code1 = "";
					}
					if (Values.error_code1.equals("99")) {
						values = new Values("99",
								"Cannot Accept Load. Compatibility Class Doesn't Match",
								null, null);
						return values;
					}else if (Values.error_code1.equals("89")) {
						values = new Values("89",
								"Cannot Accept Load. Compatibility Class Doesn't Match",
								null, null);
						return values;
					}
				}

				// An item with a secondary placard and dangerous_placard 1 is stored with 0 in
				// dangerous_placard and 1 in dangerous_placard_original.
				if (!(secondary_placard.equals("")) && dangerous_placard == 1) {
					dangerous_placard_local = 0;
				}

				// These four updates are independent and can all run for one item. They only flag
				// existing open rows; the new row gets its own safety_permit from
				// safety_permit_string in the insert below.
				if (safety_permit_string.equals("1")) {
					if ((name.equalsIgnoreCase("1.1")
							|| name.equalsIgnoreCase("1.2") || name
								.equalsIgnoreCase("1.3"))) {
						String query11 = "UPDATE `transaction_details` SET `safety_permit`='1' where ",
								query12 = "user_id = " + quote(user_id),
								query13 = " and transaction_id = ",
								query14 = quote(transaction_id) + " and transaction_status != 1",
								query15 = " and (`name` =  '1.1' OR  `name` =  '1.2' OR  `name` =  '1.3') ";
                        
						String query16 = query11 + query12 + query13 + query14
								+ query15;
						log.debug(TAG, " update safety permit : " + query16);
						dBConnection.getResultSetForInsertOrUpdate(query16,
								dbCodeInsert);
					}
					if ((name.equalsIgnoreCase("1.5"))) {
						String query11 = "UPDATE `transaction_details` SET `safety_permit`='1' where ",
								query12 = "user_id = " + quote(user_id),
								query13 = " and transaction_id = ",
								query14 = quote(transaction_id) + " and transaction_status != 1",
								query15 = " and (`name` =  '1.5') ";
                        
						String query16 = query11 + query12 + query13 + query14
								+ query15;
						log.debug(TAG, " update safety permit : " + query16);
						dBConnection.getResultSetForInsertOrUpdate(query16,
								dbCodeInsert);
					}
					if ((zone.equalsIgnoreCase("C") || zone
							.equalsIgnoreCase("D"))) {
						String query11 = "UPDATE `transaction_details` SET `safety_permit`='1' where ",
								query12 = "user_id = " + quote(user_id),
								query13 = " and transaction_id = ",
								query14 = quote(transaction_id) + " and transaction_status != 1",
								query15 = " and (`zone` =  'C' OR  `zone` =  'D' )";
                        
						String query16 = query11 + query12 + query13 + query14
								+ query15;
						log.debug(TAG, " update safety permit : " + query16);
						dBConnection.getResultSetForInsertOrUpdate(query16,
								dbCodeInsert);
					}
					// A non-2.3 bulk item with detonator type M flags the open bulk 2.1 rows of
					// the transaction.
					if (!(name.equalsIgnoreCase("2.3")) && (detonatorType.equalsIgnoreCase("M")) && (isBulk == 1)) {
						String query11 = "UPDATE `transaction_details` SET `safety_permit`='1' where ",
								query12 = "user_id = " + quote(user_id),
								query13 = " and transaction_id = ",
								query14 = quote(transaction_id) + " and transaction_status != 1",
								query15 = " and (`name` =  '2.1' AND  `isBulk` =  '1')";
                        
						String query16 = query11 + query12 + query13 + query14
								+ query15;
						log.debug(TAG, " update safety permit : " + query16);
						dBConnection.getResultSetForInsertOrUpdate(query16,
								dbCodeInsert);
					}
					
				}
				// transaction_status and push_status start as '0', which keeps the row visible to
				// the open-transaction reads. Integer.parseInt on safety_permit_string throws for
				// non-numeric text, giving code 30.
				String query3 = "INSERT INTO transaction_details"
						+ " ( bl,un_number,dg_weight,pkg_group,gross_weight,number_of_units,weight_type,weight_in_kgs,group_name,name,dangerous_placard,dangerous_placard_original,primary_placard,secondary_placard,weight_index,user_id,transaction_id,description,isBulk,overridden,zone,check3Status,nonexempt,consignee_danger,un_style,special_provision,bulk_placard_status,safety_permit,detonator_type,transaction_status,push_status,inserted_date_time,nos)";
				String query3Values = query3
						+ " VALUES ("
						+ quote(bl)
						+ ","
						+ quote(un_number)
						+ ","
						+ dg_weight
						+ ","
						+ quote(pkg_group)
						+ ","
						+ gross_weight
						+ ","
						+ number_of_units
						+ ","
						+ weight_type
						+ ","
						+ weight_in_kgs
						+ ","
						+ quote(group_name)
						+ ","
						+ quote(name)
						+ ","
						+ dangerous_placard_local
						+ ","
						+ dangerous_placard
						+ ","
						+ quote(primary_placard)
						+ ","
						+ quote(secondary_placard)
						+ ","
						+ weight_index_real
						+ ","
						+ quote(user_id)
						+ ","
						+ quote(transaction_id)
						+ ","
						+ quote(description)
						+ ","
						+ isBulk
						+ ","
						+ overridden
						+ ","
						+ quote(zone)
						+ ",'"
						+ check3Status
						+ "','"
						+ nonexempt
						+ "','"
						+ consignee_danger
						+ "','"
						+ un_style
						+ "','"
						+ special_provision
						+ "',"
						+ bulk_placard_status
						+ ","
						+ Integer.parseInt(safety_permit_string)
						+ ","
						+ quote(detonatorType)
						+ ",'0','0',"
						+ quote(inserted_date_time)
						+ ","
						+ quote(nos)
						+ ")";
				dBConnection.getResultSetForInsertOrUpdate(query3Values,
						dbCodeRead);
				log.debug(TAG, " query3 " + query3Values);
				// Counts bl values whose summed weight_in_kgs, among open rows with this primary
				// placard, exceeds 1000. For example, two rows on one bl with 600 and 500 give
				// 1100, so the count is 1.
				String query4 = "select count(*) from (select bl"
						+ ","
						+ "sum(weight_in_kgs"
						+ ") wt "
						+ "from transaction_details"
						+ " where transaction_status"
						+ " != 1"
						+ " and primary_placard"
						+ " = "
						+ quote(primary_placard)
						+ " and user_id"
						+ " = "
						+ quote(user_id)
						+ " and transaction_id"
						+ " = "
						+ quote(transaction_id)
						+ " group by bl"
						+ ") t where wt >1000";
				resultSet3 = dBConnection.getResultSetForSelect(query4,
						dbCodeRead);
				// count(*) yields a single row, so the loop leaves that one value.
				while (dBConnection.hasNextElement(resultSet3)) {
					bl_class_weight_count = dBConnection.getInt(resultSet3,
							"count(*)");
				}

				// The just-inserted row is included here when it was stored with dangerous_placard
				// 0.
				String query5 = "select count(*) from transaction_details"
						+ " where transaction_status"
						+ " != \'1\'"
						+ " and primary_placard"
						+ " = "
						+ quote(primary_placard)
						+ " and dangerous_placard"
						+ " = 0"
						+ " and user_id"
						+ " = "
						+ quote(user_id)
						+ " and transaction_id"
						+ " = "
						+ quote(transaction_id);
				resultSet4 = dBConnection.getResultSetForSelect(query5,
						dbCodeRead);
				while (dBConnection.hasNextElement(resultSet4)) {
					dangerous_placard_status_count = dBConnection.getInt(
							resultSet4, "count(*)");
				}

				// Either condition sets dangerous_placard to 0 for every open row of this
				// transaction that shares the item's primary placard.
				if (bl_class_weight_count > 0
						|| dangerous_placard_status_count > 0) {
					String query6 = "update transaction_details"
							+ " set dangerous_placard"
							+ " = 0 where transaction_status"
							+ " != '1'"
							+ " and primary_placard"
							+ " = "
							+ quote(primary_placard)
							+ " and user_id"
							+ " = "
							+ quote(user_id)
							+ " and transaction_id"
							+ " = "
							+ quote(transaction_id);
					dBConnection.getResultSetForInsertOrUpdate(query6,
							dbCodeRead);
				}
				
				// Sorted as text, so a leading "1.4" appears only when no name sorts lower, such
				// as "1.1".
				String selectQueryForClass = "select name from transaction_details"
						+ " where user_id"
						+ " = "
						+ quote(user_id)
						+ " and transaction_id"
						+ " = "
						+ quote(transaction_id)
						+ " and transaction_status"
						+ " != "
						+ "\'1\' "
						+ " order by name";
						
				 android.util.Log.v(TAG, "selectQueryForClass " + selectQueryForClass);
				resultSet5 = dBConnection.getResultSetForSelect(
						selectQueryForClass, dbCodeRead);
				 JSONArray namesOfPlacard = new JSONArray();
				 while (dBConnection.hasNextElement(resultSet5)) {

						display_name = dBConnection.getString(resultSet5, "name");
						
						namesOfPlacard.put(display_name);
						

					}
				 String namesOfPlacardInString = namesOfPlacard.toString();
				 // splitting on quotes puts the class names at the odd indexes; a leading 1.4 is skipped
				 String[] ac = namesOfPlacardInString.split("\"");
				
				 // For example, ["1.4","2.1"] splits into [, 1.4, ",", 2.1, ], so 2.1 is chosen.
				 // ["1.4"] alone splits into three parts and keeps 1.4. "[]" yields one part, so
				 // ac[1] throws, which surfaces as code 30.
				 if (ac[1].equals("1.4") && ac.length > 3) {
					 display_name = ac[3];
					} else {
						display_name = ac[1];
						
					}
			}

			// len reflects only the last item. If that item found no earlier open rows, its raw
			// group_name is returned; otherwise display_groupName is returned.
			if (!(len > 2)) {
				values = new Values(error_code1, error_msg1, group_name,
						display_name);
			} else {
				values = new Values(error_code1, error_msg1, display_groupName,
						display_name);
			}

		} catch (JSONException je) {
			// The stack trace is also written to a Debug note under FOLDER_PATH_DEBUG before the
			// exception is rethrown.
			je.printStackTrace();
			StringWriter errors = new StringWriter();
			je.printStackTrace(new PrintWriter(errors));
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug",
					errors.toString());
			dBConnection.displayLog(
					"Exception caught while executing getPlayCard query "
							+ "message: " + je.getMessage(),
					"error");
			throw new DGSMSNestableException(30L,
					"JSON exception caught while executing getPlayCard query");
		} catch (Exception se) {
			// This catches everything else, including NumberFormatException and array index errors
			// from the loop, and rethrows it as code 30 without a note file.
			se.printStackTrace();
			dBConnection.displayLog(
					"Exception caught while executing getPlayCard query "
							+ "message: " + se.getMessage(),
					"error");
			throw new DGSMSNestableException(30L,
					"Exception caught while executing getPlayCard query");
		} finally {
			// close result set
			try {
				// This runs after early returns as well. A failure here throws code 50, which
				// replaces any exception already in flight.
				close(resultSet1);
				close(resultSet2);
				close(resultSet3);
				close(resultSet4);
				close(resultSet5);
				dBConnection.closeConnections();
			} catch (Exception e) {
				e.printStackTrace();
				dBConnection.displayLog(
						"Exception caught while closing the connection "
								+ "message: " + e.getMessage(),
						"error");
				throw new DGSMSNestableException(
						50L,
						"Exception caught while closing the connection");
			}// end of catch block
		}// end of finally block

		return values;
	}

	/**
	 * array is JSON text with user_id and id. Sets transaction_status 1 on that row if it belongs
	 * to the user. It then counts, across all open rows of the user and not just one transaction,
	 * the bl values over 1000 total weight plus the rows with dangerous_placard_original 0. When
	 * both counts are zero, dangerous_placard is set back to 1 for the user's open rows sharing
	 * the deleted row's primary placard.
	 */
	public static void deleteFromTransaction(String array) {
		DBConnection dbConnection = new DBConnection(
				HomeActivity.getContext());
		// The placard value restored when nothing keeps the placard suppressed.
		int primary_placard_2 = 1;
		String user_id, primary_placard = null, query, query1, query3, query5, query6, col_id, queryForTwoPointTwo, queryTodeleteTwoPointTwo;
		JSONObject jsnobject;
		DBConnection update;
		Cursor resultSet1 = null, resultSet2 = null, resultSet3 = null;
		int danger_count = 0, transaction_status = 0;
		String pp = null, tempTransactionId = "";
		try {
			jsnobject = new JSONObject(array);
			user_id = jsnobject.getString("user_id");
			col_id = jsnobject.getString("id");
			
			
			// Found only while the row is still open; otherwise primary_placard stays null, and
			// quote turns it into the text 'null' in the later update.
			query6 = "select primary_placard from transaction_details"
					+ " where transaction_status = 0  and id"
					+ " = " + quote(col_id);
			dbConnection.resultSet = dbConnection.getResultSetForSelect(
					query6, dbCodeRead);

			log.debug("InsertIntoTransctn", "query6:" + query6);
			while (dbConnection.hasNextElement(dbConnection.resultSet)) {
				primary_placard = dbConnection.getString(
						dbConnection.resultSet, "primary_placard");
				log.debug("InsertIntoTransctn", "primary_placard"
						+ primary_placard);
			}
			
			

			// Reads regardless of status, so the transaction id is known even for an already
			// deleted row; it stays "" when the id matches nothing.
			queryForTwoPointTwo = "select primary_placard,transaction_status,transaction_id from transaction_details"
					+ " where id"
					+ " = "
					+ quote(col_id);
			resultSet1 = dbConnection.getResultSetForSelect(
					queryForTwoPointTwo, dbCodeRead);
			while (dbConnection.hasNextElement(resultSet1)) {
				pp = dbConnection.getString(resultSet1, "primary_placard");
				transaction_status = dbConnection.getInt(resultSet1,
						"transaction_status");
				tempTransactionId= dbConnection.getString(resultSet1, "transaction_id");
			}
			if ("2.2".equals(pp) && transaction_status == 1) {
				queryTodeleteTwoPointTwo = "update transaction_details"
						+ " set transaction_status = 1" + " where id"
						+ " = " + quote(col_id)
						+ " and user_id" + " = " + quote(user_id);
				log.debug("InsertIntoTransctn", "*****Delete *****"
						+ queryTodeleteTwoPointTwo);
				dbConnection.getResultSetForInsertOrUpdate(
						queryTodeleteTwoPointTwo, dbCodeRead);
			}			
			// Matches on both id and user_id, so an id owned by another user is left unchanged.
			query = "update transaction_details"
					+ " set transaction_status = 1" + " where id"
					+ " = " + quote(col_id)
					+ " and user_id" + " = " + quote(user_id);
			
			dbConnection
			.getResultSetForInsertOrUpdate(query, dbCodeRead);
				log.debug(TAG, "query:" + query);
				DatabaseConf conf=new DatabaseConf(HomeActivity.getContext());
				conf.updateTwoPointTwoAndIsbulkZeroToTwo(user_id, tempTransactionId);
			// Includes every open row of the user, and the count is added into danger_count
			// together with query3's count.
			query1 = "select count(*) from (select bl"
					+ ","
					+ "sum(weight_in_kgs"
					+ ") wt " + "from transaction_details"
					+ " where transaction_status != 1"
					+ " and user_id" + " = " + quote(user_id)
					+ " group by bl"
					+ ") t where wt > " + 1000;
			resultSet2 = dbConnection.getResultSetForSelect(query1,
					dbCodeRead);
			log.debug(TAG, "query1:" + query1);
			while (dbConnection.hasNextElement(resultSet2)) {
				danger_count += dbConnection
						.getInt(resultSet2, "count(*)");
			}

			// Uses dangerous_placard_original, so a row inserted with 0 keeps blocking the reset
			// even if later updates changed dangerous_placard.
			query3 = "select count(*) as val from transaction_details"
					+ " where transaction_status"
					+ " != 1"
					+ " and (dangerous_placard_original = "
					+ "0"
					+ " )"
					+ " and user_id"
					+ " = "
					+ quote(user_id);

			resultSet3 = dbConnection.getResultSetForSelect(query3,
					dbCodeRead);
			log.debug(TAG, "query3:" + query3);
			while (dbConnection.hasNextElement(resultSet3)) {
				danger_count += dbConnection.getInt(resultSet3,
						"val");
			}

			// For example, with no bl over 1000 and no row with original 0, danger_count is 0 and
			// the placard is set to 1.
			if (danger_count < 1) {
				query5 = "update transaction_details"
						+ " set dangerous_placard"
						+ " = "
						+ primary_placard_2
						+ " where transaction_status"
						+ " != 1"
						+ " and primary_placard"
						+ " = "
						+ quote(primary_placard)
						+ " and user_id"
						+ " = "
						+ quote(user_id);
				update = new DBConnection(
						HomeActivity.getContext());
				update.getResultSetForInsertOrUpdate(query5,
						dbCodeRead);
				log.debug(TAG, "query5:" + query5);
			}

		} catch (JSONException je) {
			je.printStackTrace();
			log.error(TAG,
					"JSON exception caught while executing deleteFromTransaction query");
			throw new DGSMSNestableException(
					30L,
					"JSON exception caught while executing deleteFromTransaction query");
		} finally {
			// close result set
			try {
				close(resultSet1);
				close(resultSet2);
				close(resultSet3);
				if (dbConnection != null) {
					dbConnection.closeConnections();
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error(TAG,
						"Exception caught while closing the connection "
								+ "message: " + e.getMessage());
				throw new DGSMSNestableException(
						50L,
						"Exception caught while closing the connection");
			}// end of catch block
		}// end of finally block

	}

	/**
	 * group_name becomes a column name, with backticks doubled inside the backtick quoting.
	 * group_nameFromResultset is the bracketless JSON list of earlier groups. Each entry becomes a
	 * quoted IN item, e.g. "B","C" gives group1 IN ('B','C'). Returns the JSON array text of that
	 * column's cells for the matching rows. A column or parse failure is rethrown as code 30.
	 */
	public static String displayGroupNameCalculation(String group_name,
			String group_nameFromResultset) {
		DBConnection dbConnection = new DBConnection(
				HomeActivity.getContext());
		Cursor resultSet = null;
		String selectQuery;
		JSONArray unnumberForGroupJArray = new JSONArray();
		try {
			// Restores the brackets so the JSON parser splits the entries and removes their quotes
			// before they are requoted for SQL.
			JSONArray groups = new JSONArray("[" + group_nameFromResultset + "]");
			StringBuilder groupList = new StringBuilder();
			for (int i = 0; i < groups.length(); i++) {
				if (i > 0) {
					groupList.append(",");
				}
				groupList.append(quote(groups.getString(i)));
			}
			selectQuery = "SELECT `" + group_name.replace("`", "``") + "` FROM "
			+ "class1_group_compatibility" + " where group1 IN ("
			+ groupList + "" + ")";
			log.debug(TAG, "select query for group name : " + selectQuery);
			resultSet = dbConnection.getResultSetForSelect(selectQuery,
			dbCodeRead);
			while(dbConnection.hasNextElement(resultSet)) {
			unnumberForGroupJArray.put(dbConnection.getString(resultSet,
					group_name));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			log.error(TAG,
					"Exception caught while executing displayGroupNameCalculation query");

			throw new DGSMSNestableException(
					30L,
					"Exception caught while executing displayGroupNameCalculation query");
		} finally {
			try {
				close(resultSet);
				if (dbConnection != null) {
					dbConnection.closeConnections();
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error(TAG,
						"Exception caught while closing the connection "
								+ "message: " + e.getMessage());
				throw new DGSMSNestableException(
						50L,
						"Exception caught while closing the connection");
				
							}
		}
		
		return unnumberForGroupJArray.toString();
		
	}

	
	/**
	 * Null-safe, because cursors that were never opened are still passed here from the finally
	 * blocks.
	 */
	private static void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * String.valueOf turns null into the text null. sqlEscapeString then wraps the value in single
	 * quotes and doubles any inner quote, so a'b becomes 'a''b'.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
