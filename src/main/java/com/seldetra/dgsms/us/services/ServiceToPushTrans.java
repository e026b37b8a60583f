/*
 * Periodically pushes locally stored transactions to the server. onStartCommand replaces any
 * earlier Timer with one that runs CheckForConnection after SERVICE_START_INTERVAL and then every
 * TIME_INTERVAL_TO_PUSH_TRANS ms. Each run checks connectivity, loads pending transactions from
 * GetDBData, and hands them to AsyncTaskPushTransactions only when the "placard_content" array is
 * non-empty.
 */
package com.seldetra.dgsms.us.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.seldetra.dgsms.us.asynctask.AsyncTaskPushTransactions;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.receiver.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

public class ServiceToPushTrans extends Service implements DBConstants {
	private String TAG = ServiceToPushTrans.class.getSimpleName();
	private Timer mTimer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mTimer != null) mTimer.cancel();
		// Cancelling first means repeated starts keep a single push schedule.
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new CheckForConnection(), SERVICE_START_INTERVAL, TIME_INTERVAL_TO_PUSH_TRANS);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	private class CheckForConnection extends TimerTask {
		@Override
		public void run() {
			boolean status = isNetworkAvailable();

			if (status) {
				Log.v(TAG, "Working on to push transactions ");

				try {
					JSONObject jObjectResponse = new GetDBData(getApplicationContext()).getTransactionsToPushOrders();

					// The length of "placard_content" decides whether anything is pushed; an empty
					// array only logs.
					if (jObjectResponse.getJSONArray("placard_content").length() > 0) {
						// A new AsyncTaskPushTransactions is created on every tick that finds
						// pending transactions.
						new AsyncTaskPushTransactions(getApplicationContext()).execute(jObjectResponse);
						Log.v(TAG, "There are orders to push ");
					}else{
						Log.v(TAG, "There are no orders to push ");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Log.e(TAG, "Working on to push transactions, But no internet");
			}
		}
	}

	private boolean isNetworkAvailable() {
		try {
			// A status of 0 counts as offline, and any exception from the check also yields false
			// below.
			return NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
