/*
 * Collects a UN number and starts an ERG lookup for it in the background. showDialog builds the
 * dialog and registers this class as the EditText's focus listener and text_watcher_edittext as
 * its text watcher. setButtonViewErg sets the View ERG button's state and enables it only when the
 * text has at least four characters. The watcher re-checks the length only after onFocusChange has
 * set whoHasFocus to 1. Pressing the button closes the dialog and, if a connection is available,
 * runs AsyncTaskErg with the number and the current language.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.erg.AsyncTaskErg;
import com.seldetra.dgsms.us.utils.ConnectionDetector;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * AlertDialogErg to perform ERG search for UN Number
 */
public class AlertDialogErg extends Dialog implements View.OnFocusChangeListener, DBConstants {
    private Button getErg;
    /**
     * This field is static, so it holds the field of the most recently shown dialog across all
     * instances; the watcher and the click handler read it instead of a local.
     */
    public static EditText un;
    private Activity activity;
    /**
     * Starts at 0, which makes afterTextChanged skip validation. It becomes 1 after the UN number
     * field's first focus change and stays 1.
     */
    private int whoHasFocus = 0;

    public AlertDialogErg(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Display custom dialog
     */
    public void showDialog() {
        try {
            final Dialog dialogErg = new Dialog(activity, R.style.PauseDialog);
            dialogErg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogErg.setCanceledOnTouchOutside(false);
            dialogErg.setContentView(R.layout.custom_dialog_erg);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogErg.getWindow().setLayout(layout.width, layout.height);
            TextView tvTitle = (TextView) dialogErg.findViewById(R.id.Alert_Dialog_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title_erg));
            un = (EditText) dialogErg.findViewById(R.id.Alert_Dialog_Et_Un);
            un.setOnFocusChangeListener(this);
            un.addTextChangedListener(text_watcher_edittext);
            getErg = (Button) dialogErg.findViewById(R.id.btnErg);
            getErg.setText(Utils.getResString(R.string.btn_view_erg));
            // The initial state comes from the field's current text, so an empty field starts with
            // the button disabled.
            setButtonViewErg(getErg, un.getText().toString());
            getErg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog closes before the connection check, so with no connection the
                    // user sees a toast and has to reopen the dialog to retry.
                    dialogErg.dismiss();
                    // The first element is the raw, untrimmed UN number text and the second is
                    // Utils.language, in the order AsyncTaskErg.execute receives them.
                    String[] values = {un.getText().toString(), Utils.language};
                    try {
                        if (new ConnectionDetector(activity).isConnectingToInternet()) {
                            AsyncTaskErg mAsync = new AsyncTaskErg(activity);
                            mAsync.execute(values);
                        } else {
                            new Utils(activity).showToastMessage(Utils.getResString(R.string.alert_msg_conn_nw));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            dialogErg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handle button activation for button to view erg
    private void setButtonViewErg(Button Erg, String value) {

        if (value.length() < 4) {
            Erg.setEnabled(false);
            Drawable mDrawable = activity.getResources().getDrawable(R.drawable.button_color_disable);
            Erg.setTextColor(Color.parseColor("#452300"));
            Erg.setBackgroundDrawable(mDrawable);

        } else {
            Erg.setEnabled(true);
            Drawable mDrawable = activity.getResources().getDrawable(R.drawable.button_color_bg_orange);
            Erg.setTextColor(Color.parseColor("#FFFFFF"));
            Erg.setBackgroundDrawable(mDrawable);

        }
    }

    /* (non-Javadoc)
    * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
    */
    TextWatcher text_watcher_edittext = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {
            switch (whoHasFocus) {

                case 1:
                    try {
                        // The trimmed length is checked here, so "12 " counts as two characters.
                        // Under four, the field shows an error and the button is disabled;
                        // otherwise the error is cleared and the button is enabled.
                        if (un.getText().toString().trim().length() < 4) {
                            un.setError(Utils.getResString(R.string.error_enter_unnumber));
                            setButtonViewErg(getErg, un.getText().toString().trim());
                        } else {
                            un.setError(null);
                            setButtonViewErg(getErg, un.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining and losing focus both set the flag, since hasFocus is not checked.
        switch (v.getId()) {
            case R.id.Alert_Dialog_Et_Un:
                whoHasFocus = 1;
                break;
        }
    }
}
