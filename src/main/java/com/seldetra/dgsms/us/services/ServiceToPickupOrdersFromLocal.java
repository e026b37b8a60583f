/*
 * Shows a repeating "Pick up Orders" notification for as long as the service lives. onCreate
 * starts a Timer that first fires after 5000 ms and then every PICKUP_INTERVAL_LOCAL_SYNC ms, and
 * each tick calls showNotification; onDestroy cancels that timer. Because scheduling happens only
 * in onCreate, starting an already running service again does not reset or add a schedule.
 */
package com.seldetra.dgsms.us.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.com.seldetra.dgsms.us.model.DBConstants;

@SuppressLint("NewApi")
public class ServiceToPickupOrdersFromLocal extends Service implements
		DBConstants {

	private Context context;
	/**
	 * Created with the instance and scheduled once in onCreate; a cancelled Timer cannot be
	 * rescheduled, so each service instance uses it only once.
	 */
	private Timer timer = new Timer();

	/**
	 * Initialisation: shows the pick up notification every minute
	 */
	@Override
	public void onCreate() {

		context = getApplicationContext();

		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				showNotification();
			}
		}, 5000, PICKUP_INTERVAL_LOCAL_SYNC);

	}

	@Override
	public void onDestroy() {
		timer.cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service, START_STICKY has it recreated, and the new instance's
		// onCreate schedules a fresh timer.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void showNotification() {

		try {
			Uri soundUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// Tapping the notification opens HomeActivity with extra "action" =
			// "fromNotification".
			Intent intent = new Intent(this, HomeActivity.class).putExtra("action", "fromNotification");
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
					0);

			// Build notification
			Notification mNotification = new Notification.Builder(this)
					.setContentTitle("Pick up Orders")
					.setContentText("Tap here for Pick up Orders!")
					.setSmallIcon(R.drawable.launcher_icon_landstar)
					.setContentIntent(pIntent).setSound(soundUri).build();

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// hide the notification after its selected
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 0 makes every tick replace the previous notification instead of
			// stacking new ones.
			notificationManager.notify(0, mNotification);
		} catch (Exception e) {
			// Catching here keeps a failure from escaping the TimerTask, which would stop the
			// timer thread and every later tick.
			Log.e(this.getClass().getSimpleName(), "Error showNotification method "+e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
	}

}
