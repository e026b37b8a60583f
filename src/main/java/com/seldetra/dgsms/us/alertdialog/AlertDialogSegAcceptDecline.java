/*
 * Shows a two-button prompt asking the user to accept or decline segregation for a set of placard
 * entries, and submits the entries when accepted. showDialog builds a fresh Dialog from the stored
 * activity. Accept sets segregation_value to "1" on every item of the "Data" array and passes the
 * rebuilt object to callAddPlacardActivity. That method sends it through
 * AddTransaction.PrintValues and branches on the reply prefix: "99" opens an error dialog, "89"
 * reopens this prompt with the same input, and any other reply runs PlacardDisplayLogic and
 * restarts HomeActivity as a new task.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDialogSegAcceptDecline extends Dialog implements
        DBConstants {

	private static final String TAG = "AlertDialogSegAcceptDecline";
	private Activity activity;


	public AlertDialogSegAcceptDecline(Activity activity) {
		super(activity);

		this.activity = activity;
	}


	/**
	 * Expects jsonObject to hold a "Data" array of objects. If the array is missing, the Accept
	 * handler throws JSONException, prints it and dismisses the dialog without submitting
	 * anything.
	 */
	public void showDialog(String message,final JSONObject jsonObject) {

		try {

			final Dialog dialogSeg = new Dialog(activity);

			dialogSeg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSeg.setCanceledOnTouchOutside(false);
			dialogSeg.setContentView(R.layout.custom_dialog_two_buttons);
			dialogSeg.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_Left_Right;

			TextView tvTitle = (TextView) dialogSeg.findViewById(R.id.Dialog_Two_Title);
			tvTitle.setText(Utils.getResString(R.string.alert_title));
			TextView tvMessage = (TextView)dialogSeg.findViewById(R.id.Dialog_Two_Message);
			tvMessage.setText(message);

			Button yes = (Button)dialogSeg.findViewById(R.id.Dialog_Two_Yes);
			yes.setText(Utils.getResString(R.string.btn_accept));
			yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					try{

						// Mark each entry as accepted for segregation
						JSONObject jo = new JSONObject();
						JSONArray jArray = jsonObject.getJSONArray("Data");
						// Items are changed in place, so jsonObject itself also ends up with
						// segregation_value "1" on each entry.
						for( int i =0; i<jArray.length();i++) {
							jo=jArray.getJSONObject(i);

							jo.remove("segregation_value");
							jo.put("segregation_value", "1");

						}


						String jsonInString="";
						// Rebuilds a wrapper holding only the "Data" key by serialising the array,
						// so other top-level keys of jsonObject are not carried over.
						jsonInString = "{\"Data\":"+jArray+"}";
						JSONObject jsonResponse = new JSONObject(jsonInString);
						callAddPlacardActivity(jsonResponse);
					}catch(Exception e1)
					{
						e1.printStackTrace();
					}
					// Runs after the try block, so the prompt closes whether submission succeeded
					// or threw.
					dialogSeg.dismiss();
				}
			});
			Button no = (Button)dialogSeg.findViewById(R.id.Dialog_Two_No);
			no.setText(Utils.getResString(R.string.btn_decline));
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialogSeg.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

					dialogSeg.dismiss();
				}
			});

			// Back and Home both dismiss the dialog, and returning true consumes every key, so
			// other keys do nothing.
			dialogSeg.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {

						dialogSeg.dismiss();
					} else if (keyCode == KeyEvent.KEYCODE_HOME) {

						dialogSeg.dismiss();
					}
					return true;
				}
			});

			dialogSeg.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Branches on the first characters of the PrintValues reply.
	 */
	private void callAddPlacardActivity(JSONObject placardInput) {
		String deviceId = new Utils(activity).getDeviceId(activity.getApplicationContext());
		AddTransaction addTransaction = new AddTransaction();
		String value = addTransaction.PrintValues(deviceId, placardInput);
		if(value.startsWith("99"))
		{
			AlertDailogPlacardAbnormalCase dialogAbnormal = new AlertDailogPlacardAbnormalCase(activity);
			// Error replies are expected as "99::message", so "99::Bad data" gives "Bad data". A
			// reply without "::" makes reponse[1] throw, and the Accept handler's catch receives
			// it.
			String[] reponse = value.split("::");
			String s = reponse[0];
			String errorMessage = reponse[1];
			dialogAbnormal.showDailog(errorMessage,-1);
		}else if(value.startsWith("89"))
		{
			// Passes the already-accepted input into a new prompt of the same class, so accepting
			// again resubmits it.
			AlertDialogSegAcceptDecline alertDialogSegAcceptDecline = new AlertDialogSegAcceptDecline(activity);
			alertDialogSegAcceptDecline.showDialog(Utils.getResString(R.string.alert_msg_accept_declaine), placardInput);
		}else {
			PlacardDisplayLogic logic = new PlacardDisplayLogic();
			logic.placardDisplayLogic(deviceId, deviceId);
			Intent i = new Intent(activity, HomeActivity.class);
			i.putExtra("action", "fromActivity");
			// Clearing the task removes this activity and anything under it, leaving HomeActivity
			// as the only screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(i);
		}
	}

}
