/*
 * Runs compatibility, segregation and placarding checks for a transaction against the local tables
 * transaction_details, temptransaction, segregation, CFR_un_info and placard_content. Every public
 * method follows the same pattern. It opens a fresh DBConnection, builds a query with values
 * escaped by quote, and walks the returned Cursor through hasNextElement to derive a result. A
 * finally block then closes the cursor and the connection, so no call leaves a connection open for
 * the next one. Query failures are rethrown as DGSMSNestableException with code 30 or 50. Verdict
 * methods return a Values whose first field is "00" to accept, or "99" or "89" to reject.
 */
package org.com.seldetra.dgsms.us.model;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.logs.Log;

import org.com.ideabytes.dgsms.us.model.exceptions.DGSMSNestableException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state beyond the context and a logger, so each method call is independent of
 * the others and may run in any order.
 */
public class DatabaseConf implements DBConstants{
	 
	 private static final String TAG = "DatabaseConf";
	 /**
	  * Mode arguments passed through to DBConnection with each query; they are only forwarded
	  * here, never interpreted.
	  */
	 private static int dbCodeRead = 1,dbCodeInsert = 0;
	
	Log log = new Log();
	/**
	 * Only isBulk builds its connection from this context; every other method uses
	 * HomeActivity.getContext() instead.
	 */
	private Context context = null;

	public DatabaseConf(Context context){

		this.context = context;
	}

	
	/**
	 * This method is used to get all the class details for a particular user and 
	 * check if the class is class 6.1 with both A and I in its details
	 * @param user_id
	 * @param transaction_id
	 * @return Status code like 00 success 99 fail
	 */

	public Values getClassSixCompatibility(String user_id, String transaction_id){
		Values values = null;
		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		JSONArray result;
		String name = "",zone = "",pkg_group = "",resultInString = "",selectNameQuery = "";
		try{
			log.debug(TAG, "getClassSixCompatibility------------3997");
			// Rows with transaction_status 1 are excluded, as in most queries below; quote turns
			// each id into a single-quoted SQL literal with embedded quotes doubled.
			selectNameQuery ="select name,zone,pkg_group " +
					"from transaction_details where user_id =" + quote(user_id) + " and transaction_id = " + quote(transaction_id) + " " +
					"and transaction_status != 1 ";
			resultSet = dbConnection.getResultSetForSelect(selectNameQuery,dbCodeRead);
			while(dbConnection.hasNextElement(resultSet)){
				// A fresh array per row joins name, zone and pkg_group into one string such as
				// ["6.1","A","I"], so a single substring test can look across all three fields at
				// once.
				result = new JSONArray();
				name = dbConnection.getString(resultSet, "name");
				zone = dbConnection.getString(resultSet,"zone");
				pkg_group = dbConnection.getString(resultSet, "pkg_group");
				result.put(name);
				result.put(zone);
				result.put(pkg_group);
				resultInString = result.toString();
				if(resultInString.contains("6.1") && resultInString.contains("A") && resultInString.contains("I")){
					values = new Values("99", "Cannot Accept Load. Compatibility Class Doesn't Match", null, null);
					return values;
				}
			}
			// Reached only when no row matched, which includes a transaction with no rows at all.
			values = new Values("00", "", null, null);
			return values;
		}
		catch (Exception e) {
			e.printStackTrace();
			log.error(TAG, "Exception caught while executing getClassSixCompatibility query");
			// Throwing here does not skip the finally block, so the cursor and connection are
			// still closed before the exception leaves the method.
			throw new DGSMSNestableException(30, "Exception caught while executing getClassSixCompatibility query");
			}
		finally{
			// A failure while closing replaces whatever the try block returned or threw with a
			// code 50 exception.
			try {
				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();
			} 
			catch (Exception e) {
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+ e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
				}
			}
	}
	
