/*
 * Shows a modal list of special-case descriptions for one UN number and keeps the user there until
 * the dialog is dismissed elsewhere. The list items, the UN number and the dialog itself are
 * handed to CustomAdapterSpecialCase, which renders the rows. Back and Home only show a hint
 * toast, and touches outside are ignored, so none of these close the dialog.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterSpecialCase;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

public class AlertDialogSpecialCase extends Dialog implements DBConstants {
    private Activity activity;

    public AlertDialogSpecialCase(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Builds and shows a new Dialog rather than this instance. Any failure while building it is
     * logged, and its stack trace is appended to Debug.txt under FOLDER_PATH_DEBUG instead of
     * being thrown.
     */
    public void showDialog(ArrayList<JSONObject> specialCaseList, String unNumber) {
        try {
            final Dialog dialogSecialCase = new Dialog(activity);
            dialogSecialCase.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSecialCase.setContentView(R.layout.custom_dialog_title);
            dialogSecialCase.setCanceledOnTouchOutside(false);
            dialogSecialCase.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;

            TextView title = (TextView) dialogSecialCase.findViewById(R.id.Dialoag_Title);
            title.setText(Utils.getResString(R.string.tv_select_desc));
            // The adapter receives the dialog, so it holds a reference to the window it is shown
            // in.
            CustomAdapterSpecialCase myShowList = new CustomAdapterSpecialCase(specialCaseList, activity, unNumber, dialogSecialCase);
            ListView lv1 = (ListView) dialogSecialCase.findViewById(R.id.Dialoag_ListView);
            // A transparent window background lets the layout's own background define the dialog's
            // visible shape.
            dialogSecialCase.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            lv1.setAdapter(myShowList);

            dialogSecialCase.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Toast.makeText(activity, "Select description", Toast.LENGTH_SHORT).show();
                    } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                        Toast.makeText(activity, "Select description", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes every key event, so no key closes the dialog.
                    return true;
                }
            });

            dialogSecialCase.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }

}
