/*
 * Covers what Home shows at start for each licence state: no licence with or without network, a
 * coupon refused or left blank, a licence ending soon, one already expired, one refused by the
 * verification service, and the offline check scheduled by a connectivity broadcast. Each test
 * prepares the database or the shadowed network, builds Home, and reads the dialog Home shows
 * through ShadowDialog or ShadowAlertDialog. licences() counts license_details rows to show
 * whether anything was saved.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.services.ServiceToVerifyLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** First start without a licence (the coupon prompt) and the licence notices on Home. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest extends AppTestBase {

    /**
     * Expected texts come from the app's own string resources, so the checks follow whatever the
     * resources hold.
     */
    private static String res(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int licences() {
        return count("SELECT COUNT(*) FROM license_details");
    }

    /** Starts Home and returns the dialog it shows. */
    private static Dialog startHome() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(300);
        // The latest dialog after setup and settle(300) is taken as the one Home shows at start.
        return ShadowDialog.getLatestDialog();
    }

    private static void applyCoupon(Dialog prompt, String code) throws Exception {
        ((EditText) prompt.findViewById(R.id.Coupon_Et_Code)).setText(code);
        prompt.findViewById(R.id.Dialog_Two_Yes).performClick();
        // The field error is read only after settle(2000) has followed the Yes tap.
        settle(2000);
    }

    @Test
    public void emptyDatabaseStartsToLicencePrompt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        Dialog prompt = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.btn_options_menu).performClick(); // no drawer without a licence: nothing happens
        assertTrue(prompt.isShowing());
        assertEquals(res(R.string.alert_msg_buy_license),
                ((TextView) prompt.findViewById(R.id.Dialog_Two_Message)).getText().toString());
        assertTrue(prompt.findViewById(R.id.Coupon_Et_Code) instanceof EditText);
        // No activity is started and no licence row is written, so the prompt is the only outcome
        // of a start without a licence.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, licences());
    }

    @Test
    public void couponIsRefusedWithMessage() throws Exception {
        Dialog prompt = startHome();
        applyCoupon(prompt, "ABC123");
        EditText code = (EditText) prompt.findViewById(R.id.Coupon_Et_Code);
        // The refusal appears as the EditText's error and the prompt stays open. String.valueOf
        // turns a missing error into "null", so that case fails the comparison instead of
        // throwing.
        assertEquals(res(R.string.error_coupon_invalid), String.valueOf(code.getError()));
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, licences());
    }

    @Test
    public void emptyCouponShowsFieldErrorAndSendsNothing() throws Exception {
        Dialog prompt = startHome();
        // Two spaces must be treated as an empty code.
        applyCoupon(prompt, "  ");
        // a sent coupon would come back refused and replace the error with error_coupon_invalid
        EditText code = (EditText) prompt.findViewById(R.id.Coupon_Et_Code);
        assertEquals(res(R.string.error_coupon_empty), String.valueOf(code.getError()));
        assertTrue(prompt.isShowing());
    }

    @Test
    public void licenceEndingInTenDaysShowsUpgradeNotice() throws Exception {
        seedLicence(10);
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(300);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        String message = shadowOf(notice).getMessage().toString();
        // A licence ending ten days ahead gives the upgrade text, then " in 10 days (on " and a
        // date that is not checked.
        assertTrue(message, message.startsWith(res(R.string.alert_msg_upgrade) + " in 10 days (on "));
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(0);
        assertFalse(notice.isShowing());
    }

    @Test
    public void expiredLicenceNoticeClosesTheApp() throws Exception {
        // -1 puts the licence end in the past; the notice joins the expired and extend texts with
        // one space.
        seedLicence(-1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(res(R.string.alert_msg_license_expired) + " " + res(R.string.alert_msg_extend),
                shadowOf(notice).getMessage().toString());
        // The positive button restarts Home with EXIT true and finishes the current Home. The Home
        // built from that intent finishes at once, which is how the app closes.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue(home.isFinishing());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusedVerificationMarksLicenceExpiredAndHomeSaysSo() throws Exception {
        seedLicence(10);
        ServiceController<ServiceToVerifyLicense> started =
                Robolectric.buildService(ServiceToVerifyLicense.class).create().startCommand(0, 1);
        // The refused check flags the licence as expired in MyAppData but keeps its row. Home then
        // shows only the expired text, without the extend text of the test above.
        started.get().verifyLicense(); // what its timer runs once a day
        MyAppData app = (MyAppData) RuntimeEnvironment.getApplication();
        assertTrue(app.isLicenseExpired());
        assertEquals(1, licences());
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(300);
        assertEquals(res(R.string.alert_msg_license_expired),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        started.destroy();
    }

    @Test
    public void withoutNetworkFirstStartSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the start shows the connection message instead of the coupon
        // prompt. OK closes it and no licence is written.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog dialog = startHome();
        assertEquals(res(R.string.alert_msg_conn_nw),
                ((TextView) dialog.findViewById(R.id.Alert_Dialog_Message)).getText().toString());
        dialog.findViewById(R.id.Alert_Dialog_Btn_Ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, licences());
    }

    @Test
    public void twoMinutesOfflineAskToVerifyAndOnlineAgainClearsIt() throws Exception {
        seedLicence(60);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        shadowOf(cm).setActiveNetworkInfo(null);
        // The connectivity broadcast announces going offline, and handling it schedules an alarm.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // The alarm must fall 120000 ms, two minutes, from now. The lower bound of 118000 allows
        // two seconds between scheduling and this check.
        assertTrue(String.valueOf(ahead), ahead > 118000 && ahead <= 120000);
        // Firing the alarm stands for two minutes passing offline. Home then asks for
        // verification, and its positive button exits the app through the EXIT restart.
        alarms.fireAlarm(alarm);
        settle(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(res(R.string.alert_verify_license), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("EXIT", false));
        assertTrue(home.isFinishing());

        // Back online, the broadcast and the next alarm must clear the verification request, so a
        // new Home shows no dialog at all.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle(0);
        // reset drops the dialogs recorded so far, so a null latest dialog can only mean that this
        // Home showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(300);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
