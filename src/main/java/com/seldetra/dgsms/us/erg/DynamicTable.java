/*
 * Displays an isolation-distance JSON response from the launch intent as a table of paired SI and
 * imperial values. onCreate fills the label map, parses the "data" object and splits its keys by
 * whether they contain "IMP". It then picks a 10- or 6-row layout from the "extendedErg" flag,
 * collects value pairs by index and writes them into the row views. The key lists, value lists and
 * label map are shared fields, so keys must be split before values are collected, and values
 * collected before views are filled. A JSON error shows a toast and closes the screen.
 */
package com.seldetra.dgsms.us.erg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTable extends Activity {
    private String TAG = DynamicTable.class.getSimpleName();

    int color_white = Color.WHITE;

    /**
     * Value lists stay index-aligned: entry i of impList and normalList come from the same i-th
     * key pair.
     */
    ArrayList<String> impList = new ArrayList<>();
    ArrayList<String> keysList = new ArrayList<>();
    /**
     * Filled by splitKeys in the JSON object's key iteration order; index i here is paired with
     * index i of normalKeysList.
     */
    ArrayList<String> impKeysList = new ArrayList<>();
    ArrayList<String> normalList = new ArrayList<>();
    ArrayList<String> normalKeysList = new ArrayList<>();
    /**
     * Display labels keyed by raw JSON key, filled by addHeaders before any parsing so lookups in
     * addTableIdsAndValues find them.
     */
    HashMap<String, String> englishMap = new HashMap<>();

    private TableLayout table;

    private TextView tvKey1, tvKey2, tvKey3, tvKey4, tvKey5, tvKey6, tvKey7, tvKey8, tvKey9, tvKey10;
    private TextView tvSI1, tvSI2, tvSI3, tvSI4, tvSI5, tvSI6, tvSI7, tvSI8, tvSI9, tvSI10;
    private TextView tvIM1, tvIM2, tvIM3, tvIM4, tvIM5, tvIM6, tvIM7, tvIM8, tvIM9, tvIM10;

    /**
     * Row i of the layout uses idKeys[i], idSI[i] and idIM[i], so all three id arrays must keep
     * the same order.
     */
    private int[] idKeys = {R.id.tvKey1, R.id.tvKey2, R.id.tvKey3, R.id.tvKey4, R.id.tvKey5,
            R.id.tvKey6, R.id.tvKey7, R.id.tvKey8, R.id.tvKey9, R.id.tvKey10};
    /**
     * These slots are overwritten with looked-up views in addTableIdsAndValues.
     */
    private TextView[] tvKeys = {tvKey1, tvKey2, tvKey3, tvKey4, tvKey5, tvKey6, tvKey7, tvKey8,
            tvKey9, tvKey10};

    private int[] idSI = {R.id.tvSI1, R.id.tvSI2, R.id.tvSI3, R.id.tvSI4, R.id.tvSI5, R.id.tvSI6,
            R.id.tvSI7, R.id.tvSI8, R.id.tvSI9, R.id.tvSI10};
    private TextView[] tvSI = {tvSI1, tvSI2, tvSI3, tvSI4, tvSI5, tvSI6, tvSI7, tvSI8, tvSI9,
            tvSI10};

    private int[] idIM = {R.id.tvIM1, R.id.tvIM2, R.id.tvIM3, R.id.tvIM4, R.id.tvIM5, R.id.tvIM6,
            R.id.tvIM7, R.id.tvIM8, R.id.tvIM9, R.id.tvIM10};
    private TextView[] tvIM = {tvIM1, tvIM2, tvIM3, tvIM4, tvIM5, tvIM6, tvIM7, tvIM8, tvIM9,
            tvIM10};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addHeaders();
        try {
            // Expects an "isolationResponse" extra whose JSON has a "data" object; any
            // JSONException says the request failed and closes the screen.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("isolationResponse"));
            jsonObject = jsonObject.getJSONObject("data");
            splitKeys(jsonObject);
            // getString throws JSONException when the flag is absent, which sends control to the
            // catch block like any other parse error.
            if (jsonObject.getString("extendedErg").equalsIgnoreCase("1"))
                setContentView(R.layout.erg_imperial_units_10);
            else
                setContentView(R.layout.erg_imperial_units_6);
            addKeys();
            table = (TableLayout) findViewById(R.id.tableLayout1);
            // Collect the imperial and SI value pairs that are not both empty
            for (int i = 0; i < jsonObject.length() - 1; i++) {
                // The size checks keep the index inside both key lists. For data
                // {"extendedErg":"0","smallIsolation":"30","smallIsolationIMP":"100"}, length is
                // 3, so i runs 0 and 1. At i=0 both lists hold one key and the pair is added. At
                // i=1 the check skips.
                if(impKeysList.size()>i && normalKeysList.size()>i) {
                    // A pair is dropped only when both its values are empty, so row i keeps the SI
                    // and imperial values of one measurement together.
                    if (!jsonObject.getString(impKeysList.get(i)).equalsIgnoreCase("") || !jsonObject.getString(normalKeysList.get(i)).equalsIgnoreCase("")) {
                        impList.add(jsonObject.getString(impKeysList.get(i)));
                        normalList.add(jsonObject.getString(normalKeysList.get(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, Utils.getResString(getApplicationContext(), R.string.erg_request_failed), Toast.LENGTH_LONG).show();
            finish();
            // Returning stops the table from being filled after finish has been requested.
            return;
        }
        // Runs only after setContentView succeeded, so findViewById resolves against the chosen
        // layout.
        addTableIdsAndValues();
    }

    private void addTableIdsAndValues() {
        // One row per collected pair. Rows past impList.size() keep whatever text the layout
        // defines.
        for (int i = 0; i < impList.size(); i++) {
            tvKeys[i] = findViewById(idKeys[i]);
            // The label is this row's JSON key: the SI key, or the IMP key where englishMap names that.
            tvKeys[i].setText(englishMap.containsKey(normalKeysList.get(i)) ? englishMap.get(normalKeysList.get(i)) : englishMap.get(impKeysList.get(i)));

            tvSI[i] = findViewById(idSI[i]);
            tvSI[i].setText(normalList.get(i));

            tvIM[i] = findViewById(idIM[i]);
            tvIM[i].setText(impList.get(i));
          }
    }

    // Splits the data keys into imperial ("IMP") and SI keys, skipping the "extendedErg" flag
    private void splitKeys(JSONObject jsonObject) {
        // The iteration order decides which IMP key and which SI key share an index, and so which
        // values share a row.
        Iterator<String> keysToCopyIterator = jsonObject.keys();
        while(keysToCopyIterator.hasNext()) {
            String key = keysToCopyIterator.next();

            // The flag is matched case-insensitively, so any casing of "extendedErg" is left out
            // of both lists.
            if(!key.equalsIgnoreCase("extendedErg")){
                if(key.contains("IMP")){
                    impKeysList.add(key);
                }else{
                    normalKeysList.add(key);
                }
            }
        }
    }

    private void addHeaders() {
        englishMap.put("smallIsolation", "small Isolation");
        englishMap.put("smallDayPAD", "small day PAD");
        englishMap.put("smallNightPAD", "small night PAD");
        englishMap.put("largeIsolation", "Large Isolation");
        englishMap.put("largeDayLowPADIMP", "large day low PAD");
        englishMap.put("largeDayModPADIMP", "large day moderate PAD");
        englishMap.put("largeDayHighPADIMP", "large day high PAD");
        englishMap.put("largeNightLowPADIMP", "large night low PAD");
        englishMap.put("largeNightModPADIMP", "large night moderate PAD");
        englishMap.put("largeNightHighIMP", "large night high PAD");
    }

    /**
     * Copies englishMap keys into keysList in HashMap iteration order. Any exception is printed
     * and the screen carries on.
     */
    private void addKeys() {
        try {
            for (Map.Entry<String, String> entry : englishMap.entrySet()) {
                String key = entry.getKey();
                keysList.add(key);
                Object value = entry.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
