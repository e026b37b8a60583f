/*
 * Asks a yes/no question in a dialog that can't be dismissed any other way, records the answer on
 * the shared MyAppData application object, and stamps it as safety_permit "1" or "0" on every
 * entry of the caller's "Data" array. The stamped array is wrapped in a new {"Data": ...} object
 * and handed to callAddPlacardActivity, which runs AddTransaction.PrintValues with the device id.
 * A result starting with "99" shows an error dialog, and one starting with "89" opens an
 * accept/decline dialog with the same input. Any other result saves a placard type for the latest
 * transaction and restarts at HomeActivity.
 */
package com.seldetra.dgsms.us.customalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.R;
import android.util.Log;

import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.alertdialog.AlertDailogPlacardAbnormalCase;
import com.seldetra.dgsms.us.alertdialog.AlertDialogSegAcceptDecline;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowAlertHrcq implements DBConstants {
    private Activity activity;
    private final String TAG = "ShowAlertHrcq";


    public ShowAlertHrcq(Activity activity) {
        this.activity = activity;
    }

    /**
     * Expects placardInput to hold a "Data" array of JSON objects; if the key is missing,
     * getJSONArray throws inside the button handler, the exception is logged and the dialog still
     * closes without a transaction.
     */
    public void showDialog(String message, final JSONObject placardInput) {
        try {
            final MyAppData myAppData = (MyAppData) activity.getApplicationContext();

            Utils utils = new Utils();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize).setTitle(utils.getResString(activity.getApplicationContext(), com.seldetra.dgmobi.landstar.R.string.alert_title));

            builder.setMessage(message);

            // The Back key and outside touches don't close the dialog, so it ends only through Yes
            // or No.
            builder.setCancelable(false);

            builder.setPositiveButton(utils.getResString(activity.getApplicationContext(), com.seldetra.dgmobi.landstar.R.string.btn_yes), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Both setHrcq overloads are called, storing a text and a boolean
                                // form of the answer on the application object before any
                                // transaction runs.
                                myAppData.setHrcq("Yes");
                                myAppData.setHrcq(true);
                                JSONObject jo = new JSONObject();
                                JSONArray jSONArray = placardInput.getJSONArray("Data");

                                // Each entry gets safety_permit "1", replacing any earlier value;
                                // the No handler writes "0" the same way.
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    jo = jSONArray.getJSONObject(i);
                                    jo.remove("safety_permit");
                                    jo.put("safety_permit", "1");
                                }
                                // All entries are sent; an empty Data array is sent as is.
                                String datapayload = "{\"Data\":" + jSONArray + "}";
                                JSONObject placardResponse = new JSONObject(datapayload);
                                callAddPlacardActivity(placardResponse);

                            } catch (Exception e) {
                                Log.e("AlertDialogCombustibles", Arrays.toString(e.getStackTrace()));
                            }
                            // Runs after the try, so the dialog closes even when building or
                            // sending the payload failed.
                            dialog.cancel();
                        }
                    });

            builder.setNegativeButton(utils.getResString(activity.getApplicationContext(), com.seldetra.dgmobi.landstar.R.string.btn_no), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                myAppData.setHrcq("No");
                                myAppData.setHrcq(false);

                                JSONObject jo = new JSONObject();
                                JSONArray jSONArray = placardInput.getJSONArray("Data");

                                for (int i = 0; i < jSONArray.length(); i++) {
                                    jo = jSONArray.getJSONObject(i);

                                    jo.remove("safety_permit");
                                    jo.put("safety_permit", "0");
                                }
                                String datapayload = "{\"Data\":" + jSONArray + "}";
                                JSONObject placardResponse = new JSONObject(datapayload);
                                callAddPlacardActivity(placardResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes on the status prefix of the PrintValues result; placardInput is the rebuilt {"Data":
     * ...} object, so it is also what the accept/decline dialog receives on the "89" path.
     */
    private void callAddPlacardActivity(JSONObject placardInput) {
        Utils utils = new Utils(activity);
        String deviceId = utils.getDeviceId(activity.getApplicationContext());

        AddTransaction addTransaction = new AddTransaction();

        Log.v("ShowAlertHrcq","HRCQ::placardInput-------> "+placardInput);
        String finalValue = addTransaction.PrintValues(deviceId, placardInput);
        if (finalValue.startsWith("99")) {
            AlertDailogPlacardAbnormalCase dialog = new AlertDailogPlacardAbnormalCase(activity);
            // The result is read as code::message, e.g. "99::text" gives reponse[1] = "text";
            // without "::" the array has one element and reading index 1 throws, which ends up in
            // the caller's catch.
            String[] reponse = finalValue.split("::");
            String s = reponse[0];
            String errorMessage = reponse[1];
            dialog.showDailog(errorMessage, -1);
        } else if (finalValue.startsWith("89")) {
            AlertDialogSegAcceptDecline seg = new AlertDialogSegAcceptDecline(activity);
            seg.showDialog(Utils.getResString(com.seldetra.dgmobi.landstar.R.string.alert_msg_accept_declaine), placardInput);
        } else {
            PlacardDisplayLogic pdl = new PlacardDisplayLogic();
            // The placard type string is computed from the device id alone, passed as both
            // arguments.
            String placardType = pdl.placardDisplayLogic(deviceId, deviceId);

            // Add Placard Type to DB
            InsertDBData insertDBData = new InsertDBData(HomeActivity.getContext());
            // The type is stored with action "add" against the highest transaction id that
            // GetDBData returns.
            insertDBData.savePlacardingType(placardType, "add", new GetDBData(activity.getApplicationContext()).getMaxTransId());

            Intent i = new Intent(activity, HomeActivity.class);
            i.putExtra("action", "fromActivity");
            // NEW_TASK with CLEAR_TASK clears the activities in the task, so HomeActivity becomes
            // its only one and Back doesn't lead into this dialog flow.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(i);
        }
    }
}
