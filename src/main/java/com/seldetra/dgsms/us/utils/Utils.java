/*
 * Gathers static and instance helpers used across the screens: resource strings, appending debug
 * text to files, the device id, date and decimal arithmetic, and packing-group lookups. It also
 * reads the placard string "basic@@@semi@@@optimized" that PlacardDisplayLogic builds. The placard
 * readers share one parser, which also sets the static groupName. A caller therefore reads
 * groupName right after the map it wants, because the next map overwrites it. Instance methods
 * that show toasts or read orders need the Context constructor.
 */
package com.seldetra.dgsms.us.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.model.PlacardsString;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.HandleValidateUnNumber;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: texts, files, dates, weights, device id and the placard maps.
 */
public class Utils implements DBConstants {

	/** Language code of the ERG request: "en", "sp" or "fr". */
	public static String language = "en";
	/** Class 1 group text of the last placard map built, e.g. "1.4G"; "" without class 1. */
	public static String groupName = "";
	public static String subsidaryExist = "";

	/**
	 * Used only by getOrdersFromDatabase and showToastMessage; the no-argument constructor leaves
	 * it null.
	 */
	private Context context;

	public Utils() {
	}

	public Utils(Context context) {
		this.context = context;
	}

	/**
	 * Resolves through the application context from MyAppData, so no Activity is needed.
	 */
	public static String getResString(int resId) {
		return getResString(MyAppData.getAppContext(), resId);
	}

	public static String getResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Appends text to dir + fileName; never throws, since it is called from catch blocks.
	 */
	public static void generateNoteOnSD(String dir, String fileName, String text) {
		// mkdirs creates any missing parent folders and does nothing when they exist. The writer
		// opens in append mode, so each call adds one newline-terminated record after what the
		// file already holds.
		try {
			File folder = new File(dir);
			folder.mkdirs();
			FileWriter writer = new FileWriter(new File(folder, fileName), true);
			writer.append(text).append("\n");
			writer.close();
		} catch (Exception e) {
			Log.e("Utils", "Error generateNoteOnSD method " + e.toString());
		}
	}

	public static void createDGSMSFolderIfRequired(String dir) {
		new File(dir).mkdirs();
	}

	public static void debugFile(String text) {
		generateNoteOnSD(FOLDER_PATH_DEBUG, TEXT_FILE_NAME, text);
	}

	public static String getPresentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * The proper shipping names of a cfr_psn text: alternatives are separated by "|", each
	 * "name#italic part". Always at least one element.
	 */
	public static JSONArray getPsn(String description) {
		// "A#x|B" gives ["A#x", "B"]. split drops trailing empty pieces, so "A|" gives ["A"],
		// while "" gives [""]. A null description goes through String.valueOf and gives ["null"].
		return new JSONArray(Arrays.asList(String.valueOf(description).split("\\|")));
	}

