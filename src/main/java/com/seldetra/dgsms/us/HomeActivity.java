/*
 * Acts as the main screen and licence gate. onCreate either finishes at once on an EXIT extra, or
 * routes a device with no stored licence to a web page, a coupon dialog or a connectivity dialog
 * based on its server registration and payment status. When a licence row exists locally, it
 * builds the slide-out menu, checks the licence dates and checks for an app update. Drawer taps
 * arrive as list positions, and displayView turns them into dialogs, the help screen or finishing
 * the activity. The drawer fields are set only on the licensed path, and licence and update flags
 * are read from the shared MyAppData application object, which showAlertOnUpdate also clears.
 */
package com.seldetra.dgsms.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlertCouponCodes;
import com.seldetra.dgsms.us.alertdialog.AlertDialogChooseLanguage;
import com.seldetra.dgsms.us.alertdialog.AlertDialogErg;
import com.seldetra.dgsms.us.alertdialog.AlertDialogOnPickupOrders;
import com.seldetra.dgsms.us.alertdialog.AlertDialogTransHistory;
import com.seldetra.dgsms.us.alertdialog.AlertPlacardingType;
import com.seldetra.dgsms.us.asynctask.AsyncTaskCheckDevice;
import com.seldetra.dgsms.us.customalert.ShowAlertLicenseUpgrade;
import com.seldetra.dgsms.us.customalert.ShowAlertVerifyLicense;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.fragments.FragmentHome;
import com.seldetra.dgsms.us.license.WebActivity;
import com.seldetra.dgsms.us.networkcheck.DialogCheckNetConnectivity;
import com.seldetra.dgsms.us.receiver.NetworkUtil;
import com.seldetra.dgsms.us.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity implements DBConstants {

    /**
     * Drawer positions passed straight to displayView, so they must follow the order of the items
     * returned by getMenuItemsForNavigationDrawer; a position outside 0 to 6 does nothing.
     */
    private static final int change_language = 0;
    private static final int show_my_orders = 1;
    private static final int menu_history = 2;
    private static final int menu_erg = 3;
    private static final int menu_placard_type = 4;
    private static final int menu_help = 5;
    private static final int menu_quit = 6;

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * Set to the application context in every onCreate, so getContext returns null until the first
     * instance has been created.
     */
    private static Context context = null;
    /**
     * Counts presses of the options button: the first press opens the drawer, the second closes it
     * and resets this to 0.
     */
    private int count = 0;
    private String[] listItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and the title layout
        // can only be set once the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.homeactivity);
        try {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_custom_title);
        } catch (Exception e) {
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        context = getApplicationContext();
        final Button btnOptions = (Button) findViewById(R.id.btn_options_menu);
        // The options button is wired before the licence check, so it is live on every path;
        // onRight ignores presses while the drawer is unset.
        btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRight(v);
            }
        });
        // An EXIT extra finishes the activity before any licence or network work runs.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        } else {
            try {
                GetDBData get = new GetDBData(getApplicationContext());
                boolean db_status = false;
                // Any stored licence row counts as licensed here; only the size of the licence map
                // is checked, and its dates are checked later in verifyLicense.
                if (get.getLicenseData().size() > 0)
                    db_status = true;
                if (!db_status) {
                    DialogCheckNetConnectivity checkWifi;
                    // A status of 0 from getConnectivityStatus is treated as offline, here and in
                    // every other connectivity check in this class.
                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                        final AsyncTaskCheckDevice asyncTaskCheckDevice = new AsyncTaskCheckDevice(getApplicationContext());
                        JSONArray deviceStatus = null;
                        try {
                            // get() waits for the background task to return the device status
                            // array, so the branching below runs with the result in hand; an
                            // interruption or a task failure is only printed.
                            deviceStatus = asyncTaskCheckDevice.execute(new Utils().getDeviceId(getApplicationContext())).get();
                            if (deviceStatus.length() > 0) {
                                JSONObject status = deviceStatus.getJSONObject(0);
                                // Only the first status object is read. Registered and paid opens
                                // the verification page, unregistered but paid opens the home
                                // page, and neither opens the coupon dialog; registered but unpaid
                                // matches no branch and shows nothing.
                                if (status.getInt("reg_status") == 1 && status.getInt("payment_status") == 1) {
                                    callWebPage(VERIFICATION);
                                } else if (status.getInt("reg_status") == 0 && status.getInt("payment_status") == 1) {
                                    callWebPage(HOME);
                                } else if (status.getInt("reg_status") == 0 && status.getInt("payment_status") == 0) {
                                    // Connectivity is checked again before coupon codes are
                                    // offered, and the connectivity dialog shows instead when
                                    // offline.
                                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                                        AlertCouponCodes alertCouponCodes = new AlertCouponCodes(HomeActivity.this);
                                        alertCouponCodes.showDialog(Utils.getResString(getApplicationContext(), R.string.alert_msg_buy_license));
                                    } else {
                                        checkWifi = new DialogCheckNetConnectivity(HomeActivity.this);
                                        checkWifi.showDialog();
                                    }
                                }
                            } else {
                                // An empty status array is handled like the unregistered, unpaid
                                // case.
                                if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                                    AlertCouponCodes alertCouponCodes = new AlertCouponCodes(HomeActivity.this);
                                    alertCouponCodes.showDialog(Utils.getResString(getApplicationContext(), R.string.alert_msg_buy_license));
                                } else {
                                    checkWifi = new DialogCheckNetConnectivity(HomeActivity.this);
                                    checkWifi.showDialog();
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no connection at all, only the connectivity dialog is shown and no
                        // device check is made.
                        checkWifi = new DialogCheckNetConnectivity(HomeActivity.this);
                        checkWifi.showDialog();
                    }
                } else {
                    // The drawer is built first because defaultSelection and onRight use its
                    // fields; the licence and update dialogs then open over the home fragment.
                    loadNavigationDrawer(savedInstanceState);
                    verifyLicense();
                    checkApkUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the right slider menu; every second call closes it again
     */
    public void onRight(View view) {
        if (drawerLayout == null) // not loaded without a licence
            return;
        drawerLayout.openDrawer(drawerList);
        // openDrawer also runs on the second press, and closeDrawers then reverses it straight
        // away.
        count++;
        if (count == 2) {
            drawerLayout.closeDrawers();
            count = 0;
        }
    }

    /**
     * Handles the selected nav drawer list item
     */
    private void displayView(int id) {
        // Every case catches its own exceptions, so a failing action is printed, and in most cases
        // written to the debug note file, rather than ending the activity.
        switch (id) {
            case change_language:
                try {
                    AlertDialogChooseLanguage dialogChooseLanguage = new AlertDialogChooseLanguage(HomeActivity.this);
                    dialogChooseLanguage.showDialog(new Utils().getLanguagesList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case show_my_orders:
                try {
                    GetDBData get = new GetDBData(getApplicationContext());
                    // The pickup order count is checked first, but the orders shown come from a
                    // separate read by Utils.getOrdersFromDatabase.
                    if (get.getPickupOrders().length() > 0) {
                        Utils pickupOrders = new Utils(getApplicationContext());
                        JSONArray orders = pickupOrders.getOrdersFromDatabase();
                        AlertDialogOnPickupOrders alert = new AlertDialogOnPickupOrders(HomeActivity.this);
                        alert.showDialog(orders);
                    } else {
                        Utils util = new Utils(HomeActivity.this);
                        util.showToastMessage(Utils.getResString(getApplicationContext(), R.string.toast_no_pick_orders));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case menu_history:
                try {
                    GetDBData get = new GetDBData(getApplicationContext());
                    ArrayList<String> transHistory = get.getTransHistory();
                    // An empty history list gives a long toast instead of an empty dialog.
                    if (transHistory.size() > 0) {
                        AlertDialogTransHistory alert = new AlertDialogTransHistory(HomeActivity.this);
                        alert.showDialog(transHistory);
                    } else {
                        Toast.makeText(getApplicationContext(), Utils.getResString(getApplicationContext(), R.string.toast_tran_history_empty), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                    Log.d(this.getClass().getName() + " menu_history ", "Exception");
                    e.printStackTrace();
                }
                break;
            case menu_erg:
                try {
                    // The ERG dialog is offered only when online; otherwise the connectivity
                    // dialog shows.
                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                        AlertDialogErg alertDialogErg = new AlertDialogErg(HomeActivity.this);
                        alertDialogErg.showDialog();
                    } else {
                        DialogCheckNetConnectivity checkWifi = new DialogCheckNetConnectivity(HomeActivity.this);
                        checkWifi.showDialog();
                    }
                } catch (Exception e) {
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                    e.printStackTrace();
                }
                break;
            case menu_placard_type:
                try {
                    AlertPlacardingType alertDialogType = new AlertPlacardingType(HomeActivity.this);
                    alertDialogType.showAlert(Utils.getResString(getApplicationContext(), R.string.alert_msg_to_select_placarding));
                } catch (Exception e) {
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                    e.printStackTrace();
                }
                break;
            case menu_help:
                try {
                    Intent intent = new Intent(HomeActivity.this, ActivityHelpGeneric.class);
                    startActivity(intent);
                } catch (Exception e) {
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                    e.printStackTrace();
                }
                break;
            case menu_quit:
                try {
                    // Quitting only finishes this activity; nothing else is closed or cleared
                    // here.
                    finish();
                } catch (Exception e) {
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            drawerLayout.closeDrawers();
            // The tapped row index is used as the menu id, so the list order decides which action
            // each row triggers.
            displayView(position);
        }
    }

    /**
     * Returns class context
     */
    public static Context getContext() {
        return context;
    }

    // determines default selection of Fragment item
    private void defaultSelection(Fragment fragment, int position) {
        try {
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // The action extra decides the argument handed to the fragment: only
                // fromNotification, compared without case, passes fromNotification; a missing
                // extra or any other value passes fromActivity.
                if ("fromNotification".equalsIgnoreCase(getIntent().getStringExtra("action"))) {
                    bundle.putString("showOrdersAction", "fromNotification");
                } else {
                    bundle.putString("showOrdersAction", "fromActivity");
                }
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                // replace discards any fragment already in frame_container, and the transaction is
                // not added to the back stack.
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

                // Marks the row as checked and uses its label as the activity title, so position
                // must be a valid index into listItems.
                drawerList.setItemChecked(position, true);
                drawerList.setSelection(position);
                setTitle(listItems[position]);
                drawerLayout.closeDrawer(drawerList);
            } else {
                Log.e("MainActivity", "Error in creating fragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method loads custom navigation drawer. All methods related to creating custom nav drawer
    // will be called inside this
    private void loadNavigationDrawer(Bundle savedInstanceState) {
        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ListView) findViewById(R.id.list_slidermenu);
            // nav drawer menu items
            listItems = new Utils().getMenuItemsForNavigationDrawer(getApplicationContext());
            // setting the nav drawer list adapter
            drawerList.setAdapter(new ArrayAdapter(this, R.layout.navigation_drawer, listItems));
            // handling clicks on nav drawer items
            drawerList.setOnItemClickListener(new SlideMenuClickListener());

            // The toggle uses the app name for both accessibility descriptions, and each open or
            // close rebuilds the options menu.
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    R.drawable.menu,
                    R.string.app_name, // nav drawer open - description for accessibility
                    R.string.app_name // nav drawer close - description for accessibility
            ) {
                public void onDrawerClosed(View view) {
                    invalidateOptionsMenu();
                }

                public void onDrawerOpened(View drawerView) {
                    invalidateOptionsMenu();
                }
            };
            drawerLayout.setDrawerListener(mDrawerToggle);

            // The home fragment is added only on a fresh start; after recreation the fragment
            // manager restores the existing one, so it is not replaced with a new instance.
            if (savedInstanceState == null) {
                FragmentHome fragment = new FragmentHome();
                defaultSelection(fragment, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // opens relevant web pages in webview in Activity WebActivity
    private void callWebPage(String pageName) {
        // The page name constant goes into the url extra for WebActivity, and this activity then
        // finishes, so Back does not return to it.
        Intent intent = new Intent(HomeActivity.this, WebActivity.class);
        intent.putExtra("url", pageName);
        startActivity(intent);
        finish();
    }

    // code checking if a new version of app is available and displaying alert accordingly
    private void checkApkUpdate() {
        // Priority 1 maps to 404, the value showAlertOnUpdate treats as mandatory; any other
        // priority maps to 100, which gets a cancel button.
        MyAppData myAppData = (MyAppData) getApplicationContext();
        if (myAppData.isApkUpdated()) {
            // if app update priority is 1, then users should need to update app to continue
            if (myAppData.getUpdatePriority() == 1) {
                showAlertOnUpdate(Utils.getResString(getApplicationContext(), R.string.alert_msg_apk_update), 404);
            } else {
                showAlertOnUpdate(Utils.getResString(getApplicationContext(), R.string.alert_msg_apk_update), 100);
            }
        }
    }

    // verifies user license and notifies user if license is close to expire or if its already expired
    private void verifyLicense(){
        // The checks run in order: a pending verification wins over the expired flag, and only
        // when neither is set are the stored valid_till date and today compared.
        try {
            MyAppData myAppData = (MyAppData) getApplicationContext();
            ShowAlertVerifyLicense showAlertVerifyLicense = new ShowAlertVerifyLicense(HomeActivity.this);
            if(myAppData.isVerifyLicense()){
                String rateUsText = Utils.getResString(getApplicationContext(), R.string.alert_verify_license);
                showAlertVerifyLicense.showDialog(rateUsText, "verify");
            } else if (myAppData.isLicenseExpired()) {
                String rateUsText = Utils.getResString(getApplicationContext(), R.string.alert_msg_license_expired);
                showAlertVerifyLicense.showDialog(rateUsText, "expired");
            } else{
                // Today's date comes from Utils.getPresentDateTime and is parsed with the same
                // yyyy-MM-dd pattern as the end date.
                String presentDate = Utils.getPresentDateTime();
                String endDate;
                GetDBData getDBData = new GetDBData(getApplicationContext());
                Map<String, String> licenseData = getDBData.getLicenseData();
                // A missing valid_till, or a string that does not parse with yyyy-MM-dd, throws;
                // the catch below only prints it, so no licence dialog appears.
                endDate = licenseData.get("valid_till");
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                Date eDate = formater.parse(endDate);
                Date pDate = formater.parse(presentDate);
                Utils utils = new Utils();
                // dayDiff comes from Utils.dateDifference, with today passed first and the end
                // date second.
                long dayDiff = utils.dateDifference(pDate, eDate);
                // Each button label joins two strings with a comma and a space, for example the
                // yes text followed by the continue text.
                String alertButtonNo = Utils.getResString(R.string.btn_no)+", "+Utils.getResString(R.string.btn_later);
                String alertButtonYes = Utils.getResString(R.string.btn_yes)+", "+Utils.getResString(R.string.btn_continue);
                String alertButtonOk = Utils.getResString(getApplicationContext(), R.string.btn_ok);
                String alertMessage = Utils.getResString(R.string.alert_msg_upgrade);
                String alertMessageLicenseExpired = Utils.getResString(R.string.alert_msg_license_expired)+" "+Utils.getResString(R.string.alert_msg_extend);

                ShowAlertLicenseUpgrade showAlertLicenseUpgrade = new ShowAlertLicenseUpgrade(HomeActivity.this);
                // For dayDiff 12, the message ends in 12 days (on the stored valid_till value.)
                // and has two buttons. A dayDiff of 0 or below gives the one-button expired
                // dialog. A dayDiff of exactly 1, or over 30, shows nothing.
                if (dayDiff > 1 && dayDiff <= 30) {
                    showAlertLicenseUpgrade.showDialog(alertMessage + " in " + dayDiff + " days (on " + endDate + ".)", 2,
                            alertButtonYes, alertButtonNo, "upgrade");

                } else if (dayDiff < 1) {
                    showAlertLicenseUpgrade.showDialog(alertMessageLicenseExpired, 1,
                            alertButtonOk, "", "expired");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    // shows Alert dialog whenever a new version of app is available
    private void showAlertOnUpdate(String alertText, int updatePriority) {
        final MyAppData myAppData = (MyAppData) getApplicationContext();
        // setCancelable(false) keeps Back and outside taps from dismissing the dialog, so with
        // priority 404 it closes only through a successful update tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, android.support.design.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize);
        builder.setTitle(Utils.getResString(getApplicationContext(), R.string.alert_title));
        builder.setMessage(alertText);
        builder.setCancelable(false);
        // a mandatory update (404) offers no cancel button
        if (updatePriority != 404) {
            // The positive slot carries the cancel label; it clears the update flag, so
            // checkApkUpdate does not raise the dialog again while that flag stays false.
            builder.setPositiveButton(Utils.getResString(getApplicationContext(), R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            myAppData.setApkUpdated(false);
                            dialog.cancel();
                        }
                    });
        }
        builder.setNegativeButton(Utils.getResString(getApplicationContext(), R.string.btn_update),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When offline, this dialog stays up and a separate connectivity alert is
                        // shown, so the user can tap update again once connected.
                        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                            // open play store link
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.seldetra.dgmobi.landstar"));
                            // NEW_TASK opens the store listing in its own task; after that the
                            // update flag is cleared and the dialog dismissed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            myAppData.setApkUpdated(false);
                            dialog.cancel();
                        } else {
                            com.seldetra.dgsms.us.alertdialog.AlertDialog alertDialog = new com.seldetra.dgsms.us.alertdialog.AlertDialog(HomeActivity.this);
                            alertDialog.showDialog(Utils.getResString(R.string.alert_msg_conn_nw));
                        }
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

}
