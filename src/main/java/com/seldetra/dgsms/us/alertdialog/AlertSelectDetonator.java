/*
 * Shows a modal list for choosing a type, backed by CustomAdapterDetonators, which receives the
 * options, the dialog and the placard input. Back, Home and outside touches do not close the
 * dialog. showdialog returns as soon as the dialog is shown, before any row can be tapped, so its
 * return value does not reflect the user's pick.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterDetonators;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

public class AlertSelectDetonator extends Dialog implements DBConstants {
    private Activity activity;

    public AlertSelectDetonator(final Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Arrays.asList wraps the array as a fixed-size list. A null array throws NullPointerException
     * here, before the try block.
     */
    public String showdialog(String[] list, final JSONObject placardInput) {
        List<String> languagesList = Arrays.asList(list);
        try {
            final Dialog dialogSelectDetonators = new Dialog(activity, R.style.PauseDialog);
            dialogSelectDetonators.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSelectDetonators.setContentView(R.layout.custom_dialog_spinner);
            dialogSelectDetonators.setCanceledOnTouchOutside(false);

            TextView title = (TextView) dialogSelectDetonators.findViewById(R.id.Dialoag_Title);
            title.setText(Utils.getResString(R.string.alert_title_pck_type));
            CustomAdapterDetonators myShowList = new CustomAdapterDetonators(languagesList, activity, dialogSelectDetonators, placardInput);
            ListView lv1 = (ListView) dialogSelectDetonators.findViewById(R.id.Dialoag_ListView);
            dialogSelectDetonators.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            lv1.setAdapter(myShowList);

            dialogSelectDetonators.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Toast.makeText(AlertSelectDetonator.this.activity, "Please select any one of type", Toast.LENGTH_SHORT).show();
                    } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                        Toast.makeText(AlertSelectDetonator.this.activity, "Please select any one of type", Toast.LENGTH_SHORT).show();
                    }
                    // Every key is consumed, and Back and Home only show a hint toast.
                    return true;
                }
            });
            dialogSelectDetonators.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dialog.show does not wait for a choice, so this is the first entry: "A" for {"A","B"}.
        // An empty array throws IndexOutOfBoundsException to the caller.
        return languagesList.get(0);
    }

}
