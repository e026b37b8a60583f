/*
 * Extracts a named array from a JSON response string nested three objects deep.
 */
package com.seldetra.dgsms.us.josn;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {

    public JSONArray getJsonArray(String result, String productArray) {
        JSONArray array = null;

        try {
            JSONObject jObj = new JSONObject(result);
            JSONObject jsonObject = jObj.getJSONObject("results")
                    .getJSONObject("result")
                    .getJSONObject("results");

            array = jsonObject.getJSONArray(productArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result stays null when parsing fails or any nested key is missing, because the
        // org.json getters throw and the catch only prints the trace.
        return array;
    }

}
