/*
 * Lets the user pick between Safety and Permissive placarding and saves the choice. The static
 * placardingType field is an in-memory copy shared by every caller. showAlert preselects a radio
 * button from it, and Save writes the new value to both that field and the database through
 * UpdateDBData, then shows a confirming toast. Cancel closes the dialog and changes neither.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.UpdateDBData;
import com.seldetra.dgsms.us.utils.Utils;

public class AlertPlacardingType extends Dialog {
    public Activity activity;

    /**
     * A value of 1 means Safety and any other value is shown as Permissive. Save only ever stores
     * 0 or 1.
     */
    public static int placardingType;

    public AlertPlacardingType(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    public void showAlert(String message) {
        final Utils utils = new Utils();
        final Dialog alertDialog = new Dialog(activity, R.style.PauseDialog);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.alert_placarding_type);

        // Width fills the screen, while height follows the content.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final RadioButton rdBtnSafety = (RadioButton) alertDialog.findViewById(R.id.rdBtnSafety);
        final RadioButton rdBtnPermissive = (RadioButton) alertDialog.findViewById(R.id.rdBtnPermissive);

        // With placardingType 1 the Safety button starts checked; with 0, or any other value,
        // Permissive does.
        if (AlertPlacardingType.placardingType == 1) {
            rdBtnSafety.setChecked(true);
        } else {
            rdBtnPermissive.setChecked(true);
        }

        Button btnOk = (Button) alertDialog.findViewById(R.id.btnOk);

        btnOk.setText(Utils.getResString(activity.getApplicationContext(), R.string.btn_save));

        Button btnCancel = (Button) alertDialog.findViewById(R.id.btnCancel);

        btnCancel.setText(activity.getResources().getString(R.string.btn_cancel));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UpdateDBData updateDBData = new UpdateDBData(activity.getApplicationContext());
                GetDBData getDBData = new GetDBData(activity.getApplicationContext());
                // The stored type is read only for this log line; the decision below depends
                // solely on the radio buttons.
                Log.v("AlertPlacardingType ", " type " + getDBData.getPlacardingType());
                // Any state where Permissive is not checked saves Safety. For example, opened with
                // 1, the user checks Permissive and saves, so the field becomes 0 and
                // updatePlacardingType(0) runs.
                if (rdBtnPermissive.isChecked()) {
                    AlertPlacardingType.placardingType = 0;
                    updateDBData.updatePlacardingType(0);
                    Toast.makeText(activity.getApplicationContext(), Utils.getResString(activity.getApplicationContext(), R.string.toast_placarding_permissive), Toast.LENGTH_LONG).show();
                } else {
                    AlertPlacardingType.placardingType = 1;
                    updateDBData.updatePlacardingType(1);
                    Toast.makeText(activity.getApplicationContext(), Utils.getResString(activity.getApplicationContext(), R.string.toast_placarding_safety), Toast.LENGTH_LONG).show();
                }

                alertDialog.cancel();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.cancel();
            }
        });

        TextView tv = (TextView) alertDialog.findViewById(R.id.tvDialogTitle);

        // The caller's message becomes the dialog heading and is set after the listeners are
        // attached.
        tv.setText(message);
        alertDialog.show();

    }

}
