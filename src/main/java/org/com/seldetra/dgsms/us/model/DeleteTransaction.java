/*
 * Deletes one transaction entry and then recomputes the safety_permit flag for whole groups of
 * transaction_details rows. deleteFromTransaction packs the three ids into JSON text, passes it to
 * InsertIntoTransctn, and then calls updateSafetyPermitMessage. updateSafetyPermitMessage runs
 * four aggregate queries in a fixed order. Each one sums weight_in_kgs for one group of rows whose
 * transaction_status is not 1, then sets safety_permit to '1' or '0' on every row of that group. A
 * row can belong to more than one group, for example class 1.1 in zone C, and then the flag
 * written by the later group wins.
 */
package org.com.seldetra.dgsms.us.model;

import android.database.Cursor;

import com.seldetra.dgsms.us.HomeActivity;

import org.com.ideabytes.dgsms.us.model.exceptions.DGSMSNestableException;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTransaction implements DBConstants {

	private final String TAG = DeleteTransaction.class.getSimpleName();
	/**
	 * Codes passed to DBConnection with each call: 1 for selects and 0 for inserts or updates.
	 */
	private static int dbCodeRead = 1, dbCodeInsert = 0;

	/**
	 * The delete request is sent as JSON text with keys user_id, transaction_id and id. Failures,
	 * including the DGSMSNestableException thrown by the permit update (it is unchecked), are
	 * printed and not rethrown, and false is returned.
	 */
	public boolean deleteFromTransaction(String colid,String userid,
			                                                   String transactionId) {
	try {
		JSONObject jObject = new JSONObject();
		jObject.put("user_id", userid);
		jObject.put("transaction_id", transactionId);
		jObject.put("id", colid);
		// The delete call receives the JSON text, for example
		// {"user_id":"u","transaction_id":"t","id":"c"}, with keys in whatever order JSONObject
		// serialises them.
		InsertIntoTransctn.deleteFromTransaction(jObject.toString());
		

       // This runs only after the delete call has returned, so the totals are read from the table
       // as the delete left it. If this step throws, the delete has already run, yet the method
       // still returns false.
       updateSafetyPermitMessage(transactionId,userid);
       return true;
	}catch(JSONException je){
		je.printStackTrace();

	}catch(NullPointerException npe){
		npe.printStackTrace();

	}catch(Exception e) {
		e.printStackTrace();
	}
		return false;
	}


	public void updateSafetyPermitMessage(String transactionId, String userId) {

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		try {
			//1.1,1.2,1.3 with safety permit ,total weight grater than 25 kg
			String selectQuery = "select SUM(`weight_in_kgs`) AS weight_in_kgs from transaction_details where  transaction_status != '1' and (`name` =  '1.1' OR  `name` =  '1.2' OR  `name` =  '1.3') and safety_permit = '1' ";
			// An aggregate SELECT without GROUP BY yields exactly one row, so each of these loops
			// runs once.
			resultSet = dbConnection.getResultSetForSelect(selectQuery, dbCodeRead); 
			while (dbConnection.hasNextElement(resultSet)) {

				double weightInKg = dbConnection.getDouble(resultSet, "weight_in_kgs");
				// Only rows already flagged '1' count toward the sum. For example, two flagged 1.2
				// rows of 15 kg give 30, which is above 25, so the flag is set. Exactly 25 clears
				// it, and once a group is cleared its rows no longer count in later
				// recomputations.
				if(weightInKg > 25) {
					// The update has no safety_permit filter, so it sets the flag on every
					// non-status-1 row in classes 1.1 to 1.3.
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='1' where  transaction_status != 1 and (`name` =  '1.1' OR  `name` =  '1.2' OR  `name` =  '1.3') ";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);
				} else {
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='0' where transaction_status != 1 and (`name` =  '1.1' OR  `name` =  '1.2' OR  `name` =  '1.3') ";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);
				}
			}

			// 1.5 with safety permit, total weight above the placard display weight
			String select1_5Query = "select SUM(`weight_in_kgs`) AS weight_in_kgs from transaction_details where  transaction_status != 1 and (`name` =  '1.5')  and safety_permit = '1' ";
			resultSet = dbConnection.getResultSetForSelect(select1_5Query, dbCodeRead);
			while (dbConnection.hasNextElement(resultSet))
			{
				double grossWeight = dbConnection.getDouble(resultSet,"weight_in_kgs");
				// This is a strict comparison against the placard display weight constant, so a
				// sum equal to it clears the flag.
				if (grossWeight > DGSMSConstants.PLACARD_DSPLY_WEIGHT)  
				{
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='1' where  transaction_status != 1 and (`name` =  '1.5') ";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);

				} else {
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='0' where transaction_status != 1 and (`name` =  '1.5' ) ";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);
				}
			}

			String selectQueryForZones = "select SUM(`weight_in_kgs`) AS weight_in_kgs from transaction_details where  transaction_status != 1 and (`zone` =  'C' OR  `zone` =  'D')  and safety_permit = '1' ";
			Cursor resultSet2 = dbConnection.getResultSetForSelect(selectQueryForZones, dbCodeRead);

			while (dbConnection.hasNextElement(resultSet2)) {

				double grossWeightZones = dbConnection.getDouble(resultSet2, "weight_in_kgs");
				// Unlike the class checks above, this uses >=, so a zone C/D sum of exactly
				// 13248.0 sets the flag.
				if(grossWeightZones >= 13248.0) {
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='1' where transaction_status != 1 and (`zone` =  'C' OR  `zone` =  'D')";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);

				} else {
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='0' where  transaction_status != 1 and (`zone` =  'C' OR  `zone` =  'D')";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);
				}
			}

			// bulk entries other than 2.3 with detonator type M
			String selectQueryFor2_1AndBulk = "select SUM(`weight_in_kgs`) AS weight_in_kgs from transaction_details where  transaction_status != 1 and (`name` !=  '2.3' AND  `isBulk` =  '1'  AND detonator_type = 'M')";
			Cursor resultSet3 = dbConnection.getResultSetForSelect(selectQueryFor2_1AndBulk, dbCodeRead);
			while (dbConnection.hasNextElement(resultSet3))
			{
				double grossWeight = dbConnection.getDouble(resultSet3,"weight_in_kgs");
				if (grossWeight >= 13248.0)
				{
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='1'  where  transaction_status != 1 and (`name` !=  '2.3' AND  `isBulk` =  '1'  AND detonator_type = 'M') ";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);

				} else {
					String updateSafetyPermit = "UPDATE `transaction_details` SET `safety_permit`='0' where  transaction_status != 1 and (`name` !=  '2.3' AND  `isBulk` =  '1'  AND detonator_type = 'M')";
					dbConnection.getResultSetForInsertOrUpdate(updateSafetyPermit, dbCodeInsert);
				}
			}

		} catch (Exception se) {
			se.printStackTrace();
			// Any failure is rethrown as an unchecked DGSMSNestableException with code 50.
			// deleteFromTransaction catches it and returns false.
			throw new DGSMSNestableException(50, "Exception caught while getting updateSafetyPermitMessage database");
		} finally {
			// If closing fails, the new exception replaces any exception that was already
			// propagating from the try block.
			try {
				if (resultSet != null) {
					resultSet.close(); 
				}
				if (dbConnection != null) {
					dbConnection.closeConnections();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
	}
}
