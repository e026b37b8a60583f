/*
 * Turns a UN number into a single response string. The result is quoted message text, a short
 * numeric code, or the JSON array text of the number's details. The exclusion count is checked
 * first, and details are looked up only when it is zero. "89" means the first row's
 * primary_placard is "0", and "99" means no rows were found. Any exception makes the method return
 * the input unchanged.
 */
package org.com.seldetra.dgsms.us.model;

import android.content.Context;

import com.seldetra.dgsms.us.HomeActivity;

import org.com.ideabytes.dgsms.us.model.exceptions.DGSMSNestableException;
import org.json.JSONArray;

public class UnInfo implements DBConstants {

	HandleValidateUnNumber handleValidateUnNumber = new HandleValidateUnNumber();
	/**
	 * This static field is shared by all instances and is replaced by each context constructor
	 * call. validateUnNumber uses HomeActivity's context instead.
	 */
	public static Context context = null;
	private final static String TAG = "UnInfo";

	public UnInfo() { 
	 
	}

	public UnInfo(Context ctx) {
		context = ctx;
	}

	public String validateUnNumber(String unNumber) {
		String unInfo = null;
		// Here the connection is used only for displayLog calls.
		DBConnection dBConnection = new DBConnection(HomeActivity.getContext());
		try {
			if (unNumber != null) {
				int countUNNumber = HandleValidateUnNumber.validateExcludeUNNumber(unNumber);
				if (countUNNumber > 0) {
					dBConnection.displayLog(TAG, "UN Number Not allowed");
					unInfo = "\"UN Number Not allowed\"";
				} else {
					JSONArray unData = HandleValidateUnNumber.getUnnumberDetails(unNumber);
					if (unData.length() > 0) {
						if (unData.getJSONObject(0).getString("primary_placard").equalsIgnoreCase("0")) {
							// forbidden UN number
							unInfo = "89";
						} else {
							// This message is returned only when the lookup yields exactly 51
							// rows.
							if(unData.length() == 51) {
								unInfo = "\"Do not tick. Classification not yet established\"";
							}
							else {
							unInfo = unData.toString();
							}
						}
					} else {
						// invalid UN number
						unInfo = "99";
					}
				}
			} else {
				unInfo = "\"Invalid UN Number\"";
			}
		} catch (DGSMSNestableException e) {
			e.printStackTrace(); 
			dBConnection.displayLog(TAG, "Exception caught while getting unnumber information :  message: "
					+ e.getMessage());
			// On failure the caller gets back its own input string rather than a message or code.
			return unNumber;
		} catch (Exception e) {
			e.printStackTrace();
			dBConnection.displayLog(TAG, "Exception caught while getting UN Number:  message: "	+ e.getMessage());
			return unNumber;
		}
		return unInfo;
	}

}
