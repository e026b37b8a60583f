/*
 * Polls a web server for pick-up orders, stores them locally, and starts
 * ServiceToPickupOrdersFromLocal while local pick-up orders exist. Each onStartCommand cancels any
 * earlier Timer and schedules a GetPuckUpOrders task to run at once and then every 60000 ms. Each
 * run fetches from the server only when NetworkUtil reports a connection, then checks the local
 * database independently of connectivity. getOrdersFromWeb posts the licensed user name as JSON
 * and passes the returned order array to InsertDBData; onDestroy stops the polling.
 */
package com.seldetra.dgsms.us.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.receiver.NetworkUtil;
import com.seldetra.dgsms.us.utils.Utils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceToPickupOrdersFromWeb extends Service implements
		DBConstants {
	private Timer mTimer;
	private final String TAG = "ServiceToPickupOrdersFromWeb";

	/**
	 * Initialisation
	 */
	@Override
	public void onCreate() {
		Log.i(ServiceToPickupOrdersFromWeb.class.getName(), "WatchDog start");
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that happens before any onStartCommand has created a
		// timer.
		if (mTimer != null) mTimer.cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String clientName = "";

		try {

			// run the timer for looking pick up orders in web server after
			// every 1 minute
			if (mTimer != null) mTimer.cancel();
			// Replacing the timer on every start keeps repeated startService calls from leaving
			// several timers polling at once.
			mTimer = new Timer();
			mTimer.scheduleAtFixedRate(new GetPuckUpOrders(clientName), 0,
					60000);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Looking pick up orders in web server and stores them locally
	 * 
	 * @return always an empty list
	 */
	private ArrayList<HashMap<String, String>> getOrdersFromWeb() {
		URL url;
		HttpURLConnection httpURLConnection = null;
		ArrayList<HashMap<String, String>> listResponse = new ArrayList<HashMap<String, String>>();
		String result = "";

		try {
			HashMap<String, String> returnValues = new HashMap<String, String>();
			InsertDBData insertDBData = new InsertDBData(
					getApplicationContext());
			GetDBData getDBData = new GetDBData(getApplicationContext());

			// The user name comes from the license data map under the key "userName".
			String userName = getDBData.getLicenseData().get("userName");

			// For a user name of abc the body becomes  {"Data":[{"user_name":"abc"}]}, with the
			// leading space kept.
			String input = " {\"Data\":[{\"user_name\":\"" + userName + "\"";
			input += "}]}";

			url = new URL(
					SERVER_URL_PICKUP_ORDERS);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoOutput(true);

			DataOutputStream printout = new DataOutputStream(
					httpURLConnection.getOutputStream());
			printout.writeBytes(input);
			printout.close();

			// Only HTTP 200 is parsed; any other status is just logged with its response message
			// and nothing is stored.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Read response from servlet
				InputStreamReader inputStream = new InputStreamReader(new BufferedInputStream(
						httpURLConnection.getInputStream()), "utf-8");
				StringBuffer stringBuffer = new StringBuffer();
				int chr;

				// Reads the UTF-8 decoded body one character at a time until the stream ends.
				while ((chr = inputStream.read()) != -1) {
					stringBuffer.append((char) chr);
				}
				inputStream.close();
				result = stringBuffer.toString();

				// Expects a body shaped like {"results":{"result":[...]}}; a missing key throws a
				// JSONException, caught below, so nothing is inserted.
				JSONObject jObj = new JSONObject(result);
				jObj = jObj.getJSONObject("results");
				JSONArray jArray = jObj.getJSONArray("result");

				insertDBData.insertIntoOrders(jArray, 0);
			} else {
				Log.e(TAG, "Service response for pick up orders "
						+ httpURLConnection.getResponseMessage());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the connection is released even when parsing
			// or the write throws.
			if (httpURLConnection != null) httpURLConnection.disconnect();
		}

		return listResponse;
	}

	class GetPuckUpOrders extends TimerTask {

		String clientName = null;

		public GetPuckUpOrders(String clientName) {
			this.clientName = clientName;
		}

		public void run() {
			try {
				// A status of 0 skips only the web fetch; the local check below still runs, so
				// notifications keep appearing while offline.
				if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
					Log.v(TAG, "Working on pick up orders ");
					getOrdersFromWeb();
				}
				// check local pickuporder here .
				GetDBData getDBData = new GetDBData(getApplicationContext());

				if (getDBData.getPickupOrders().length() > 0) {
					// Starting the local service when it already runs does not recreate it, and
					// its onStartCommand does nothing else, so its notification schedule is not
					// reset each minute.
					startService(new Intent(ServiceToPickupOrdersFromWeb.this,
							ServiceToPickupOrdersFromLocal.class));

				}

			} catch (Exception e) {
				// Swallowing the exception keeps the timer thread alive, so the next tick still
				// runs after a failed fetch or query.
				Utils
						.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
								"Error::ServiceToPickupOrdersFromWeb::Timer task"
										+ Arrays.toString(e.getStackTrace()));
				e.printStackTrace();
			}
		}
	}
}
