/*
 * Asks the user to accept or decline a detonator option and, on accept, submits the placard data.
 * showDialog builds a new two-button Dialog on the stored activity; this instance itself is never
 * shown. ACCEPT records a detonator type on the MyAppData application object, then hands the
 * unchanged JSON to callAddPlacardActivity. That method routes on the result's prefix to an error
 * dialog, a follow-up accept/decline dialog or the home screen. DECLINE only shows a refusal
 * message, so nothing is submitted.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONObject;

public class AlertDialogDetonatorAceDeclaine extends Dialog implements DBConstants {

    /**
     * Host activity that supplies the dialog's window, the application object cast to MyAppData,
     * and the context for the follow-up dialogs and the home-screen launch.
     */
    private Activity activity;
    private static final String TAG = AlertDialogDetonatorAceDeclaine.class.getSimpleName();


    public AlertDialogDetonatorAceDeclaine(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog(final String message,final JSONObject jsonObject) {
        try {
            final Dialog dialogSeg = new Dialog(activity);
            dialogSeg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not close it, so only the buttons and the key listener
            // below end it.
            dialogSeg.setCanceledOnTouchOutside(false);
            dialogSeg.setContentView(R.layout.custom_dialog_two_buttons);
            dialogSeg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;
            TextView tvTitle = (TextView) dialogSeg.findViewById(R.id.Dialog_Two_Title);
            tvTitle.setText("Alert" + " " + "Message");
            TextView tvMessage = (TextView) dialogSeg.findViewById(R.id.Dialog_Two_Message);
            tvMessage.setText(message);
            Button yes = (Button) dialogSeg.findViewById(R.id.Dialog_Two_Yes);
            yes.setText("ACCEPT");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((MyAppData) activity.getApplicationContext()).setDetonatorType("Compliant \u00a7 173.62");
                        callAddPlacardActivity(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialogSeg.dismiss();
                }
            });
            Button no = (Button) dialogSeg.findViewById(R.id.Dialog_Two_No);
            no.setText("DECLINE");
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Declining submits nothing: it swaps this dialog for a one-button message
                        // and leaves the placard data untouched.
                        AlertDialog dialog = new AlertDialog(activity);
                        dialog.showDialog("You have selected a non compliant option this load can not be processed");
                        dialogSeg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialogSeg.dismiss();
                }
            });
            dialogSeg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back and home both close the dialog. Because onKey returns true for every
                    // key code, all other keys are consumed and do nothing.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogSeg.dismiss();
                    } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                        dialogSeg.dismiss();
                    }
                    return true;
                }
            });
            dialogSeg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits placardInput under this device's id through AddTransaction.PrintValues and branches
     * on the returned string's prefix. A "99" result is split on "::" and its second part is shown
     * as an error, so "99::text" shows "text"; a result without "::" makes reponse[1] throw, and
     * the ACCEPT handler catches that. A "89" result reopens an accept/decline dialog with the
     * same input. Any other result runs the placard display logic and restarts HomeActivity.
     */
    private void callAddPlacardActivity(JSONObject placardInput) {
        Utils utils = new Utils(activity);
        String deviceId = utils.getDeviceId(activity.getApplicationContext());
        AddTransaction addPlacard = new AddTransaction();
        String value = addPlacard.PrintValues(deviceId, placardInput);
        if (value.startsWith("99")) {
            AlertDailogPlacardAbnormalCase dialog = new AlertDailogPlacardAbnormalCase(activity);
            String[] reponse = value.split("::");
            String s = reponse[0];
            String errorMessage = reponse[1];
            dialog.showDailog(errorMessage, -1);
        } else if (value.startsWith("89")) {
            AlertDialogSegAcceptDecline alertDialogSegAcceptDecline = new AlertDialogSegAcceptDecline(activity);
            alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), placardInput);
        } else {
            PlacardDisplayLogic logic = new PlacardDisplayLogic();
            logic.placardDisplayLogic(deviceId, deviceId);
            Intent intent = new Intent(activity, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK clears the current task, so HomeActivity becomes its root
            // and back does not return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
