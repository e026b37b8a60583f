/*
 * Shows a modal list of material types, with CustomAdapterMaterialType building the rows and
 * receiving the dialog. Back and other keys are consumed and Back and Home raise a reminder toast,
 * so a choice has to come through the list.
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
import com.seldetra.dgsms.us.adapters.CustomAdapterMaterialType;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogMaterialType  extends Dialog implements DBConstants  {

	private Activity activity;
	
	public AlertDialogMaterialType(Activity activity) {
		super(activity);
		this.activity=activity;
		
	}	

	/**
	 * Returns as soon as the dialog is shown, so the value is always the first entry of list, not
	 * the user's pick. An empty array makes get(0) throw, and that call sits outside the try.
	 */
	public String showDialog(String[] list){
        List<String> languagesList = Arrays.asList(list);
		
		try{
		
		//show material type dialog
		final Dialog dialogMaterialType = new Dialog(activity, R.style.PauseDialog);
		dialogMaterialType.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialogMaterialType.setContentView(R.layout.custom_dialog_spinner);
		dialogMaterialType.setCanceledOnTouchOutside(false);

		TextView title = (TextView) dialogMaterialType.findViewById(R.id.Dialoag_Title);
		title.setText(Utils.getResString(R.string.tv_select_material_type));

		CustomAdapterMaterialType myShowList = new CustomAdapterMaterialType(languagesList,activity,dialogMaterialType);
		ListView lv1 = (ListView)dialogMaterialType.findViewById(R.id.Dialoag_ListView);
		// A transparent window background leaves only the layout's own drawn background on screen.
		dialogMaterialType.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
		lv1.setAdapter(myShowList);


		dialogMaterialType.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Toast.makeText(activity, Utils.getResString(R.string.tv_select_material_type), Toast.LENGTH_LONG).show();
				} else if (keyCode == KeyEvent.KEYCODE_HOME) {
					Toast.makeText(activity,  Utils.getResString(R.string.tv_select_material_type), Toast.LENGTH_LONG).show();
				}


				// Returning true consumes every key event, so Back cannot close the dialog; only
				// Back and Home show the toast.
				return true;
			}
		});

		dialogMaterialType.show();
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), "Error showDialog method "+e.toString());
			//write error in note file
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}

		//returns the first item of the list
		return languagesList.get(0);

	}
}
