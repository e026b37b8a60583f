/*
 * Checks that the input has a non-empty "Data" array, hands the input to
 * InsertIntoTransctn.processTransaction, then reads the outcome from the static Values fields and
 * formats it. Any exception becomes a refusal carrying its message, logged and written to the
 * debug file.
 */
package org.com.seldetra.dgsms.us.model;

import android.util.Log;

import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves one load item through InsertIntoTransctn.processTransaction and turns its outcome into the
 * text the screens read: "99::message" (refused), "89::message" (segregation to accept or
 * decline) or "00::Success". Never null.
 */
public class AddTransaction implements DBConstants {

	private static final String TAG = "AddTransaction";

	public String PrintValues(String deviceId, JSONObject input) {
		try {
			// A null input, a missing or non-array "Data" and an empty array are all refused
			// before anything is saved.
			JSONArray data = (input == null) ? null : input.optJSONArray("Data");
			if (data == null || data.length() == 0) {
				return "99::" + message("No item details to add");
			}
			InsertIntoTransctn.processTransaction(input, MAX_PLACARD);
			// Values holds static fields that any later Values overwrites: read them right away
			String code = Values.error_code1;
			// Any other code, including null, counts as success.
			if ("99".equals(code) || "89".equals(code)) {
				return code + "::" + message(Values.error_msg1);
			}
			return "00::Success";
		} catch (Exception e) {
			Log.e(TAG, "PrintValues for " + deviceId + ": " + e.getMessage());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			return "99::" + message(e.getMessage());
		}
	}//PrintValues

	// callers show split("::")[1], so the message is never empty and holds no "::"
	private static String message(String text) {
		if (text == null || text.trim().isEmpty()) {
			text = "Cannot Accept Load";
		}
		// Collapses each run of two or more colons into one: "Load:: refused" becomes "Load:
		// refused" and "a:::b" becomes "a:b".
		return text.replaceAll(":{2,}", ":");
	}//message
}
