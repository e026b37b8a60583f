/*
 * Asks the user to confirm an MC 201 container and, on Yes, moves the placard input on to a save
 * or a follow-up dialog. showDialog builds and shows a separate two-button Dialog on the stored
 * activity. Yes records the detonator type in the shared MyAppData, then either hands the input to
 * the HRCQ alert or sets safety_permit on every Data row and passes the input to
 * callAddPlacardActivity. That method turns the AddTransaction.PrintValues result into an
 * abnormal-case dialog, a segregation accept/decline dialog, or a saved placarding record followed
 * by a fresh HomeActivity. No only closes the dialog.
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
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.customalert.ShowAlertHrcq;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONArray;
import org.json.JSONObject;

/*

	This Dailog used to show alert for MC201 check
*/


public class AlertDialogMC201 extends Dialog implements DBConstants {
    /**
     * Tag for the Yes handler's error log; the outer catch in showDialog logs under the class's
     * simple name instead.
     */
    private final String TAG ="AlertDialogMC201";
    private Activity activity;

    /**
     * Keeps the activity because every dialog, resource and intent here is built from it; this
     * Dialog instance itself is never shown.
     */
    public AlertDialogMC201 (Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Shows the confirmation and returns at once, so results arrive only through the button
     * listeners. A failure while building the view is logged and written to Debug.txt under
     * FOLDER_PATH_DEBUG, and no dialog appears.
     */
    public  void showDialog(String displayMessage, final JSONObject placardInput) {
        try {
            final Dialog dialogOnTerms = new Dialog(activity);
            dialogOnTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside taps are ignored, so the user has to answer with a button.
            dialogOnTerms.setCanceledOnTouchOutside(false);
            dialogOnTerms.setContentView(R.layout.custom_dialog_two_buttons);
            dialogOnTerms.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;

            TextView tvTitle = (TextView) dialogOnTerms.findViewById(R.id.Dialog_Two_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title));

            TextView tvMessage = (TextView) dialogOnTerms.findViewById(R.id.Dialog_Two_Message);
            tvMessage.setText(displayMessage);

            Button yes = (Button) dialogOnTerms.findViewById(R.id.Dialog_Two_Yes);
            yes.setText(Utils.getResString(R.string.btn_yes));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // MyAppData is the application object, so the detonator type set here is
                        // seen app-wide.
                        final MyAppData myAppData = (MyAppData) activity.getApplicationContext();
                        myAppData.setDetonatorType("MC 201 Container");

                        // call checkhrcq method
                        AddPlacardDialogActivity addActivity=new AddPlacardDialogActivity();
                        boolean checkhrcq= addActivity.checkHRCQ(placardInput,activity);

                        //if quantity return true  then show dailog for hrcq.
                        if(checkhrcq){
                            ShowAlertHrcq showAlertHrcq=new ShowAlertHrcq(activity);
                            // The return skips the dismiss below, so this MC 201 dialog stays open
                            // behind the HRCQ alert.
                            showAlertHrcq.showDialog(Utils.getResString(R.string.alert_msg_hrcq),placardInput);
                            return;
                        }else{
                            JSONObject jo =new JSONObject();
                            JSONArray jArray=placardInput.getJSONArray("Data");
                            // Each row gets safety_permit as the string "0"; the rows are edited
                            // in place, so placardInput carries the change as well.
                            for (int i = 0; i < jArray.length(); i++) {
                                jo=jArray.getJSONObject(i);
                                jo.remove("safety_permit");
                                jo.put("safety_permit","0");
                            }
                            myAppData.setHrcq(false);
                            // Wraps the edited array back under "Data", e.g.
                            // [{"safety_permit":"0"}] becomes {"Data":[{"safety_permit":"0"}]},
                            // the shape callAddPlacardActivity reads.
                            String jsonInString="{\"Data\":"+jArray+"}";
                            JSONObject  jsonResponse = new JSONObject(jsonInString);
                            callAddPlacardActivity(jsonResponse);
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing "Data" key or a malformed PrintValues
                        // result, is only logged, and the dialog is still dismissed below.
                        Log.e(TAG, Arrays.toString(e.getStackTrace()));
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
                        dialogOnTerms.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            dialogOnTerms.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDialog method "+e.toString());
            //write error in note file
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * The prefix of the PrintValues result picks the outcome: "99" shows an error, "89" asks for
     * segregation accept/decline, anything else saves and goes home. Only the last branch writes
     * to the database.
     */
    private void callAddPlacardActivity(JSONObject placardInput) {
        //prepare deviceId

        String deviceId=new Utils(activity).getDeviceId(activity.getApplicationContext());
        // prepareAddTrsansaction object for saveTransaction as locally
        AddTransaction addTransaction=new AddTransaction();
        String value= addTransaction.PrintValues(deviceId,placardInput);

        if(value.startsWith("99")){
            AlertDailogPlacardAbnormalCase dialogAbnormal =new AlertDailogPlacardAbnormalCase(activity);
            // Expects "99::message"; e.g. "99::Bad input" gives errorMessage "Bad input". Without
            // "::" the read of index 1 throws, and the Yes handler's catch logs it.
            String[] reponse=value.split("::");
            String s=reponse[0];
            String errorMessage=reponse[1];
            dialogAbnormal.showDailog(errorMessage, -1);
        }else if(value.startsWith("89")){
            AlertDialogSegAcceptDecline alertDialogSegAcceptDecline=new AlertDialogSegAcceptDecline(activity);
            // Passes the wrapped input on so that dialog can carry on with the same placarding.
            alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), placardInput);
        }
        // save the placarding result
        else{

            PlacardDisplayLogic logic = new PlacardDisplayLogic();//Object of Placard Display Logic
            String finalString = logic.placardDisplayLogic(deviceId, deviceId);
            // Saves the display-logic result under the highest transaction id from GetDBData,
            // before leaving the screen.
            new InsertDBData(HomeActivity.getContext()).savePlacardingType(finalString,"add",new GetDBData(activity.getApplicationContext()).getMaxTransId());
            //go to home page
            Intent i = new Intent(activity, HomeActivity.class);
            // action key is use to identify called by which activity
            i.putExtra("action", "fromActivity");
            /**
             * clear the previous activity from stack
             */
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK with CLEAR_TASK drops the existing activity stack, so Back from home cannot
            // return to the placarding screens.
            activity.startActivity(i);
        }

    }

}
