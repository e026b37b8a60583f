/*
 * Builds a non-cancelable AlertDialog whose positive button acts on the action string: "upgrade"
 * opens WebActivity on HOME, and any other value calls ShowAlertVerifyLicense.exitApp. The action
 * match ignores case, so "Upgrade" also opens the page. A negative button that only dismisses is
 * added only when buttons is 2.
 */
package com.seldetra.dgsms.us.customalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.license.WebActivity;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * "upgrade": the licence expires soon; Yes opens the licence web page, No closes.
 * "expired": the licence has expired; the button ends the app.
 */
public class ShowAlertLicenseUpgrade implements DBConstants {
    private Activity activity;

    public ShowAlertLicenseUpgrade(Activity activity) {
        this.activity = activity;
    }

    /**
     * buttons 1 shows only the positive button (noText unused).
     */
    public void showDialog(String message, int buttons, String yesText, String noText, final String action) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    android.support.design.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize)
                    .setTitle(Utils.getResString(activity.getApplicationContext(), R.string.alert_title));
            builder.setMessage(message);
            // Not cancelable, so Back does nothing and the user must press a button.
            builder.setCancelable(false);
            builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (action.equalsIgnoreCase("upgrade")) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", HOME);
                        activity.startActivity(intent);
                    } else {
                        ShowAlertVerifyLicense.exitApp(activity);
                    }
                }
            });
            // Any value other than 2, such as 1 or 3, gives the single-button form.
            if (buttons == 2) {
                builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();
        } catch (Exception e) {
            // A failure while building only prints the stack trace, so no alert is shown and the
            // caller is not told.
            e.printStackTrace();
        }
    }
}
