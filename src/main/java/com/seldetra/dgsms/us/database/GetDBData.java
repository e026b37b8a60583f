/*
 * Reads rows from the app's SQLite tables and hands them back as strings, maps, lists or JSON.
 * Almost every method follows one pattern: open the inherited connection with dbCode, run a raw
 * query on the shared db handle, walk the cursor, then close the cursor and the connection, mostly
 * in a finally block. Exceptions are caught inside each method, so callers get a default or partly
 * filled result rather than an exception. getRulesDataCount combines four table-count methods, and
 * getTransactionsToPushOrders embeds getPlacardingTypeTable's output in its own payload. Several
 * methods return nothing and only write table contents to the log.
 */
package com.seldetra.dgsms.us.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.constants.Constants;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extending DatabaseDAO supplies getDatabaseConnection, the db handle and closeDatabaseConnection,
 * which every query below depends on. Implementing DBConstants lets FOLDER_PATH_DEBUG be used
 * without qualification in the error paths.
 */
public class GetDBData extends DatabaseDAO implements DBConstants {

    private final String LOGLOGTAG = GetDBData.class.getSimpleName();
    /**
     * Log-tag prefix used by getTransactionDetails and getTempTransactionDetails. It is public and
     * not final, so other code can reassign it and change those tags.
     */
    public String LOGTAG = GetDBData.class.getSimpleName();
    /**
     * Passed unchanged to every getDatabaseConnection call, so all methods in this class open the
     * same database selection.
     */
    private int dbCode = 1;
    /**
     * Held for two purposes: Utils.getDeviceId, and a cast to MyAppData to read the user name.
     * Callers reaching getPlacardingTypeTable or getTransactionsToPushOrders must construct this
     * class with the MyAppData application object; any other Context makes the cast throw, and the
     * catch returns whatever was built up to that point.
     */
    private Context context;

    public static long id = 0;

