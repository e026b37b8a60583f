/*
 * Shows a modal alert whose only button ends the app: showDialog builds a non-cancelable dialog
 * with the given message, and its OK handler dismisses the dialog and calls exitApp. exitApp
 * brings HomeActivity forward with the EXIT extra and finishes the calling activity.
 */
package com.seldetra.dgsms.us.customalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * The licence cannot be verified ("verify") or has expired ("expired"): OK ends the app.
 */
public class ShowAlertVerifyLicense implements DBConstants {
    private Activity activity;

    public ShowAlertVerifyLicense(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String message, String action) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    android.support.design.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize)
                    .setTitle(Utils.getResString(activity.getApplicationContext(), R.string.alert_title));
            builder.setMessage(message);
            // Back and outside touches leave the dialog open, so OK is the only way out of it.
            builder.setCancelable(false);
            builder.setPositiveButton(Utils.getResString(activity.getApplicationContext(), R.string.btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exitApp(activity);
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HomeActivity finishes at once when started with "EXIT" (HomeActivity.onCreate).
     */
    static void exitApp(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task, so
        // HomeActivity itself receives the EXIT extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
