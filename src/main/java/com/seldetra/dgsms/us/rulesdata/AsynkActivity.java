/*
 * Installs rules data on first run behind a splash screen with pulsing text. A background task
 * posts the request JSON from Utils.getRulesDataUrl to its serverUrl. It then passes the same
 * response text to four inserts: UN numbers, segregation, class compatibility and group
 * compatibility. Afterwards it either shows an alert, which deletes rules data and closes the
 * screen, or checks connectivity. When connected, it loads the user name, starts three services
 * and opens HomeActivity.
 */
package com.seldetra.dgsms.us.rulesdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.MyAppData;
import com.seldetra.dgsms.us.database.DeleteDBData;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.networkcheck.DialogCheckNetConnectivity;
import com.seldetra.dgsms.us.receiver.NetworkUtil;
import com.seldetra.dgsms.us.services.ServiceToPushTrans;
import com.seldetra.dgsms.us.services.ServiceToVerifyLicense;
import com.seldetra.dgsms.us.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

/**
 *  when user run app for first time, this activity will install the rules data tables.
 to get server url and  org id,  method getRulesDataUrl(context).
 *
 */
public class AsynkActivity extends Activity implements DBConstants {

    private final String TAG = "RulesData";
    private ProgressBar progressBar2;
    private RelativeLayout customProgressLayout;
    private TextView stayTuneText;


    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.custom_progress);
        // Keeps the screen on while the download and inserts run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        customProgressLayout = (RelativeLayout)findViewById(R.id.customProgressLayout);
        // APP_NAME is the generic build's, so the generic splash background is always used.
        if(APP_NAME.equalsIgnoreCase("DGMOBI_US_LANDSTAR")){
            customProgressLayout.setBackgroundResource(R.drawable.splash_screen_logo_landstar);
        }else {
            customProgressLayout.setBackgroundResource(R.drawable.splash_screen_logo_generic);
        }
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        stayTuneText = (TextView) findViewById(R.id.text);
        stayTuneText.setText(getResources().getString(R.string.staytunedtext));
        // Alpha goes from 0 to 1 over 1000 ms and then reverses without end, so the text fades in
        // and out on a two-second cycle.
        Animation startAnimation = new AlphaAnimation((float) 0.0, 1);
        startAnimation.setDuration(1000);
        startAnimation.setStartOffset(20);
        startAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation.setRepeatCount(Animation.INFINITE);
        stayTuneText.startAnimation(startAnimation);

        // Execution starts here, and its result reaches onPostExecute on the UI thread.
        try {
            AsyncTaskGetRulesData asyncDynamicData = new AsyncTaskGetRulesData();
            asyncDynamicData.execute();

        } catch (Exception e) {
            Log.e("AsynkActivity", "Error while getting data " + Arrays.toString(e.getStackTrace()));
            Utils.generateNoteOnSD(DBConstants.FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }

    }

    /**
     * Back presses are ignored, so the user cannot leave this screen while the install runs.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Shows the install-failure dialog. Its only button is the one way this screen closes after a
     * failure.
     */
    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.support.design.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize);
        builder.setTitle("Alert Message");

        builder.setMessage("We are facing some issue in installation, try later");

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Ok the dialog closes, rules data is deleted through DeleteDBData, and
                        // the activity finishes.
                        dialog.cancel();
                        DeleteDBData delete = new DeleteDBData(getApplicationContext());
                        delete.deleteRulesData();

                        finish();
                    }
                });

        builder.show();
    }

    /**
     * Every update method gets the full response text and uses a new InsertDBData. A failure is
     * rethrown as an Exception naming the table, and that stops the remaining inserts in
     * doInBackground.
     */
    public void updateUnNumbers(String response) throws Exception {
        try {
            InsertDBData insertData = new InsertDBData(getApplicationContext());
            insertData.insertIntoUNNumber(response);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("unNumberInfo table");
        }
    }

    /**
     * Runs second, only after the UN number insert has succeeded.
     */
    public void updateSegregation(String response) throws Exception {
        try {
            InsertDBData insertData = new InsertDBData(getApplicationContext());
            insertData.insertIntoSegregations(response);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("segregation table");
        }
    }

    /**
     * Runs third, after the segregation insert.
     */
    public void updateClassCompatibility(String response) throws Exception {
        try {
            InsertDBData insertData = new InsertDBData(getApplicationContext());
            insertData.insertIntoClass1Compatibility(response);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("class compatibility table");
        }
    }

    /**
     * Runs last, so it is reached only when the three earlier inserts have succeeded.
     */
    public void updateGroupCompatibility(String response) throws Exception {
        try {
            InsertDBData insertData = new InsertDBData(getApplicationContext());
            insertData.insertIntoGroupCompatibility(response);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("group compatibility table");
        }
    }

    /**
     * Posts the change to the main looper, so it can be called from the background thread.
     */
    private void setText(final TextView text, final String value) {
        try {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            text.setText(value);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSONObject parameters are never read. The request body comes from Utils.getRulesDataUrl
     * instead, and the String result is either the response text or the marker "Exception".
     */
    public class AsyncTaskGetRulesData extends AsyncTask<JSONObject, String, String> implements DBConstants {
        private final String TAG = "AsyncTaskGetRulesData";


        protected String doInBackground(JSONObject... params) {
            String result = null;
            HttpURLConnection httpURLConnection = null;
            // If serverUrl is missing, optString gives an empty string, the URL constructor
            // throws, and the catch below sets the "Exception" marker.
            JSONObject jsonObject = Utils.getRulesDataUrl(getApplicationContext());
            try {
                URL url = new URL(jsonObject.optString("serverUrl"));
                Log.v(TAG, "server url " + jsonObject.optString("serverUrl"));
                Log.v(TAG, "server input " + jsonObject.toString());

                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                // The whole request JSON, serverUrl included, is sent as the POST body. The stream
                // is closed before the response code is read.
                DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                outputStream.writeBytes(jsonObject.toString());
                outputStream.close();

                //Get Response
                StringBuilder sb = new StringBuilder();

                // Reading the response code completes the request, so the body must already be
                // written by this point.
                int status = httpURLConnection.getResponseCode();
                //Check response from server.
                if (status == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // Each line gets a newline added, so the stored text keeps its line breaks
                        // plus one trailing newline.
                        sb.append(line + "\n");
                    }
                    br.close();
                    result = sb.toString();
                    // The inserts run in a fixed order. If one fails, the later ones are skipped
                    // and control jumps to the catch below.
                    updateUnNumbers(result);
                    updateSegregation(result);
                    updateClassCompatibility(result);
                    updateGroupCompatibility(result);
                } else {
                    //show alert error
                    Log.e(TAG, "Service response for rules data " + httpURLConnection.getResponseMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert();
                        }
                    });
                }

            } catch (Exception e) {
                // Network, read and insert failures all end here. Only the marker string reaches
                // onPostExecute, and the table name appears only in the printed stack trace.
                result = "Exception";
                Log.e(TAG, "result " + result);
                e.printStackTrace();

            } finally {
                //close the connection
                if (httpURLConnection != null) {
                    // Runs on success and on failure, so the connection is released either way.
                    httpURLConnection.disconnect();
                }
            }

            return result;
        }

        protected void onPostExecute(final String result) {

            // A result beginning with the marker means the fetch or an insert failed, so the
            // failure dialog is shown.
            if(result.startsWith("Exception")){
                Log.e(TAG, "in exception 2");
                showAlert();

            }else {
                // When the status is 0, the connectivity dialog is shown instead of moving on to
                // the home screen.
                int networkStatus = NetworkUtil.getConnectivityStatus(getApplicationContext());
                if (networkStatus == 0) {
                    DialogCheckNetConnectivity checkWifi = new DialogCheckNetConnectivity(AsynkActivity.this);
                    checkWifi.showDialog();
                } else {
                    try{
                        GetDBData getDBData = new GetDBData(getApplicationContext());
                        // The user name is copied from the license data's "userName" entry into
                        // the application object before the services and HomeActivity start.
                        MyAppData myAppData = (MyAppData) getApplicationContext();
                        myAppData.setUserName(getDBData.getLicenseData().get("userName"));
                        startService(new Intent(AsynkActivity.this, ServiceToPushTrans.class));
                        startService(new Intent(AsynkActivity.this, ServiceToVerifyLicense.class));
                        startService(new Intent(AsynkActivity.this, com.seldetra.dgsms.us.services.ServiceToPickupOrdersFromWeb.class));
                        // The "fromActivity" extra is sent to HomeActivity, and finish removes
                        // this splash from the back stack.
                        Intent i = new Intent(AsynkActivity.this, HomeActivity.class);
                        i.putExtra("action", "fromActivity");
                        startActivity(i);
                        finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress bar is visible for the
            // whole download.
            progressBar2.setVisibility(View.VISIBLE);
        }


    }
}
