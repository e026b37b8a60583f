/*
 * Asks a yes/no question about the placard input and, on either answer, sends data through
 * AddTransaction.PrintValues and acts on the result. Yes first rewrites every entry of the "Data"
 * array with fixed ibc_status, weight_index and check3Status values, while No passes the input
 * unchanged. callAddPlacardActivity then shows an error, opens the accept/decline dialog, or saves
 * the placarding type and restarts HomeActivity. Errors while building the dialog go to Debug.txt,
 * and errors inside the buttons go to the log.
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
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDialogCombustibles extends Dialog implements DBConstants {
	private Activity activity; 
	private final String TAG=AlertDialogCombustibles.class.getSimpleName();
	public AlertDialogCombustibles(Activity activity){
		super(activity);
		this.activity=activity;
	}
	public void showDialog(String message,final JSONObject placardInput) {
		try	{
			final Dialog dialogOnTerms = new Dialog(activity);
			dialogOnTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogOnTerms.setCanceledOnTouchOutside(false);			
			dialogOnTerms.setContentView(R.layout.custom_dialog_two_buttons);
			// The slide animation is set on the window attributes before show, so it applies when
			// the dialog appears.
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
						// An empty "Data" array skips the loop and sends {"Data":[]} on. A missing
						// "Data" key throws and is logged, and the dialog is still dismissed.
						for(int i=0; i<jArray.length();i++) {
							jo=jArray.getJSONObject(i);
							jo.remove("weight_index");
							jo.remove("ibc_status");
							jo.put("ibc_status","0");
							jo.put("weight_index","9999999999");
							jo.remove("check3Status");
							jo.put("check3Status","1");
						}
						// The payload is rebuilt around all the edited entries, as {"Data":[...]}.
						String jsonInString="{\"Data\":"+jArray+"}";
						JSONObject jsonResponse=new JSONObject(jsonInString);
						callAddPlacardActivity(jsonResponse);
					}catch(Exception e)	{
						Log.e(TAG,Arrays.toString(e.getStackTrace()));
					}
					// The dismiss sits outside the try, so the dialog closes even when the rewrite
					// or the routing fails.
					dialogOnTerms.dismiss();
				}
			});			
			Button no=(Button)dialogOnTerms.findViewById(R.id.Dialog_Two_No);
			no.setText(Utils.getResString(R.string.btn_no));
			no.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					try	{					
						// Here the dialog closes before routing, the reverse of the order used for
						// Yes.
						dialogOnTerms.dismiss();						
						callAddPlacardActivity(placardInput);						
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialogOnTerms.show();
		}catch(Exception e) {
			Log.e(getClass().getSimpleName(), "Error showDialog method " +e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
	} 	
	/**
	 * Runs PrintValues with the device id and the given input, then picks one of three paths from
	 * the prefix of the returned string.
	 */
	private void callAddPlacardActivity(JSONObject placardInput) {
		Utils	utils=new Utils(activity);
		String deviceId=utils.getDeviceId(activity.getApplicationContext());
		AddTransaction addTransaction=new AddTransaction();
		String value=addTransaction.PrintValues(deviceId,placardInput);
		if(value.startsWith("99")){
			AlertDailogPlacardAbnormalCase dialogAbnormal=new AlertDailogPlacardAbnormalCase(activity);
			// For a result such as "99::some text", the split gives ["99", "some text"], and "some
			// text" is shown with -1. A "99" result without "::" has no second part, so reading it
			// throws.
			String reponse[]=value.split("::");
			String s=reponse[0];
			String errorMessage=reponse[1];
			dialogAbnormal.showDailog(errorMessage,-1);
		}else if(value.startsWith("89")){
			AlertDialogSegAcceptDecline alertDialogSegAcceptDecline=new AlertDialogSegAcceptDecline(activity);
			// The accept/decline dialog receives the same input passed to this method, so after
			// Yes it gets the rewritten data.
			alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), placardInput);
		}else{
			PlacardDisplayLogic logic = new PlacardDisplayLogic();
			String finalString = logic.placardDisplayLogic(deviceId, deviceId);
			InsertDBData insertDBData = new InsertDBData(
					HomeActivity.getContext());
			insertDBData.savePlacardingType(finalString, "add",
					new GetDBData(activity.getApplicationContext()).getMaxTransId());
			Intent i = new Intent(activity, HomeActivity.class);
			i.putExtra("action", "fromActivity"); 
			// NEW_TASK combined with CLEAR_TASK empties the back stack, so HomeActivity starts
			// fresh and Back cannot return to the placard screens.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(i);
		}
	}
}
