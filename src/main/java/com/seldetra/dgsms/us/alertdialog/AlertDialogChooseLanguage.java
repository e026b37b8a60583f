/*
 * Builds a titled list dialog of language names and hands the list, the activity and the dialog to
 * CustomAdapterChooseLanguages, which acts on a pick. This class sets no listener of its own. Only
 * outside touches are blocked, so Back closes the dialog without any change.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterChooseLanguages;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Lists the languages; the adapter switches the locale, restarts HomeActivity and closes the dialog.
 */
public class AlertDialogChooseLanguage extends Dialog implements DBConstants {
    private Activity activity;

    public AlertDialogChooseLanguage(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog(List<String> languages) {
        try {
            // A new dialog is built on each call. If building fails, the error is logged to the
            // debug file and nothing is shown.
            final Dialog dialogLanguage = new Dialog(activity, R.style.PauseDialog);
            dialogLanguage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogLanguage.setContentView(R.layout.custom_dialog_title);
            dialogLanguage.setCanceledOnTouchOutside(false);
            TextView title = (TextView) dialogLanguage.findViewById(R.id.Dialoag_Title);
            title.setText(Utils.getResString(activity.getApplicationContext(), R.string.alert_title_change_language));
            ListView lv1 = (ListView) dialogLanguage.findViewById(R.id.Dialoag_ListView);
            // The dialog is passed in so the adapter can dismiss it after a pick.
            lv1.setAdapter(new CustomAdapterChooseLanguages(languages, activity, dialogLanguage));
            dialogLanguage.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
