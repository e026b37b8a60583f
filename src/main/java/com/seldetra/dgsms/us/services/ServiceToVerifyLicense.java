/*
 * Runs the licence check in the background. onStartCommand starts a Timer whose thread calls
 * verifyLicense whenever the device is online. verifyLicense reads the stored licence, posts it
 * with the device id, and then either updates license_details through UpdateDBData or sets the
 * application's expired flag. onDestroy stops the timer.
 */
package com.seldetra.dgsms.us.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.asynctask.AsyncTaskCheckDevice;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.UpdateDBData;
import com.seldetra.dgsms.us.receiver.NetworkUtil;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Verifies the stored licence with the server once a day. A reply without a result array (a
 * refusal) marks the licence expired; an accepted one updates license_details.
 */
public class ServiceToVerifyLicense extends Service implements DBConstants {
    private static final String TAG = "ServiceToVerifyLicense";
    private Timer mTimer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mTimer = new Timer();
        // The task runs on the Timer's own thread, so the blocking post stays off the main thread.
        // The first check waits 60000 ms, one minute, and later checks follow every TIME_INT_DAY
        // ms; fixed-rate scheduling catches up after delays.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // 0 is TYPE_NOT_CONNECTED; a tick while offline is skipped, and the next try comes
                // a full period later.
                if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                    verifyLicense();
                }
            }
        }, 60000, TIME_INT_DAY);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    public void verifyLicense() {
        try {
            HashMap<String, String> licenseData = new GetDBData(getApplicationContext()).getLicenseData();
            // With no stored licence, nothing is sent and the expired flag keeps its value.
            if (licenseData.size() == 0) {
                return;
            }
            JSONObject input = new JSONObject();
            input.put(DEVICE_ID, new Utils().getDeviceId(getApplicationContext()));
            input.put(COL_LICENSE_KEY, licenseData.get("license_key"));
            String response = AsyncTaskCheckDevice.post(SERVER_URL_VERIFY_LICENSE, input.toString());
            // A null reply leaves results and result null, so it counts as a refusal, as does an
            // empty result array.
            JSONObject results = response == null ? null : new JSONObject(response).optJSONObject("results");
            JSONArray result = results == null ? null : results.optJSONArray("result");
            // Setting the flag casts the application context, so the application class must be
            // MyAppData.
            if (result != null && result.length() > 0) {
                new UpdateDBData(getApplicationContext()).updateVerifyLicense(result);
            } else {
                ((MyAppData) getApplicationContext()).setLicenseExpired(true);
            }
        } catch (org.json.JSONException e) {
            // a reply that is not JSON is no licence either
            ((MyAppData) getApplicationContext()).setLicenseExpired(true);
        } catch (Exception e) {
            // Other failures, such as a database error, are only logged, and the expired flag
            // keeps its value.
            Log.e(TAG, "Error verifyLicense " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
