/*
 * Asks a yes/no question about a dry trailer in a system AlertDialog that cannot be cancelled. Yes
 * simply closes it. No shows this package's AlertDialog with the same dry-trailer message and
 * clears the UN number field held statically by AddPlacardDialogActivity.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.R;

import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertIsDryTrailer extends Dialog implements DBConstants {

    private static final String TAG = "AlertIsDryTrailer";
    private Activity activity;

    public AlertIsDryTrailer(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showAlertDryTrailer() {

        final Utils utils = new Utils();
        // R here is the support design library's class and only supplies the dialog theme, so the
        // app's own strings are reached through the fully qualified
        // com.seldetra.dgmobi.landstar.R.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                activity, R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize);
        builder.setTitle(Utils
                .getResString(com.seldetra.dgmobi.landstar.R.string.alert_title));
        builder.setMessage(Utils
                .getResString(com.seldetra.dgmobi.landstar.R.string.alert_msg_dry_trailer));
        // With cancelable false, Back and outside touches do not close the dialog; only one of the
        // two buttons does.
        builder.setCancelable(false);
        builder.setPositiveButton(
                Utils.getResString(com.seldetra.dgmobi.landstar.R.string.btn_yes),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(
                Utils.getResString(com.seldetra.dgmobi.landstar.R.string.btn_no),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // AlertDialog here is the class in this package, not
                            // android.app.AlertDialog, which is why the system builder above is
                            // written with its full name.
                            AlertDialog alertDailog = new AlertDialog(
                                    activity);
                            alertDailog.showDialog(Utils
                                    .getResString(com.seldetra.dgmobi.landstar.R.string.alert_msg_dry_trailer));
                            // Uses a static view of AddPlacardDialogActivity, so it must already
                            // be set or this line throws NullPointerException. That exception goes
                            // to the catch below, where it is printed.
                            AddPlacardDialogActivity.eT_UnNumber.setText("");
                            dialog.cancel();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}
