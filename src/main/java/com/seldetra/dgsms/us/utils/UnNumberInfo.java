/*
 * Wraps HandleValidateUnNumber.getUnnumberDetails. getUnNumberInfo puts the lookup's entries under
 * "result" and turns any failure into an empty array, logged and written to the debug file.
 * getSingleValue then reads one key from the first entry of that object.
 */
package com.seldetra.dgsms.us.utils;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.HandleValidateUnNumber;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up a UN/NA number (with its prefix, e.g. "UN1203") in the rules data.
 */
public class UnNumberInfo implements DBConstants {

	// the model layer finds the database itself, so the context is not kept
	public UnNumberInfo(Context context) {
	}

	/**
	 * {"result": the entries of HandleValidateUnNumber.getUnnumberDetails}; an empty array when
	 * the number is unknown or the lookup fails.
	 */
	public JSONObject getUnNumberInfo(String unNumber) {
		// Starts empty, so a lookup that throws still yields {"result": []}.
		JSONArray result = new JSONArray();
		try {
			result = HandleValidateUnNumber.getUnnumberDetails(unNumber);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error getUnNumberInfo method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
		// The result is always wrapped in an object with the single key "result", whether or not
		// the lookup succeeded.
		return new JSONObject(Collections.singletonMap("result", result));
	}

	/** The value of key in the first entry, "" when absent. */
	public String getSingleValue(JSONObject info, String key) {
		// An empty array, or an info with no "result" array, gives a null first entry and so "".
		JSONArray result = info.optJSONArray("result");
		JSONObject first = (result != null) ? result.optJSONObject(0) : null;
		return (first != null) ? first.optString(key) : "";
	}
}
