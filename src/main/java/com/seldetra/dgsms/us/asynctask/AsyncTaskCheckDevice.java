/*
 * Sends the device id to the check-device URL in the background and returns the results.result
 * array of the JSON reply. It returns an empty array when the post fails, the status is not 200,
 * or the reply lacks that shape. The static post helper is the shared HTTP call that the coupon,
 * payment and push requests also use, so its rule of returning the body only on 200 holds for all
 * of them.
 */
package com.seldetra.dgsms.us.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldetra.dgsms.us.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the device's registration and payment status: the "result" array of the
 * reply ({"reg_status","payment_status"}), or an empty array on any failure.
 */
public class AsyncTaskCheckDevice extends AsyncTask<String, Void, JSONArray> implements DBConstants {
    private static final String TAG = "AsyncTaskCheckDevice";
    private Context context;

    public AsyncTaskCheckDevice(Context context) {
        this.context = context;
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        try {
            JSONObject input = new JSONObject();
            // The device id is expected as the first execute argument; calling with none throws,
            // which is caught and yields the empty array.
            input.put(DEVICE_ID, params[0]);
            String response = post(SERVER_URL_CHECK_DEVICEID, input.toString());
            if (response != null) {
                // getJSONObject and getJSONArray throw when a key is missing or of another type,
                // so a malformed reply also ends as the empty array.
                return new JSONObject(response).getJSONObject("results").getJSONArray("result");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error doInBackground " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
        // Every failure gives the same empty array, so callers cannot tell a network error from a
        // bad reply.
        return new JSONArray();
    }

    /**
     * POSTs the JSON text to the url; returns the reply text on HTTP 200, null otherwise.
     */
    public static String post(String serverUrl, String body) throws Exception {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(serverUrl).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so the body arrives unchanged
            // only while its characters stay within U+00FF.
            outputStream.writeBytes(body);
            outputStream.close();
            // Any status other than 200, other 2xx codes included, yields null.
            if (httpURLConnection.getResponseCode() != 200) {
                Log.e(TAG, "Service response " + serverUrl + " " + httpURLConnection.getResponseMessage());
                return null;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // Every line gets a trailing newline, so the returned text can differ from the raw
                // body in line endings only; JSON parsing ignores that.
                sb.append(line).append("\n");
            }
            br.close();
            return sb.toString();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
