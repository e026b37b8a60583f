/*
 * Shows a no-network notice. showDialog builds a separate titleless Dialog on the activity from
 * the alert_dialog layout, sets the title, message and button texts from string resources, and
 * shows it. This object only carries the activity and is not shown itself.
 */
package com.seldetra.dgsms.us.networkcheck;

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
 * Tells the user there is no network. OK only closes it.
 */
public class DialogCheckNetConnectivity extends Dialog implements DBConstants {
    private Activity activity;

    public DialogCheckNetConnectivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog() {
        try {
            // The dialog is a local variable held only by the OK listener, so the caller has no
            // handle to dismiss it later.
            final Dialog dialogNetwork = new Dialog(activity, R.style.PauseDialog);
            dialogNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside do not close it, but back still does, since cancelable keeps its
            // default.
            dialogNetwork.setCanceledOnTouchOutside(false);
            dialogNetwork.setContentView(R.layout.alert_dialog);
            // This is set after setContentView, so the window spans the screen width and fits its
            // content in height.
            dialogNetwork.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            TextView tvTitle = (TextView) dialogNetwork.findViewById(R.id.Alert_Dialog_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title));
            TextView tvMessage = (TextView) dialogNetwork.findViewById(R.id.Alert_Dialog_Message);
            tvMessage.setText(Utils.getResString(R.string.alert_msg_conn_nw));

            Button ok = (Button) dialogNetwork.findViewById(R.id.Alert_Dialog_Btn_Ok);
            ok.setText(Utils.getResString(R.string.btn_ok));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNetwork.dismiss();
                }
            });
            dialogNetwork.show();
        } catch (Exception e) {
            // A view missing from the layout, or a failure to show, is logged, and no dialog
            // appears.
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
