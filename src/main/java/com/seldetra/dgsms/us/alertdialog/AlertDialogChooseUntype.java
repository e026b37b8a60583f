/*
 * Shows a title-less list dialog for picking a UN category from the given names. The list, the
 * activity and the dialog all go to CustomAdapterChooseUntype, which supplies the rows to the
 * ListView. Outside touches do not close the dialog, and any exception is only printed.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterChooseUntype;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Method is used To show Un types and Select perticular Un type from un type list 
 */
public class AlertDialogChooseUntype extends Dialog implements DBConstants {		
	private Activity activity;
	public AlertDialogChooseUntype(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialog (List<String> packageList) {
		try	{			
			final Dialog dialogChooseUnType = new Dialog(activity, R.style.PauseDialog);
			dialogChooseUnType.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The custom_dialog_title layout must hold the title and list ids looked up below; if
			// either is missing, the call on the null view throws and ends in the catch.
			dialogChooseUnType.setContentView(R.layout.custom_dialog_title);
			dialogChooseUnType.setCanceledOnTouchOutside(false);
			TextView title=(TextView)dialogChooseUnType.findViewById(R.id.Dialoag_Title);
			title.setText(Utils.getResString(R.string.alert_title_un_catgory));
			CustomAdapterChooseUntype	myShowList = new CustomAdapterChooseUntype(packageList, activity,dialogChooseUnType);
			ListView lv1 = (ListView)dialogChooseUnType.findViewById(R.id.Dialoag_ListView);
			// A transparent window background lets only the layout draw, without the default
			// dialog frame.
			dialogChooseUnType.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));			
			lv1.setAdapter(myShowList);
			dialogChooseUnType.show();
		}catch(Exception e)	{
			e.printStackTrace();
		}
	}
}
