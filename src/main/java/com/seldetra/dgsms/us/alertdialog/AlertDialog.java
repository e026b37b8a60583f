/*
 * Shows a plain alert with a localized title, the given message and one OK button, built with the
 * platform AlertDialog builder. Because this class's name hides android.app.AlertDialog, the
 * platform type is written out in full; failures go to Debug.txt.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.R;

import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialog extends Dialog implements DBConstants {
	private Activity activity;

	public AlertDialog(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialog (String message) {
		try{
			// The theme comes from the support design library's R, while the title and button
			// strings come from the app's own R.
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize);
			builder.setTitle(Utils.getResString(activity.getApplicationContext(), com.seldetra.dgmobi.landstar.R.string.alert_title));
			builder.setMessage(message);
			// The alert cannot be cancelled, so Back does not close it and OK is the only way out.
			builder.setCancelable(false);
			builder.setPositiveButton(Utils.getResString(activity.getApplicationContext(), com.seldetra.dgmobi.landstar.R.string.btn_ok),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {						
					dialog.cancel();
				}
			});
			android.app.AlertDialog alertDialog = builder.create();
			alertDialog.show();				
		}catch(Exception e){
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
	} 
}
