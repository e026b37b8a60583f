/*
 * Shows a one-button alert with the given message over the activity; OK only dismisses it, and
 * nothing is reported back to the caller.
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

public class AlertDialogOnFood  extends Dialog implements DBConstants {
	private Activity activity;
	public AlertDialogOnFood(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	
	/**
	 * Builds and shows the alert at once. Outside taps are ignored, so OK or Back closes it. A
	 * failure while building is logged and written to Debug.txt under FOLDER_PATH_DEBUG.
	 */
	public void showDialg(String alerMessage){
		try{
			final Dialog dialogFood = new Dialog(activity,R.style.PauseDialog);
			dialogFood.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogFood.setCanceledOnTouchOutside(false);
			dialogFood.setContentView(R.layout.alert_dialog);
			// Set after setContentView so the window spans the full width, with its height fitted
			// to the message.
			dialogFood.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			TextView tvTitle = (TextView) dialogFood.findViewById(R.id.Alert_Dialog_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));

			TextView tvMessage = (TextView) dialogFood.findViewById(R.id.Alert_Dialog_Message);
			tvMessage.setText(alerMessage);

			Button  inunClose = (Button) dialogFood.findViewById(R.id.Alert_Dialog_Btn_Ok);
			inunClose.setText(Utils.getResString(R.string.btn_ok));
			inunClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogFood.dismiss();

				}
			});

			dialogFood.show();
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), "Error showDialog method "+e.toString());
			//write error in note file
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
		
		
	}

}
