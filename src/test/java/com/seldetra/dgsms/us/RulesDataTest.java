/*
 * Tests the first-start install of the rules data. When the rules are missing, the splash asks
 * Continue or Later. Continue starts AsynkActivity, which fetches the rules JSON, fills four
 * tables, starts three services and goes Home. A failed install instead shows an alert whose OK
 * empties those tables. The helpers latestAlert, click, await and startNext share Robolectric's
 * latest-dialog and started-activity records, so each test reads them in the order the app
 * produces them. restoreNetwork runs after every test and undoes the proxy and fault server that
 * some tests set up.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldetra.dgsms.us.database.DeleteDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.database.UpdateDBData;
import com.seldetra.dgsms.us.rulesdata.AsynkActivity;
import com.seldetra.dgsms.us.services.ServiceToPickupOrdersFromWeb;
import com.seldetra.dgsms.us.services.ServiceToPushTrans;
import com.seldetra.dgsms.us.services.ServiceToVerifyLicense;
import com.seldetra.dgsms.us.utils.UnNumberInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Issue 4: the rules data install on first start (splash prompt, AsynkActivity, its failure alert). */
@RunWith(RobolectricTestRunner.class)
public class RulesDataTest extends AppTestBase {

    /**
     * Each pair is a database table and the key of its array in the rules JSON's inner results
     * object. Both the count check after a good install and the emptiness check after a failed one
     * walk this list.
     */
    private static final String[][] TABLES = { { "CFR_un_info", "unNumberInfo" }, { "segregation", "segregation" },
            { "class1_compatibility", "class1Compatability" }, { "class1_group_compatibility", "class1GroupNames" } };

    /**
     * Captured when the test object is built, so restoreNetwork can undo a proxy a test sets, as
     * the unreachable-stub test does.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    /**
     * The server that serve starts in place of the stub; it stays null in tests that never call
     * serve.
     */
    private HttpServer faultServer;

    @After
    public void restoreNetwork() {
        ProxySelector.setDefault(defaultSelector);
        // stop(0) closes the listener at once, without waiting on open exchanges, so the next test
        // starts with no fault server.
        if (faultServer != null) faultServer.stop(0);
    }

