/*
 * Offers, in a yes/no dialog that only its buttons can close, to continue with stored orders. Yes
 * reads the orders from the database as a JSON array through Utils and passes it to an
 * AlertDialogOnPickupOrders dialog; No just closes.
 */
package com.seldetra.dgsms.us.customalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.R;

import com.seldetra.dgsms.us.alertdialog.AlertDialogOnPickupOrders;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;

public class ShowAlertToChooseOrders implements DBConstants {
    private Activity activity;
    private final String TAG = "ShowAlertToChooseOrders";

    public ShowAlertToChooseOrders(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds and shows the dialog at once; an error while building it is printed and nothing is
     * shown.
     */
    public void showDialog() {
        try {
            Utils utils = new Utils();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize).setTitle(utils.getResString(
                            com.seldetra.dgmobi.landstar.R.string.alert_title));

            builder.setMessage(Utils.getResString(com.seldetra.dgmobi.landstar.R.string.alert_msg_orders));

            builder.setCancelable(false);

            builder.setPositiveButton(utils.getResString(com.seldetra.dgmobi.landstar.R.string.btn_yes), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Unlike the outer no-argument Utils, this one is given the
                                // application context before the orders are read.
                                Utils utils = new Utils(activity.getApplicationContext());
                                JSONArray jsonArray = utils.getOrdersFromDatabase();
                                AlertDialogOnPickupOrders alertDialog = new AlertDialogOnPickupOrders(activity);
                                // The array is passed on as read, empty or not.
                                alertDialog.showDialog(jsonArray);
                                // Cancelled only after the pickup dialog was shown; an exception
                                // while reading or showing skips this line.
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            builder.setNegativeButton(utils.getResString(com.seldetra.dgmobi.landstar.R.string.btn_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // No keeps nothing; closing the dialog is the only effect.
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
