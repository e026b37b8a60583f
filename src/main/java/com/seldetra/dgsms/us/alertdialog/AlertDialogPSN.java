/*
 * Shows a list of proper shipping names from a JSON array, with CustomAdapterPSN building the rows
 * and holding the dialog. Keys are consumed, and Back and Home raise a "Select description" toast,
 * so the choice has to be made in the list.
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
import com.seldetra.dgsms.us.adapters.CustomAdapterPSN;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;

public class AlertDialogPSN extends Dialog implements DBConstants {
	private Activity activty;
	
	public AlertDialogPSN(Activity activity) {
		super(activity);
		this.activty=activity;
	}
		
	// Show proper shipping name list
		public  void showDialog(JSONArray dialogList){

			// Shows the dialog and returns at once, so the chosen name reaches the app only
			// through the adapter. A failure while building is logged and written to Debug.txt.
			try{
				//show shipping name dialog
				final Dialog dialogPSN = new Dialog(activty);
				dialogPSN.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				dialogPSN.setContentView(R.layout.custom_dialog_title);
				dialogPSN.setCanceledOnTouchOutside(false);
				// Applies the left-right slide animation to this dialog's window.
				dialogPSN.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right; 

				TextView title = (TextView) dialogPSN.findViewById(R.id.Dialoag_Title);
				title.setText(Utils.getResString(R.string.alert_msg_select_psn));

				CustomAdapterPSN myShowList = new CustomAdapterPSN(dialogList,activty,dialogPSN);
				ListView lv1 = (ListView)dialogPSN.findViewById(R.id.Dialoag_ListView);
				dialogPSN.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
				lv1.setAdapter(myShowList);


				dialogPSN.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							Toast.makeText(activty, "Select description", Toast.LENGTH_SHORT).show();
						} else if (keyCode == KeyEvent.KEYCODE_HOME) {
							Toast.makeText(activty, "Select description", Toast.LENGTH_SHORT).show();
						}


						// Consuming every key, Back included, keeps the dialog open; only Back and
						// Home raise the toast.
						return true;
					}
				});

				dialogPSN.show();
			}catch(Exception e){
				Log.e(getClass().getSimpleName(), "Error showDialog method "+e.toString());
				//write error in note file
				Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			}
		}
	
	
	
}
