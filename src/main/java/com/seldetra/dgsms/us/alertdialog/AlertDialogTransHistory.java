/*
 * Shows the given lines in a titled list dialog using the platform's simple_list_item_1 row. The
 * rows have no click handler, so the dialog only displays them. An empty list gives a dialog with
 * just the title.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Read-only list of the saved items (GetDBData.getTransHistory lines). Back closes it.
 */
public class AlertDialogTransHistory extends Dialog implements DBConstants {
    private Activity activity;

    public AlertDialogTransHistory(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog(ArrayList<String> lines) {
        try {
            // A new dialog is built on each call. If building fails, the error is logged to the
            // debug file and nothing is shown.
            final Dialog dialogHistory = new Dialog(activity, R.style.PauseDialog);
            dialogHistory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHistory.setContentView(R.layout.custom_dialog_title);
            // An outside touch does not close it, but Back does, because cancelable stays at its
            // default.
            dialogHistory.setCanceledOnTouchOutside(false);
            TextView title = (TextView) dialogHistory.findViewById(R.id.Dialoag_Title);
            title.setText(Utils.getResString(activity.getApplicationContext(), R.string.alert_title_trans_history));
            ListView lv1 = (ListView) dialogHistory.findViewById(R.id.Dialoag_ListView);
            // ArrayAdapter uses the passed list directly, so later changes to it show only after
            // notifyDataSetChanged.
            lv1.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
            dialogHistory.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
