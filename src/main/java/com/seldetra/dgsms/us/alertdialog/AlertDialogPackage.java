/*
 * Shows a list of package names for a required choice, with CustomAdapterPackageGroup building the
 * rows and receiving the dialog. Back and Home raise a toast and every key is consumed, so the
 * list is the only way forward.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterPackageGroup;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogPackage  extends Dialog implements DBConstants {
	private Activity activity;
	
	public AlertDialogPackage(Activity activity) {
		super(activity);
		this.activity=activity;
		
	}
	
	// Show package list
			public  void showDialog(List<String> packageList){

				// Shows the dialog and returns at once; the selection is handled by the adapter,
				// not returned here. A failure while building is logged and written to Debug.txt
				// under FOLDER_PATH_DEBUG.
				try{
					//show package dialog
					final Dialog dialogPackage = new Dialog(activity,R.style.PauseDialog);
					dialogPackage.requestWindowFeature(Window.FEATURE_NO_TITLE); 
					dialogPackage.setContentView(R.layout.custom_dialog_title);
					// With outside taps ignored and keys consumed below, nothing outside the list
					// can close the dialog.
					dialogPackage.setCanceledOnTouchOutside(false);

					TextView title = (TextView) dialogPackage.findViewById(R.id.Dialoag_Title);
					title.setText(Utils.getResString(R.string.alert_title_pkg));

					CustomAdapterPackageGroup myShowList = new CustomAdapterPackageGroup(packageList,activity,dialogPackage);
					ListView lv1 = (ListView)dialogPackage.findViewById(R.id.Dialoag_ListView);
					dialogPackage.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
					lv1.setAdapter(myShowList);


					dialogPackage.setOnKeyListener(new DialogInterface.OnKeyListener() {

		    			@Override
		    			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		    				if (keyCode == KeyEvent.KEYCODE_BACK) {
		    					Toast.makeText(activity, "You must select any of the package", Toast.LENGTH_LONG).show();
		    				}
		    				else if (keyCode == KeyEvent.KEYCODE_HOME) {
		    					Toast.makeText(activity, "You must select any of the package", Toast.LENGTH_LONG).show();
		    				}
		    				
		    				
		    				// True is returned for every key, not only the two that raise the
		    				// toast.
		    				return true;
		    			}
		    		});

					dialogPackage.show();
				}catch(Exception e){
					Log.e(getClass().getSimpleName(), "Error showDialog method "+e.toString());
					//write error in note file
					Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
				}
			}

}
