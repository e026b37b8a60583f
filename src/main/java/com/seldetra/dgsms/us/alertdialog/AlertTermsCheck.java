/*
 * Shows a full-width message with a single Agree button, which only dismisses the dialog.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertTermsCheck extends Dialog implements DBConstants {

	private Activity activity;

	public AlertTermsCheck(Activity activity) {
		super(activity);

		this.activity = activity;
	}

	/**
	 * Neither a key listener nor setCancelable is set, so Back also closes the dialog without
	 * Agree being pressed.
	 */
	public void showDialg(String message) {

		try {

			final Dialog alertDialog = new Dialog(this.activity,
					R.style.PauseDialog);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setContentView(R.layout.alert_dialog);

			LinearLayout layout = (LinearLayout) alertDialog
					.findViewById(R.id.dialogLL);

			alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			TextView tvTitle = (TextView) alertDialog
					.findViewById(R.id.Alert_Dialog_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));

			TextView tvMessage = (TextView) alertDialog
					.findViewById(R.id.Alert_Dialog_Message);
			tvMessage.setText(message);

			Button btnOK = (Button) alertDialog
					.findViewById(R.id.Alert_Dialog_Btn_Ok);
			// The button label is a fixed literal, while the title comes from string resources.
			btnOK.setText("Agree");

			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alertDialog.dismiss();

				}
			});

			alertDialog.show();
		} catch (Exception e) {
			// Failures are written as a stack trace to Debug.txt under FOLDER_PATH_DEBUG and are
			// not rethrown.
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		}
	}

}
