/*
 * Shows a one-button dialog titled with the generic alert title and closed by its OK button.
 * showDialog builds a new Dialog on the stored context on each call, sized to full width and
 * content height; this instance itself is never shown.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogErgUnits extends Dialog implements DBConstants {

    /**
     * Context used both for the dialog window and for building the table views in showDialog.
     */
    private Context context;

    public AlertDialogErgUnits(Context context) {
        super(context);
        this.context = context;
    }

    public void showDialog() {
        try {
            final Dialog alertDialog = new Dialog(context, R.style.PauseDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setContentView(R.layout.alert_erg_units);
            // The MATCH_PARENT width and WRAP_CONTENT height are read back from the LayoutParams
            // and applied to the window after setContentView, so the dialog spans the screen
            // width.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setLayout(layout.width, layout.height);
            TextView tvTitle = (TextView) alertDialog.findViewById(R.id.Alert_Dialog_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title));
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams rowparams = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            TableLayout Table = new TableLayout(context);
            Table.setLayoutParams(params);
            TableRow row = new TableRow(context);
            row.setLayoutParams(params);
            TextView text = new TextView(context);
            text.setText("My Text");
            text.setLayoutParams(rowparams);
            row.addView(text);
            Button btnOK = (Button) alertDialog.findViewById(R.id.Alert_Dialog_Btn_Ok);
            btnOK.setText(Utils.getResString(R.string.btn_ok));
            // OK only dismisses; the dialog has no other outcome.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            // Any failure in building or showing the dialog is swallowed once its stack trace is
            // written to Debug.txt under FOLDER_PATH_DEBUG, so callers get no signal that nothing
            // appeared.
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
