/*
 * Shows a non-cancelable list of the given labels. Tapping a row writes a class 7 division string
 * into AddPlacardDialogActivity.pp, refreshes that screen and closes the dialog. Only the row
 * position is used, not the label text, so the caller must pass the categories in the order I, II,
 * III. For example, a fourth row would give "7.4".
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Asks the radioactive (class 7) label category. The list is I, II, III and the pick sets the
 * primary placard to 7.1, 7.2 or 7.3. A choice is mandatory: Back does not close it.
 */
public class AlertDialogClassCatogory extends Dialog implements DBConstants {
    private Activity activity;

    public AlertDialogClassCatogory(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog(ArrayList<String> list) {
        try {
            final Dialog dialogCategory = new Dialog(activity, R.style.PauseDialog);
            dialogCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCategory.setContentView(R.layout.custom_dialog_title);
            // Neither Back nor an outside touch closes it, so a row tap is the only way out.
            dialogCategory.setCancelable(false);
            TextView title = (TextView) dialogCategory.findViewById(R.id.Dialoag_Title);
            title.setText(Utils.getResString(R.string.alert_title_class_category));
            ListView lv1 = (ListView) dialogCategory.findViewById(R.id.Dialoag_ListView);
            lv1.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list));
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0, 1, 2 (category I, II, III) gives 7.1, 7.2, 7.3.
                    AddPlacardDialogActivity.pp = "7." + (position + 1);
                    // The refresh runs only after pp is written, and the dialog closes last.
                    AddPlacardDialogActivity.displayButtonViewChange();
                    dialogCategory.dismiss();
                }
            });
            dialogCategory.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