    /**
     * Keeps the context both for the superclass and for the device-id and user-name lookups used
     * when building JSON payloads.
     */
    public GetDBData(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns updated_at from the row with the highest id in last_updated_at, or null when the
     * table is empty or the query fails.
     */
    public String getLastUpdatedDate() {

        String date = null;
        Cursor c = null;

        try {
            getDatabaseConnection(dbCode);
            // The subquery picks MAX(id). On an empty table MAX yields NULL, and "id = NULL"
            // matches no row, so the cursor is empty and date stays null.
            c = db.rawQuery("SELECT updated_at FROM last_updated_at where id = ( select MAX(id) from last_updated_at)", null);
            // A loop rather than a single moveToFirst: if several rows shared the maximum id, the
            // last one read would win.
            while (c.moveToNext()) {
                date = c.getString(c
                        .getColumnIndex("updated_at"));
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getLastUpdatedDate method "
                    + e.toString());
            // Besides logging, the stack trace is passed to Utils.generateNoteOnSD under the name
            // Debug.txt in FOLDER_PATH_DEBUG, so failures can be examined on the device later.
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        } finally {
            // The cursor is checked for null because rawQuery may never have run if
            // getDatabaseConnection threw.
            closeDatabaseConnection();
            if (c != null) {
                c.close();
            }
        }

        return date;
    }

    public void getLanguageContent() {

        Cursor c = null;

        try {
            getDatabaseConnection(dbCode);
            c = db.rawQuery("select * from  language_content", null);
            while (c.moveToNext()) {

            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getLanguageContent method "
                    + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        } finally {
            closeDatabaseConnection();
            if (c != null) {
                c.close();
            }
        }
    }

    public void getLanguage() {

        Cursor c = null;

        try {
            getDatabaseConnection(dbCode);
            c = db.rawQuery("select * from  language", null);
            while (c.moveToNext()) {

            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getLanguage method "
                    + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        } finally {
            closeDatabaseConnection();
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same lookup as getLastUpdatedDate, but reading licence_updated_at from the newest row of
     * licencecheck_updated_date. Returns null when the table is empty or on error.
     */
    public String getLicenceUpdatedDate() {

        String date = null;
        Cursor c = null;

        try {
            getDatabaseConnection(dbCode);
            // Taking MAX(id) in a subquery selects the most recently inserted row, assuming ids
            // increase on insert.
            c = db.rawQuery("SELECT licence_updated_at FROM licencecheck_updated_date where id = ( select MAX(id) from licencecheck_updated_date)", null);
            while (c.moveToNext()) {
                date = c.getString(c
                        .getColumnIndex("licence_updated_at"));
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),
                    "Error getLicenceUpdatedDate method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        } finally {
            closeDatabaseConnection();
            if (c != null) {
                c.close();
            }
        }

        return date;
    }

    /**
     * Logs every field of each transaction row whose status is not '1'. Returns a map with only
     * two keys, zone and user_id_web.
     */
    public HashMap<String, String> getTransactionDetails() {

        HashMap<String, String> reponse = new HashMap<String, String>();
        Cursor c = null;

        try {
            getDatabaseConnection(dbCode);
            // In SQL, a NULL transaction_status makes "!= '1'" evaluate to NULL rather than true,
            // so rows with no status are excluded just like completed ones.
            String selectQuery = "SELECT *  FROM transaction_details where transaction_status != '1'";
            c = db.rawQuery(selectQuery, null);
            // The row count is logged before the loop, so the log shows how many rows were matched
            // even if reading a later column fails.
            Log.d(LOGTAG, "DatabaseHelper::Transaction:::: sizes of Transaction :" + c.getCount());
            // Each row's details go to the debug log only. Nothing but zone and user_id_web is
            // kept from any row.
            while (c.moveToNext()) {
                Log.e(LOGTAG + "::getTransactionDetails()::",
                        "####### Transaction table details #######");
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "un_number== " + c.getString(c.getColumnIndex("un_number")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "COL_USER_ID == " + c.getString(c.getColumnIndex("user_id")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "bl== " + c.getString(c.getColumnIndex("bl")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "weight_type== " + c.getString(c.getColumnIndex("weight_type")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "dg_weight== " + c.getString(c.getColumnIndex("dg_weight")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "number_of_units== " + c.getString(c.getColumnIndex("number_of_units")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "gross_weight== " + c.getString(c.getColumnIndex("gross_weight")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "subsidary_exist== " + c.getString(c.getColumnIndex("cfr_sub_placard")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "untype== " + c.getString(c.getColumnIndex("untype")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "weight_index== " + c.getString(c.getColumnIndex("weight_index")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "primary_placard== " + c.getString(c.getColumnIndex("primary_placard")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "description== " + c.getString(c.getColumnIndex("description")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "dangerous_placard== " + c.getString(c.getColumnIndex("dangerous_placard")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "unnumber_display== " + c.getString(c.getColumnIndex("unnumber_display")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "secondary_placard== " + c.getString(c.getColumnIndex("secondary_placard")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "transaction_id== " + c.getString(c.getColumnIndex("transaction_id")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "inserted_date_time== " + c.getString(c.getColumnIndex("inserted_date_time")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "package_weight== " + c.getString(c.getColumnIndex("package_weight")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "weight_in_kgs== " + c.getString(c.getColumnIndex("weight_in_kgs")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "pkg_group== " + c.getString(c.getColumnIndex("pkg_group")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "COL_TRANSACTION_STATUS== " + c.getString(c.getColumnIndex("transaction_status")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "COL_TRANSACTION_ID_WEB== " + c.getString(c.getColumnIndex("transaction_id_web")));
                Log.d(LOGTAG + "::getTransactionDetails()::",
                        "COL_USER_ID_WEB== " + c.getString(c.getColumnIndex("user_id_web")));
                // put replaces the previous value for the same key, so with several matching rows
                // the map ends up holding the zone and user_id_web of the last row the cursor
                // returns. With no rows the map is empty.
                reponse.put("zone", c.getString(c.getColumnIndex("zone")));
                reponse.put("user_id_web", c.getString(c.getColumnIndex("user_id_web")));
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getTransactionDetails method "
                    + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        } finally {
            closeDatabaseConnection();
            if (c != null) {
                c.close();
            }
        }

        return reponse;
    }

    /**
     * Returns the largest id in transaction_details as a string. If the table is empty or anything
     * throws, it returns "0".
     */
    public String getMaxTransId() {
        // "0" is the default: MAX(id) on an empty table is NULL, nothing matches, and moveToNext
        // returns false, leaving output untouched.
        String output = "0";
        try {
            getDatabaseConnection(dbCode);
            // The equality against the subquery returns at most the rows holding the maximum id,
            // and only the first of them is read.
            String selectQuery = "SELECT id  FROM transaction_details where id = (SELECT MAX(id) as id FROM transaction_details)";
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToNext()) {
                output = c.getString(c.getColumnIndex("id"));
            }
            c.close();
            closeDatabaseConnection();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Builds one JSON object per placarding_type row not yet pushed (push_status != '1'). Each
     * object is tagged with this device's id and the logged-in user name for upload.
     */
    public JSONArray getPlacardingTypeTable() {
        JSONArray jArray = new JSONArray();

        try {
            // As with the other status filters, rows whose push_status is NULL are left out,
            // because NULL compared with '1' is not true.
            String selectQuery = "SELECT * FROM placarding_type where push_status != '1' ";
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(selectQuery, null);

            Log.v("Devon", "selectQuery " + selectQuery);
            while (c.moveToNext()) {
                JSONObject values = new JSONObject();
                values.put("id", c.getString(c.getColumnIndex("id")));
                values.put("action", c.getString(c.getColumnIndex("action")));
                values.put("trans_id", c.getString(c.getColumnIndex("trans_id")));
                values.put("non_optimise", c.getString(c.getColumnIndex("non_optimise")));
                values.put("semi_optimise", c.getString(c.getColumnIndex("semi_optimise")));
                values.put("optimise", c.getString(c.getColumnIndex("optimise")));
                values.put("push_status", c.getString(c.getColumnIndex("push_status")));
                // getDeviceId is called again for every row, not once before the loop.
                values.put("device_id", new Utils().getDeviceId(context));
                // This cast needs the context passed to the constructor to be the MyAppData
                // application object; otherwise the exception is caught and the rows added so far
                // are returned.
                values.put("username", ((MyAppData) context).getUserName());
                values.put("inserted_date_time", c.getString(c.getColumnIndex("inserted_date_time")));
                jArray.put(values);

                // The whole array is logged after each row is added, so with n rows the log grows
                // with roughly n²/2 objects.
                Log.v("Devon", "jArray " + jArray);
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jArray;
    }

    /**
     * Produces one display map per transaction whose status is not '1', converting some raw
     * columns into readable forms: a weight unit suffix, a normalised primary placard, and
     * "Yes"/"No" for isBulk.
     */
    public ArrayList<HashMap<String, String>> getBannerData() {
        // Declared outside the loop, so a row whose weight_type matches none of the three
        // constants keeps the suffix from the previous row. On the first row the suffix stays
        // null.
        String weight_type = null;
        ArrayList<HashMap<String, String>> reponse = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> banner;
        Cursor c = null;

        try {
            String selectQuery = "SELECT *  FROM transaction_details where transaction_status != '1' ";
            getDatabaseConnection(dbCode);
            c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                banner = new HashMap<String, String>();
                // weight_type is compared by exact equality with Constants.WEIGHT_TYPE_KGS,
                // WEIGHT_TYPE_LBS and WEIGHT_TYPE_GALLONS. A NULL column throws here, which ends
                // the scan, and the maps already collected are returned.
                if (c.getString(c.getColumnIndex("weight_type")).equals(Constants.WEIGHT_TYPE_KGS)) {
                    weight_type = " kg";
                } else if (c.getString(c.getColumnIndex("weight_type")).equals(Constants.WEIGHT_TYPE_LBS)) {
                    weight_type = " lb";
                } else if (c.getString(c.getColumnIndex("weight_type")).equals(Constants.WEIGHT_TYPE_GALLONS)) {
                    weight_type = " gal";
                }
                // The stored value includes a leading space (" kg", " lb", " gal"), so a caller
                // can append it directly to a weight string.
                banner.put("weight_type", weight_type);

                // A NULL primary_placard throws on the next comparison. The catch stops the loop,
                // and only the earlier rows reach the returned list.
                String cl = c.getString(c.getColumnIndex("primary_placard"));

                // "2.4" is shown as "2.2", and any value starting with "7" is cut to "7". For
                // example, "7A" becomes "7", while "2.1" passes through unchanged.
                if (cl.equalsIgnoreCase("2.4")) {
                    cl = "2.2";
                } else if (cl.startsWith("7")) {
                    cl = "7";
                }

                banner.put("primary_placard", cl);
                banner.put("name", c.getString(c.getColumnIndex("name")));
                String isBulkString = "";
                // Any value other than 0 counts as bulk: both 1 and 2 give "Yes".
                int intBulk = c.getInt(c.getColumnIndex("isBulk"));

                if (intBulk == 0) {
                    isBulkString = "No";
                } else {
                    isBulkString = "Yes";
                }

                banner.put("isBulk", isBulkString);

                banner.put("id", c.getString(c.getColumnIndex("id")));
                banner.put("user_id", c.getString(c.getColumnIndex("user_id")));
                banner.put("transaction_id", c.getString(c.getColumnIndex("transaction_id")));
                banner.put("un_number", c.getString(c.getColumnIndex("un_number")));
                banner.put("dg_weight", c.getString(c.getColumnIndex("dg_weight")));
                banner.put("number_of_units", c.getString(c.getColumnIndex("number_of_units")));
                banner.put("bl", c.getString(c.getColumnIndex("bl")));
                banner.put("gross_weight", c.getString(c.getColumnIndex("gross_weight")));
                banner.put("group_name", c.getString(c.getColumnIndex("group_name")));
                banner.put("detonator_type", c.getString(c.getColumnIndex("detonator_type")));
                banner.put("safety_permit", c.getString(c.getColumnIndex("safety_permit")));

                banner.put("weight_in_kgs", c.getString(c.getColumnIndex("weight_in_kgs")));
                banner.put("zone", c.getString(c.getColumnIndex("zone")));

                banner.put("nos", c.getString(c.getColumnIndex("nos")));

                // A new map is created for every row, so the list entries are independent of one
                // another.
                reponse.add(banner);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeDatabaseConnection();
        }

        return reponse;
    }

    /**
     * Builds the upload payload. "getPushOrders" holds every transaction with push_status not '1',
     * and "placard_content" holds the unpushed placarding_type rows from getPlacardingTypeTable.
     */
    public JSONObject getTransactionsToPushOrders() {
        JSONObject response = new JSONObject();
        Cursor c = null;

        // The connection is opened before the try. If getDatabaseConnection itself throws, the
        // exception reaches the caller instead of being caught here.
        getDatabaseConnection(dbCode);
        JSONArray jArray = new JSONArray();
        try {
            String selectQuery = "SELECT * FROM transaction_details where push_status != '1' ";
            c = db.rawQuery(selectQuery, null);
            // With no rows, the else branch still stores an empty array, so on a normal run
            // "getPushOrders" is always present, even when empty.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject values = new JSONObject();
                    values.put("push_status", c.getString(c.getColumnIndex("push_status")));
                    values.put("dg_weight", c.getString(c.getColumnIndex("dg_weight")));
                    values.put("un_number", c.getString(c.getColumnIndex("un_number")));
                    // A stored pkg_group of "Select", in any letter case, is sent as an empty
                    // string; other values are sent as stored. A NULL pkg_group throws here and
                    // ends the scan.
                    if (c.getString(c.getColumnIndex("pkg_group")).equalsIgnoreCase("Select")) {
                        values.put("pkg_group", "");
                    } else {
                        values.put("pkg_group", c.getString(c.getColumnIndex("pkg_group")));
                    }
                    values.put("weight_type", c.getString(c.getColumnIndex("weight_type")));
                    values.put("weight_in_kgs", c.getString(c.getColumnIndex("weight_in_kgs")));
                    values.put("dangerous_placard", c.getString(c.getColumnIndex("dangerous_placard")));
                    values.put("dangerous_placard_original", c.getString(c.getColumnIndex("dangerous_placard_original")));
                    values.put("description", c.getString(c.getColumnIndex("description")));
                    values.put("bl", c.getString(c.getColumnIndex("bl")));
                    values.put("no_of_units", c.getString(c.getColumnIndex("number_of_units")));
                    values.put("group_name", c.getString(c.getColumnIndex("group_name")));
                    values.put("weight_index", c.getString(c.getColumnIndex("weight_index")));
                    // The primary placard is remapped the same way as in getBannerData, except
                    // that values starting with "7" are not shortened here: only "2.4" becomes
                    // "2.2".
                    String placard = c.getString(c.getColumnIndex("primary_placard"));

                    if (placard.equalsIgnoreCase("2.4")) {
                        placard = "2.2";
                    }

                    values.put("primary_placard", placard);

                    values.put("gross_weight", c.getString(c.getColumnIndex("gross_weight")));
                    values.put("secondary_placard", c.getString(c.getColumnIndex("secondary_placard")));
                    values.put("inserted_date_time", c.getString(c.getColumnIndex("inserted_date_time")));
                    // name gets the same "2.4" to "2.2" remap as the placard. A NULL name throws
                    // and stops the scan.
                    String name = c.getString(c.getColumnIndex("name"));
                    if (name.equalsIgnoreCase("2.4")) {
                        name = "2.2";
                    }
                    values.put("name", name);
                    // transaction_id, user_id_web, transaction_id_web and nos are always sent as
                    // empty strings, whatever is stored, while id and user_id carry the local
                    // values.
                    values.put("transaction_id", "");
                    values.put("transaction_status", c.getString(c.getColumnIndex("transaction_status")));
                    values.put("user_id", c.getString(c.getColumnIndex("user_id")));
                    values.put("id", c.getString(c.getColumnIndex("id")));
                    // user_id_web is sent blank even though the column exists and is read by
                    // getTransactionDetails.
                    values.put("user_id_web", "");
                    values.put("transaction_id_web", "");
                    values.put("isBulk", c.getInt(c.getColumnIndex("isBulk")));
                    values.put("zone", c.getString(c.getColumnIndex("zone")));
                    values.put("overridden", c.getInt(c.getColumnIndex("overridden")));
                    values.put("consignee_danger", c.getInt(c.getColumnIndex("consignee_danger")));
                    values.put("special_provision", c.getString(c.getColumnIndex("special_provision")));
                    values.put("un_style", c.getInt(c.getColumnIndex("un_style")));
                    values.put("nonexempt", c.getInt(c.getColumnIndex("nonexempt")));
                    values.put("bulk_placard_status", c.getInt(c.getColumnIndex("bulk_placard_status")));
                    values.put("safety_permit", c.getString(c.getColumnIndex("safety_permit")));
                    values.put("detonator_type", c.getString(c.getColumnIndex("detonator_type")));
                    // Needs the context to be MyAppData, as in getPlacardingTypeTable.
                    values.put("username", ((MyAppData) context).getUserName());

                    values.put("nos", "");

                    jArray.put(values);
                    // The same array object is stored under the key after every row, so re-putting
                    // it only replaces the reference with itself. The final value is the full
                    // array.
                    response.put("getPushOrders", jArray);

                }
            } else {
                response.put("getPushOrders", jArray);
            }

            // getPlacardingTypeTable runs its own query through the same db field while this
            // method's cursor is still open. Its result is embedded as a JSON array.
            response.put("placard_content", getPlacardingTypeTable());

            Log.v("Push", "orders " + response);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeDatabaseConnection();
        }

        return response;
    }

    /**
     * Returns one summary line per row in transaction_details, regardless of status, in the form
     * "B/L:<bl> <un> CL:<class><group> DGWT:<weight><unit> Units:<n>".
     */
    public ArrayList<String> getTransHistory() {
        String weight_type = null;
        ArrayList<String> reponse = new ArrayList<String>();
        Cursor c = null;

        try {

            getDatabaseConnection(dbCode);
            // Unlike the banner and push queries, there is no status filter here, so completed
            // transactions are included.
            String selectQuery = "SELECT *  FROM transaction_details";
            c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                // The same three-way unit mapping as getBannerData. A row with an unmatched
                // weight_type reuses the previous row's suffix, and the first such row gets the
                // text "null".
                if (c.getString(c.getColumnIndex("weight_type")).equals(Constants.WEIGHT_TYPE_KGS)) {
                    weight_type = " kg";
                } else if (c.getString(c.getColumnIndex("weight_type")).equals(Constants.WEIGHT_TYPE_LBS)) {
                    weight_type = " lb";
                } else if (c.getString(c.getColumnIndex("weight_type")).equals(Constants.WEIGHT_TYPE_GALLONS)) {
                    weight_type = " gal";
                }

                // The class shown starts from the name column, not primary_placard, and then has
                // two overrides applied.
                String Primaryplacard = c.getString(c.getColumnIndex("name"));
                // un_number "1005" forces class "2.3" no matter what name holds. That check comes
                // first, so for un 1005 the "1.4S" rule is never reached.
                if (c.getString(c.getColumnIndex("un_number")).equals("1005")) {
                    Primaryplacard = "2.3";
                } else if (c.getString(c.getColumnIndex("name")).equalsIgnoreCase("1.4S")) {
                    Primaryplacard = "1.4";
                }

                // Appended directly after the class with no separator. For example, name "1.4S"
                // with group "E" prints "CL:1.4E".
                String compatibilityGroup = c.getString(c.getColumnIndex("group_name"));

                // The class and compatibility group are joined with no space, and a NULL column prints
                // as "null". For example, bl 42, un 1005, group "" , weight 10, type 1 and units 2
                // give "B/L:42 1005 CL:2.3 DGWT:10 kg Units:2".
                reponse.add("B/L:" + c.getString(c.getColumnIndex("bl"))
                        + " " + c.getString(c.getColumnIndex("un_number")) + " CL:"
                        + Primaryplacard + compatibilityGroup + " DGWT:" + c.getString(
                        c.getColumnIndex("dg_weight")) + weight_type + " Units:"
                        + c.getString(c.getColumnIndex("number_of_units")));
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getBannerData method "
                    + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        } finally {
            if (c != null) {
                c.close();
            }
            closeDatabaseConnection();
        }

        return reponse;
    }

    /**
     * Copies the columns of license_details into a map. With several rows, each key ends up
     * holding the last row's value, and with no rows the map is empty.
     */
    public HashMap<String, String> getLicenseData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Cursor c = null;

        try {
            getDatabaseConnection(dbCode);
            String selectQuery = "select * from license_details";
            c = db.rawQuery(selectQuery, null);
            // Every row overwrites all twelve keys, so callers see a single licence record.
            while (c.moveToNext()) {
                hashMap.put("imei", c.getString(c.getColumnIndex("imei")));
                hashMap.put("valid_from", c.getString(c.getColumnIndex("valid_from")));
                hashMap.put("valid_till", c.getString(c.getColumnIndex("valid_till")));
                // The key names match the column names exactly, including mixed case such as
                // "URL", "max_Transaction" and "userName", so callers must use those spellings.
                hashMap.put("URL", c.getString(c.getColumnIndex("URL")));
                hashMap.put("license_key", c.getString(c.getColumnIndex("license_key")));
                hashMap.put("license_session", c.getString(c
                        .getColumnIndex("license_session")));
                hashMap.put("lastsyncdate",
                        c.getString(c.getColumnIndex("lastsyncdate")));
                hashMap.put("max_Transaction", c.getString(c.getColumnIndex("max_Transaction")));
                hashMap.put("company_name", c.getString(c.getColumnIndex("company_name")));
                hashMap.put("userName", c.getString(c.getColumnIndex("userName")));
                hashMap.put("safetyPlacard", c.getString(c.getColumnIndex("safetyPlacard")));
                hashMap.put("type", c.getString(c.getColumnIndex("type")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return hashMap;
    }

    /**
     * Builds a "getOrders" array from orders rows whose transaction_status is "0", replacing the
     * local user and transaction ids with this device's id.
     */
    public JSONObject getPickupOrders() {
        JSONObject response = new JSONObject();
        Cursor c = null;

        JSONArray jArray = new JSONArray();
        try {
            // Read once before the query, so every object in the array carries the same device id.
            String deviceid = new Utils().getDeviceId(context);
            getDatabaseConnection(dbCode);
            // The value is written in double quotes. In SQLite a double-quoted token is taken as
            // an identifier if a column of that name exists, and as a string otherwise.
            String selectQuery = "SELECT *  FROM orders where transaction_status = \"0\"";
            c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                JSONObject values = new JSONObject();
                values.put("id", c.getString(c.getColumnIndex("id")));
                values.put("bl", c.getString(c.getColumnIndex("bl")));
                values.put("transaction_id_web", c.getString(c.getColumnIndex("transaction_id_web")));
                values.put("user_id_web", c.getString(c.getColumnIndex("user_id_web")));
                values.put("un_number", c.getString(c.getColumnIndex("un_number")));
                values.put("description", c.getString(c.getColumnIndex("description")));
                values.put("dg_weight", c.getString(c.getColumnIndex("dg_weight")));
                values.put("gross_weight", c.getString(c.getColumnIndex("gross_weight")));
                values.put("number_of_units", c.getString(c.getColumnIndex("number_of_units")));
                values.put("weight_type", c.getString(c.getColumnIndex("weight_type")));
                values.put("weight_in_kgs", c.getString(c.getColumnIndex("weight_in_kgs")));
                values.put("group_name", c.getString(c.getColumnIndex("group_name")));
                values.put("name", c.getString(c.getColumnIndex("name")));
                values.put("dangerous_placard", c.getString(c.getColumnIndex("dangerous_placard")));
                values.put("dangerous_placard_original", c.getString(c.getColumnIndex("dangerous_placard_original")));
                values.put("primary_placard", c.getString(c.getColumnIndex("primary_placard")));
                values.put("secondary_placard", c.getString(c.getColumnIndex("secondary_placard")));
                values.put("weight_index", c.getString(c.getColumnIndex("weight_index")));
                values.put("transaction_status", c.getString(c.getColumnIndex("transaction_status")));
                values.put("transaction_value", c.getString(c.getColumnIndex("transaction_value")));
                values.put("driver_id", c.getString(c.getColumnIndex("driver_id")));
                values.put("pkg_group", c.getString(c.getColumnIndex("pkg_group")));
                values.put("inserted_date_time", c.getString(c.getColumnIndex("inserted_date_time")));
                values.put("isBulk", c.getString(c.getColumnIndex("isBulk")));
                values.put("overridden", c.getString(c.getColumnIndex("overridden")));
                values.put("zone", c.getString(c.getColumnIndex("zone")));
                values.put("check3Status", c.getString(c.getColumnIndex("check3Status")));
                values.put("nonexempt", c.getString(c.getColumnIndex("nonexempt")));
                values.put("consignee_danger", c.getString(c.getColumnIndex("consignee_danger")));
                values.put("un_style", c.getString(c.getColumnIndex("un_style")));
                values.put("special_provision", c.getString(c.getColumnIndex("special_provision")));
                // Both user_id and transaction_id are set to the device id, so the stored values
                // of those columns are never sent.
                values.put("user_id", deviceid);
                values.put("transaction_id", deviceid);
                values.put("nos", c.getString(c.getColumnIndex("nos")));
                // segregation_value is always "0", not read from the table.
                values.put("segregation_value", "0");
                values.put("safety_permit", c.getString(c.getColumnIndex("safety_permit")));
                values.put("detonator_type", c.getString(c.getColumnIndex("detonator_type")));
                // Every object carries the total number of matched rows as text. For example, with
                // 3 pending orders, each of the 3 objects has count "3".
                values.put("count", String.valueOf(c.getCount()));
                jArray.put(values);
                // The key is set only inside the loop, so when no orders match, the returned
                // object has no "getOrders" key at all rather than an empty array.
                response.put("getOrders", jArray);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeDatabaseConnection();
        }

        return response;
    }

    /**
     * Dumps every row of CFR_un_info to the verbose log and returns nothing. It is for inspection
     * only.
     */
    public void getUnNumberInfoData() {

        try {
            getDatabaseConnection(dbCode);

            String selectQuery = "SELECT *  FROM CFR_un_info";
            Cursor c = db.rawQuery(selectQuery, null);
            Log.v("GetDBData", "cont " + c.getCount());


            Log.v("GetDBData", "TABLE_CFR_UN_NUMBER table data***********************************");
            // Fourteen columns are logged per row. If any named column is missing, getColumnIndex
            // returns -1 and getString throws, which jumps to the catch.
            while (c.moveToNext()) {
                Log.v("GetDBData", "COL_ID" + c.getString(c
                        .getColumnIndex("id")));
                Log.v("GetDBData", "COL_CFR_UN_NUMBER " + c.getString(c.getColumnIndex("cfr_un_num")));
                Log.v("GetDBData", "COL_CFR_PSN " + c.getString(c
                        .getColumnIndex("cfr_psn")));
                Log.v("GetDBData", "COL_CFR_CLASS," + c.getString(c
                        .getColumnIndex("cfr_class")));
                Log.v("GetDBData", "COL_CFR_SUB_RISK, " + c.getString(c
                        .getColumnIndex("cfr_sub_risk")));
                Log.v("GetDBData", "COL_CFR_PG," + c
                        .getString(c.getColumnIndex("cfr_pg")));
                Log.v("GetDBData", "COL_CFR_CLASS1_COMP_GRP, " + c.getString(c.getColumnIndex("cfr_class1_comp_grp")));
                Log.v("GetDBData", "COL_CFR_SP, " + c.getString(c.getColumnIndex("cfr_sp")));
                Log.v("GetDBData", "COL_CFR_DETONATORS," + c.getString(c.getColumnIndex("cfr_det_or_methane")));
                Log.v("GetDBData", "COL_CFR_WEIGHT_INDEX," + c.getString(c.getColumnIndex("cfr_weight_index")));
                Log.v("GetDBData", "COL_CFR_PP," + c.getString(c.getColumnIndex("cfr_pp")));
                Log.v("GetDBData", "COL_CFR_SUB_PLCARD," + c.getString(c.getColumnIndex("cfr_sub_placard")));
                Log.v("GetDBData", "COL_CFR_DANGER_PLACARD, " + c.getString(c.getColumnIndex("cfr_dngr_placard")));
                Log.v("GetDBData", "COL_CFR_NON_EXCEPMT, " + c.getString(c.getColumnIndex("cfr_non_exempt")));

            }
            Log.v("GetDBData", "TABLE_CFR_UN_NUMBER table data***********************************");
            // The cursor and connection are closed only on the success path, because there is no
            // finally block here.
            c.close();
            closeDatabaseConnection();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error TABLE_CFR_UN_NUMBER method "
                    + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Logs every row of the segregation table, column by column, at verbose level. Nothing is
     * returned, and a failure goes to the log and to Debug.txt.
     */
    public void getSegragations() {
        try {
            getDatabaseConnection(dbCode);

            String selectQuery = "SELECT *  FROM segregation";
            Cursor c = db.rawQuery(selectQuery, null);

            Log.v("GetDBData", "segregation table data***********************************");
            while (c.moveToNext()) {
                Log.v("GetDBData", "COL_ID" + c.getString(c
                        .getColumnIndex("id")));
                Log.v("GetDBData", "COL_CLASS_OR_DIVISION " + c.getString(c.getColumnIndex("class_or_division")));
                Log.v("GetDBData", "COL_PLACARD_WEIGHT " + c.getString(c.getColumnIndex("placard_weight")));
                Log.v("GetDBData", "COL_NOTES," + c.getString(c
                        .getColumnIndex("notes")));
                Log.v("GetDBData", "COL_C1_1, " + c.getString(c
                        .getColumnIndex("C1_1")));
                Log.v("GetDBData", "COL_C1_2," + c
                        .getString(c.getColumnIndex("C1_2")));
                Log.v("GetDBData", "COL_C1_3, " + c.getString(c.getColumnIndex("C1_3")));
                Log.v("GetDBData", "COL_C1_4, " + c.getString(c.getColumnIndex("C1_4")));
                Log.v("GetDBData", "COL_C1_4S," + c.getString(c
                        .getColumnIndex("C1_4S")));
                Log.v("GetDBData", "COL_C1_5," + c.getString(c
                        .getColumnIndex("C1_5")));
                Log.v("GetDBData", "COL_C1_6," + c.getString(c.getColumnIndex("C1_6")));
                Log.v("GetDBData", "COL_C2_1," + c.getString(c.getColumnIndex("C2_1")));
                Log.v("GetDBData", "COL_C2_2, " + c.getString(c
                        .getColumnIndex("C2_2")));
                Log.v("GetDBData", "COL_C2_3, " + c.getString(c.getColumnIndex("C2_3")));
                Log.v("GetDBData", "COL_C2_3_zone_B," + c.getString(c
                        .getColumnIndex("C2_3_Zb")));
                Log.v("GetDBData", "COL_C3, " + c
                        .getString(c.getColumnIndex("C3")));
                Log.v("GetDBData", "COL_C4_1," + c.getString(c.getColumnIndex("C4_1")));
                Log.v("GetDBData", "COL_C4_2," + c.getString(c.getColumnIndex("C4_2")));
                Log.v("GetDBData", "COL_C4_3, " + c.getString(c
                        .getColumnIndex("C4_3")));
                Log.v("GetDBData", "COL_C5_1, " + c.getString(c.getColumnIndex("C5_1")));
                Log.v("GetDBData", "COL_C5_2, " + c.getString(c
                        .getColumnIndex("C5_2")));
                Log.v("GetDBData", "COL_C6_1," + c
                        .getString(c.getColumnIndex("C6_1")));
                Log.v("GetDBData", "COL_C6_1_pkg1_zone_A," + c.getString(c
                        .getColumnIndex("C6_1_Pkg1_Za")));
                Log.v("GetDBData", "COL_C6_2," + c.getString(c
                        .getColumnIndex("C6_2")));
                Log.v("GetDBData", "COL_C7," + c.getString(c
                        .getColumnIndex("C7")));
                Log.v("GetDBData", "COL_C8, " + c.getString(c
                        .getColumnIndex("C8")));
                // The column name is missing from this log label, so the C9 value appears after a
                // bare comma.
                Log.v("GetDBData", ", " + c.getString(c
                        .getColumnIndex("C9")));
            }
            Log.v("GetDBData", "segregation table data***********************************");
            c.close();
            closeDatabaseConnection();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getSegragations method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Logs each row of class1_group_compatibility: the lettered columns plus group1. Used only for
     * inspecting table contents.
     */
    public void getGroupCompatibility() {
        try {
            getDatabaseConnection(dbCode);

            String selectQuery = "SELECT *  FROM class1_group_compatibility";
            Cursor c = db.rawQuery(selectQuery, null);
            Log.v("GetDBData", "TABLE_GROUP_COMPITABILITY table data***********************************");
            while (c.moveToNext()) {

                Log.v("GetDBData", "COL_A, " + c.getString(c
                        .getColumnIndex("A")));
                Log.v("GetDBData", "COL_B," + c.getString(c.getColumnIndex("B")));
                Log.v("GetDBData", "COL_C, " + c
                        .getString(c.getColumnIndex("C")));
                Log.v("GetDBData", "COL_D, " + c.getString(c.getColumnIndex("D")));
                Log.v("GetDBData", "COL_E," + c.getString(c
                        .getColumnIndex("E")));
                Log.v("GetDBData", "COL_F," + c
                        .getString(c.getColumnIndex("F")));
                Log.v("GetDBData", "COL_G," + c
                        .getString(c.getColumnIndex("G")));
                Log.v("GetDBData", "COL_H," + c
                        .getString(c.getColumnIndex("H")));
                Log.v("GetDBData", "COL_J, " + c
                        .getString(c.getColumnIndex("J")));
                Log.v("GetDBData", "COL_K, " + c
                        .getString(c.getColumnIndex("K")));
                Log.v("GetDBData", "COL_L, " + c.getString(c.getColumnIndex("L")));
                Log.v("GetDBData", "COL_N," + c.getString(c
                        .getColumnIndex("N")));
                Log.v("GetDBData", "COL_S," + c.getString(c
                        .getColumnIndex("S")));
                Log.v("GetDBData", "COL_GROUP, " + c
                        .getString(c.getColumnIndex("group1")));
            }
            Log.v("GetDBData", "TABLE_GROUP_COMPITABILITY table data***********************************");
            c.close();
            closeDatabaseConnection();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error TABLE_GROUP_COMPITABILITY method "
                    + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Logs each row of class1_compatibility: columns C1_1 to C1_6 and class1. Errors are reported
     * under the getSegragations label.
     */
    public void getClass1Compatibility() {
        try {
            getDatabaseConnection(dbCode);

            String selectQuery = "SELECT *  FROM class1_compatibility";
            Cursor c = db.rawQuery(selectQuery, null);
            Log.v("GetDBData", "TABLE_CLASS_COMITABILITY table data***********************************");

            while (c.moveToNext()) {
                Log.v("GetDBData", "COL_C1_1, " + c.getString(c.getColumnIndex("C1_1")));
                Log.v("GetDBData", "COL_C1_2," + c
                        .getString(c.getColumnIndex("C1_2")));
                Log.v("GetDBData", "COL_C1_3, " + c.getString(c.getColumnIndex("C1_3")));
                Log.v("GetDBData", "COL_C1_4, " + c.getString(c.getColumnIndex("C1_4")));
                Log.v("GetDBData", "COL_C1_5," + c
                        .getString(c.getColumnIndex("C1_5")));
                Log.v("GetDBData", "COL_C1_6," + c
                        .getString(c.getColumnIndex("C1_6")));
                Log.v("GetDBData", "COL_CLASS1, " + c.getString(c
                        .getColumnIndex("class1")));
            }
            Log.v("GetDBData", "TABLE_CLASS_COMITABILITY table data***********************************");
            c.close();
            closeDatabaseConnection();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getSegragations method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
                    Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Returns true only when all four rule tables (CFR_un_info, segregation, class1_compatibility
     * and class1_group_compatibility) have at least one row.
     */
    public boolean getRulesDataCount() {

        boolean result = false;
        try {
            // && stops at the first table found empty, so the later tables are not queried. Each
            // count method opens and closes its own connection, one after another.
            if (getUnNumberInfoCount() > 0 && getSegregationTalbeCount() > 0 &&
                    getClassCompatibilityTableCount() > 0 && getGroupCompatibilityTableCount() > 0) {
                result = true;
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error getRulesDataCount() method " + e.toString());
        }

        return result;
    }

    /**
     * Packs every row of temptransaction into a "getTempDetails" JSON array, reading numeric
     * columns as double or int so they are sent as JSON numbers rather than strings.
     */
    public JSONObject getTempTransactionDetails() {

        JSONObject jsonObject = new JSONObject();
        JSONArray jArray = new JSONArray();
        Cursor c = null;

        // Opened outside the try, so an exception from getDatabaseConnection reaches the caller.
        getDatabaseConnection(dbCode);

        try {

            String selectQuery = "SELECT *  FROM temptransaction";
            c = db.rawQuery(selectQuery, null);
            // The row count is logged at error level even on success, making it visible with less
            // verbose log filters.
            Log.e(LOGTAG, "GetDBData::getTempTransactionDetails():: sizes of temp table :" + c.getCount());
            while (c.moveToNext()) {
                JSONObject values = new JSONObject();
                String name = c.getString(c.getColumnIndex("name"));
                values.put("name", name);
                String un = c.getString(c.getColumnIndex("un_number"));
                values.put("un_number", un);
                // dg_weight and total_weight are read with getDouble. A text value that is not a
                // number is converted by SQLite's own rules rather than causing an exception.
                double dgweight = c.getDouble(c.getColumnIndex("dg_weight"));
                values.put("dg_weight", dgweight);
                double totalweight = c.getDouble(c.getColumnIndex("total_weight"));
                values.put("total_weight", totalweight);
                int unNumberDisplay = c.getInt(c.getColumnIndex("unnumber_display"));
                values.put("unnumber_display", unNumberDisplay);
                int no_of_units1 = c.getInt(c.getColumnIndex("number_of_units"));
                values.put("number_of_units", no_of_units1);
                String group_name = c.getString(c.getColumnIndex("group_name"));
                values.put("group_name", group_name);
                String untype1 = c.getString(c.getColumnIndex("untype"));
                values.put("untype", untype1);
                String weightndex = c.getString(c.getColumnIndex("weight_index"));
                values.put("weight_index", weightndex);
                String primary_placard = c.getString(c.getColumnIndex("primary_placard"));
                values.put("primary_placard", primary_placard);
                String secondary_placard = c.getString(c.getColumnIndex("secondary_placard"));
                values.put("secondary_placard", secondary_placard);
                int un_style = c.getInt(c.getColumnIndex("un_style"));
                values.put("un_style", un_style);
                // special_provision is read as an int here, whereas getTransactionsToPushOrders
                // and getPickupOrders read it as a string.
                int special_provision = c.getInt(c.getColumnIndex("special_provision"));
                values.put("special_provision", special_provision);
                String transaction_id = c.getString(c.getColumnIndex("transaction_id"));
                values.put("transaction_id", transaction_id);
                String user_id = c.getString(c.getColumnIndex("user_id"));
                values.put("user_id", user_id);
                int id = c.getInt(c.getColumnIndex("id"));
                values.put("id", id);
                String user_id_web = c.getString(c.getColumnIndex("user_id_web"));
                values.put("user_id_web", user_id_web);
                String transaction_id_web = c.getString(c.getColumnIndex("transaction_id_web"));
                values.put("transaction_id_web", transaction_id_web);

                String non_optimise = c.getString(c.getColumnIndex("non_optimise"));
                values.put("non_optimise", non_optimise);
                int non_exempt_default = c.getInt(c.getColumnIndex("non_exempt_default"));
                values.put("non_exempt_default", non_exempt_default);
                String nonopt_dis_man = c.getString(c.getColumnIndex("nonoptimise_display_mandatory"));
                values.put("nonoptimise_display_mandatory", nonopt_dis_man);
                String dis_pla_man = c.getString(c.getColumnIndex("display_placard_mandatory"));
                values.put("display_placard_mandatory", dis_pla_man);
                String dis_prim_pla = c.getString(c.getColumnIndex("display_primary_placard"));
                values.put("display_primary_placard", dis_prim_pla);
                String dis_sec_pla = c.getString(c.getColumnIndex("display_secondary_placard"));
                values.put("display_secondary_placard", dis_sec_pla);
                int swap_danger = c.getInt(c.getColumnIndex("swap_for_danger"));
                values.put("swap_for_danger", swap_danger);
                // The consignee_danger column is sent under its own key; only the local variable
                // has a different name.
                int is_consignor1000kg_exempt = c.getInt(c.getColumnIndex("consignee_danger"));
                values.put("consignee_danger", is_consignor1000kg_exempt);
                jArray.put(values);
                // As in getPickupOrders, the key is set inside the loop, so an empty
                // temptransaction table gives an empty JSON object with no "getTempDetails" key.
                jsonObject.put("getTempDetails", jArray);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabaseConnection();
            if (c != null) {
                c.close();
            }
        }

        return jsonObject;
    }

    /**
     * Returns the number of rows in CFR_un_info, or 0 when it is empty or the query fails.
     */
    public long getUnNumberInfoCount() {
        long cont = 0;
        // SELECT * fetches the rows and getCount counts them, so the cost grows with table size. A
        // COUNT(*) query would return a single number instead.
        String countQuery = "SELECT  * FROM CFR_un_info";
        try {
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(countQuery, null);
            // The > 0 test only guards the assignment. An empty table already leaves cont at its
            // default of 0.
            if (c.getCount() > 0) {
                cont = c.getCount();
            }
            c.close();

        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabaseConnection();
        }

        return cont;
    }

    /**
     * Row count of the segregation table, used by getRulesDataCount. Returns 0 when the table is
     * empty or on error.
     */
    public long getSegregationTalbeCount() {
        long cont = 0;
        String countQuery = "SELECT  * FROM segregation";
        try {
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(countQuery, null);
            if (c.getCount() > 0) {
                cont = c.getCount();
            }
            c.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabaseConnection();
        }
        return cont;
    }

    /**
     * Row count of class1_group_compatibility. Returns 0 when it is empty or the query fails.
     */
    public long getGroupCompatibilityTableCount() {
        long cont = 0;
        String countQuery = "SELECT  * FROM class1_group_compatibility";
        try {
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(countQuery, null);
            if (c.getCount() > 0) {
                cont = c.getCount();
            }
            c.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabaseConnection();
        }
        return cont;
    }

    /**
     * Row count of class1_compatibility. Returns 0 when it is empty or the query fails.
     */
    public long getClassCompatibilityTableCount() {
        long cont = 0;
        String countQuery = "SELECT  * FROM class1_compatibility";
        try {
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(countQuery, null);
            if (c.getCount() > 0) {
                cont = c.getCount();
            }
            c.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabaseConnection();
        }
        return cont;
    }

    /**
     * Reads placarding_type from the first row of utilities, defaulting to 1.
     */
    public int getPlacardingType() {
        // 1 is what the method returns whenever the read does not succeed.
        int cont = 1;
        String countQuery = "SELECT  placarding_type FROM utilities";
        try {
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(countQuery, null);
            // position the cursor on the first row before reading values
            c.moveToFirst();

            // The value is read for the log before the count is checked. On an empty table
            // moveToFirst returns false, getInt throws, the catch swallows it, and 1 is returned.
            // The result is the same as the guarded path would give.
            Log.v("Devon", "count " + c.getCount() +
                    " value " + c.getInt(c.getColumnIndex("placarding_type")));

            // When rows exist, only the first row's value is used; any further rows in utilities
            // are ignored.
            if (c.getCount() > 0) {
                cont = c.getInt(c.getColumnIndex("placarding_type"));
            }
            c.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabaseConnection();
        }
        return cont;
    }

    /**
     * Reports whether the first utilities row has verify_license_status exactly 1. An empty table,
     * any other value, or an error all give false.
     */
    public boolean getVerifyLicenseStatus() {
        boolean isVerifiedLicense = false;

        // Only the first row is examined, after moveToFirst.
        String countQuery = "SELECT verify_license_status FROM utilities";

        try {
            getDatabaseConnection(dbCode);
            Cursor c = db.rawQuery(countQuery, null);
            // position the cursor on the first row before reading values
            c.moveToFirst();
            Log.v("Devon", "count " + c.getCount());
            if (c.getCount() > 0) {
                Log.v("Home", "status " + c.getInt(c.getColumnIndex("verify_license_status")));
            }
            // Strict equality with 1: a stored 2 or -1 is treated as not verified, the same as 0.
            if (c.getCount() > 0) {
                if (c.getInt(c.getColumnIndex("verify_license_status")) == 1) {
                    isVerifiedLicense = true;
                } else {
                    isVerifiedLicense = false;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDatabaseConnection();
        }
        return isVerifiedLicense;
    }

}
