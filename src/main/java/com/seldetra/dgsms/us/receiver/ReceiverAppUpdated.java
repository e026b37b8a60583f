/*
 * Reads the action of the received broadcast and builds a text describing the intent and that
 * action.
 */
package com.seldetra.dgsms.us.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverAppUpdated extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        String msg = "intent:" + intent + " action:" + action;
    }

}
