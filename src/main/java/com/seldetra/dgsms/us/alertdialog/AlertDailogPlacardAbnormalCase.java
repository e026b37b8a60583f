/*
 * Shows a message in a titled alert whose only button dismisses it; nothing is returned and no
 * other state changes. A fresh dialog is built on each call, so two calls stack two alerts. If
 * building fails, the error is logged to the debug file and no alert appears.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Shows why a load was refused (the message of a "99" result). OK only closes it.
 */
public class AlertDailogPlacardAbnormalCase extends Dialog implements DBConstants {
    private Activity activity;

    public AlertDailogPlacardAbnormalCase(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * n is passed as -1 by every caller and is not used.
     */
    public void showDailog(String message, int n) {
        try {
            // Declared final so the OK listener can dismiss this exact dialog.
            final Dialog dialogAbnormal = new Dialog(activity, R.style.PauseDialog);
            dialogAbnormal.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // An outside touch does not close it, but Back still does, because cancelable stays at
            // its default of true.
            dialogAbnormal.setCanceledOnTouchOutside(false);
            dialogAbnormal.setContentView(R.layout.alert_dialog);
            dialogAbnormal.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            TextView tvTitle = (TextView) dialogAbnormal.findViewById(R.id.Alert_Dialog_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title));
            TextView tvMessage = (TextView) dialogAbnormal.findViewById(R.id.Alert_Dialog_Message);
            tvMessage.setText(message);

            Button ok = (Button) dialogAbnormal.findViewById(R.id.Alert_Dialog_Btn_Ok);
            ok.setText(Utils.getResString(R.string.btn_ok));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAbnormal.dismiss();
                }
            });
            dialogAbnormal.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDailog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
