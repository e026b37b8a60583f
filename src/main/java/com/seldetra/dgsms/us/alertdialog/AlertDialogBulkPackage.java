/*
 * Shows the given options in a list inside a title-less dialog that asks whether the package is
 * bulk, and keeps keys and outside touches from closing it. The string array is wrapped as a List
 * for CustomAdapterBulkPackage, which is also handed the dialog.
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
import com.seldetra.dgsms.us.adapters.CustomAdapterBulkPackage;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Method is used to display the UNCatogery List and select list view
 * is bulk or Non bulk Package.
 */
public class AlertDialogBulkPackage extends Dialog implements DBConstants{
	private Activity activity;
	public AlertDialogBulkPackage(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialog (String [] list) {
		// Arrays.asList gives a fixed-size list backed by the array, so options cannot be added to
		// it or removed from it.
		List<String> languagesList = Arrays.asList(list);
		try	{
			final Dialog dialogBulkPkg = new Dialog(activity, R.style.PauseDialog);
			dialogBulkPkg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogBulkPkg.setContentView(R.layout.custom_dialog_spinner);
			dialogBulkPkg.setCanceledOnTouchOutside(false);			
			TextView title=(TextView)dialogBulkPkg.findViewById(R.id.Dialoag_Title);
			title.setText(Utils.getResString(R.string.alert_msg_is_bulk));
			CustomAdapterBulkPackage  myShowList = new CustomAdapterBulkPackage (languagesList, activity, dialogBulkPkg);
			ListView lv1 = (ListView)dialogBulkPkg.findViewById(R.id.Dialoag_ListView);
			// A transparent window background leaves only the layout's own drawing visible,
			// without the default dialog frame.
			dialogBulkPkg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));			
			lv1.setAdapter(myShowList);
			//To disable back button functionality
			dialogBulkPkg.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back and Home show a toast asking the user to choose bulk or not, instead of
					// closing the dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Toast.makeText(activity, Utils.getResString(R.string.toast_bulk_or_not), Toast.LENGTH_SHORT).show();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_HOME) {
						Toast.makeText(activity, Utils.getResString(R.string.toast_bulk_or_not), Toast.LENGTH_SHORT).show();
						return true;
					}
					// Every other key is consumed as well, so no key event reaches the dialog's
					// default handling.
					return true;
				}
			});
			dialogBulkPkg.show();	
		}catch(Exception e){
			e.getStackTrace();
		}
	}
}
