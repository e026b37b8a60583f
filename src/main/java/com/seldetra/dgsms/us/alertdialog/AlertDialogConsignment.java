/*
 * Asks a yes/no question about the placard input and, on either answer, sets unnumber_display to
 * "0" in every entry of the "Data" array before passing the rebuilt payload to
 * callAddPlacardActivity. That method runs AddTransaction.PrintValues and, depending on the
 * result, shows an error, opens the accept/decline dialog, or restarts HomeActivity. The two
 * buttons differ only in when the dialog is dismissed. Errors while building the dialog go to the
 * log and Debug.txt, and errors in the buttons are printed.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDialogConsignment extends Dialog implements DBConstants {
	private Activity activity;
	private final String TAG=AlertDialogConsignment.class.getSimpleName();
	public AlertDialogConsignment(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialog(String message,final JSONObject placardInput)	{
		try	{
			final Dialog dialogOnTerms = new Dialog(activity);
			dialogOnTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogOnTerms.setCanceledOnTouchOutside(false);			
			dialogOnTerms.setContentView(R.layout.custom_dialog_two_buttons);
			dialogOnTerms.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;
			TextView tvTitle=(TextView)dialogOnTerms.findViewById(R.id.Dialog_Two_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));
			TextView tvMessage=(TextView)dialogOnTerms.findViewById(R.id.Dialog_Two_Message);
			tvMessage.setText(message);
			Button yes=(Button)dialogOnTerms.findViewById(R.id.Dialog_Two_Yes);
			yes.setText(Utils.getResString(R.string.btn_yes));			
			yes.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					try	{
						JSONObject jo=new JSONObject();
						JSONArray jArray=placardInput.getJSONArray("Data");
						// An empty "Data" array ends the loop at once and sends {"Data":[]}. A
						// missing key throws and is printed, but the dismiss below still runs.
						for(int i=0; i<jArray.length();i++){
							jo=jArray.getJSONObject(i);
							jo.remove("unnumber_display");
							jo.put("unnumber_display", "0");
						}						
						// The payload is rebuilt around all the edited entries, as {"Data":[...]}.
						String jsonInString="{\"Data\":"+jArray+"}";
						JSONObject jsonResponse=new JSONObject(jsonInString);						
						callAddPlacardActivity(jsonResponse);
					}catch(Exception e)	{						
						e.printStackTrace();
					}
					// The dismiss is outside the try, so the dialog closes even when the routing
					// fails.
					dialogOnTerms.dismiss();					
				}
			});
			Button no=(Button)dialogOnTerms.findViewById(R.id.Dialog_Two_No);
			no.setText(Utils.getResString(R.string.btn_no));
			no.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					try	{
						// No dismisses first, so if reading "Data" fails afterwards the dialog is
						// already gone.
						dialogOnTerms.dismiss();
						JSONObject jo=new JSONObject();
						JSONArray jArray=placardInput.getJSONArray("Data");
						for(int i=0; i<jArray.length();i++){
							jo=jArray.getJSONObject(i);
							jo.remove("unnumber_display");
							jo.put("unnumber_display", "0");
						}						
						// Joining the array into text and parsing it again yields a new top-level
						// object that holds only "Data"; no other key of placardInput is carried
						// over.
						String jsonInString="{\"Data\":"+jArray+"}";							
						JSONObject jsonResponse=new JSONObject(jsonInString);
						callAddPlacardActivity(jsonResponse);
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			dialogOnTerms.show();
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), "Error showDialog method " +e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
	} 	
	/**
	 * Routes on the prefix of the PrintValues result: "99" shows the error after "::", "89" asks to
	 * accept or decline, and anything else goes on to HomeActivity.
	 */
	private void callAddPlacardActivity(JSONObject placardInput) {	
		AddTransaction addTransaction=new AddTransaction();
		Utils utils=new Utils();
		String deviceId=utils.getDeviceId(activity.getApplicationContext());
		String value=addTransaction.PrintValues(deviceId,placardInput);
		if(value.startsWith("99")){
			AlertDailogPlacardAbnormalCase dialogAbnormal=new AlertDailogPlacardAbnormalCase(activity);
			// For "99::some text" the error dialog shows "some text" with -1. Without "::",
			// reading index 1 throws into the calling button's catch.
			dialogAbnormal.showDailog(value.split("::")[1],-1);
		}else if(value.startsWith("89")){
			AlertDialogSegAcceptDecline alertDialogSegAcceptDecline=new AlertDialogSegAcceptDecline(activity);
			// The input here is the rebuilt payload, so the accept/decline dialog sees
			// unnumber_display set to "0".
			alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), placardInput);
		}else{
			Intent i=new Intent(activity, HomeActivity.class);					
			// Unlike the combustibles path, nothing is saved and no "action" extra is added; the
			// cleared task simply restarts HomeActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);				
			activity.startActivity(i);
		}
	}
}
