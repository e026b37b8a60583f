/*
 * Backs a single-choice list of detonator options in a dialog, where checking a row decides the
 * next step for the request in placardInput. "Not sure" shows a non-compliance alert, "Compliant §
 * 173.62" opens AlertDialogDetonatorAceDeclaine, and "MC 201 Container" stores the type in
 * MyAppData and then either asks the HRCQ question or calls callAddPlacardActivity. That method
 * submits the request through AddTransaction. The reply's prefix decides whether it shows an
 * error, opens AlertDialogSegAcceptDecline, or saves the placarding type and returns to
 * HomeActivity.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.alertdialog.AlertDailogPlacardAbnormalCase;
import com.seldetra.dgsms.us.alertdialog.AlertDialog;
import com.seldetra.dgsms.us.alertdialog.AlertDialogDetonatorAceDeclaine;
import com.seldetra.dgsms.us.alertdialog.AlertDialogHRCQ;
import com.seldetra.dgsms.us.alertdialog.AlertDialogSegAcceptDecline;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONObject;

public class CustomAdapterDetonators extends BaseAdapter implements DBConstants {

    private final String TAG = "CustomAdapterDetonators";

    private Activity parentActivity = null;
    private Dialog dialogSelectDetonators;
    private List<String> listItems = null;
    /**
     * This request object is handed unchanged to each follow-up dialog and to AddTransaction.
     */
    private JSONObject placardInput;

    public CustomAdapterDetonators(List<String> items, Activity parentActivity, Dialog dialogSelectDetonators,
                                   JSONObject placardInput) {
        super();
        this.listItems = items;
        this.parentActivity = parentActivity;
        this.dialogSelectDetonators = dialogSelectDetonators;
        this.placardInput = placardInput;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) parentActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {


            convertView = mInflater.inflate(R.layout.custom_adapter_special_case, null);
            holder = new ViewHolder();

            holder.radioGroup = (RadioGroup) convertView
                    .findViewById(R.id.Dialoag_Single_Choice_Radio_Group);
            holder.radioButton = (RadioButton) convertView
                    .findViewById(R.id.Dialoag_Single_Choice_Radio_Btn);
            holder.tv1 = (TextView) convertView
                    .findViewById(R.id.tv_virus_type);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is attached again on each getView so that it uses this call's position,
        // while the views themselves are reused through the ViewHolder tag.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                try {
                    // This branch has no early return, so the selection dialog is still dismissed
                    // below once the alert is shown.
                    if (listItems.get(position).equalsIgnoreCase("Not sure")) {

                        AlertDialog alertDialogSegAbnormal = new AlertDialog(parentActivity);
                        alertDialogSegAbnormal.showDialog(Utils.getResString(parentActivity.getApplicationContext(),R.string.alert_msg_selected_non_complain));

                    } else if (listItems.get(position).equalsIgnoreCase("MC 201 Container")) {

                        MyAppData info = (MyAppData) parentActivity.getApplicationContext();
                        info.setDetonatorType("MC 201 Container");

                        AddPlacardDialogActivity addPlacardDetonator = new AddPlacardDialogActivity();

                        if (addPlacardDetonator.checkHRCQ(placardInput,parentActivity)){

                            AlertDialogHRCQ alertDailogHRCQ = new AlertDialogHRCQ(parentActivity);
                            alertDailogHRCQ.showDialog(Utils.getResString(parentActivity.getApplicationContext(),R.string.alert_msg_hrcq), placardInput);
                            // the selection dialog stays open while the HRCQ question is shown
                            return;

                        }else{

                            // When checkHRCQ is false, the HRCQ answer is recorded as "No" without
                            // asking, and the request is submitted straight away.
                            info.setHrcq("No");
                            callAddPlacardActivity(placardInput);

                        }


                    }
                    // This is a separate if and not an else-if, but the labels differ, so only one
                    // branch matches a given row.
                    if (listItems.get(position).equalsIgnoreCase("Compliant \u00a7 173.62")) {

                        AlertDialogDetonatorAceDeclaine alertDialogDetonatorAceDeclaine = new AlertDialogDetonatorAceDeclaine(parentActivity);
                        alertDialogDetonatorAceDeclaine.showDialog(Utils.getResString(parentActivity.getApplicationContext(),R.string.alert_msg_compalin), placardInput);
                    }

                    // Reached by every label except the HRCQ path, including labels that matched
                    // no branch.
                    dialogSelectDetonators.dismiss();

                } catch (Exception e) {
                    // Errors, including those thrown inside callAddPlacardActivity, are printed
                    // and appended to Debug.txt. The dialog then stays open, because dismiss was
                    // skipped.
                    e.printStackTrace();

                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG,
                            "Debug.txt", Arrays.toString(e.getStackTrace()));
                }

            }
        });

        holder.tv1.setText(listItems.get(position));


        return convertView;
    }

    private class ViewHolder {

        RadioGroup radioGroup = null;
        RadioButton radioButton = null;
        TextView tv1 = null;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listItems.indexOf(getItem(position));
    }

    /**
     * Submits placardInput together with the device id and branches on the reply's prefix. "99"
     * and "89" each lead to a dialog, and any other reply takes the saving path.
     */
    private void callAddPlacardActivity(JSONObject placardInput) {

        Utils utils = new Utils(parentActivity);

        String deviceID = utils.getDeviceId(parentActivity.getApplicationContext());
        AddTransaction addTransaction = new AddTransaction();
        String responseOfDG = addTransaction.PrintValues(deviceID, placardInput);

        if (responseOfDG.startsWith("99")) { // If abnormal case is happen
            // show the alert dialog for abnormal case
            AlertDailogPlacardAbnormalCase secondLastPlcrdAbnormalCase = new AlertDailogPlacardAbnormalCase(parentActivity);
            // Split the string to get error code and message
            String response[] = responseOfDG.split("::");
            // The reply must contain "::": "99::Limit exceeded" gives errorMsg "Limit exceeded",
            // while a reply without it throws at response[1] and is logged by the caller's catch.
            String errorCode = response[0];
            String errorMsg = response[1];

            secondLastPlcrdAbnormalCase.showDailog(errorMsg, -1);

        } else if (responseOfDG.startsWith("89")) {

            AlertDialogSegAcceptDecline alertDialogSegAccecptDecline = new AlertDialogSegAcceptDecline(parentActivity);
            alertDialogSegAccecptDecline.showDialog(Utils.getResString(parentActivity.getApplicationContext(), R.string.alert_msg_accept_declaine), placardInput);

        } else {

            PlacardDisplayLogic plcrdDisLogic = new PlacardDisplayLogic();

            // The device id is passed for both parameters.
            String finalString = plcrdDisLogic.placardDisplayLogic(deviceID, deviceID);

            // save the placarding type for the latest transaction
            new InsertDBData(HomeActivity.getContext()).savePlacardingType(finalString, "add", new GetDBData(
                    parentActivity.getApplicationContext()).getMaxTransId());

            Intent i = new Intent(parentActivity, HomeActivity.class);
            i.putExtra("action", "fromActivity");
            // CLEAR_TASK together with NEW_TASK clears the current task before HomeActivity
            // starts, so the parent needs no separate finish call on this path.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            parentActivity.startActivity(i);
        }

    }

}
