/*
 * Shows an alert that bulk packaging is not permitted and, however the alert is closed, sets the
 * add-placard screen's bulk-package button back to "No". It reaches that button through a static
 * field of AddPlacardDialogActivity, so the field must be set before this runs.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Displays Alert message if Any
 * Bulk Packaging Not Permitted
 */
public class AlertDialogBulkPackagingNotPermitted extends Dialog implements DBConstants{
	private Activity activity;	
	public AlertDialogBulkPackagingNotPermitted(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialg(String message) {
		try{
			final Dialog dialogBulkNotPermitted = new Dialog(activity,R.style.PauseDialog);
			dialogBulkNotPermitted.requestWindowFeature(Window.FEATURE_NO_TITLE);		
			// Outside touches are ignored; Back cancels the dialog and runs the same reset as OK.
			dialogBulkNotPermitted.setCanceledOnTouchOutside(false);
			dialogBulkNotPermitted.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AddPlacardDialogActivity.btnIsBulkPackage.setText(Utils.getResString(R.string.btn_no));
				}
			});
			dialogBulkNotPermitted.setContentView(R.layout.alert_dialog);
			// Stretching the window to full width replaces the narrower default dialog width, and
			// the height follows the content.
			dialogBulkNotPermitted.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		
			TextView tvTitle=(TextView)dialogBulkNotPermitted.findViewById(R.id.Alert_Dialog_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));
			TextView tvMessage=(TextView)dialogBulkNotPermitted.findViewById(R.id.Alert_Dialog_Message);
			// The caller's message is shown as given, with no substitution.
			tvMessage.setText(message);
			Button buttonOk=(Button)dialogBulkNotPermitted.findViewById(R.id.Alert_Dialog_Btn_Ok);
			buttonOk.setText(Utils.getResString(R.string.btn_ok));
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {		
					dialogBulkNotPermitted.dismiss();
					// Calling dismiss does not run the cancel listener, so the OK path has to
					// write the "No" text itself.
					AddPlacardDialogActivity.btnIsBulkPackage.setText(Utils.getResString(R.string.btn_no));						
				}
			});
			dialogBulkNotPermitted.show();	
		}catch(Exception e){
			// Failures here are only printed as a stack trace, and nothing is written to
			// Debug.txt.
			e.printStackTrace();
		}
	}
}
