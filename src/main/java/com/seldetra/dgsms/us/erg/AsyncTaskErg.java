/*
 * Looks up isolation distances for a UN number. doInBackground posts the UN number and language
 * off the main thread and returns the raw reply, or null on failure. onPostExecute then runs on
 * the main thread and either opens the table screen with that reply or shows a single toast.
 */
package com.seldetra.dgsms.us.erg;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.asynctask.AsyncTaskCheckDevice;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

/**
 * Posts the UN number and language to the isolation service. A reply with distances opens
 * DynamicTable with the reply as "isolationResponse"; otherwise a toast says there are none or
 * that the request failed.
 */
public class AsyncTaskErg extends AsyncTask<String, Void, String> implements DBConstants {
    private static final String TAG = "AsyncTaskErg";
    private Activity activity;

    public AsyncTaskErg(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject input = new JSONObject();
            // params must hold the UN number at index 0 and the language at index 1; fewer
            // elements make this throw, and the task ends with null.
            input.put("unNumber", params[0]);
            input.put("language", params[1]);
            return AsyncTaskCheckDevice.post(SERVER_URL_ISOLATION, input.toString());
        } catch (Exception e) {
            Log.e(TAG, "Error doInBackground " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The message stays "failed" for a null reply or one that is not JSON. It becomes "no
        // distances" only when the reply parses but its data object is absent or empty.
        int message = R.string.erg_request_failed;
        try {
            if (result != null) {
                JSONObject data = new JSONObject(result).optJSONObject("data");
                if (data != null && data.length() > 0) {
                    Intent intent = new Intent(activity, DynamicTable.class);
                    // The whole reply string is passed on, not only its data object.
                    intent.putExtra("isolationResponse", result);
                    activity.startActivity(intent);
                    // Returning here skips the toast.
                    return;
                }
                message = R.string.erg_no_distances;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error onPostExecute " + e.toString());
        }
        Toast.makeText(activity, Utils.getResString(activity.getApplicationContext(), message), Toast.LENGTH_LONG).show();
    }
}
