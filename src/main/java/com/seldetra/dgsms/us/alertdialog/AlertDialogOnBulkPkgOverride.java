/*
 * Confirms a change to the bulk-package choice on AddPlacardDialogActivity by writing directly to
 * that activity's static button, views and flags. Yes flips the current Yes/No label of
 * btnIsBulkPackage to the other value, and No restores the current value. Both paths then call
 * displayButtonViewChange so the screen redraws from the new state. setBulkYes and setBulkNo keep
 * the button text, the material-type views and the overridden and isBulk flags in step.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogOnBulkPkgOverride extends Dialog implements DBConstants {
    private Activity activity;

    public AlertDialogOnBulkPkgOverride(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Shows the dialog and returns. The static fields of AddPlacardDialogActivity must already be
     * set up, since both buttons read and write them.
     */
    public void showDialog(String displayMessage) {
        try {
            final Dialog dialogOnTerms = new Dialog(activity);
            dialogOnTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
                        dialogOnTerms.dismiss();
                        // The button's label holds the current state and is compared, ignoring
                        // case, with the localized yes/no strings. E.g. "No" becomes Yes and "Yes"
                        // becomes No, while a label matching neither leaves the state unchanged.
                        String selectedType = AddPlacardDialogActivity.btnIsBulkPackage.getText().toString();
                        if(selectedType.equalsIgnoreCase(Utils.getResString(R.string.btn_no))){
                            setBulkYes();
                        }else if(selectedType.equalsIgnoreCase(Utils.getResString(R.string.btn_yes))){
                            setBulkNo();
                        }
                       AddPlacardDialogActivity.displayButtonViewChange();
                    } catch (Exception e) {
                    }
                    // Runs even when the block above fails, since that failure is caught without
                    // logging.
                    dialogOnTerms.dismiss();
                }
            });

            Button no = (Button) dialogOnTerms.findViewById(R.id.Dialog_Two_No);
            no.setText(Utils.getResString(R.string.btn_no));
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No keeps the current choice: bulk is reset to No, and set back to Yes when
                    // it was Yes.
                    try {
                        dialogOnTerms.dismiss();
                        String selectedType = AddPlacardDialogActivity.btnIsBulkPackage.getText().toString();
                        // Unlike the Yes path, a label that matches neither string ends as No
                        // here.
                        setBulkNo();
                        if(selectedType.equalsIgnoreCase(Utils.getResString(R.string.btn_yes))){
                            setBulkYes();
                        }
                        AddPlacardDialogActivity.displayButtonViewChange();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialogOnTerms.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bulk Yes shows the material-type button and label and sets both overridden and isBulk to 1.
     */
    private void setBulkYes(){
        AddPlacardDialogActivity.btnIsBulkPackage.setText(Utils.getResString(R.string.btn_yes));
        AddPlacardDialogActivity.btnSelectMaterialType.setVisibility(View.VISIBLE);
        AddPlacardDialogActivity.tvMeterialType.setVisibility(View.VISIBLE);
        AddPlacardDialogActivity.overridden=1;
        AddPlacardDialogActivity.isBulk=1;
    }

    /**
     * Reverse of setBulkYes: hides the material-type views and sets both flags to 0, so those
     * views are on screen only while bulk is Yes.
     */
    private void setBulkNo(){
        AddPlacardDialogActivity.btnIsBulkPackage.setText(Utils.getResString(R.string.btn_no));
        AddPlacardDialogActivity.btnSelectMaterialType.setVisibility(View.GONE);
        AddPlacardDialogActivity.tvMeterialType.setVisibility(View.GONE);
        AddPlacardDialogActivity.overridden=0;
        AddPlacardDialogActivity.isBulk=0;
    }


}
