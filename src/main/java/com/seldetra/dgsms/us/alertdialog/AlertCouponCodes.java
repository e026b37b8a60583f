/*
 * Shows a non-cancelable dialog that takes a coupon code. Apply rejects an empty field and
 * otherwise starts a background task; Exit closes the dialog and finishes the activity. The task
 * posts the code and the device id to the coupon server, and only when the reply's results.result
 * status is success does it post the same body again with a payment status of 1. Back on the main
 * thread, success closes the dialog and opens WebActivity on HOME, while failure puts an error on
 * the field and leaves the dialog open for another try. Both handlers use dialogCoupon and
 * etCoupon, so showDialog must run before any task completes.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.asynctask.AsyncTaskCheckDevice;
import com.seldetra.dgsms.us.license.WebActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

/**
 * First run without a licence: asks for a coupon code. The server verifies it; an accepted coupon
 * sends the payment status and opens the registration page. Nothing here creates a licence.
 */
public class AlertCouponCodes extends Dialog implements DBConstants {
    private Activity activity;
    private Dialog dialogCoupon;
    private EditText etCoupon;

    public AlertCouponCodes(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showDialog(String message) {
        try {
            // The user sees the dialog built here, not this Dialog subclass; this object only
            // holds the references to it.
            dialogCoupon = new Dialog(activity, R.style.PauseDialog);
            dialogCoupon.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so Back cannot close it; only Exit or an accepted coupon do.
            dialogCoupon.setCancelable(false);
            dialogCoupon.setContentView(R.layout.alert_coupon_codes);
            dialogCoupon.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            TextView tvTitle = (TextView) dialogCoupon.findViewById(R.id.Dialog_Two_Title);
            tvTitle.setText(Utils.getResString(R.string.alert_title));
            TextView tvMessage = (TextView) dialogCoupon.findViewById(R.id.Dialog_Two_Message);
            tvMessage.setText(message);
            etCoupon = (EditText) dialogCoupon.findViewById(R.id.Coupon_Et_Code);
            etCoupon.setHint(Utils.getResString(R.string.et_coupon_code));

            Button apply = (Button) dialogCoupon.findViewById(R.id.Dialog_Two_Yes);
            apply.setText(Utils.getResString(R.string.btn_coupon_apply));
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is trimmed first, so a code of only spaces counts as empty and
                    // nothing is sent.
                    String code = etCoupon.getText().toString().trim();
                    if (code.length() == 0) {
                        etCoupon.setError(Utils.getResString(R.string.error_coupon_empty));
                    } else {
                        // The posts run in doInBackground, off the main thread, as Android
                        // requires for network calls.
                        new AsyncTaskVerifyCoupon().execute(code);
                    }
                }
            });

            Button exit = (Button) dialogCoupon.findViewById(R.id.Dialog_Two_No);
            exit.setText(Utils.getResString(R.string.btn_coupon_exit));
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCoupon.dismiss();
                    activity.finish();
                }
            });
            dialogCoupon.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Verifies the coupon; on success also sends the payment status. Only a "success" status counts:
     * a refusal, another HTTP status or an error is a refusal.
     */
    private class AsyncTaskVerifyCoupon extends AsyncTask<String, Void, Boolean> {
        protected Boolean doInBackground(String... params) {
            try {
                // The code goes under KEY and the device id under DEVICE_ID. The same object is
                // reused for the payment post, so that body carries all three fields.
                String deviceId = new Utils().getDeviceId(activity.getApplicationContext());
                JSONObject input = new JSONObject();
                input.put(KEY, params[0]);
                input.put(DEVICE_ID, deviceId);
                if (!isSuccess(AsyncTaskCheckDevice.post(SERVER_URL_VERIFY_COUPONS, input.toString()))) {
                    return false;
                }
                input.put(PAYMENT_STATUS, 1);
                // The reply to the payment post is not checked, so an accepted coupon yields true
                // even if this call returns null. Only an exception here turns the result into a
                // refusal.
                AsyncTaskCheckDevice.post(SERVER_URL_SEND_PAY_STATUS, input.toString());
                return true;
            } catch (Exception e) {
                Log.e("AlertCouponCodes", "verify coupon " + e.toString());
                return false;
            }
        }

        protected void onPostExecute(Boolean accepted) {
            // This runs on the main thread, so it may touch the dialog and the views.
            if (accepted) {
                dialogCoupon.dismiss();
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", HOME);
                activity.startActivity(intent);
                activity.finish();
            } else {
                etCoupon.setError(Utils.getResString(R.string.error_coupon_invalid));
            }
        }
    }

    private static boolean isSuccess(String response) throws Exception {
        if (response == null) return false;
        // The reply must have the form {"results":{"result":{...}}}. A missing results object
        // throws, which the task turns into false; a missing or non-object result simply gives
        // false. The STATUS value is compared ignoring case, so "SUCCESS" also passes.
        JSONObject result = new JSONObject(response).getJSONObject("results").optJSONObject("result");
        return result != null && "success".equalsIgnoreCase(result.optString(STATUS));
    }
}