	/**
	 * This method is used to get the isbulk value from the transaction_details table
	 * @param trans_id
	 * @return isbulk and overridden appended by , 
	 */
	public String isBulk(int trans_id){
		DBConnection dbConnection = new DBConnection(context);
		Cursor resultSet = null;
		String result = "";
		int isbulk = 0,overridden = 0;
		try{
			// trans_id is an int, so only its decimal digits enter the query text even though it
			// bypasses quote.
			String selectQuery = "select isBulk,overridden from transaction_details "
					+ "where id = \""+trans_id+"\"";
			
			resultSet = dbConnection.getResultSetForSelect(selectQuery,dbCodeRead);
			// If several rows share the id, the last row's values win; if none match, both stay 0
			// and the result is "0,0".
			while(dbConnection.hasNextElement(resultSet)){
				isbulk = dbConnection.getInt(resultSet, "isBulk");
				overridden = dbConnection.getInt(resultSet, "overridden");
			}
			// Returned as "isBulk,overridden"; for example, isBulk 1 and overridden 0 give "1,0",
			// so callers must split on the comma.
			result = isbulk+","+overridden;
		}
		catch (Exception e) {
			e.printStackTrace();
			log.error(TAG, "Exception caught while getting isBulk from database: "
					+ " message: " + e.getMessage());
			throw new DGSMSNestableException(50, "Exception caught while getting isBulk from database");
			}
		finally{
			try {
				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();
			} 
			catch (Exception e) {
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+ e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
				}
			}
		return result;
	}

