/*
 * Resets the UN number entry on the add-placard screen and shows a one-button alert explaining why
 * the number was rejected. It works on static EditText fields of AddPlacardDialogActivity, so that
 * screen must have set them before showDialg runs. Each call builds a fresh Dialog, and this
 * object only supplies the host activity. Any exception, including a null field or a null message,
 * is logged and written to Debug.txt, and no dialog appears.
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
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlerDialogInValidUnNumber extends Dialog implements DBConstants{
	private Activity activity;
	public AlerDialogInValidUnNumber(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialg(String message) {
		try{
			// The UN field is emptied before anything else, so it is cleared even when building
			// the dialog fails later.
			AddPlacardDialogActivity.eT_UnNumber.getText().clear();
			AddPlacardDialogActivity.eT_BillOfLading.clearFocus();
			AddPlacardDialogActivity.eT_DGGrossMassPkg.clearFocus();
			final Dialog dialogInvalidUn = new Dialog(activity,R.style.PauseDialog);
			dialogInvalidUn.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInvalidUn.setCanceledOnTouchOutside(false); 
			dialogInvalidUn.setContentView(R.layout.alert_dialog);
			dialogInvalidUn.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
			TextView tvTitle=(TextView)dialogInvalidUn.findViewById(R.id.Alert_Dialog_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));
			TextView tvMessage=(TextView)dialogInvalidUn.findViewById(R.id.Alert_Dialog_Message);
			// A message beginning with "Forbidden", such as "Forbidden UN", is replaced by the
			// localized forbidden-number text; any other message is shown as given.
			if(message.startsWith("Forbidden")){
				tvMessage.setText(Utils.getResString(R.string.alert_msg_forbidden_unnumber));
			}else{
				tvMessage.setText(message);			 
			}
			Button inunClose=(Button)dialogInvalidUn.findViewById(R.id.Alert_Dialog_Btn_Ok);
			inunClose.setText(Utils.getResString(R.string.btn_ok));
			inunClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					dialogInvalidUn.dismiss();
					AddPlacardDialogActivity.eT_BillOfLading.clearFocus();
					// Focus moves back to the UN field and away from the bill of lading field, so
					// the user can retype the number at once.
					AddPlacardDialogActivity.eT_UnNumber.requestFocus();
					AddPlacardDialogActivity.eT_UnNumber.setText("");
					
				}
			});
			dialogInvalidUn.show();
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), "Error showDialog method " +e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
	}
}
