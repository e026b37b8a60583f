/*
 * Reacts to connectivity broadcasts by setting or replacing a one-shot alarm aimed at
 * AlarmReceiver. Offline, it sets an alarm two minutes ahead with action "1", which turns license
 * verification on. Online, it clears the flag here and replaces that alarm with one carrying
 * action "0" that fires at once.
 */
package com.seldetra.dgsms.us.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.MyAppData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private String TAG = NetworkChangeReceiver.class.getSimpleName();
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Read once when the receiver is created and may be null, hence the null check before use.
     */
    private MyAppData myAppData = (MyAppData) HomeActivity.getContext();
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            if (myAppData != null && myAppData.isVerifyLicense()) {
                myAppData.setVerifyLicense(false);
            }
            stopAlarm(context);
        } else {
            try {
                // Formatting and parsing back drops the milliseconds, so 10:15:30.742 becomes
                // 10:15:30 and the alarm lands at 10:17:30.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                String presentDateTime = sdf.format(cal.getTime());
                Date currentDate = sdf.parse(presentDateTime);//convert String date to Date object
                cal.setTime(currentDate);
                cal.add(Calendar.MINUTE, 2);
                sdf.format(cal.getTime());
                startAlarm(context, cal);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void startAlarm(Context context, Calendar targetCal) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("action", "1");
        // Request code and target class never change and extras do not count toward intent
        // identity, so FLAG_CANCEL_CURRENT drops any earlier alarm intent and only the newest
        // action stays pending.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    }

    private void stopAlarm(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("action", "0");
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // An RTC time of 1000 ms is long past, so the alarm fires right away and delivers action
        // "0".
        alarmManager.set(AlarmManager.RTC_WAKEUP, 1000, pendingIntent);
    }
}
