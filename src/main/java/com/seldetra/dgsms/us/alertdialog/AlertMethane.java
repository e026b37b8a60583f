/*
 * Asks a caller-supplied yes/no question about a placard entry and continues the add-placard flow
 * either way. Yes hands the entry to AddPlacardDialogActivity.checkHRCQ together with the current
 * activity. No dismisses the prompt, submits the entry through AddTransaction.PrintValues and
 * restarts HomeActivity as the only task. Only the title and button labels are fixed here.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

public class AlertMethane extends Dialog implements DBConstants {
    private Activity activity;
    private final String TAG = "AlertMethane";

    public AlertMethane(Activity activity) {
        super(activity);

        this.activity = activity;
    }

    /**
     * Neither a key listener nor setCancelable is set, so Back cancels the dialog by default and
     * neither branch runs.
     */
    public void showDialog(String message, final JSONObject placardInput) {
        try {
            final Dialog dialogOnTerms = new Dialog(activity);
            dialogOnTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogOnTerms.setCanceledOnTouchOutside(false);
            dialogOnTerms.setContentView(R.layout.custom_dialog_two_buttons);
            dialogOnTerms.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;

            TextView tvTitle = (TextView) dialogOnTerms.findViewById(R.id.Dialog_Two_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title));
            TextView tvMessage = (TextView) dialogOnTerms.findViewById(R.id.Dialog_Two_Message);
            tvMessage.setText(message);

            Button yes = (Button) dialogOnTerms.findViewById(R.id.Dialog_Two_Yes);
            yes.setText(Utils.getResString(R.string.btn_yes));
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The entry is passed unchanged. The prompt still closes afterwards if
                        // checkHRCQ throws, because the exception is only logged.
                        new AddPlacardDialogActivity().checkHRCQ(placardInput, activity);
                    } catch (Exception e) {
                        Log.e("AlertDialogCombustibles", Arrays.toString(e.getStackTrace()));
                    }
                    dialogOnTerms.dismiss();
                }
            });
            Button no = (Button) dialogOnTerms.findViewById(R.id.Dialog_Two_No);
            no.setText(Utils.getResString(R.string.btn_no));
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Dismissing first removes the window before the task is replaced. An
                        // exception from submission is only printed.
                        dialogOnTerms.dismiss();
                        callAddPlacardActivity(placardInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            dialogOnTerms.show();
        } catch (Exception e) {
            // Setup failures are logged, and their stack trace is appended to Debug.txt under
            // FOLDER_PATH_DEBUG.
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * The reply string from PrintValues is discarded, so HomeActivity starts whatever the
     * submission returned. No "action" extra is added to the intent.
     */
    private void callAddPlacardActivity(JSONObject placardInput) {
        String deviceId = new Utils().getDeviceId(activity.getApplicationContext());
        AddTransaction addTransaction = new AddTransaction();
        addTransaction.PrintValues(deviceId, placardInput);
        Intent i = new Intent(activity, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
    }
}
