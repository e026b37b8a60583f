/*
 * Converts one user entry into the request object for the dangerous-goods logic. The UN number is
 * looked up through UnNumberInfo, and user-entered fields are merged with values from each
 * returned row into a single object, which is then wrapped as {"Data": [object]}. Besides its
 * argument, the method reads the static Utils.subsidaryExist flag and
 * AddPlacardDialogActivity.btnIsBulkPackage, so that button must be set before the call. Any
 * exception, such as a missing key or an unparsable number, is logged and yields null.
 */
package com.seldetra.dgsms.us.utils;

import android.content.Context;
import android.view.View;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.logs.Log;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

public class DGLogicInput implements DBConstants {

    // Constants
    private final String LOGLOGTAG = "DGLogicInput";
    // Private Vars
    private Log log = new Log();
    // Public Vars
    public Context context;

    /**
     * Leaves context null, and inputToDLogic passes it as is to UnNumberInfo.
     */
    public DGLogicInput() {
    }

    public DGLogicInput(Context context) {
        this.context = context;
    }

    /**
     * Returns null rather than throwing when any step fails, so callers must check the result.
     */
    public JSONObject inputToDLogic(JSONObject userInput) {
        JSONObject jsonResponse = null;
        try {
            JSONObject inputToDg = new JSONObject();

            UnNumberInfo inputUnNumberInfo = new UnNumberInfo(context);
            JSONObject outFromUnInfo = new JSONObject();
            // Key "etUn" is read here and again below; if it is missing, getString throws
            // JSONException and the whole method returns null.
            outFromUnInfo = inputUnNumberInfo.getUnNumberInfo(userInput.getString("etUn"));

            JSONArray unTabResults = outFromUnInfo.getJSONArray("result");

            inputToDg.put("user_id", userInput.getString("deviceId"));
            inputToDg.put("transaction_id", userInput.getString("deviceId"));
            inputToDg.put("bl", userInput.getString("etBl"));

            inputToDg.put("un_number", userInput.getString("etUn"));
            // Double.parseDouble throws NumberFormatException on an empty or non-numeric string,
            // which the catch below turns into a null response.
            inputToDg.put("weight_in_kgs", Double.parseDouble(userInput.getString("weight_in_kgs")));
            inputToDg.put("weight_type", userInput.getString("weight_type"));
            inputToDg.put("dg_weight", userInput.getString("etDgWeight"));

            int no_of_units = Integer.parseInt(userInput.getString("etUnits"));
            inputToDg.put("number_of_units", no_of_units);
            inputToDg.put("gross_weight", Double.parseDouble(userInput.getString("etGrossWeight")));

            // The value comes from a static field on Utils that all callers share, so it holds
            // whatever was last set there.
            inputToDg.put("cfr_sub_placard", Utils.subsidaryExist);
            inputToDg.put("user_id_web", "1");
            inputToDg.put("transaction_id_web", "1");
            inputToDg.put("consignee_danger", userInput.getString("consignee_danger"));
            inputToDg.put("un_style", "2");

            Utils utils = new Utils();
            inputToDg.put("inserted_date_time", utils.getPresentDateTime());

            // Each row writes the same keys, so with several rows the last row wins; with no rows,
            // row-derived keys such as weight_index and zone are never written.
            for (int i = 0; i < unTabResults.length(); i++) {
                JSONObject inputFromUnTabOut = unTabResults.getJSONObject(i);
                JSONArray inputInnerJsonArray1 = inputFromUnTabOut.getJSONArray("erapdetails");

                inputToDg.put("pkg_group", userInput.getString("pkg_group"));
                inputToDg.put("weight_index", inputFromUnTabOut.getString("weight_index"));

                // The weight_index overrides run in order and later ones win: for example,
                // primary_placard "7.3" with etUn "NA1993" is first set to "0" at the 7.3 check,
                // then to "9999999999" at the NA check.
                if (AddPlacardDialogActivity.btnIsBulkPackage.getText().toString().equals(Utils.getResString(R.string.btn_yes))
                        && AddPlacardDialogActivity.btnIsBulkPackage.getVisibility() == View.VISIBLE) {
                    inputToDg.put("weight_index", "0");
                }

                inputToDg.put("group_name", inputFromUnTabOut.getString("group_name"));
                inputToDg.put("special_provision", inputFromUnTabOut.getString("special_provision"));
                if (userInput.getString("primary_placard").equalsIgnoreCase("7.3"))
                    inputToDg.put("weight_index", "0");

                if (userInput.getString("primary_placard").equalsIgnoreCase("7.1") ||
                        userInput.getString("primary_placard").equalsIgnoreCase("7.2"))
                    inputToDg.put("weight_index", "9999999999");
                if (userInput.getString("name").equalsIgnoreCase("9") && userInput.getInt("isBulk") == 0)
                    inputToDg.put("weight_index", "9999999999");

                if (userInput.getString("name").equalsIgnoreCase("6.2"))
                    inputToDg.put("weight_index", "9999999999");

                // startsWith is case-sensitive, so only an upper-case "NA" prefix matches.
                if (userInput.getString("etUn").startsWith("NA"))
                    inputToDg.put("weight_index", "9999999999");

                inputToDg.put("name", userInput.getString("name"));

                //for sps having 'poisonous' as description
                String description = inputFromUnTabOut.getString("cfr_psn");
                // Only these two spellings match; a description such as "POISONOUS" keeps the
                // user's zone.
                if (description.contains("poisonous") || description.contains("Poisonous")) {
                    inputToDg.put("zone", "A");
                } else {
                    inputToDg.put("zone", userInput.getString("zone"));
                }

                inputToDg.put("description", description);
                inputToDg.put("primary_placard", userInput.getString("primary_placard"));
                inputToDg.put("secondary_placard", inputFromUnTabOut.getString("secondary_placard"));
                inputToDg.put("dangerous_placard", userInput.getString("dangerous_placard"));
                inputToDg.put("nonexempt", inputFromUnTabOut.getString("nonexempt"));
                inputToDg.put("isBulk", userInput.getInt("isBulk"));

                inputToDg.put("overridden", userInput.getString("overridden"));
                inputToDg.put("segregation_value", userInput.getString("segregation_value"));
                inputToDg.put("check3Status", userInput.getString("check3Status"));
                inputToDg.put("safety_permit", userInput.getString("safety_permit"));
                inputToDg.put("detonator_type", inputFromUnTabOut.getString("detonator_type"));
                inputToDg.put("nos", userInput.getString("nos"));
            }

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(inputToDg);
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("Data", jsonArray);
            // Serializing and re-parsing returns a new object built from the string rather than
            // jsonResult itself.
            String jsonStr = jsonResult.toString();
            jsonResponse = new JSONObject(jsonStr);
        } catch (Exception e) {
            log.error(LOGLOGTAG, "Error::DGLogicInput::inputToDLogic()" + Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        return jsonResponse;
    }
}