	/**
	 * The rules request: "serverUrl" is where it is posted, and the device id.
	 */
	public static JSONObject getRulesDataUrl(Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverUrl", SERVER_URL_GET_DB_UPDATES);
			// getDeviceId is an instance method, hence the throwaway Utils. The key is the
			// DEVICE_ID constant.
			jsonObject.put(DEVICE_ID, new Utils().getDeviceId(context));
		} catch (Exception e) {
			Log.e("Utils", "Error getRulesDataUrl method " + e.toString());
		}
		return jsonObject;
	}

	/**
	 * ANDROID_ID of the device; does not touch the database (DatabaseHelper calls it).
	 */
	public String getDeviceId(Context context) {
		String id = null;
		try {
			// A null context falls back to the application context.
			Context ctx = (context != null) ? context : MyAppData.getAppContext();
			id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.e("Utils", "Error getDeviceId method " + e.toString());
		}
		return (id != null) ? id : "unknown-device";
	}

	/** The pickup orders waiting, never null. */
	public JSONArray getOrdersFromDatabase() {
		// Relies on the context passed to the constructor; a reply without a "getOrders" array
		// becomes an empty array.
		JSONArray orders = new GetDBData(context).getPickupOrders().optJSONArray("getOrders");
		return (orders != null) ? orders : new JSONArray();
	}

	public void showToastMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** The drawer labels, in the order of HomeActivity's constants 0 to 6. */
	public String[] getMenuItemsForNavigationDrawer(Context context) {
		int[] ids = { R.string.alert_title_change_language, R.string.alert_msg_show_orders,
				R.string.alert_title_trans_history, R.string.alert_title_erg,
				R.string.alert_msg_to_select_placarding, R.string.help_title, R.string.menu_quit };
		String[] items = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Resolves with the context argument, not the field, so it also works on a Utils built
			// without a context.
			items[i] = getResString(context, ids[i]);
		}
		return items;
	}

	public List<String> getLanguagesList() {
		return Arrays.asList(ENGLISH, SPANISH, FRENCH);
	}

	/** Whole days from one date to the other. */
	public long dateDifference(Date from, Date to) {
		// Divides the millisecond gap by TIME_INT_DAY and rounds to the nearest whole number: a
		// quotient of 1.5 gives 2 and -1.5 gives -1. A later from gives a negative result.
		return Math.round((to.getTime() - from.getTime()) / (double) TIME_INT_DAY);
	}

	public String[] getMeterialType(String className) {
		return new String[] { "Solid", "Liquid", "Gas" };
	}

	public BigDecimal roundTwoDecimals(BigDecimal value) {
		// The scale is always 2: 2.345 becomes 2.35, and 2.5 is padded to 2.50, unlike
		// resrictDecimals.
		return value.setScale(2, RoundingMode.HALF_UP);
	}

	/** At most two decimals, without padding: 50.0 stays 50.0, 33.3333 becomes 33.33. */
	public BigDecimal resrictDecimals(BigDecimal value) {
		return (value.scale() > 2) ? value.setScale(2, RoundingMode.HALF_UP) : value;
	}

	/**
	 * "pkg_group": the packing groups of each lookup entry, "empty" for an entry without one.
	 */
	public HashMap<String, ArrayList<String>> unInfo(String unNumber, Activity activity) {
		// Builds one flat list for all entries, in lookup order. An entry with two erapdetails
		// adds two packing groups and an entry with none adds "empty", so repeats can appear.
		HashMap<String, ArrayList<String>> info = new HashMap<String, ArrayList<String>>();
		ArrayList<String> pkgGroups = new ArrayList<String>();
		info.put("pkg_group", pkgGroups);
		JSONArray entries = HandleValidateUnNumber.getUnnumberDetails(unNumber);
		for (int i = 0; i < entries.length(); i++) {
			JSONArray erap = entries.optJSONObject(i).optJSONArray("erapdetails");
			if (erap == null || erap.length() == 0) {
				pkgGroups.add("empty");
			}
			for (int j = 0; erap != null && j < erap.length(); j++) {
				pkgGroups.add(erap.optJSONObject(j).optString("pkg_group"));
			}
		}
		return info;
	}

	public ArrayList<String> eliminateDuplicatesFromList(ArrayList<String> list) {
		// The LinkedHashSet keeps the first occurrence of each value in its original order: [II,
		// empty, II] gives [II, empty].
		return new ArrayList<String>(new LinkedHashSet<String>(list));
	}

	public HashMap<String, String> optimize(String result) {
		// Index 2 is the third, optimized section of the placard string; semiOptimize and
		// basicOptimize take 1 and 0.
		return placards(result, 2);
	}

	public HashMap<String, String> semiOptimize(String result) {
		return placards(result, 1);
	}

	public HashMap<String, String> basicOptimize(String result) {
		return placards(result, 0);
	}

	/** The map of a placarding type, matched by prefix as ShowAll.get does: Semi, Basic, else Optimized. */
	public HashMap<String, String> optimizeFor(String result, String type) {
		return placards(result, type.startsWith("Semi") ? 1 : type.startsWith("Basic") ? 0 : 2);
	}

	/**
	 * Section index of result ("basic@@@semi@@@optimized") as "0" -> "code:UN|none", in order,
	 * parsed as PlacardsString.getOptimized does; sets groupName. {"result":"sempty:none"} when
	 * the section is empty, null, "0::" or malformed.
	 */
	private HashMap<String, String> placards(String result, int index) {
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		// Reset first, so a failed or empty parse never leaves an earlier map's group in the
		// static field.
		groupName = "";
		try {
			// A result with fewer than index + 1 parts throws here and ends in the "sempty:none"
			// map.
			String str = result.split("@@@")[index];
			if (!str.trim().startsWith("0")) {
				// Drops the "1::" flag. The parse then works from the end: it cuts at the last
				// comma (before ",-ISREQUIRED-"), then at the last "-GROUP-", then at the comma
				// that closes the last entry.
				str = str.substring(3);
				String temp = str.substring(0, str.lastIndexOf(','));
				String placeHolder = temp.substring(0, temp.lastIndexOf("-GROUP-"));
				// For the section "1::3~~Z,1~~Z~~0081,-GROUP-D-NAME-1.1,-ISREQUIRED-1", temp is
				// "3~~Z,1~~Z~~0081,-GROUP-D-NAME-1.1" and placeHolder is "3~~Z,1~~Z~~0081,". The
				// entries are "3~~Z" and "1~~Z~~0081", which map to "0" -> "3:none" and "1" ->
				// "1:0081".
				String[] eachHazClass = placeHolder.substring(0, placeHolder.lastIndexOf(',')).split(",");
				groupName = new PlacardsString().getGroupName(temp.substring(temp.lastIndexOf("-GROUP-")));
				for (int i = 0; i < eachHazClass.length; i++) {
					String[] value = eachHazClass[i].split("~~");
					// The search covers the whole section: if any entry carries zone A or B
					// ("~~ZA", "~~ZB"), every 6_1 entry is reported as 6_2.
					if ((str.contains("ZA") || str.contains("ZB")) && value[0].equalsIgnoreCase("6_1")) {
						value[0] = "6_2";
					}
					// value[1], the zone marker, is not kept. An entry without a UN part splits
					// into only two pieces and gets "none".
					map.put(String.valueOf(i), value[0] + ":" + (value.length > 2 ? value[2] : "none"));
				}
			}
		} catch (Exception e) {
			// A partly filled map is discarded, so a malformed section never yields half a result.
			map.clear();
			groupName = "";
		}
		if (map.isEmpty()) {
			map.put("result", "sempty:none");
		}
		return map;
	}
}
