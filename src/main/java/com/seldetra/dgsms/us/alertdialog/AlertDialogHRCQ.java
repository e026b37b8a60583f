/*
 * Asks a yes/no question and submits the placard data with every Data entry's safety_permit set to
 * match the answer. Both buttons record the answer on MyAppData, rewrite the Data array and
 * rebuild a JSON object holding only that array. They then pass it to callAddPlacardActivity,
 * which routes on the result's prefix to an error dialog, an accept/decline dialog or the home
 * screen.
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
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDialogHRCQ extends Dialog implements DBConstants{

private Activity activity;

	private final String TAG = AlertDialogHRCQ.class.getSimpleName();
	
	public AlertDialogHRCQ(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	/**
	 * Displays dialog box
	 * 
	 */
	public void showDialog(final String message,final JSONObject placardInput){
			
		try 
		{
			// Taken once and captured by both button handlers, so the answer lands on the shared
			// application object.
			final MyAppData myAppData=((MyAppData)activity.getApplicationContext());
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
	            public void onClick(View v) {
	        		try 
	        		 {
	        			 // The answer is stored both as a string and as a boolean, through the two
	        			 // setHrcq overloads.
	        			 myAppData.setHrcq("Yes");
	        			 myAppData.setHrcq(true);
						 	JSONObject jo=new JSONObject();
	        				
	        				// getJSONArray throws if Data is missing or not an array; the catch
	        				// below logs it, nothing is submitted and the dialog still closes. The
	        				// loop edits the array held inside placardInput itself.
	        				JSONArray jArray =placardInput.getJSONArray("Data");
	        			
								// Every entry is updated, and all of them are submitted.
								for (int i=0; i < jArray.length(); i++)
								{
									jo = jArray.getJSONObject(i);
									// Each entry ends up with safety_permit "1", whether or not it
									// had one before.
									jo.remove("safety_permit");
									jo.put("safety_permit", "1");
								}
							
						 	// Building a string from the array and parsing it gives a new object
						 	// whose only key is Data, so other keys of placardInput are not
						 	// carried over. For example, a Data array of two entries yields an
						 	// object with just Data, both entries carrying safety_permit "1".
						 	String jsonInString="{\"Data\":"+jArray+"}";
						 	JSONObject jsonResponse = new JSONObject (jsonInString); 
	        			 	callAddPlacardActivity(jsonResponse);
	        		 } 
	        		 catch (Exception e)
	        		 {
	        			Log.e("AlertDialogCombustibles", Arrays.toString(e.getStackTrace()));
	        		 }
	            	dialogOnTerms.dismiss();
	            }
	        });

	        Button no=(Button)dialogOnTerms.findViewById(R.id.Dialog_Two_No);
	        no.setText(Utils.getResString(R.string.btn_no));
	        no.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	        		try 
	        		 {
	        			 // No mirrors Yes with "No", false and safety_permit "0", then closes with
	        			 // cancel rather than dismiss.
	        			 myAppData.setHrcq("No");
	        			 myAppData.setHrcq(false);
						 	JSONObject jo=new JSONObject();
	        				
	        				JSONArray jArray =placardInput.getJSONArray("Data");

								for (int i=0; i < jArray.length(); i++)
								{
									jo = jArray.getJSONObject(i);
									jo.remove("safety_permit");
									jo.put("safety_permit", "0");
								}
							
						 	String jsonInString="{\"Data\":"+jArray+"}";
						 	JSONObject jsonResponse = new JSONObject (jsonInString); 
	        			 	callAddPlacardActivity(jsonResponse);
							
	        		 }
	        		 catch (Exception e)
	        		 {
	        			e.printStackTrace();
	        		 }
	            	dialogOnTerms.cancel();
	            }
	        });
	        dialogOnTerms.show();
		} 
		catch (Exception e)
		{
			 Log.e(this.getClass().getSimpleName(), "Error showDialog method " + e.toString());
			 Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",Arrays.toString(e.getStackTrace()));
		}
	}
	/**
	 * Submits the data under this device's id via AddTransaction.PrintValues and branches on the
	 * result's prefix. A "99" result is split on "::" and its second part is shown as an error, so
	 * "99::text" shows "text"; a result without "::" throws into the caller's catch. A "89" result
	 * opens an accept/decline dialog with the rewritten input. Any other result runs the placard
	 * display logic and opens HomeActivity.
	 */
	private void callAddPlacardActivity(JSONObject placardInput) {
		Utils utils = new Utils(activity);
		String deviceId=utils.getDeviceId(activity.getApplicationContext());
		AddTransaction addPlacard=new AddTransaction();
		String value = addPlacard.PrintValues(deviceId, placardInput);
    	 if(value.startsWith("99"))
    	 {
     	    	AlertDailogPlacardAbnormalCase dialog=new AlertDailogPlacardAbnormalCase(activity);
     	    	String[] reponse=value.split("::");
         		String s=reponse[0];
         		String errorMessage=reponse[1];
         		dialog.showDailog(errorMessage,-1);
     	    }
     	 else if(value.startsWith("89")){
     		AlertDialogSegAcceptDecline alertDialogSegAcceptDecline = new AlertDialogSegAcceptDecline(activity);
     		 alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), placardInput);
     	}
     	 else
     	 {
         	PlacardDisplayLogic logic = new PlacardDisplayLogic();
             logic.placardDisplayLogic(deviceId,deviceId);
         	 Intent intent = new Intent(activity, HomeActivity.class);
			 // The "action" extra set to "fromActivity" goes to HomeActivity. NEW_TASK with
			 // CLEAR_TASK clears the task, so HomeActivity becomes its root.
			 intent.putExtra("action", "fromActivity");
		 	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	 	    activity.startActivity(intent);
     	 }	
	}
}
