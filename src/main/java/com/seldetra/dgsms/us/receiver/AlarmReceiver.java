package com.seldetra.dgsms.us.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.MyAppData;

public class AlarmReceiver extends BroadcastReceiver {
    private MyAppData myAppData;
    /**
     * HomeActivity's context is null while a manifest receiver is created before Home has run:
     * onReceive takes the app object from the receiving context.
     */
    public AlarmReceiver(){
        myAppData= (MyAppData) HomeActivity.getContext();
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent!=null){
            myAppData = (MyAppData) context.getApplicationContext();
            try {
                // Only "1" turns license verification on. A missing extra throws here and leaves
                // the flag unchanged.
                if (intent.getStringExtra("action").equalsIgnoreCase("1")) {
                    myAppData.setVerifyLicense(true);
                } else {
                    myAppData.setVerifyLicense(false);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return;
    }
}