    @Test
    public void continueInstallsTheStubRulesStartsServicesAndGoesHome() throws Exception {
        seedLicence(30);
        // setup() takes the splash through create, start and resume, so its prompt is already on
        // screen when latestAlert reads it.
        MainSplashScreenGeneric splash = Robolectric.buildActivity(MainSplashScreenGeneric.class).setup().get();
        AlertDialog prompt = latestAlert();
        assertTrue(prompt.isShowing());
        assertEquals("Continue", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Continue makes the splash start AsynkActivity and finish; startNext checks both and
        // builds the installer from that same intent.
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        AsynkActivity installer = startNext(splash, AsynkActivity.class);
        // A non-null intent means the installer started an activity before any alert showed.
        Intent home = await(installer);
        assertNotNull("installer ended without starting Home", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("fromActivity", home.getStringExtra("action"));
        assertTrue(installer.isFinishing());

        // The expected counts come from the same file the stub serves, so they follow whatever
        // rules.json holds.
        JSONObject rules = new JSONObject(readStubRules()).getJSONObject("results").getJSONObject("result")
                .getJSONObject("results");
        // Counts must match exactly. For example, the UN array has 26 entries and leaves 25 rows,
        // which the update test later brings to 24 by one delete.
        for (String[] t : TABLES) {
            // index 0 of each array is the {"count"} header
            assertEquals(t[0], rules.getJSONArray(t[1]).length() - 1, count("SELECT count(*) FROM " + t[0]));
        }
        // The application object must hold this user name once the install has run.
        assertEquals("driver1", ((MyAppData) RuntimeEnvironment.getApplication()).getUserName());
        String[] services = { ServiceToPushTrans.class.getName(), ServiceToVerifyLicense.class.getName(),
                ServiceToPickupOrdersFromWeb.class.getName() };
        // getNextStartedService returns started services oldest first, so the installer must start
        // them in this order.
        for (String service : services) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(service + " not started", started);
            assertEquals(service, started.getComponent().getClassName());
        }

        // the installed rows answer the app's UN number lookup, with the stored prefix
        UnNumberInfo info = new UnNumberInfo(RuntimeEnvironment.getApplication());
        // The lookup matches the stored "UN"-prefixed text. A bare "1203" must give an empty
        // result array, so no prefix is added on lookup.
        JSONObject gasoline = info.getUnNumberInfo("UN1203");
        assertEquals("3", info.getSingleValue(gasoline, "name"));
        assertEquals("Gasoline", info.getSingleValue(gasoline, "shipping_name"));
        assertEquals(0, info.getUnNumberInfo("1203").getJSONArray("result").length());

        // with the rules in place the splash no longer asks, and goes Home
        ShadowDialog.reset();
        // The reset clears the earlier prompt, so the null below means this second splash showed
        // no dialog at all.
        MainSplashScreenGeneric again = Robolectric.buildActivity(MainSplashScreenGeneric.class).setup().get();
        assertNull(latestAlert());
        // settle(6000) gives the splash time to hand over to Home, as it does on an empty database
        // in StartTest.
        settle(6000);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLeavesTheSplashWithoutInstalling() throws Exception {
        seedLicence(30);
        MainSplashScreenGeneric splash = Robolectric.buildActivity(MainSplashScreenGeneric.class).setup().get();
        // Later closes the splash. After 500 ms of settling, nothing has been started and
        // CFR_un_info is still empty.
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        settle(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, count("SELECT count(*) FROM CFR_un_info"));
    }

    @Test
    public void stubUnreachableShowsTheAlertWhoseOkEmptiesOnlyTheRulesTables() throws Exception {
        seedLicence(30);
        // A non-rules row that the failure cleanup must leave alone; the last assertion checks it
        // is still there.
        ContentValues row = new ContentValues();
        row.put("un_number", "UN1203");
        row.put("bl", "BL-1");
        db().insert("transaction_details", null, row);
        // a partial earlier install: one rules table filled, so the splash still asks
        new InsertDBData(RuntimeEnvironment.getApplication()).insertIntoUNNumber(readStubRules());
        // DBConstants.SERVER is fixed per JVM, so the stub is made unreachable by a proxy on a closed port
        routeTo(deadPort());

        // Only one of the four tables is filled, so the splash still shows the prompt.
        MainSplashScreenGeneric splash = Robolectric.buildActivity(MainSplashScreenGeneric.class).setup().get();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        AsynkActivity installer = startNext(splash, AsynkActivity.class);
        assertFailureAlertEmptiesRules(installer);
        assertEquals(1, count("SELECT count(*) FROM transaction_details WHERE bl = 'BL-1'"));
    }

    @Test
    public void serverErrorOrIncompleteReplyEndsInTheAlertWithNoRulesLeft() throws Exception {
        seedLicence(30);
        JSONObject rules = new JSONObject(readStubRules());
        rules.getJSONObject("results").getJSONObject("result").getJSONObject("results").remove("class1GroupNames");
        // Two bad replies: a 500, and a 200 whose rules lack class1GroupNames. Both must end in
        // the alert with all four tables empty, so a partial reply may not leave the other three
        // tables filled.
        String[][] replies = { { "500", "server error" }, { "200", rules.toString() } };
        for (String[] reply : replies) {
            serve(Integer.parseInt(reply[0]), reply[1]);
            // Each round builds AsynkActivity directly, without the splash. The first round's
            // alert has been dismissed by its OK, so await, which counts only a showing alert,
            // does not mistake it for the second round's alert.
            assertFailureAlertEmptiesRules(Robolectric.buildActivity(AsynkActivity.class).setup().get());
        }
    }

    @Test
    public void updatesRewriteEachRulesRowByItsKeyAndTheUnDeleteFindsItsRow() throws Exception {
        installRules();
        // The replace touches every "Gasoline" in the reply, so only the UN1203 row's name
        // changes.
        String reply = readStubRules().replace("\"Gasoline\"", "\"Petrol\"");
        UpdateDBData update = new UpdateDBData(RuntimeEnvironment.getApplication());
        assertEquals(1, update.updateUNNumber(reply));
        update.updateClass1Compatibility(reply);
        update.updateGroupCompatibility(reply);
        // The installRules rows are rewritten in place rather than added: exactly one UN1203 row
        // now carries the new name.
        assertEquals(1, count("SELECT count(*) FROM CFR_un_info WHERE cfr_un_num = 'UN1203' AND cfr_psn = 'Petrol'"));
        // each class and group row keeps its own record, not the last one's
        assertEquals(6, count("SELECT count(DISTINCT class1) FROM class1_compatibility"));
        assertEquals(13, count("SELECT count(DISTINCT group1) FROM class1_group_compatibility"));

        // Deleting by UN number removes exactly one row, leaving 24 of the 25.
        new DeleteDBData(RuntimeEnvironment.getApplication()).deletefromUNNumbers("UN1203");
        assertEquals(0, count("SELECT count(*) FROM CFR_un_info WHERE cfr_un_num = 'UN1203'"));
        assertEquals(24, count("SELECT count(*) FROM CFR_un_info"));
    }

    /** The installer ends in its alert, not Home; Ok deletes the four rules tables and closes it. */
    private void assertFailureAlertEmptiesRules(AsynkActivity installer) throws Exception {
        // Null means await saw a showing alert before any activity started.
        assertNull("installer went on after a failed install", await(installer));
        AlertDialog alert = latestAlert();
        assertNotNull("no alert after a failed install", alert);
        TextView message = alert.findViewById(android.R.id.message);
        assertEquals("We are facing some issue in installation, try later", message.getText().toString());
        click(alert, DialogInterface.BUTTON_POSITIVE);
        for (String[] t : TABLES) assertEquals(t[0], 0, count("SELECT count(*) FROM " + t[0]));
        assertTrue(installer.isFinishing());
        // No service is started on a failed install; the services start only after a good one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Returns null when no dialog has been shown since the last reset. It throws
     * ClassCastException if the latest dialog is not an AlertDialog.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // performClick returns true only when a click listener ran. Idling the main looper then
        // runs the work the click posted, such as dismissals or activity starts, before the caller
        // asserts.
        assertTrue(dialog.getButton(which).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the installer until it starts an activity or shows a dialog; returns the started intent, or null. */
    private static Intent await(AsynkActivity installer) throws Exception {
        // 600 rounds of 100 ms cap the wait at 60 seconds before the test fails.
        for (int i = 0; i < 600; i++) {
            settle(100);
            Intent next = shadowOf(installer).getNextStartedActivity();
            if (next != null) return next;
            AlertDialog alert = latestAlert();
            // Only a dialog still showing counts, so an alert dismissed in an earlier round is
            // ignored.
            if (alert != null && alert.isShowing()) return null;
        }
        throw new AssertionError("installer neither finished nor alerted");
    }

    private static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
        // A null here, because nothing was started, would fail with a NullPointerException on the
        // next line rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String readStubRules() throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root, where the stub reads the same file.
        return new String(Files.readAllBytes(Paths.get("stubs/rules.json")), StandardCharsets.UTF_8);
    }



    /** A server that answers every request with this status and body, in the place of the stub. */
    private void serve(final int status, String body) throws IOException {
        // Stopping the previous server first keeps two fault servers from running when one test
        // calls serve twice.
        if (faultServer != null) faultServer.stop(0);
        faultServer = serveReply(status, body);
    }
}
