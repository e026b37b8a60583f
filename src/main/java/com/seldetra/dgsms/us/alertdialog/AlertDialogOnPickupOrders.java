/*
 * Lists pickup orders in a titled dialog, with CustomAdapterOnPickupOrders turning the JSON array
 * into rows and holding the dialog. The dialog is kept in a field, so each showDialog call
 * replaces the reference to the earlier one.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterOnPickupOrders;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;

public class AlertDialogOnPickupOrders extends Dialog implements DBConstants {

	/**
	 * Overwritten by each showDialog call; an earlier dialog is not dismissed here.
	 */
	private Dialog dialogOrders;
	private Activity activity;
	
	public AlertDialogOnPickupOrders(Activity activity) {
		super(activity);
		this.activity=activity;
		
	}

	public  void showDialog(JSONArray list){

		try{ 

			//show pickup orders dialog
			dialogOrders = new Dialog(activity,R.style.PauseDialog);
			dialogOrders.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialogOrders.setContentView(R.layout.custom_dialog_title);
			dialogOrders.setCanceledOnTouchOutside(false);
			

			TextView title = (TextView) dialogOrders.findViewById(R.id.Dialoag_Title);
			title.setText(Utils.getResString(activity.getApplicationContext(),R.string.alert_msg_show_orders));
			
			CustomAdapterOnPickupOrders pickUpOrdersList=new CustomAdapterOnPickupOrders(list,activity,dialogOrders);
			
			ListView lv1 = (ListView)dialogOrders.findViewById(R.id.Dialoag_ListView);
			dialogOrders.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
			lv1.setAdapter(pickUpOrdersList);
			
			
			dialogOrders.show();


		}catch(Exception ex){
			// A failure only prints a stack trace; unlike the other dialogs here, nothing is
			// written to Debug.txt.
			ex.printStackTrace();
		}
	}
}
