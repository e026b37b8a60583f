/*
 * Shows a single-button technical error message and finishes the calling screen when the user
 * acknowledges it. The context given to the constructor is cast to Activity inside the button and
 * key handlers, so it must be an Activity. Otherwise those handlers throw ClassCastException
 * outside any catch.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogTechError extends Dialog implements DBConstants {
    public Context context;

    public AlertDialogTechError(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Title and button texts are fixed literals rather than string resources; only the message
     * varies per call.
     */
    public void showDialog(String message) {
        try {
            final Dialog dialogTechEroor = new Dialog(context,
                    R.style.PauseDialog);
            dialogTechEroor.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogTechEroor.setContentView(R.layout.alert_dialog);
            dialogTechEroor.setCanceledOnTouchOutside(false);

            TextView tv_Title = (TextView) dialogTechEroor.findViewById(R.id.Alert_Dialog_Title);
            tv_Title.setText("Alert Message");
            TextView tv_Msg = (TextView) dialogTechEroor
                    .findViewById(R.id.Alert_Dialog_Message);
            tv_Msg.setText(message);

            Button ok = (Button) dialogTechEroor.findViewById(R.id.Alert_Dialog_Btn_Ok);

            ok.setText("OK");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the dialog first, then finishes the activity behind it.
                    dialogTechEroor.cancel();

                    ((Activity) context).finish();
                }
            });
            dialogTechEroor.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent arg2) {
                    // Back finishes the activity and dismisses the dialog, while Home finishes the
                    // activity without dismissing. Every key is consumed by returning true.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((Activity) context).finish();
                        dialog.dismiss();
                    } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                        ((Activity) context).finish();
                    }
                    return true;
                }
            });

            dialogTechEroor.show();
        } catch (Exception e) {
            // Setup failures are only logged, so no dialog appears and the caller is not told.
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
        }
    }
}
