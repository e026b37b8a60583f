/*
 * Shows the splash image full screen and decides where the app goes next. On Android 4.2 (API 17)
 * or newer, it opens the database and then either asks about a rules data update, when a licence
 * is stored but getRulesDataCount is false, or waits on a background thread before starting
 * HomeActivity. On older systems it shows a technical error dialog instead and writes a note to
 * the debug folder. The paths onward to HomeActivity or AsynkActivity, and the Later button, all
 * finish this activity.
 */
package com.seldetra.dgsms.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlertDialogTechError;
import com.seldetra.dgsms.us.database.DatabaseHelper;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.rulesdata.AsynkActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Locale;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class MainSplashScreenGeneric extends Activity implements DBConstants {

    private String TAG = MainSplashScreenGeneric.class.getSimpleName();
    private Utils utils = new Utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        LinearLayout layout = (LinearLayout) findViewById(R.id.llSplash);
        layout.setBackgroundResource(R.drawable.splash_screen_logo_generic);

        Log.d(TAG, "language using now " + Locale.getDefault());
        // It make application in full screen mode by removing the title bar and status bar in the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // this code blocks checks if the current OS is older than Android 4.2 then app will not work on this OS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The database singleton is created before GetDBData reads licence and rules data from
            // it.
            DatabaseHelper.getDatabaseInstance(getApplicationContext());
            GetDBData getDBData = new GetDBData(getApplicationContext());
            // The rules prompt appears only when a licence exists and getRulesDataCount returns
            // false; a device with no licence always goes to the splash wait, and HomeActivity
            // then handles licensing.
            if (getDBData.getLicenseData().size() > 0
                    && !getDBData.getRulesDataCount()) {
                showAlert();
            } else {
                loadSplashScreen();
            }
        } else {
            AlertDialogTechError alertDialogTechError = new AlertDialogTechError(MainSplashScreenGeneric.this);
            // The message is followed directly by the running Android release string, and this
            // path neither starts HomeActivity nor finishes.
            alertDialogTechError.showDialog(Utils.getResString(getApplicationContext(), R.string.alert_msg_required_os) + Build.VERSION.RELEASE);
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", "Version does not support application");
        }
    }

    // shows the splash screen for 5 seconds on a background thread, then launches HomeActivity
    private void loadSplashScreen() {
        try {
            Thread background = new Thread() {
                public void run() {
                    // The debug folder is created on this background thread before the wait, which
                    // keeps that file work off the UI thread.
                    Utils.createDGSMSFolderIfRequired(FOLDER_PATH_DEBUG);
                    try {
                        sleep(SPLASH_SCREEN_SLEEP_INTERVAL);
                        // After 5 seconds redirect to another intent
                        Intent intent = new Intent(MainSplashScreenGeneric.this, HomeActivity.class);
                        // NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task with the
                        // splash cleared, and the fromActivity action makes defaultSelection pass
                        // fromActivity to the home fragment.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("action", "fromActivity");
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        // An interrupted sleep lands here, and HomeActivity is then never started.
                        e.printStackTrace();
                    }
                }
            };
            background.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show ALert message when the app is trying to update rules data
    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainSplashScreenGeneric.this);
        builder.setTitle(Utils.getResString(getApplicationContext(), R.string.alert_title));
        // Back can't dismiss this dialog, so one of the two buttons has to be chosen.
        builder.setCancelable(false);
        builder.setMessage(Utils.getResString(getApplicationContext(), R.string.alert_msg_rules_update));
        builder.setPositiveButton(Utils.getResString(getApplicationContext(), R.string.btn_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked Continue button to start updating data
                dialog.cancel();
                // Continue hands the rules update to AsynkActivity and finishes the splash.
                startActivity(new Intent(MainSplashScreenGeneric.this, AsynkActivity.class));
                finish();
            }
        });
        builder.setNegativeButton(Utils.getResString(getApplicationContext(), R.string.btn_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked Later button to denying updating data
                dialog.cancel();
                // Later finishes the splash without starting any other screen.
                finish();
            }
        });
        builder.show();
    }

}