	/**
	 * Decides whether a new item of class name in inputZone may join the items already in the
	 * transaction. It reads the segregation column for the new class across the rows of every
	 * existing class. The result is "99" when any cell holds X, "89" when any cell holds O, and
	 * "00" otherwise.
	 */
	public Values segregation(String user_id, String transaction_id, String name, String inputZone) {

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		Cursor resultSet1 = null;
		JSONArray result;
		Values values;
		String selectNameQueryToSegregation = "", classNameTwo = "", un_number = "",
				classNameForQuery = "", nameToQuery = "", zone = "", selectNameQuery = "";

		try {

			// Unlike the other queries, this one binds user_id and transaction_id as parameters;
			// rows whose weight_index equals the literal '1.0E10' are left out.
			selectNameQuery = "select un_number,name,zone from transaction_details where user_id = ? and transaction_id = ? and" +
					"\ttransaction_status !=1 and weight_index !='1.0E10' ";

			log.debug(TAG, "selectNameQuery" + selectNameQuery);
			resultSet = dbConnection.getResultSetForSelect(selectNameQuery,dbCodeRead, user_id, transaction_id);
			// Comma-joined list that is later searched with contains for the un_number of the last
			// row read.
			String unNumbers = "UN2067,UN3375,UN2426,UN1942";


			while (dbConnection.hasNextElement(resultSet)) {

				if (classNameTwo.equals("")) {
					classNameTwo = null;

				}
				un_number = dbConnection.getString(resultSet,"un_number");
				String className = dbConnection.getString(resultSet, "name");
				zone = dbConnection.getString(resultSet,"zone");
				log.debug(TAG, "inside loop" + zone);

				// Existing classes are rewritten to the form used in class_or_division: 6.1 in
				// zone A becomes 6.1_pkg1, 2.3 in zone B becomes 2.3_Zb, 2.3 in zone C or D
				// becomes 6.2, and anything starting with 7 collapses to 7.
				if (className.equals("6.1") && (zone.equals("A")))
					className = className + "_pkg1";
				if (className.equals("2.3") && (zone.equals("B"))) {

					className = className + "_Zb";
				}
				if (className.equals("2.3") && (zone.equals("C") || zone.equals("D"))) {


					className = "6.2";
				}

				if (className.startsWith("7")) {
					className = "7";
				}

				classNameForQuery = className;
				// Each mapped class is appended as a quoted literal, building the IN list for the
				// segregation query one entry per row.
				classNameTwo = classNameTwo + "," + quote(classNameForQuery);

			}

			if (name.equals("6_1") && (inputZone.equals("A")))
				name = name + "_pkg1";

			// The incoming class gets the same 2.3-in-zone-C-or-D mapping to 6.2 as the existing
			// rows.
			if (name.equals("2.3") && (inputZone.equals("C") || inputZone.equals("D"))) {


				name = "6.2";

			}

			String nameToQuerygrd = "";

			// The incoming class names a column, so dots become underscores. For example, 2.3 in
			// zone B reads column C2_3, while 6.1 in zone A becomes 6_1 and then, below,
			// C6_1_Pkg1_Za.
			nameToQuerygrd = name.replace(".", "_");

			log.debug(TAG, "zone" + zone + "nameToQuery" + inputZone);

			if (nameToQuerygrd.equals("6_1") && (inputZone.equals("A"))) {
				nameToQuerygrd = nameToQuerygrd + "_Pkg1" + "_Za";
			}

			nameToQuery = nameToQuerygrd;

			log.debug(TAG, "classNameTwo" + classNameTwo);
			log.debug(TAG, "nameToQuerynameToQuerynameToQuery" + nameToQuery);

			// Any class starting with 7, including names already rewritten with underscores, reads
			// the single column C7.
			if (nameToQuery.startsWith("7")) {
				nameToQuery = "7";
			}

			// With no existing rows the list stays empty and the query becomes in (''), which
			// returns cells only for a class_or_division equal to the empty string.
			if (!classNameTwo.equals("")) {
				selectNameQueryToSegregation = "select C" + nameToQuery + " from segregation where class_or_division in ("
						+ classNameTwo + ")";

			} else {
				selectNameQueryToSegregation = "select C" + nameToQuery + " from segregation where class_or_division in ('"
						+ classNameTwo + "')";
			}


			log.debug(TAG, "selectQueryToSegregation" + selectNameQueryToSegregation);
			resultSet1 = dbConnection.getResultSetForSelect(selectNameQueryToSegregation,dbCodeRead);
			result = new JSONArray();
			String nameAndNameToQuery;
			// Every cell of the chosen column across the matched rows goes into one JSON array, so
			// the verdict below can test them all with one contains.
			while (dbConnection.hasNextElement(resultSet1)) {
				nameAndNameToQuery = "C" + nameToQuery;
				String result1 = dbConnection.getString(resultSet1, nameAndNameToQuery);
				result.put(result1);
			}
			log.debug(TAG, "result***************************" + result.toString());
			boolean isContainsNitrateUnNumber = false;
			if (unNumbers.contains(un_number)) {
				isContainsNitrateUnNumber = true;
			}

			// When the UN number is in the list, an X still rejects with 99. Classes 1.1, 1.2, 1.5
			// and 5.1 get an empty message, while others get the compatibility text. X is always
			// checked before O, so it takes precedence.
			if (isContainsNitrateUnNumber) {
				if (result.toString().contains("X")) {
					if (name.equals("1.1") || name.equals("1.2") || name.equals("1.5") || name.equals("5.1")) {
						values = new Values("99", "", null, null);
						return values;
					} else {
						values = new Values("99", "Cannot Accept Load. Compatibility Group Letter Doesn't Match", null, null);
						return values;
					}
				}
			} else if (result.toString().contains("X")) {
				values = new Values("99", "Cannot Accept Load. Compatibility Group Letter Doesn't Match", null, null);
				return values;
			}

			// Reached only when no X was found; an O gives code 89 with the same message so
			// callers can tell it from an X, and neither letter accepts with 00.
			if (result.toString().contains("O")) {
				values = new Values("89",
						"Cannot Accept Load. Compatibility Group Letter Doesn't Match", null, null);
				return values;
			} else {
				log.debug(TAG, "IN ELSE");
				values = new Values("00", "", null, null);
				return values;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error(TAG, "Exception caught while executing segregation query");
			throw new DGSMSNestableException(30,
					"Exception caught while executing segregation query");
		} finally {
			// Both cursors are closed; close skips whichever one was never opened because an
			// earlier step threw.
			try {
				close(resultSet);
				close(resultSet1);
				if (dbConnection != null)
					dbConnection.closeConnections();
			} catch (Exception e) {
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: " + e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
	}



	
	/**
	 * This method is to check whether the trasaction can a single vehicle of bl and cw
	 * @param user_id
	 * @param transaction_id
	 * @return yes/no/exit
	 */
	public String checkSameBlandCw(String user_id, String transaction_id){

		int lengthofRs = 0, ibc_status = 0;
		String queryToSameBlAndcw = "";
		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet1 = null;
		Cursor resultSet2 = null;
		try 
		{
			// Counts every temptransaction row and keeps the ibc_status of the last one read.
			queryToSameBlAndcw = "select * from temptransaction";
			resultSet1 = dbConnection.getResultSetForSelect(queryToSameBlAndcw, dbCodeRead);
			while (dbConnection.hasNextElement(resultSet1)) 
			{
				lengthofRs++;
				ibc_status = dbConnection.getInt(resultSet1, "ibc_status");
			}
			log.debug(TAG, "8820 " + resultSet1.getCount());
			// More than one row returns exit at once, zero rows returns no, and only a single row
			// goes on to the weight test.
			if (lengthofRs > 1){
				
				return "exit";
			}
			else if (lengthofRs == 1)
			{
				// sum yields one aggregate row; with exactly one row in the table, cw is that
				// row's total_weight and dg_weight comes from the same row.
				String weight = "select sum(total_weight) as cw,dg_weight from temptransaction";
				resultSet2 = dbConnection.getResultSetForSelect(weight, dbCodeRead);
				double cw = 0.0,dg_weight = 0.0;
				while (dbConnection.hasNextElement(resultSet2)) 
				{
					cw = dbConnection.getDouble(resultSet2, "cw");
					dg_weight = dbConnection.getDouble(resultSet2, "dg_weight");
				}
				
				// yes needs all three conditions: cw of at least 4000.0, ibc_status 0 and
				// dg_weight of at most 1000. For example, cw 4500, ibc_status 0 and dg_weight 800
				// give yes, while cw 3999.9 gives exit.
				if(cw >= 4000.0 && ibc_status == 0 && dg_weight <=1000 ){
					
					return "yes";		
				}
				else
				{
					
					return "exit";
				}
			}
			else 
			{
				
				return "no";
			}
		} 
		catch (SQLException se) 
		{
			se.printStackTrace();
			throw new DGSMSNestableException(50, "SQL Exception caught while getting checkSameBlandCw");
		} 
		finally {
			close(resultSet1);
			close(resultSet2);
			if (dbConnection != null)
			{
				dbConnection.closeConnections();
			}
		}
	}

	public int isRequired(String user_id, String transaction_id) {
		/*
		 * returns 1 when any un_number in temptransaction contains NA
		 */
		String queryToCheckIsRequired = "";
		String un_number = "";
		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		try {

			queryToCheckIsRequired = "select * from temptransaction";
			resultSet = dbConnection.getResultSetForSelect(queryToCheckIsRequired, dbCodeRead);
			while (dbConnection.hasNextElement(resultSet)) {
				un_number = un_number  + dbConnection.getString(resultSet, "un_number");
			}
			// An empty table leaves the concatenated string empty and returns 0.
			if (un_number.contains("NA")) {
				return 1;
			}
			return 0;
		} catch (SQLException se) {
			se.printStackTrace();
			throw new DGSMSNestableException(50, "SQL Exception caught while getting isRequired");
		} finally {
			close(resultSet);
			if (dbConnection != null) {
				dbConnection.closeConnections();
			}
		}
	}


	/**
	 * Looks up CFR_un_info by UN number and proper shipping name and returns a JSONArray of
	 * objects such as {"pkg_group":"II"}, one per row with a non-empty cfr_pg. No match gives an
	 * empty array.
	 */
	public Object getErapDetails(String cfrUnNumber, String cfrPsn) {

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		JSONArray erapDetails;
		String selectTableSQLFromErap ="";
		String cfrPg="";
		try {
			// Both inputs go through quote; the backticks around the table name are accepted by
			// SQLite as identifier quoting.
			selectTableSQLFromErap ="SELECT * FROM  `CFR_un_info`  WHERE cfr_un_num ="+quote(cfrUnNumber)+" and cfr_psn = "+quote(cfrPsn);
			resultSet = dbConnection.getResultSetForSelect(selectTableSQLFromErap, dbCodeRead);
			erapDetails = new JSONArray();
			while (dbConnection.hasNextElement(resultSet)) {
				cfrPg = dbConnection.getString(resultSet, "cfr_pg");
				// Rows whose packing group is empty are skipped, so only non-empty groups appear
				// in the array.
				if(!cfrPg.equalsIgnoreCase("")){
					JSONObject pkgInfo = new JSONObject();
					pkgInfo.put("pkg_group", cfrPg);
					erapDetails.put(pkgInfo);
				}
			}

		} catch (Exception se) {
			se.printStackTrace();
			log.error(TAG, "JSON exception caught while getting erap info: " + se.getMessage());
			throw new DGSMSNestableException(50, "JSON exception caught while getting erap info");
		} finally {

			if (dbConnection != null) {
				try {
					close(resultSet);
					dbConnection.closeConnections();
				} catch (Exception e) {
					e.printStackTrace();
					log.error(TAG,"Exception caught while closing the connection message: "+ e.getMessage());
					throw new DGSMSNestableException(50, "Exception caught while closing the connection");
				}
			}
		}
		// erapDetails is definitely assigned here because every failure path above throws.
		return erapDetails;
	}

	/**
	 * This method is used to check whether the trasaction table has class 2.1
	 * @param user_id
	 * @param transaction_id
	 * @return 1 if there is 2.1 else 0
	 */
	public int checkIsTwoPointOneThere(String user_id, String transaction_id){

		int status = 0;
		String selectNameQuery = "";
		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		JSONArray result = new JSONArray();
		try {

			// Reads temptransaction rather than transaction_details, filtered by user, transaction
			// and status, and passes dbCodeInsert as the mode.
			selectNameQuery = "select name from temptransaction where user_id =" + quote(user_id) + " and transaction_id = " + quote(transaction_id) + " and transaction_status != 1";
			resultSet = dbConnection.getResultSetForSelect(selectNameQuery, dbCodeInsert);

			while (dbConnection.hasNextElement(resultSet)) {
				String name = dbConnection.getString(resultSet, "name");

				result.put(name);
			}

			// The names are tested as one serialized array, so any name containing 2.1 as a
			// substring sets status 1; no rows gives "[]" and status 0.
			if(result.toString().contains("2.1")){

				status = 1;

			}

			return status;

		} catch (SQLException se) {

			se.printStackTrace();
			throw new DGSMSNestableException(50, "SQL exception caught while checkIsTwoPointOneThere");


		} catch (Exception e) {

			e.printStackTrace();
			throw new DGSMSNestableException(30, "Exception caught while executing checkIsTwoPointOneThere query");

		} finally {

			try {

				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();

			} catch (Exception e) {
				e.printStackTrace();
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		} 
	}
	
	/**
	 * This method is used to update class 2.2 if the class is non bulk
	 * @param user_id
	 * @param transaction_id
	 */
	public void updateTwoPointTwoAndIsbulkZeroToTwo(String user_id, String transaction_id){


		String selectNameQueryForTwoPointTwo = "";
		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		try {

			selectNameQueryForTwoPointTwo = "select name, isBulk from transaction_details where user_id = " + quote(user_id) + " and transaction_id = " + quote(transaction_id) + " and transaction_status != 1";
			
			resultSet = dbConnection.getResultSetForSelect(selectNameQueryForTwoPointTwo, dbCodeRead);

			while (dbConnection.hasNextElement(resultSet)) {
				String name = dbConnection.getString(resultSet, "name");
				int isBulk = dbConnection.getInt(resultSet, "isBulk");
				// Each 2.2 row with isBulk 0 triggers one update of all such rows in the
				// transaction to status 2. Several matching rows repeat the same update, and the
				// repeats leave the rows unchanged.
				if(name.equals("2.2") && isBulk == 0){
					// isBulk is inlined as the int 0, so only the string values need quote.
					String updateQuery = "update transaction_details set transaction_status = 2 where user_id = " + 
							quote(user_id) + " and name = " + quote(name) + " and isBulk =" + isBulk + " " +
							"and transaction_id = " + quote(transaction_id) + " and transaction_status !=1";
					dbConnection.getResultSetForSelect(updateQuery, dbCodeRead);
				}
			}
			
		} catch (SQLException se) {

			se.printStackTrace();
			throw new DGSMSNestableException(50, "SQL exception caught while updateTwoPointTwoAndIsbulkZeroToOne");


		} catch (Exception e) {

			e.printStackTrace();
			throw new DGSMSNestableException(30, "Exception caught while executing updateTwoPointTwoAndIsbulkZeroToOne query");

		} finally {

			try {

				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();

			} catch (Exception e) {
				e.printStackTrace();
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}  
	}

	/**
	 * This method is used to check whether the transaction has any nitrate un numbers
	 * @param user_id
	 * @param transaction_id
	 * @return true if a nitrate un number is present else false
	 */

	public boolean nitrateUnNumberSegregation(String user_id, String transaction_id) {

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		boolean status = false, dataFlag = false;
		String selectNameQuery = "";

		try {

			// The UN-number filter runs in SQL, so the method only needs to know whether at least
			// one row came back.
			selectNameQuery = "select un_number from transaction_details where user_id =" + quote(user_id) + " and transaction_id = " + quote(transaction_id) + " and transaction_status != 1 and un_number IN ('UN2067','UN3375','UN2426','UN1942') ";

			log.debug(TAG, "nitrateUnNumberSegregationselect query" +  selectNameQuery);

			resultSet = dbConnection.getResultSetForSelect(selectNameQuery, dbCodeRead);

			// A single hasNextElement call answers that; no column values are read.
			dataFlag = dbConnection.hasNextElement(resultSet);
			if(dataFlag){

				status = true;
			}
			else
			{
				status = false;
			}

			return status;

		} catch (Exception e) {

			e.printStackTrace();
			log.error(TAG, "Exception caught while executing nitrateUnNumberSegregation query");
			throw new DGSMSNestableException(30, "Exception caught while executing nitrateUnNumberSegregation query");

		} finally {

			try {
				

				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();

			} catch (Exception e) {
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+ e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
	}


	/**
	 * This method is used to check whether the transaction has any class 1.1, 1.2 or 1.5 items
	 * @param user_id
	 * @param transaction_id
	 * @return true if such an item is present else false
	 */

	public boolean nitrateUnNumberSegregationForClass1(String user_id, String transaction_id) {

		DBConnection dbConnection = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		boolean status = false, dataFlag = false;
		String selectNameQuery = "";

		try {

			// Same presence test as nitrateUnNumberSegregation, but filtering on class name 1.1,
			// 1.2 or 1.5 instead of UN number.
			selectNameQuery = "select un_number from transaction_details where user_id =" + quote(user_id) + " and transaction_id = " + quote(transaction_id) + " and transaction_status != 1 and name IN ('1.1','1.2','1.5') ";

			log.debug(TAG, "nitrateUnNumberSegregationselect query" +  selectNameQuery);

			resultSet = dbConnection.getResultSetForSelect(selectNameQuery, dbCodeRead);

			dataFlag = dbConnection.hasNextElement(resultSet);
			if(dataFlag){

				status = true;
			}
			else
			{
				status = false;
			}

			return status;

		}catch (Exception e) {

			e.printStackTrace();
			log.error(TAG, "Exception caught while executing nitrateUnNumberSegregationForClass1 query");
			throw new DGSMSNestableException(30, "Exception caught while executing nitrateUnNumberSegregationForClass1 query");

		} finally {

			try {

				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();

			} catch (Exception e) {

				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+ e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
	}
	
	
	/**
	 * Tolerates null, so finally blocks can call it on cursors that were never assigned because an
	 * earlier step threw.
	 */
	private void close(Cursor cursor){
		if(cursor!=null)
			cursor.close();
	}

	/**
	 * Wraps the value in single quotes with embedded single quotes doubled. String.valueOf turns a
	 * null argument into the text null, so a null id becomes the literal 'null' rather than an
	 * error.
	 */
	private static String quote(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	/**
	 * Stores the three placard strings for one user and transaction. It updates the existing
	 * placard_content row if there is one and inserts a new row otherwise, so repeated calls never
	 * add a second row for the same pair. optimise goes to optimise_string, nonOptimise to
	 * semi_optimise_string and Basic to basic_string.
	 */
	public void InsertIntoPlacardContent(String user_id, String transaction_id, String Basic, String nonOptimise, String optimise)
	{

		DBConnection dbConnection  = new DBConnection(HomeActivity.getContext());
		Cursor resultSet = null;
		try{
			
			
			String getOptimiseValueQuery = "SELECT * FROM `placard_content` WHERE `user_id` = "+quote(user_id)+" and transaction_id = "+quote(transaction_id);
			resultSet = dbConnection.getResultSetForSelect(getOptimiseValueQuery, dbCodeRead);
			
			// Only the presence of a first row is checked; the cursor stays open during the write
			// and is closed in finally.
			if(dbConnection.hasNextElement(resultSet)){
				
				String updatePlacardValue = "UPDATE `placard_content` SET `optimise_string`= "+quote(optimise)+", `semi_optimise_string`= "+quote(nonOptimise)+", `basic_string`= "+quote(Basic)+" WHERE user_id = "+quote(user_id)+" and transaction_id = "+quote(transaction_id);
				dbConnection.getResultSetForInsertOrUpdate(updatePlacardValue, dbCodeInsert);
			}
			else{
				String insertIntoPlacardContent = "INSERT INTO `placard_content`(`user_id`, `transaction_id`, `optimise_string`, `semi_optimise_string`, `basic_string`)" +
						" VALUES ("+quote(user_id)+","+quote(transaction_id)+","
						+quote(optimise)+","+quote(nonOptimise)+","+quote(Basic)+")";
				log.debug(TAG, "insertIntoPlacardContentinsertIntoPlacardContentinsertIntoPlacardContentinsertIntoPlacardContentinsertIntoPlacardContent" +  insertIntoPlacardContent);
				dbConnection.getResultSetForInsertOrUpdate(insertIntoPlacardContent, dbCodeInsert);
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			log.error(TAG, "Exception caught while executing InsertIntoPlacardContent query");
			throw new DGSMSNestableException(30, "Exception caught while executing InsertIntoPlacardContent query");
		}
		finally{
			try {
				
				close(resultSet);
				if (dbConnection != null)
					dbConnection.closeConnections();

			} catch (Exception e) {
				
				e.printStackTrace();
				log.error(TAG, "Exception caught while closing the connection message: "+ e.getMessage());
				throw new DGSMSNestableException(50, "Exception caught while closing the connection");
			}
		}
	}

}
