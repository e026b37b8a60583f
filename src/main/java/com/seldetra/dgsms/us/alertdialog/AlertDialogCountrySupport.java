/*
 * Shows a one-button alert with a localized title and a fixed notice that other countries support
 * only the UN type. OK only dismisses the alert, and outside touches are ignored. Any exception is
 * logged and its stack trace written to Debug.txt.
 */
package com.seldetra.dgsms.us.alertdialog;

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

public class AlertDialogCountrySupport extends Dialog implements DBConstants {
	private Activity activity;
	public AlertDialogCountrySupport(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	public void showDialg(String message) {
		try {
			// Each call builds a new Dialog with the PauseDialog style, and this object only
			// supplies the activity.
			final Dialog dialogInvalidUn = new Dialog(activity,R.style.PauseDialog);
			dialogInvalidUn.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInvalidUn.setCanceledOnTouchOutside(false);
			dialogInvalidUn.setContentView(R.layout.alert_dialog);
			// The window is set to full width with content height, like the other single-button
			// alerts built on the alert_dialog layout.
			dialogInvalidUn.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView tvTitle = (TextView) dialogInvalidUn	.findViewById(R.id.Alert_Dialog_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));
			TextView tvMessage = (TextView) dialogInvalidUn	.findViewById(R.id.Alert_Dialog_Message);
			// The notice is a literal here and is not looked up through Utils.getResString like
			// the title and button text.
			tvMessage.setText("Other Countries support only UN Type");
			Button inunClose = (Button) dialogInvalidUn	.findViewById(R.id.Alert_Dialog_Btn_Ok);
			inunClose.setText(Utils.getResString(R.string.btn_ok));
			inunClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					dialogInvalidUn.dismiss();					
				}
			});
			dialogInvalidUn.show();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),"Error showDialog method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",
					Arrays.toString(e.getStackTrace()));
		}
	}
}
